// Stand-in for the Baidu radar SDK's RadarNearbyInfo: one user found near the centre.
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

import java.util.Date;

public class RadarNearbyInfo {
    public String userID;
    public String comments;
    public LatLng pt;
    public int distance;
    public Date timeStamp;
}
