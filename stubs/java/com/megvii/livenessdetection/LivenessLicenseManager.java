// Stand-in for the Megvii liveness licence manager: holds the licence the licence server granted (none here).
package com.megvii.livenessdetection;

import android.content.Context;
import android.content.SharedPreferences;

public class LivenessLicenseManager {
    private final SharedPreferences prefs;

    public LivenessLicenseManager(Context context) {
        prefs = context.getSharedPreferences("megvii_licence", Context.MODE_PRIVATE);
    }

    /** The cached licence's expiry (ms since epoch) while it lasts, else 0. */
    public long checkCachedLicense() {
        long expiry = prefs.getLong("expiry", 0);
        return expiry > System.currentTimeMillis() ? expiry : 0;
    }

    public void setLicense(long expiry) {
        prefs.edit().putLong("expiry", expiry).commit();
    }
}
