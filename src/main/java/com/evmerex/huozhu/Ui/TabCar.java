/*
 * Shows a Baidu map centred on the device's location, with markers for nearby users found by radar
 * search. onCreateView builds the location client and its listener once, and onActivityCreated
 * binds the views, turns on the my-location layer, checks location permission and wires the
 * listeners. Once permission is held, initMap starts the client and registers this fragment for
 * radar results. Each location fix updates the location dot and the stored coordinates and sends a
 * radar search; zoom changes send it again with a wider radius. Results replace every marker on
 * the map, and tapping a marker opens an info window that leads to the driver's details.
 */
package com.evmerex.huozhu.Ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarNearbySearchSortType;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.DensityUtil;
import com.umeng.analytics.MobclickAgent;

public class TabCar extends Fragment implements RadarSearchListener {
    /**
     * Its lifecycle calls onResume, onPause and onDestroy are forwarded from this fragment's
     * matching callbacks, which the map view needs.
     */
    TextureMapView mMapView = null;//地图
    private boolean isInit = true;
    private View rootView;//缓存Fragment view
    private InfoWindow mInfoWindow;
    BaiduMap mBaiduMap = null;
    /**
     * Created once with the cached view. It delivers fixes to MyLocationListener after initMap
     * starts it and is stopped in onDestroy.
     */
    public LocationClient locationClient = null;
    private TextView tvFindCar;
    /**
     * When true, the next location fix also moves the camera to that point at zoom 16. The
     * location button sets it back to true.
     */
    boolean isFirstLoc = true;
    /**
     * Latitude and Longitude stay null until the first fix and are passed to FindCarActivity as
     * extras.
     */
    private Double Latitude;
    private Double Longitude;//找车
    /**
     * Centre point for every radar search, including those sent after zoom changes. It is replaced
     * on each location fix.
     */
    private LatLng pt;
    private RelativeLayout rlayoutLocation;
    /**
     * Indexed by integer zoom level minus one, so zoom levels 1 to 21 map to indices 0 to 20. Each
     * entry times 100 is a radius in metres, capped at 2000 where it is used: zoom 16 gives 200 ×
     * 100 = 20000, capped to 2000, and zoom 20 gives 10 × 100 = 1000.
     */
    private int[] Zoom = {1, 1, 1, 1, 1, 1, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};

    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached and reused, and so are the location client and listener made
        // with it, which onDestroy stops.
        if (rootView == null) {
            locationClient = new LocationClient(getActivity().getApplicationContext());
            locationClient.registerLocationListener(new MyLocationListener());
            rootView = inflater.inflate(R.layout.fragment_car, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMapView = (TextureMapView) rootView.findViewById(R.id.car_map);
        tvFindCar = (TextView) rootView.findViewById(R.id.tv_car_findcar);
        rlayoutLocation = (RelativeLayout) rootView.findViewById(R.id.rlayout_car_mylocation);
        mBaiduMap = mMapView.getMap();
        // The my-location layer must be on for setMyLocationData in the listener to draw the
        // position.
        mBaiduMap.setMyLocationEnabled(true);
        getPermission();
        setListener();
        isInit = false;
    }

    /**
     * Only runs on API 23 and above. If both location permissions are already granted it
     * configures the client and calls initMap; otherwise it asks for them with request code 1, and
     * the answer arrives in onRequestPermissionsResult.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //设置locationClientOption
                LocationClientOption option = new LocationClientOption();
                locationClient.setLocOption(option);
                option.setOpenGps(false);  //不打开Gps
                option.setCoorType("bd09ll"); //设置百度坐标类型
                // Asks for a periodic fix every 5 × 60 × 1000 = 300000 ms, i.e. five minutes.
                option.setScanSpan(5 * 60 * 1000);//设置定位时间间隔
                //启动locationClient
                initMap();
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result, coarse location, is checked before starting location,
                // with the same option setup as getPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //设置locationClientOption
                    LocationClientOption option = new LocationClientOption();
                    locationClient.setLocOption(option);
                    option.setOpenGps(false);  //不打开Gps
                    option.setCoorType("bd09ll"); //设置百度坐标类型
                    option.setScanSpan(5 * 60 * 1000);//设置定位时间间隔
                    //启动locationClient
                    initMap();
                } else {
                    // Toast text asks the user to turn on location permission by hand.
                    Toast.makeText(getContext(), "手动打开定位权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives fixes from locationClient. Each fix refreshes the blue dot and stored coordinates,
     * then sends a radar search whose answer comes back through onGetNearbyInfoList.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            System.out.print("定位" + location);
            if (isFirstLoc) {
                isFirstLoc = false;
                System.out.print("定位" + location);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(
                                new LatLng(location.getLatitude(),
                                        location.getLongitude()), 16);
                mBaiduMap.animateMapStatus(u);
            }
            // The heading is fixed at 100 instead of taken from the fix. The accuracy circle uses
            // the fix radius.
            MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(data);
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
            pt = new LatLng(location.getLatitude(), location.getLongitude());
            // First search after a fix: 100 m around the device, first page of at most 20 users,
            // newest first.
            RadarNearbySearchOption option = new RadarNearbySearchOption().centerPt(pt)
                    .pageNum(0).radius(100)
                    .pageCapacity(20).sortType(RadarNearbySearchSortType.time_from_recent_to_past);
            RadarSearchManager.getInstance().nearbyInfoRequest(option);
        }
    }

    private void findView() {

    }

    private void setListener() {
        tvFindCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FindCarActivity.class);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                startActivity(intent);
            }
        });
        if (mMapView != null) {
            // Returning true marks every touch on the map view as handled by this listener.
            mMapView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        rlayoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag before requesting makes the next fix move the camera back to
                // the user at zoom 16.
                isFirstLoc = true;
                locationClient.requestLocation();
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open marker info window.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                System.out.println("mapStatus = " + mapStatus.zoom);
                // Turns the finished zoom into a search radius through the Zoom table. Zoom 19
                // gives 20 × 100 = 2000, not over 2000, so it takes the else branch with 2000.
                // Zoom 21 gives 5 × 100 = 500. Zoom 1 to 6 give 100.
                if (Zoom[(int) mapStatus.zoom - 1] * 100 > 2000) {
                    RadarNearbySearchOption option = new RadarNearbySearchOption().centerPt(pt)
                            .pageNum(0).radius(2000)
                            .pageCapacity(20).sortType(RadarNearbySearchSortType.time_from_recent_to_past);
                    RadarSearchManager.getInstance().nearbyInfoRequest(option);
                } else {
                    RadarNearbySearchOption option = new RadarNearbySearchOption().centerPt(pt)
                            .pageNum(0).pageCapacity(20).sortType(RadarNearbySearchSortType.time_from_recent_to_past)
                            .radius(Zoom[(int) mapStatus.zoom - 1] * 100);
                    RadarSearchManager.getInstance().nearbyInfoRequest(option);
                }
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false leaves the map's own marker click handling in place after the
                // info window is shown.
                showLocation(marker);
                return false;
            }
        });
    }

    /**
     * Builds a text view a third of the screen wide and a quarter high. It shows the marker's info
     * text in an info window drawn 47 pixels above the marker position; tapping the window opens
     * DriverInfoActivity for the marker's userId.
     */
    private void showLocation(final Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        TextView textView = new TextView(getContext());
        textView.setWidth(DensityUtil.getScreenWidth(getActivity()) / 3);
        textView.setHeight(DensityUtil.getScreenWidth(getActivity()) / 4);
        textView.setTextSize(15);
        textView.setPadding(40, 0, 40, 20);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setBackground(getResources().getDrawable(R.drawable.icon_car_message));
        textView.setGravity(Gravity.CENTER);
        // The "info" and "userId" bundle keys are the ones setMap stores. Full-width commas become
        // line breaks so each part of the text sits on its own line.
        textView.setText(marker.getExtraInfo().getString("info").replace("，", "\n"));

        LatLng pt = new LatLng(latitude, longitude);
        mInfoWindow = new InfoWindow(textView, pt, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DriverInfoActivity.class);
                intent.putExtra("userId", marker.getExtraInfo().getString("userId"));
                startActivity(intent);
            }
        });
    }

    /**
     * Clears all overlays first, so each result set replaces the previous markers instead of
     * adding to them. Then it adds one growing pin per result, carrying that user's comments and
     * userID in its extra bundle.
     */
    private void setMap(RadarNearbyResult result) {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        for (int i = 0; i < result.infoList.size(); i++) {
            System.out.println("result = " + result.infoList.get(i).userID);
            System.out.println("result = " + result.infoList.get(i).comments);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei);
            Bundle bundle = new Bundle();
            bundle.putString("info", result.infoList.get(i).comments);
            bundle.putString("userId", result.infoList.get(i).userID);
            OverlayOptions option = new MarkerOptions()
                    .position(result.infoList.get(i).pt)
                    .extraInfo(bundle)
                    .icon(bitmap)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            mBaiduMap.addOverlay(option);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same "tabnearby" name, so the analytics page time covers
        // resume to pause.
        MobclickAgent.onPageStart("tabnearby");
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("tabnearby");
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client made in onCreateView before the map view is destroyed.
        locationClient.stop();
        mMapView.onDestroy();
    }

    @Override
    public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error) {
        // Failed searches leave the current markers as they are; only a clean result redraws them.
        if (error == RadarSearchError.RADAR_NO_ERROR) {
            setMap(result);
        }
    }

    @Override
    public void onGetUploadState(RadarSearchError radarSearchError) {

    }

    @Override
    public void onGetClearInfoState(RadarSearchError radarSearchError) {

    }

    //初始化地图
    void initMap() {
        // Starting the client makes fixes begin arriving at MyLocationListener. Registering this
        // fragment lets radar results reach onGetNearbyInfoList.
        locationClient.start();
        RadarSearchManager.getInstance().addNearbyInfoListener(this);
        RadarSearchManager.getInstance().setUserID(null);
    }
}
