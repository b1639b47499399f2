/*
 * Runs a real-name face check: the user types a name and ID-card number, and the screen fetches
 * credentials over HTTP, signs a request, gets a face id and then hands control to the
 * face-verification SDK. A button click checks the input and starts a chain of callbacks, each
 * step starting the next only on success: getUrl gets an access token, getData turns it into a
 * ticket, getsign builds a nonce and signature, getFaceId posts the order, and
 * openCloudFaceService logs into the SDK and starts the scan. The fields name, id, nonce and
 * compareType carry state between these steps. The progress dialog is shown at the click and
 * dismissed on failure paths or when the SDK login answers.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.Normal;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetFaceId;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.google.common.hash.Hashing;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.IdentifyCardValidate;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp.WeLog;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyActivity extends Activity {
    private static final String TAG = "FaceVerifyDemoActivity";
    private Button faceVerifyMid;

    private EditText nameEt, idNoEt;
    // 是否展示成功页
    private boolean isShowSuccess = false;
    // 是否展示失败页
    private boolean isShowFail;
    // 是否录制视频
    private boolean isRecordVideo;
    // 是否播放音频
    private boolean isPlayVoice;
    // 是否开启闭眼检测
    private boolean isEnableCloseEyes;
    // 对比类型：外部传入照片OR传入身份证
    private String compareType;
    // 颜色主题
    private String color;
    private String name;
    private String id;
    /**
     * Opened in onCreate from the "lhwh.login" file; its "userID" entry feeds the token request,
     * the ticket URL, the signature, the face-id request and the SDK input, so all five must see
     * the same value.
     */
    SharedPreferences mySharedPreferences;
    // 设置页
    private static final int SETTING_ACTIVITY = 0x2;

    /**
     * One dialog shared by every step of the chain; each failure branch dismisses it, because
     * nothing else closes it once the click has shown it.
     */
    private ProgressDialog progressDlg;

    /**
     * Overwritten with the "msg" field of each ticket response and shown as the toast when that
     * response's code is not "0".
     */
    String msg=" ";
    final String appId="YOUR_APP_ID";

    /**
     * Replaced by a fresh 32-letter value in getsign before signing. openCloudFaceService reads
     * this field, so the SDK gets the same nonce that went into the signature.
     */
    private String nonce="111111";
    private String secret="YOUR_SECRET";
    /**
     * Holds the last signature from getsign; getFaceId and the SDK input get it as a parameter
     * instead.
     */
    private String sign="";
    private String keyLicence = "YOUR_KEY_LICENCE";

    /**
     * Client for the face-id request only; the token and ticket requests go through
     * VolleyRequestUtil.
     */
    private WeOkHttp myOkHttp =new WeOkHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faceverify);
        mySharedPreferences=getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        // 初始化view
        initViews();
        // 初始化http
        initHttp();
        // 设置页面响应监听器
        setListeners();

    }

    /**
     * First step of the chain: posts the stored user id under "userLoginId" to the access-token
     * endpoint. The appId and secret parameters are not read in the body. A parsed code of 200
     * passes the token to getData; any other code or a network error dismisses the dialog and
     * shows a retry toast.
     */
    private void getUrl(String appId, String secret){
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.access_token,"access_token", mMap, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {//获取服务器返回值
                System.out.println("getComplain = "+result);
                Normal mNormal = JsonParser.parserNormal(result);
                if (mNormal.getCode() == 200) {
                    String access_token=mNormal.getData().getAccess_token();
                    getData(access_token);
                } else {
                    progressDlg.dismiss();
                    Toast.makeText(mContext, "连接失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                progressDlg.dismiss();
                Toast.makeText(mContext, "连接失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Second step: sends a GET for a ticket of type NONCE, putting the app id, the access token,
     * version 1.0.0 and the stored user id in the query string. A JSON "code" of "0" sends the
     * value of the first entry in "tickets" to getsign; any other code shows the server's "msg".
     */
    public void getData(String access_token) {
        String url = Constants.host("https://idasc.webank.com/api/oauth2/api_ticket?app_id=")+appId+"&access_token="+access_token+"&type=NONCE&version=1.0.0&user_id="+mySharedPreferences.getString("userID", null);
        VolleyRequestUtil.RequestGet(url, "getComplain",new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {//获取服务器返回值
                System.out.println("getComplain11111 = "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    msg = jsonObject.optString("msg");

                    if(code.equals("0")){
                        JSONArray tickets = jsonObject.optJSONArray("tickets");
                        // Only the first ticket in the array is used.
                        JSONObject ticket = tickets.getJSONObject(0);
                        String value= ticket.optString("value");
                        getsign(value);
                    } else {
                        progressDlg.dismiss();
                        Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                progressDlg.dismiss();
                Toast.makeText(mContext, "连接失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Third step: makes a new nonce, signs it together with the app id, user id, version "1.0.0"
     * and the ticket, and then asks for a face id in ACT mode. The nonce is stored in a field
     * rather than passed on, because openCloudFaceService has to send the same one.
     */
    private void getsign(String ticket) {
        nonce=randomAlphabetic(32);
        List<String> values = new ArrayList<>();
        values.add(appId);
        values.add(mySharedPreferences.getString("userID", null));
        values.add("1.0.0");
        values.add(nonce);
        sign = signCode(values, ticket);
        getFaceId(FaceVerifyStatus.Mode.ACT, sign);
    }

    /**
     * Builds the request signature. Null entries are removed (so a missing user id just drops out)
     * and the ticket is appended. The values are then sorted by String natural order, which
     * compares UTF-16 code units, and joined with no separator. The result is the SHA-1 digest in
     * uppercase hex, 40 characters. For example, ["b", null, "a"] with ticket "c" becomes "abc"
     * before hashing. The list passed in is changed in place.
     */
    public static String signCode(List<String> values, String ticket) {
        if (values == null) {
            throw new NullPointerException("values is null");
        }
        values.removeAll(Collections.singleton(null));
        values.add(ticket);
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String str : values) {
            sb.append(str);
        }
        return Hashing.sha1().hashString(sb, Charsets.UTF_8).toString().toUpperCase();
    }

    /**
     * Builds a string of size ASCII letters. random.nextInt() % 52 lies in -51..51, and abs brings
     * it to 0..51: 0-25 map to 'A'-'Z', and 26-51 map to 'a'-'z'. For example, 3 gives 'D' and 30
     * gives 'a' + 4 = 'e'. If SecureRandom.getInstance throws, the method prints the trace and
     * returns "".
     */
    private static String randomAlphabetic(int size) {
        String rst = "";
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            StringBuilder builder = new StringBuilder();
            int num;
            for (int i = 0; i < size; i++) {
                num = Math.abs(random.nextInt() % 52);
                if (num >= 26) {
                    builder.append((char) ('a' + (num - 26)));
                } else {
                    builder.append((char) ('A' + num));
                }
            }
            rst = builder.toString();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return rst;
    }

    private void initViews() {
        initProgress();
        // Button whose click starts the whole verification chain.
        faceVerifyMid = (Button) findViewById(R.id.btn_editname_submit);

        nameEt = (EditText) findViewById(R.id.et_editname_name);
        idNoEt = (EditText) findViewById(R.id.et_editname_idcard);

        TitleUtil titleUtil = new TitleUtil();
        View title = findViewById(R.id.include_editname);
        // Sets the included title bar to the "实名认证" heading; the numeric arguments are passed to
        // TitleUtil unchanged.
        titleUtil.changeTitle(title,this, "实名认证",null, 2,2,0);
    }

    // 显示等待效果
    private void initProgress(){
        if (progressDlg != null)
            progressDlg.dismiss();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            progressDlg = new ProgressDialog(this);
        } else {
            progressDlg = new ProgressDialog(this);
            progressDlg.setInverseBackgroundForced(true);
        }

        progressDlg.setIndeterminate(true);
        progressDlg.setCancelable(true);
    }

    /**
     * 点击认证
     */
    private void setListeners() {
        // Fixed defaults for the SDK options; onActivityResult can later replace them from the
        // settings screen.
        color = "black";
        isShowSuccess = true;
        isShowFail = true;
        isRecordVideo = true;
        isPlayVoice = true;
        isEnableCloseEyes = false;
        compareType="idCard";
        faceVerifyMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so every early return below must dismiss
                // it again.
                progressDlg.show();
                progressDlg.setContentView(R.layout.layout_progress);
                // 设置旋转菊花样式显示的内容，可自定义
                TextView messageView=(TextView) progressDlg.findViewById(R.id.tv_progress);
                messageView.setText("...正在联网授权中...");
                    // Only the "idCard" comparison runs the chain from this click.
                    if(compareType.equals("idCard")) {
                        name = nameEt.getText().toString().trim();
                        id = idNoEt.getText().toString().trim();

                        if (name == null || name.length() == 0){
                            progressDlg.dismiss();
                            Toast.makeText(FaceVerifyActivity.this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if ((id == null || id.length() == 0)){
                            progressDlg.dismiss();
                            Toast.makeText(FaceVerifyActivity.this, "用户证件号不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // The input is uppercased at 'x' because the check below needs the
                        // validator's result to equal id exactly; for example, "...123x" becomes
                        // "...123X" before it is compared.
                        if (id.contains("x")) {
                            id = id.replace('x', 'X');
                        }

                        // 检验身份证号合法
                        IdentifyCardValidate validator = new IdentifyCardValidate();
                        String checkID = validator.validate_effective(id);
                        // An exact match counts as a valid number; any other result is treated as
                        // an invalid ID.
                        if (checkID.equals(id)) {
                            Log.i(TAG, "Param right!");
                            // getUrl ignores its appId and secret arguments, so the token request
                            // depends only on the stored user id.
                            getUrl(appId,secret);
                        } else {
                            progressDlg.dismiss();
                            Toast.makeText(FaceVerifyActivity.this, "用户证件号错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
            }
        });
    }


    /**
     * 初始化http
     */
    private void initHttp(){
        // Sets each of the three timeouts to 20 and logs full request and response bodies for the
        // face-id call.
        myOkHttp.config()
                .timeout(20L,20L,20L)
                .log(WeLog.Level.BODY);
    }


    /**
     * 获取faceId
     * @param mode 刷脸状态: 不检测眨眼/ 检测眨眼
     * @param sign 加密信息
     */
    public void getFaceId(FaceVerifyStatus.Mode mode,String sign) {

        Log.d(TAG, "start getFaceId");
        // 订单号
        final String orderNo =  "testReflect" +System.currentTimeMillis() ;
        String getFaceIdUrl = Constants.host("https://idasc.webank.com/api/server/getfaceid");
        Log.d(TAG, "get faceId url=" + getFaceIdUrl);

        GetFaceId.GetFaceIdParam getFaceIdreq = new GetFaceId.GetFaceIdParam();
        getFaceIdreq.orderNo = orderNo;
        getFaceIdreq.webankAppId = appId;
        getFaceIdreq.version = "1.0.0";
        getFaceIdreq.userId = mySharedPreferences.getString("userID", null);
        // 加密信息
        getFaceIdreq.sign =  sign;

        // Name and ID number are sent only for the "idCard" comparison; they come from the fields
        // the click handler filled.
        if(compareType.equals("idCard")) {
            Log.d(TAG, "身份证对比" + getFaceIdUrl);
            getFaceIdreq.name =  name;
            getFaceIdreq.idNo =  id;
        }

        GetFaceId.requestExec(myOkHttp, getFaceIdUrl, getFaceIdreq, new WeReq.WeCallback<GetFaceId.GetFaceIdResponse>() {
            @Override
            public void onStart(WeReq weReq){

            }

            @Override
            public void onFinish(){
            }

            // Transport failures land here, apart from the server-side rejections handled in
            // onSuccess.
            @Override
            public void onFailed(WeReq weReq, int failType, int code, String msg, IOException e){
                progressDlg.dismiss();
                Log.d(TAG, "faceId请求失败:code=" + code
                        + ",message=" + msg);

                Toast.makeText(FaceVerifyActivity.this
                        , "登录异常(faceId请求失败:code=" + code
                                + ",message=" + msg + ")"
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(WeReq weReq, GetFaceId.GetFaceIdResponse getFaceIdResponse){
                if (getFaceIdResponse == null) {
                    progressDlg.dismiss();
                    Log.e(TAG, "faceId请求失败:getFaceIdResponse is null.");

                    Toast.makeText(FaceVerifyActivity.this, "登录异常(faceId请求失败:getFaceIdResponse is null)", Toast.LENGTH_SHORT).show();
                } else {
                    String code = getFaceIdResponse.code;
                    // The string "0" is the server's success code; any other code shows the
                    // response message.
                    if (code.equals("0")) {
                        GetFaceId.Result result = getFaceIdResponse.result;
                        if (result != null) {
                            String faceId = result.faceId;

                            if (!TextUtils.isEmpty(faceId)) {
                                Log.d(TAG, "faceId请求成功:" + faceId);

                                openCloudFaceService(mode, appId, orderNo, sign, faceId);

                            } else {
                                progressDlg.dismiss();

                                Log.e(TAG, "faceId为空");
                                Toast.makeText(FaceVerifyActivity.this
                                        , "登录异常(faceId为空)"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDlg.dismiss();

                            Log.e(TAG, "faceId请求失败:getFaceIdResponse result is null.");

                            Toast.makeText(FaceVerifyActivity.this
                                    , "登录异常(faceId请求失败:getFaceIdResponse result is null)"
                                    , Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDlg.dismiss();

                        Log.e(TAG, "faceId请求失败:code=" + code
                                + "msg=" + getFaceIdResponse.msg);

                        Toast.makeText(FaceVerifyActivity.this
                                , "登录异常(faceId请求失败:code=" + code
                                        + "msg=" + getFaceIdResponse.msg + ")"
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 对身份证是否填写、合法进行检查
    private void checkOnId(String sign) {
        if(compareType.equals("idCard")) {
            name = nameEt.getText().toString().trim();
            id = idNoEt.getText().toString().trim();

            if (name == null || name.length() == 0){
                Toast.makeText(FaceVerifyActivity.this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if ((id == null || id.length() == 0)){
                Toast.makeText(FaceVerifyActivity.this, "用户证件号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }


            if (id.contains("x")) {
                id = id.replace('x', 'X');
            }

            // 检验身份证号合法
            IdentifyCardValidate validator = new IdentifyCardValidate();
            String checkID = validator.validate_effective(id);
            if (checkID.equals(id)) {
                Log.i(TAG, "Param right!");
                progressDlg.show();

                getFaceId(FaceVerifyStatus.Mode.ACT, sign);
            } else {
                Toast.makeText(this, "用户证件号错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * 启动刷脸SDK
     * @param mode 刷脸的动作状态
     * @param appId 租户唯一标识
     * @param orderNo 订单号
     * @param sign 加密信息
     * @param faceId faceId
     */
    public void openCloudFaceService( FaceVerifyStatus.Mode mode, String appId, String orderNo,String sign, String faceId) {
        // Last step: packs the face id, order number, app id, version, current nonce, user id,
        // sign, mode and licence into the SDK input data. It then logs into the SDK, and on login
        // success starts the face scan. The SDK's own success and failure pages are turned off
        // whatever isShowSuccess and isShowFail hold, so the result listener below handles
        // navigation.
        final Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId,
                "1.0.0", nonce, mySharedPreferences.getString("userID", null) , sign, mode, keyLicence);

        bundle.putSerializable("inputData", inputData);
        // 不展示成功页和失败页
        bundle.putBoolean("showSuccessPage",false);

        bundle.putBoolean("showFailPage", false);
        // 刷脸页面颜色主题
        bundle.putString("colorMode",color);
        // 是否录制视频
        bundle.putBoolean("videoUpload", isRecordVideo);
        // 是否开启闭眼检测
        bundle.putBoolean("enableCloseEyes", isEnableCloseEyes);
        // 是否播放提示音
        bundle.putBoolean("playVoice", isPlayVoice);
        // 比对的类型
        bundle.putString("compareType", compareType);



        // The login callback is the point where the dialog is dismissed on the success path.
        WbCloudFaceVerifySdk.getInstance().initSdk(FaceVerifyActivity.this, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");

                progressDlg.dismiss();
                // 登录成功,开始进行刷脸


                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(FaceVerifyActivity.this, new WbCloudFaceVeirfyResultListener() {

                    /**
                     * @param result 刷脸返回的结果
                     */
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            //刷脸成功
                            if (result.isSuccess()) {
                                // After a successful scan the verified name and ID number go to
                                // PersonalActivity as "name" and "num", with "type" 0, and this
                                // screen closes.
                                Toast.makeText(FaceVerifyActivity.this, "刷脸成功", Toast.LENGTH_SHORT).show();
                                Intent mIntent = new Intent(FaceVerifyActivity.this, PersonalActivity.class);
                                mIntent.putExtra("type", 0);
                                mIntent.putExtra("name", name);
                                mIntent.putExtra("num", id);
                                startActivity(mIntent);

                                finish();
                            }
                            //刷脸失败
                            else {
                                // A failed scan that reports an error opens RealNameActivity and
                                // closes this screen. If the error or the whole result is null, it
                                // is only logged and the user stays here.
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Intent mIntent = new Intent(FaceVerifyActivity.this, RealNameActivity.class);
                                    startActivity(mIntent);
                                    finish();
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }

                        if(!compareType.equals("idCard")){
                            Log.d(TAG, "更新userId");
                        }
                    }


                });

            }

            /**
             * @param wbFaceError 包含错误码和错误描述信息
             */
            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {

                Log.i(TAG, "onLoginFailed!");

                progressDlg.dismiss();

                if (wbFaceError != null) {
                    Log.d(TAG, "登录失败！"
                            + "domain=" + wbFaceError.getDomain()
                            + " ;code= " + wbFaceError.getCode()
                            + " ;desc=" + wbFaceError.getDesc()
                            + ";reason=" + wbFaceError.getReason());

                    // Parameter errors from the "WBFaceErrorDomainParams" domain get their own
                    // toast; every other domain gets the generic login-failure toast.
                    if (wbFaceError.getDomain().equals("WBFaceErrorDomainParams")) {
                        // 传入的参数错误
                        Toast.makeText(FaceVerifyActivity.this, "传入参数有误！" + wbFaceError.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FaceVerifyActivity.this, "登录刷脸sdk失败！" + wbFaceError.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");

                }
            }
        });

    }

    //隐藏登录动画
    public void hideLoading() {

        // Guarded by a null check, so it can be called before initProgress has made the dialog.
        if (progressDlg != null) progressDlg.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Settings results replace the SDK options. Each boolean falls back to the default given
        // here when its extra is absent.
        if (requestCode == SETTING_ACTIVITY) {

            isShowSuccess = data.getBooleanExtra("showSuccessPage", true);
            isShowFail = data.getBooleanExtra("showFailPage", true);
            isRecordVideo = data.getBooleanExtra("videoUpload", false);
            isEnableCloseEyes = data.getBooleanExtra("enableCloseEyes", false);
            isPlayVoice=data.getBooleanExtra("playVoice", true);
            compareType=data.getStringExtra("compareType");
            color=data.getStringExtra("colorMode");


            // For the "sourceImage" and "none" comparisons the name and ID fields are cleared,
            // since only "idCard" uses them.
            if(compareType.equals("sourceImage")||compareType.equals("none")){
                nameEt.setText("");
                idNoEt.setText("");
            }
        }
    }
}
