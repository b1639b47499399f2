/*
 * Checks the app's start path against the in-process backend. The first test starts StartActivity
 * and expects LoginActivity. It accepts the consent dialog, logs in with the SMS code the backend
 * recorded, and checks what login stores in the lhwh.login preferences. With those values stored,
 * a second StartActivity must go straight to MainActivity. The second test checks login's own
 * phone-number checks, and that a wrong code leads to no new screen.
 */
package com.evmerex.huozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evmerex.huozhu.Ui.LoginActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The start path: edition check, first start to login, login by SMS code, main screen; then a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Before
    public void server() {
        // Starts the backend once per JVM and sets huozhu.stubs before any screen reads its
        // address.
        TestServer.url();
    }

    @After
    public void noLateReplies() {
        // Drops requests still queued from this test, so their replies cannot reach views built by
        // the next test. It also undoes any down().
        TestServer.cancelRequests();
    }

    /**
     * Runs posted work due within 1.6 s, then polls with the looper idling until the start screen
     * has started an activity. It pops that intent, so a later check sees only newer starts.
     */
    static Intent startNext(Activity start) {
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        final Activity a = start;
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstStartLogsInThenSecondStartGoesToMain() {
        // On a first run there is no stored login, so StartActivity must hand on to LoginActivity.
        Intent next = startNext(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        ((CheckBox) consent.findViewById(R.id.checkFlag)).setChecked(true);
        consent.findViewById(R.id.tv_ok).performClick();
        SharedPreferences sp = login.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        // Accepting the consent must store FIRST_APP as false. The default true passed to
        // getBoolean makes a missing key fail this check too.
        assertEquals(false, sp.getBoolean("FIRST_APP", true));

        ((EditText) login.findViewById(R.id.et_login_tel)).setText("13800000001");
        login.findViewById(R.id.tv_login_identify).performClick();
        TestServer.waitFor(() -> backend.Server.smsCodes.containsKey("13800000001"));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(backend.Server.smsCodes.get("13800000001"));
        login.findViewById(R.id.tv_login_ok).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the user id, the phone and a cookie. The second start below is
        // made with these values present.
        assertNotNull(sp.getString("userID", null));
        assertEquals("13800000001", sp.getString("phone", null));
        assertNotNull(sp.getString("cookies", null));
        // the SMS countdown thread runs on for a minute: its texts must not lay out a window in a later test's set-up
        login.getWindowManager().removeViewImmediate(login.getWindow().getDecorView());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.radiogroup)).getChildCount());

        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains every start MainActivity made, so the peek in startNext is not
        // satisfied by one of those.
        next = startNext(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyOrMalformedPhoneAndWrongCode() {
        // Marks the first run as done, so this LoginActivity is built without the first-run
        // consent step.
        RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", Context.MODE_PRIVATE).edit().putBoolean("FIRST_APP", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_ok).performClick();
        // Toast texts are compared exactly, so any change to the app's wording fails these checks.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_tel)).setText("2380000");
        login.findViewById(R.id.tv_login_ok).performClick();
        // The toast is read right after the click, with no wait, so the short number is expected
        // to be rejected without a network reply.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_tel)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("000000");
        login.findViewById(R.id.tv_login_ok).performClick();
        // A wrong code is checked by the backend, so the test waits for a toast other than the
        // earlier one as the sign that the reply was handled. Once it arrives, no activity may
        // have been started.
        TestServer.waitFor(() -> !"请输入正确的手机号！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }
}
