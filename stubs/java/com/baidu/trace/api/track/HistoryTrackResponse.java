// Stand-in for the Baidu trace SDK's HistoryTrackResponse.
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse {
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public int getTotal() {
        return trackPoints.size();
    }
}
