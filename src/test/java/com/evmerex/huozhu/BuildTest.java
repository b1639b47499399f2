package com.evmerex.huozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.Location;
import com.evmerex.huozhu.Model.Login;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** Requests through VolleyRequestUtil to the replacement (or to nothing), replies parsed through JsonParser. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    private Activity activity;
    private final String[] result = new String[1];
    private final VolleyError[] error = new VolleyError[1];

    @Before
    public void server() {
        TestServer.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void post(String url, Map<String, String> params) {
        result[0] = null;
        error[0] = null;
        VolleyRequestUtil.RequestPost(activity, url, "build", params, new VolleyListenerInterface(activity,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onMyError(VolleyError e) {
                error[0] = e;
            }
        });
        TestServer.waitFor(() -> result[0] != null || error[0] != null);
    }

    @Test
    public void repliesArriveInOnMySuccessAndParseIntoModels() {
        TestServer.post("baseuserlogin/sendloginSMS", "tel=13902000001");
        Map<String, String> p = new HashMap<>();
        p.put("phone", "13902000001");
        p.put("code", backend.Server.smsCodes.get("13902000001"));
        post(Constants.Urllogin, p);
        assertNull(error[0]);
        Login login = JsonParser.parserLogin(result[0]);
        assertEquals(200, login.getCode());
        assertEquals("13902000001", login.getData().getAccountPhone());
        assertNotNull(login.getData().getUserLoginId());

        p.clear();
        p.put("code", "110000");
        post(Constants.UrlfindCityByCode, p);
        Location location = JsonParser.parserLocation(result[0]);
        assertEquals("东城区", location.getData().get(0).getName());
        assertEquals("110101", location.getData().get(0).getCode());
    }

    @Test
    public void unreachableHostArrivesInOnMyError() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        post("http://127.0.0.1:" + port + "/my-wuliu-web/baseuserlogin/login", new HashMap<String, String>());
        assertNull(result[0]);
        assertNotNull(error[0]);
    }
}
