// Stands in for the billing networks (Alipay, WeChat pay, bank charges and payouts): by default nothing is ever paid.
package backend;

public class Billing {
    /** The billing in use; only test code puts a paying one here. */
    public static Billing current = new Billing();

    /** Charges amount yuan to the user through channel (alipay, weixin, card ...) for ref; true when paid. */
    public boolean charge(String userId, String channel, String ref, double amount) {
        return false;
    }

    /** Pays amount yuan out to the user's card; true when made. */
    public boolean payout(String userId, String cardNo, String ref, double amount) {
        return false;
    }
}
