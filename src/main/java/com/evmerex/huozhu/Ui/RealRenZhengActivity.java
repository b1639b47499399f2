/*
 * Runs real-name verification in two rounds: an ID-card scan with the OCR SDK, then a liveness
 * face check with the face-verify SDK. Either start control shows a progress dialog and calls
 * getUrl, which fetches an access token from the app backend. getData exchanges that token for a
 * ticket, and the index field picks the next step: 0 signs and starts OCR, 1 signs and requests a
 * faceId. A successful scan stores name and id, sets index to 1 and restarts the token chain. The
 * nonce, sign, name and id fields carry state across these asynchronous callbacks, so the calls
 * must run in this order.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.wehttp.WeLog;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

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

public class RealRenZhengActivity extends BaseActivity {
    private static final String TAG = "RealRenZhengActivity";
    /*********************** ocr*********************************/
    private ProgressDialog progressDialog;
    private Button btnStart;
    private ImageView imgStart;
    private LinearLayout llayoutEdit;
    /**
     * Preferences file "lhwh.login", opened in onCreate; its "userID" entry is read for the
     * backend request, both sign lists, both SDK inputs and the faceId parameters.
     */
    SharedPreferences mySharedPreferences;
    /**
     * Replaced by a fresh 32-letter value in getsign before OCR starts. getsign1 and
     * openCloudFaceService then reuse that same value, so the face round is signed with the nonce
     * that goes into its input.
     */
    private String nonce = "111111";
    String openApiAppVersion = "1.0.0";
    /**
     * Routes the ticket in getData: 0 means the OCR round (getsign), any other value means the
     * face round (getsign1). The start clicks reset it to 0, and a successful scan sets it to 1.
     */
    int index = 0;
    private boolean isShowSuccess = false;
    final String appId = "YOUR_APP_ID";
    /**
     * Computed once when the activity is constructed, so every OCR attempt made by this instance
     * sends the same order number.
     */
    private String orderNo = "ocr_orderNo" + System.currentTimeMillis();
    private String secret = "YOUR_SECRET";
    //取得是身份证照片
    private WbCloudOcrSDK.WBOCRTYPEMODE type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
    /**
     * Builds count random ASCII letters from a SHA1PRNG SecureRandom. If the generator cannot be
     * obtained, the exception is printed and "" is returned; count 0 also gives "".
     */
    private static String randomAlphabetic(int count) {
        String rst = "";
        try {
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0; i < count; i++){
                // The remainder of nextInt by 52 lies in -51..51, so abs maps it into 0..51. It
                // cannot overflow, because abs never sees Integer.MIN_VALUE here.
                int randomNum = Math.abs(secureRandom.nextInt() % 52);
                // 0..25 map to 'A' (65) plus n and 26..51 map to 'a' (97) plus n-26. For example,
                // 3 gives 'D' and 30 gives 97+4 = 'e'.
                char c = (char)((randomNum >= 26 ? 97 + (randomNum - 26) : 65 + randomNum));
                stringBuilder.append(c);
            }
            rst = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }
    /**************** 人脸识别****************************/
    private boolean isShowFail;
    private boolean isRecordVideo;
    private boolean isPlayVoice;
    private boolean isEnableCloseEyes;
    private String color;
    private String compareType;
    /********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realrenzheng);
        // Opened before the listeners are set, because every request path reads the stored userID
        // from it.
        mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
        findView();
        // myOkHttp is created by its field initializer during construction, so it is already
        // non-null here. The timeouts and HEADERS logging apply to the later faceId request.
        initHttp();
        setListener();
    }

    private void initHttp() {
        myOkHttp.config()
                .timeout(20, 20, 20).log(WeLog.Level.HEADERS);
    }

    private void findView() {
        // One dialog is shared by the whole flow. It is shown at each network stage and dismissed
        // by the success and failure callbacks that end a stage.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        btnStart = findViewById(R.id.btn_realrenzheng_start);
        imgStart = findViewById(R.id.img_renzheng_start);
        llayoutEdit = findViewById(R.id.llayout_realrenzheng_shoudong);
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_realrenzheng);
        titleUtil.changeTitle(titleLayout, this, "实名认证", null, 2, 2, 0);

        /*********************** face人脸识别***********************************/
        color = "black";
        // These face settings are fixed here and read when the faceId request and the face SDK
        // bundle are built. compareType "idCard" makes getFaceId send the scanned name and id
        // number.
        isShowSuccess = true;
        isShowFail = true;
        isRecordVideo = true;
        isPlayVoice = true;
        isEnableCloseEyes = false;
        compareType = "idCard";
        /************************************************************************/
    }

    private void setListener() {
        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                TextView textView = progressDialog.findViewById(R.id.tv_progress);
                textView.setText("...正在联网授权中...");
                // Reset so the ticket coming back through getData starts the OCR round, even if an
                // earlier attempt left index at 1.
                index = 0;
                getUrl(appId,secret);
            }
        });
        // Does the same as the image click above: both controls start the same token, ticket and
        // OCR chain.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                TextView textView = progressDialog.findViewById(R.id.tv_progress);
                textView.setText("...正在联网授权中...");
                index = 0;
                getUrl(appId,secret);
            }
        });
        //手动
        llayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RealRenZhengActivity.this,FaceVerifyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * First link of both rounds. It posts the stored userID as userLoginId to the backend
     * access_token endpoint and, on code 200, passes the returned token to getData. The appid and
     * secret arguments are not read in the body. Any non-200 code or transport error dismisses the
     * dialog and shows a retry toast.
     */
    private void getUrl(String appid, final String secret) {
        HashMap<String, String> map = new HashMap<String,String>();
        map.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(RealRenZhengActivity.this, Constants.access_token,
                "access_token", map, new VolleyListenerInterface(RealRenZhengActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface
                        .mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Normal status = JsonParser.parserNormal(result);
                        // The app backend signals success with numeric code 200, while the ticket
                        // service in getData uses the string "0".
                        if (status.getCode() == 200) {
                            String access_token=status.getData().getAccess_token();
                            getData(access_token);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(RealRenZhengActivity.this, "连接失败，请重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(RealRenZhengActivity.this, "连接失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests a NONCE ticket for this app and user with the access token. It takes the value of
     * the first ticket and hands it to getsign or getsign1 according to index. A non-"0" code, a
     * JSON parse failure or a network error dismisses the dialog with a toast.
     */
    public void getData(String token) {
        String url=Constants.host("https://idasc.webank.com/api/oauth2/api_ticket?app_id=")+appId+"&access_token="+token+"&type=NONCE&version=1.0.0&user_id="
                +mySharedPreferences.getString("userID", null);
        VolleyRequestUtil.RequestGet(url, "getComplain", new VolleyListenerInterface(RealRenZhengActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.optString("code").equals("0")) {
                        JSONArray tickets = response.optJSONArray("tickets");
                        JSONObject jsonObject = tickets.getJSONObject(0);
                        String json = jsonObject.optString("value");
                        // index is read here, when the response arrives, not when the request was
                        // sent, so it must not change while a request is in flight.
                        if (index==0){
                            getsign(json);
                        }else {
                            getsign1(json);
                        }

                    } else {
                        Toast.makeText(RealRenZhengActivity.this, "连接识别,请重试", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RealRenZhengActivity.this, "连接识别,请重试", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(RealRenZhengActivity.this, "连接识别,请重试", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /******************************************签名***************************************************************/
    private String sign = "";
    private void getsign(String json) {
        // A new nonce is made only for the OCR round; getsign1 deliberately keeps this value.
        nonce = randomAlphabetic(32);
        List<String> signArry = new ArrayList<>();
        signArry.add(appId);
        signArry.add(mySharedPreferences.getString("userID",null));
        signArry.add(openApiAppVersion);
        signArry.add(nonce);
        // signCode sorts appId, userID, version, nonce and the ticket together, so the order of
        // the adds here does not affect the signature.
        sign = signCode(signArry, json);
        startOcrDemo(sign);
    }
    /********************************************************************
     * 计算sign的值
     *
     * @param values
     * @param a_ticket
     */
    public static String signCode(List<String> values, String a_ticket) {
        // Only a null list is rejected. Null elements, such as a missing userID, are silently
        // dropped below.
        if (values == null) {
            throw new NullPointerException("values is null");
        }
        // Mutates the caller's list: nulls are removed and the ticket is appended. Callers
        // therefore build a fresh list each time.
        values.removeAll(Collections.singleton(null));
        values.add(a_ticket);
        // Natural String order compares UTF-16 code units, so uppercase letters sort before
        // lowercase. For example, [b, A] plus ticket c becomes "Abc" before hashing.
        Collections.sort(values);
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : values) {
            stringBuilder.append(str);
        }
        // Guava SHA-1 over the UTF-8 bytes yields 40 lowercase hex characters, which are
        // uppercased here.
        return Hashing.sha1().hashString(stringBuilder, Charsets.UTF_8).toString().toUpperCase();
    }

    //ocr入口函数
    public void startOcrDemo(String sign) {
        final Bundle data = new Bundle();
        // The nonce and sign passed here must be the pair that getsign just computed, because the
        // sign was derived from this same nonce.
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(
                orderNo,
                appId,
                openApiAppVersion,
                nonce,
                mySharedPreferences.getString("userID",null),
                sign,
                "ip=xxx.xxx.xxx.xxx",
                "lgt=xxx,xxx;lat=xxx.xxx");
        data.putSerializable("inputData", inputData);
        data.putString("title_bar_color", "#ffffff");
        data.putString("title_bar_content", "身份证识别");
        data.putString("water_mask_text", "仅供本次业务使用");
        // The scan time is passed as the long 20 * 1000 = 20000.
        data.putLong("scan_time", 20 * 1000);
        data.putString("ocr_flag", "1");

        // The SDK logs in first. The scan screen is launched only from onLoginSuccess, and a login
        // failure just dismisses the dialog and toasts.
        WbCloudOcrSDK.getInstance().init(RealRenZhengActivity.this, data, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                WLogger.d(TAG, "onLoginSuccess()");

                if (progressDialog != null){
                    progressDialog.dismiss();
                }

                WbCloudOcrSDK.getInstance().startActivityForOcr(RealRenZhengActivity.this,
                        new WbCloudOcrSDK.IDCardScanResultListener() {
                            //返回给商户信息 or 错误信息
                            @Override
                            public void onFinish(String resultCode, String resultMsg) {
                                WLogger.d(TAG, "onFinish()" + resultCode + " msg:" + resultMsg);
                                // Result code "0" means a successful scan. Any other code ends
                                // this screen and opens RealNameActivity.
                                if ("0".equals(resultCode)) {
                                    WbCloudOcrSDK.WBOCRTYPEMODE modeType = WbCloudOcrSDK.getInstance().getModeType();
                                    // Only the normal, front-side and back-side modes continue to
                                    // the face round. In any other mode nothing further happens.
                                    if (modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal) || modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.
                                            WBOCRSDKTypeFrontSide) ||
                                            modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                                        progressDialog.show();
                                        progressDialog.setContentView(R.layout.layout_progress);
                                        TextView textView = progressDialog.findViewById(R.id.tv_progress);
                                        textView.setText("...正在联网授权中...");

                                        // Name and card number are captured before the second
                                        // token request, because getFaceId reads these fields
                                        // later when compareType is "idCard".
                                        name= WbCloudOcrSDK.getInstance().getResultReturn().name;
                                        id= WbCloudOcrSDK.getInstance().getResultReturn().cardNum;
                                        // Must be set before getUrl, so the ticket that comes back
                                        // routes to getsign1 instead of starting OCR again.
                                        index=1;
                                        getUrl(appId,secret);
                                    }
                                } else {
                                    Intent intent = new Intent(RealRenZhengActivity.this, RealNameActivity.class);
                                    startActivity(intent);
                                    finish();
                                    WLogger.d(TAG, "识别失败");
                                }

                            }
                        },type);
            }
            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                WLogger.d(TAG, "onLoginFailed()");

                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                // Code -20000 gets a parameter-error message. Every other code gets the generic
                // login failure with code and message.
                if (errorCode.equals("-20000")) {
                    Toast.makeText(RealRenZhengActivity.this, "传入参数有误！" + errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RealRenZhengActivity.this, "登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**************** 活体识别****************************/

    private String id;
    private String name;
    /**
     * Signs the face round with a fresh list, using a new ticket but the nonce kept from getsign,
     * and then requests a faceId in ACT mode.
     */
    private void getsign1(String json) {
        List<String> signArry1 = new ArrayList<>();
        signArry1.add(appId);
        signArry1.add(mySharedPreferences.getString("userID",null));
        signArry1.add(openApiAppVersion);
        signArry1.add(nonce);
        sign = signCode(signArry1, json);
        getFaceId(FaceVerifyStatus.Mode.ACT, sign);
    }
    private WeOkHttp myOkHttp = new WeOkHttp();
    // 再根据faceId登陆人脸识别sdk
    public void getFaceId(final FaceVerifyStatus.Mode mode, final String sign) {
        /*********************** 请求faceId ***********************************/
        Log.d(TAG, "start getFaceId");
        // This order number is sent with the faceId request and passed on to openCloudFaceService,
        // so both face steps share it.
        final String order = "testReflect" + System.currentTimeMillis();
        String url = Constants.host("https://idasc.webank.com/api/server/getfaceid");
        Log.d(TAG, "get faceId url=" + url);
        GetFaceId.GetFaceIdParam param = new GetFaceId.GetFaceIdParam();
        param.orderNo = order;
        param.webankAppId = appId;
        param.version = openApiAppVersion;
        param.userId = mySharedPreferences.getString("userID", null);
        param.sign = sign;
        // With "idCard" comparison the request carries the OCR name and id. If the scan left them
        // null, they are sent as null.
        if (compareType.equals("idCard")) {
            Log.d(TAG, "身份证对比" + url);
            param.name = name;
            param.idNo = id;
        }

        // Every failure branch below dismisses the dialog and toasts. Only a response with code
        // "0", a non-null result and a non-empty faceId goes on to the face SDK.
        GetFaceId.requestExec(myOkHttp, url, param,new WeReq.WeCallback<GetFaceId.GetFaceIdResponse>() {
            @Override
            public void onStart(WeReq weReq) {}

            @Override
            public void onFinish() {}

            @Override
            public void onFailed(WeReq weReq, int failType, int code, String message, IOException e) {
                progressDialog.dismiss();
                Log.d(TAG, "faceId请求失败:code=" + code + ",message=" + message);
                Toast.makeText(RealRenZhengActivity.this, "登录异常(faceId请求失败:code=" + code + ",message="+message+")", Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onSuccess(WeReq weReq, GetFaceId.GetFaceIdResponse getFaceIdResponse) {

                //请求成功后再调用云端核身sdk
                if (getFaceIdResponse != null) {
                    String code = getFaceIdResponse.code;
                    // Compares a string code, so "0" is required here and a null code would not
                    // reach the result checks.
                    if (code.equals("0")) {
                        GetFaceId.Result responseResult = getFaceIdResponse.result;
                        if (responseResult == null) {
                            progressDialog.dismiss();
                            Log.e(TAG, "faceId请求失败:getFaceIdResponse result is null.");
                            Toast.makeText(RealRenZhengActivity.this, "登录异常(faceId请求失败:getFaceIdResponse result is null)", Toast.LENGTH_SHORT).show();
                        } else {
                            String faceId = responseResult.faceId;
                            // TextUtils.isEmpty treats both null and "" as missing.
                            if (!TextUtils.isEmpty(faceId)) {
                                Log.d(TAG, "faceId请求成功:" + faceId);
                                //进行活体检测
                                openCloudFaceService(mode, appId, order, sign, faceId);
                            } else {
                                progressDialog.dismiss();
                                Log.e(TAG, "faceId为空");
                                Toast.makeText(RealRenZhengActivity.this, "登录异常(faceId为空)", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        progressDialog.dismiss();
                        Log.e(TAG, "faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg);
                        Toast.makeText(RealRenZhengActivity.this, "登录异常(faceId请求失败:code=" + code + "msg="+getFaceIdResponse.msg+")", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Log.e(TAG, "faceId请求失败:getFaceIdResponse is null.");
                    Toast.makeText(RealRenZhengActivity.this, "登录异常(faceId请求失败:getFaceIdResponse is null)", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String keyLicence = "YOUR_KEY_LICENCE";
    /**
     * Logs into the face SDK with the faceId, order, sign and the shared nonce, then starts
     * liveness detection on success. The bundle hard-codes both SDK result pages off, so this
     * activity handles the outcome itself.
     */
    public void openCloudFaceService(FaceVerifyStatus.Mode mode, String appId, String orderNo, String sign, String faceId) {
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                orderNo,
                appId,
                openApiAppVersion,
                nonce,
                mySharedPreferences.getString("userID", null),
                sign,
                mode,
                keyLicence);

        data.putSerializable("inputData", inputData);

        //是否显示SDK成功页面
        data.putBoolean("showSuccessPage", false);

        //是否显示SDK失败页面
        data.putBoolean("showFailPage", false);

        //字体颜色模式
        data.putString("colorMode",color);
        //刷脸视频录制开关
        data.putBoolean("videoUpload",isRecordVideo);
        //活体检测过程中是否开启睁闭眼检测
        data.putBoolean("enableCloseEyes",isEnableCloseEyes);
        //是否人脸识别过程中的播报语音
        data.putBoolean("playVoice",isPlayVoice);
        //对比类型
        data.putString("compareType",compareType);

        //登录刷脸SDK
        WbCloudFaceVerifySdk.getInstance().initSdk(RealRenZhengActivity.this, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                // The dialog is closed before the face screen opens, so a later result never needs
                // to dismiss it.
                progressDialog.dismiss();
                //开始刷脸认证
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(RealRenZhengActivity.this, new WbCloudFaceVeirfyResultListener() {
                    //拉起刷脸SDK后，返回最终的刷脸结果
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (null != result) {
                            // On success, PersonalActivity receives type 1 plus name, card number,
                            // address and front image path. These are read again from the OCR
                            // singleton, which still holds the earlier scan result.
                            if (result.isSuccess()) {
                                Toast.makeText(RealRenZhengActivity.this, "刷脸成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RealRenZhengActivity.this, PersonalActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("name",WbCloudOcrSDK.getInstance().getResultReturn().name);
                                intent.putExtra("num",WbCloudOcrSDK.getInstance().getResultReturn().cardNum);
                                intent.putExtra("address",WbCloudOcrSDK.getInstance().getResultReturn().address);
                                intent.putExtra("imagepath",WbCloudOcrSDK.getInstance().getResultReturn().frontFullImageSrc);
                                startActivity(intent);
                                finish();
                            } else {
                                WbFaceError error = result.getError();
                                // A failure with an error object opens RealNameActivity and
                                // finishes. A failure with a null error only logs, so the user
                                // stays on this screen.
                                if (error != null) {
                                    Intent intent = new Intent(RealRenZhengActivity.this, RealNameActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                        // With compareType fixed to "idCard" in findView, this branch never runs;
                        // it only logs.
                        if(!compareType.equals("idCard")) {
                            Log.d(TAG, "更新userId");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                progressDialog.dismiss();
                if(error != null){
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc()+";reason="+error.getReason());
                    // A parameter-domain error gets the "parameters wrong" toast. Any other domain
                    // gets the generic face-login failure toast.
                    if(error.getDomain().equals("WBFaceErrorDomainParams")){
                        Toast.makeText(RealRenZhengActivity.this, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RealRenZhengActivity.this, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });

    }

}
