/*
 * Lets the user pick an origin and a destination and turns each into a "latitude,longitude" pair
 * with the Baidu geocoder. It then asks the Baidu driving-direction service for a route and opens
 * CalculationMessageActivity with the route text, the whole kilometres and the price times those
 * kilometres. Both address fields share one GeoCoder and one result listener. The type field is
 * set to 1 for destination or 2 for origin before each lookup, and it decides which coordinate a
 * result fills. Picked places arrive either through onActivityResult or through the dismiss
 * callback on the address text.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.LocationUtil;
import com.evmerex.huozhu.Utils.MyEditText;
import com.evmerex.huozhu.Utils.TitleUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class CalculationActivity extends BaseActivity {

    private TextView etDestination;
    private TextView etOrigin;
    private MyEditText etPrice;
    private TextView tvOk;
    /**
     * One geocoder serves both fields; it is created in onCreate and released in onDestroy, and
     * each lookup reattaches listener before calling geocode.
     */
    private GeoCoder mSearch;
    /**
     * Shared result callback; it reads type only when the answer arrives, so it writes whichever
     * field type names at that moment.
     */
    private OnGetGeoCoderResultListener listener;
    /**
     * Both hold "latitude,longitude" text and are null from the moment a geocode for that field is
     * asked until it succeeds.
     */
    private String Destination,Origin;
    ProgressDialog progressDialog;
    /**
     * Target of the next geocode result: 1 writes Destination, any other value writes Origin.
     * Starts at 1, so a lookup before any choice fills Destination.
     */
    private int type=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);

        findView();
        setListener();
        mSearch = GeoCoder.newInstance();

        // Built after setListener, but it is only attached to mSearch inside the click and
        // activity-result callbacks, which run after onCreate has finished.
        listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A failed or empty lookup leaves that field's coordinate null, as it was cleared
                // when the lookup was asked.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                // Example: a result at 31.2, 121.5 with type 1 sets Destination to "31.2,121.5",
                // the form GetDestination puts into the origin and destination query parameters.
                if (type == 1){
                    Destination = result.getLocation().latitude + ","+ result.getLocation().longitude;
                }else {
                    Origin = result.getLocation().latitude + ","+ result.getLocation().longitude;
                }
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        };

    }

    private void findView() {
        etDestination = (TextView) findViewById(R.id.et_calculation_destination);
        etOrigin = (TextView) findViewById(R.id.et_calculation_origin);
        etPrice = (MyEditText) findViewById(R.id.et_calculation_price);
        tvOk = (TextView) findViewById(R.id.tv_calculation_ok);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_calculation);
        titleUtil.changeTitle(titleLayout, this, "里程计算",null,2,2,0);
    }

    private void setListener() {

        etDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is set right after GetLocation; the geocode itself only starts in the
                // dismiss callback, and its result is routed by type when it comes back.
                LocationUtil.GetLocation(etDestination,CalculationActivity.this,true);
                type = 1;
                LocationUtil locationUtil=new LocationUtil();
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        // Text is split on dashes: the city is everything before the first '-',
                        // the address everything after the last. So "A-B-C" looks up city "A" with
                        // address "C", and "A-B" looks up "A" and "B". Text with no dash starts no
                        // lookup and leaves the previous coordinate in place.
                        if (etDestination.getText().toString().contains("-")) {
                            int firstDash = etDestination.getText().toString().indexOf("-");
                            int lastDash = etDestination.getText().toString().lastIndexOf("-");
                            mSearch.setOnGetGeoCodeResultListener(listener);
                            Destination = null;
                            mSearch.geocode(new GeoCodeOption().city(etDestination.getText().toString().substring(0, firstDash)).address(etDestination.getText().toString().substring(lastDash + 1, etDestination.getText().toString().length())));
                        }
                    }
                });
            }
        });

        etOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LocationUtil.GetLocation(etOrigin,CalculationActivity.this,true);

                type = 2;
                LocationUtil locationUtil=new LocationUtil();
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        // Same split as the destination field; the result lands in Origin because
                        // type is 2.
                        if (etOrigin.getText().toString().contains("-")) {
                            int firstDash = etOrigin.getText().toString().indexOf("-");
                            int lastDash = etOrigin.getText().toString().lastIndexOf("-");
                            mSearch.setOnGetGeoCodeResultListener(listener);
                            Origin = null;
                            mSearch.geocode(new GeoCodeOption().city(etOrigin.getText().toString().substring(0, firstDash)).address(etOrigin.getText().toString().substring(lastDash + 1, etOrigin.getText().toString().length())));
                        }
                    }
                });
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must contain a '-' and be found by the geocoder before a route is
                // requested; otherwise the user is asked to enter at least a city-level address.
                if (etOrigin.getText().toString().contains("-")&&etDestination.getText().toString().contains("-")&&Origin!=null&&Destination!=null){
                    // setContentView comes after show() so the custom progress layout replaces the
                    // dialog's own content; tv_progress exists only in that layout.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.layout_progress);
                    TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
                    textView.setText("...计算中...");
                    GetDestination();
                }else {
                    Toast.makeText(CalculationActivity.this, "请至少填到市级地址！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends one GET to the driving-direction service with Origin and Destination as "lat,lng"
     * pairs and handles the answer in Volley's listeners. Only the first entry of result.routes is
     * read, and its distance is in metres.
     */
    private  void GetDestination(){
        RequestQueue mQueue = MyApplication.getHttpQueue();
        StringRequest request = new StringRequest(Request.Method.GET, Constants.host("http://api.map.baidu.com/direction/v2/driving?origin=")+Origin+"&destination="+Destination+"&ak=YOUR_BAIDU_AK", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // A response without result or routes, or with an empty routes array, throws
                    // JSONException and ends in the failure toast with the dialog dismissed.
                    JSONObject data = new JSONObject(s).getJSONObject("result");
                    JSONArray jsonArray = data.getJSONArray("routes");
                    int distanceMeters = jsonArray.getJSONObject(0).getInt("distance");
                    progressDialog.dismiss();
                    Intent intent = new Intent(CalculationActivity.this, CalculationMessageActivity.class);
                    intent.putExtra("line",etOrigin.getText().toString()+"到"+etDestination.getText().toString());
                    // Integer division truncates, so 12,345 m is sent as "12" and 999 m as "0".
                    intent.putExtra("space",""+distanceMeters/1000);
                    // The total multiplies the truncated kilometres by the price, an amount with up
                    // to two decimals, so 12,345 m at price 3.5 gives "42.0".
                    intent.putExtra("totle",""+new BigDecimal(etPrice.getText().toString()).multiply(new BigDecimal(distanceMeters/1000)));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(CalculationActivity.this, "计算失败！",Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                    // Reached when the price text is empty or is not a decimal number, because the
                    // BigDecimal constructor rejects it; the route distance has already been read
                    // by then.
                    Toast.makeText(CalculationActivity.this, "请输入运价！",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures land here; the dialog is closed so the user can try
                // again.
                System.out.println("结果"+volleyError.toString());
                progressDialog.dismiss();
                Toast.makeText(CalculationActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets the shared queue cancel this request by tag.
        request.setTag("Getuserlistlist");
        mQueue.add(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in onCreate.
        mSearch.destroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A null intent, such as from a cancelled pick, changes nothing.
        if (data != null) {

            String name = data.getStringExtra("name");
            String city =data.getStringExtra("city");
            String province =  data.getStringExtra("province");
            // The request code chooses the field: 100 fills the destination text and sets type 1,
            // and 200 fills the origin and sets type 2. Either case clears the old coordinate
            // before the new lookup.
            if (requestCode == 100) {
                etDestination.setText(name);
                type = 1;
                Destination = null;
            } else if (requestCode == 200) {
                etOrigin.setText(name);
                type = 2;
                Origin = null;
            }
            mSearch.setOnGetGeoCodeResultListener(listener);
            // For the name "市辖区" the picked city is used as the address, with the province as the
            // city, so the lookup gets a real place name.
            if (data.getStringExtra("name").equals("市辖区")){
                mSearch.geocode(new GeoCodeOption().city(province).address(city));
            }else {
                mSearch.geocode(new GeoCodeOption().city(province).address(name));
            }

        }
   }


}
