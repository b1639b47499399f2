/*
 * Robolectric tests for the owner's goods features: publishing through the send form, the two
 * goods lists, the details screen, re-sending, taking goods down and the form's validation
 * messages. Each test logs in through TestServer first, then builds activities and drives them by
 * clicks, popup menus, pickers and results fed back by hand. The results are checked two ways: in
 * the views, and in the records the server replacement keeps in Store's "goods" table. The private
 * helpers do three jobs: fill the form (region, address, time, menu, pick), read lists (rows, row,
 * count) and read Store (stored, field). Goods that only need to exist are created straight
 * through basegoods/create by post.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static com.evmerex.huozhu.TestServer.scrollToEnd;
import static com.evmerex.huozhu.TestServer.toast;
import static com.evmerex.huozhu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evmerex.huozhu.Ui.AddressActivity;
import com.evmerex.huozhu.Ui.GoodsDetailsActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.SendGoodsActivity;
import com.evmerex.huozhu.View.CompanyDialog;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import backend.Store;

/** Issue F: publish, the goods lists, details, re-send and take down against the replacement; the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * Runs before every test, ahead of any login or activity the test builds.
     */
    @Before
    public void server() {
        TestServer.url();
    }

    /**
     * Cancels requests still in flight when a test ends, so a late reply cannot reach the
     * activities of the next test.
     */
    @After
    public void noLateReplies() {
        TestServer.cancelRequests();
    }

    /** The phone book a contact pick reads: contact 1 with one number, contact 2 with none. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as created, so setupContentProvider can register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers two kinds of query. A path starting with "/data" is a phone lookup with one
         * "data1" column; any other path is a contact lookup that echoes the last path segment as
         * _id. A phone row comes back only when the selection ends in "=1". For contacts/2 the
         * contact row is {"2", name}, but the phone cursor is empty, which drives the "no number"
         * toast in the second form test.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean phones = uri.getPath().startsWith("/data");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "display_name"});
            if (!phones) c.addRow(new Object[]{uri.getLastPathSegment(), "王磅房"});
            else if (selection.endsWith("=1")) c.addRow(new Object[]{"139 0700 0099"});
            return c;
        }

        /**
         * This and the three write methods return null or 0; only query supplies data.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // ---- helpers ----
    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * A ListView creates its child views only when laid out, so this gives it a 480-pixel width
     * and room up to 100000 pixels of height. Once laid out, getChildAt sees every row that fits.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /**
     * Joins the text of every TextView under v depth-first, with '|' after each child of a group.
     * A row holding TextViews "A" and "B" gives "A|B|"; a TextView alone gives its text with no
     * separator, and any other leaf view gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        return sb.toString();
    }

    /** Taps the row of the list that shows the text, once the list holds it. */
    private static void pick(ListView lv, String s) {
        // Rows arrive from asynchronous replies, so the method waits for a non-empty adapter
        // before laying the list out.
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        lay(lv);
        // Searches only the laid-out children and clicks the first that contains s. The child
        // index is passed as both position and id, which matches the adapter position only while
        // the list is unscrolled and the first child is position 0.
        for (int i = 0; i < lv.getChildCount(); i++)
            if (texts(lv.getChildAt(i)).contains(s)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        // Reached when no laid-out row contains the text.
        throw new AssertionError("no row " + s);
    }

    /**
     * Works on the most recent popup, so it must follow the click that opened it. It matches the
     * title exactly and calls the item listener directly rather than tapping through the popup.
     */
    private static void menu(String title) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        Menu m = p.getMenu();
        for (int i = 0; i < m.size(); i++)
            if (m.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(m.getItem(i));
                return;
            }
        throw new AssertionError("no item " + title);
    }

    /**
     * The click must open a TimePickerDialog, or the cast fails. The dialog is set to hour h and
     * minute 0, then confirmed; hours 8 and 18 become the "08:00~18:00" that the publish test
     * reads back as loadingTime.
     */
    private static void time(Activity a, int id, int h) {
        a.findViewById(id).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, 0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a region in LocationUtil's picker: province, city, and district where there is one. */
    private static void region(Activity a, int id, String... names) {
        // The number of names decides how many columns are used, left to right. "北京市","东城区" stops
        // after the centre list, while "山西省","太原市","小店区" reaches the right one. After the last
        // pick the dialog must already have closed itself. Idling the main looper runs any work
        // the pick posted before the form is read.
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] lists = {R.id.lv_location_left, R.id.lv_location_center, R.id.lv_location_right};
        for (int i = 0; i < names.length; i++) pick((ListView) d.findViewById(lists[i]), names[i]);
        assertFalse(d.isShowing());
        ShadowLooper.idleMainLooper();
    }

    /** A detailed address through AddressActivity: a place picked from the suggestions, or the typed text. */
    private static void address(SendGoodsActivity s, int id, String city, String typed, String place) {
        // The click must start AddressActivity for a result. Its "city" extra is checked against
        // the expected value, which in the calls here is the district for Beijing and the city for
        // Taiyuan. The activity is built from that same intent, and the typed text is entered.
        // Then either a suggestion row is picked or the finish button keeps the typed text. The
        // activity must be finishing before its result code and intent are handed back to the form
        // as if the system had delivered them.
        s.findViewById(id).performClick();
        Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(city, i.getStringExtra("city"));
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_address)).setText(typed);
        if (place != null) pick((ListView) a.findViewById(R.id.lv_address), place);
        else a.findViewById(R.id.btn_address_finish).performClick();
        assertTrue(a.isFinishing());
        shadowOf(s).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** The form filled as an owner would: Beijing Dongcheng to Taiyuan Xiaodian, 5 cars of coal at 120 each. */
    private static void fill(SendGoodsActivity s) {
        // Regions come before the detailed addresses, because address() checks the city extra the
        // form derives from the region just chosen. For example, "天安" typed with "天安门" picked is
        // stored as goodsAddress "天安门", while the null place stores the typed "许坦东街" as
        // unloadSite.
        region(s, R.id.rlayout_sendgoods_zhd, "北京市", "东城区");
        address(s, R.id.et_sendgoods_zhdz, "东城区", "天安", "天安门");
        region(s, R.id.rlayout_sendgoods_xhd, "山西省", "太原市", "小店区");
        address(s, R.id.et_sendgoods_xhdz, "太原市", "许坦东街", null);
        // The goods name and the goods type each open their own popup, and both are answered with
        // "煤炭".
        s.findViewById(R.id.rlayout_sendgoods_name).performClick();
        menu("煤炭");
        s.findViewById(R.id.goods_type).performClick();
        menu("煤炭");
        s.findViewById(R.id.rlayout_sendgoods_type).performClick();
        menu("半挂");
        // Loading is 8 to 18 and unloading 9 to 20; each hour is shown with minutes 00.
        time(s, R.id.et_sendgoods_zhsj1, 8);
        time(s, R.id.et_sendgoods_zhsj2, 18);
        time(s, R.id.et_sendgoods_xhsj1, 9);
        time(s, R.id.et_sendgoods_xhsj2, 20);
        set(s, R.id.et_sendgoods_num, "5");
        set(s, R.id.et_sendgoods_yf, "120");
        set(s, R.id.et_sendgoods_dj, "600");
        set(s, R.id.et_sendgoods_zhrp, "13907000011");
        set(s, R.id.et_sendgoods_xhrp, "13907000012");
    }

    /**
     * Logs in and verifies before the activity is built, then starts the form with no extras, as a
     * new post.
     */
    private static SendGoodsActivity form(String phone) {
        TestServer.verify(TestServer.login(phone));
        return Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
    }

    /**
     * Creates goods on the server directly, bypassing the form. The fixed values include consigner
     * 140105, which the details test shows as 山西省-太原市-小店区, consignee 110101, freight 80, consume 2
     * with consumeType 0, and 3 semi-trailers. It returns the reply's "data" object, from which
     * callers read goodsGrowthId.
     */
    private static JsonObject post(String owner, String name) throws Exception {
        JsonObject g = new JsonObject();
        for (String[] kv : new String[][]{{"goodsName", name}, {"consignerId", "140105"}, {"consigneeId", "110101"},
                {"goodsAddress", "小店区货场"}, {"unloadSite", "天安门"}, {"currentFreight", "80"}, {"freight", "80"},
                {"goodsPrice", "500"}, {"consume", "2"}, {"consumeType", "0"}, {"informationFees", "10"}, {"goodsTotalCount", "10000"},
                {"vehicleType", "半挂"}, {"vehicleCount", "3"}, {"loadingTime", "08:00~18:00"}, {"unloadingTime", "09:00~20:00"},
                {"freighterTel", "13907000021"}, {"dischargerTel", "13907000022"}, {"consignerpumpTel", "13907000023"},
                {"consignerpumpTel2", ""}, {"consignerpumpTel3", ""}, {"consigneepumpTel", ""}, {"consigneepumpTel2", ""},
                {"consigneepumpTel3", ""}, {"remarks", "走高速"}, {"zcoordinate", "37.7,112.5"}, {"xcoordinate", "39.9,116.4"},
                {"voucheramount", "0"}, {"vouchercount", "0"}, {"isPreSettled", "n"}})
            g.addProperty(kv[0], kv[1]);
        // The JSON holds Chinese text, quotes and separators, so it is URL-encoded before going
        // into the form-style body.
        return TestServer.post("basegoods/create", "userLoginId=" + owner + "&jsonStr=" + URLEncoder.encode(g.toString(), "UTF-8")).getAsJsonObject("data");
    }

    private static MainActivity goodsTab() {
        return goodsTab(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * Page 1 of the ViewPager holds the goods lists. The empty loop pops every activity already
     * started during setup, so later next() calls see only intents caused by the test's own
     * clicks.
     */
    private static MainActivity goodsTab(ActivityController<MainActivity> c) {
        MainActivity main = c.setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /**
     * Lists that carry headers or footers, such as a paging footer, wrap their adapter. Unwrapping
     * makes counts and positions refer to goods only: ten goods plus a footer give 11 in the
     * wrapper but 10 here.
     */
    private static ListAdapter rows(Activity main, int id) {
        ListAdapter a = ((ListView) main.findViewById(id)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Inflates a fresh view for the position with no recycled view, so no layout is needed and
     * off-screen rows can be read.
     */
    private static View row(Activity main, int id, int position) {
        return rows(main, id).getView(position, null, (ListView) main.findViewById(id));
    }

    /**
     * Gives -1 while the list has no adapter, so "not loaded yet" is not mistaken for an empty
     * list (0).
     */
    private static int count(Activity main, int id) {
        ListAdapter a = rows(main, id);
        return a == null ? -1 : a.getCount();
    }

    /**
     * type 1 and goodsTypes are passed as given. The component is set so the intent names the
     * details activity. The wait ends once the name or origin text is filled, which shows the
     * details reply has been applied.
     */
    private static GoodsDetailsActivity details(String id, String goodsTypes) {
        Intent i = new Intent().putExtra("id", id).putExtra("type", 1).putExtra("goodsTypes", goodsTypes);
        GoodsDetailsActivity d = Robolectric.buildActivity(GoodsDetailsActivity.class, i.setClassName("com.evmerex.huozhu", GoodsDetailsActivity.class.getName())).setup().get();
        TestServer.waitFor(() -> !text(d, R.id.tv_goodsdetails_name).isEmpty() || !text(d, R.id.tv_goodsdetails_origin).isEmpty());
        return d;
    }

    /**
     * Recurses through the whole tree and clicks every TextView whose text equals text exactly,
     * not only the first.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) root.performClick();
        else if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
    }

    /**
     * Returns the nth (0-based) goods record created by owner, in table order, or null if there
     * are fewer. Because of the &&, n counts only that owner's records, so nth 1 is the owner's
     * second post. The loop holds the table's lock, so a writer using the same lock cannot change
     * the table mid-iteration.
     */
    private static JsonObject stored(String owner, int nth) {
        int n = 0;
        synchronized (Store.table("goods")) {
            for (JsonObject g : Store.table("goods"))
                if (owner.equals(g.get("creatUserId").getAsString()) && n++ == nth) return g;
        }
        return null;
    }

    /**
     * Gives null for an absent key, which lets tests assert that a field was never written, as
     * with shopname under a petrol-station voucher.
     */
    private static String field(JsonObject g, String k) {
        return g.has(k) ? g.get(k).getAsString() : null;
    }

    /**
     * The send counts as done only once a dialog with the right-hand confirm button is showing. A
     * validation failure shows a toast instead and never satisfies this wait.
     */
    private static void send(SendGoodsActivity s) {
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right) != null);
    }

    /**
     * The company click loads the shop list asynchronously, so the method waits for the
     * CompanyDialog before returning its list.
     */
    private static ListView shops() {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CompanyDialog);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_company);
    }


    /**
     * Writes a small 40×30 PNG, creating missing parent folders, and returns the file so callers
     * can use its path.
     */
    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // ---- 1. publish: the send button, the whole form, basegoods/create, the dialog, back to the goods tab ----
    @Test
    public void publishFromSendButtonThroughTheForm() throws Exception {
        // The login and verification come before MainActivity is built, so the screen starts for
        // this owner.
        String uid = TestServer.login("13907000001");
        TestServer.verify(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.tv_main_sendgoods).performClick();
        // The send button's intent is reused, so the form starts exactly as the main screen asked.
        Intent open = next(main);
        assertEquals(SendGoodsActivity.class.getName(), open.getComponent().getClassName());
        SendGoodsActivity s = Robolectric.buildActivity(SendGoodsActivity.class, open).setup().get();
        fill(s);
        // The length dialog's option "50公里内" is stored as vehicleLength.
        s.findViewById(R.id.rlayout_sendgoods_length).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "50公里内");
        set(s, R.id.et_sendgoods_hwsl, "300");
        set(s, R.id.et_sendgoods_xxf, "20");
        set(s, R.id.et_sendgoods_lh, "3");
        // Choosing "‰" as the consumption unit stores consumeType "1"; posts made by post() use
        // "0", which the details screen shows as 厘.
        s.findViewById(R.id.tv_sendgoods_lh).performClick();
        menu("‰");
        set(s, R.id.et_sendgoods_bz, "雨天勿装");
        // The provider must be registered under the contacts authority before the pick result is
        // delivered, since the form queries it then.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        s.findViewById(R.id.img_sendgoods_zhbfrp1).performClick();
        Intent contact = shadowOf(s).getNextStartedActivityForResult().intent;
        // Contact 1's number "139 0700 0099" appears as "13907000099", so the form drops the
        // spaces; it is later stored as consignerpumpTel.
        shadowOf(s).receiveResult(contact, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertEquals("13907000099", text(s, R.id.et_sendgoods_zhbfrp1));
        // With request code 1000 and no data, the form takes the picture from the lhwh.jpg file in
        // external storage. The file is written first so there is something to upload.
        png(new File(Environment.getExternalStorageDirectory(), "lhwh.jpg"));
        s.onActivityResult(1000, Activity.RESULT_OK, null);
        // hashMap is the form's private field map. goodsImg appears in it only after the picture
        // upload answers, so the test waits for that key.
        java.util.Map<String, String> form = ReflectionHelpers.getField(s, "hashMap");
        TestServer.waitFor(() -> form.containsKey("goodsImg"));
        // Answering "是" to the prepay menu stores isPreSettled "y".
        s.findViewById(R.id.tv_yufu).performClick();
        menu("是");
        ((CheckBox) s.findViewById(R.id.cb_daijinquan)).setChecked(true);
        s.findViewById(R.id.rlayout_sendgoods_company).performClick();
        pick(shops(), "太原小店LNG加气站");
        set(s, R.id.et_sendgoods_daijinquan, "50");
        // Sends only after the form's xcoordinate field is set, so the stored unload coordinate
        // has a value to compare.
        TestServer.waitFor(() -> ReflectionHelpers.getField(s, "xcoordinate") != null);
        send(s);

        // The publish is the owner's only post, so it is record 0.
        JsonObject g = stored(uid, 0);
        // The loading region Beijing Dongcheng becomes consignerId 110101 with name "北京市-东城区", and
        // the Taiyuan Xiaodian unload region becomes consigneeId 140105. This is the reverse of
        // post(), which uses the same two codes the other way round.
        assertEquals("110101", field(g, "consignerId"));
        assertEquals("北京市-东城区", field(g, "consignerName"));
        assertEquals("140105", field(g, "consigneeId"));
        assertEquals("天安门", field(g, "goodsAddress"));
        assertEquals("39.915,116.404", field(g, "zcoordinate"));
        assertEquals("许坦东街", field(g, "unloadSite"));
        assertEquals("37.742,112.571", field(g, "xcoordinate"));
        assertEquals("煤炭", field(g, "goodsName"));
        // goodsStaue is the status the form sends; "1" is also the goodsState the details test
        // reads after putting goods back on sale.
        assertEquals("1", field(g, "goodsStaue"));
        assertEquals("半挂", field(g, "vehicleType"));
        assertEquals("50公里内", field(g, "vehicleLength"));
        assertEquals("08:00~18:00", field(g, "loadingTime"));
        assertEquals("09:00~20:00", field(g, "unloadingTime"));
        assertEquals("5", field(g, "vehicleCount"));
        assertEquals("300", field(g, "goodsTotalCount"));
        assertEquals("120", field(g, "currentFreight"));
        assertEquals("1", field(g, "consumeType"));
        assertEquals("13907000099", field(g, "consignerpumpTel"));
        // consignerTel is the logged-in owner's phone, not any number typed into the form.
        assertEquals("13907000001", field(g, "consignerTel"));
        assertEquals("y", field(g, "isPreSettled"));
        assertEquals("太原小店LNG加气站", field(g, "shopname"));
        assertEquals("s703", field(g, "shopid"));
        assertEquals("50", field(g, "voucheramount"));
        assertTrue(field(g, "goodsImg").contains("/files/"));
        // A fresh post carries goodsTypes "0"; re-sending turns the old post's value to "1".
        assertEquals("0", field(g, "goodsTypes"));

        // Confirming the success dialog returns to MainActivity with grabid 1 and finishes the
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        Intent back = next(s);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("grabid", 0));
        assertTrue(s.isFinishing());
    }

    @Test
    public void formHandlesAContactWithoutNumberAnUnreadablePictureAndACameraIntent() throws Exception {
        // The form is built for a logged-in owner with no extras; this test uses only the contact
        // and picture results.
        SendGoodsActivity s = form("13907000009");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        s.findViewById(R.id.img_sendgoods_zhbfrp1).performClick();
        Intent contact = shadowOf(s).getNextStartedActivityForResult().intent;
        // Contact 2 exists but has no phone rows, so the form shows the "no number" toast and the
        // field stays empty.
        shadowOf(s).receiveResult(contact, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/2")));
        assertEquals("该联系人没有电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.et_sendgoods_zhbfrp1));
        // Request code 2 with a media URI for which no content is set up. The progress dialog is
        // captured at once, because the failure toast should arrive and the dialog should be
        // dismissed by then.
        s.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Dialog progress = ShadowDialog.getLatestDialog();
        toast("图片读取失败");
        assertFalse(progress.isShowing());
        png(new File(Environment.getExternalStorageDirectory(), "lhwh.jpg"));
        // Code 1000 with an empty intent, rather than null, still reads lhwh.jpg and uploads it.
        s.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        java.util.Map<String, String> form = ReflectionHelpers.getField(s, "hashMap");
        TestServer.waitFor(() -> form.containsKey("goodsImg"));
    }

    // ---- 2. lists: my goods on sale with order counts and paging, live goods of all owners, refresh, a row opens details ----
    @Test
    public void listsShowMineAndLiveGoodsWithCountsPagingAndRefresh() throws Exception {
        // Two owners log in; uid logs in last, and the tab below is checked against uid's goods.
        String other = TestServer.login("13907000003");
        String uid = TestServer.login("13907000002");
        // uid gets an amount of 1000, while the other owner gets none. That is why the other
        // owner's top live row shows "运费不足" and uid's row below it shows "运费充足".
        Store.user(uid).addProperty("amount", 1000);
        // The first post is taken by one driver. After paging, its row shows counts 1, 1 and 0.
        String first = post(uid, "焦炭").get("goodsGrowthId").getAsString();
        TestServer.post("driver/take", "goodsId=" + first + "&driverId=d301");
        // This makes eleven of uid's goods. The first page holds ten, newest first ("钢材9" on top);
        // scrolling to the end loads the eleventh, the oldest "焦炭".
        for (int i = 0; i < 10; i++) post(uid, "钢材" + i);
        String live = post(other, "精煤").get("goodsGrowthId").getAsString();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = goodsTab(c);
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 10);
        assertEquals("货物:钢材9", text(row(main, R.id.lv_minegoods, 0), R.id.tv_lv_goods_message));
        scrollToEnd((ListView) main.findViewById(R.id.lv_minegoods));
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 11);
        View mine = row(main, R.id.lv_minegoods, 10);
        assertEquals("货物:焦炭", text(mine, R.id.tv_lv_goods_message));
        assertEquals("1", text(mine, R.id.tv_numb1));
        assertEquals("1", text(mine, R.id.tv_numb2));
        assertEquals("0", text(mine, R.id.tv_numb3));

        // The live list shows goods of every owner. Its first page is ten rows, topped by the
        // other owner's newest post "精煤".
        main.findViewById(R.id.rlayout_goods_real).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_goods) == 10);
        View top = row(main, R.id.lv_goods, 0);
        assertEquals("精煤/半挂（有货）", text(top, R.id.tv_lv_goods_message));
        assertEquals("运费不足", text(top, R.id.tv_lv_goods_chongzu));
        assertEquals("运费充足", text(row(main, R.id.lv_goods, 1), R.id.tv_lv_goods_chongzu));
        ListView lv = (ListView) main.findViewById(R.id.lv_goods);
        // Tapping the top live row opens the details with that post's id.
        lv.performItemClick(top, 0, 0);
        Intent d = next(main);
        assertEquals(GoodsDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(live, d.getStringExtra("id"));
        // Pausing and resuming must leave the lists working for the refresh steps below.
        c.pause().resume();

        // A pull-to-refresh reloads the first page rather than appending: the list stays at ten
        // rows with the new post "其他" on top.
        post(other, "其他");
        TestServer.pullToRefresh(main.findViewById(R.id.srl_goods));
        TestServer.waitFor(() -> count(main, R.id.lv_goods) == 10 && text(row(main, R.id.lv_goods, 0), R.id.tv_lv_goods_message).startsWith("其他"));

        // The "action.grab" broadcast reloads the owner's list, which again holds ten rows with
        // "新货" first.
        post(uid, "新货");
        main.sendBroadcast(new Intent("action.grab"));
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 10 && text(row(main, R.id.lv_minegoods, 0), R.id.tv_lv_goods_message).equals("货物:新货"));
    }

    @Test
    public void eachListKeepsItsOwnFooter() throws Exception {
        // One post is enough for the owner's list to hold a row and, after it, the footer view.
        post(TestServer.login("13907000031"), "钢材");
        MainActivity main = goodsTab();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1);
        ListView mine = (ListView) main.findViewById(R.id.lv_minegoods);
        // The last laid-out child of the owner's list is taken as its footer. After the live list
        // is laid out, that child must still have the owner's list as its parent.
        lay(mine);
        main.findViewById(R.id.rlayout_goods_real).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_goods) > 0);
        lay(main.findViewById(R.id.lv_goods));
        assertEquals(mine, mine.getChildAt(mine.getChildCount() - 1).getParent());
    }

    @Test
    public void refreshedListScrollsWhileItReloads() throws Exception {
        // Five posts give the live list at least five rows to scroll through.
        String uid = TestServer.login("13907000034");
        for (int i = 0; i < 5; i++) post(uid, "钢材");
        MainActivity main = goodsTab();
        main.findViewById(R.id.rlayout_goods_real).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_goods) >= 5);
        ListView live = (ListView) main.findViewById(R.id.lv_goods);
        // A fixed 300-pixel height shows only some rows, so the scrolls below really move the
        // list. They happen while the refresh reload is still running, and the test then waits for
        // the rows to return.
        live.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        live.layout(0, 0, 480, 300);
        TestServer.pullToRefresh(main.findViewById(R.id.srl_goods));
        for (int i = 0; i < 5; i++) live.scrollListBy(250);
        TestServer.waitFor(() -> count(main, R.id.lv_goods) >= 5);
    }

    /** The goods tab of the logged-in owner uid, with 钢材 on sale and 焦炭 passed. */
    private static MainActivity goodsTabWithOnSaleAndPassedGoods(String uid) throws Exception {
        // "焦炭" is set to status 2 right after creation, so the owner has one goods on sale and one
        // passed.
        post(uid, "钢材");
        TestServer.post("basegoods/update", "goodsId=" + post(uid, "焦炭").get("goodsGrowthId").getAsString() + "&status=2");
        return goodsTab();
    }

    @Test
    public void publishedTabOpensOnItsOkSubTab() throws Exception {
        String uid = TestServer.login("13907000032");
        MainActivity main = goodsTabWithOnSaleAndPassedGoods(uid);
        // The owner's list opens on goods on sale, so only "钢材" is counted.
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1);
        // The passed sub-tab lists "焦炭".
        main.findViewById(R.id.tv_goods_pass).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1 && text(row(main, R.id.lv_minegoods, 0), R.id.tv_lv_goods_message).equals("货物:焦炭"));
        // Going to the live list and back to the owner's tab must reopen the on-sale sub-tab. Its
        // rows show the action group, the ok and already bars are visible, and the live bar is
        // hidden.
        main.findViewById(R.id.rlayout_goods_real).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_goods) > 0);
        main.findViewById(R.id.rlayout_goods_already).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1 && text(row(main, R.id.lv_minegoods, 0), R.id.tv_lv_goods_message).equals("货物:钢材"));
        assertEquals(View.VISIBLE, row(main, R.id.lv_minegoods, 0).findViewById(R.id.rg_lv_goods).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goods_ok).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.goods_already).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.goods_real).getVisibility());
    }

    @Test
    public void refreshBroadcastReloadsTheListShown() throws Exception {
        String uid = TestServer.login("13907000033");
        MainActivity main = goodsTabWithOnSaleAndPassedGoods(uid);
        // Starts on the passed sub-tab, whose rows have no action group.
        main.findViewById(R.id.tv_goods_pass).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1);
        // The adapter instance is kept so the wait below can see a reload: the broadcast must
        // install a new adapter that still lists the one passed goods.
        ListAdapter before = rows(main, R.id.lv_minegoods);
        main.sendBroadcast(new Intent("action.refreshGood2"));
        TestServer.waitFor(() -> rows(main, R.id.lv_minegoods) != before && count(main, R.id.lv_minegoods) == 1);
        assertEquals(View.GONE, row(main, R.id.lv_minegoods, 0).findViewById(R.id.rg_lv_goods).getVisibility());

        // On the live list the same broadcast reloads that list instead, with the just-made post
        // on top.
        main.findViewById(R.id.rlayout_goods_real).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_goods) > 0);
        post(uid, "新煤");
        main.sendBroadcast(new Intent("action.refreshGood2"));
        TestServer.waitFor(() -> count(main, R.id.lv_goods) > 0 && text(row(main, R.id.lv_goods, 0), R.id.tv_lv_goods_message).startsWith("新煤"));
    }

    // ---- 3. details: every field, dial the owner, save the image, back on sale ----
    @Test
    public void detailsShowThePostDialSaveAndPutBackOnSale() throws Exception {
        String uid = TestServer.login("13907000004");
        TestServer.verify(uid);
        JsonObject p = post(uid, "焦炭");
        String id = p.get("goodsGrowthId").getAsString();
        // The stored record is edited directly to add a shop, a 50 voucher and a local image, none
        // of which post() sends. The record is then taken off sale so the copy button below has
        // something to restore.
        JsonObject g = Store.find("goods", "goodsGrowthId", id);
        g.addProperty("shopname", "中石化太原小店加油站");
        g.addProperty("voucheramount", "50");
        g.addProperty("goodsImg", "file://" + png(new File(System.getProperty("java.io.tmpdir"), "goods-f.png")).getAbsolutePath());
        TestServer.post("basegoods/update", "goodsId=" + id + "&status=2");
        GoodsDetailsActivity d = details(id, "0");
        assertEquals("张三", text(d, R.id.tv_goodsdetails_name));
        assertEquals("山西省-太原市-小店区", text(d, R.id.tv_goodsdetails_origin));
        assertEquals("北京市-东城区", text(d, R.id.tv_goodsdetails_destination));
        // The freight shown is post()'s currentFreight of 80.
        assertEquals("运费:80", text(d, R.id.tv_goodsdetails_price));
        assertEquals("中石化太原小店加油站(50元)", text(d, R.id.tv_goodsdetails_jqdk));
        // The loading place joins the region and post()'s goodsAddress with "·".
        assertEquals("山西省-太原市-小店区·小店区货场", text(d, R.id.tv_goodsdetails_zhd));
        assertEquals("13907000023", text(d, R.id.tv_goodsdetails_bfdh));
        assertEquals("走高速", text(d, R.id.tv_goodsdetails_bz));
        // No driver has taken this post, so zero cars are waiting to load.
        assertEquals("待装0车", text(d, R.id.tv_goodsdetails_lodingcarnum));
        // Reads every text under the screen's root, which includes the detail rows. Among them are
        // freighterTel, consume 2 with consumeType 0 shown as "2厘", and the unloading time.
        String rows = texts(d.findViewById(R.id.lv_goodsdetails_message).getRootView());
        assertTrue(rows, rows.contains("13907000021") && rows.contains("2厘") && rows.contains("09:00~20:00"));

        // The dial intent uses the owner's login phone, 13907000004, not any of the post's phone
        // fields.
        d.findViewById(R.id.img_goodsdetails_phonecall).performClick();
        Intent dial = next(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13907000004", dial.getData().toString());

        // The camera folder is created first. The save waits until the image has loaded into
        // mBitmap; exactly one file must then appear in that folder.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        camera.mkdirs();
        TestServer.waitFor(() -> ReflectionHelpers.getField(d, "mBitmap") != null);
        d.findViewById(R.id.btn_down).performClick();
        toast("图片保存成功");
        assertEquals(1, camera.listFiles().length);

        // The copy button puts the passed goods back on sale and closes the screen; the stored
        // goodsState becomes "1".
        d.findViewById(R.id.tv_goodsdetails_copy).performClick();
        TestServer.waitFor(d::isFinishing);
        assertEquals("1", field(Store.find("goods", "goodsGrowthId", id), "goodsState"));
    }

    @Test
    public void detailsRowWithoutAValueKeepsNoOtherRowsValue() throws Exception {
        String uid = TestServer.login("13907000017");
        TestServer.verify(uid);
        String id = post(uid, "焦炭").get("goodsGrowthId").getAsString();
        // Removing loadingTime leaves the fourth detail row with no value.
        Store.find("goods", "goodsGrowthId", id).remove("loadingTime");
        GoodsDetailsActivity d = details(id, "0");
        ListView lv = d.findViewById(R.id.lv_goodsdetails_message);
        // Waits until row 0 shows the goods name, so the list has been filled.
        TestServer.waitFor(() -> "焦炭".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_lv_goodsdetails2)));
        // Row 3 is built from row 0's view as the recycled view. Its value must come out empty
        // rather than keep "焦炭" from row 0.
        View row = lv.getAdapter().getView(3, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals("装货时间", text(row, R.id.tv_lv_goodsdetails1));
        assertEquals("", text(row, R.id.tv_lv_goodsdetails2));
    }

    /** Until the details have arrived (here their request failed), dialling and sending again wait for them. */
    @Test
    public void dialAndResendWaitForTheDetails() throws Exception {
        String uid = TestServer.login("13907000140");
        Store.user(uid).addProperty("amount", 1000);
        String id = post(uid, "焦炭").get("goodsGrowthId").getAsString();
        // The details request fails while the endpoint is down. The endpoint comes back only after
        // the reply has settled, so the screen never gets its data.
        TestServer.down("basegoods/showgoods");
        Intent i = new Intent().putExtra("id", id).putExtra("type", 1).putExtra("goodsTypes", "0");
        GoodsDetailsActivity d = Robolectric.buildActivity(GoodsDetailsActivity.class, i.setClassName("com.evmerex.huozhu", GoodsDetailsActivity.class.getName())).setup().get();
        TestServer.settle();
        TestServer.up();
        // Without details, neither dialling nor re-sending may start an activity.
        d.findViewById(R.id.img_goodsdetails_phonecall).performClick();
        d.findViewById(R.id.tv_goodsdetails_replace).performClick();
        TestServer.settle();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    // ---- 4. re-send: details → the form pre-filled → a new post, the old one "no goods" ----
    @Test
    public void resendCreatesNewPostAndMarksTheOldNoGoods() throws Exception {
        String uid = TestServer.login("13907000005");
        // uid gets an amount of 1000 before anything is posted.
        Store.user(uid).addProperty("amount", 1000);
        String old = post(uid, "焦炭").get("goodsGrowthId").getAsString();
        GoodsDetailsActivity d = details(old, "0");
        d.findViewById(R.id.tv_goodsdetails_replace).performClick();
        // Re-send opens the form with type 1, and the form fills itself from the old post: region,
        // loading time "08:00" and freight "80".
        Intent again = next(d);
        assertEquals(1, again.getIntExtra("type", 0));
        SendGoodsActivity s = Robolectric.buildActivity(SendGoodsActivity.class, again).setup().get();
        assertEquals("山西省-太原市-小店区", text(s, R.id.tv_sendgoods_zhd));
        assertEquals("08:00", text(s, R.id.et_sendgoods_zhsj1));
        assertEquals("80", text(s, R.id.et_sendgoods_yf));
        set(s, R.id.et_sendgoods_yf, "90");
        s.findViewById(R.id.goods_type).performClick();
        menu("煤炭");
        send(s);
        // The new post is the owner's second record. It keeps the old consigner code and
        // coordinate "37.7,112.5", and has goodsTypes "0" while the old post becomes "1".
        JsonObject fresh = stored(uid, 1);
        assertEquals("90", field(fresh, "currentFreight"));
        assertEquals("140105", field(fresh, "consignerId"));
        assertEquals("37.7,112.5", field(fresh, "zcoordinate"));
        assertEquals("0", field(fresh, "goodsTypes"));
        assertEquals("1", field(Store.find("goods", "goodsGrowthId", old), "goodsTypes"));
    }

    // ---- 5. take down: "下架" on my goods on sale; the row goes, it lists under the others ----
    @Test
    public void takeDownRemovesTheRowAndListsItUnderTheOthers() throws Exception {
        String uid = TestServer.login("13907000006");
        String id = post(uid, "钢材").get("goodsGrowthId").getAsString();
        MainActivity main = goodsTab();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1);
        // The on-sale row's "下架" button takes the goods down. The row leaves the list, and the
        // stored goodsState becomes "2".
        TextView down = (TextView) row(main, R.id.lv_minegoods, 0).findViewById(R.id.rb_lv_goods_have);
        assertEquals("下架", down.getText().toString());
        down.performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 0);
        assertEquals("2", field(Store.find("goods", "goodsGrowthId", id), "goodsState"));
        // The passed sub-tab now lists it, without the action group.
        main.findViewById(R.id.tv_goods_pass).performClick();
        TestServer.waitFor(() -> count(main, R.id.lv_minegoods) == 1);
        assertEquals(View.GONE, row(main, R.id.lv_minegoods, 0).findViewById(R.id.rg_lv_goods).getVisibility());
    }

    // ---- rules ----
    @Test
    public void formRequiresItsFieldsAndValidPumpPhones() {
        SendGoodsActivity s = form("13907000007");
        // Each step sets fields by resource name, taps send and expects the toast of the first
        // check still failing. "山西省-太原市" is refused as not reaching county level, but Beijing's
        // two-part "北京市-东城区" passes. Setting only the loading address still leaves the unload
        // address missing. The last step gives a seven-digit pump phone.
        String[][] steps = {{"", "装货区域不能为空"}, {"tv_sendgoods_zhd=山西省-太原市;goods_type=煤炭", "装货区域请填写到县级！"},
                {"tv_sendgoods_zhd=北京市-东城区", "卸货区域不能为空"}, {"tv_sendgoods_xhd=河南省-郑州市", "卸货区域请填写到县级！"},
                {"tv_sendgoods_xhd=河南省-郑州市-中原区", "详细地址不能为空"}, {"et_sendgoods_zhdz=天安门", "详细地址不能为空"},
                {"et_sendgoods_xhdz=郑州站", "货物名称不能为空"}, {"tv_sendgoods_name=煤炭", "所选车型不能为空"},
                {"tv_sendgoods_type=半挂", "装货时间不能为空"}, {"et_sendgoods_zhsj1=08:00;et_sendgoods_zhsj2=18:00", "卸货时间不能为空"},
                {"et_sendgoods_xhsj1=09:00;et_sendgoods_xhsj2=20:00", "运输费用不能为空"}, {"et_sendgoods_yf=120", "货物单价不能为空"},
                {"et_sendgoods_dj=600", "装货电话不能为空"}, {"et_sendgoods_zhrp=13907000011", "卸货电话不能为空"},
                {"et_sendgoods_xhrp=13907000012;et_sendgoods_zhbfrp2=1390700", "请填写正确的手机号"}};
        for (String[] step : steps) {
            // An empty spec sets nothing, so the first step sends the untouched form.
            for (String kv : step[0].split(";"))
                if (!kv.isEmpty()) set(s, s.getResources().getIdentifier(kv.split("=")[0], "id", s.getPackageName()), kv.split("=")[1]);
            s.findViewById(R.id.tv_sendgoods_send).performClick();
            // The step's spec doubles as the failure message, so a failing step names itself.
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
        }
        set(s, R.id.et_sendgoods_zhbfrp2, "");
        set(s, R.id.et_sendgoods_xhbfrp3, "23907000013");
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored(Store.userByPhone("13907000007").get("userLoginId").getAsString(), 0));
    }

    @Test
    public void voucherAndPrepayBranches() {
        // form() logs this phone in; the user id is looked up from Store for the checks below.
        SendGoodsActivity s = form("13907000008");
        String uid = Store.userByPhone("13907000008").get("userLoginId").getAsString();
        fillByHand(s);
        ((CheckBox) s.findViewById(R.id.cb_daijinquan)).setChecked(true);
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("消费券金额不能为空", ShadowToast.getTextOfLatestToast());
        set(s, R.id.et_sendgoods_daijinquan, "1200");
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("消费券金额不能大于1000", ShadowToast.getTextOfLatestToast());
        set(s, R.id.et_sendgoods_yf, "10");
        set(s, R.id.et_sendgoods_daijinquan, "100");
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("服务费加消费券总额需小于100.0元", ShadowToast.getTextOfLatestToast());
        set(s, R.id.et_sendgoods_yf, "120");
        s.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("请选择消费券指定加气站商家或加油站商家", ShadowToast.getTextOfLatestToast());
        // Picking a petrol station fills shopidy and shopNamey, leaves shopname absent, and stores
        // voucher 100 with count 1 and no prepay.
        s.findViewById(R.id.rlayout_sendgoods_companyc).performClick();
        pick(shops(), "中石油长治潞州加油站");
        send(s);
        JsonObject g = stored(uid, 0);
        assertEquals("s702", field(g, "shopidy"));
        assertEquals("中石油长治潞州加油站", field(g, "shopNamey"));
        assertEquals(null, field(g, "shopname"));
        assertEquals("100", field(g, "voucheramount"));
        assertEquals("1", field(g, "vouchercount"));
        assertEquals("n", field(g, "isPreSettled"));

        // A second form for the same owner, this time without a voucher.
        SendGoodsActivity s2 = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
        fillByHand(s2);
        set(s2, R.id.et_sendgoods_xxf, "1300");
        s2.findViewById(R.id.tv_sendgoods_send).performClick();
        assertEquals("服务费总额需小于1200.0元", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s2, R.id.et_sendgoods_xxf));
        // With prepay chosen the post is stored as the owner's second. It has voucheramount "0",
        // and informationFees "10" even though the fee field was emptied.
        s2.findViewById(R.id.tv_yufu).performClick();
        menu("是");
        send(s2);
        g = stored(uid, 1);
        assertEquals("y", field(g, "isPreSettled"));
        assertEquals("0", field(g, "voucheramount"));
        assertEquals("10", field(g, "informationFees"));
    }

    /** The required fields typed straight in; the regions through the picker, which sets their codes. */
    private static void fillByHand(SendGoodsActivity s) {
        // Only the regions go through the picker; the other fields are set as text, bypassing
        // menus, time pickers and AddressActivity.
        region(s, R.id.rlayout_sendgoods_zhd, "山西省", "太原市", "小店区");
        region(s, R.id.rlayout_sendgoods_xhd, "天津市", "和平区");
        for (String kv : new String[]{"goods_type=煤炭", "et_sendgoods_zhdz=小店区货场", "et_sendgoods_xhdz=和平区仓库", "tv_sendgoods_name=煤炭",
                "tv_sendgoods_type=半挂", "et_sendgoods_zhsj1=08:00", "et_sendgoods_zhsj2=18:00", "et_sendgoods_xhsj1=09:00",
                "et_sendgoods_xhsj2=20:00", "et_sendgoods_yf=120", "et_sendgoods_dj=600", "et_sendgoods_zhrp=13907000011", "et_sendgoods_xhrp=13907000012"})
            set(s, s.getResources().getIdentifier(kv.split("=")[0], "id", s.getPackageName()), kv.split("=")[1]);
    }
}
