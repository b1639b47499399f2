/*
 * Shows vehicles that match the logged-in user's filters and lets the user push a cargo notice to
 * those vehicles' drivers. The filters are vehicle model, origin and destination, and they are
 * kept in fields. Each change to a filter sets page to 1 and calls GetCar, which posts the filters
 * and rebuilds the list, the push button's count and color, and the comma-joined driverIds.
 * Pressing push first checks the user's authentication in CreatIsauthentication, and only a 301 or
 * 302 result goes on to remindcar, which sends driverIds. Separately, a Baidu radar search around
 * the coordinates passed in the Intent gathers nearby user ids into userIds and sends them with
 * the filters through ByMap.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.evmerex.huozhu.Adapter.CarChooseAdapter;
import com.evmerex.huozhu.Adapter.CarlistAdapter;
import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.LocationUtil;
import com.evmerex.huozhu.Utils.RenZhengDialog;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.LineGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the radar listener in findView, so onGetNearbyInfoList runs on this activity
 * when the nearby search finishes.
 */
public class FindCarActivity extends BaseActivity implements RadarSearchListener {
    /**
     * Opened in findView under the name lhwh.login; the userID read from it is sent with every
     * request, and CreatIsauthentication writes the authentication code back under renzheng.
     */
    SharedPreferences mySharedPreferences;
    private ListView lvCarList;
    private TextView tvPush;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llayoutFanwei, llayoutChexing;
    private TextView tvChexing, tvFanwei, tvDestination, tvOrigin;
    private PopupMenu popup;
    private ImageView imgChange;
    private RelativeLayout rlayoutDestination, rlayoutOrigin;
    private LineGridView gridView;
    private CarChooseAdapter carChooseAdapter;
    /**
     * Shared with carChooseAdapter; a tap on a grid cell reads the model string at that position.
     */
    private List<String> listchoose = new ArrayList<>();
    /**
     * Model filter: when it is empty or 不限, GetCar sends no carModels key, while ByMap always
     * sends it as it stands.
     */
    private String carModels = "";
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rows shown in lvCarList; a page 1 response replaces this reference and a new adapter is
     * built on it, while later pages append to it and only notify the existing adapter.
     */
    private List<CarList.BaseCar> list = new ArrayList<>();
    private CarlistAdapter carlistAdapter;
    private ProgressDialog progressDialog;
    /**
     * Search centre, taken from the Latitude and Longitude extras, with 0 used for each one that
     * is absent.
     */
    private LatLng pt;
    /**
     * Region codes where 100000 is the value GetCar treats as no filter, so both start unfiltered;
     * the swap button and the pickers overwrite them.
     */
    private String destination = "100000";
    private String origin = "100000";
    /**
     * Set to 1 before every reload; GetCar's append branch runs only when it is above 1.
     */
    private int page = 1;
    /**
     * Last authentication code from the server, kept as a string.
     */
    private String code;
    private int num = 0;
    /**
     * Comma-joined driver ids of every row in list, rebuilt after each load and sent by remindcar.
     */
    private String driverIds = "";
    /**
     * Comma-joined user ids from the last successful radar search, sent by ByMap.
     */
    private String userIds = "";
    /**
     * Result code of the latest GetCar response; push proceeds only when it is 200, and it stays 0
     * until the first response arrives, so an earlier tap shows the no-cargo toast.
     */
    private int canShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcar);
        // findView must run before setListener and GetCar, because both use the views and
        // mySharedPreferences that it assigns.
        findView();
        setListener();
        GetCar();

    }

    private void findView() {
        mySharedPreferences = getSharedPreferences("lhwh.login",
                MODE_PRIVATE);
        llayoutFanwei = (LinearLayout) findViewById(R.id.llayout_car_fanwei);
        llayoutChexing = (LinearLayout) findViewById(R.id.llayout_car_chexing);
        tvDestination = (TextView) findViewById(R.id.tv_car_destination);
        tvOrigin = (TextView) findViewById(R.id.tv_car_origin);
        tvFanwei = (TextView) findViewById(R.id.tv_findcar_fanwei);
        tvChexing = (TextView) findViewById(R.id.tv_findcar_chexing);
        tvPush = (TextView) findViewById(R.id.tv_findcar_push);
        imgChange = (ImageView) findViewById(R.id.img_car_change);
        rlayoutDestination = (RelativeLayout) findViewById(R.id.rlayout_car_destination);
        rlayoutOrigin = (RelativeLayout) findViewById(R.id.rlayout_car_origin);
        lvCarList = (ListView) findViewById(R.id.lv_carlist);
        gridView = (LineGridView) findViewById(R.id.gv_carchoose);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_car);
        carChooseAdapter = new CarChooseAdapter(FindCarActivity.this, listchoose);
        gridView.setAdapter(carChooseAdapter);
        progressDialog = new ProgressDialog(FindCarActivity.this);
        // The dialog stays up until a request callback dismisses it; every path that starts from
        // CreatIsauthentication ends in a dismiss, either in its own branches or in remindcar's
        // callbacks.
        progressDialog.setCanceledOnTouchOutside(false);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_findcar);
        titleUtil.changeTitle(view, FindCarActivity.this, "匹配车辆", null, 2, 2, 0);
        Intent intent = getIntent();
        // The radar search is centred on pt with radius 2000 and page 0; the listener is added
        // before the request is sent so its result reaches onGetNearbyInfoList.
        pt = new LatLng(intent.getDoubleExtra("Latitude", 0), intent.getDoubleExtra("Longitude", 0));
    //构造一个搜索器
        RadarSearchManager.getInstance().addNearbyInfoListener(this);
        RadarSearchManager.getInstance().setUserID(null);
    //构造检索条件
        RadarNearbySearchOption option = new RadarNearbySearchOption()
                .centerPt(pt).pageNum(0).radius(2000);
    //发起检索
        RadarSearchManager.getInstance().nearbyInfoRequest(option);

    }

    private void setListener() {
        tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's content view is replaced after show() with the progress layout, and
                // that layout's text is recoloured before the authentication request goes out.
                if (canShare == 200) {
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.layout_progress);
                    TextView tv = (TextView) progressDialog.findViewById(R.id.tv_progress);
                    tv.setTextColor(getResources().getColor(R.color.twoblack));
                    CreatIsauthentication();
                } else {
                    Toast.makeText(FindCarActivity.this, "您暂时还没有发货或货源状态为无货！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) runs right after the request is queued, so the spinner
                // stops before the response arrives.
                page = 1;
                GetCar();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        llayoutChexing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuType();
            }
        });
        llayoutFanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuFanwei();
            }
        });
        imgChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels and the origin and destination codes are swapped, then the list reloads.
                String s = tvOrigin.getText().toString();
                tvOrigin.setText(tvDestination.getText().toString());
                tvDestination.setText(s);
                s = origin;
                origin = destination;
                destination = s;
                page = 1;
                GetCar();
            }
        });
        rlayoutDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination row's label is reset to 装货地 and handed to LocationUtil, but the
                // code read back from LocationUtil.getCode() is stored in origin; each of the two
                // callbacks stores it and reloads from page 1.
                tvDestination.setText("装货地");
                LocationUtil.GetLocation(tvDestination, FindCarActivity.this, true);
                LocationUtil locationUtil = new LocationUtil();
                locationUtil.setOnClickitemListener(new LocationUtil.OnClickitemListener() {
                    @Override
                    public void onclickitem() {
                           origin = LocationUtil.getCode();
                            page = 1;
                            GetCar();

                    }
                });
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        origin = LocationUtil.getCode();
                        page = 1;
                        GetCar();
                    }
                });

            }
        });
        rlayoutOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the destination row: the origin row's label is reset to 卸货地, and the
                // picked code is stored in destination before a reload from page 1.
                tvOrigin.setText("卸货地");
                LocationUtil.GetLocation(tvOrigin, FindCarActivity.this, true);
                LocationUtil locationUtil = new LocationUtil();
                locationUtil.setOnClickitemListener(new LocationUtil.OnClickitemListener() {
                    @Override
                    public void onclickitem() {
                        destination = LocationUtil.getCode();
                        page = 1;
                        GetCar();

                    }
                });
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        destination = LocationUtil.getCode();
                        page = 1;
                        GetCar();
                    }
                });


            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a model in the grid filters by it, then hides the grid and shows the
                // refreshable list in its place.
                carModels = listchoose.get(position);
                page = 1;
                GetCar();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        });
        lvCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindCarActivity.this, DriverInfoActivity.class);
                // position indexes list directly, so list must stay in step with what the adapter
                // shows; a page 1 response replaces both together.
                intent.putExtra("userId", list.get(position).getDriverId());
                startActivity(intent);
            }
        });
    }

    private void CreatIsauthentication() {
        HashMap<String, String> map = new HashMap<>();
        // getString returns null when no userID is stored, and that null is put into the map as it
        // is.
        map.put("userID", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(FindCarActivity.this, Constants.Urlisauthentication, "CreatIsauthentication", map,
                new VolleyListenerInterface(FindCarActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        // If the body is not valid JSON, the stack trace is printed, the dialog
                        // closed and the push reported as failed; neither the stored code nor any
                        // branch runs.
                        System.out.println("CreatIsauthentication = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is read with get(...).toString(), so a numeric 301 and a
                            // string "301" both match the comparisons below.
                            code = jsonObject.get("code").toString();
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("renzheng", jsonObject.getString("code"));
                            editor.commit();
                            // Only 301 or 302 goes on to remindcar, which then owns dismissing the
                            // dialog; 303 or 304 shows a wait message, and any other code opens
                            // RenZhengDialog.
                            if (code.equals("301") || code.equals("302")) {
                                remindcar();
                            } else if (code.equals("303") || code.equals("304")) {
                                progressDialog.dismiss();
                                Toast.makeText(FindCarActivity.this, "请等待认证通过！", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                RenZhengDialog.setRenZheng(FindCarActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(FindCarActivity.this, "推送失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(FindCarActivity.this, "推送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The range choice only changes its label; no request field is set and nothing reloads.
     */
    private void showPopupMenuFanwei() {
        popup = new PopupMenu(this, llayoutFanwei);
        popup.getMenuInflater().inflate(R.menu.pop_menu_range, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                tvFanwei.setText(item.getTitle());
                return true;
            }
        });
    }

    /**
     * The model choice updates both the label and carModels and reloads from page 1; picking 不限
     * clears the filter, because GetCar skips that value.
     */
    private void showPopupMenuType() {
        popup = new PopupMenu(FindCarActivity.this, llayoutChexing);
        popup.getMenuInflater().inflate(R.menu.pop_menu_type1, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                tvChexing.setText(item.getTitle());
                carModels = item.getTitle().toString();
                page = 1;
                GetCar();
                return true;
            }
        });
    }

    /**
     * Posts the current filters and refreshes the list. A key is added only when its filter is
     * set: for example, carModels 不限, destination 100000 and origin 123 give a map holding only
     * origin and userId.
     */
    private void GetCar() {
        HashMap<String, String> map = new HashMap<>();
        if (!carModels.equals("") && !(carModels.equals("不限"))) {
            map.put("carModels", carModels);
        }
        if (!destination.equals("100000")) {
            map.put("destination", destination);
        }
        if (!origin.equals("100000")) {
            map.put("origin", origin);
        }
        map.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(FindCarActivity.this, Constants.Urlfindcars, "GetCar", map,
                new VolleyListenerInterface(FindCarActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("s = " + result);
                        // The parsed code becomes canShare and sets the push button red when it is
                        // 200, or common_text for any other code.
                        CarList carList = JsonParser.parserCars(result);
                        System.out.println("carList = " + result);
                        canShare = carList.getCode();
                        if (canShare == 200) {
                            tvPush.setBackgroundColor(getResources().getColor(R.color.red));
                        }else {
                            tvPush.setBackgroundColor(getResources().getColor(R.color.common_text));
                        }
                        // On page 1 the parsed list replaces the old one and a new adapter is set,
                        // which also brings the row-click lookup in line with the new data.
                        if (page == 1) {
                            list = carList.getData();
                            driverIds = "";
                            // For driver ids 7, 9 and 12 the loop builds "7,9,12"; an empty list
                            // leaves driverIds empty and the button reading 0 cars.
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    driverIds += list.get(i).getDriverId();
                                } else {
                                    driverIds += "," + list.get(i).getDriverId();
                                }
                            }
                            num = list.size();
                            tvPush.setText("货源推送（" + num + "）辆车");
                            System.out.println("driverIds = " + driverIds);
                            carlistAdapter = new CarlistAdapter(FindCarActivity.this, list);
                            lvCarList.setAdapter(carlistAdapter);

                        } else {
                            // Later pages are appended, then driverIds and the count are rebuilt
                            // over the whole list, so they cover every page loaded.
                            list.addAll(carList.getData());

                            driverIds = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    driverIds += list.get(i).getDriverId();
                                } else {
                                    driverIds += "," + list.get(i).getDriverId();
                                }
                            }
                            num = list.size();
                            tvPush.setText("货源推送（" + num + "）辆车");
                            System.out.println("driverIds = " + driverIds);
                            carlistAdapter.notifyDataSetChanged();
                        }


                    }
                    // Errors are ignored, so the list, the count, canShare and the button color
                    // keep their previous values.
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    /**
     * Called only after a 301 or 302 authentication result, with the driverIds of the most recent
     * load. Success is judged by a substring check for 200 on the raw response text rather than by
     * parsing it, and both callbacks dismiss the progress dialog.
     */
    private void remindcar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mySharedPreferences.getString("userID", null));
        map.put("driverIds", driverIds);
        VolleyRequestUtil.RequestPost(FindCarActivity.this, Constants.Urlremindcar, "remindcar", map,
                new VolleyListenerInterface(FindCarActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        progressDialog.dismiss();
                        System.out.println("remindcar = " + result);
                        if (result.contains("200")) {
                            Toast.makeText(FindCarActivity.this, "推送成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FindCarActivity.this, "推送失败！", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(FindCarActivity.this, "推送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Always sends all four keys, including an empty carModels and a 100000 code, since no
     * sentinel is filtered here. The response is only printed, and the error path dismisses the
     * progress dialog.
     */
    private void ByMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userIds", userIds);
        map.put("carModels", carModels);
        map.put("destination", destination);
        map.put("origin", origin);
        VolleyRequestUtil.RequestPost(FindCarActivity.this, Constants.UrlbyMap, "ByMap", map,
                new VolleyListenerInterface(FindCarActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("bymap = " + result);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 fills the destination label and code, and 200 fills the origin, with a
        // province/city/name label such as A/B/C; GetCar runs afterwards for any result, even when
        // data is null.
        if (data != null) {
            String name = data.getStringExtra("name");
            String city = data.getStringExtra("city");
            String province = data.getStringExtra("province");
            if (requestCode == 100) {
                tvDestination.setText(province + "/" + city + "/" + name);
                destination = data.getStringExtra("namecode");
            } else if (requestCode == 200) {
                tvOrigin.setText(province + "/" + city + "/" + name);
                origin = data.getStringExtra("namecode");
            }
        }
        GetCar();
    }

    @Override
    public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error) {
        // Only a successful search rebuilds userIds. ByMap is called inside the loop, so three
        // results send three posts, with userIds holding one, then two, then all three ids; an
        // empty result sends none.
        if (error == RadarSearchError.RADAR_NO_ERROR){
            userIds = "";
            for (int i = 0;i<result.infoList.size();i++) {
                if (i == 0) {
                    userIds += result.infoList.get(i).userID;
                } else {
                    userIds  += ","+result.infoList.get(i).userID;
                }
                System.out.println("userID = " + result.infoList.get(i).userID);
                System.out.println("distance = " + result.infoList.get(i).distance);
                ByMap();
            }
        }
    }

    /**
     * Required by RadarSearchListener and left empty, since this activity only runs nearby
     * searches and never uploads its own position.
     */
    @Override
    public void onGetUploadState(RadarSearchError radarSearchError) {

    }

    /**
     * Also required by the listener interface; no clear request is issued here, so there is
     * nothing to handle.
     */
    @Override
    public void onGetClearInfoState(RadarSearchError radarSearchError) {

    }
}
