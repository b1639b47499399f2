/*
 * Builds a Baidu map in two passes that share one LatLngBounds builder. In onCreate it places the
 * start and end markers from the first two intent points and fits the camera to them. It then asks
 * the application-wide trace client for the listed entities. When that answer arrives, the
 * callback adds one marker per returned entity, widens the same builder and fits the camera again.
 * The activity's own lifecycle methods pass their calls on to the MapView.
 */
package com.evmerex.huozhu.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.FilterCondition;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.CoordType;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

import java.util.ArrayList;

/**
 * Map of one goods' loading (Z) and unloading (X) points with the latest trace position of each
 * car in the chosen section. Extras: "listPosition" (Z, X) and "listentityName" (licence plates).
 */
public class CarLBS2Activity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap baiduMap;
    private ArrayList<LatLng> listPosition;
    private ArrayList<String> listentityName;
    /**
     * Shared by onCreate and the entity callback and never reset, so the second fit covers the
     * start, the end and every car point together.
     */
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();
    int tag = 1;
    /**
     * Sent as the service id of the entity query. The value is fixed here and not read from
     * anywhere else.
     */
    long serviceId = 146770;
    LBSTraceClient mTraceClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlbs2);
        // At least two points are required, because index 0 and index 1 are read without a size
        // check below. A null or shorter list throws before any map work is done.
        listPosition = getIntent().getParcelableArrayListExtra("listPosition");
        listentityName = getIntent().getStringArrayListExtra("listentityName");
        mMapView = (MapView) findViewById(R.id.bmapView_carlbs2);
        mMapView.onCreate(this, savedInstanceState);
        baiduMap = mMapView.getMap();
        // The trace client comes from the application, so this screen uses the same instance as
        // other code instead of creating its own.
        mTraceClient = MyApplication.getLbsTrace();

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_carlbs2);
        titleUtil.changeTitle(titleLayout, this, "车辆位置", null, 2, 2, 0);

        // 装货地、卸货地
        BitmapDescriptor bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        BitmapDescriptor bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
        // zIndex 9 is set only on the start and end markers; the car markers added later get no
        // zIndex.
        baiduMap.addOverlay(new MarkerOptions().position(listPosition.get(0)).icon(bmStart).zIndex(9));
        baiduMap.addOverlay(new MarkerOptions().position(listPosition.get(1)).icon(bmEnd).zIndex(9));
        builder.include(listPosition.get(0));
        builder.include(listPosition.get(1));
        // This first fit covers only the two endpoints, so the map has a sensible view even if the
        // query fails or returns nothing.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

        // A null or empty name list skips the network query and shows the same toast as an answer
        // with a total of zero.
        if (listentityName == null || listentityName.size() == 0) {
            Toast.makeText(this, "司机没有上传位置!", Toast.LENGTH_SHORT).show();
        } else {
            FilterCondition filterCondition = new FilterCondition();
            filterCondition.setEntityNames(listentityName);
            // Asks for page 1 with up to 1000 entities, in bd09ll coordinates to match the map's
            // markers. Entities beyond the first 1000 would not be drawn.
            EntityListRequest entityListRequest = new EntityListRequest(tag, serviceId, filterCondition, CoordType.bd09ll, 1, 1000);
            mTraceClient.queryEntityList(entityListRequest, entityListener);
        }
    }

    OnEntityListener entityListener = new OnEntityListener() {
        // 查询车辆最新位置
        @Override
        public void onEntityListCallback(EntityListResponse entityListResponse) {
            System.out.println("entityListResponse = " + entityListResponse);
            // A total of zero shows the toast instead; entities named in the filter that are
            // missing from the answer simply get no marker.
            if (entityListResponse.getTotal() != 0) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei);
                // One bitmap is shared by all car markers, and each returned entity adds one point
                // to the builder.
                for (int i = 0; i < entityListResponse.getEntities().size(); i++) {
                    LatLng latLng = new LatLng(entityListResponse.getEntities().get(i).getLatestLocation().getLocation().getLatitude(),
                            entityListResponse.getEntities().get(i).getLatestLocation().getLocation().getLongitude());
                    OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
                    baiduMap.addOverlay(option);
                    builder.include(latLng);
                }
                // The camera is refitted only after all car points are included, so it moves once
                // per answer.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            } else {
                Toast.makeText(CarLBS2Activity.this, "司机没有上传位置!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        baiduMap.clear();
    }
}
