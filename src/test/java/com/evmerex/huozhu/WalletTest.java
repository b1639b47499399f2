/*
 * Exercises the wallet screens against the in-process backend. The tests read and change its data
 * directly through backend.Store, and switch its payment outcomes through backend.Billing.current.
 * Each test logs in a fresh phone through owner() or uses the seeded owner, builds screens with
 * Robolectric and drives them by clicks. Helpers answer the payment-password screen through
 * receiveResult, read dialog and view texts, and wait for network replies with TestServer.waitFor.
 * Any test that replaces Billing.current puts a new Billing back in a finally block, so later
 * tests see the default outcomes.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static com.evmerex.huozhu.TestServer.scrollToEnd;
import static com.evmerex.huozhu.TestServer.toast;
import static com.evmerex.huozhu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evmerex.huozhu.Ui.AddBankCardActivity;
import com.evmerex.huozhu.Ui.BackCardPayActivity;
import com.evmerex.huozhu.Ui.BkjlActivity;
import com.evmerex.huozhu.Ui.CashActivity;
import com.evmerex.huozhu.Ui.ChangePassWordActivity;
import com.evmerex.huozhu.Ui.CheckCardNumActivity;
import com.evmerex.huozhu.Ui.CheckSmsActivity;
import com.evmerex.huozhu.Ui.ChongZhiActivity;
import com.evmerex.huozhu.Ui.FinishActivity;
import com.evmerex.huozhu.Ui.FreezeActivity;
import com.evmerex.huozhu.Ui.JyResultActivity;
import com.evmerex.huozhu.Ui.JyjlActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.MineWalletActivity;
import com.evmerex.huozhu.Ui.MyApplication;
import com.evmerex.huozhu.Ui.MyBankCardActivity;
import com.evmerex.huozhu.Ui.OldPassWordActivity;
import com.evmerex.huozhu.Ui.PassWordActivity;
import com.evmerex.huozhu.Ui.PayPwdActivity;
import com.evmerex.huozhu.Ui.PointsActivity;
import com.evmerex.huozhu.Ui.TeQuanActivity;
import com.evmerex.huozhu.Ui.TiXianActivity;
import com.evmerex.huozhu.Ui.VipActivity;
import com.evmerex.huozhu.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.Billing;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Issue I: the wallet, payment password, cards, top-up, withdraw, records, deposit and VIP. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /** SEEDED: the seed's owner, whose wallet holds a 1000 deposit and a freight freeze, a grant and a deduction (payment password PWD). */
    private static final String PWD = "123456", CARD = "6222021234567890", SEEDED = "13988880001";
    /**
     * The app's login preferences. TestServer.login and owner() write the user here, and the VIP
     * test reads the vip flag from here.
     */
    private SharedPreferences sp;

    @Before
    public void server() {
        // The backend is shared by every test in the JVM, so each test uses its own phone number
        // to keep accounts, cards and records apart.
        TestServer.url();
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
    }

    @After
    public void noLateReplies() {
        // Cancels replies still on their way and restores the network after down(), so a failure
        // in one test does not leak into the next.
        TestServer.cancelRequests();
    }

    /** A logged-in, verified owner (name and ID kept as TabMine keeps them), with the payment password when pwd. */
    private String owner(String phone, boolean pwd) {
        // Logs in, then posts a verification that the backend's reviewer approves. Screens built
        // afterwards see a verified user.
        String u = TestServer.login(phone);
        TestServer.verify(u);
        // The name and ID number match the verification verify() posted. The ID check in the
        // password-reset test compares against these.
        sp.edit().putString("name", "张三").putString("idcard", "11010519491231002X").commit();
        // Sets the payment password straight on the backend, so tests that need one skip
        // PassWordActivity.
        if (pwd) TestServer.post("basecustaccount/updatebyuserid", "userId=" + u + "&paymentPwd=" + PWD);
        return u;
    }

    /** Binds a card for the user; returns the card list as the app passes it on. */
    private static String card(String u) {
        // The bank and account names are non-ASCII, so they are URL-encoded. The whole
        // findbyuserid reply is returned as a JSON string, which the tests pass to TiXianActivity
        // as its bank extra.
        TestServer.post("citic/createcitic", "userId=" + u + "&bankName=" + enc("工商银行") + "&bankAccountNo=" + CARD + "&bankAccountName=" + enc("张三"));
        return TestServer.post("citic/findbyuserid", "userId=" + u).toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Waits for the activity's next started intent, pops it and returns its target class name.
     */
    private static String name(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** Answers the PayPwdActivity the screen just opened with pwd. */
    private static void pay(Activity a, String pwd) {
        // Checks that the screen opened PayPwdActivity, then replays what PayPwdActivity itself
        // returns: result code 100 with the password under paypwd, as the password test confirms.
        Intent i = next(a);
        assertEquals(PayPwdActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(a).receiveResult(i, 100, new Intent().putExtra("paypwd", pwd));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String dialogText() {
        // Waits until the latest dialog is showing and holds the content view, because some
        // dialogs appear only after a network reply.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialoggrab_content) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialoggrab_content)).getText().toString();
    }

    private static int count(ListView lv) {
        // Returns -1 while no adapter is set, so a wait for a given count cannot pass before the
        // list has been filled.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    private static double cash(String u) {
        // Reads the balance from the backend's stored user, not from any screen.
        return Store.user(u).get("cashAmount").getAsDouble();
    }

    private static List<JsonObject> records(String u) {
        List<JsonObject> l = new ArrayList<>();
        synchronized (Store.table("payrecords")) { // the server may be adding a late request's record
            // Keeps only this payer's records, in the table's iteration order.
            for (JsonObject r : Store.table("payrecords")) if (u.equals(r.get("payerUserNo").getAsString())) l.add(r);
        }
        return l;
    }

    private static JsonObject last(String u) {
        List<JsonObject> l = records(u);
        // Treats the final record in that order as the newest. It throws IndexOutOfBoundsException
        // when the user has no record.
        return l.get(l.size() - 1);
    }

    private static void clickItem(ListView lv, int pos) {
        // Builds the row view itself and passes pos as both position and id, so the click needs no
        // layout pass.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    private static void refresh(Activity a) {
        // JyjlActivity and FreezeActivity both use sw_jyjl as their pull-to-refresh layout id.
        TestServer.pullToRefresh(a.findViewById(R.id.sw_jyjl));
    }

    private static void menu(String title) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < p.getMenu().size(); i++) {
            MenuItem m = p.getMenu().getItem(i);
            // Every item with a matching title is clicked. A title with no match does nothing, so
            // a wrong title shows only as a later failed wait.
            if (m.getTitle().equals(title)) shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(m);
        }
    }

    private static Intent bankPay(String bank, String price, int status) {
        // Extras for BackCardPayActivity as the top-up screens send them. The tests use status 0
        // and 1, and the price is passed as text.
        return new Intent().putExtra("bank", bank).putExtra("price", price).putExtra("status", status)
                .putExtra("name", "转入运费").putExtra("type", "3").putExtra("payto", "示例物流平台");
    }

    /** Pays on BackCardPayActivity and returns the FinishActivity it hands on to. */
    private static Intent payByCard(Intent i, String pwd) {
        BackCardPayActivity b = launch(BackCardPayActivity.class, i);
        // The record number appears only after the pay screen's own request returns, so the buy
        // click waits for it.
        TestServer.waitFor(() -> !text(b, R.id.tv_bankcardpay_no).isEmpty());
        b.findViewById(R.id.btn_bankcardpay_buy).performClick();
        pay(b, pwd);
        Intent f = next(b);
        assertEquals(FinishActivity.class.getName(), f.getComponent().getClassName());
        // FinishActivity must get the same record id that the pay screen showed.
        assertEquals(text(b, R.id.tv_bankcardpay_no), f.getStringExtra("recordId"));
        assertTrue(b.isFinishing());
        return f;
    }

    // ---- 1. wallet home ----
    @Test
    public void walletHomeShowsTheAccountAndOpensItsRows() {
        String u = owner("13910000001", false);
        ActivityController<MineWalletActivity> c = Robolectric.buildActivity(MineWalletActivity.class).setup();
        MineWalletActivity w = c.get();
        // A new owner has no balance, so the total shows 0.00 once the account reply arrives.
        // Without a payment password, the set-password row shows and the change-password and
        // deposit rows stay hidden.
        TestServer.waitFor(() -> "0.00".equals(text(w, R.id.tv_minewallet_totle)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.llayout_minewallet_password).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.llayout_minewallet_change).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.llayout_minewallet_bzj).getVisibility());
        w.findViewById(R.id.llayout_minewallet_chongzhi).performClick();
        // Top-up without a payment password is refused with a dialog, and no screen is opened.
        assertEquals("请先设置密码！", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        TestServer.post("basecustaccount/updatebyuserid", "userId=" + u + "&paymentPwd=" + PWD);
        Store.user(u).addProperty("cashAmount", 12.5);
        // The balance is changed in the store. Pausing and resuming makes the screen ask for the
        // account again, and 12.5 is then shown as 12.50.
        c.pause().resume();
        TestServer.waitFor(() -> "12.50".equals(text(w, R.id.tv_minewallet_totle)));
        assertEquals("12.50", text(w, R.id.tv_minewallet_cashAmount));
        assertEquals(View.GONE, w.findViewById(R.id.llayout_minewallet_password).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.llayout_minewallet_change).getVisibility());

        w.findViewById(R.id.llayout_minewallet_chongzhi).performClick();
        Intent top = next(w);
        assertEquals(ChongZhiActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("12.50", top.getStringExtra("price"));
        // Parallel arrays: the row at each index must open the screen at the same index. name()
        // pops each intent, so the next row's start is the one checked.
        int[] rows = {R.id.llayout_minewallet_jyjl, R.id.rlayout_minewallet_frozen, R.id.llayout_minewallet_bkjl,
                R.id.llayout_minewallet_mybankcard, R.id.llayout_minewallet_points, R.id.llayout_minewallet_change};
        Class<?>[] screens = {JyjlActivity.class, FreezeActivity.class, BkjlActivity.class,
                MyBankCardActivity.class, PointsActivity.class, ChangePassWordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            w.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), name(w));
        }
        w.findViewById(R.id.llayout_minewallet_tixian).performClick();
        // Withdrawing before a card is bound only toasts. After card(), the same row opens
        // TiXianActivity with the balance and the card list.
        toast("请先绑定银行卡");
        card(u);
        w.findViewById(R.id.llayout_minewallet_tixian).performClick();
        Intent out = next(w);
        assertEquals(TiXianActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("12.50", out.getStringExtra("jine"));
        assertTrue(out.getStringExtra("bank").contains(CARD));
    }

    // ---- 2. payment password ----
    @Test
    public void paymentPasswordIsSetChangedAndResetAfterSmsAndIdCheck() {
        String u = owner("13910000002", false);
        PassWordActivity set = launch(PassWordActivity.class, null);
        type(set, R.id.et_password_first, PWD);
        type(set, R.id.et_password_second, PWD);
        set.findViewById(R.id.tv_password_ok).performClick();
        // Setting a password needs both fields equal. The screen finishes only after the backend
        // has stored the new password.
        TestServer.waitFor(set::isFinishing);
        assertEquals(PWD, Store.user(u).get("paymentPwd").getAsString());

        OldPassWordActivity old = launch(OldPassWordActivity.class, null);
        type(old, R.id.et_oldpassword, "654321");
        old.findViewById(R.id.tv_oldpassword_next).performClick();
        // A wrong old password toasts and leaves the user on the screen. The right one opens
        // PassWordActivity to enter a new one.
        toast("原支付密码错误！");
        type(old, R.id.et_oldpassword, PWD);
        old.findViewById(R.id.tv_oldpassword_next).performClick();
        assertEquals(PassWordActivity.class.getName(), name(old));

        ChangePassWordActivity change = launch(ChangePassWordActivity.class, null);
        change.findViewById(R.id.tv_changepassword_no).performClick();
        // This path sends an SMS code and opens CheckSmsActivity. The screen is then built fresh,
        // because only the intent was checked.
        assertEquals(CheckSmsActivity.class.getName(), name(change));
        toast("验证码发送成功！");
        CheckSmsActivity sms = launch(CheckSmsActivity.class, null);
        type(sms, R.id.et_checksms_identify, "abc");
        sms.findViewById(R.id.tv_checksms_next).performClick();
        toast("验证码错误");
        // The correct code is the one the backend recorded for this owner's phone.
        type(sms, R.id.et_checksms_identify, backend.Server.smsCodes.get("13910000002"));
        sms.findViewById(R.id.tv_checksms_next).performClick();
        assertEquals(CheckCardNumActivity.class.getName(), name(sms));

        CheckCardNumActivity id = launch(CheckCardNumActivity.class, null);
        type(id, R.id.et_checkcardnum_identify, "110105194912310021");
        id.findViewById(R.id.tv_checkcardnum_next).performClick();
        // An ID that differs from the stored one in its last character is refused. The lowercase x
        // below is then accepted against the stored uppercase X.
        toast("身份证号与实名信息不符");
        type(id, R.id.et_checkcardnum_identify, "11010519491231002x");
        id.findViewById(R.id.tv_checkcardnum_next).performClick();
        Intent reset = next(id);
        // type 1 tells PassWordActivity that it is on the reset path.
        assertEquals(1, reset.getIntExtra("type", 0));
        PassWordActivity again = launch(PassWordActivity.class, reset);
        type(again, R.id.et_password_first, "654321");
        type(again, R.id.et_password_second, "654321");
        again.findViewById(R.id.tv_password_ok).performClick();
        // Waits for the store, because the new password reaches it through a network call.
        TestServer.waitFor(() -> "654321".equals(Store.user(u).get("paymentPwd").getAsString()));

        PayPwdActivity entry = launch(PayPwdActivity.class, null);
        type(entry, R.id.et_paypwd, "12");
        entry.findViewById(R.id.tv_paypwd_ok).performClick();
        // PayPwdActivity accepts only six digits. A valid entry sets result code 100 with the
        // password under paypwd, the pair that pay() replays.
        assertEquals("请输入6位数字支付密码！", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.et_paypwd, "654321");
        entry.findViewById(R.id.tv_paypwd_ok).performClick();
        assertEquals(100, shadowOf(entry).getResultCode());
        assertEquals("654321", shadowOf(entry).getResultIntent().getStringExtra("paypwd"));
    }

    // ---- 3. cards ----
    @Test
    public void cardIsBoundListedAndUnboundAfterThePassword() {
        String u = owner("13910000003", true);
        ActivityController<MyBankCardActivity> c = Robolectric.buildActivity(MyBankCardActivity.class).setup();
        MyBankCardActivity m = c.get();
        m.findViewById(R.id.tv_mybankcard_add).performClick();
        assertEquals(AddBankCardActivity.class.getName(), name(m));
        AddBankCardActivity add = launch(AddBankCardActivity.class, null);
        type(add, R.id.et_addbankcard_name, "张三");
        type(add, R.id.et_addbankcard_card, CARD);
        type(add, R.id.et_addbankcard_bank, "工商银行");
        type(add, R.id.et_addbankcard_phone, "13910000003");
        add.findViewById(R.id.tv_addbankcard_ok).performClick();
        TestServer.waitFor(add::isFinishing);

        // Resuming makes the card list load again, now with the bound card.
        c.pause().resume();
        ListView lv = (ListView) m.findViewById(R.id.lv_mybackcard);
        TestServer.waitFor(() -> count(lv) == 1);
        assertEquals(View.GONE, m.findViewById(R.id.llayout_mybankcard_null).getVisibility());
        // The list is laid out by hand so that getChildAt(0) returns a real row for the long
        // click.
        lv.measure(0, 0);
        lv.layout(0, 0, 320, 400);
        // A wrong password first, which must keep the card and toast. Then the right one, which
        // unbinds the card. Each round opens the menu again.
        for (String pwd : new String[]{"000000", PWD}) {
            lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
            menu("解绑");
            pay(m, pwd);
            if (pwd.equals("000000")) toast("密码输入错误！");
        }
        TestServer.waitFor(() -> m.findViewById(R.id.llayout_mybankcard_null).getVisibility() == View.VISIBLE);
        // With no card left, the empty-state view returns and the backend's list is an empty
        // array.
        assertEquals("[]", TestServer.post("citic/findbyuserid", "userId=" + u).get("data").toString());
    }

    // ---- 4. top-up (all unpaid: the balance stays) ----
    @Test
    public void topUpsByAlipayWeChatAndCardStayUnpaidAndLeaveTheBalance() {
        String u = owner("13910000004", true);
        // Extras as the wallet passes them: a current balance of 0.00, and type and payto for this
        // top-up.
        ChongZhiActivity z = launch(ChongZhiActivity.class, new Intent().putExtra("price", "0.00").putExtra("type", "2").putExtra("payto", "示例物流平台"));
        ListView lv = (ListView) z.findViewById(R.id.lv_chongzhi);
        TestServer.waitFor(() -> count(lv) == 3);
        clickItem(lv, 0);
        // With no amount chosen, the click only toasts.
        assertEquals("请选择转入运费金额！", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) z.findViewById(R.id.rg_chongzhi_price)).check(R.id.rb_chongzhi_first);

        clickItem(lv, 0);
        toast("支付失败");
        // The first row's payment fails here, yet the backend still holds a record for that
        // payment way.
        assertEquals("支付宝", last(u).get("payWayName").getAsString());
        clickItem(lv, 1);
        TestServer.waitFor(() -> "微信".equals(last(u).get("payWayName").getAsString()));
        assertEquals("2", last(u).get("status").getAsString());
        // The second row leaves a record with status 2 and amount 50, the amount of the first
        // preset button.
        assertEquals(50.0, last(u).get("payerPayAmount").getAsDouble(), 0);

        clickItem(lv, 2);
        assertEquals("请先绑定银行卡！", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        card(u);
        clickItem(lv, 2);
        Intent i = next(z);
        assertEquals(BackCardPayActivity.class.getName(), i.getComponent().getClassName());
        // With a card bound, the third row opens the card pay screen with status 0.
        assertEquals(0, i.getIntExtra("status", -1));
        Intent f = payByCard(i, PWD);
        // Under the default Billing.current the record keeps status 0, and below FinishActivity
        // shows a pending state while the balance stays 0.
        assertEquals("0", last(u).get("status").getAsString());
        FinishActivity finish = launch(FinishActivity.class, f);
        TestServer.waitFor(() -> "查询中".equals(text(finish, R.id.tv_finish_result)));
        assertEquals(0, cash(u), 0);

        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, new Intent());
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // WXPayEntryActivity maps the SDK result code. -2 toasts failure, and 0 toasts success and
        // broadcasts action.paied. Neither case changes the stored balance.
        wx.onResp(resp);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        resp.errCode = 0;
        launch(WXPayEntryActivity.class, new Intent()).onResp(resp);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action.paied", sent.get(sent.size() - 1).getAction());
        assertEquals(0, cash(u), 0);
    }

    // ---- 5. withdraw ----
    @Test
    public void withdrawAsksThePasswordAndThePayoutIsNotMade() {
        String u = owner("13910000005", true);
        String bank = card(u);
        Store.user(u).addProperty("cashAmount", 10);
        // yue and jine both carry the balance as text, and bank carries the card list JSON from
        // card().
        TiXianActivity t = launch(TiXianActivity.class, new Intent().putExtra("yue", "10.00").putExtra("jine", "10.00").putExtra("bank", bank));
        assertEquals(CARD, text(t, R.id.tv_tixian_kahao));
        type(t, R.id.et_tixian_tixian, "8");
        t.findViewById(R.id.tv_tixian_submit).performClick();
        // 8 out of 10 leaves room for the 2 fee, so the dialog shows only the fee notice. Its
        // right button goes on to the password.
        assertEquals("单笔结算金额银联将扣除2元手续费", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        pay(t, PWD);
        toast("银联代付未成功，金额未转出");
        // Under the default Billing.current the payout does not happen. The balance stays 10, and
        // a record with receiver type 2 and status 0 is left behind.
        assertEquals(10, cash(u), 0);
        assertEquals("2", last(u).get("receiverAccountType").getAsString());
        assertEquals("0", last(u).get("status").getAsString());
    }

    // ---- 6. records ----
    @Test
    public void recordsAreListedPagedFilteredAndOpened() {
        String u = owner("13910000006", true);
        for (int i = 0; i < 12; i++) {
            // Twelve records. Only the last one (i = 11, amount 12) has receiver type 2 and trade
            // type 3, and the filter below leaves exactly that one.
            String type = i == 11 ? "2" : "3";
            String json = "{\"payerUserNo\":\"" + u + "\",\"receiverUserNo\":\"" + u + "\",\"receiverAccountType\":\"" + type
                    + "\",\"trxType\":\"" + (i == 11 ? "3" : "2") + "\",\"status\":\"2\",\"payWayName\":\"工商银行\",\"payerPayAmount\":" + (i + 1) + "}";
            TestServer.post("rpTradePaymentRecord/insert", "jsonStr=" + enc(json));
        }
        // Pages hold 10 records, so page 2 of 12 holds 2.
        assertEquals(2, TestServer.post("rpTradePaymentRecord/findByPara", "userId=" + u + "&pageNum=2&numPerPage=10").getAsJsonArray("data").size());

        JyjlActivity j = launch(JyjlActivity.class, null);
        ListView lv = (ListView) j.findViewById(R.id.lv_jyjl);
        // The first page fills the list with 10 rows.
        TestServer.waitFor(() -> count(lv) == 10);
        j.findViewById(R.id.llayout_titlecommon_message).performClick();
        menu("运费结算");
        TestServer.waitFor(() -> count(lv) == 1);
        lv.measure(0, 0);
        lv.layout(0, 0, 320, 400);
        // After the filter the single row is the amount-12 record. Its detail shows -12.0 as a
        // spend, paid to the bank named in the record.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent d = next(j);
        assertEquals("消费", d.getStringExtra("type"));
        JyResultActivity r = launch(JyResultActivity.class, d);
        assertEquals("-12.0", text(r, R.id.tv_jyresult_price));
        assertEquals("到工商银行", text(r, R.id.tv_jyresult_bz));

        // the seeded owner's freezes (newest first: the freight freeze, listed whether or not the deposit is released) and grants
        TestServer.login(SEEDED);
        FreezeActivity fz = launch(FreezeActivity.class, null);
        ListView fl = (ListView) fz.findViewById(R.id.lv_jyjl);
        TestServer.waitFor(() -> count(fl) > 0);
        View row = fl.getAdapter().getView(0, null, fl);
        // Row 0 is the newest freeze of the seeded owner.
        assertEquals("500元", text(row, R.id.tv_lv_jyjl_price));
        assertEquals("冻结运费", text(row, R.id.tv_lv_jyjl_type));
        BkjlActivity b = launch(BkjlActivity.class, null);
        ListView bl = (ListView) b.findViewById(R.id.lv_bkjl);
        // The seeded owner has two grant rows. The expected texts are the screen's formatting of
        // the seed's amounts.
        TestServer.waitFor(() -> count(bl) == 2);
        assertEquals("扣款后账户余额：2700.00元", text(bl.getAdapter().getView(0, null, bl), R.id.tv_item_je));
        assertEquals("收到拨款金额：3000元", text(bl.getAdapter().getView(1, null, bl), R.id.tv_item_mc));
    }

    @Test
    public void recordOfAnUnlistedTypeKeepsNoOtherRecordsReason() {
        String u = owner("13910000016", false);
        // Two records that differ only in receiver type, 3 and 5.
        for (String type : new String[]{"3", "5"}) {
            String json = "{\"payerUserNo\":\"" + u + "\",\"receiverUserNo\":\"" + u + "\",\"receiverAccountType\":\"" + type
                    + "\",\"trxType\":\"2\",\"status\":\"1\",\"payWayName\":\"工商银行\",\"payerPayAmount\":8}";
            TestServer.post("rpTradePaymentRecord/insert", "jsonStr=" + enc(json));
        }
        JyjlActivity j = launch(JyjlActivity.class, null);
        ListView lv = (ListView) j.findViewById(R.id.lv_jyjl);
        TestServer.waitFor(() -> count(lv) == 2);
        for (int i = 0; i < 2; i++) {
            // Row i is drawn into the view first made for the other row. A reused view must not
            // keep the other record's reason or price, so it is compared with a fresh view of row
            // i.
            View row = lv.getAdapter().getView(i, lv.getAdapter().getView(1 - i, null, lv), lv);
            assertEquals(text(lv.getAdapter().getView(i, null, lv), R.id.tv_lv_jyjl_reason), text(row, R.id.tv_lv_jyjl_reason));
            assertEquals(text(lv.getAdapter().getView(i, null, lv), R.id.tv_lv_jyjl_price), text(row, R.id.tv_lv_jyjl_price));
        }
    }

    /** A first page that fails leaves nothing to append to; a later page that fails is asked for again. */
    @Test
    public void recordsAndFreezesKeepEveryPageWhenARequestFails() {
        String u = owner("13910000140", true);
        for (int i = 0; i < 12; i++) {
            // Twelve records and twelve freezes, so each list has a second page of 2.
            String json = "{\"payerUserNo\":\"" + u + "\",\"receiverUserNo\":\"" + u + "\",\"receiverAccountType\":\"3\",\"trxType\":\"2\",\"status\":\"2\",\"payWayName\":\"工商银行\",\"payerPayAmount\":" + (i + 1) + "}";
            TestServer.post("rpTradePaymentRecord/insert", "jsonStr=" + enc(json));
            JsonObject f = new JsonObject();
            f.addProperty("userId", u);
            f.addProperty("type", 2);
            f.addProperty("freezemoney", "" + (i + 1));
            f.addProperty("status", 1);
            f.addProperty("createtime", 1735952400000L + i);
            // The freezes are added straight to the store under its lock, with create times rising
            // by 1 ms each.
            synchronized (Store.table("freezes")) {
                Store.table("freezes").add(f);
            }
        }
        // Routes every request to the backend's base path through the proxy that answers 503, so
        // both screens' first pages fail.
        TestServer.down(backend.Server.BASE);
        JyjlActivity j = launch(JyjlActivity.class, null);
        FreezeActivity fz = launch(FreezeActivity.class, null);
        ListView lv = (ListView) j.findViewById(R.id.lv_jyjl), fl = (ListView) fz.findViewById(R.id.lv_jyjl);
        // Waits until those errors have been handed to the screens, and only then brings the
        // network back.
        TestServer.settle();
        TestServer.up();
        scrollToEnd(lv);
        scrollToEnd(fl);
        TestServer.settle();
        refresh(j);
        refresh(fz);
        // The lists must end with exactly the first page, 10 rows each, with nothing appended
        // twice by the scroll and the refresh.
        TestServer.waitFor(() -> count(lv) == 10 && count(fl) == 10);

        // Now the second pages fail while the network is down. A later scroll must ask for them
        // again, giving all 12 rows with no page lost or repeated.
        TestServer.down(backend.Server.BASE);
        scrollToEnd(lv);
        scrollToEnd(fl);
        TestServer.settle();
        TestServer.up();
        scrollToEnd(lv);
        scrollToEnd(fl);
        TestServer.waitFor(() -> count(lv) == 12 && count(fl) == 12);
    }

    @Test
    public void grantsAfterAFailedFirstPageComeWithTheNextScroll() {
        TestServer.login(SEEDED);
        // Stopping the queue holds the grants request. lose() then delivers a connection error to
        // the request tagged GetBkjl and restarts the queue.
        TestServer.stall();
        BkjlActivity b = launch(BkjlActivity.class, null);
        TestServer.lose("GetBkjl");
        ListView bl = (ListView) b.findViewById(R.id.lv_bkjl);
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(bl, "mOnScrollListener");
        // Fires an idle scroll event straight on the list's listener, since nothing is laid out.
        // It must load both grants.
        l.onScrollStateChanged(bl, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> count(bl) == 2);
    }

    // ---- 7. deposit: the seeded owner's wallet shows the deposit row; its release moves 1000 to cash ----
    @Test
    public void depositIsReleasedToCash() {
        String u = TestServer.login(SEEDED);
        ActivityController<MineWalletActivity> c = Robolectric.buildActivity(MineWalletActivity.class).setup();
        MineWalletActivity w = c.get();
        // The deposit row shows only while the seeded owner's deposit is frozen.
        TestServer.waitFor(() -> w.findViewById(R.id.llayout_minewallet_bzj).getVisibility() == View.VISIBLE);
        // Read from the screen before the release, to compare with the values afterwards.
        double cash = Double.parseDouble(text(w, R.id.tv_minewallet_cashAmount));
        double frozen = Double.parseDouble(text(w, R.id.tv_minewallet_freezeAmount));
        w.findViewById(R.id.llayout_minewallet_bzj).performClick();
        Intent i = next(w);
        assertEquals(CashActivity.class.getName(), i.getComponent().getClassName());
        CashActivity cs = launch(CashActivity.class, i);
        cs.findViewById(R.id.btn_cash_buy).performClick();
        pay(cs, "000000");
        // A wrong password toasts and leaves the user on the same screen to try again.
        toast("支付密码错误");
        cs.findViewById(R.id.btn_cash_buy).performClick();
        pay(cs, PWD);
        toast("保证金已解冻，已转入零钱");
        assertTrue(cs.isFinishing());
        // The release is recorded with receiver type 11.
        assertEquals("11", last(u).get("receiverAccountType").getAsString());

        c.pause().resume();
        TestServer.waitFor(() -> w.findViewById(R.id.llayout_minewallet_bzj).getVisibility() == View.GONE);
        // The release moves exactly 1000 from the frozen amount to cash.
        assertEquals(cash + 1000, Double.parseDouble(text(w, R.id.tv_minewallet_cashAmount)), 0);
        assertEquals(frozen - 1000, Double.parseDouble(text(w, R.id.tv_minewallet_freezeAmount)), 0);
    }

    // ---- 8. VIP ----
    @Test
    public void vipIsOpenedFromCashOnceAndTeQuanShowsAfterwards() {
        String u = owner("13910000008", true);
        Store.user(u).addProperty("cashAmount", 150);
        VipActivity v = launch(VipActivity.class, null);
        // 150 is shown as 150.00 in the balance line once the account reply arrives.
        TestServer.waitFor(() -> "(可用余额：150.00元)".equals(text(v, R.id.tv_vip_message)));
        v.findViewById(R.id.llayout_vip_lq).performClick();
        pay(v, PWD);
        toast("开通成功！");
        assertTrue(v.isFinishing());
        assertEquals("1", sp.getString("vip", null));
        // Paying from cash takes 100 (150 to 50), stores vip as 1 in the preferences and leaves a
        // record with receiver type 15.
        assertEquals(50, cash(u), 0);
        assertEquals("15", last(u).get("receiverAccountType").getAsString());

        Store.user(u).addProperty("cashAmount", 150);
        VipActivity again = launch(VipActivity.class, null);
        TestServer.waitFor(() -> "(可用余额：150.00元)".equals(text(again, R.id.tv_vip_message)));
        again.findViewById(R.id.llayout_vip_lq).performClick();
        pay(again, PWD);
        // A second purchase is refused, and the balance stays at 150.
        toast("您已是高级会员");
        assertEquals(150, cash(u), 0);

        card(u);
        ListView lv = (ListView) again.findViewById(R.id.lv_vip);
        TestServer.waitFor(() -> count(lv) == 3);
        clickItem(lv, 2);
        Intent i = next(again);
        assertEquals(BackCardPayActivity.class.getName(), i.getComponent().getClassName());
        int n = records(u).size();
        BackCardPayActivity b = launch(BackCardPayActivity.class, i);
        // BackCardPayActivity shows the recordId it was given and adds no record itself, so the
        // count stays at n.
        assertEquals(i.getStringExtra("recordId"), text(b, R.id.tv_bankcardpay_no));
        assertEquals(n, records(u).size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        main.findViewById(R.id.llayout_mine_vip).performClick();
        // After draining MainActivity's own starts, the VIP row on page index 3 must open
        // TeQuanActivity for a user who is already VIP.
        assertEquals(TeQuanActivity.class.getName(), name(main));
    }

    @Test
    public void vipFromCashWaitsForTheAccountInfo() {
        owner("13910000014", true);
        // The controller stops before visible() so the account request can be cancelled before any
        // reply. A click must then toast and start nothing.
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).create().start().postCreate(null).resume();
        TestServer.cancelRequests(); // the account info has not come back
        VipActivity v = c.visible().get();
        v.findViewById(R.id.llayout_vip_lq).performClick();
        assertEquals("请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(v).getNextStartedActivity());
    }

    // ---- rules ----
    @Test
    public void withdrawMustLeaveTheTwoYuanFee() {
        String u = owner("13910000010", true);
        String bank = card(u);
        Store.user(u).addProperty("cashAmount", 10);
        TiXianActivity t = launch(TiXianActivity.class, new Intent().putExtra("yue", "10.00").putExtra("jine", "10.00").putExtra("bank", bank));
        // A lone decimal point counts as an empty amount.
        type(t, R.id.et_tixian_tixian, ".");
        t.findViewById(R.id.tv_tixian_submit).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_tixian_tixian, "8.01");
        t.findViewById(R.id.tv_tixian_submit).performClick();
        // 8.01 plus the 2 fee is more than the 10 balance, so the dialog adds the
        // insufficient-balance notice.
        assertEquals("单笔结算金额银联将扣除2元手续费,余额不足以支付手续费，请重新确认", dialogText());

        String form = "userId=" + u + "&paypwd=" + PWD + "&payWayCode=" + CARD + "&payWayName=" + enc("工商银行") + "&amount=";
        // The backend refuses the same amount with code 300.
        assertEquals("300", TestServer.post("basecustaccount/withdrawals", form + "8.01").get("code").getAsString());
        // A Billing whose payout succeeds lets the withdrawal of 8 through. The finally block
        // restores the default for later tests.
        Billing.current = new Billing() {
            @Override
            public boolean payout(String userId, String cardNo, String ref, double amount) {
                return true;
            }
        };
        try {
            assertEquals("200", TestServer.post("basecustaccount/withdrawals", form + "8").get("code").getAsString());
        } finally {
            Billing.current = new Billing();
        }
        // 10 minus 8 and the 2 fee leaves 0, and the record has receiver type 24.
        assertEquals(0, cash(u), 0);
        assertEquals("24", last(u).get("receiverAccountType").getAsString());
    }

    @Test
    public void amountsKeepTwoDecimals() {
        owner("13910000011", true);
        ChongZhiActivity z = launch(ChongZhiActivity.class, new Intent().putExtra("price", "0.00").putExtra("type", "2").putExtra("payto", "示例物流平台"));
        type(z, R.id.et_chongzhi_chognzhi, "1.239");
        // The amount field rounds what is typed to two places: 1.239 becomes 1.24, and below
        // 12.345 becomes 12.35.
        assertEquals("1.24", text(z, R.id.et_chongzhi_chognzhi));
        TiXianActivity t = launch(TiXianActivity.class, new Intent().putExtra("yue", "0").putExtra("jine", "0").putExtra("bank", card(sp.getString("userID", null))));
        type(t, R.id.et_tixian_tixian, "12.345");
        assertEquals("12.35", text(t, R.id.et_tixian_tixian));
    }

    @Test
    public void paidCardTopUpsRaiseTheBalanceAndOpenVip() {
        String u = owner("13910000013", true);
        String bank = card(u);
        // A charge that returns true makes card payments succeed, unlike the default used in the
        // top-up test.
        Billing.current = new Billing() {
            @Override
            public boolean charge(String userId, String channel, String ref, double amount) {
                return true;
            }
        };
        try {
            FinishActivity f = launch(FinishActivity.class, payByCard(bankPay(bank, "50", 0), PWD));
            TestServer.waitFor(() -> "交易成功".equals(text(f, R.id.tv_finish_result)));
            assertEquals(50, cash(u), 0);
            FinishActivity dk = launch(FinishActivity.class, payByCard(bankPay(bank, "25.5", 1), PWD));
            TestServer.waitFor(() -> "交易成功".equals(text(dk, R.id.tv_finish_result)));
            // A status-0 top-up of 50 and a status-1 top-up of 25.5 both credit the balance: 0 +
            // 50 + 25.5 = 75.5. The last record has status 1.
            assertEquals(75.5, cash(u), 0);
            assertEquals("1", last(u).get("status").getAsString());

            VipActivity v = launch(VipActivity.class, null);
            ListView lv = (ListView) v.findViewById(R.id.lv_vip);
            TestServer.waitFor(() -> count(lv) == 3);
            clickItem(lv, 2);
            FinishActivity vip = launch(FinishActivity.class, payByCard(next(v), PWD));
            TestServer.waitFor(() -> "开通成功".equals(text(vip, R.id.tv_finish_result)));
            // The VIP card payment succeeds, and FinishActivity then disables its pay-again
            // button.
            assertFalse(vip.findViewById(R.id.btn_finish_again).isEnabled());
        } finally {
            Billing.current = new Billing();
        }
    }

    @Test
    public void cardPaymentByTokenSendsTheExactCents() {
        String u = owner("13910000031", true);
        List<String> sent = new ArrayList<>();
        // Collects the bodies of finished requests tagged authtoken.
        RequestQueue.RequestFinishedListener<Object> l = r -> {
            try {
                if ("authtoken".equals(r.getTag())) sent.add(new String(r.getBody(), "UTF-8"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        MyApplication.getHttpQueue().addRequestFinishedListener(l);
        payByCard(bankPay(card(u), "2.09", 1), PWD);
        // 2.09 must be sent as 209 cents, zero-padded to 12 digits.
        assertTrue(sent.get(0), sent.get(0).contains("transAmt=000000000209"));
    }
}
