/*
 * Runs a company verification screen. It shows details passed in through the launching Intent,
 * lets the user pick a business license photo and a storefront photo, uploads each one, can run
 * recognition on a license photo to fill the name, registration number and address, and posts the
 * collected fields to create or update the company record. findView reads the "code" extra to
 * choose a read-only or editable layout, and setListener wires the buttons. Each picture button
 * stores a mode in `type`, which onActivityResult reads on a worker thread to route the photo.
 * Uploads put image URLs into `map`, and submission waits until both are present.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.SdkConstant;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.Normal;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.AsyncApiClient;
import com.evmerex.huozhu.Utils.CheckoutUtils;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.FileUtil;
import com.evmerex.huozhu.Utils.HttpUtil;
import com.evmerex.huozhu.Utils.ImageDealUtil;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.MultipartRequest;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends BaseActivity {
    private ImageView imgFace;
    private ImageView imgBack;
    private ImageView imgPhone;
    private ImageView imgRenZheng;
    private EditText etName;
    private EditText etPhone;
    private EditText etCard;
    private EditText etAddress;
    private LinearLayout llaoutcomopany1;
    private LinearLayout llaoutcomopany2;
    private TextView tvOk;
    private String area;
    /**
     * Written on the worker thread in onActivityResult, first with the source file path and then
     * with the path returned by FileUtil.saveBitmap. doUploadTest builds its File from this field,
     * so it must be set before any upload starts.
     */
    private String imagePath;
    /**
     * Set by the click handlers when a picker is opened and read back in onActivityResult, so it
     * always reflects the most recently opened picker. It stays 0 until one is opened, and a
     * result that arrives with 0 is saved but neither shown nor uploaded.
     */
    private int type = 0; //1:营业执照，2:门头照，3:识别营业执照
    ProgressDialog progressDialog;
    /**
     * Volley queue shared through MyApplication; only doUploadTest adds requests to it here.
     */
    RequestQueue mQueue = MyApplication.getHttpQueue();
    SharedPreferences mySharedPreferences;
    /**
     * The keys "businessLicense" and "businessDoor" are filled either by upload responses or, when
     * code is 2, from the Intent data. The submit handler blocks until both are non-null, and adds
     * each text field only after that field passes its check.
     */
    private Map<String, String> map = new HashMap<String, String>(); //提交资料用的Map
    /**
     * Gson serialization of `map`, built in the submit handler immediately before CreatCompany or
     * updateenterpriseowner reads it.
     */
    private String jsonStr;
    /**
     * Created in findView and used only by AsyncTest for the license recognition post.
     */
    private AsyncApiClient asyncApiClient;
    /**
     * Defaults to 3 when the Intent has no "code" extra. findView treats every value other than 0,
     * 1 and 2 as a form that has not been submitted.
     */
    private int code = 0;// 判断认证状态  0：审核中  1：认证成功   2：认证失败  3：未提交
    ImageDealUtil imageDealUtil = new ImageDealUtil();

    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView has to run before setListener, because the listeners are attached to views that
        // findView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        findView();
        setListener();
    }

    private void findView() {
        // The "lhwh.login" preferences supply "phone", which the backup number is compared
        // against, and "userID", which is sent as userLoginId.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        // One dialog is shared by every network step and each callback dismisses it. Disabling
        // outside touches stops the user from closing it while a request is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        //初始化asyncApiClient
        asyncApiClient = HttpUtil.init();

        imgFace = (ImageView) findViewById(R.id.img_comopany1);
        imgBack = (ImageView) findViewById(R.id.img_comopany2);
        imgPhone = (ImageView) findViewById(R.id.img_company_camera);
        llaoutcomopany1 = (LinearLayout) findViewById(R.id.llayout_company_comopany1);
        llaoutcomopany2 = (LinearLayout) findViewById(R.id.llayout_company_comopany2);
        etName = (EditText) findViewById(R.id.et_company_name);
        etPhone = (EditText) findViewById(R.id.et_company_phone);
        etCard = (EditText) findViewById(R.id.et_company_card);
        etAddress = (EditText) findViewById(R.id.et_company_address);
        imgRenZheng = (ImageView) findViewById(R.id.img_company_renzheng);
        tvOk = (TextView) findViewById(R.id.tv_personal_ok);

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout;
        titleLayout = findViewById(R.id.include_company);
        titleUtil.changeTitle(titleLayout, this, "企业认证", null, 2, 2, 0);

        Intent intent = getIntent();
        // With no extra this yields 3, which falls through to the last branch and shows an empty
        // editable form.
        code = intent.getIntExtra("code", 3);
        // Pending review: fills the fields from the nested "data" object, loads both image URLs
        // and locks every input. A missing key throws at that key, so fields earlier in the
        // sequence stay filled and the locking steps after it are skipped.
        if (code == 0) {
            //审核中
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
            try {
                //获取传过来的信息
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                etName.setText(jsonObject.getJSONObject("data").getString("enterpriseOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("enterpriseMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("enterpriseNumber"));
                etAddress.setText(jsonObject.getJSONObject("data").getString("homeAddress"));
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessLicense"), imgFace, Constants.optionsImageLoader);
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessDoor"), imgBack, Constants.optionsImageLoader);
                //设置界面显示
                tvOk.setVisibility(View.GONE);
                etName.setEnabled(false);
                etPhone.setEnabled(false);
                etCard.setEnabled(false);
                etAddress.setEnabled(false);
                llaoutcomopany1.setEnabled(false);
                llaoutcomopany2.setEnabled(false);
                imgRenZheng.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 1) {
            //已经认证
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhengok));
            try {
                //获取传过来的信息
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                etName.setText(jsonObject.getJSONObject("data").getString("enterpriseOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("enterpriseMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("enterpriseNumber"));
                etAddress.setText(jsonObject.getJSONObject("data").getString("homeAddress"));
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessLicense"), imgFace, Constants.optionsImageLoader);
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessDoor"), imgBack, Constants.optionsImageLoader);
                //设置界面显示
                tvOk.setVisibility(View.GONE);
                etName.setEnabled(false);
                etPhone.setEnabled(false);
                etCard.setEnabled(false);
                etAddress.setEnabled(false);
                llaoutcomopany1.setEnabled(false);
                llaoutcomopany2.setEnabled(false);
                imgRenZheng.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (code == 2) {
            //认证失败,显示已有图片和提交按钮
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhengfalse));
            etName.setFocusable(true);
            etName.requestFocus();
            try {
                //获取传过来的信息
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                etName.setText(jsonObject.getJSONObject("data").getString("enterpriseOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("enterpriseMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("enterpriseNumber"));
                etAddress.setText(jsonObject.getJSONObject("data").getString("homeAddress"));
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessLicense"), imgFace, Constants.optionsImageLoader);
                imageLoader.displayImage(jsonObject.getJSONObject("data").getString("businessDoor"), imgBack, Constants.optionsImageLoader);
                map.put("businessLicense", jsonObject.getJSONObject("data").getString("businessLicense"));
                map.put("businessDoor", jsonObject.getJSONObject("data").getString("businessDoor"));
                map.put("enterpriseOwnerId", jsonObject.getJSONObject("data").getString("enterpriseOwnerId"));

                tvOk.setVisibility(View.VISIBLE);
                imgRenZheng.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No previous submission: an empty editable form with the submit button and no status
            // icon.
            etName.setFocusable(true);
            etName.requestFocus();
            tvOk.setVisibility(View.VISIBLE);
            imgRenZheng.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // Mode 3 picks a license photo that is both recognized and uploaded as the license.
        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.getPicture(CompanyActivity.this);
                type = 3;
            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the cursor again after the length watcher below has hidden it.
                etPhone.setCursorVisible(true);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the backup number at 11 characters by deleting the character just before
                // the cursor. For example, typing a 12th digit at the end gives a selection of
                // 12..12, so delete(11, 12) leaves 11 digits. The setText call fires this watcher
                // again, but the length is then 11 and nothing more happens.
                if (etPhone.getText().length() > 11) {
                    editable.delete(etPhone.getSelectionStart() - 1, etPhone.getSelectionEnd());
                    etPhone.setText(editable);
                    etPhone.setSelection(etPhone.getSelectionEnd());
                    etPhone.setCursorVisible(false);
                }
            }
        });
        // Mode 1 sets the business license slot.
        llaoutcomopany1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.getPicture(CompanyActivity.this);
                type = 1;

            }
        });
        // Mode 2 sets the storefront photo slot.
        llaoutcomopany2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.getPicture(CompanyActivity.this);
                type = 2;
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: name, phone not empty, phone format, phone
                // differs from the login number, address, registration number, license URL,
                // storefront URL. The first one that fails shows a toast and stops. Any other code
                // simply closes the screen.
                if (code == 3 || code == 2) {
                    //未提交或认证失败，提交资料
                    if (etName.getText().toString().equals("")) {
                        Toast.makeText(CompanyActivity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        map.put("enterpriseOwnerName", etName.getText().toString());
                        if (etPhone.getText().toString().equals("")) {
                            Toast.makeText(CompanyActivity.this, "备用电话不能为空", Toast.LENGTH_SHORT).show();
                        } else if (CheckoutUtils.isMobile(etPhone.getText().toString())) {
                            // When no "phone" is stored, getString returns null, equals(null) is
                            // false, and the check passes.
                            if (etPhone.getText().toString().equals(mySharedPreferences.getString("phone", null))) {
                                Toast.makeText(CompanyActivity.this, "备用电话不能与登录用户相同", Toast.LENGTH_SHORT).show();
                            } else {
                                map.put("enterpriseMobile", etPhone.getText().toString());
                                if (etAddress.getText().toString().equals("")) {
                                    Toast.makeText(CompanyActivity.this, "公司地址不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    map.put("homeAddress", etAddress.getText().toString());
                                    if (etCard.getText().toString().equals("")) {
                                        Toast.makeText(CompanyActivity.this, "营业执照不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        map.put("enterpriseNumber", etCard.getText().toString());
                                        // Uploads are asynchronous, so the key is absent until the
                                        // upload response arrives. A failed recognition also
                                        // resets it to null, which blocks submission until a later
                                        // upload writes a URL again.
                                        if (map.get("businessLicense") == null) {
                                            Toast.makeText(CompanyActivity.this, "请等待营业执照上传", Toast.LENGTH_SHORT).show();
                                        } else if (map.get("businessDoor") == null) {
                                            Toast.makeText(CompanyActivity.this, "请等待企业门头照上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Code 3 creates a new record. Code 2 adds userLoginId
                                            // inside jsonStr and calls the update endpoint
                                            // instead.
                                            if (code == 3) {
                                                //进入创建企业资料
                                                progressDialog.show();
                                                progressDialog.setContentView(R.layout.layout_progress);
                                                Gson gson = new Gson();
                                                jsonStr = gson.toJson(map);
                                                CreatCompany();
                                            } else {
                                                //认证失败界面修改资料
                                                map.put("userLoginId", mySharedPreferences.getString("userID", null));
                                                progressDialog.show();
                                                progressDialog.setContentView(R.layout.layout_progress);
                                                Gson gson = new Gson();
                                                jsonStr = gson.toJson(map);
                                                updateenterpriseowner();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(CompanyActivity.this, "请填写正确的备用电话", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param name
     */
    private void doUploadTest(final String name, final int type) {
        // Sends the file at imagePath as a multipart part named `name`. On a 200 result it stores
        // the returned image URL under the key picked by the `type` parameter: 1 for the license,
        // 2 for the storefront, and any other value stores nothing. Because the parameter shadows
        // the field, the key is fixed when the call is made, even if the user opens another picker
        // before the response arrives.
        String url = Constants.Urlupload;
        File file = new File(imagePath);
        MultipartRequest profileUpdateRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both listeners dismiss the shared dialog whatever the outcome.
                progressDialog.dismiss();
                System.out.println("volleyError= " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                System.out.println("resopnse= " + s);
                Normal normal = JsonParser.parserNormal(s);
                if (normal.getCode() == 200) {
                    switch (type) {
                        case 1:
                            map.put("businessLicense", normal.getData().imageUrl);
                            break;
                        case 2:
                            map.put("businessDoor", normal.getData().imageUrl);
                            break;
                    }
                }
            }
        }, name, file, null) {
        };
        mQueue.add(profileUpdateRequest);
    }

    /**
     * 创建企业资料
     */
    private void CreatCompany() {
        // Unlike the update call, userLoginId is sent here as its own form parameter next to
        // jsonStr.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonStr", jsonStr);
        params.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlCreatCompany, "CreatCompany", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("CreatCompany = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // JSONObject.get returns the raw value, so this matches only when
                            // "code" arrives as the JSON string "200". A numeric 200 is an Integer
                            // and takes the else branch, which shows the server's "message".
                            if (jsonObject.get("code").equals("200")) {
                                progressDialog.dismiss();
                                // On success the form switches to the pending-review state,
                                // matching what findView shows for code 0.
                                imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
                                imgRenZheng.setVisibility(View.VISIBLE);
                                tvOk.setVisibility(View.GONE);
                                etName.setEnabled(false);
                                etPhone.setEnabled(false);
                                etCard.setEnabled(false);
                                etAddress.setEnabled(false);
                                llaoutcomopany1.setEnabled(false);
                                llaoutcomopany2.setEnabled(false);
                            } else {
                                Toast.makeText(CompanyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 认证失败，修改资料
     */
    private void updateenterpriseowner() {
        // Only jsonStr is sent. userLoginId and enterpriseOwnerId were put inside `map` before
        // serialization.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonStr", jsonStr);
        VolleyRequestUtil.RequestPost(this, Constants.Urlupdateenterpriseowner, "updateenterpriseowner", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("updateenterpriseowner = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The same string comparison as in CreatCompany. Here a failure shows
                            // a fixed toast instead of the server's message.
                            if (jsonObject.get("code").equals("200")) {
                                progressDialog.dismiss();
                                imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
                                imgRenZheng.setVisibility(View.VISIBLE);
                                tvOk.setVisibility(View.GONE);
                                etName.setEnabled(false);
                                etPhone.setEnabled(false);
                                etCard.setEnabled(false);
                                etAddress.setEnabled(false);
                                llaoutcomopany1.setEnabled(false);
                                llaoutcomopany2.setEnabled(false);
                            } else {
                                Toast.makeText(CompanyActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 识别营业执照信息
     *
     * @param bmp
     */
    private void getMessage(Bitmap bmp) {
        // Called from the onActivityResult worker thread. It encodes the bitmap as Base64 and
        // builds a body of the form {"inputs":[{"image":{"dataType":50,"dataValue":<base64>}}]},
        // which AsyncTest posts.
        String imgBase64 = imageDealUtil.Bitmap2StrByBase64(bmp);
        System.out.println("imgBase64 = " + imgBase64);

        // 请求body的JSONObject格式
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject FormData = new JSONObject();
            JSONArray inputArray = new JSONArray();
            FormData.put("image", getParam(50, imgBase64));
            inputArray.put(FormData);
            requestObj.put("inputs", inputArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 请求body的String格式
        String body = requestObj.toString();

        AsyncTest(body);
    }

    /**
     * 配置json参数
     */
    public static JSONObject getParam(int dataType, JSONObject dataValue) {
        // Builds a {"dataType":..., "dataValue":...} pair, with the value stored as a nested JSON
        // object.
        JSONObject param = new JSONObject();
        try {
            param.put("dataType", dataType);
            param.put("dataValue", dataValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 配置json参数
     */
    public static JSONObject getParam(int dataType, String dataValue) {
        // String overload of the same pair; getMessage uses this form to carry the Base64 image.
        JSONObject param = new JSONObject();
        try {
            param.put("dataType", dataType);
            param.put("dataValue", dataValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 异步请求
     */
    public void AsyncTest(String body) {
        // The body is encoded with SdkConstant.CLOUDAPI_ENCODING before posting. OkHttp calls this
        // Callback on a background thread, so every view change below goes through runOnUiThread.
        asyncApiClient.dopost(body.getBytes(SdkConstant.CLOUDAPI_ENCODING), new Callback() {

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                progressDialog.dismiss();
                System.out.println("response = " + response);
                // Looks for "200" anywhere in the text form of the response, which in OkHttp
                // includes the status code.
                if (response.toString().contains("200")) {
                    String result = getResultString(response);
                    System.out.println("result111 = " + result);
                    try {
                        JSONArray outputs = new JSONObject(result).getJSONArray("outputs");
                        // The recognition result carries its payload as a JSON string in
                        // outputs[0].outputValue.dataValue, so it is parsed a second time to reach
                        // "name", "reg_num" and "address".
                        final JSONObject jsonObject1 = new JSONObject(outputs.getJSONObject(0).getJSONObject("outputValue").getString("dataValue"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("jsonObject1 = " + jsonObject1);
                                try {
                                    // The recognized fields are filled in and locked, and focus
                                    // moves to the backup phone, the one field recognition does
                                    // not supply.
                                    etName.setText(jsonObject1.getString("name"));
                                    etCard.setText(jsonObject1.getString("reg_num"));
                                    etAddress.setText(jsonObject1.getString("address"));
                                    etName.setEnabled(false);
                                    etCard.setEnabled(false);
                                    etAddress.setEnabled(false);
                                    etPhone.setEnabled(true);
                                    etPhone.requestFocus();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the recognized fields are cleared and unlocked for manual
                            // entry, and the license URL is reset. The license upload started from
                            // the same pick runs alongside this, so whichever finishes last
                            // decides the stored URL.
                            etName.setText("");
                            etCard.setText("");
                            etAddress.setText("");
                            etName.setEnabled(true);
                            etCard.setEnabled(true);
                            etAddress.setEnabled(true);
                            map.put("businessLicense", null);
                            Toast.makeText(CompanyActivity.this, "识别失败,请重新上传或者手动输入", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged, and no field or map entry changes.
                String result = e.getMessage();
                System.out.println("result = " + result);
            }
        });

    }

    /**
     * 解析body
     */
    private static String getResultString(okhttp3.Response response) throws IOException {
        // For a status other than 200, the X-Ca-Error-Message header is prefixed as plain text, so
        // the result is not valid JSON. In AsyncTest that case ends in the JSONException catch.
        // body().bytes() reads the body once, so this method can run only once per response.
        StringBuilder result = new StringBuilder();
        if (response.code() != 200) {
            result.append("错误原因：").append(response.header("X-Ca-Error-Message")).append("\n").append("\n");
        }
        result.append(new String(response.body().bytes(), SdkConstant.CLOUDAPI_ENCODING));

        return result.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 2 resolves a gallery Uri to a file path through MediaStore, and 1000 reads
        // a camera capture from a fixed file. Both branches decode, re-save and route the picture
        // off the main thread.
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent skips the gallery branch. The camera branch does not need one because it
        // reads its file from a fixed path, and takes the camera result even when it carries one.
        if (resultCode == RESULT_OK && data != null && requestCode != 1000) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);

            final Uri uri = data.getData();
            // A one-element array lets the worker thread assign the bitmap while the nested
            // Runnables read it as an effectively final reference.
            final Bitmap[] photo = {null};
            if (requestCode == 2) {
                new Thread(new Runnable() {
                    public void run() {
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        // Queries only the MediaStore DATA column to turn the picked Uri into a
                        // file path that FileUtil can decode.
                        Cursor c = getContentResolver().query(uri, filePathColumns, null,
                                null, null);
                        c.moveToFirst();

                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                        photo[0] = FileUtil.getimage(imagePath);
                        // Uploads read the re-saved copy returned here, not the original gallery
                        // file.
                        imagePath = FileUtil.saveBitmap(CompanyActivity.this, photo[0], "lhw");

                        c.close();
                        if (type != 0) {
                            switch (type) {
                                case 1: //营业执照
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFace.setImageBitmap(photo[0]);
                                        }
                                    });
                                    doUploadTest("company", 1);
                                    break;
                                case 2: //门头照
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgBack.setImageBitmap(photo[0]);
                                        }
                                    });
                                    doUploadTest("company", 2);
                                    break;

                                // Recognition and license upload use the same photo. getMessage
                                // only builds the body and queues the post before returning, so
                                // the upload under key 1 starts right after it and stores the
                                // license URL whatever recognition returns.
                                case 3: //识别营业执照
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.show();
                                            progressDialog.setContentView(R.layout.layout_progress);
                                        }
                                    });
                                    getMessage(photo[0]);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFace.setImageBitmap(photo[0]);
                                        }
                                    });
                                    doUploadTest("company", 1);
                                    break;
                            }
                        }
                    }
                }).start();

            }
        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The capture is read from this fixed file in external storage, so the camera
                    // step has to write its photo to the same path.
                    File f = new File(Environment.getExternalStorageDirectory() + "/lhwh.jpg");
                    imagePath = f.getAbsolutePath();
                    final Bitmap photo = FileUtil.getimage(imagePath);
                    imagePath = FileUtil.saveBitmap(CompanyActivity.this, photo, "lhw");
                    // Routes the photo by mode exactly as the gallery branch does: 1 and 2 show
                    // and upload it, and 3 also runs recognition.
                    if (type != 0) {
                        switch (type) {
                            case 1: //营业执照
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgFace.setImageBitmap(photo);
                                    }
                                });
                                doUploadTest("company", 1);
                                break;
                            case 2: //门头照
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgBack.setImageBitmap(photo);
                                    }
                                });
                                doUploadTest("company", 2);
                                break;
                            // As in the gallery branch, recognition is started first and the same
                            // photo is then uploaded as the business license.
                            case 3: //识别营业执照
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.show();
                                        progressDialog.setContentView(R.layout.layout_progress);
                                    }
                                });
                                getMessage(photo);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgFace.setImageBitmap(photo);
                                    }
                                });
                                doUploadTest("company", 1);
                                break;
                        }
                    }
                }
            }).start();
        }
    }
}
