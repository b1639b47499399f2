/*
 * Shows the user's points balance, points history and avatar, and allows a cash exchange only
 * above a minimum balance. Three request chains share the userID stored in the lhwh.login
 * preferences. findbyuser loads the avatar once in onCreate. On every onResume, GetIntegral
 * reloads the history list and getSign fetches an access token; only when the token response has
 * code "200" is the token passed to Findaccountbyuserid, which reads the balance into points. tvOk
 * relies on that chain having finished, while the title's right-hand action opens ExchangeActivity
 * with no balance check.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.PointsAdapter;
import com.evmerex.huozhu.Model.Amount;
import com.evmerex.huozhu.Model.Points;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class PointsActivity extends BaseActivity {
    private ListView lvPoints;
    private ImageView imgICon;
    private TextView tvRule;
    private TextView tvExchange;
    private TextView tvPoints;
    private TextView tvTotle;
    private TextView tvOk;

    /**
     * Holds the balance exactly as the server sends it. It stays "" until Findaccountbyuserid
     * succeeds, and tvOk refuses the exchange until then. tvOk parses it with Integer.parseInt.
     */
    private String points="";
    /**
     * Replaced as a whole by each successful GetIntegral response, never appended to.
     */
    private List<Points.Integral> list=new ArrayList<>();

    /**
     * Opened in findView; every request method reads userID from it, so findView must run before
     * findbyuser and before the requests in onResume.
     */
    SharedPreferences mySharedPreferences;

    PointsAdapter pointsAdapter;
    Amount amount;

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_points);
        findView();
        setListener();
        findbyuser();
    }

    private void findView(){
        lvPoints=(ListView)findViewById(R.id.lv_points);
        imgICon=(ImageView) findViewById(R.id.img_points);
        tvRule=(TextView)findViewById(R.id.tv_points_rule);
        tvExchange=(TextView)findViewById(R.id.tv_points_exchange);
        tvPoints=(TextView)findViewById(R.id.tv_points_points);
        tvTotle=(TextView)findViewById(R.id.tv_points_totle);
        tvOk=(TextView)findViewById(R.id.tv_points_ok);
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout=findViewById(R.id.include_points);
        titleUtil.changeTitle(titleLayout,PointsActivity.this,"积分明细","兑换现金",2,2,
                13);
        // This title action opens ExchangeActivity with no points extra and no minimum check,
        // unlike tvOk.
        titleUtil.setMessageListener(new TitleUtil.MessageListener() {
            @Override
            public void onMessage() {
                Intent intent=new Intent(PointsActivity.this,ExchangeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setListener(){
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PointsActivity.this,RuleActivity.class);
                startActivity(intent);
            }
        });

        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs only swap their text colours between highlight and grey; neither
                // click changes what the list shows.
                tvExchange.setTextColor(Color.parseColor("#ff4040"));
                tvPoints.setTextColor(Color.parseColor("#666666"));
            }
        });

        tvPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvExchange.setTextColor(Color.parseColor("#666666"));
                tvPoints.setTextColor(Color.parseColor("#ff4040"));
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // points is never reset to empty, so once a balance has arrived, later refreshes
                // can only replace it.
                if (points.equals("")){
                    Toast.makeText(PointsActivity.this,"未获取到积分，请稍后再试",Toast.LENGTH_SHORT).show();
                }else if (Integer.parseInt(points)<200){
                    Toast.makeText(PointsActivity.this,"积分大于200才可兑换",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(PointsActivity.this,ExchangeActivity.class);
                    // Sends the balance minus the 200 threshold, for example 350 points sends 150
                    // under the key points, and exactly 200 sends 0.
                    intent.putExtra("points",Integer.parseInt(points)-200);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 积分明细
     */
    private void GetIntegral() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(PointsActivity.this, Constants.UrlIntegral,
                "GetIntegral", hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("GetIntegral = "+result);
                        Points pointsResponse=JsonParser.parserPoints(result);
                        // Each success builds a new adapter from the latest response, so the list
                        // never mixes old and new entries; errors are ignored and the previous
                        // list stays on screen.
                        list=pointsResponse.getData();
                        pointsAdapter=new PointsAdapter(PointsActivity.this,list);
                        lvPoints.setAdapter(pointsAdapter);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * 密钥
     */
    private void getSign() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestAuthTokenPost(PointsActivity.this, hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jo=new JSONObject(result);
                            // A code other than "200" or a parse failure ends the chain silently,
                            // and points keeps its previous value.
                            if (jo.getString("code").equals("200")){
                                // The token goes straight into the next request and is not stored,
                                // so each resume fetches a new one.
                                Findaccountbyuserid(jo.getString("access_token"));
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

    private void Findaccountbyuserid(String access_token) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Only the token is sent here, not the userID.
        hashMap.put("accessToken", access_token);
        VolleyRequestUtil.RequestPost(PointsActivity.this, Constants.Urlfindaccountbyuserid,
                "GetIntegralcount", hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("GetIntegralcount = "+result);
                        try {
                            JSONObject jo=new JSONObject(result);
                            // If any of data, custAccount or integral is missing, getString throws
                            // before the assignment; the catch then leaves both points and tvTotle
                            // unchanged. A value of 350 shows as 350积分.
                            points=jo.getJSONObject("data").getJSONObject("custAccount").getString("integral");
                            tvTotle.setText(points+"积分");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    private void findbyuser() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // This endpoint takes the stored userID under the key userLoginId, while GetIntegral sends
        // it as userId.
        hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(PointsActivity.this, Constants.Urlfindbyuser,
                "findbyuser", hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("findbyuser = "+result);
                        try {
                            JSONObject jo=new JSONObject(result);
                            // A substring test on the raw text, so headSculpture appearing
                            // anywhere in the response takes this branch; if data itself lacks the
                            // key, getString throws and no image is set.
                            if (result.contains("headSculpture")){
                                imageLoader.displayImage(jo.getJSONObject("data").getString("headSculpture"), imgICon,
                                        Constants.optionsImageLoader);
                            }else {
                                // An empty URI leaves the loader to show whatever the display
                                // options define for an empty URI.
                                imageLoader.displayImage("", imgICon,
                                        Constants.optionsImageLoader);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Both reloads run on every resume, so coming back from ExchangeActivity refreshes the
        // history and the balance; the two requests run independently, in no fixed order.
        GetIntegral();
        getSign();
    }
}
