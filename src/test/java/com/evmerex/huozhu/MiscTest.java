/*
 * Robolectric tests that drive the app's settings, phone-change, about, message, common-sense,
 * feedback, sharing, points and sign-in screens against the in-process backend (TestServer,
 * backend.Server and Store). Each test logs a phone number in, opens activities through open(),
 * clicks their views, and polls with TestServer.waitFor until the network-backed text or adapter
 * arrives. It then checks both what the screen shows and the rows Store holds. The helpers share
 * one habit: open() drains the intents an activity fires during set-up, so started() and
 * getNextStartedActivity() only see intents caused by the test's own clicks. Requests still queued
 * are cancelled after each test.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static com.evmerex.huozhu.TestServer.toast;
import static com.evmerex.huozhu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evmerex.huozhu.Ui.AboutActivity;
import com.evmerex.huozhu.Ui.AgreementActicvity;
import com.evmerex.huozhu.Ui.ChangShiActivity;
import com.evmerex.huozhu.Ui.ChangeActivity;
import com.evmerex.huozhu.Ui.CommonSenseActivity;
import com.evmerex.huozhu.Ui.ExchangeActivity;
import com.evmerex.huozhu.Ui.LoginActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.MessageActivity;
import com.evmerex.huozhu.Ui.MyApplication;
import com.evmerex.huozhu.Ui.PassWordActivity;
import com.evmerex.huozhu.Ui.PayPwdActivity;
import com.evmerex.huozhu.Ui.PointsActivity;
import com.evmerex.huozhu.Ui.PushActivity;
import com.evmerex.huozhu.Ui.PushListActivity;
import com.evmerex.huozhu.Ui.RuleActivity;
import com.evmerex.huozhu.Ui.SetActivity;
import com.evmerex.huozhu.Ui.ShareActivity;
import com.evmerex.huozhu.Ui.ShareListActivity;
import com.evmerex.huozhu.Ui.SignActivity;
import com.evmerex.huozhu.Ui.YijianActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import backend.Store;

/** Settings, phone change, about and messages, common sense, feedback, sharing, points and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    @Before
    public void server() {
        TestServer.url();
    }

    /**
     * Cancelling after every test keeps a slow reply from one test from reaching views or
     * assertions in the next.
     */
    @After
    public void noLateReplies() {
        TestServer.cancelRequests();
    }

    /**
     * Same as the two-argument form with a null intent, so the activity gets none of the extras a
     * caller would pass.
     */
    static <T extends Activity> T open(Class<T> c) {
        return open(c, null);
    }

    /**
     * setup() takes the activity through create, start and resume. The empty-bodied loop pops
     * every intent started during that, so a later started() sees only what the test's click
     * started.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return a;
    }

    /**
     * Pops the next started intent and requires its component to be class c. It returns the intent
     * so it can be handed to open() and the target activity receives the same extras.
     */
    static Intent started(Activity a, Class<?> c) {
        Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Polls until the view's text equals s exactly, so "2人" does not match "12人".
     */
    static void waitText(Activity a, int id, String s) {
        TestServer.waitFor(() -> s.equals(text(a, id)));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Inflates the row with a null convertView, so even rows off screen (such as row total - 1 in
     * the common-sense list) are built fresh from the adapter's data.
     */
    static String row(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * The app's login preferences; the tests read and write "isVoice", "cookies", "userID",
     * "deviceToken", "phone" and "name" here.
     */
    static SharedPreferences sp(Activity a) {
        return a.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
    }

    /**
     * Has the backend send a login SMS, then reads the code straight from backend.Server.smsCodes,
     * so invitees can register without driving any screen.
     */
    static String sms(String phone) {
        TestServer.post("baseuserlogin/sendloginSMS", "tel=" + phone);
        return backend.Server.smsCodes.get(phone);
    }

    /**
     * Opens MainActivity and delivers a push whose body.text is the given text. It returns what
     * TextToSpeech last spoke, or null if no TextToSpeech instance was made.
     */
    static String spokenAfterPush(String text) throws Exception {
        MainActivity main = open(MainActivity.class);
        PushAgent.getInstance(main).deliver(main, new UMessage(new JSONObject().put("body", new JSONObject().put("text", text))));
        ShadowLooper.idleMainLooper();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return null;
        ShadowTextToSpeech shadow = Shadow.extract(tts);
        // The shadow keeps the init listener without calling it; firing SUCCESS by hand lets
        // speech that waits for initialisation run.
        if (shadow.getLastSpokenText() == null) shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadow.getLastSpokenText();
    }

    // ---- 1. settings: the voice switch agrees with MainActivity, the notices, logout ----
    @Test
    public void settingsVoiceNoticesAndLogout() throws Exception {
        TestServer.login("13912000001");
        SetActivity set = open(SetActivity.class);
        SharedPreferences sp = sp(set);
        // Planted before logout so the check further down can show that logout keeps the device
        // token while it clears the user id and cookies.
        sp.edit().putString("deviceToken", "dt-k1").commit();
        CheckBox voice = set.findViewById(R.id.cb_mine_voice);
        // Voice is on by default; one click sets "isVoice" to "2" and a push is then not spoken,
        // and a second click sets it back to "1" and the push text is spoken.
        assertTrue(voice.isChecked());
        voice.performClick();
        assertEquals("2", sp.getString("isVoice", null));
        assertNull(spokenAfterPush("您有新的运单"));
        voice.performClick();
        assertEquals("1", sp.getString("isVoice", null));
        assertEquals("您有新的运单", spokenAfterPush("您有新的运单"));

        set.findViewById(R.id.tv_set_closs).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_dialoggrab_content)).getText().toString().contains("注销账户"));
        // The notice dialog's right button closes it without any further screen.
        notice.findViewById(R.id.btn_dialoggrab_right).performClick();
        assertFalse(notice.isShowing());
        set.findViewById(R.id.tv_set_infomation).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialoggrab_content)).getText().toString().contains("身份证"));

        String cookie = sp.getString("cookies", null);
        // The private static sessions map is read by reflection, so the test can show the cookie's
        // session exists before logout and is gone on the server side after it.
        Field f = backend.Server.class.getDeclaredField("sessions");
        f.setAccessible(true);
        assertTrue(((Map<?, ?>) f.get(null)).containsKey(cookie));
        set.findViewById(R.id.tv_set_cancle).performClick();
        Intent login = started(set, LoginActivity.class);
        // The flags are compared for equality, so any flag beyond NEW_TASK and CLEAR_TASK also
        // fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(sp.getString("userID", null));
        assertNull(sp.getString("cookies", null));
        assertEquals("dt-k1", sp.getString("deviceToken", null));
        assertFalse(((Map<?, ?>) f.get(null)).containsKey(cookie));
        assertTrue(set.isFinishing());
    }

    // ---- 2. change the login phone ----
    @Test
    public void changePhoneMovesTheLoginToTheNewNumber() {
        String uid = TestServer.login("13912000002");
        ChangeActivity change = open(ChangeActivity.class);
        type(change, R.id.et_change_tel, "13912000003");
        change.findViewById(R.id.tv_change_identify).performClick();
        // Waits until the server has recorded a code for the new number before checking the toast
        // and the countdown.
        TestServer.waitFor(() -> backend.Server.smsCodes.containsKey("13912000003"));
        toast("验证码发送成功！");
        // The pattern matches only "重新发送(40s)" to "(49s)", the first seconds of the countdown; the
        // button stays unclickable while it runs.
        TestServer.waitFor(() -> text(change, R.id.tv_change_identify).matches("重新发送\\(4\\ds\\)"));
        assertFalse(change.findViewById(R.id.tv_change_identify).isClickable());
        type(change, R.id.et_change_identify, backend.Server.smsCodes.get("13912000003"));
        change.findViewById(R.id.tv_change_ok).performClick();
        toast("手机号修改成功");
        assertTrue(change.isFinishing());
        assertEquals("13912000003", sp(change).getString("phone", null));
        assertEquals("13912000003", Store.user(uid).get("accountPhone").getAsString());
        // After the change the old number no longer maps to this user, so logging it in yields a
        // different id, while the new number yields the same id.
        assertNotEquals(uid, TestServer.login("13912000002"));
        assertEquals(uid, TestServer.login("13912000003"));
        // the SMS countdown thread runs on for a minute: its texts must not lay out a window in a later test's set-up
        change.getWindowManager().removeViewImmediate(change.getWindow().getDecorView());
    }

    // ---- 3. about, agreement pages, message centre ----
    @Test
    public void aboutPagesAndMessageCentre() throws Exception {
        String uid = TestServer.login("13912000004");
        AboutActivity about = open(AboutActivity.class);
        assertEquals("示例应用v1.0", text(about, R.id.tv_about_code));
        about.findViewById(R.id.llayout_srcert).performClick();
        // Passing on the started intent gives the agreement page the title and URL extras the
        // about page chose, here the privacy page.
        AgreementActicvity page = open(AgreementActicvity.class, started(about, AgreementActicvity.class));
        assertEquals("隐私政策", text(page, R.id.tv_titlecommon));
        assertEquals("https://www.carrier.example/PrivacyClause.html", shadowOf((WebView) page.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        about.findViewById(R.id.llayout_about).performClick();
        assertEquals("用户协议", started(about, AgreementActicvity.class).getStringExtra("title"));
        about.findViewById(R.id.tv_about).performClick();
        // Read directly rather than through started(), because this ACTION_DIAL intent is checked
        // by action and data, not by a component.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-5550100", dial.getDataString());

        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.tv_set_message).performClick();
        assertEquals("消息通知", text(open(MessageActivity.class, started(set, MessageActivity.class)), R.id.tv_titlecommon));

        // One message is posted for the user, and findCount with state=2 then counts it; after the
        // list is shown the count drops to 0, so opening the list changes that state.
        TestServer.post("platform/message", "userID=" + uid + "&content=" + URLEncoder.encode("您的货源已被司机接单LHW01", "UTF-8"));
        assertEquals(1, TestServer.post("baseinformation/findCount", "userID=" + uid + "&state=2").get("data").getAsInt());
        PushActivity push = open(PushActivity.class);
        push.findViewById(R.id.rlayout_push_message).performClick();
        PushListActivity list = open(PushListActivity.class, started(push, PushListActivity.class));
        assertEquals("通知消息", text(list, R.id.tv_titlecommon));
        ListView lv = list.findViewById(R.id.lv_pushlist);
        TestServer.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        // The row shows the posted content without its trailing "LHW01".
        assertEquals("您的货源已被司机接单", row(lv, 0, R.id.tv_lv_pushlist_message));
        assertEquals(0, TestServer.post("baseinformation/findCount", "userID=" + uid + "&state=2").get("data").getAsInt());
    }

    // ---- 4. common sense: pages appended, the article under its title ----
    @Test
    public void commonSensePagesAppendAndArticleShowsTitle() throws Exception {
        TestServer.login("13912000005");
        // Tops the table up from its current size to at least 20 rows, so with an empty table the
        // list needs two pages of ten.
        for (int i = Store.table("commonsense").size(); i < 20; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "k7" + i);
            a.addProperty("title", "常识" + i);
            a.addProperty("content", "内容" + i);
            Store.table("commonsense").add(a);
        }
        int total = Store.table("commonsense").size();
        ChangShiActivity cs = open(ChangShiActivity.class);
        ListView lv = cs.findViewById(R.id.lv_changshi);
        // The first page holds ten rows.
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        lv.setSelection(9);
        ShadowLooper.idleMainLooper();
        // Robolectric lays out no real scroll, so the list's private scroll listener is fetched by
        // reflection and told the list went idle at the selected last row; that is what asks for
        // the next page.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == total);
        JsonObject last = Store.table("commonsense").get(total - 1);
        assertEquals(last.get("title").getAsString(), row(lv, total - 1, R.id.tv_lv_changshi_title));
        // Clicks the last row, passing total - 1 as both its position and its id.
        lv.performItemClick(null, total - 1, total - 1);
        CommonSenseActivity article = open(CommonSenseActivity.class, started(cs, CommonSenseActivity.class));
        assertEquals(last.get("title").getAsString(), text(article, R.id.tv_titlecommon));
        assertEquals(last.get("content").getAsString(), text(article, R.id.tv_commonsense));

        // past the end the page is empty; ten articles added later are the next scroll's page
        int[] finished = {0};
        // Counts finished requests tagged "getcommonsense", so the test knows the empty page has
        // come back before it adds rows; otherwise those rows could be served in that same
        // request.
        RequestQueue.RequestFinishedListener<Object> done = r -> finished[0] += "getcommonsense".equals(r.getTag()) ? 1 : 0;
        MyApplication.getHttpQueue().addRequestFinishedListener(done);
        lv.setSelection(total - 1);
        ShadowLooper.idleMainLooper();
        ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> finished[0] > 0);
        // Removed at once so the listener does not keep counting on the shared queue in later
        // tests.
        MyApplication.getHttpQueue().removeRequestFinishedListener(done);
        for (int i = total; i < total + 10; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "k7" + i);
            a.addProperty("title", "常识" + i);
            a.addProperty("content", "内容" + i);
            Store.table("commonsense").add(a);
        }
        ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == total + 10);
    }

    // ---- 5. feedback stored ----
    @Test
    public void feedbackIsStored() {
        String uid = TestServer.login("13912000006");
        YijianActivity yj = open(YijianActivity.class);
        type(yj, R.id.et_yijian_opinion, "希望增加夜间装车提醒");
        // The counter shows the number of characters typed; the sample text has ten.
        assertEquals("10", text(yj, R.id.tv_yijian_num));
        yj.findViewById(R.id.btn_yijian_submit).performClick();
        toast("提交成功！");
        assertTrue(yj.isFinishing());
        JsonObject o = Store.table("opinions").get(Store.table("opinions").size() - 1);
        assertEquals(uid, o.get("userLoginId").getAsString());
        assertEquals("希望增加夜间装车提醒", o.get("text").getAsString());
    }

    @Test
    public void feedbackLengthIsSixToTwoHundred() {
        String uid = TestServer.login("13912000007");
        int before = Store.table("opinions").size();
        YijianActivity yj = open(YijianActivity.class);
        // Three characters are refused on the device with a toast, and nothing reaches the table.
        type(yj, R.id.et_yijian_opinion, "太慢了");
        yj.findViewById(R.id.btn_yijian_submit).performClick();
        assertEquals("请输入6个字以上！", ShadowToast.getTextOfLatestToast());
        EditText et = yj.findViewById(R.id.et_yijian_opinion);
        // Fills the field with 200 copies of one character, built from a char array of NULs.
        et.setText(new String(new char[200]).replace('\0', '好'));
        et.setSelection(200);
        // Inserting a 201st character leaves the length at 200, so the field caps input at 200,
        // and the counter then takes the colour 0xffff4040.
        et.getText().insert(200, "多");
        assertEquals(200, et.length());
        assertEquals(0xffff4040, ((TextView) yj.findViewById(R.id.tv_yijian_num)).getCurrentTextColor());
        assertEquals(before, Store.table("opinions").size());
        // The server holds the same range: 5 characters and 201 characters both get code "300",
        // and the table size is still the one taken before.
        assertEquals("300", TestServer.post("baseopinion/save", "userLoginId=" + uid + "&text=12345").get("code").getAsString());
        assertEquals("300", TestServer.post("baseopinion/save", "userLoginId=" + uid + "&text=" + new String(new char[201]).replace('\0', 'a')).get("code").getAsString());
        assertEquals(before, Store.table("opinions").size());
    }

    // ---- 6. share: invite count and cash, WeChat, QR image, exchange, the two lists ----
    @Test
    public void shareInvitesExchangesAndLists() throws Exception {
        String uid = TestServer.login("13912000010");
        // The inviter is verified; of the two invitees only the first is verified further down,
        // and the page then shows "2人" and "20元".
        TestServer.verify(uid);
        for (String phone : new String[]{"13912000011", "13912000012"})
            assertEquals("200", TestServer.post("baseshare/register", "inviter=" + uid + "&phone=" + phone + "&code=" + sms(phone)).get("code").getAsString());
        TestServer.verify(Store.userByPhone("13912000011").get("userLoginId").getAsString());
        ShareActivity share = open(ShareActivity.class);
        waitText(share, R.id.tv_share_people, "2人");
        assertEquals("20元", text(share, R.id.tv_share_price));

        share.findViewById(R.id.img_share_wx).performClick();
        // Robolectric has no WeChat installed, so the share button only toasts.
        toast("您还未安装微信");
        share.findViewById(R.id.img_share_erweima).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.rlayout_share).getVisibility());
        // Fetches the QR image URL from the server and reads its first eight bytes; bytes one to
        // three spell "PNG" in the standard PNG signature.
        String qr = TestServer.post("baseuserlogin/createurlqr", "UserLoginId=" + uid).get("data").getAsString();
        byte[] png = new byte[8];
        try (InputStream in = new URL(qr).openStream()) {
            assertEquals(8, in.read(png));
        }
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // The exchange moves the 20 into the user's cashAmount and resets the shown reward to
        // "0元".
        share.findViewById(R.id.tv_duihuan).performClick();
        toast("兑换成功，20元已转入钱包");
        waitText(share, R.id.tv_share_price, "0元");
        assertEquals(20, Store.user(uid).get("cashAmount").getAsInt());

        share.findViewById(R.id.tv_share_message).performClick();
        ShareListActivity invites = open(ShareListActivity.class, started(share, ShareListActivity.class));
        ListView lv = invites.findViewById(R.id.lv_sharelist);
        TestServer.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 0 is the later invitee, with the phone's middle four digits masked; the unverified
        // invitee shows "未认证", and the verified one shows "已认证" and "20元".
        assertEquals("139****0012", row(lv, 0, R.id.tv_lv_share1));
        assertEquals("未认证", row(lv, 0, R.id.tv_lv_share3));
        assertEquals("已认证", row(lv, 1, R.id.tv_lv_share3));
        assertEquals("20元", row(lv, 1, R.id.tv_lv_share4));
        TestServer.waitFor(() -> text(invites, R.id.tv_sharelist_integra).contains("积分"));

        // The same activity class opens again in its exchange-record mode, shown by the "兑换金额"
        // header, and lists the 20 exchanged above.
        share.findViewById(R.id.tv_share_duihuan).performClick();
        ShareListActivity records = open(ShareListActivity.class, started(share, ShareListActivity.class));
        assertEquals("兑换金额", text(records, R.id.tv_exchange));
        ListView lv2 = records.findViewById(R.id.lv_sharelist);
        TestServer.waitFor(() -> lv2.getAdapter() != null);
        assertEquals("已兑换", row(lv2, 0, R.id.tv_lv_share3));
        assertEquals("20元", row(lv2, 0, R.id.tv_lv_share4));
    }

    @Test
    public void shareListsLoadALaterPageAfterAnEmptyFirst() throws Exception {
        String uid = TestServer.login("13912000040");
        // With no extras the activity lists invites; with "type" 1 it lists exchange records. Both
        // start empty, so each shows its empty placeholder.
        ShareListActivity invites = open(ShareListActivity.class);
        ShareListActivity records = open(ShareListActivity.class, new Intent(invites, ShareListActivity.class).putExtra("type", 1));
        for (ShareListActivity a : new ShareListActivity[]{invites, records})
            TestServer.waitFor(() -> a.findViewById(R.id.llayout_sharelist_null).getVisibility() == View.VISIBLE);
        // Registers eleven invitees, 13912000041 to 13912000051, and makes eleven exchanges of 1,
        // so each list has eleven rows on the server.
        for (int i = 41; i <= 51; i++)
            TestServer.post("baseshare/register", "inviter=" + uid + "&phone=139120000" + i + "&code=" + sms("139120000" + i));
        TestServer.verify(Store.userByPhone("13912000041").get("userLoginId").getAsString());
        for (int i = 0; i < 11; i++) TestServer.post("baseshare/exchange", "userId=" + uid + "&amount=1");
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        for (ShareListActivity a : new ShareListActivity[]{invites, records}) {
            ListView lv = a.findViewById(R.id.lv_sharelist);
            ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        }
    }

    // ---- 7. points: history, balance, rules, exchange after setting the password ----
    static PointsActivity points(String uid, int balance) {
        Store.user(uid).addProperty("integral", balance);
        PointsActivity p = open(PointsActivity.class);
        sp(p).edit().putString("name", "张三").commit();
        waitText(p, R.id.tv_points_totle, balance + "积分");
        return p;
    }

    /**
     * The "points" extra is the amount that may be exchanged, which the tests expect to be the
     * balance minus 200: 360 gives 160 and 300 gives 100.
     */
    static ExchangeActivity exchange(PointsActivity p, int limit) {
        p.findViewById(R.id.tv_points_ok).performClick();
        Intent i = started(p, ExchangeActivity.class);
        assertEquals(limit, i.getIntExtra("points", -1));
        return open(ExchangeActivity.class, i);
    }

    static void submit(ExchangeActivity ex, String amount) {
        type(ex, R.id.et_exchange, amount);
        ex.findViewById(R.id.tv_exchange_submit).performClick();
    }

    /**
     * Gets a token carrying the payment password, then has the server store that password for the
     * user.
     */
    static void setPayPassword(String uid, String pwd) {
        String token = TestServer.post("oAuthToken/token", "userId=" + uid + "&paymentPwd=" + pwd).get("access_token").getAsString();
        assertEquals("200", TestServer.post("basecustaccount/updatebyuserid", "accessToken=" + token).get("code").getAsString());
    }

    @Test
    public void pointsHistoryRulesAndExchange() {
        String uid = TestServer.login("13912000020");
        // One sign-in gives a "签到积分" row of 10 points in the history; the balance itself is then
        // overwritten to 360 by points().
        TestServer.post("basesignin/create", "userLoginId=" + uid);
        PointsActivity p = points(uid, 360);
        ListView lv = p.findViewById(R.id.lv_points);
        TestServer.waitFor(() -> lv.getAdapter() != null);
        assertEquals("签到积分", row(lv, 0, R.id.tv_lv_points_reason));
        assertEquals("10积分", row(lv, 0, R.id.tv_lv_points_num));
        assertEquals(View.GONE, p.findViewById(R.id.tv_titlecommon_message).getVisibility());
        p.findViewById(R.id.tv_points_rule).performClick();
        RuleActivity rule = open(RuleActivity.class, started(p, RuleActivity.class));
        TestServer.waitFor(() -> text(rule, R.id.tv_rule).contains("10积分兑换1元"));

        ExchangeActivity ex = exchange(p, 160);
        submit(ex, "100");
        // The first submit, made before any payment password is set, shows a dialog whose right
        // button leads to PassWordActivity.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        started(ex, PassWordActivity.class);
        setPayPassword(uid, "123456");
        submit(ex, "100");
        Intent pay = started(ex, PayPwdActivity.class);
        // Answers the PayPwdActivity request with result code 100 and the right password.
        shadowOf(ex).receiveResult(pay, 100, new Intent().putExtra("paypwd", "123456"));
        toast("兑换成功！");
        assertTrue(ex.isFinishing());
        // 360 - 100 leaves 260 points, and at ten points to one yuan the 100 points add 10 to
        // cashAmount.
        assertEquals(260, Store.user(uid).get("integral").getAsInt());
        assertEquals(10, Store.user(uid).get("cashAmount").getAsInt());
    }

    @Test
    public void exchangeWithoutABalanceIsRefused() {
        String uid = TestServer.login("13912000022");
        // With the user row gone the points request brings no balance, so the exchange button must
        // refuse with a toast and start nothing.
        Store.table("users").remove(Store.user(uid)); // the account is gone on the server's side: no balance comes
        PointsActivity p = open(PointsActivity.class);
        ListView lv = p.findViewById(R.id.lv_points);
        TestServer.waitFor(() -> lv.getAdapter() != null);
        p.findViewById(R.id.tv_points_ok).performClick();
        assertEquals("未获取到积分，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void exchangeLimits() {
        String uid = TestServer.login("13912000021");
        // A balance of 150 is below the 200 needed, so there is only a toast.
        points(uid, 150).findViewById(R.id.tv_points_ok).performClick();
        assertEquals("积分大于200才可兑换", ShadowToast.getTextOfLatestToast());
        setPayPassword(uid, "654321");
        ExchangeActivity ex = exchange(points(uid, 300), 100);
        // 35 is refused as not a multiple of ten, and 110 as more than the 100 allowed.
        submit(ex, "35");
        assertEquals("请输入10或10的倍数", ShadowToast.getTextOfLatestToast());
        submit(ex, "110");
        assertEquals("兑现积分不能大于可用积分", ShadowToast.getTextOfLatestToast());
        // Resubmitting 35 first changes the latest toast, so the next check proves that
        // 10000000000, beyond the int range of 2147483647, gives its own "greater than available"
        // toast.
        submit(ex, "35");
        submit(ex, "10000000000");
        assertEquals("兑现积分不能大于可用积分", ShadowToast.getTextOfLatestToast());
        submit(ex, "100");
        Intent pay = started(ex, PayPwdActivity.class);
        // A wrong password gives a toast and leaves the balance alone.
        shadowOf(ex).receiveResult(pay, 100, new Intent().putExtra("paypwd", "000000"));
        toast("支付密码错误");
        // The server checks the same rules: 110 is more than can be exchanged and 15 is not a
        // multiple of ten, and after all of these the balance is still 300.
        for (String[] c : new String[][]{{"110", "654321", "可兑换积分不足"}, {"15", "654321", "兑换积分须为10的倍数"}}) {
            String token = TestServer.post("oAuthToken/token", "userId=" + uid + "&integral=" + c[0] + "&pwd=" + c[1]).get("access_token").getAsString();
            assertEquals(c[2], TestServer.post("basecustaccount/integralLifting", "accessToken=" + token).get("message").getAsString());
        }
        assertEquals(300, Store.user(uid).get("integral").getAsInt());
    }

    // ---- 8. daily sign-in: calendar, run of days, points ----
    static SignActivity signedIn(String uid) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        JsonObject si = new JsonObject();
        si.addProperty("userId", uid);
        si.addProperty("signDate", new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        si.addProperty("createTime", yesterday.getTimeInMillis());
        Store.table("signins").add(si);
        SignActivity sign = open(SignActivity.class);
        waitText(sign, R.id.tv_sign_num, "已连续签到1天");
        sign.findViewById(R.id.tv_sign_ok).performClick();
        toast("签到成功！");
        waitText(sign, R.id.tv_sign_num, "已连续签到2天");
        return sign;
    }

    @Test
    public void signInMarksTodayAndAddsPoints() {
        String uid = TestServer.login("13912000030");
        SignActivity sign = signedIn(uid);
        assertEquals("今日已签到", text(sign, R.id.tv_sign_ok));
        assertFalse(sign.findViewById(R.id.tv_sign_ok).isEnabled());
        GridView grid = sign.findViewById(R.id.gv_sign);
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The grid starts each month on Sunday, so the blanks before day 1 are its DAY_OF_WEEK
        // minus SUNDAY. If the month starts on a Wednesday (4) and today is the 15th, the cell is
        // 4 - 1 + 15 - 1 = 17.
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + today - 1;
        View v = grid.getAdapter().getView(cell, null, grid);
        assertEquals(String.valueOf(today), ((TextView) v.findViewById(R.id.tv_lv_calendar_day)).getText().toString());
        assertEquals(sign.getResources().getColor(R.color.red), ((ColorDrawable) v.findViewById(R.id.tv_lv_calendar_day).getBackground()).getColor());
        // The stored sign-in for yesterday added no points, so the 10 come from today's sign-in,
        // written as an "integral" row of type "1" for this user.
        assertEquals(10, Store.user(uid).get("integral").getAsInt());
        JsonObject last = Store.table("integral").get(Store.table("integral").size() - 1);
        assertEquals("1", last.get("integralType").getAsString());
        assertEquals(uid, last.get("userId").getAsString());
    }

    @Test
    public void signInTwiceOnOneDayIsRefused() {
        String uid = TestServer.login("13912000031");
        SignActivity sign = signedIn(uid);
        // A second tap on the same day only toasts; the balance stays at 10, and the server also
        // refuses a direct create with code "300".
        sign.findViewById(R.id.tv_sign_ok).performClick();
        toast("今天已签到");
        assertEquals(10, Store.user(uid).get("integral").getAsInt());
        assertEquals("300", TestServer.post("basesignin/create", "userLoginId=" + uid).get("code").getAsString());
    }
}
