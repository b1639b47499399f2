// Stand-in for the Baidu radar SDK's RadarSearchManager: positions the drivers' side uploads, kept in memory, searched by distance.
package com.baidu.mapapi.radar;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RadarSearchManager {
    private static final RadarSearchManager INSTANCE = new RadarSearchManager();
    private static final Map<String, RadarNearbyInfo> UPLOADS = new LinkedHashMap<>();
    private final List<RadarSearchListener> listeners = new ArrayList<>();
    private String userID = Build.SERIAL;

    public static RadarSearchManager getInstance() {
        return INSTANCE;
    }

    /** The drivers' side: the user's latest position and comments, replacing the earlier ones. */
    public static synchronized void uploadInfo(String userID, String comments, LatLng pt) {
        // Tells no listener, unlike the SDK's upload, which answers through onGetUploadState.
        RadarNearbyInfo info = new RadarNearbyInfo();
        info.userID = userID;
        info.comments = comments;
        info.pt = pt;
        info.timeStamp = new Date();
        UPLOADS.remove(userID);
        UPLOADS.put(userID, info);
    }

    public void addNearbyInfoListener(RadarSearchListener listener) {
        listeners.add(listener);
    }

    /** null means this device. */
    public void setUserID(String id) {
        userID = id != null ? id : Build.SERIAL;
    }

    /**
     * Searches the in-memory uploads on the device and posts the page to the listeners on the main
     * looper, where the SDK sends the request to Baidu's radar service; so here an answer always
     * comes back and true is always returned.
     */
    public boolean nearbyInfoRequest(final RadarNearbySearchOption option) {
        final RadarNearbyResult result = new RadarNearbyResult();
        List<RadarNearbyInfo> found = new ArrayList<>();
        synchronized (RadarSearchManager.class) {
            List<RadarNearbyInfo> newestFirst = new ArrayList<>(UPLOADS.values());
            Collections.reverse(newestFirst);
            for (RadarNearbyInfo up : newestFirst) {
                int d = (int) Math.round(distance(option.centerPt, up.pt));
                if (d <= option.radius && !up.userID.equals(userID)) {
                    RadarNearbyInfo info = new RadarNearbyInfo();
                    info.userID = up.userID;
                    info.comments = up.comments;
                    info.pt = up.pt;
                    info.timeStamp = up.timeStamp;
                    info.distance = d;
                    found.add(info);
                }
            }
        }
        Collections.sort(found, new Comparator<RadarNearbyInfo>() {
            @Override
            public int compare(RadarNearbyInfo a, RadarNearbyInfo b) {
                return option.sortType == RadarNearbySearchSortType.time_from_recent_to_past
                        ? b.timeStamp.compareTo(a.timeStamp) : Integer.compare(a.distance, b.distance);
            }
        });
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        result.infoList.addAll(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        final RadarSearchError error = result.infoList.isEmpty() ? RadarSearchError.RADAR_NO_RESULT : RadarSearchError.RADAR_NO_ERROR;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (RadarSearchListener l : new ArrayList<>(listeners)) {
                    l.onGetNearbyInfoList(result, error);
                }
            }
        });
        return true;
    }

    /**
     * Haversine distance in metres on a sphere of radius 6371 km, worked out on the device,
     * whereas the SDK's distances arrive in the service's answer.
     */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
