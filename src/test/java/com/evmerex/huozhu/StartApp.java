/*
 * Walks the app from its launch intent through the same screens a user meets, and writes a PNG of
 * each screen into target/screens, numbered in the order they were reached. start() opens each
 * activity through open(), which builds the activity from the intent's component name, idles the
 * main looper and saves the decor view. save() draws any view into an ARGB_8888 bitmap and uses
 * the counter n to name the file. The walk goes from the start screen to login, which shows a
 * first-run consent dialog. It then enters a phone number and the SMS code read back from
 * backend.Server.smsCodes, and ends on the main activity and each of its tabs after the first.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Starts the app as Android would (Robolectric is the host): start → consent → login by SMS code → main tabs; a PNG per screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Count of screenshots saved so far. save() pre-increments it, so the first file is
     * 1-start.png and the file numbers give the order of the walk.
     */
    private int n;

    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement on " + TestServer.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evmerex.huozhu");
        Activity start = open(launch, "start");
        // Runs main-looper work that falls due within the next 1600 ms, so anything the start
        // screen posted with a delay before starting the next screen gets to run.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        Activity login = open(next(start), "login");

        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("Screen: first-run consent dialog");
        save(consent.getWindow().getDecorView(), "consent");
        ((CheckBox) consent.findViewById(R.id.checkFlag)).setChecked(true);
        consent.findViewById(R.id.tv_ok).performClick();

        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(phone);
        login.findViewById(R.id.tv_login_identify).performClick();
        // The SMS request runs on the app's network queue, not on this thread. waitFor idles the
        // looper until the backend has stored a code for this phone, and that code is then typed
        // in as a user would.
        TestServer.waitFor(() -> backend.Server.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(backend.Server.smsCodes.get(phone));
        System.out.println("Screen: LoginActivity with the SMS code");
        save(login.getWindow().getDecorView(), "login-filled");
        login.findViewById(R.id.tv_login_ok).performClick();

        Activity main = open(next(login), "main");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
        // Starts at 1 because the first tab is the one already showing when the main screen opens,
        // and it was saved as main. File names use i + 1, so the second tab becomes main-tab2.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("Screen: MainActivity, tab " + ((RadioButton) tabs.getChildAt(i)).getText());
            save(main.getWindow().getDecorView(), "main-tab" + (i + 1));
        }
    }

    private Activity open(Intent intent, String name) throws Exception {
        // The intents name their target only by class name, so the class is loaded by reflection.
        // asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + c.getSimpleName());
        save(a.getWindow().getDecorView(), name);
        return a;
    }

    private void save(View v, String name) throws Exception {
        // The bitmap takes the view's laid-out size. A view not yet laid out has width or height
        // 0, and createBitmap would throw on it.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + (++n) + "-" + name + ".png");
        // Creates target/screens on the first save. On later saves the folder exists and nothing
        // is done.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + f);
    }
}
