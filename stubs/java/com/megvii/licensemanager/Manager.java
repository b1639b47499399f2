// Stand-in for the Megvii licence manager: asks the licence server for a licence; that server always refuses.
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<LivenessLicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager manager) {
        managers.add(manager);
    }

    public void takeLicenseFromNetwork(String uuid) {
        for (LivenessLicenseManager manager : managers) {
            Log.w("Manager", "licence server refused device " + uuid);
            manager.setLicense(0);
        }
    }
}
