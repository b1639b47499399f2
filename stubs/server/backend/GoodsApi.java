// Stands in for the backend's goods endpoints (basegoods, basenear).
package backend;

public class GoodsApi {
    static void register(Server s) {
    }
}
