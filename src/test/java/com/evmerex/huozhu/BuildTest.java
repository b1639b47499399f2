/*
 * Checks that a POST sent through VolleyRequestUtil to a port with no listener reaches the
 * listener's onMyError and never onMySuccess. post() clears both holders, sends the request and
 * blocks until one of them is filled; requests still pending are cancelled after each test.
 */
package com.evmerex.huozhu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** A request through VolleyRequestUtil to a host that does not answer arrives in onMyError. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    private Activity activity;
    /**
     * One-element arrays let the anonymous listener, which can only capture effectively final
     * variables, hand back the reply or the error.
     */
    private final String[] result = new String[1];
    private final VolleyError[] error = new VolleyError[1];

    @Before
    public void server() {
        TestServer.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noLateReplies() {
        TestServer.cancelRequests();
    }

    private void post(String url, Map<String, String> params) {
        // Cleared first, so the wait below cannot be satisfied by a value left from an earlier
        // call.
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
    public void unreachableHostArrivesInOnMyError() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; closing the socket at once leaves that port
        // with no listener, so the request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        post("http://127.0.0.1:" + port + "/my-wuliu-web/baseuserlogin/login", new HashMap<String, String>());
        assertNull(result[0]);
        assertNotNull(error[0]);
    }
}
