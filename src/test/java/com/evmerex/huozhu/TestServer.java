package com.evmerex.huozhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.evmerex.huozhu.Ui.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The backend replacement started in-process once per JVM; Constants read huozhu.stubs at class init. */
public class TestServer {
    private static String url;
    private static ProxySelector direct;
    private static HttpServer broken;

    public static synchronized String url() {
        if (url == null) {
            url = "http://127.0.0.1:" + backend.Server.start(0).port();
            System.setProperty("huozhu.stubs", url);
        }
        return url;
    }

    public static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 30 s");
    }

    /** Cancels the screens' requests still under way, so that no late reply reaches the views of the next test; ends a down(). */
    public static void cancelRequests() {
        if (MyApplication.getHttpQueue() != null) MyApplication.getHttpQueue().cancelAll(r -> true);
        up();
    }

    /** Waits until every request the app has made is answered and its reply or error handed to the screen. */
    public static void settle() {
        Set<?> under = ReflectionHelpers.getField(MyApplication.getHttpQueue(), "mCurrentRequests");
        waitFor(() -> {
            synchronized (under) {
                return under.isEmpty();
            }
        });
    }

    /** The connection stalls: the screens' requests wait until lose() ends them. */
    public static void stall() {
        MyApplication.getHttpQueue().stop();
    }

    /** The waiting requests with the tag fail as on a lost connection; then the connection is back. */
    public static void lose(String tag) {
        List<Request<?>> lost = new ArrayList<>();
        MyApplication.getHttpQueue().cancelAll(r -> tag.equals(r.getTag()) && lost.add(r));
        if (lost.isEmpty()) throw new AssertionError("no request " + tag + " waiting");
        for (Request<?> r : lost) r.deliverError(new NoConnectionError());
        MyApplication.getHttpQueue().start();
    }

    /** The next screen the activity started, once it has started one. */
    public static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the view with the id in an activity, a dialog or a view. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The whole list is laid out and a scroll settles on it, so the screen sees its last row reached. */
    public static void scrollToEnd(ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 480, lv.getMeasuredHeight());
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list down: the SwipeRefreshLayout's listener runs. */
    public static void pullToRefresh(View swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** The system's permission screen, started by the activity's request, answers "allow"; returns the permissions asked. */
    public static String[] allow(Activity a, Intent ask) {
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        String[] perms = ask.getStringArrayExtra(names);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(names, perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[perms.length])); // 0: PERMISSION_GRANTED
        return perms;
    }

    /** Until up(), requests whose address contains part fail as on a broken network: they reach a proxy that answers 503. */
    public static void down(String part) {
        try {
            broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        broken.start();
        direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.toString().contains(part) ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, broken.getAddress())) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    public static void up() {
        if (broken == null) return;
        ProxySelector.setDefault(direct);
        broken.stop(0);
        broken = null;
    }

    /** Posts a form to the replacement as another party would (the driver's or reviewer's side); returns the reply's JSON. */
    public static JsonObject post(String path, String form) {
        return JsonParser.parseString(body(send(path, form))).getAsJsonObject();
    }

    /** Logs the phone in through the replacement as LoginActivity does and keeps the login in the app's preferences. */
    public static String login(String phone) {
        post("baseuserlogin/sendloginSMS", "tel=" + phone);
        HttpURLConnection c = send("baseuserlogin/login", "phone=" + phone + "&code=" + backend.Server.smsCodes.get(phone));
        String userId = JsonParser.parseString(body(c)).getAsJsonObject().getAsJsonObject("data").get("userLoginId").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("lhwh.login", 0).edit().putString("userID", userId)
                .putString("phone", phone).putString("cookies", c.getHeaderField("Set-Cookie").split(";")[0])
                .putBoolean("FIRST_APP", false).commit();
        return userId;
    }

    /** Submits a personal verification for the user as PersonalActivity posts it, and the reviewer approves it (check: 301). */
    public static void verify(String userId) {
        try {
            String json = "{\"singleOwnerName\":\"张三\",\"ownerMobile\":\"13800138000\",\"peopleCard\":\"11010519491231002X\"}";
            post("basecommodity/createbasesingleownerandcardvo", "jsonStr=" + java.net.URLEncoder.encode(json, "UTF-8") + "&userLoginId=" + userId);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        post("platform/review", "userID=" + userId + "&pass=1");
    }

    private static HttpURLConnection send(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + backend.Server.BASE + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return c;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String body(HttpURLConnection c) {
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
