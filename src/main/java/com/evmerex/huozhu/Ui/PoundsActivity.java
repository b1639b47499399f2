/*
 * Shows the loading details of one order: the values rougHeight, tareHeight, originalSuttle and
 * freight, a computed amount, the loading photo and two times. findView binds the views and fills
 * the order number, note and grab time from the intent extras orderId, tag and time. SetfindPound
 * then posts orderId and, when the response code is "200", fills the value fields and loading time
 * from data and loads shipmentImg into both a thumbnail and a full-screen PhotoView. setListener
 * toggles that full-screen overlay. onCreate calls findView before SetfindPound because the
 * request needs orderId.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.library.PhotoView;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装货详情
 */
public class PoundsActivity extends BaseActivity {
    private TextView tvRight1;
    private TextView tvRight2;
    private TextView tvRight3;
    private TextView tvRight4;
    private TextView tvRight5;
    private TextView tvNum;
    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvTag;
    private ImageView img;

    private RelativeLayout rlayoutShow;
    private PhotoView pvShow;

    /**
     * Read once from the intent in findView and sent as the only request parameter; it is null if
     * the caller left the extra out.
     */
    private String orderId;

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pounds);
        findView();
        SetfindPound();
        setListener();
    }

    private void findView() {
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_pounds);
        titleUtil.changeTitle(titleLayout, PoundsActivity.this, "装货详情",
                null, 2, 2, 0);
        tvRight1 = (TextView) findViewById(R.id.tv_pounds_right1);
        tvRight2 = (TextView) findViewById(R.id.tv_pounds_right2);
        tvRight3 = (TextView) findViewById(R.id.tv_pounds_right3);
        tvRight4 = (TextView) findViewById(R.id.tv_pounds_right4);
        tvRight5 = (TextView) findViewById(R.id.tv_pounds_right5);
        tvNum = (TextView) findViewById(R.id.tv_pounds_num);
        tvTime1 = (TextView) findViewById(R.id.tv_pounds_time1);
        tvTime2 = (TextView) findViewById(R.id.tv_pounds_time2);
        tvTag = (TextView) findViewById(R.id.tv_unloading_tag);
        img = (ImageView) findViewById(R.id.img_pounds_picture);
        pvShow = (PhotoView) findViewById(R.id.pv_pounds_show);
        rlayoutShow = (RelativeLayout) findViewById(R.id.rlayout_pounds_show);
        // Turns on gesture zoom for the full-screen copy of the photo.
        pvShow.enable();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        tvTag.setText("备注：" + intent.getStringExtra("tag"));
        tvNum.setText("订单编号:" + orderId);
        // A missing time extra defaults to 0, which GetTimeUtil formats like any other stamp.
        tvTime1.setText("抢单时间：" + GetTimeUtil.timeStampToDate(intent.getLongExtra("time", 0)));
    }

    private void setListener() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the overlay that holds pvShow; a tap on the photo itself hides it again.
                rlayoutShow.setVisibility(View.VISIBLE);
            }
        });

        pvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlayoutShow.setVisibility(View.GONE);
            }
        });
    }

    private void SetfindPound() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("orderId", orderId);
        VolleyRequestUtil.RequestPost(PoundsActivity.this, Constants.UrlfindPound,
                "SetfindPound", hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("SetfindPound = " + result);
                        try {
                            JSONObject jo = new JSONObject(result);
                            // Only a code sent as the string "200" passes, since get returns the
                            // stored object and a JSON number would come back as an Integer.
                            if (jo.get("code").equals("200")) {
                                // A substring test on the raw response; the same URL feeds the
                                // thumbnail and the zoomable copy, so the overlay shows the same
                                // image.
                                if (result.contains("shipmentImg")) {
                                    imageLoader.displayImage(jo.getJSONObject("data").getString("shipmentImg"), img,
                                            Constants.optionsNearImageLoader);
                                    imageLoader.displayImage(jo.getJSONObject("data").getString("shipmentImg"), pvShow,
                                            Constants.optionsNearImageLoader);
                                }
                                // tvRight5 is net weight times freight, read back from the two
                                // views and shown with two decimals, e.g. 30.5 × 12 = 366.00. It
                                // stays empty when either is not a number.
                                DecimalFormat df = new DecimalFormat("0.00");
                                // Each getString throws JSONException when its key is missing,
                                // which skips the rest of the block and leaves the later fields
                                // and the loading time unset.
                                tvRight1.setText(jo.getJSONObject("data").getString("rougHeight"));
                                tvRight2.setText(jo.getJSONObject("data").getString("tareHeight"));
                                tvRight3.setText(jo.getJSONObject("data").getString("originalSuttle"));
                                tvRight4.setText(jo.getJSONObject("data").getString("freight"));

                                //保留2位小数
                                try {
                                    // Multiplies whatever text tvRight3 and tvRight4 now hold;
                                    // catching NumberFormatException here, rather than in the
                                    // outer block, lets the loading time below still be filled in.
                                    tvRight5.setText(df.format(Float.parseFloat(tvRight3.
                                            getText().toString())*Float.parseFloat(tvRight4.getText().toString())));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }


                                // createTime is read as a long timestamp and formatted the same
                                // way as the grab time in findView.
                                tvTime2.setText("装货时间：" + GetTimeUtil.timeStampToDate(jo.getJSONObject("data").
                                        getLong("createTime")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors leave only what findView set from the intent.
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }
}
