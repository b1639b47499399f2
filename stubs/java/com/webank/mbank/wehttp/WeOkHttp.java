// Stand-in for the Webank wehttp client: hands its requests on to OkHttp.
package com.webank.mbank.wehttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WeOkHttp {
    private final Config config = new Config();
    private OkHttpClient client;

    public class Config {
        private long connectTimeout = 10, readTimeout = 10, writeTimeout = 10;
        WeLog.Level logLevel = WeLog.Level.NONE;

        /** Seconds. */
        public Config timeout(long connect, long read, long write) {
            connectTimeout = connect;
            readTimeout = read;
            writeTimeout = write;
            client = null;
            return this;
        }

        public Config log(WeLog.Level level) {
            logLevel = level;
            return this;
        }
    }

    public Config config() {
        return config;
    }

    public WeReq post(String url) {
        return new WeReq(this, "POST", url);
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
