// Stand-in for the Baidu radar SDK's RadarNearbySearchSortType.
package com.baidu.mapapi.radar;

public enum RadarNearbySearchSortType {
    distance_from_near_to_far, time_from_recent_to_past
}
