// Stand-in for the cheshouye violation SDK's service: takes the app id and key the client queries with.
package com.cheshouye.api.client;

import android.app.IntentService;
import android.content.Intent;

public class WeizhangIntentService extends IntentService {
    public WeizhangIntentService() {
        super("WeizhangIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        WeizhangClient.appId = intent.getIntExtra("appId", 0);
        WeizhangClient.appKey = intent.getStringExtra("appKey");
    }
}
