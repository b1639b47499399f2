/*
 * Robolectric tests that drive the owner's order screens end to end against a backend whose stored
 * rows the tests read and edit directly. Each test logs an owner in, posts goods, and uses order()
 * to take orders and move them through loading, unloading and settling as the driver would. It
 * then builds MainActivity, BalanceActivity or another screen and taps its views.
 * TestServer.waitFor polls until an asynchronous reply has reached the view, and the assertions
 * check both what is shown and the order, wallet and driver rows in backend.Store. The owner field
 * is set by owner() and read by the other helpers, so owner() must come first in every test.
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
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerex.huozhu.Adapter.OrdersAdapter;
import com.evmerex.huozhu.Ui.AgreementActicvity;
import com.evmerex.huozhu.Ui.AssessActivity;
import com.evmerex.huozhu.Ui.BalanceActivity;
import com.evmerex.huozhu.Ui.ChongZhiActivity;
import com.evmerex.huozhu.Ui.ComplainActivity;
import com.evmerex.huozhu.Ui.DriverInfoActivity;
import com.evmerex.huozhu.Ui.HistoryActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.PoundsActivity;
import com.evmerex.huozhu.Ui.TabOrders;
import com.evmerex.huozhu.Utils.ButtonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** Issue G: the orders tabs and each order job against the replacement, with the driver's side played by the test. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Login id of the current test's owner; goods(), order() and the wallet checks all read it, so
     * it is only valid after owner() has run.
     */
    private String owner;

    @Before
    public void server() {
        TestServer.url();
    }

    @After
    public void noLateReplies() {
        TestServer.cancelRequests();
    }

    // ---- helpers: an owner, goods, orders moved on by the driver's side ----
    private void owner(String phone, double cash) {
        // Login gives the owner id, and the wallet is then set straight in the store; cashAmount
        // and amount get the same value so either field the app reads shows the test's cash.
        owner = TestServer.login(phone);
        backend.Store.user(owner).addProperty("cashAmount", cash);
        backend.Store.user(owner).addProperty("amount", cash);
    }

    /**
     * Posts goods for the current owner and returns their id, which driver/take expects as
     * goodsId.
     */
    private String goods(String consume, String consumeType) throws Exception {
        JsonObject g = new JsonObject();
        // Every goods here uses unit freight 50, goods price 600 and information fee 10; only
        // consume and consumeType vary, and the tests pair ("2","1") with a ‰ loss allowance and
        // ("1","0") with a 1/100 one.
        for (String[] kv : new String[][]{{"goodsName", "煤炭"}, {"consignerId", "140105"}, {"consigneeId", "130402"},
                {"goodsAddress", "小店区东一路"}, {"unloadSite", "邯山区货场"}, {"currentFreight", "50"}, {"freight", "50"},
                {"goodsPrice", "600"}, {"consume", consume}, {"consumeType", consumeType}, {"informationFees", "10"},
                {"isPreSettled", "y"}, {"goodsTotalCount", "10000"}, {"vehicleType", "半挂"}})
            g.addProperty(kv[0], kv[1]);
        // The JSON holds Chinese text, braces and quotes, so it is URL-encoded before it goes into
        // the form body as jsonStr.
        return TestServer.post("basegoods/create", "userLoginId=" + owner + "&jsonStr=" + URLEncoder.encode(g.toString(), "UTF-8"))
                .getAsJsonObject("data").get("goodsGrowthId").getAsString();
    }

    /** An order of the goods by the driver, moved on to state (2 to load .. 5 to rate); unloaded net 32.1 t of 32.3 t loaded. */
    private String order(String goods, String driver, int state) {
        // Taking the goods leaves the order in state 2; each later step runs only when state is at
        // least its number, so state 4 runs take, load and unload in that order.
        String id = TestServer.post("driver/take", "goodsId=" + goods + "&driverId=" + driver).getAsJsonObject("data").get("orderbillid").getAsString();
        // Loaded net weight is 49.5 − 17.2 = 32.3 t.
        if (state >= 3) TestServer.post("driver/load", "orderId=" + id + "&rougheight=49.5&tareheight=17.2&img=");
        // Unloaded net weight is 49.3 − 17.2 = 32.1 t, so 0.2 t is lost in transit.
        if (state >= 4) TestServer.post("driver/unload", "orderId=" + id + "&rougheight=49.3&tareheight=17.2");
        if (state >= 5) {
            // The token is bound to this owner and order, so owner must already be set; the final
            // price here is fixed at 50.
            String token = TestServer.post("oAuthToken/token", "userId=" + owner + "&orderId=" + id + "&finalPrice=50").get("access_token").getAsString();
            // A code other than 200 fails the test at once, before any screen is built.
            assertEquals("200", TestServer.post("baseorder/update", "accessToken=" + token).get("code").getAsString());
        }
        return id;
    }

    private static JsonObject row(String id) {
        return backend.Store.find("orders", "orderbillid", id);
    }

    private static String cash(JsonObject wallet) {
        // Scale 2 gives two-decimal strings such as "4515.50"; setScale with no rounding mode
        // throws if the stored value has more decimals, so an odd amount fails instead of being
        // rounded.
        return new java.math.BigDecimal(wallet.get("cashAmount").getAsString()).setScale(2).toString();
    }

    private static java.math.BigDecimal cashOf(String driver) {
        // A driver with no cashAmount yet counts as 0, so before-and-after comparisons still work
        // for a new driver.
        return new java.math.BigDecimal(driver(driver).has("cashAmount") ? driver(driver).get("cashAmount").getAsString() : "0").setScale(2);
    }

    private static JsonObject driver(String id) {
        return backend.Store.find("drivers", "userLoginId", id);
    }

    /** The main screen on the orders tab, once the tab has opened its first non-empty list (made beside the goods page) and shown it. */
    private static MainActivity ordersTab() {
        // Opening page 1 first lets the orders tab be created beside it and run its first load;
        // moving to page 2 then triggers a fresh load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        ListView lv = (ListView) main.findViewById(R.id.lv_send);
        // The count includes any header and footer views, so more than 1 is taken as a list that
        // really holds order rows.
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        OrdersAdapter first = adapter(main);
        pager.setCurrentItem(2);
        // A new adapter instance marks the second load; comparing counts would not work because
        // both loads can return the same rows.
        TestServer.waitFor(() -> adapter(main) != first);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static OrdersAdapter adapter(Activity main) {
        // The ListView holds a HeaderViewListAdapter wrapper; unwrapping it gives the order rows
        // alone, so counts from here leave out header and footer views.
        return (OrdersAdapter) ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.lv_send)).getAdapter()).getWrappedAdapter();
    }

    private static View rowView(Activity main, int position) {
        // Builds a fresh row view each call instead of reading a visible child, so it also works
        // for rows off screen such as position 10 after paging.
        return adapter(main).getView(position, null, (ListView) main.findViewById(R.id.lv_send));
    }

    private static Dialog dialogShowing() {
        // The latest dialog can be one made earlier, so the wait also needs it showing; a
        // dismissed dialog never ends the wait.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static BalanceActivity balance(Intent intent) {
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        // The real-freight field stays empty until the settlement detail arrives, so its text
        // marks the page as ready to read and tap.
        TestServer.waitFor(() -> !text(b, R.id.tv_balance_freightreal).isEmpty());
        return b;
    }


    // ---- 1. the tabs: badges, first non-empty tab, paging by 10, plate search, driver info, dial ----
    @Test
    public void tabsCountPageSearchAndOpenDriver() throws Exception {
        // Cash 0 is enough because this test never settles.
        owner("13908000001", 0);
        String g = goods("2", "1");
        // the orders tab, made beside the goods page, finds every tab empty (five checks and the load of tab 1)
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = c.setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // num is read by reflection; waiting until it reaches 6 means every empty check has
        // replied before any order exists.
        TestServer.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabOrders
                && (int) ReflectionHelpers.getField(f, "num") == 6));
        // Eleven orders left in state 2 fill more than one page of 10; one more d301 order and one
        // d302 order are moved on to state 4.
        for (int i = 0; i < 11; i++) order(g, "d301", 2);
        order(g, "d301", 4);
        String other = order(g, "d302", 4);
        pager.setCurrentItem(2);
        ListView lv = (ListView) main.findViewById(R.id.lv_send);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The list opens on the first non-empty tab, the to-load tab, marked by its red
        // (0xffff0000) label.
        assertEquals(0xffff0000, ((TextView) main.findViewById(R.id.tv_orders_loading)).getCurrentTextColor());
        // Badges arrive in their own replies, so the wait is on the tab-4 badge: two state-4
        // orders; tab 2 shows its 11, and tab 1, with none, hides its badge.
        TestServer.waitFor(() -> "2".equals(text(main, R.id.tv_order_num4)));
        assertEquals("11", text(main, R.id.tv_order_num2));
        assertEquals(View.GONE, main.findViewById(R.id.tv_order_num1).getVisibility());
        // The first page holds 10 of the 11 to-load orders; scrolling to the end asks for the next
        // page, which adds the 11th.
        assertEquals(10, adapter(main).getCount());
        scrollToEnd(lv);
        TestServer.waitFor(() -> adapter(main).getCount() == 11);
        // the screen left and come back to: the next scroll asks for the page after the last one shown
        TabOrders tab = (TabOrders) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabOrders).findFirst().get();
        // Pausing and resuming reloads the tab and sets num back to 1; the next scroll must move
        // it to 2, and the list must still end with 11 rows, not a repeated page.
        c.pause().resume();
        TestServer.waitFor(() -> (int) ReflectionHelpers.getField(tab, "num") == 1);
        scrollToEnd(lv);
        TestServer.waitFor(() -> (int) ReflectionHelpers.getField(tab, "num") == 2);
        assertEquals(11, adapter(main).getCount());

        // This tab holds the two state-4 orders; the ListView count of 3 includes one header or
        // footer entry.
        main.findViewById(R.id.rlayout_orders_account).performClick();
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
        EditText search = (EditText) main.findViewById(R.id.et_search);
        // The text is part of a plate and only the d302 vehicle matches; the search runs on the
        // IME search action, not on each text change.
        search.setText("D58");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> adapter(main).getCount() == 1);
        assertEquals("车牌号：晋D58163", text(rowView(main, 0), R.id.tv_lv_order_third));

        // The opened driver page gets the row's driver login id as userId.
        lv.performItemClick(rowView(main, 0), 0, 0);
        Intent info = next(main);
        assertEquals(DriverInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("d302", info.getStringExtra("userId"));
        // The phone icon starts a tel: intent with the driver's number; neither tap changes the
        // order, which stays in state 4.
        rowView(main, 0).findViewById(R.id.img_orders_phone).performClick();
        assertEquals("tel:13934500002", next(main).getData().toString());
        assertEquals("4", row(other).get("orderstate").getAsString());

        // a tab loaded empty shows what a later search finds there
        main.findViewById(R.id.rlayout_orders_uploading).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.llayout_orders_null).getVisibility() == View.VISIBLE);
        order(g, "d302", 3);
        // Searching again with the same text reloads this tab and finds the new d302 order, so the
        // list comes back and the empty layout is hidden.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> lv.getVisibility() == View.VISIBLE);
        assertEquals(1, adapter(main).getCount());
        assertEquals(View.GONE, main.findViewById(R.id.llayout_orders_null).getVisibility());
    }

    // ---- 1b. a tab load that fails ends the wait with a message; once the screen has closed, the tab hears no reply or refresh ----
    @Test
    public void failedTabLoadEndsTheWaitAndAClosedTabHearsNothing() throws Exception {
        owner("13908000014", 0);
        // One to-load order gives the tab a non-empty first list.
        order(goods("2", "1"), "d301", 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = c.setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView lv = (ListView) main.findViewById(R.id.lv_send);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // an order row the server cannot read makes it fail on this owner's lists
        JsonObject bad = new JsonObject();
        bad.addProperty("ownerid", owner);
        bad.add("orderstate", new JsonArray());
        // The table is locked while it changes because server threads may be reading it at the
        // same time.
        synchronized (backend.Store.table("orders")) {
            backend.Store.table("orders").add(bad);
        }
        // The finally block removes the row even when an assertion fails, so later tests do not
        // load this broken row.
        try {
            main.findViewById(R.id.rlayout_orders_uploading).performClick();
            // The failed load must show the network-error toast and leave the latest dialog
            // closed.
            toast("网络异常");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (backend.Store.table("orders")) {
                backend.Store.table("orders").remove(bad);
            }
        }

        // the screen closed while a reload is under way, and a refresh sent after it
        main.findViewById(R.id.rlayout_orders_loading).performClick();
        // The activity is destroyed while the reload is still pending, and the refresh broadcast
        // is sent to the app context after that.
        c.pause().stop().destroy();
        main.getApplicationContext().sendBroadcast(new Intent("action.refreshOrders2"));
        // About 500 ms of real time (25 × 20 ms), with the main looper idled after each step, lets
        // the late reply and the broadcast be delivered; the test passes only if neither throws on
        // the closed screen.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    // ---- 2. to load: remind, track, cancel; a reminder on a cancelled order says so ----
    @Test
    public void toLoadRemindTrackAndCancel() throws Exception {
        owner("13908000002", 0);
        // A single order in state 2 makes the to-load tab the one opened.
        String id = order(goods("2", "1"), "d301", 2);
        MainActivity main = ordersTab();
        View r = rowView(main, 0);
        // On a to-load row this button sends a reminder, which the server counts in remindcount.
        r.findViewById(R.id.tv_orders_giveup).performClick();
        toast("已提醒装货！");
        assertEquals(1, row(id).get("remindcount").getAsInt());

        // The tracking page opens in a web activity whose url carries the vehicle plate and this
        // order id as the waybill number.
        r.findViewById(R.id.tv_orders_message).performClick();
        Intent track = next(main);
        assertEquals(AgreementActicvity.class.getName(), track.getComponent().getClassName());
        assertTrue(track.getStringExtra("url").contains("car_numbers=晋A37651&waybill_no=" + id));

        // Cancelling asks first; confirming moves the order to state 8 and reloads the tab, which
        // ends empty.
        r.findViewById(R.id.tv_orders_location).performClick();
        Dialog d = dialogShowing();
        assertEquals("确定取消该订单吗？", text(d, R.id.tv_dialoggrab_content));
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        toast("订单已取消");
        assertEquals("8", row(id).get("orderstate").getAsString());
        TestServer.waitFor(() -> main.findViewById(R.id.llayout_orders_null).getVisibility() == View.VISIBLE);

        // r was built before the cancel, so it still holds this order; the server refuses a
        // reminder on a cancelled order, and remindcount stays 1.
        r.findViewById(R.id.tv_orders_giveup).performClick();
        toast("该订单已取消");
        assertEquals(1, row(id).get("remindcount").getAsInt());
    }

    // ---- 3. to unload: the weighing slip, prepay 30 % ----
    @Test
    public void toUnloadPoundsAndPrepay() throws Exception {
        owner("13908000003", 5000);
        // State 3 is loaded but not unloaded, so the upload tab opens first, shown by its red
        // label.
        String id = order(goods("2", "1"), "d301", 3);
        MainActivity main = ordersTab();
        assertEquals(0xffff0000, ((TextView) main.findViewById(R.id.tv_orders_uploading)).getCurrentTextColor());
        View r = rowView(main, 0);
        // On a to-unload row this button opens the weighing slip for the order.
        r.findViewById(R.id.tv_orders_giveup).performClick();
        Intent slip = next(main);
        assertEquals(PoundsActivity.class.getName(), slip.getComponent().getClassName());
        PoundsActivity p = Robolectric.buildActivity(PoundsActivity.class, slip).setup().get();
        TestServer.waitFor(() -> !text(p, R.id.tv_pounds_right5).isEmpty());
        assertEquals("49.5", text(p, R.id.tv_pounds_right1));
        assertEquals("17.2", text(p, R.id.tv_pounds_right2));
        assertEquals("32.3", text(p, R.id.tv_pounds_right3));
        // Gross 49.5 − tare 17.2 = net 32.3 t, and the freight is 32.3 × 50 = 1615.00.
        assertEquals("1615.00", text(p, R.id.tv_pounds_right5));

        assertEquals("预付", text(r, R.id.tv_orders_location));
        r.findViewById(R.id.tv_orders_location).performClick();
        Dialog d = dialogShowing();
        d.findViewById(R.id.tv_other).performClick();
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_money)).setText("100");
        d.findViewById(R.id.tv_other).performClick();
        // Clearing the toast first makes sure the prompt checked next is a new one, not the first
        // one still held.
        ShadowToast.reset();
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // tv_three is the 30 % option: 1615.00 × 0.3 = 484.50, taken from the owner's 5000 to
        // leave 4515.50.
        d.findViewById(R.id.tv_three).performClick();
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        toast("预付成功，已预付484.50元");
        assertEquals("484.50", row(id).get("preSettlement").getAsString());
        assertEquals("4515.50", cash(backend.Store.user(owner)));
        // A second prepayment on the same order, here through tv_five, is refused because the
        // order is already prepaid.
        r.findViewById(R.id.tv_orders_location).performClick();
        dialogShowing().findViewById(R.id.tv_five).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        toast("该运单已预付");
    }

    @Test
    public void poundsWithoutAFreightStillShowTheSlip() throws Exception {
        owner("13908000015", 5000);
        String id = order(goods("2", "1"), "d301", 3);
        MainActivity main = ordersTab();
        rowView(main, 0).findViewById(R.id.tv_orders_giveup).performClick();
        Intent slip = next(main);
        row(id).addProperty("currentFreight", ""); // no unit freight on the order
        // The row is edited after the slip intent exists but before the page loads, so the page
        // reads the blank freight.
        PoundsActivity p = Robolectric.buildActivity(PoundsActivity.class, slip).setup().get();
        TestServer.waitFor(() -> !text(p, R.id.tv_pounds_right3).isEmpty());
        assertEquals("32.3", text(p, R.id.tv_pounds_right3));
        // With no unit freight the amount stays empty while net weight and load time are still
        // shown; the time text must be longer than its label prefix.
        assertEquals("", text(p, R.id.tv_pounds_right5));
        assertTrue(text(p, R.id.tv_pounds_time2).length() > "装货时间：".length());
    }

    // ---- 4a. to settle: the settlement page, a new unit price, settle: the driver is paid from the owner's cash ----
    @Test
    public void settleWithNewUnitPricePaysDriver() throws Exception {
        owner("13908000004", 5000);
        String id = order(goods("2", "1"), "d303", 4);
        // The driver's cash is read before settling so the payment can be checked as a difference.
        java.math.BigDecimal driverCash = cashOf("d303");
        MainActivity main = ordersTab();
        rowView(main, 0).findViewById(R.id.tv_orders_message).performClick();
        Intent intent = next(main);
        // Type "0" opens the settlement page for a to-settle order with its buttons; the rejected
        // tab opens it with "1".
        assertEquals("0", intent.getStringExtra("type"));
        BalanceActivity b = balance(intent);
        // ‰ allowance: 32.3 t x 2 ‰ = 0.0646 t; 0.2 t lost, 0.1354 t over at 600 yuan = 81.24; platform fee 16.05 a vehicle
        String[][] shown = {{"32.300", "" + R.id.tv_balance_right1}, {"32.100", "" + R.id.tv_balance_right2}, {"1605.00", "" + R.id.tv_balance_right4},
                {"0.200", "" + R.id.tv_balance_right6}, {"81.24", "" + R.id.tv_balance_right8}, {"10.00", "" + R.id.tv_balance_right9},
                {"81.24", "" + R.id.tv_balance_right10}, {"1529.81", "" + R.id.tv_balance_freight}, {"1529.81", "" + R.id.tv_balance_freightreal}};
        // The ids sit in the String table only to fit it and are parsed back. The figures agree
        // with 32.1 × 50 = 1605.00, then 1605.00 − 81.24 − 10.00 + 16.05 = 1529.81.
        for (String[] s : shown) assertEquals(s[0], text(b, Integer.parseInt(s[1])));

        // This button edits the unit price; with 52.5 the page gives 32.1 × 52.5 = 1685.25, then
        // 1685.25 − 81.24 − 10.00 + 16.05 = 1610.06.
        b.findViewById(R.id.tv_balance_giveupbalance).performClick();
        Dialog edit = dialogShowing();
        ((EditText) edit.findViewById(R.id.et_dialogedit_edit)).setText("52.5");
        edit.findViewById(R.id.btn_dialogedit_right).performClick();
        assertEquals("1610.06", text(b, R.id.tv_balance_freightreal));

        // Settling takes 1610.06 from 5000 to leave 3389.94, and the driver gains 1594.01, which
        // is 1610.06 less 16.05; the order moves to 5 and the to-settle list empties.
        b.findViewById(R.id.tv_balance_ok).performClick();
        dialogShowing().findViewById(R.id.btn_dialoggrab_right).performClick();
        toast("结算成功！");
        assertTrue(b.isFinishing());
        assertEquals("5", row(id).get("orderstate").getAsString());
        assertEquals("52.50", row(id).get("currentFreight").getAsString());
        assertEquals("3389.94", cash(backend.Store.user(owner)));
        assertEquals(driverCash.add(new java.math.BigDecimal("1594.01")), cashOf("d303"));
        TestServer.waitFor(() -> adapter(main).getCount() == 0);
    }

    @Test
    public void settlementPageWithoutItsDetailAsksForIt() throws Exception {
        owner("13908000031", 5000);
        String id = order(goods("2", "1"), "d303", 4);
        // stall holds the next replies and lose then drops the pound detail request, so the page
        // never gets its detail.
        TestServer.stall();
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class, new Intent().putExtra("orderId", id).putExtra("carId", "c401").putExtra("type", "0")).setup().get();
        TestServer.lose("GetfindPound");
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastButtonId", -1); // an earlier test's settle tap is no double tap
        // Settling and editing the price are both refused with a toast while the detail is
        // missing, and the order stays in state 4.
        b.findViewById(R.id.tv_balance_ok).performClick();
        assertEquals("订单详情未加载！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        b.findViewById(R.id.tv_balance_giveupbalance).performClick();
        assertEquals("订单详情未加载！", ShadowToast.getTextOfLatestToast());
        assertEquals("4", row(id).get("orderstate").getAsString());
    }

    @Test
    public void settlementAsksAgainForAnEmptyPriceAndTellsALostRequest() throws Exception {
        owner("13908000032", 5000);
        String id = order(goods("2", "1"), "d303", 4);
        BalanceActivity b = balance(new Intent().putExtra("orderId", id).putExtra("carId", "c401").putExtra("type", "0"));
        b.findViewById(R.id.tv_balance_giveupbalance).performClick();
        Dialog edit = dialogShowing();
        // Confirming an empty price keeps the dialog open and leaves the real freight at 1529.81.
        edit.findViewById(R.id.btn_dialogedit_right).performClick();
        assertEquals("请输入运费单价！", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        assertEquals("1529.81", text(b, R.id.tv_balance_freightreal));
        // Dismissed by hand because the empty entry leaves the dialog open.
        edit.dismiss();

        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastButtonId", -1); // an earlier test's settle tap is no double tap
        b.findViewById(R.id.tv_balance_ok).performClick();
        // Replies are stalled before confirming so the token request can be dropped; a lost
        // request must show the network error, close every dialog and leave the order in state 4.
        TestServer.stall();
        dialogShowing().findViewById(R.id.btn_dialoggrab_right).performClick();
        TestServer.lose("authtoken");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertEquals("4", row(id).get("orderstate").getAsString());
    }

    // ---- 4b. to settle: reject with a reason; the order goes to the rejected tab with it ----
    @Test
    public void rejectWithReason() throws Exception {
        owner("13908000005", 0);
        String id = order(goods("2", "1"), "d301", 4);
        MainActivity main = ordersTab();
        // On a to-settle row this button opens the reject dialog with its reason field.
        rowView(main, 0).findViewById(R.id.tv_orders_giveup).performClick();
        Dialog d = dialogShowing();
        ((EditText) d.findViewById(R.id.et_dialogrebut_reason)).setText("磅单与实际不符");
        d.findViewById(R.id.btn_dialogrebut_right).performClick();
        TestServer.waitFor(() -> adapter(main).getCount() == 0);
        // The rejected order moves to state 9 and leaves the to-settle list.
        assertEquals("9", row(id).get("orderstate").getAsString());

        // The send tab holds rejected orders; its row shows the reason after a fixed prefix, and
        // opening its settlement passes type 1.
        main.findViewById(R.id.rlayout_orders_send).performClick();
        TestServer.waitFor(() -> adapter(main).getCount() == 1);
        View r = rowView(main, 0);
        assertEquals("驳回理由：磅单与实际不符", text(r, R.id.tv_lv_order_time));
        r.findViewById(R.id.tv_orders_message).performClick();
        assertEquals("1", next(main).getStringExtra("type"));
    }

    // ---- 5. to rate: rows past the first page rate too; 详评 rates that very order and it leaves the list ----
    @Test
    public void rateRemovesTheRatedOrder() throws Exception {
        // Cash enough to settle all eleven orders.
        owner("13908000006", 30000);
        String g = goods("2", "1");
        // The d302 order is made first, and the test expects it last, at position 10 on the second
        // page after the ten d301 orders.
        String first = order(g, "d302", 5);
        for (int i = 0; i < 10; i++) order(g, "d301", 5);
        MainActivity main = ordersTab();
        assertEquals(0xffff0000, ((TextView) main.findViewById(R.id.tv_orders_appraise)).getCurrentTextColor());
        scrollToEnd((ListView) main.findViewById(R.id.lv_send));
        TestServer.waitFor(() -> adapter(main).getCount() == 11);
        View r = rowView(main, 10);
        // Choosing the medium rating on the row colours its label 0xffff4040 without leaving the
        // list.
        r.findViewById(R.id.llayout_orders_medium).performClick();
        assertEquals(0xffff4040, ((TextView) r.findViewById(R.id.tv_orders_medium)).getCurrentTextColor());

        // The detail-rating button must pass this row's own order id, which is the first order,
        // not one from the first page.
        r.findViewById(R.id.tv_orders_message).performClick();
        Intent intent = next(main);
        assertEquals(first, intent.getStringExtra("id"));
        AssessActivity a = Robolectric.buildActivity(AssessActivity.class, intent).setup().get();
        assertEquals("李卫东", text(a, R.id.tv_assess_name));
        a.findViewById(R.id.img_assess_top1).performClick();
        ((EditText) a.findViewById(R.id.et_assess_opinion)).setText("准时");
        a.findViewById(R.id.tv_assess_submit).performClick();
        toast("评价已完成！");
        assertEquals("6", row(first).get("orderstate").getAsString());
        TestServer.waitFor(() -> adapter(main).getCount() == 10);
        // No remaining row may show the rated driver's name, so the order removed is exactly the
        // one rated.
        for (int i = 0; i < 10; i++) assertTrue(!text(rowView(main, i), R.id.tv_lv_orders_name).equals("李卫东"));
        assertTrue(driver("d302").get("evaluateRate").getAsDouble() < 4.5);
    }

    // ---- 6. appeal: an abnormal order turns settle into 申诉; the appeals list, its footer row ----
    @Test
    public void abnormalOrderIsAppealed() throws Exception {
        owner("13908000007", 0);
        String id = order(goods("2", "1"), "d301", 3);
        // Unloading at 50.5 gives net 33.3 t against 32.3 t loaded, and the settle tap then offers
        // an appeal instead of the settle confirm.
        TestServer.post("driver/unload", "orderId=" + id + "&rougheight=50.5&tareheight=17.2");
        BalanceActivity b = balance(new Intent().putExtra("orderId", id).putExtra("carId", "c401").putExtra("type", "0"));
        b.findViewById(R.id.tv_balance_ok).performClick();
        Dialog d = dialogShowing();
        assertEquals("此订单异常，是否前往申诉", text(d, R.id.tv_dialoggrab_content));
        // Confirming opens the appeal screen and moves the order to state 7.
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        assertEquals(ComplainActivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals("7", row(id).get("orderstate").getAsString());

        ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.lv_history);
        // The appeal list shows this one order plus an extra entry at position 1; tapping that
        // entry starts nothing, while position 0 opens the appeal with the order id.
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(c).peekNextStartedActivity());
        lv.performItemClick(null, 0, 0);
        assertEquals(id, next(c).getStringExtra("orderId"));
    }

    // ---- 7. history: completed orders; a row opens the settlement in view mode ----
    @Test
    public void historyListsCompletedOrders() throws Exception {
        owner("13908000008", 5000);
        String g = goods("2", "1");
        String done = order(g, "d301", 5);
        // The state-4 order is not listed; only the state-5 order is, plus one extra entry, for a
        // count of 2.
        order(g, "d301", 4);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView lv = (ListView) h.findViewById(R.id.lv_history);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View r = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
        // In history the row button opens the settlement for viewing: the bottom bar is hidden and
        // the freight matches the to-settle figure of 1529.81.
        r.findViewById(R.id.tv_orders_giveup).performClick();
        Intent intent = next(h);
        assertEquals(done, intent.getStringExtra("orderId"));
        BalanceActivity b = balance(intent);
        assertEquals(View.GONE, b.findViewById(R.id.llayout_balance_bottom).getVisibility());
        assertEquals("1529.81", text(b, R.id.tv_balance_freightreal));
    }

    // ---- 8. withhold: a driver's late cancel asks the owner; disagreeing takes 10 yuan from the driver, tab 2 shows ----
    @Test
    public void lateDriverCancelIsWithheld() throws Exception {
        owner("13908000009", 0);
        String g = goods("2", "1");
        String id = order(g, "d302", 2);
        order(g, "d302", 3);
        // Moving createtime 21 minutes back makes the driver's cancel late, so the server answers
        // abolishstatus 1 and leaves the choice to the owner.
        row(id).addProperty("createtime", System.currentTimeMillis() - 21 * 60 * 1000L);
        assertEquals("1", TestServer.post("driver/cancel", "orderId=" + id).getAsJsonObject("data").get("abolishstatus").getAsString());
        java.math.BigDecimal driverCash = cashOf("d302");
        MainActivity main = ordersTab();
        // The late cancel is shown as a dialog as soon as the orders tab opens.
        Dialog d = dialogShowing();
        assertTrue(text(d, R.id.tv_dialoggrab_content).startsWith("李卫东司机已经取消订单"));
        // the answer is sent, then the user moves to tab 3 before it comes back: the reload of tab 2 selects tab 2
        d.findViewById(R.id.btn_dialoggrab_right).performClick();
        main.findViewById(R.id.rlayout_orders_uploading).performClick();
        assertEquals(0xffff0000, ((TextView) main.findViewById(R.id.tv_orders_uploading)).getCurrentTextColor());
        // Tab 3 was picked last, yet the reload of tab 2 after the reply selects it again, shown
        // by its label turning red.
        TestServer.waitFor(() -> ((TextView) main.findViewById(R.id.tv_orders_loading)).getCurrentTextColor() == 0xffff0000);
        assertEquals("8", row(id).get("orderstate").getAsString());
        // Disagreeing moves 10.00 from the driver to the owner, whose cash was 0, and the order
        // ends cancelled in state 8.
        assertEquals("10.00", cash(backend.Store.user(owner)));
        assertEquals(driverCash.subtract(java.math.BigDecimal.TEN), cashOf("d302"));
    }

    // ---- rules ----
    @Test
    public void settlementDeductsThePrepaymentWithinTheLiAllowance() throws Exception {
        owner("13908000010", 0);
        // 厘 allowance (1/100): 32.3 t x 1 厘 = 0.323 t covers the loss; a 100-yuan prepayment is deducted
        String id = order(goods("1", "0"), "d301", 3);
        backend.Store.user(owner).addProperty("cashAmount", 100);
        assertEquals("200", TestServer.post("baseorder/preSettlement", "orderId=" + id + "&userId=" + owner + "&preSettlementNum=100&percentage=0").get("code").getAsString());
        TestServer.post("driver/unload", "orderId=" + id + "&rougheight=49.3&tareheight=17.2");
        BalanceActivity b = balance(new Intent().putExtra("orderId", id).putExtra("carId", "c401").putExtra("type", "0"));
        // The 0.2 t loss is within the 0.323 t allowance, so the loss charge is 0.00, while the
        // 100.00 prepayment is shown and counted in the deductions.
        assertEquals("0.00", text(b, R.id.tv_balance_right10));
        assertEquals("100.00", text(b, R.id.tv_balance_yufu));
        assertEquals("100.00", text(b, R.id.tv_balance_right8));
        // 1605.00 − 10.00 + 16.05 = 1611.05 before the prepayment, and 1611.05 − 100.00 = 1511.05
        // after it.
        assertEquals("1611.05", text(b, R.id.tv_balance_freight));
        assertEquals("1511.05", text(b, R.id.tv_balance_freightreal));
    }

    @Test
    public void shortCashAsksForTopUp() throws Exception {
        owner("13908000011", 1000);
        String id = order(goods("2", "1"), "d301", 4);
        BalanceActivity b = balance(new Intent().putExtra("orderId", id).putExtra("carId", "c401").putExtra("type", "0"));
        // 1000 in cash cannot cover 1529.81, so after the confirm the refusal turns into a top-up
        // prompt and nothing is taken.
        b.findViewById(R.id.tv_balance_ok).performClick();
        dialogShowing().findViewById(R.id.btn_dialoggrab_right).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialoggrab_content) != null
                && "运费不足，请转入运费！".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_dialoggrab_content)) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4", row(id).get("orderstate").getAsString());
        assertEquals("1000.00", cash(backend.Store.user(owner)));
        // Accepting closes every dialog and opens the top-up screen; its price extra is compared
        // with any trailing .0 removed, so 1000 and 1000.0 both pass.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        Intent top = next(b);
        assertEquals(ChongZhiActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("1000", top.getStringExtra("price").replaceAll("\\.0+$", ""));
    }

    @Test
    public void rejectNeedsAReason() throws Exception {
        owner("13908000013", 0);
        String id = order(goods("2", "1"), "d301", 4);
        MainActivity main = ordersTab();
        rowView(main, 0).findViewById(R.id.tv_orders_giveup).performClick();
        // An empty reason is caught in the dialog, which stays open.
        dialogShowing().findViewById(R.id.btn_dialogrebut_right).performClick();
        assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Posted straight to the server, a reason of one space (%20) is refused with code 300, and
        // the order stays in state 4 and in the list.
        assertEquals("300", TestServer.post("baseorder/editReject", "orderId=" + id + "&remark=%20").get("code").getAsString());
        assertEquals("4", row(id).get("orderstate").getAsString());
        assertEquals(1, adapter(main).getCount());
        ShadowToast.reset();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialogrebut_reason)).setText(" ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogrebut_right).performClick();
        TestServer.waitFor(() -> "请输入驳回理由".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter(main).getCount());
    }
}
