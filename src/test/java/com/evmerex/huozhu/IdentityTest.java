/*
 * Drives the identity screens under Robolectric against TestServer and checks both what the
 * screens show and the records left in backend.Store. Most tests log in a fresh phone number,
 * build the activity they need, click views, follow the started intents with next or shadowOf, and
 * wait on asynchronous replies with TestServer.waitFor or toast. Photo steps go through photo,
 * which writes a small JPEG and then feeds a camera result back to the activity. uploaded then
 * blocks until that photo's progress dialog closes. server and noLateReplies bracket every test so
 * that a reply to one test is not handled during the next.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static com.evmerex.huozhu.TestServer.toast;
import static com.evmerex.huozhu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerex.huozhu.Ui.CompanyActivity;
import com.evmerex.huozhu.Ui.ExampleActivity;
import com.evmerex.huozhu.Ui.FaceVerifyActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.PersonalActivity;
import com.evmerex.huozhu.Ui.RealNameActivity;
import com.evmerex.huozhu.Ui.RealRenZhengActivity;
import com.evmerex.huozhu.Ui.SendGoodsActivity;
import com.evmerex.huozhu.Ui.UserInformationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

import backend.IdentityApi;
import backend.Store;

/** Identity verification: the check, the face route, the personal and company forms, the review states. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    /**
     * An ID number that the face check and the personal form accept. The tests also enter it
     * lowercased, and they use a variant that differs only in its last character, which is
     * rejected.
     */
    static final String ID = "11010519491231002X";

    /**
     * Runs first in every test. The same call later supplies the prefix that uploaded photo links
     * must start with.
     */
    @Before
    public void server() {
        TestServer.url();
    }

    @After
    public void noLateReplies() {
        // Cancels requests still in flight, so a late reply cannot reach the next test's
        // activities or Store.
        TestServer.cancelRequests();
    }

    /**
     * Only sets the text; validation runs when the test later presses the form's button.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Takes a photo with the camera row of the picker opened by trigger; returns the progress dialog shown for it. */
    static Dialog photo(Activity a, int trigger) throws Exception {
        return photo(a, trigger, null);
    }

    /** As photo(a, trigger), the camera app answering with result (some send an intent back). */
    static Dialog photo(Activity a, int trigger, Intent result) throws Exception {
        // FileProvider keeps its path roots in a static cache. Clearing it through reflection
        // makes the next URI for the capture file resolve against this test's storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // roots kept from an earlier test's storage dir
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        a.findViewById(trigger).performClick();
        // The top row of the picker dialog starts the capture activity, which Robolectric records
        // instead of running.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_top).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // No camera runs, so the test writes the picture itself: an 8x8 bitmap compressed to JPEG
        // at quality 90 into lhwh.jpg in external storage, ready before the result is delivered.
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "lhwh.jpg"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for the recorded capture intent runs the activity's result
        // handling. result is null for cameras that return nothing, or an Intent for those that
        // send one.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, result);
        // The newest dialog after the result is the recognition or upload progress dialog, which
        // callers wait on or check.
        return ShadowDialog.getLatestDialog();
    }

    static void uploaded(Dialog progress) {
        // Returns only once the dialog is no longer showing, which these tests treat as the upload
        // reply having been handled.
        TestServer.waitFor(() -> !progress.isShowing());
    }

    /** UserInformationActivity's personal ("1") or company ("2") row: the screen it opens. */
    static Intent open(String role) {
        UserInformationActivity u = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        // A fresh UserInformationActivity each time; any role other than "1" clicks the company
        // row.
        u.findViewById(role.equals("1") ? R.id.llayout_userinformation_personal : R.id.llayout_userinformation_company).performClick();
        return next(u);
    }

    static void review(String uid, String pass) {
        // pass "1" approves and "0" rejects with a fixed reason; the tests below see 305 after a
        // rejection and code 1 after approval. The server must answer 200.
        assertEquals("200", TestServer.post("platform/review", "userID=" + uid + "&pass=" + pass + "&reason=照片不清").get("code").getAsString());
    }

    /**
     * Walks a new account through the cached renzheng code in lhwh.login: 300 brings the
     * not-verified dialog, 303 after a submitted record brings a please-wait toast, and 301 after
     * approval opens SendGoodsActivity.
     */
    @Test
    public void checkLeadsThroughDialogToVerificationThenLetsSendGoods() {
        String uid = TestServer.login("13911000001");
        // MainActivity starts other screens during setup. The loop below drains them, so
        // next(main) later returns only the intent started by a click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.tv_main_sendgoods).performClick();
        // The send-goods click asks the server for the verification state, and the code reaches
        // preferences asynchronously, hence the wait.
        TestServer.waitFor(() -> "300".equals(main.getSharedPreferences("lhwh.login", 0).getString("renzheng", null)));
        assertEquals("您还没有认证，请先完成认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialoggrab_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialoggrab_right).performClick();
        Intent info = next(main);
        assertEquals(UserInformationActivity.class.getName(), info.getComponent().getClassName());
        // This route opens the information screen with code 0.
        assertEquals(0, info.getIntExtra("code", -1));
        // While the account has no owner record, the personal row leads to RealRenZhengActivity.
        assertEquals(RealRenZhengActivity.class.getName(), open("1").getComponent().getClassName());

        // Creating the owner record directly on the server puts the account into review without
        // going through the form.
        TestServer.post("basecommodity/createbasesingleownerandcardvo", "userLoginId=" + uid
                + "&jsonStr=%7B%22singleOwnerName%22%3A%22%E5%BC%A0%E4%B8%89%22%2C%22peopleCard%22%3A%2211010519491231002X%22%7D");
        main.findViewById(R.id.tv_main_sendgoods).performClick();
        TestServer.waitFor(() -> "303".equals(main.getSharedPreferences("lhwh.login", 0).getString("renzheng", null)));
        assertEquals("请等待认证通过！", ShadowToast.getTextOfLatestToast());
        // Approves directly instead of through review, so the reply code goes unchecked here.
        TestServer.post("platform/review", "userID=" + uid + "&pass=1");
        main.findViewById(R.id.tv_main_sendgoods).performClick();
        assertEquals(SendGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("301", main.getSharedPreferences("lhwh.login", 0).getString("renzheng", null));
        // After approval, the user's realName holds the owner name from the record.
        assertEquals("张三", Store.user(uid).get("realName").getAsString());
    }

    /**
     * RealRenZhengActivity's manual row opens FaceVerifyActivity, and its start button leads to
     * the failure page RealNameActivity. The manual form then rejects a bad ID and passes a good
     * one on to PersonalActivity.
     */
    @Test
    public void faceRouteFailsOcrToFailurePageAndManualEntryPassesFaceCheck() {
        String uid = TestServer.login("13911000002");
        RealRenZhengActivity rr = Robolectric.buildActivity(RealRenZhengActivity.class).setup().get();
        rr.findViewById(R.id.llayout_realrenzheng_shoudong).performClick();
        Intent manual = next(rr);
        assertEquals(FaceVerifyActivity.class.getName(), manual.getComponent().getClassName());
        rr.findViewById(R.id.btn_realrenzheng_start).performClick();
        assertEquals(RealNameActivity.class.getName(), next(rr).getComponent().getClassName());

        FaceVerifyActivity fv = Robolectric.buildActivity(FaceVerifyActivity.class, manual).setup().get();
        type(fv, R.id.et_editname_name, "李四");
        // Differs from ID only in its last character; submitting it must end in the wrong-ID toast
        // and start nothing.
        type(fv, R.id.et_editname_idcard, "110105194912310021");
        fv.findViewById(R.id.btn_editname_submit).performClick();
        assertEquals("用户证件号错误", ShadowToast.getTextOfLatestToast());
        // Lowercase entry is accepted. Both the num extra and the stored idNo come out uppercased,
        // equal to ID.
        type(fv, R.id.et_editname_idcard, ID.toLowerCase());
        fv.findViewById(R.id.btn_editname_submit).performClick();
        Intent personal = next(fv);
        assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
        // The personal form receives type 0 with the entered name and number.
        assertEquals(0, personal.getIntExtra("type", -1));
        assertEquals("李四", personal.getStringExtra("name"));
        assertEquals(ID, personal.getStringExtra("num"));
        // The face check leaves a faceIds record keyed by userId with the entered name and the
        // uppercased number.
        JsonObject face = Store.find("faceIds", "userId", uid);
        assertEquals("李四", face.get("name").getAsString());
        assertEquals(ID, face.get("idNo").getAsString());
    }

    /** The face check's dialog closes and says so when the token or the ticket step fails. */
    @Test
    public void faceCheckClosesItsDialogWhenATicketStepFails() {
        TestServer.login("13911000140");
        FaceVerifyActivity fv = Robolectric.buildActivity(FaceVerifyActivity.class, new Intent()).setup().get();
        type(fv, R.id.et_editname_name, "李四");
        type(fv, R.id.et_editname_idcard, ID);
        // With api_ticket down, the ticket step fails after the token step. The server is brought
        // back before the second case.
        TestServer.down("api_ticket");
        fv.findViewById(R.id.btn_editname_submit).performClick();
        // The progress dialog for the submit. The second submit shows this same object again,
        // which is why isShowing can turn true once more.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for the failure toast; by then the dialog must already be closed.
        toast("连接失败，请重试");
        TestServer.up();
        assertFalse(progress.isShowing());

        // a login the server no longer knows gets no token
        RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", 0).edit().putString("userID", "0").commit();
        // Clears the toast record so the next toast wait cannot pass on the first case's message.
        ShadowToast.reset();
        fv.findViewById(R.id.btn_editname_submit).performClick();
        // With userID set to "0", the token request itself fails, and the same dialog must close
        // again.
        assertTrue(progress.isShowing());
        toast("连接失败，请重试");
        assertFalse(progress.isShowing());
    }

    @Test
    public void faceRouteTellsWhenTheTokenIsRefused() {
        String uid = TestServer.login("13911000008");
        Store.table("users").remove(Store.user(uid)); // the account is gone on the server's side
        RealRenZhengActivity rr = Robolectric.buildActivity(RealRenZhengActivity.class).setup().get();
        // With the user removed from the users table, the start button's token request is refused.
        // The dialog must close, and the connection toast must appear.
        rr.findViewById(R.id.btn_realrenzheng_start).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        toast("连接失败，请重试");
        assertFalse(progress.isShowing());
    }

    @Test
    public void personalFormUploadsPhotosSubmitsAndRegistersOwner() throws Exception {
        String uid = TestServer.login("13911000003");
        RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", 0).edit().putString("name", "").commit(); // as the mine tab caches it
        Intent in = new Intent().putExtra("type", 0).putExtra("name", "王五").putExtra("num", ID);
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, in).setup().get();
        // A blank 8x8 picture gives card recognition nothing to read. The dialog closes with a
        // toast, and the name field stays enabled for manual entry.
        Dialog recognising = photo(p, R.id.img_personal_camera);
        toast("识别失败，请重新识别或手动输入");
        assertFalse(recognising.isShowing());
        assertTrue(p.findViewById(R.id.et_personal_name).isEnabled());
        type(p, R.id.et_personal_name, "王五");
        type(p, R.id.et_personal_card, ID);
        // The three photos end up below as cardedFace, cardedBack and cardedHand, each a link on
        // the test server. Each is awaited so that submit sees all three uploaded.
        uploaded(photo(p, R.id.img_personal1));
        uploaded(photo(p, R.id.img_personal2));
        uploaded(photo(p, R.id.img_personal3));
        type(p, R.id.et_personal_phone, "13800138000");
        p.findViewById(R.id.tv_personal_ok).performClick();
        // Waits for the registeredOwners entry; the singleOwners record and the review code are
        // then read without further waiting.
        TestServer.waitFor(() -> Store.find("registeredOwners", "userId", uid) != null);

        JsonObject rec = Store.find("singleOwners", "userLoginId", uid);
        assertEquals("王五", rec.get("singleOwnerName").getAsString());
        assertEquals("13800138000", rec.get("ownerMobile").getAsString());
        for (String k : new String[]{"cardedFace", "cardedBack", "cardedHand"})
            assertTrue(rec.get(k).getAsString().startsWith(TestServer.url()));
        // 303 is the code while a personal submission awaits review.
        assertEquals("303", IdentityApi.code(uid));
        // The registered owner's userName is the login phone number, not the backup phone.
        assertEquals("13911000003", Store.find("registeredOwners", "userId", uid).get("userName").getAsString());
        // After submitting, the form is read-only: OK is hidden and the phone field disabled.
        assertEquals(View.GONE, p.findViewById(R.id.tv_personal_ok).getVisibility());
        assertFalse(p.findViewById(R.id.et_personal_phone).isEnabled());
        // The example link opens ExampleActivity, which must show both sample images.
        p.findViewById(R.id.tv_personal_example).performClick();
        Intent example = shadowOf(p).getNextStartedActivity();
        assertEquals(ExampleActivity.class.getName(), example.getComponent().getClassName());
        ExampleActivity e = Robolectric.buildActivity(ExampleActivity.class, example).setup().get();
        assertNotNull(((ImageView) e.findViewById(R.id.img_example_front)).getDrawable());
        assertNotNull(((ImageView) e.findViewById(R.id.img_example_back)).getDrawable());
    }

    /**
     * Covers a camera that answers with an Intent, and a gallery pick whose image can't be read.
     * The form still submits with only the first photo uploaded.
     */
    @Test
    public void personalFormTakesACameraPhotoReturnedWithAnIntent() throws Exception {
        String uid = TestServer.login("13911000007");
        Intent in = new Intent().putExtra("type", 0).putExtra("name", "王五").putExtra("num", ID);
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, in).setup().get();
        uploaded(photo(p, R.id.img_personal1, new Intent()));
        // tv_personal1 becomes visible once the first photo is uploaded.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_personal1).getVisibility());
        p.findViewById(R.id.img_personal2).performClick();
        // The bottom row of the picker starts an image pick, answered here with a content URI that
        // has no data behind it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_bottom).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1"))); // a picture it can't read
        Dialog reading = ShadowDialog.getLatestDialog();
        // Reading that URI fails; the reading dialog must close with this toast.
        toast("图片读取失败");
        assertFalse(reading.isShowing());
        type(p, R.id.et_personal_phone, "13800138000");
        p.findViewById(R.id.tv_personal_ok).performClick();
        TestServer.waitFor(() -> Store.find("singleOwners", "userLoginId", uid) != null);
        assertTrue(Store.find("singleOwners", "userLoginId", uid).get("cardedFace").getAsString().startsWith(TestServer.url()));
    }

    /**
     * Each case sets only the backup phone and presses OK; the table pairs an input with its
     * expected toast. The four phone cases (empty, 7 digits, not starting with 1, equal to the
     * login number) fail before the ID is looked at. A valid phone then reaches the ID check,
     * which rejects the variant passed in num.
     */
    @Test
    public void personalFormChecksBackupPhoneAndIdNumber() {
        String uid = TestServer.login("13911000004");
        Intent in = new Intent().putExtra("type", 0).putExtra("name", "赵六").putExtra("num", "110105194912310021");
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, in).setup().get();
        String[][] cases = {{"", "备用电话不能为空"}, {"1391100", "请填写正确的备用电话"}, {"23800138000", "请填写正确的备用电话"},
                {"13911000004", "备用电话不能与登录用户相同"}, {"13800138000", "身份证无效，不是合法的身份证号码"}};
        for (String[] c : cases) {
            type(p, R.id.et_personal_phone, c[0]);
            p.findViewById(R.id.tv_personal_ok).performClick();
            // The input doubles as the assertion message, naming the failing case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No case submitted: OK is still visible and no singleOwners record exists.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_personal_ok).getVisibility());
        assertNull(Store.find("singleOwners", "userLoginId", uid));
    }

    /**
     * Follows one personal record through pending, rejected and approved. Each state reopens the
     * form through open("1"), whose code extra (0, 2, 1) decides what is editable and whether OK
     * shows.
     */
    @Test
    public void personalReviewStatesSetTheFormModeAndRejectedResubmits() throws Exception {
        String uid = TestServer.login("13911000005");
        String json = "{\"singleOwnerName\":\"孙七\",\"ownerMobile\":\"13800138000\",\"peopleCard\":\"" + ID + "\"}";
        // The record is created on the server; the JSON is URL-encoded because it travels in a
        // form body.
        TestServer.post("basecommodity/createbasesingleownerandcardvo", "jsonStr=" + URLEncoder.encode(json, "UTF-8") + "&userLoginId=" + uid);

        Intent review = open("1");
        assertEquals(0, review.getIntExtra("code", -1));
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, review).setup().get();
        assertEquals("孙七", text(p, R.id.et_personal_name));
        // Pending (code 0): fields are filled from the record and the form is read-only.
        assertEquals(View.GONE, p.findViewById(R.id.tv_personal_ok).getVisibility());
        assertFalse(p.findViewById(R.id.et_personal_phone).isEnabled());

        review(uid, "0");
        assertEquals("305", IdentityApi.code(uid));
        Intent rejected = open("1");
        // Rejected (code 2): OK is visible and the phone is editable, while the name stays locked.
        assertEquals(2, rejected.getIntExtra("code", -1));
        p = Robolectric.buildActivity(PersonalActivity.class, rejected).setup().get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_personal_ok).getVisibility());
        assertFalse(p.findViewById(R.id.et_personal_name).isEnabled());
        assertTrue(p.findViewById(R.id.et_personal_phone).isEnabled());
        type(p, R.id.et_personal_phone, "13800138001");
        p.findViewById(R.id.tv_personal_ok).performClick();
        // Resubmitting returns the code to 303 and replaces the stored ownerMobile.
        TestServer.waitFor(() -> "303".equals(IdentityApi.code(uid)));
        assertEquals("13800138001", Store.find("singleOwners", "userLoginId", uid).get("ownerMobile").getAsString());

        review(uid, "1");
        Intent approved = open("1");
        // Approved (code 1): the latest phone shows and the form is read-only again.
        assertEquals(1, approved.getIntExtra("code", -1));
        p = Robolectric.buildActivity(PersonalActivity.class, approved).setup().get();
        assertEquals("13800138001", text(p, R.id.et_personal_phone));
        assertEquals(View.GONE, p.findViewById(R.id.tv_personal_ok).getVisibility());
        assertFalse(p.findViewById(R.id.et_personal_card).isEnabled());
    }

    /**
     * The same submit, reject and resubmit cycle for a company, whose pending code is 304.
     */
    @Test
    public void companyFormSubmitsWithPhotosAndResubmitsAfterRejection() throws Exception {
        String uid = TestServer.login("13911000006");
        CompanyActivity c = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        // Recognition of the blank licence photo fails. uploaded waits for its dialog before the
        // failure toast is checked.
        uploaded(photo(c, R.id.img_company_camera));
        toast("识别失败,请重新上传或者手动输入");
        type(c, R.id.et_company_name, "某某物流有限公司");
        type(c, R.id.et_company_phone, "13800138002");
        type(c, R.id.et_company_address, "北京市朝阳区某路1号");
        type(c, R.id.et_company_card, "91110105MA00ABCD1X");
        uploaded(photo(c, R.id.llayout_company_comopany1));
        // The second photo comes from a camera that returns an Intent.
        uploaded(photo(c, R.id.llayout_company_comopany2, new Intent()));
        // The company form's submit button uses the tv_personal_ok id.
        c.findViewById(R.id.tv_personal_ok).performClick();
        TestServer.waitFor(() -> Store.find("enterpriseOwners", "userLoginId", uid) != null);
        JsonObject rec = Store.find("enterpriseOwners", "userLoginId", uid);
        assertEquals("某某物流有限公司", rec.get("enterpriseOwnerName").getAsString());
        assertEquals("91110105MA00ABCD1X", rec.get("enterpriseNumber").getAsString());
        assertTrue(rec.get("businessLicense").getAsString().startsWith(TestServer.url()));
        assertTrue(rec.get("businessDoor").getAsString().startsWith(TestServer.url()));
        assertEquals("304", IdentityApi.code(uid));

        review(uid, "0");
        Intent rejected = open("2");
        assertEquals(2, rejected.getIntExtra("code", -1));
        c = Robolectric.buildActivity(CompanyActivity.class, rejected).setup().get();
        assertEquals("北京市朝阳区某路1号", text(c, R.id.et_company_address));
        type(c, R.id.et_company_phone, "13800138003");
        c.findViewById(R.id.tv_personal_ok).performClick();
        TestServer.waitFor(() -> "304".equals(IdentityApi.code(uid)));
        // rec was fetched before the rejection and is read again here. The check therefore relies
        // on the resubmit changing that same stored object.
        assertEquals("13800138003", rec.get("enterpriseMobile").getAsString());
        review(uid, "1");
        assertEquals(1, open("2").getIntExtra("code", -1));
    }

    /**
     * Needs no login. Resubmit goes back to RealRenZhengActivity; give up opens MainActivity with
     * grabid 2 and finishes the page.
     */
    @Test
    public void failurePageResubmitsOrGivesUp() {
        RealNameActivity r = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        r.findViewById(R.id.btn_realname_resubmit).performClick();
        assertEquals(RealRenZhengActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        r = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        r.findViewById(R.id.btn_realname_giveup).performClick();
        Intent main = shadowOf(r).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // grabid 2 selects page 3 of the main pager, as MainTest shows.
        assertEquals(2, main.getIntExtra("grabid", 0));
        assertTrue(r.isFinishing());
    }
}
