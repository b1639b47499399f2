/*
 * Shows where one vehicle went on one day. It asks the Baidu trace service for the corrected track
 * of the entity named by the "licencePlate" extra, then draws start and end markers, a blue line
 * and a heading arrow on a Baidu map. The day starts as today and changes through a date picker on
 * tvTime; each change recomputes createtime and runs queryHistoryTrack again. When a day has no
 * track points, entityListener requests the entity's latest location and marks it, or shows a
 * toast when there is none. The MapView is kept alive by forwarding the activity's lifecycle calls
 * to it.
 */
package com.evmerex.huozhu.Ui;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.FilterCondition;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SortType;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TraceLocation;
import com.baidu.trace.model.TransportMode;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.TitleUtil;

import java.util.ArrayList;
import java.util.List;

public class CarLBSActivity extends BaseActivity {


    boolean isNeedObjectStorage=true;

    private BaiduMap baiduMap;
    private MapView mMapView;

    /**
     * Request tag sent with both the history query and the entity-list query.
     */
    int tag = 1;
    long serviceId = 146770;

    private static final double DISTANCE = 0.0001;
    private static final int TIME_INTERVAL = 80;

    /**
     * drawHistoryTrack picks the markers from this: with asc the first point is the start and the
     * last the end, otherwise the reverse.
     */
    private SortType sortType = SortType.asc;// 设置轨迹排序方式

    String entityName;
    LBSTraceClient mTraceClient = null;
    Trace mTrace=null;

    /**
     * Map-ready points of the most recent track; each history callback clears and refills it.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private Marker mMoveMarker;

    private Polyline mVirtureRoad;
    private MapStatus mapStatus = null;
    /**
     * Marker icons are loaded in onCreate before the first query, so drawHistoryTrack always finds
     * them set.
     */
    public static BitmapDescriptor bmArrowPoint = null;
    public static BitmapDescriptor bmStart = null;
    public static BitmapDescriptor bmEnd = null;
    public static BitmapDescriptor bmGeo = null;
    public static BitmapDescriptor bmGcoding = null;
    private Handler mHandler;
    private TextView tvTime;
    private int day;
    private int month;
    private int year;
    /**
     * Start of the selected day as returned by GetTimeUtil.DataToTime1; queryHistoryTrack divides
     * it by 1000, so it is treated as milliseconds.
     */
    private long createtime;

    /**
     * Handle to the drawn track line; drawHistoryTrack removes it and sets it to null when there
     * is nothing to draw.
     */
    public Overlay polylineOverlay = null;
    SharedPreferences mySharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlbs);
        Intent intent = getIntent();
        entityName=intent.getStringExtra("licencePlate");
        System.out.println("entityName = " + entityName);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(this, savedInstanceState);
        baiduMap = mMapView.getMap();
        mHandler = new Handler(Looper.getMainLooper());

        mTrace=new Trace(serviceId,entityName,isNeedObjectStorage);
        tvTime = (TextView) findViewById(R.id.tv_carmanage);

        // The date is shown as year-month-day without zero padding, and createtime is parsed back
        // from that same text so the shown day and the query window agree.
        year = GetTimeUtil.timeStampToNian(System.currentTimeMillis());
        month = GetTimeUtil.timeStampToYue(System.currentTimeMillis());
        day = GetTimeUtil.timeStampToRi(System.currentTimeMillis());
        tvTime.setText(year+"-"+month+"-"+day);
        createtime = GetTimeUtil.DataToTime1(tvTime.getText().toString());


        mTraceClient=MyApplication.getLbsTrace();
        bmArrowPoint = BitmapDescriptorFactory.fromResource(R.mipmap.icon_point);
        bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
        bmGeo = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);
        bmGcoding = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);


        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_carlbs);
        titleUtil.changeTitle(titleLayout, this, "车辆轨迹",null,2,2,0);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog dp = new DatePickerDialog(CarLBSActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int iyear, int month, int day) {
                        // The picker reports months from 0 to 11, so one is added here, and the
                        // picker is opened with month - 1 for the same reason.
                        createtime = GetTimeUtil.DataToTime1(iyear+"-"+(month+1)+"-"+day);
                        year=iyear;
                        // The callback's month and day parameters shadow the fields, so the fields
                        // are written through CarLBSActivity.this.
                        CarLBSActivity.this.month=month+1;
                        CarLBSActivity.this.day=day;
                        tvTime.setText(iyear+"-"+(month+1)+"-"+day);
                        System.out.println("createtime = " + createtime);
                        // Each new date replaces the map contents with a fresh query.
                        queryHistoryTrack();
                    }
                }, year, month -1, day);

                dp.show();
            }
        });

        queryHistoryTrack();
    }

    private void queryHistoryTrack() {
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(tag, serviceId, entityName);
        // The window covers one day in seconds: a createtime of 86,400,000 ms gives a start of
        // 86,400 and an end of 172,800.
        long startTime = createtime/1000;
        System.out.println("startTime = " + startTime);
        long endTime = createtime/1000+86400;
        System.out.println("endTime = " + endTime);
        historyTrackRequest.setStartTime(startTime);// 设置开始时间
        historyTrackRequest.setEndTime(endTime);// 设置结束时间
        historyTrackRequest.setProcessed(true);// 设置是否返回纠偏后轨迹
        System.out.println("historyTrackRequest = " + historyTrackRequest.isProcessed());
        // Requests the corrected track: denoised, thinned and matched to roads for driving, with
        // mileage filled in for driving as well.
        ProcessOption processOption = new ProcessOption();// 创建纠偏选项实例
        processOption.setNeedDenoise(true);// 设置是否降噪
        processOption.setNeedVacuate(true);// 设置是否抽稀

        processOption.setNeedMapMatch(true);// 设置是否绑路
        processOption.setTransportMode(TransportMode.driving);// 设置交通方式
        historyTrackRequest.setProcessOption(processOption);// 设置去噪、绑路、抽稀、交通方式等纠偏选项

        historyTrackRequest.setSupplementMode(SupplementMode.driving);// 设置里程补充选项

        OnTrackListener mTrackListener = new OnTrackListener() {
            // 历史轨迹回调
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                // Cleared first so a new day never keeps the previous day's points.
                CarLBSActivity.this.trackPoints.clear();

                List<TrackPoint> points = response.getTrackPoints();
                if (null != points) {
                    for (TrackPoint trackPoint : points) {
                        CarLBSActivity.this.trackPoints
                                .add(convertTrace2Map(trackPoint.getLocation()));
                    }
                }

                // With no points for the day, the latest location is requested for this one entity
                // only, in bd09ll coordinates, first page with up to 1000 entries.
                if (response.getTotal()==0){
                    long serviceId = 146770;
                    int startTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
                    int pageSize = 1000;
                    int pageIndex = 1;
                    FilterCondition filterCondition=new FilterCondition();
                    List<String> list=new ArrayList<>();
                    list.add(entityName);
                    filterCondition.setEntityNames(list);
                    EntityListRequest entityListRequest=new EntityListRequest(tag, serviceId, filterCondition, CoordType.bd09ll, pageIndex, pageSize);
                    mTraceClient.queryEntityList(entityListRequest, entityListener);
                }
                // Runs even for an empty list, so a day without a track still clears the previous
                // day's overlays.
                CarLBSActivity.this.drawHistoryTrack(CarLBSActivity.this.trackPoints, sortType);
            }
        };

        mTraceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);

    }


    /**
     * Copies latitude and longitude from the trace type into the map type; no coordinate
     * conversion happens here.
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        LatLng desLatLng = new LatLng(traceLatLng.latitude, traceLatLng.longitude);
        return desLatLng;
    }

    /**
     * Clears every overlay and then draws by point count. With none the map stays empty. One point
     * gets a start marker and zoom 18. Two or more get start and end markers, a blue polyline of
     * width 10, an arrow on the last point and a camera that fits all points.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void drawHistoryTrack(final List<LatLng> points, final SortType sort) {
        // 绘制新覆盖物前，清空之前的覆盖物

        baiduMap.clear();
        if (points == null || points.size() == 0) {
            // The stored line handle is removed and dropped so later calls see no line.
            if (polylineOverlay != null) {
                polylineOverlay.remove();
                polylineOverlay = null;
            }
            return;
        }
        if (points.size() == 1) {
            // 添加起点图标
            OverlayOptions startOptions = new MarkerOptions().position(points.get(0)).icon(bmStart).zIndex(9).draggable(true);
            baiduMap.addOverlay(startOptions);
            animateMapStatus(points.get(0), 18.0f);
        } else {
            LatLng startPoint = null;
            LatLng endPoint = null;
            if (sort == SortType.asc) {
                startPoint = points.get(0);
                endPoint = points.get(points.size() - 1);
            } else {
                startPoint = points.get(points.size() - 1);
                endPoint = points.get(0);
            }

            // 添加起点图标
            OverlayOptions startOptions = new MarkerOptions().position(startPoint).icon(bmStart).zIndex(9).draggable(true);
            // 添加终点图标
            OverlayOptions endOptions = new MarkerOptions().position(endPoint).icon(bmEnd).zIndex(9).draggable(true);

            // 添加路线（轨迹）
            OverlayOptions polylineOptions = new PolylineOptions().width(10).color(Color.BLUE).points(points);
            baiduMap.addOverlay(startOptions);
            baiduMap.addOverlay(endOptions);
            polylineOverlay = baiduMap.addOverlay(polylineOptions);

            // 添加箭头图标
            // The arrow at the last point takes the heading of the last segment.
            OverlayOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(bmArrowPoint).position(points.get(points.size() - 1)).rotate((float) getAngle(points.get(points.size() - 2), points.get(points.size() - 1)));
            // This branch has at least two points, so the index size - 2 used for the arrow's
            // heading is valid.
            mMoveMarker = (Marker) baiduMap.addOverlay(markerOptions);
            animateMapStatus(points);

        }

    }


    /**
     * Centres the map on one point at a fixed zoom and keeps the built status in mapStatus.
     */
    public void animateMapStatus(LatLng point, float zoom) {// 修改地图状态（放大或缩小到指定的级别）
        MapStatus.Builder builder = new MapStatus.Builder();
        this.mapStatus = builder.target(point).zoom(zoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(this.mapStatus));
    }

    /**
     * Fits the camera to the bounding box of all points; a null or empty list leaves the camera
     * where it is.
     */
    public void animateMapStatus(List<LatLng> points) {
        if (null == points || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(msUpdate);// 修改地图状态
    }

    /**
     * Heading for the arrow in degrees, derived from the segment's slope. Equal longitudes give 0
     * when latitude grows and 180 otherwise. Any other case gives atan(slope) in degrees minus 90,
     * plus 180 when the latitude change and the slope have opposite signs. From (0,0) to latitude
     * 1, longitude 1 gives 45 - 90 = -45, and to latitude 1, longitude -1 gives -45 + 180 - 90 =
     * 45.
     */
    public static double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Latitude change over longitude change. Double.MAX_VALUE marks equal longitudes, and getAngle
     * checks for it before using the slope.
     */
    public static double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;

    }


    /**
     * Receives the latest-location query that is made when a day has no track points.
     */
    OnEntityListener entityListener =new OnEntityListener() {
        // 查询实体最新位置
        @Override
        public void onEntityListCallback(EntityListResponse entityListResponse) {

            super.onEntityListCallback(entityListResponse);
            System.out.println("entityListResponse = " + entityListResponse);

            if (entityListResponse.getTotal() != 0) {

                // Only the first entity is read; the query was filtered to this one entity name.
                LatLng latLng = new LatLng(entityListResponse.getEntities().get(0).getLatestLocation().getLocation().getLatitude(),entityListResponse.getEntities().get(0).getLatestLocation().getLocation().getLongitude());
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_dingwei);

                OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
                baiduMap.addOverlay(option);

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
                baiduMap.animateMapStatus(u);

            } else {
                // A total of zero means the service holds no location for this entity.
                Toast.makeText(CarLBSActivity.this, "司机没有上传位置!", Toast.LENGTH_SHORT).show();
            }

        }


        // 实时定位回调
        @Override
        public void onReceiveLocation(TraceLocation traceLocation) {
            // Only logs the location.
            super.onReceiveLocation(traceLocation);
            System.out.println("traceLocation = " + traceLocation);
        }
    };


    @Override
    protected void onResume() {
        // The MapView follows the activity's lifecycle only through these forwarded calls.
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
        // Lets the MapView save its own state into the bundle it gets back in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed with the activity; the geocoder-free screen holds no other map
        // resources.
        mMapView.onDestroy();
        baiduMap.clear();
    }
}
