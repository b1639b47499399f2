// Stand-in for the Baidu trace (Yingyan) SDK's LBSTraceClient: track points the drivers' side uploads, kept in memory, queried by entity and time.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final Map<String, List<TrackPoint>> TRACKS = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context and starts no service; each query here reads the in-memory tracks that
     * addPoint fills, where the SDK asks Baidu's trace service over the network.
     */
    public LBSTraceClient(Context context) {
    }

    /** The drivers' side: one point of the entity's track, at locTime seconds. */
    public static synchronized void addPoint(String entityName, double latitude, double longitude, long locTime) {
        if (!TRACKS.containsKey(entityName)) {
            TRACKS.put(entityName, new ArrayList<TrackPoint>());
        }
        TRACKS.get(entityName).add(new TrackPoint(new LatLng(latitude, longitude), locTime));
    }

    private static final Comparator<TrackPoint> BY_TIME = new Comparator<TrackPoint>() {
        @Override
        public int compare(TrackPoint a, TrackPoint b) {
            return Long.compare(a.getLocTime(), b.getLocTime());
        }
    };

    /**
     * Filters by entity and time on the device, so an entity with no points gets an empty list
     * here rather than a reply from the service.
     */
    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        List<TrackPoint> points = new ArrayList<>();
        synchronized (LBSTraceClient.class) {
            List<TrackPoint> track = TRACKS.get(request.getEntityName());
            if (track != null) {
                for (TrackPoint p : track) {
                    if (p.getLocTime() >= request.getStartTime() && p.getLocTime() <= request.getEndTime()) {
                        points.add(p);
                    }
                }
            }
        }
        Collections.sort(points, BY_TIME);
        final HistoryTrackResponse response = new HistoryTrackResponse(points);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    public void queryEntityList(EntityListRequest request, final OnEntityListener listener) {
        List<EntityInfo> all = new ArrayList<>();
        synchronized (LBSTraceClient.class) {
            List<String> names = request.getFilterCondition() != null ? request.getFilterCondition().getEntityNames() : null;
            for (Map.Entry<String, List<TrackPoint>> e : TRACKS.entrySet()) {
                if (names == null || names.isEmpty() || names.contains(e.getKey())) {
                    TrackPoint latest = Collections.max(e.getValue(), BY_TIME);
                    all.add(new EntityInfo(e.getKey(), new TraceLocation(latest.getLocation(), latest.getLocTime())));
                }
            }
        }
        int from = Math.min(all.size(), (request.getPageIndex() - 1) * request.getPageSize());
        final EntityListResponse response = new EntityListResponse(all.size(),
                new ArrayList<>(all.subList(from, Math.min(all.size(), from + request.getPageSize()))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEntityListCallback(response);
            }
        });
    }
}
