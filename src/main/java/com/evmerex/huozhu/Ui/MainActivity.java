/*
 * Hosts the app's four-tab main screen: a custom ViewPager fed by DemoPagerAdapter and bound to a
 * WechatRadioGroup, with the shared title bar retitled on each page change. On create it sends two
 * POST requests, one filling and scrolling a dismissible notice banner and one caching goods names
 * in the "lhwh.login" preferences. It also installs a push handler that speaks incoming
 * notifications and, from a five-character suffix, logs out or jumps to the orders tab and
 * broadcasts a refresh action. The send button runs an authentication check whose result code
 * decides between opening SendGoodsActivity, showing a toast or showing RenZhengDialog. The same
 * preferences supply userID and deviceToken to these calls, and onNewIntent lets other screens
 * switch tabs or force a logout through a "grabid" extra.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.RenZhengDialog;
import com.evmerex.huozhu.Utils.SpeakUtil;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.evmerex.huozhu.View.MyViewPager;
import com.evmerex.huozhu.View.UserInfoDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.github.leibnik.wechatradiobar.WechatRadioGroup;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Scroll speed of the notice banner in pixels per millisecond; findnews divides the travel
     * distance by it to get the animation duration.
     */
    private static final float SCOLL_V = 0.2f; // 移动速度
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always count as the first of a pair.
     */
    private long firstTime = 0;

    private WechatRadioGroup gradualRadioGroup;
    TitleUtil titleUtil = new TitleUtil();
    private View titleLayout;
    /**
     * Set to 1 by the send button before CreatIsauthentication runs; that method branches on it,
     * and nothing in this class resets it.
     */
    private int type = 0;
    /**
     * Backed by the "lhwh.login" file: read for userID, deviceToken and isVoice, and written with
     * the auth code and goods names. It is assigned in onCreate after the two startup requests are
     * queued, so it must be set before either response is delivered.
     */
    SharedPreferences mySharedPreferences;
    /**
     * Last result code from CreatIsauthentication; the push handler declares its own local
     * variable of the same name and does not touch this field.
     */
    private String code;
    private TextView tvSend,tvNum;
    private GarbDialog dialog;
    private RelativeLayout rlayoutTop;
    private ImageView imgColse;
    private HorizontalScrollView mNoticeScrollView;
    private TextView mNoticeTv;
    private TranslateAnimation mRigthToLeftAnim;
    private UserInfoDialog userInfoDialog;
    private MyViewPager viewPager;
    protected ImmersionBar mImmersionBar;
    private SpeakUtil speakUtil = new SpeakUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bar colouring is applied before the layout is inflated.
        initImmersionBar();
        setContentView(R.layout.activity_main);

        // Both startup requests are queued before the views they touch are looked up; their
        // callbacks use rlayoutTop, mNoticeTv and mySharedPreferences, which are assigned further
        // down in this method.
        findnews();

        findBaseGoodsName();

        userInfoDialog = new UserInfoDialog(this);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        tvSend = (TextView) findViewById(R.id.tv_main_sendgoods);
        tvNum = (TextView) findViewById(R.id.tv_main_num);

        gradualRadioGroup = (WechatRadioGroup) findViewById(R.id.radiogroup);
        titleLayout = findViewById(R.id.include_main);
        // The pager gets its four-page adapter first and is then handed to the radio group, which
        // ties the tab buttons to its pages.
        viewPager.setAdapter(new DemoPagerAdapter(getSupportFragmentManager()));
        gradualRadioGroup.setViewPager(viewPager);
        // The initial title matches page 0; later titles come from the page-change listener set up
        // in setListener.
        titleUtil.changeTitle(titleLayout, this, "智能车库", null, 0, 0, 0);
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        // This GarbDialog is created here, but the low-balance flow in frozen builds its own
        // instance.
        dialog = new GarbDialog(this);
        rlayoutTop = (RelativeLayout) findViewById(R.id.rlayout_main_top);
        imgColse = (ImageView) findViewById(R.id.img_main_close);
        mNoticeScrollView = (HorizontalScrollView) findViewById(R.id.hsw_main_top);
        mNoticeTv = (TextView) findViewById(R.id.tv_main_top);
        // Listeners are attached only after all the views they use are found, since they
        // dereference imgColse, tvSend and viewPager directly.
        setListener();
        PushAgent mPushAgent = PushAgent.getInstance(this);

        // Push handler: besides the default notification handling, it refreshes the title bar
        // count, optionally speaks the text, and acts on a control code carried in the last five
        // characters.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                System.out.println("uMessage = " + uMessage.text);
                titleUtil.findCount(MainActivity.this, titleLayout);
                String code = "";
                // Only messages containing "LHW" carry a code. For example, "Goods loaded LHW03"
                // gives code "LHW03" and speaks "Goods loaded " without the suffix. Other messages
                // are spoken whole and leave code empty, so none of the checks below match.
                if (uMessage.text.contains("LHW")) {
                    code = uMessage.text.substring(uMessage.text.length() - 5, uMessage.text.length());
                    System.out.println("a = " + code);
                    // Speech is on unless isVoice is stored as "2"; a missing key defaults to "1",
                    // which leaves speech on.
                    if (!mySharedPreferences.getString("isVoice", "1").equals("2")) {
                        speakUtil.Speak(MainActivity.this, uMessage.text.substring(0, uMessage.text.length() - 5));
                    }
                } else {
                    if (!mySharedPreferences.getString("isVoice", "1").equals("2")) {
                        speakUtil.Speak(MainActivity.this, uMessage.text);
                    }
                }

                // This check stands apart from the else-if chain below, so a code matching "00"
                // still goes on to the 01 to 05 checks after the logout starts.
                if (code.contains("00")) {
                    //退出登陆处理
                    String deviceToken = mySharedPreferences.getString("deviceToken", null);
                    // deviceToken is read before the clear and written back, so it survives while
                    // every other stored value, including userID, is wiped.
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.clear();
                    editor.putString("deviceToken", deviceToken);
                    editor.commit();
                    finish();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes the login screen the root of a fresh
                    // task and removes any other activities left in it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    startActivity(intent);
                }
                // Codes 01 to 04 each switch to the orders page (index 2) and broadcast
                // action.refreshOrders1 to action.refreshOrders4; 05 does the same with
                // action.BalanceOrders. Only the first match in this chain runs.
                if (code.contains("01")) {
                    // The page change and the broadcast are posted through runOnUiThread, so they
                    // execute on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                            //发送广播
                            Intent intent1 = new Intent();
                            intent1.setAction("action.refreshOrders1");
                            sendBroadcast(intent1);
                        }
                    });
                } else if (code.contains("02")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                            //发送广播
                            Intent intent1 = new Intent();
                            intent1.setAction("action.refreshOrders2");
                            sendBroadcast(intent1);
                        }
                    });
                } else if (code.contains("03")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                            //发送广播
                            Intent intent1 = new Intent();
                            intent1.setAction("action.refreshOrders3");
                            sendBroadcast(intent1);
                        }
                    });
                } else if (code.contains("04")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                            //发送广播
                            Intent intent1 = new Intent();
                            intent1.setAction("action.refreshOrders4");
                            sendBroadcast(intent1);
                        }
                    });
                } else if (code.contains("05")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                            //发送广播
                            Intent intent1 = new Intent();
                            intent1.setAction("action.BalanceOrders");
                            sendBroadcast(intent1);
                        }
                    });
                }
            }
        };
        // Without this call, the handler built above is never used by the push agent.
        mPushAgent.setMessageHandler(messageHandler);
    }

    //获取6.0权限
    public void getPermission() {
        // Runtime permission checks exist only from API 23; below that nothing is requested.
        // Request code 1 identifies the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }

        }
    }

    /**
     * Fetches the notice banner text with an empty POST body.
     */
    private void findnews() {
        HashMap<String, String> hashMap = new HashMap<>();
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlfindnew, "findnews", hashMap, new VolleyListenerInterface(
                MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("findnews = " + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // On "200" the top bar is shown and its notice text filled and scrolled;
                    // otherwise it is hidden.
                    if (jsonObject.getString("code").equals("200")) {
                        rlayoutTop.setVisibility(View.VISIBLE);
                        // A missing data or realtimetex key throws JSONException, which is caught
                        // below after the banner has already been made visible.
                        mNoticeTv.setText(jsonObject.getJSONObject("data").getString("realtimetex"));

                        // Posted so the widths are read after layout; before the first layout pass
                        // both getWidth calls return 0, which would give a zero-length animation.
                        mNoticeTv.post(new Runnable() {
                            @Override
                            public void run() {

                                // The text starts just past the right edge of the scroll view and
                                // ends fully past its left edge, repeating forever at constant
                                // speed.
                                mRigthToLeftAnim = new TranslateAnimation(mNoticeScrollView.getWidth(), -mNoticeTv.getWidth(), 0, 0);
                                mRigthToLeftAnim.setRepeatCount(Animation.INFINITE);
                                mRigthToLeftAnim.setInterpolator(new LinearInterpolator());
                                // Duration is distance divided by speed; for example, a 1000 px
                                // view and 600 px text give 1600 / 0.2 = 8000 ms per pass.
                                mRigthToLeftAnim.setDuration((long) ((mNoticeScrollView.getWidth() + mNoticeTv.getWidth()) / SCOLL_V));
                                mNoticeTv.startAnimation(mRigthToLeftAnim);
                            }

                        });
                    } else {
                        rlayoutTop.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            //错误返回
            @Override
            public void onMyError(VolleyError error) {
                // Errors are only printed, and the banner keeps its layout visibility.
                System.out.println("结果"+error.toString());
            }
        });
    }

    private void findBaseGoodsName() {
        HashMap<String, String> hashMap = new HashMap<>();
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.findBaseGoodsName, "findBaseGoodsName", hashMap, new VolleyListenerInterface(
                MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("findBaseGoodsName = " + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // The raw "data" value is stored as a string under the key
                        // findBaseGoodsName; nothing in this class reads it back.
                        editor.putString("findBaseGoodsName",jsonObject.getString("data"));
                        editor.commit();
                    } else {
                        rlayoutTop.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            //错误返回
            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+error.toString());
            }
        });
    }

    private void setListener() {
        // The close icon only hides the banner; the animation is not cancelled.
        imgColse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlayoutTop.setVisibility(View.GONE);
            }
        });
        // type is set before the request so that the response callback takes the send-goods
        // branch.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                CreatIsauthentication();
            }
        });

        // Maps page index to title: 0 智能车库, 1 货源, 2 运单, and any other index 我的. Selecting page 2
        // also broadcasts action.createdOrders.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    titleUtil.changeTitle(titleLayout, MainActivity.this, "智能车库", null, 0, 0, 0);
                } else if (position == 1) {
                    titleUtil.changeTitle(titleLayout, MainActivity.this, "货源", null, 0, 0, 0);
                } else if (position == 2) {
                    titleUtil.changeTitle(titleLayout, MainActivity.this, "运单", null, 0, 0, 0);
                    //发送广播
                    Intent intent1 = new Intent();
                    intent1.setAction("action.createdOrders");
                    sendBroadcast(intent1);
                } else {
                    titleUtil.changeTitle(titleLayout, MainActivity.this, "我的", null, 0, 0, 0);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * desc:认证判断
     */

    private void CreatIsauthentication() {
        // Authentication check. getString returns null when no userID is stored, and that null
        // goes into the request map as is.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlisauthentication, "CreatIsauthentication", hashMap, new VolleyListenerInterface(
                MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("CreatIsauthentication = " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // The code is stored both in the field and under "renzheng" before it is
                    // interpreted, so a later read sees the latest result even when this screen
                    // takes no action.
                    code = jsonObject.get("code").toString();
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("renzheng", jsonObject.getString("code"));
                    editor.commit();
                    // With type 1: 301 or 302 opens SendGoodsActivity, 303 or 304 shows a toast
                    // asking the user to wait for approval, and any other code opens the
                    // authentication dialog.
                    if (type == 1) {
                        if (code.equals("301") || code.equals("302")) {
                            Intent intent = new Intent(MainActivity.this, SendGoodsActivity.class);
                            startActivity(intent);
                        } else if (code.equals("303") || code.equals("304")) {
                            Toast.makeText(MainActivity.this, "请等待认证通过！", Toast.LENGTH_SHORT).show();
                        } else {
                            RenZhengDialog.setRenZheng(MainActivity.this);
                        }
                    } else {
                        // Outside the send flow, 301 to 304 need no action and any other code
                        // shows the dialog.
                        if (code.equals("301") || code.equals("302") || code.equals("303") || code.equals("304")) {

                        } else {
                            RenZhengDialog.setRenZheng(MainActivity.this);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //错误返回
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * On a 300 reply it requests an access token with a fixed amount of 1000 and passes it to
     * frozen. On a 200 reply it opens SendGoodsActivity directly. Other codes do nothing.
     */
    private void adequate() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urladequate, "adequate",
                hashMap, new VolleyListenerInterface(
                        MainActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("adequate = " + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("300")) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("userId", mySharedPreferences.getString("userID", null));
                                hashMap.put("amount", "1000");
                                // No URL is passed here; the reply's access_token is the only
                                // input frozen uses.
                                VolleyRequestUtil.RequestAuthTokenPost(MainActivity.this, hashMap,
                                        new VolleyListenerInterface(
                                                MainActivity.this, VolleyListenerInterface.mListener,
                                                VolleyListenerInterface.mErrorListener) {
                                            //请求成功时回调
                                            @Override
                                            public void onMySuccess(String result) {
                                                System.out.println("resultsign = " + result);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    if (jsonObject.getString("code").equals("200")) {
                                                        frozen(jsonObject.getString("access_token"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            //请求失败时回调
                                            @Override
                                            public void onMyError(VolleyError error) {

                                            }
                                        });

                            } else if (jsonObject.getString("code").equals("200")) {
                                Intent intent = new Intent(MainActivity.this, SendGoodsActivity.class);
                                startActivity(intent);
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
     * Sends the token. A 200 reply opens SendGoodsActivity. A 300 reply shows a low-balance dialog
     * whose right button starts the top-up path through getSign.
     */
    private void frozen(String accessToken) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlfrozen, "frozen",
                hashMap, new VolleyListenerInterface(
                        MainActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("frozen = " + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")) {
                                Intent intent = new Intent(MainActivity.this, SendGoodsActivity.class);
                                startActivity(intent);
                            } else if (jsonObject.getString("code").equals("300")) {
                                // A fresh dialog is built for each 300 reply instead of reusing
                                // the dialog field.
                                final GarbDialog garbDialog = new GarbDialog(MainActivity.this);
                                garbDialog.show();
                                garbDialog.setTipInfo("可用余额不足，请前往转入运费", 15, "取消", "转入运费");
                                garbDialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the right button is handled here; it starts the
                                        // token request and closes the dialog.
                                        getSign();
                                        garbDialog.dismiss();
                                    }
                                });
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
     * Gets a fresh access token for the same user and hands it to Findaccountbyuserid; a non-200
     * reply or a request error ends the top-up path with no message.
     */
    private void getSign() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestAuthTokenPost(MainActivity.this, hashMap,
                new VolleyListenerInterface(
                        MainActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getSign1 = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")) {
                                Findaccountbyuserid(jsonObject.getString("access_token"));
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

    private void Findaccountbyuserid(String accessToken) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlfindaccountbyuserid, "Findaccountbyuserid",
                hashMap, new VolleyListenerInterface(
                        MainActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("Findaccountbyuserid = " + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            Intent intent = new Intent(MainActivity.this, ChongZhiActivity.class);
                            // data.custAccount.cashAmount from the reply becomes the price extra,
                            // sent along with type "2". Any missing key throws JSONException, and
                            // no screen opens.
                            intent.putExtra("price", jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("cashAmount"));
                            intent.putExtra("type", "2");
                            intent.putExtra("payto", "示例物流");
                            startActivity(intent);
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
     * Back is handled on key release. A first press shows a toast and records its time; a second
     * press within 2000 ms finishes and ends the process. Presses at 5000 and 6500 ms exit;
     * presses at 5000 and 7100 ms only show the toast again, and 7100 becomes the new reference.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                    System.exit(0);
                }
        }
        // Keys other than back go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each call resets the configuration to defaults, so a system font scale other than 1 does not
     * enlarge text in this activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Reacts to a grabid extra when the running activity is re-launched. Value 1 shows page 1 and
     * broadcasts action.grab. Value 2 shows page 3. Value 3 wipes preferences except deviceToken
     * and opens LoginActivity. A missing or other value changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.getIntExtra("grabid", 0) == 1) {
            System.out.println("执行了");
            viewPager.setCurrentItem(1);
            //发送广播
            Intent intent1 = new Intent();
            intent1.setAction("action.grab");
            sendBroadcast(intent1);
        } else if (intent.getIntExtra("grabid", 0) == 2) {
            viewPager.setCurrentItem(3);
        } else if (intent.getIntExtra("grabid", 0) == 3) {
            //退出登陆处理
            String deviceToken = mySharedPreferences.getString("deviceToken", null);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.clear();
            editor.putString("deviceToken", deviceToken);
            editor.commit();
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
        super.onNewIntent(intent);
    }

    /**
     * The page order here must match the titles in the page-change listener and the indices used
     * by the push handler (2) and onNewIntent (1 and 3).
     */
    class DemoPagerAdapter extends FragmentPagerAdapter {

        public DemoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Called only when the fragment manager holds no fragment for that position yet.
            // Indices outside 0 to 3 return null, and getCount of 4 keeps them from being
            // requested.
            return i == 0 ? new TabCar() : i == 1 ? new TabGoods() :
                    i == 2 ? new TabOrders() : i == 3 ? new TabMine() : null;
        }


        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar count is refreshed each time the screen returns to the foreground, as well
        // as on every push message.
        titleUtil.findCount(MainActivity.this, titleLayout);
        //页面开始
        MobclickAgent.onPageStart("main");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main");
        MobclickAgent.onPause(this);
        // A "main" event is also logged on every pause.
        MobclickAgent.onEvent(getApplicationContext(), "main");
    }


    /**
     * Dark status bar text on red status and navigation bars; init applies the settings, so it has
     * to come last.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mImmersionBar.statusBarColor(R.color.red);
        } else {
            mImmersionBar.statusBarColor(R.color.red);
        }
        mImmersionBar.navigationBarColor(R.color.red);
        mImmersionBar.init();
    }

}
