// Stand-in for the Baidu map SDK's map views: a plain FrameLayout that draws no map; it holds the BaiduMap and the shown info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

abstract class MapViewBase extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    MapViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("baidumap_target")) {
            LatLng target = savedInstanceState.getParcelable("baidumap_target");
            map.status = new MapStatus(target, savedInstanceState.getFloat("baidumap_zoom"));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("baidumap_target", map.status.target);
        outState.putFloat("baidumap_zoom", map.status.zoom);
    }

    // Nothing is rendered, so there is no drawing to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
