/*
 * Exercises the start screen, the main screen and its tabs, push messages, the title bar and the
 * Mine tab under Robolectric against TestServer. Results are read from the lhwh.login preferences,
 * backend.Store, started intents, dialogs and toasts. main builds MainActivity and drains what it
 * launches at start. push hands a message body to PushAgent and runs the main looper. spoken reads
 * what text-to-speech said. Tests that change the server's edition record restore "1.0" in a
 * finally block so later tests start normally.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmerex.huozhu.Ui.AccountActivity;
import com.evmerex.huozhu.Ui.ComplainActivity;
import com.evmerex.huozhu.Ui.HistoryActivity;
import com.evmerex.huozhu.Ui.LoginActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.MineWalletActivity;
import com.evmerex.huozhu.Ui.PersonalActivity;
import com.evmerex.huozhu.Ui.PushActivity;
import com.evmerex.huozhu.Ui.RealRenZhengActivity;
import com.evmerex.huozhu.Ui.SetActivity;
import com.evmerex.huozhu.Ui.ShareActivity;
import com.evmerex.huozhu.Ui.ShareListActivity;
import com.evmerex.huozhu.Ui.SignActivity;
import com.evmerex.huozhu.Ui.StartActivity;
import com.evmerex.huozhu.Ui.ToolActivity;
import com.evmerex.huozhu.Ui.VipActivity;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Issue E: start, main screen, push messages, title bar and the Mine tab's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The app's login preferences, where it caches userID, deviceToken, renzheng, name, idcard and
     * the download counter these tests read.
     */
    private SharedPreferences sp;

    @Before
    public void server() {
        TestServer.url();
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
    }

    @After
    public void noLateReplies() {
        TestServer.cancelRequests();
    }

    private static MainActivity main() {
        return main(Robolectric.buildActivity(MainActivity.class));
    }

    private static MainActivity main(ActivityController<MainActivity> c) {
        // setup runs the activity up to resumed. The loop after it discards activities started
        // during that, so next(main) later sees only a click's intent.
        MainActivity main = c.setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static void push(MainActivity main, String text) throws Exception {
        // Wraps the text as body.text of a UMessage and delivers it as if it had arrived. Idling
        // the looper runs whatever the handler posted to the main thread.
        PushAgent.getInstance(main).deliver(main, new UMessage(new JSONObject().put("body", new JSONObject().put("text", text))));
        ShadowLooper.idleMainLooper();
    }

    /** Plays the speech engine: finishes its start-up and returns what was spoken, or null when nothing was to be said. */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return null;
        ShadowTextToSpeech shadow = Shadow.extract(tts);
        // The init callback does not fire by itself here. If nothing has been spoken yet,
        // reporting SUCCESS lets the engine speak the queued text.
        if (shadow.getLastSpokenText() == null) shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadow.getLastSpokenText();
    }

    private static Activity startAfterLogo() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moves the main looper 1600 ms ahead so the start screen's delayed step after the logo
        // runs.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return start;
    }

    private static void setEdition(String number) {
        // Sets the edition number the server reports. 9.9 makes the start screen offer a download;
        // 1.0 is the value restored afterwards.
        backend.Store.edition("3").addProperty("editionnum", number);
    }

    // ---- 1. start: a newer edition is downloaded with the ring and text moving; no network ----
    @Test
    public void startDownloadsNewerEditionAndStopsWithoutNetwork() {
        TestServer.login("13906000001");
        setEdition("9.9");
        try {
            Activity start = startAfterLogo();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A newer edition brings this dialog, and nothing is started while it shows.
            assertEquals("发现新版本9.9，请前往下载", ((TextView) dialog.findViewById(R.id.tv_dialoggrab_content)).getText().toString());
            assertNull(shadowOf(start).getNextStartedActivity());
            dialog.findViewById(R.id.btn_dialoggrab_left).performClick();
            assertNull(sp.getString("userID", null));
            TextView tvDownload = (TextView) start.findViewById(R.id.tv_start_download);
            assertEquals(View.VISIBLE, start.findViewById(R.id.llayout_start).getVisibility());
            // The wait default of 1 keeps a missing value from counting. Once number is 0,
            // progress must read 100% and lahuowang.apk in the cache directory must be non-empty.
            TestServer.waitFor(() -> sp.getInt("number", 1) == 0);
            assertEquals("下载进度：100%", tvDownload.getText().toString());
            assertTrue(new File(start.getCacheDir(), "lahuowang.apk").length() > 0);
        } finally {
            setEdition("1.0");
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start screen toasts and finishes on its own.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity start = startAfterLogo();
        assertEquals("无网络访问，请打开网络", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }

    // ---- 1b. start: a failed edition check ends the start with a message ----
    @Test
    public void startEndsWithAMessageWhenTheEditionCheckFails() {
        // With editionnum removed, the edition reply lacks the field. The start screen toasts a
        // network error, finishes and starts nothing.
        backend.Store.edition("3").remove("editionnum");
        try {
            Activity start = startAfterLogo();
            TestServer.waitFor(start::isFinishing);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(start).getNextStartedActivity());
        } finally {
            setEdition("1.0");
        }
    }

    // ---- 2. main screen: tabs, notice ticker, goods names, grabid, back ----
    @Test
    public void mainShowsTabsNoticeGoodsNamesAndFollowsGrabid() {
        TestServer.login("13906000002");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = main(c);
        // Both values arrive asynchronously from the server, so the wait covers the cached goods
        // names and the visible notice bar together.
        TestServer.waitFor(() -> sp.getString("findBaseGoodsName", null) != null
                && main.findViewById(R.id.rlayout_main_top).getVisibility() == View.VISIBLE);
        assertEquals("春节期间运力紧张，请提前发布货源，合理安排装车时间。", ((TextView) main.findViewById(R.id.tv_main_top)).getText().toString());
        assertTrue(sp.getString("findBaseGoodsName", "").contains("煤炭"));
        main.findViewById(R.id.img_main_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rlayout_main_top).getVisibility());

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ((RadioButton) tabs.getChildAt(3)).setChecked(true);
        // Checking the fourth radio button moves the pager to page 3 and sets the title.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_titlecommon)).getText().toString());

        // newIntent reaches the running activity: grabid 1 selects page 1 and grabid 2 page 3.
        c.newIntent(new Intent().putExtra("grabid", 1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        c.newIntent(new Intent().putExtra("grabid", 2));
        assertEquals(3, pager.getCurrentItem());

        // the second press within 2 s ends the process (System.exit), so only the first is played here
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Setting deviceToken first shows that the grabid 3 logout removes userID but keeps the
        // push token.
        sp.edit().putString("deviceToken", "t1").commit();
        c.newIntent(new Intent().putExtra("grabid", 3));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(sp.getString("userID", null));
        assertEquals("t1", sp.getString("deviceToken", null));
    }

    // ---- 4. push: the token kept, a refresh code opens the orders tab and reloads it, "00" logs out ----
    @Test
    public void pushRefreshesOrdersAndLogsOut() throws Exception {
        // The login screen opens a consent dialog. Accepting it leads to a deviceToken longer than
        // 20 characters being stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        ((CheckBox) consent.findViewById(R.id.checkFlag)).setChecked(true);
        consent.findViewById(R.id.tv_ok).performClick();
        String token = sp.getString("deviceToken", null);
        assertTrue(token != null && token.length() > 20);
        login.finish();

        String user = TestServer.login("13906000004");
        String[] orders = new String[2];
        // Two goods of this owner, each taken by a different driver (d301, d302), give two orders
        // whose ids are kept for the loading step.
        for (int i = 0; i < 2; i++) {
            JsonObject goods = new JsonObject();
            goods.addProperty("goodsGrowthId", backend.Store.nextId());
            goods.addProperty("creatUserId", user);
            goods.addProperty("goodsTypes", "0");
            goods.addProperty("goodsName", "煤炭");
            backend.Store.table("goods").add(goods);
            orders[i] = TestServer.post("driver/take", "goodsId=" + goods.get("goodsGrowthId").getAsString() + "&driverId=d30" + (i + 1))
                    .getAsJsonObject("data").get("orderbillid").getAsString();
        }

        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        ListView lv = (ListView) main.findViewById(R.id.lv_send);
        // The count includes the list's header views, so more than 2 means the rows have loaded.
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        // Kept so that a reload can be detected as a new adapter object.
        Object loading = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        pager.setCurrentItem(0);
        // Only the second order is marked loaded on the server before the push about it.
        TestServer.post("driver/load", "orderId=" + orders[1] + "&rougheight=40&tareheight=15&img=");
        // The text ends in LHW03, so the pager jumps from page 0 to page 2 and the orders list
        // reloads.
        push(main, "司机已装货LHW03");
        assertEquals(2, pager.getCurrentItem());
        // The check rerun that the page change starts must not take the named tab over.
        TextView tvUploading = (TextView) main.findViewById(R.id.tv_orders_uploading);
        // After the list is replaced, 25 rounds of 20 ms (about 500 ms) of looper running give any
        // later reload time to finish before the checks.
        TestServer.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != loading);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // After the reload the uploading label is opaque red (0xffff0000), and the list is visible
        // with 2 rows.
        assertEquals(0xffff0000, tvUploading.getCurrentTextColor());
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(2, lv.getAdapter().getCount());

        // Code 00 opens LoginActivity with NEW_TASK and CLEAR_TASK, removes userID and keeps the
        // push token.
        push(main, "您的账号已在其他设备登录LHW00");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(sp.getString("userID", null));
        assertEquals(token, sp.getString("deviceToken", null));
    }

    // ---- 5. title bar: unread badge, message centre, service phone ----
    @Test
    public void titleBarShowsUnreadCountOpensMessagesAndDials() {
        String user = TestServer.login("13906000005");
        // One message is posted and then read through querylist, and two more follow, so the badge
        // must read 2.
        TestServer.post("platform/message", "userID=" + user + "&content=%E6%97%A7%E6%B6%88%E6%81%AF");
        TestServer.post("baseinformation/querylist", "userID=" + user);
        TestServer.post("platform/message", "userID=" + user + "&content=%E8%BF%90%E5%8D%95%E6%B6%88%E6%81%AF");
        TestServer.post("platform/message", "userID=" + user + "&content=%E7%B3%BB%E7%BB%9F%E9%80%9A%E7%9F%A5");
        MainActivity main = main();
        TextView badge = (TextView) main.findViewById(R.id.tv_titlecommon_num);
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        main.findViewById(R.id.llayout_titlecommon_message).performClick();
        assertEquals(PushActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.llayout_titlecommon_back).performClick();
        // The title bar's back slot dials the service number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123-4567890", dial.getDataString());
    }

    // ---- 6. mine header and a new avatar from the camera ----
    @Test
    public void mineShowsHeaderAndUploadsCameraAvatar() throws Exception {
        String user = TestServer.login("13906000006");
        // The header is expected to show the first two characters of realName (示例 from 示例科技有限公司),
        // while the full name is cached as name.
        backend.Store.user(user).addProperty("realName", "示例科技有限公司");
        // Location is granted beforehand; the permission request from the icon click must include
        // CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        TextView tvName = (TextView) main.findViewById(R.id.tv_mine_name);
        TestServer.waitFor(() -> "示例".equals(tvName.getText().toString()));
        assertEquals("5.0分", ((TextView) main.findViewById(R.id.tv_mine_score)).getText().toString());
        assertEquals("示例科技有限公司", sp.getString("name", null));

        main.findViewById(R.id.img_mine_icon).performClick();
        // the system's permission screen answers "allow" to the tab's own request
        Intent ask = shadowOf(main).getNextStartedActivity();
        // TestServer.allow answers the permission screen with allow and returns the permissions it
        // asked for.
        assertTrue(Arrays.asList(TestServer.allow(main, ask)).contains(Manifest.permission.CAMERA));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_top).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        // A 64x64 JPEG at quality 80 is placed where the capture is read from before the result
        // arrives.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "lhwh.jpg"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload is done once headSculpture holds a link containing /files/ on the test
        // server.
        TestServer.waitFor(() -> backend.Store.user(user).get("headSculpture").getAsString().contains("/files/"));
        String url = backend.Store.user(user).get("headSculpture").getAsString();
        assertTrue(url.startsWith(TestServer.url()));

        // a camera that also hands back an intent
        main.findViewById(R.id.img_mine_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_top).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The second capture answers with an empty Intent and must still upload, replacing the
        // first link.
        TestServer.waitFor(() -> !url.equals(backend.Store.user(user).get("headSculpture").getAsString()));
    }

    // ---- 7. mine rows ----
    @Test
    public void mineRowsOpenTheirScreens() {
        String user = TestServer.login("13906000007");
        MainActivity main = main();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // rows and screens are parallel arrays: each row's click must open the screen at the same
        // index.
        int[] rows = {R.id.llayout_mine_sign, R.id.llayout_mine_history, R.id.llayout_mine_account, R.id.llayout_mine_set,
                R.id.llayout_mine_complain, R.id.llayout_mine_sharelist, R.id.llayout_mine_tool};
        Class<?>[] screens = {SignActivity.class, HistoryActivity.class, AccountActivity.class, SetActivity.class,
                ComplainActivity.class, ShareListActivity.class, ToolActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }

        // Before verification the wallet row shows a dialog, and the authentication link opens
        // RealRenZhengActivity.
        main.findViewById(R.id.llayout_mine_wallet).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.tv_mine_authentication).performClick();
        assertEquals(RealRenZhengActivity.class.getName(), next(main).getComponent().getClassName());

        // Once verified, the wallet opens and caches the ID number as idcard, and VIP and share
        // open directly.
        TestServer.verify(user);
        main.findViewById(R.id.llayout_mine_wallet).performClick();
        assertEquals(MineWalletActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("11010519491231002X", sp.getString("idcard", null));
        main.findViewById(R.id.llayout_mine_vip).performClick();
        assertEquals(VipActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.llayout_mine_share).performClick();
        assertEquals(ShareActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.tv_mine_authentication).performClick();
        // The authentication click first waits for a server reply, so the test waits before
        // reading the intent.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent personal = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals(1, personal.getIntExtra("code", -1));
        assertTrue(personal.getStringExtra("data").contains("11010519491231002X"));
    }

    // ---- rules ----
    @Test
    public void pushCodeIsTheLastFiveCharactersAfterLhw() throws Exception {
        TestServer.login("13906000008");
        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Text without LHW is spoken whole and changes neither the page nor the started
        // activities.
        push(main, "新货源已发布01");
        assertEquals("新货源已发布01", spoken());
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With LHW01 only the text before LHW is spoken, the pager moves to page 2, and
        // action.refreshOrders1 is broadcast.
        push(main, "司机已接单LHW01");
        assertEquals("司机已接单", spoken());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action.refreshOrders1".equals(i.getAction())));
        assertFalse(main.isFinishing());
        pager.setCurrentItem(0);
        // a settled order while the orders tab has no list yet: nothing to remove
        push(main, "运单已结算LHW05");
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(0);
        // A longer suffix after LHW still opens LoginActivity, and the pager ends on page 2.
        push(main, "提示LHW0001");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());
    }
}
