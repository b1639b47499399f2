// Stand-in for the Baidu radar SDK's RadarNearbyResult: one page of nearby users.
package com.baidu.mapapi.radar;

import java.util.ArrayList;
import java.util.List;

public class RadarNearbyResult {
    public List<RadarNearbyInfo> infoList = new ArrayList<>();
}
