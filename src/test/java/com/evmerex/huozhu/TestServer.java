package com.evmerex.huozhu;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The backend replacement started in-process once per JVM; Constants read huozhu.stubs at class init. */
public class TestServer {
    private static String url;

    public static synchronized String url() {
        if (url == null) {
            url = "http://127.0.0.1:" + backend.Server.start(0).port();
            System.setProperty("huozhu.stubs", url);
        }
        return url;
    }

    public static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }
}
