/*
 * Shows one driver's details for the userId passed in the intent. It fills name, car model, plate,
 * a masked ID number and an energy-type label. It also loads the avatar when one is present, makes
 * the phone icon open the dialer, and lists routes through LineAdapter. Everything is filled in
 * from the single finddriver response. onCreate binds views first, so the callback can write to
 * them.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.LineAdapter;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.MLImageView;
import com.evmerex.huozhu.View.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfoActivity extends BaseActivity {


    private TextView tvName;
    private TextView tvType ;
    private TextView tvCarId ;
    private TextView tvCardNo ;
    private TextView tvCarType ;
    private ImageView imgPhone;
    private MLImageView imgIcon;
    /**
     * Shared image loader instance; it shows the avatar using the display options from Constants.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private MyListView myListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverinfo);
        findView();
        setListener();
        // The driver to show comes only from the "userId" extra; the request is sent as soon as
        // views are bound.
        finddriver(getIntent().getStringExtra("userId"));

    }

    private void findView(){

        TitleUtil titleUtil = new TitleUtil() ;
        View viewTi = (View) findViewById(R.id.include_driverinfo) ;
        titleUtil.changeTitle( viewTi , DriverInfoActivity.this , "司机详情" , null , 2, 2, 0) ;

        tvName = (TextView)findViewById(R.id.tv_driverinfo_name);
        tvType = (TextView)findViewById(R.id.tv_driverinfo_type);
        tvCarId = (TextView)findViewById(R.id.tv_driverinfo_carid);
        tvCardNo = (TextView)findViewById(R.id.tv_driverinfo_idcard);
        tvCarType = (TextView)findViewById(R.id.tv_driverinfo_cartype);
        imgPhone = (ImageView) findViewById(R.id.img_driverinfo_phone);
        imgIcon = (MLImageView)findViewById(R.id.img_driverinfo_picture);


        myListView = (MyListView) findViewById(R.id.lv_driverinfo_runroute);
        myListView.setFocusable(false);
    }


    /**
     * Empty because the phone icon's listener is set inside the finddriver success callback, where
     * AccountPhone from the response is available.
     */
    private void setListener(){


    }

    private void finddriver(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        VolleyRequestUtil.RequestPost(this, Constants.Urlfinddriver,
                "finddriver", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("s = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString turns a numeric code into text, so either 200 or "200" in
                            // the JSON passes this check.
                            if (jsonObject.getString("code").equals("200")){

                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // Declared final so the dial listener created below can still read
                                // AccountPhone when tapped.
                                final JSONObject map = jsonObject1.getJSONObject("map");
                                JSONArray arr = jsonObject1.getJSONArray("baseRunRouteDos");


                                tvName.setText(map.getString("driverName"));
                                tvType.setText(map.getString("carModels"));
                                tvCarId.setText(map.getString("licencePlate"));
                                // For example, an 18-character ID shows as 14 asterisks followed
                                // by its last four characters.
                                tvCardNo.setText(maskCardNo(map.getString("IDCardNo")));
                                // Only energyType 1 gets the first label; every other value gets
                                // the second.
                                if (map.getInt("energyType") == 1){
                                    tvCarType.setText("加气车");
                                }else {
                                    tvCarType.setText("加油车");
                                }

                                // Looks for the key text anywhere in the map's serialized JSON;
                                // when it is absent, imgIcon is left untouched.
                                if (map.toString().contains("HeadSculpture")){
                                    imageLoader.displayImage(map.getString("HeadSculpture"), imgIcon,
                                            Constants.optionsImageLoader);
                                }

                                //拨打电话
                                imgPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = null;
                                        // If AccountPhone is missing, data stays null and the
                                        // dialer opens without a number.
                                        try {
                                            data = Uri.parse("tel:" +
                                                    map.getString("AccountPhone"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.setData(data);
                                        startActivity(intent);

                                    }
                                });

                                // With no routes, the list gets no adapter and stays empty.
                                if (arr.length()!= 0) {
                                    LineAdapter lineAdapter = new LineAdapter(DriverInfoActivity.this, arr);
                                    myListView.setAdapter(lineAdapter);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });


    }

    /**
     * Keeps the last four characters and puts one asterisk in front for each other character,
     * starting the loop at 1 because st already holds one. Needs at least four characters, or
     * substring throws. A four-character input still gets one leading asterisk.
     */
    private String maskCardNo(String str){

        String     lastFour  =     str.substring(str.length()-4,str.length());
        String st = "*";
        for (int i = 1;i < str.length()-4;i++){
            st += "*";
        }
        st += lastFour;

        return st;
    }

}
