/*
 * Shows the outcome of a payment by polling the server up to three times, five seconds apart, and
 * updating the result text, icon and buttons from the answers. A background thread only posts
 * messages. The Handler runs them and picks a query route from the status extra: 0 looks the
 * record up directly, 1 and other values first fetch a token and then query with it. On a 200
 * answer each route stores the parsed record, and a vip payment goes on to fetch another token and
 * activate the membership. The shared type field ends polling once a route succeeds; otherwise a
 * final message reports failure or pending state from code and reason.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */

public class FinishActivity extends BaseActivity {
    /**
     * Shown by Check while polling; the query callbacks, the membership callback and the final
     * handler message dismiss it.
     */
    ProgressDialog progressDialog;
    private TextView tvResult;
    private TextView tvReason;
    private ImageView imgResult;
    private Button btnAgain;
    private Button btnMessage;
    private String price;
    private TextView tvPrice;
    /**
     * Last code from the status 1 (dk) query, read only by the final handler message: "200" and
     * "2000" each pick their own result text, and anything else shows failure, including null when
     * no dk answer arrived.
     */
    private String code;
    /**
     * Chooses the query route from the "status" extra: 0 uses singlerecord, 1 the dk token and
     * query, any other value the df token and query; status 2 also changes the labels sent to
     * JyResultActivity.
     */
    private int status = 0;
    /**
     * Polling flag shared with the thread in Check: 1 keeps it querying. 2 is set once a non-vip
     * query or the membership activation succeeds; it stops further tries and suppresses the final
     * failure message.
     */
    private int type = 1;
    /**
     * Server message from a failed df or dk query, shown under the result once polling gives up;
     * null until such an answer arrives, and never set on the status 0 route.
     */
    private String reason;
    /**
     * 1 from the "vip" extra marks a membership payment, so a found record leads to getSign and
     * Creategj instead of straight to the success screen.
     */
    private int vip = 0;
    private LinearLayout llayoutMoney;
    SharedPreferences mySharedPreferences;
    /**
     * Parsed payment record read by btnMessage; this code enables that button only after a record
     * has been parsed.
     */
    private RpTradePaymentRecord rpTradePaymentRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findView();
        setListener();
    }

    private void findView() {
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        tvResult = findViewById(R.id.tv_finish_result);
        tvReason = findViewById(R.id.tv_finish_reason);
        tvPrice = findViewById(R.id.tv_finish);
        imgResult = findViewById(R.id.img_finish_reason);
        llayoutMoney = findViewById(R.id.llayout_finish_money);
        btnAgain = findViewById(R.id.btn_finish_again);
        btnMessage = findViewById(R.id.btn_finish_message);

        // The extras are read before Check runs, because the handler's query routes read status
        // and vip.
        Intent intent = getIntent();
        vip = intent.getIntExtra("vip", 0);
        price = intent.getStringExtra("price");
        status = intent.getIntExtra("status",0);
        tvPrice.setText(price);
        Check();

        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_finish);
        titleUtil.changeTitle(view, FinishActivity.this, "支付结果", null, 2,
                2, 0);
    }


    /**
     * Shows the blocking progress dialog and starts a thread that asks the Handler to query, so
     * network calls and view changes stay on the handler's thread. Example: with no success,
     * queries go out at about 0, 5 and 10 seconds, and message 2 follows at about 15 seconds.
     * btnAgain calls this again, which starts a fresh thread with three more tries.
     */
    private void Check() {
        progressDialog.show();
        // Set after show because the dialog builds its own layout when it is first shown, which
        // would replace a view set before that.
        progressDialog.setContentView(R.layout.layout_progress);
        TextView tvProgress = progressDialog.findViewById(R.id.tv_progress);
        tvProgress.setText("...交易中，请勿退出...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 最多查询三次，每次间隔5秒，查询成功后停止
                int i = 3;
                // type is checked again before each query, so a success that arrives during a
                // sleep ends the loop on the next pass.
                while (i > 0 && type == 1) {
                    handler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i--;
                }

                // Only a loop that used up its tries without success posts the final result.
                if (type == 1) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Created in a field initializer with no Looper argument, so it binds to the looper of the
     * thread that builds the activity, the main thread; messages from the polling thread therefore
     * run where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = getIntent();
                    // Every route gets the same recordId extra; status decides which server query
                    // checks it.
                    if (status == 0) {
                        singlerecord(intent.getStringExtra("recordId"));

                    } else if (status == 1) {
                        getSignDk(intent.getStringExtra("recordId"));
                    } else {
                        getSignDf(intent.getStringExtra("recordId"));
                    }
                    break;
                // Reached only after three tries without success. For status 1 the last dk code
                // splits success, in progress and failure, and every other status shows failure.
                // The message button stays disabled and the in-progress icon is shown in every
                // case.
                case 2:
                    progressDialog.dismiss();
                    if (status == 1) {
                        if ("200".equals(code)) {
                            tvResult.setText("交易成功");
                        } else if ("2000".equals(code)) {
                            tvResult.setText("交易中");
                        } else {
                            tvResult.setText("交易失败");
                        }

                    } else {
                        tvResult.setText("交易失败");
                    }

                    tvReason.setText(reason);
                    btnMessage.setEnabled(false);
                    imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_ing));
                    break;
            }
        }
    };

    private void setListener() {
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Check();
            }
        });
        // A vip payment is always labelled as a membership expense. Otherwise status 2 is labelled
        // as a freight settlement expense, and any other status as freight income.
        // rpTradePaymentRecord is dereferenced without a check; it is set whenever this code has
        // enabled the button.
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FinishActivity.this, JyResultActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("time", GetTimeUtil.timeStampToDate1(rpTradePaymentRecord.getCreateTime()));
                intent.putExtra("id", rpTradePaymentRecord.getRecordId());
                if (vip == 1) {
                    intent.putExtra("type", "支出");
                    intent.putExtra("bz", "高级会员认证");
                } else {
                    if (status == 2) {
                        intent.putExtra("type", "支出");
                        intent.putExtra("bz", "运费结算");
                    } else {
                        intent.putExtra("type", "收入");
                        intent.putExtra("bz", "转入运费");
                    }
                }
                intent.putExtra("account", rpTradePaymentRecord.getField2());
                startActivity(intent);
            }
        });
    }

    /**
     * Looks the payment up by record id. On code 200 it stores the record; a vip payment then
     * continues to getSign, leaving the dialog open and type at 1, so polling may query again
     * before activation ends. Other payments get the success screen, and type 2 stops polling. Any
     * other code keeps type at 1 for the next try without setting reason. A JSON error, including
     * a missing code key, is only printed.
     */
    private void singlerecord(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("recordId", id);
        VolleyRequestUtil.RequestPost(this, Constants.Urlsinglerecord,
                "singlerecord", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("singlerecord = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")) {
                                rpTradePaymentRecord = JsonParser.parserRpTradePaymentRecord(jsonObject.getString("data"));
                                if (vip == 1) {
                                    getSign();
                                } else {
                                    btnMessage.setEnabled(true);
                                    btnAgain.setEnabled(false);
                                    btnAgain.setBackgroundResource(R.drawable.gray_goods_message);
                                    progressDialog.dismiss();
                                    type = 2;
                                    imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_success));
                                    tvResult.setText("交易成功");
                                    tvReason.setText("");

                                }
                            } else {
                                type = 1;
                                btnMessage.setEnabled(false);
                                tvResult.setText("查询中");
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network error hides the dialog but leaves type alone, so the polling
                        // thread still sends its remaining tries.
                        progressDialog.dismiss();
                        System.out.println("结果" + error.toString());
                    }
                });
    }


    /**
     * Handled like singlerecord, but it queries with the token from getSignDf, and on a non-200
     * code it keeps the server message in reason for the final result.
     */
    private void dfSingleQuery(String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.UrlchinapaydfSingleQuery,
                "dfSingleQuery", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("dfSingleQuery = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("code").equals("200")) {
                                rpTradePaymentRecord = JsonParser.parserRpTradePaymentRecord(jsonObject.getString("data"));
                                if (vip == 1) {
                                    getSign();
                                } else {
                                    btnMessage.setEnabled(true);
                                    btnAgain.setEnabled(false);
                                    btnAgain.setBackgroundResource(R.drawable.gray_goods_message);
                                    progressDialog.dismiss();
                                    type = 2;
                                    imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_success));
                                    tvResult.setText("交易成功");
                                    tvReason.setText("");

                                }
                            } else {
                                type = 1;
                                btnMessage.setEnabled(false);
                                tvResult.setText("查询中");
                                reason = jsonObject.getString("message");
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        System.out.println("结果" + error.toString());
                    }
                });
    }


    /**
     * Gets an access token for the df query, keyed by record id and the current time formatted by
     * timeStampToDate2; only a 200 answer goes on to dfSingleQuery. Other codes and network errors
     * do nothing, and the next polling try calls again.
     */
    private void getSignDf(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("MerSeqId", id);
        map.put("MerDate", GetTimeUtil.timeStampToDate2(System.currentTimeMillis()));
        VolleyRequestUtil.RequestAuthTokenPost(this, map, new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("code").equals("200")) {
                        dfSingleQuery(jsonObject.getString("access_token"));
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
     * The same token step as getSignDf with the dk key names, leading to dkSingleQuery.
     */
    private void getSignDk(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("TransId", id);
        map.put("TransDate", GetTimeUtil.timeStampToDate2(System.currentTimeMillis()));
        VolleyRequestUtil.RequestAuthTokenPost(this, map, new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("code").equals("200")) {
                        dkSingleQuery(jsonObject.getString("access_token"));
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
     * Handled like dfSingleQuery, except it also stores code, which the final handler message uses
     * to tell in progress from failure.
     */
    private void dkSingleQuery(String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.UrlchinapaydkSingleQuery,
                "dkSingleQuery", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("dkSingleQuery = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Stored before the branch, so every parsed answer reaches the final
                            // message, not only 200.
                            code = jsonObject.getString("code");
                            if (jsonObject.getString("code").equals("200")) {
                                rpTradePaymentRecord = JsonParser.parserRpTradePaymentRecord(jsonObject.getString("data"));
                                if (vip == 1) {
                                    getSign();
                                } else {
                                    btnMessage.setEnabled(true);
                                    btnAgain.setEnabled(false);
                                    btnAgain.setBackgroundResource(R.drawable.gray_goods_message);
                                    progressDialog.dismiss();
                                    type = 2;
                                    imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_success));
                                    tvResult.setText("交易成功");
                                    tvReason.setText("");

                                }
                            } else {
                                type = 1;
                                btnMessage.setEnabled(false);
                                tvResult.setText("查询中");
                                reason = jsonObject.getString("message");
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        System.out.println("结果" + error.toString());
                    }
                });
    }


    /**
     * Token step for the membership activation, keyed by the logged-in user id from the login
     * preferences; it is reached only after a query found a vip payment record.
     */
    private void getSign() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestAuthTokenPost(this, map, new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("code").equals("200")) {
                        Creategj(jsonObject.getString("access_token"));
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

    // 开通高级会员
    private void Creategj(String accessToken) {
        // Activates the membership with the token and writes the outcome to the login preferences
        // under "vip".
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.Urlcreategj, "Creategj", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        progressDialog.dismiss();
                        System.out.println("s = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("code").equals("200")) {
                                // 开通成功
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("vip", "1");
                                // commit writes synchronously, so the flag is stored before the
                                // screen changes.
                                editor.commit();
                                btnMessage.setEnabled(true);
                                btnAgain.setEnabled(false);
                                btnAgain.setBackgroundResource(R.drawable.gray_goods_message);
                                progressDialog.dismiss();
                                type = 2;
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_success));
                                tvResult.setText("开通成功");
                                tvReason.setText("");
                            } else if (jsonObject.getString("code").equals("201")) {
                                // Code 201 is also stored as membership and ends polling, but
                                // shows the server's message as the result and leaves btnAgain and
                                // the reason text as they were.
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("vip", "1");
                                editor.commit();
                                btnMessage.setEnabled(true);
                                progressDialog.dismiss();
                                type = 2;
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_success));
                                tvResult.setText(jsonObject.getString("message"));
                            } else {
                                // 开通失败
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                // Failure stores "0" and leaves type unchanged, so an unfinished
                                // polling loop keeps querying and may reach activation again.
                                editor.putString("vip", "0");
                                editor.commit();
                                progressDialog.dismiss();
                                tvResult.setText(jsonObject.getString("message"));
                                btnMessage.setEnabled(false);
                                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_ing));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Only hides the dialog; preferences and type stay as they were.
                        progressDialog.dismiss();
                    }
                });
    }


}
