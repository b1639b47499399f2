/*
 * Collects a rating for one order and posts it to the server as JSON. The choices are good, medium
 * or bad, three five-star scores, up to 50 characters of text and an anonymity toggle. onCreate
 * runs findView, which seeds the shared map with default values and binds views and intent extras.
 * It then runs setListener, whose handlers change images and overwrite entries in that same map.
 * The submit handler adds the remaining fields, serializes the map into jsonStr and calls
 * GetEvaluteCreate. Its callback dismisses the progress dialog and, on a response containing
 * "200", broadcasts a refresh action and closes the screen.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AssessActivity extends BaseActivity {

    private TextView tvGood,tvMedium,tvBad,tvNum,tvTotle,tvCarNum,tvName,tvSubmit; //评价类型，评价内容字数，字数上限，车牌，司机名字，提交
    private LinearLayout llayoutGood,llayoutMedium,llayoutBad; //评价类型 好中差
    /**
     * Mirrors the anonymity checkbox image and starts false to match the unchecked icon. The
     * "anonymous" key is only written on the first tap, so an untouched toggle sends no such key.
     */
    private boolean isAnonymous = false;
    private EditText mContent; //评价内容
    private ImageView imgGood,imgMedium,imgBad; //评价类型
    private ImageView imgTop1,imgTop2,imgTop3,imgTop4,imgTop5;  //服务态度
    private ImageView imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5; //时效准时
    private ImageView imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5;  //费率评价
    private ImageView imgAssess; //匿名或者显示真实姓名
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;
    /**
     * id is the "id" intent extra, sent as both evaluatedetailsId and orderId. jsonStr is written
     * by the submit handler just before GetEvaluteCreate reads it, so it must be filled before
     * that call.
     */
    private String id,jsonStr;
    /**
     * Raw map shared by every listener. evaluateType and anonymous hold strings, while the three
     * scores hold Integers, so Gson writes the former as JSON strings and the scores as JSON
     * numbers.
     */
    Map map = new HashMap();   //提交的评价参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess);
        // findView must run before setListener, because every listener dereferences view fields
        // that findView assigns.
        findView();
        setListener();
    }

    private void findView() {
        // The "userID" entry of this preferences file is read twice: as createUser inside the JSON
        // and as the separate userid request parameter.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        //默认是中评
        map.put("evaluateType", "2");
        //默认是3星
        map.put("attitudeService",3);
        // These defaults (medium type, 3 for each score) are what gets submitted for any control
        // the user never touches.
        map.put("timely",3);
        map.put("rates",3);

        progressDialog = new ProgressDialog(this);
        // Outside taps cannot dismiss the dialog, so only the success and error callbacks close
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        tvGood = (TextView) findViewById(R.id.tv_assess_good);
        tvMedium = (TextView) findViewById(R.id.tv_assess_medium);
        tvBad = (TextView) findViewById(R.id.tv_assess_bad);
        tvNum = (TextView) findViewById(R.id.tv_assess_num);
        tvTotle = (TextView) findViewById(R.id.textView);
        tvCarNum = (TextView) findViewById(R.id.tv_assess_carnum);
        tvName = (TextView) findViewById(R.id.tv_assess_name);
        tvSubmit = (TextView) findViewById(R.id.tv_assess_submit);
        llayoutGood = (LinearLayout)findViewById(R.id.llayout_assess_good);
        llayoutMedium = (LinearLayout)findViewById(R.id.llayout_assess_medium);
        llayoutBad = (LinearLayout)findViewById(R.id.llayout_assess_bad);
        mContent = (EditText) findViewById(R.id.et_assess_opinion);
        imgGood = (ImageView) findViewById(R.id.img_assess_good);
        imgMedium = (ImageView) findViewById(R.id.img_assess_medium);
        imgBad = (ImageView) findViewById(R.id.img_assess_bad);
        imgTop1 =  (ImageView) findViewById(R.id.img_assess_top1);
        imgTop2 =  (ImageView) findViewById(R.id.img_assess_top2);
        imgTop3 =  (ImageView) findViewById(R.id.img_assess_top3);
        imgTop4 =  (ImageView) findViewById(R.id.img_assess_top4);
        imgTop5 =  (ImageView) findViewById(R.id.img_assess_top5);
        imgMedium1 =    (ImageView) findViewById(R.id.img_assess_medium1);
        imgMedium2 =    (ImageView) findViewById(R.id.img_assess_medium2);
        imgMedium3 =    (ImageView) findViewById(R.id.img_assess_medium3);
        imgMedium4 =    (ImageView) findViewById(R.id.img_assess_medium4);
        imgMedium5 =    (ImageView) findViewById(R.id.img_assess_medium5);
        imgBottom1 =    (ImageView) findViewById(R.id.img_assess_bottom1);
        imgBottom2 =    (ImageView) findViewById(R.id.img_assess_bottom2);
        imgBottom3 =    (ImageView) findViewById(R.id.img_assess_bottom3);
        imgBottom4 =    (ImageView) findViewById(R.id.img_assess_bottom4);
        imgBottom5 =    (ImageView) findViewById(R.id.img_assess_bottom5);
        imgAssess = (ImageView)findViewById(R.id.img_assess_assess);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. That null then goes into both id
        // fields, and Gson's default settings drop null-valued keys from the JSON.
        id = intent.getStringExtra("id");
        tvName.setText(intent.getStringExtra("name"));
        tvCarNum.setText(intent.getStringExtra("carid"));
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_assess);
        titleUtil.changeTitle(titleLayout,this,"发表评价",null,2,2,0);
    }

    private void setListener() {
        //发表评价
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            // Text, an empty image address, the user ID and the order id are written at click
            // time, so the JSON reflects the latest edits. Repeated taps overwrite the same keys
            // rather than adding new ones.
            @Override
            public void onClick(View v) {
                //评价文字内容
                map.put("evaluateText",mContent.getText().toString());
                //图片地址
                map.put("evaluateImg","");
                //评价人用户ID
                map.put("createUser",mySharedPreferences.getString("userID",null));
                //清单Id
                map.put("evaluatedetailsId",id);
                //订单id
                map.put("orderId",id);
                // The dialog is shown before the request starts and stays up until one of the two
                // callbacks dismisses it.
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                progressDialog.setContentView(R.layout.layout_progress);
                // The whole map becomes one JSON string, which GetEvaluteCreate sends as the
                // single "jsonStr" form parameter next to userid.
                Gson gson = new Gson();
                jsonStr = gson.toJson(map);
                GetEvaluteCreate();
            }
        });

        //评价内容
        mContent.addTextChangedListener(new TextWatcher() {
            // mTemp keeps the CharSequence passed to onTextChanged, and afterTextChanged uses its
            // length to decide whether the 50-character limit was crossed.
            private CharSequence mTemp;
            private int mSelectionStart;
            private int mSelectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTemp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is set from the current length before any trimming. When trimming
                // happens, the nested pass triggered by setText rewrites it with the trimmed
                // length.
                int number = s.length();
                tvNum.setText(String.valueOf(number));
                mSelectionStart = mContent.getSelectionStart();
                mSelectionEnd = mContent.getSelectionEnd();
                // The limit is 50 characters. At 50 or fewer, both counter labels return to grey.
                if (mTemp.length() > 50) {
                    // This removes the range from one character before the cursor up to the
                    // selection end. With a collapsed cursor, that is the character just typed.
                    s.delete(mSelectionStart - 1, mSelectionEnd);
                    int tempSelection = mSelectionEnd;
                    // setText fires this watcher again on the trimmed text. That nested pass greys
                    // the labels, so the red applied just after it is what remains visible.
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                    tvTotle.setTextColor(Color.parseColor("#ff4040"));
                    tvNum.setTextColor(Color.parseColor("#ff4040"));
                }else {
                    tvTotle.setTextColor(Color.parseColor("#999999"));
                    tvNum.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        //匿名显示
        imgAssess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the icon and the flag together. Unchecked writes anonymous "1"
                // and checked writes "2".
                if(isAnonymous){
                    imgAssess.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked_assess));
                    isAnonymous = false;
                    map.put("anonymous","1");
                }else {
                    imgAssess.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked_assess));
                    isAnonymous = true;
                    map.put("anonymous","2");
                }
            }
        });
        //评价改选
        llayoutGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three type areas pass 1, 2 and 3 to changeType, which stores them as the
                // strings "1", "2" and "3" under evaluateType.
                changeType(1);
            }
        });
        llayoutMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(2);
            }
        });
        llayoutBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(3);
            }
        });

        // Each of these fifteen listeners passes its own row and position to setImage, then
        // records that position under the row's key. The number in both calls must match, or the
        // stars shown will differ from the score sent.
        imgTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(1,imgTop1,imgTop2,imgTop3,imgTop4,imgTop5);
                map.put("attitudeService",1);
            }
        });
        imgTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(2,imgTop1,imgTop2,imgTop3,imgTop4,imgTop5);
                map.put("attitudeService",2);
            }
        });
        imgTop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(3,imgTop1,imgTop2,imgTop3,imgTop4,imgTop5);
                map.put("attitudeService",3);
            }
        });
        imgTop4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(4,imgTop1,imgTop2,imgTop3,imgTop4,imgTop5);
                map.put("attitudeService",4);
            }
        });
        imgTop5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(5,imgTop1,imgTop2,imgTop3,imgTop4,imgTop5);
                map.put("attitudeService",5);
            }
        });

        // Second row: same pattern, stored under "timely".
        imgMedium1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(1,imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5);
                map.put("timely",1);
            }
        });
        imgMedium2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(2,imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5);
                map.put("timely",2);
            }
        });
        imgMedium3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(3,imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5);
                map.put("timely",3);
            }
        });
        imgMedium4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(4,imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5);
                map.put("timely",4);
            }
        });
        imgMedium5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(5,imgMedium1,imgMedium2,imgMedium3,imgMedium4,imgMedium5);
                map.put("timely",5);
            }
        });


        // Third row: same pattern, stored under "rates".
        imgBottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(1,imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5);
                map.put("rates",1);
            }
        });
        imgBottom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(2,imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5);
                map.put("rates",2);
            }
        });
        imgBottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(3,imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5);
                map.put("rates",3);
            }
        });
        imgBottom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(4,imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5);
                map.put("rates",4);
            }
        });
        imgBottom5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage(5,imgBottom1,imgBottom2,imgBottom3,imgBottom4,imgBottom5);
                map.put("rates",5);
            }
        });

    }

    /**
     * 选择评价类型
     */
    private void changeType(int i) {
        //默认的
        tvGood.setTextColor(Color.parseColor("#222222"));
        // All three labels and icons are reset before one is highlighted, so exactly one type
        // appears selected after each call.
        tvMedium.setTextColor(Color.parseColor("#222222"));
        tvBad.setTextColor(Color.parseColor("#222222"));
        imgGood.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked_good));
        imgMedium.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked_medium));
        imgBad.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked_bad));
        //改变后的
        if (i ==1){
            map.put("evaluateType", "1");
            tvGood.setTextColor(Color.parseColor("#ff4040"));
            imgGood.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked_good));
        }else if(i ==2) {
            map.put("evaluateType", "2");
            tvMedium.setTextColor(Color.parseColor("#ff4040"));
            imgMedium.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked_medium));
        }else {
            // Any value other than 1 or 2 falls through to here and selects the bad type.
            map.put("evaluateType", "3");
            tvBad.setTextColor(Color.parseColor("#ff4040"));
            imgBad.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked_bad));
        }
    }

    /**
     * 评价区域
     */
    private void setImage(int i, ImageView view1,ImageView view2,ImageView view3,ImageView view4,ImageView view5){
        // All five stars are cleared first, and then the switch fills the first i. For example,
        // i=3 fills view1 to view3 and leaves view4 and view5 empty. A value outside 1 to 5
        // matches no case and leaves every star empty.
        view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_nullfive));
        view2.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_nullfive));
        view3.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_nullfive));
        view4.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_nullfive));
        view5.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_nullfive));
        switch (i){
            case 1:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                break;
            case 2:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view2.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                break;
            case 3:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view2.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view3.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                break;
            case 4:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view2.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view3.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view4.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                break;
            case 5:
                view1.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view2.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view3.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view4.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                view5.setImageDrawable(getResources().getDrawable(R.drawable.icon_assess_whole));
                break;
        }
    }

    /**
     * 评价
     */
    private void GetEvaluteCreate() {
        // The request has two form parameters: the serialized rating and the user ID from
        // preferences. The ID may be null if it was never stored.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("jsonStr", jsonStr);
        parms.put("userid", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlEvaluteCreate,
                "GetEvaluteCreate", parms, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        // The dialog is dismissed first, so it closes whatever the response body
                        // says.
                        progressDialog.dismiss();
                        System.out.println("GetEvaluteCreate = " + result);
                        // Success is a plain substring test: any occurrence of "200" anywhere in
                        // the response text counts.
                        if (result.contains("200")) {
                            Toast.makeText(AssessActivity.this,"评价已完成！",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Any receiver registered for "action.BalanceOrders" is notified
                            // before this screen finishes.
                            intent.setAction("action.BalanceOrders");
                            sendBroadcast(intent);
                            finish();
                        }else {
                            // On failure the activity stays open with the map intact, so tapping
                            // submit again resends it with refreshed text and IDs.
                            Toast.makeText(AssessActivity.this,"评价失败！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error only the dialog is closed. No message is shown, and
                        // the screen stays open for another attempt.
                        progressDialog.dismiss();
                    }
                });
    }

}
