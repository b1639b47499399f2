// Stand-in for the Baidu trace SDK's TraceLocation: an entity's position at a time (seconds).
package com.baidu.trace.model;

public class TraceLocation {
    private final LatLng location;
    private final long locTime;

    public TraceLocation(LatLng location, long locTime) {
        this.location = location;
        this.locTime = locTime;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    @Override
    public String toString() {
        return "TraceLocation [latitude=" + location.latitude + ", longitude=" + location.longitude + ", locTime=" + locTime + "]";
    }
}
