/*
 * Runs the owner identity screen, where the user enters a name, a backup phone and an ID number,
 * adds ID photos, and submits the data as a new personal registration or as a resubmission.
 * findView reads the "code" extra and picks one of four layouts, and setListener wires the
 * buttons; each picture button records its slot in type before the picker opens. onActivityResult
 * loads the chosen image on a worker thread. It either uploads the image through doUploadTest,
 * which stores the returned URL in the shared map, or passes it to getMessage and AsyncTest for
 * text recognition that fills the name and number fields. The OK button validates the fields into
 * the same map, serialises the map to jsonStr and posts it through CreatPersonal or
 * updatesingleowner.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

    private ImageView imgBack, imgFace, imgHand, imgClose, imgRenZheng, imgPhone;
    private EditText etName, etPhone, etCard;
    private static final int IMAGE = 1;
    private TextView tvOk, tvExample, tvFace, tvBack, tvHand;
    /**
     * Picture slot that the next picker result belongs to: 1 front, 2 back, 3 hand-held, 4
     * recognition only, 0 none yet. The click handlers set it and onActivityResult reads it.
     */
    private int type = 0;
    /**
     * Volley queue that doUploadTest adds its multipart requests to; the form posts go through
     * VolleyRequestUtil instead.
     */
    RequestQueue mQueue = MyApplication.getHttpQueue();
    ImageLoader imageLoader = ImageLoader.getInstance();
    SharedPreferences mySharedPreferences;
    /**
     * Gson serialisation of map, built by the OK handler just before CreatPersonal or
     * updatesingleowner reads it.
     */
    private String jsonStr;
    /**
     * Client for the recognition call; findView creates it and AsyncTest posts through it.
     */
    private AsyncApiClient asyncApiClient;
    /**
     * Request fields gathered over the screen's life: photo URLs from uploads, form values from
     * the OK handler, and singleOwnerId when resubmitting. Entries are overwritten but never
     * removed, so values from an earlier rejected attempt stay in the map.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Screen state taken from the "code" extra; findView replaces the initial 2 and uses 3 when
     * the extra is missing. The OK handler acts only on 3 (create) and 2 (resubmit) and simply
     * closes the screen for any other value.
     */
    private int code = 2;
    /**
     * progressDialog covers picture loading, uploads and form posts; progressDialog1 covers only
     * the recognition request.
     */
    ProgressDialog progressDialog, progressDialog1;
    /**
     * Path of the latest picture. The picker threads or the incoming Intent write it, and
     * doUploadTest reads it when it builds the upload file.
     */
    private String imagePath;
    ImageDealUtil imageDealUtil = new ImageDealUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because findViewById searches this content view.
        setContentView(R.layout.activity_personal);
        // findView has to run first: setListener attaches to the views it looks up, and the OK
        // handler depends on the code it reads.
        findView();
        setListener();
    }

    private void findView() {
        // These preferences supply "phone", "userID" and "name", which are later used for the
        // phone check and the server posts.
        mySharedPreferences = getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        // Neither dialog closes on an outside touch; only the dismiss calls in the callbacks close
        // them.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog1 = new ProgressDialog(this);
        progressDialog1.setCanceledOnTouchOutside(false);
        //初始化身份证识别接口的客户端
        asyncApiClient = HttpUtil.init();
        imgFace = (ImageView) findViewById(R.id.img_personal1);
        imgBack = (ImageView) findViewById(R.id.img_personal2);
        imgHand = (ImageView) findViewById(R.id.img_personal3);
        imgRenZheng = (ImageView) findViewById(R.id.img_personal_renzheng);
        imgPhone = (ImageView) findViewById(R.id.img_personal_camera);
        etName = (EditText) findViewById(R.id.et_personal_name);
        etPhone = (EditText) findViewById(R.id.et_personal_phone);
        etCard = (EditText) findViewById(R.id.et_personal_card);
        tvOk = (TextView) findViewById(R.id.tv_personal_ok);
        tvExample = (TextView) findViewById(R.id.tv_personal_example);
        tvFace = (TextView) findViewById(R.id.tv_personal1);
        tvBack = (TextView) findViewById(R.id.tv_personal2);
        tvHand = (TextView) findViewById(R.id.tv_personal3);
        imgClose = (ImageView) findViewById(R.id.img_personal_close);
        //获取从上个界面传过来的意图
        Intent intent = getIntent();
        //获取code
        code = intent.getIntExtra("code", 3);
        //如果code为0
        if (code == 0) {
            //为认证中状态图标设置认证中图片
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
            // The "data" extra must hold a JSON object with a nested "data" object containing
            // singleOwnerName, ownerMobile and peopleCard. A missing key throws JSONException and
            // skips the rest of the branch, including the locks.
            try {
                //获取传过来的JSON数据
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                //切换虚拟键盘的显示状态
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

                //为控件赋值，并设置控件为不可点击
                etName.setText(jsonObject.getJSONObject("data").getString("singleOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("ownerMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("peopleCard"));
                // Hiding OK makes this state read-only: with every field and picture button
                // disabled, no path leads to a submit.
                tvOk.setVisibility(View.GONE);
                etName.setEnabled(false);
                etPhone.setEnabled(false);
                etCard.setEnabled(false);

                imgFace.setEnabled(false);
                imgBack.setEnabled(false);
                imgHand.setEnabled(false);
                imgPhone.setEnabled(false);
                tvFace.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.VISIBLE);
                tvHand.setVisibility(View.VISIBLE);
                imgRenZheng.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 1) {
            //为认证中状态图标设置认证成功图片
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhengok));
            // Same read-only layout as state 0; only the status icon differs.
            try {
                //获取传过来的JSON数据
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                //切换虚拟键盘的显示状态
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

                //为控件赋值，设置控件为不可点击
                etName.setText(jsonObject.getJSONObject("data").getString("singleOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("ownerMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("peopleCard"));
                tvOk.setVisibility(View.GONE);
                etName.setEnabled(false);
                etPhone.setEnabled(false);
                etCard.setEnabled(false);

                imgFace.setEnabled(false);
                imgBack.setEnabled(false);
                imgHand.setEnabled(false);
                tvFace.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.VISIBLE);
                tvHand.setVisibility(View.VISIBLE);
                imgPhone.setEnabled(false);
                imgRenZheng.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 2) {
            //为认证中状态图标设置认证失败图片
            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhengfalse));
            // Unlike states 0 and 1, this state keeps OK visible and the phone editable, so the OK
            // handler's code 2 branch can resubmit.
            try {
                //获取传过来的JSON数据
                String s = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(s);
                //切换虚拟键盘的显示状态
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

                //为控件赋值，只允许修改备用电话
                etName.setText(jsonObject.getJSONObject("data").getString("singleOwnerName"));
                etPhone.setText(jsonObject.getJSONObject("data").getString("ownerMobile"));
                etCard.setText(jsonObject.getJSONObject("data").getString("peopleCard"));
                // singleOwnerId is stored in map so that the JSON sent by updatesingleowner names
                // the existing record.
                map.put("singleOwnerId", jsonObject.getJSONObject("data").getString("singleOwnerId"));
                tvOk.setVisibility(View.VISIBLE);
                etName.setEnabled(false);
                etCard.setEnabled(false);

                imgFace.setEnabled(false);
                imgBack.setEnabled(false);
                imgHand.setEnabled(false);
                etPhone.setEnabled(true);
                etPhone.requestFocus();
                tvFace.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.VISIBLE);
                tvHand.setVisibility(View.VISIBLE);
                imgPhone.setEnabled(false);
                imgRenZheng.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other code, including the default 3 when no extra was passed, is a fresh entry
            // filled from the "name" and "num" extras.
            Intent intent1 = getIntent();
            //当用A.I识别成功时赋值控件，并且拍摄身份证正面照片传入服务器
            etPhone.setEnabled(true);
            etPhone.requestFocus();
            // A "type" extra of 1 means the caller already recognised a front photo saved at
            // "imagepath". It is uploaded at once as IDCard-front, so its URL reaches map under
            // cardedFace without the user picking it again.
            if (intent1.getIntExtra("type", 0) == 1) {

                etCard.setText(intent1.getStringExtra("num"));
                etName.setText(intent1.getStringExtra("name"));
                imagePath = intent1.getStringExtra("imagepath");
                doUploadTest("IDCard-front", 1);
                // Name and number are locked in both sub-branches, so only the phone stays
                // editable; the recognition button stays enabled and can refill them.
                etCard.setEnabled(false);
                etName.setEnabled(false);
            } else {
                etCard.setText(intent1.getStringExtra("num"));
                etName.setText(intent1.getStringExtra("name"));
                etCard.setEnabled(false);
                etName.setEnabled(false);
            }
            tvOk.setVisibility(View.VISIBLE);
            // A fresh entry has no review status, so the status icon is hidden.
            imgRenZheng.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        //关闭按钮的点击事件
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leads to MainActivity with grabid 2, the same route the back key takes
                // in onKeyUp.
                Intent intent = new Intent(PersonalActivity.this, MainActivity.class);
                intent.putExtra("grabid", 2);
                startActivity(intent);
                finish();
            }
        });
        //示例按钮的点击事件
        tvExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, ExampleActivity.class);
                startActivity(intent);
            }
        });
        //人像面图片的点击事件
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result arrives later in onActivityResult, so setting type after
                // this call still happens before the result is handled.
                FileUtil.getPicture(PersonalActivity.this);
                type = 1;
            }
        });
        //国徽面图片的点击事件
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.getPicture(PersonalActivity.this);
                type = 2;
            }
        });
        //手持面图片的点击事件
        imgHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.getPicture(PersonalActivity.this);
                type = 3;
            }
        });
        //拍照获取图片的点击事件
        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 4 only feeds recognition; the picture is never uploaded or shown in a slot.
                FileUtil.getPicture(PersonalActivity.this);
                type = 4;
            }
        });
        //备用电话的点击事件
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length listeners hide the cursor once the limit is reached; tapping the
                // field shows it again.
                etPhone.setCursorVisible(true);
            }
        });
        //对备用电话的输入框进行监听
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当备用电话输入的位数大于11即超出界限时
                if (etPhone.getText().length() > 11) {
                    //切换虚拟键盘的显示状态
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Example: with 11 digits and the cursor at the end, a twelfth digit gives
                    // length 12 and cursor 12, and the delete below removes the range 11 to 12,
                    // leaving 11 digits. The cut is at the cursor, so a digit typed in the middle
                    // removes that digit, not the last one.
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //删除光标前多输入的一位
                    editable.delete(etPhone.getSelectionStart() - 1, etPhone.getSelectionEnd());
                    // setText runs this listener again, but the length is then 11, so the branch
                    // is not re-entered.
                    etPhone.setText(editable);
                    //重新设置光标位置
                    etPhone.setSelection(etPhone.getSelectionEnd());
                    etPhone.setCursorVisible(false);
                }
            }
        });
        //身份证号的点击事件
        etCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCard.setCursorVisible(true);
            }
        });
        //对身份证号的输入框进行监听
        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当身份证号码输入的位数达到18位时
                if (etCard.getText().length() >= 18) {
                    //切换虚拟键盘的显示状态
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Unlike the phone, the card number is not trimmed: at 18 or more characters
                    // the keyboard is toggled and the cursor hidden, and any further input stays.
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    etCard.setCursorVisible(false);
                }
            }
        });
        //确定按钮的点击事件
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当code为3时
                if (code == 3) {
                    // Code 3 creates a record. The checks run in order (name, phone, then ID
                    // number); the first failure shows a toast and stops, and each value that
                    // passes goes into map before the next check runs.
                    if (etName.getText().toString().equals("")) {
                        Toast.makeText(PersonalActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //获取输入的真实姓名传入集合中
                        map.put("singleOwnerName", etName.getText().toString());
                        //判断输入的备用电话是否为空、是否合法
                        if (etPhone.getText().toString().equals("")) {
                            Toast.makeText(PersonalActivity.this, "备用电话不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (CheckoutUtils.isMobile(etPhone.getText().toString())) {
                                // The backup phone must differ from the "phone" stored at login. A
                                // missing stored value gives null, which equals never matches, so
                                // the check passes.
                                if (etPhone.getText().toString().equals(mySharedPreferences.getString("phone", null))) {
                                    Toast.makeText(PersonalActivity.this, "备用电话不能与登录用户相同", Toast.LENGTH_SHORT).show();
                                } else {
                                    //将正确的备用电话传入集合
                                    map.put("ownerMobile", etPhone.getText().toString());
                                    //判断输入的身份证号码是否合法、为空
                                    if (etCard.getText().toString().equals("")) {
                                        Toast.makeText(PersonalActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        try {
                                            // IDCardValidate returns the string "true" for a valid
                                            // number and otherwise returns the message that the
                                            // toast shows. The number is upper-cased for the
                                            // check, while map receives it as typed.
                                            if (CheckoutUtils.IDCardValidate(etCard.getText().toString().toUpperCase()).equals("true")) {
                                                //将输入的正确身份证号码传入集合
                                                map.put("peopleCard", etCard.getText().toString());
                                            } else {
                                                Toast.makeText(PersonalActivity.this, CheckoutUtils.IDCardValidate(etCard.getText().toString().toUpperCase()), Toast.LENGTH_SHORT).show();
                                                // Returning here leaves the dialog hidden and sends
                                                // nothing.
                                                return;
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // For a new record, jsonStr has no userLoginId;
                                        // CreatPersonal sends it as a separate parameter.
                                        Gson gson = new Gson();
                                        jsonStr = gson.toJson(map);
                                        System.out.println("string = " + jsonStr);
                                        // show runs before setContentView because a ProgressDialog
                                        // builds its own layout when first shown, which would
                                        // replace a view set earlier; tv_progress is then looked
                                        // up inside the custom layout.
                                        progressDialog.show();
                                        progressDialog.setContentView(R.layout.layout_progress);
                                        TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
                                        textView.setTextColor(getResources().getColor(R.color.twoblack));
                                        //访问个人注册接口
                                        CreatPersonal();
                                    }
                                }
                            } else {
                                Toast.makeText(PersonalActivity.this, "请填写正确的备用电话", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (code == 2) {
                    // Code 2 resubmits after the same ordered checks as code 3, but it posts to a
                    // different endpoint that receives only jsonStr.
                    if (etName.getText().toString().equals("")) {
                        Toast.makeText(PersonalActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    } else{
                        //获取输入的真实姓名传入集合中
                        map.put("singleOwnerName", etName.getText().toString());
                        //判断输入的备用电话是否为空、是否合法
                        if (etPhone.getText().toString().equals("")) {
                            Toast.makeText(PersonalActivity.this, "备用电话不能为空", Toast.LENGTH_SHORT).show();
                        } else if (CheckoutUtils.isMobile(etPhone.getText().toString())) {
                            if (etPhone.getText().toString().equals(mySharedPreferences.getString("phone", null))) {
                                Toast.makeText(PersonalActivity.this, "备用电话不能与登录用户相同", Toast.LENGTH_SHORT).show();
                            } else {
                                //将正确的备用电话传入集合
                                map.put("ownerMobile", etPhone.getText().toString());
                                //判断输入的身份证号码是否合法、为空
                                if (etCard.getText().toString().equals("")) {
                                    Toast.makeText(PersonalActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        if (CheckoutUtils.IDCardValidate(etCard.getText().toString().toUpperCase()).equals("true")) {
                                            //将输入的正确身份证号码传入集合
                                            map.put("peopleCard", etCard.getText().toString());
                                        } else {
                                            Toast.makeText(PersonalActivity.this, CheckoutUtils.IDCardValidate(etCard.getText().toString().toUpperCase()), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // userLoginId goes inside the JSON here, since
                                    // updatesingleowner sends no separate user parameter.
                                    map.put("userLoginId", mySharedPreferences.getString("userID", null));
                                    Gson gson = new Gson();
                                    jsonStr = gson.toJson(map);
                                    System.out.println("string = " + jsonStr);
                                    progressDialog.show();
                                    progressDialog.setContentView(R.layout.layout_progress);
                                    TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
                                    textView.setTextColor(getResources().getColor(R.color.twoblack));
                                    //重新认证接口
                                    updatesingleowner();
                                }
                            }
                        } else {
                            Toast.makeText(PersonalActivity.this, "请填写正确的备用电话", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // In states 0 and 1 OK is hidden, so in practice this branch closes a screen
                    // reached with an unexpected code.
                    finish();
                }
            }
        });
    }

    //物理按键的监听
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key opens MainActivity with grabid 2 and finishes this screen; super
        // still runs, and its result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("grabid", 2);
                startActivity(intent);
                finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    //上传图片到服务器
    private void doUploadTest(final String name, final int type) {
        //访问文件上传接口并获取数据
        String url = Constants.Urlupload;
        // The file is built from imagePath as it is at call time, so callers set imagePath first.
        // name goes to MultipartRequest with the file, and the type parameter (not the field)
        // picks the map key.
        File file = new File(imagePath);
        MultipartRequest profileUpdateRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // After an error only the dialog closes; map gets no URL for that slot, so the
                // next submit lacks that key.
                progressDialog.dismiss();
                System.out.println("volleyError= " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                System.out.println("resopnse= " + s);
                //将返回的数据解析成Bean类
                Normal normal = JsonParser.parserNormal(s);
                //当请求成功时
                if (normal.getCode() == 200) {
                    switch (type) {
                        case 1:
                            //将身份证照片的Url传入Map集合
                            map.put("cardedFace", normal.getData().imageUrl);
                            break;
                        case 2:
                            map.put("cardedBack", normal.getData().imageUrl);
                            break;
                        case 3:
                            map.put("cardedHand", normal.getData().imageUrl);
                            break;
                        default:
                            break;
                    }
                }
            }
        }, name, file, null) {
        };
        // The request runs asynchronously; Volley delivers both listeners on the main thread,
        // which lets them touch the dialog.
        mQueue.add(profileUpdateRequest);
    }

    //个人注册接口
    private void CreatPersonal() {
        // Posts the serialised map plus the logged-in userID from preferences.
        HashMap<String, String> params = new HashMap<String, String>();
        //传入JSON和用户id
        params.put("jsonStr", jsonStr);
        params.put("userLoginId", mySharedPreferences.getString("userID", null));
        //请求访问服务器
        VolleyRequestUtil.RequestPost(PersonalActivity.this, Constants.UrlCreatPersonal, "CreatPersonal", params, new VolleyListenerInterface(PersonalActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            //请求成功
            @Override
            public void onMySuccess(String result) {
                System.out.println("CreatPersonal = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //当code=200时
                    if (jsonObject.get("code").equals("200")) {
                        //访问货主注册接口
                        UrlregisterOwner();
                        //所有控件根据业务逻辑设置状态
                        imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
                        imgRenZheng.setVisibility(View.VISIBLE);
                        tvOk.setVisibility(View.GONE);
                        etName.setEnabled(false);
                        etPhone.setEnabled(false);
                        etCard.setEnabled(false);
                        imgFace.setEnabled(false);
                        imgBack.setEnabled(false);
                        imgHand.setEnabled(false);
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(PersonalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求错误
            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    //重新认证访问服务器接口
    private void updatesingleowner() {
        // Only jsonStr is sent, because the code 2 branch already put userLoginId and
        // singleOwnerId into map.
        HashMap<String, String> params = new HashMap<String, String>();
        //传入JSON
        params.put("jsonStr", jsonStr);
        //访问服务器
        VolleyRequestUtil.RequestPost(PersonalActivity.this, Constants.Urlupdatesingleowner, "updatesingleowner", params, new VolleyListenerInterface(PersonalActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("updatesingleowner = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //当code=200时
                    if (jsonObject.get("code").equals("200")) {
                        //设置控件的状态
                        imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzhenging));
                        imgRenZheng.setVisibility(View.VISIBLE);
                        tvOk.setVisibility(View.GONE);
                        etName.setEnabled(false);
                        etPhone.setEnabled(false);
                        etCard.setEnabled(false);
                        imgFace.setEnabled(false);
                        imgBack.setEnabled(false);
                        imgHand.setEnabled(false);
                        progressDialog.dismiss();
                    } else {
                        // Unlike CreatPersonal, a rejected resubmit shows a fixed message instead
                        // of the server's one.
                        Toast.makeText(PersonalActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求错误
            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    //货主注册接口
    private void UrlregisterOwner() {
        // Sends the stored phone, name and userID. The reply is only logged and errors are
        // ignored, so the screen's state does not depend on this call.
        HashMap<String, String> params = new HashMap<String, String>();
        //传入用户相关数据
        params.put("userName", mySharedPreferences.getString("phone", null));
        params.put("ownerName", mySharedPreferences.getString("name", null));
        params.put("userId", mySharedPreferences.getString("userID", null));
        //访问服务器
        VolleyRequestUtil.RequestPost(PersonalActivity.this, Constants.UrlregisterOwner, "UrlregisterOwner", params, new VolleyListenerInterface(PersonalActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("UrlregisterOwner = " + result);
            }

            //请求错误
            @Override
            public void onMyError(VolleyError error) {

            }
        });

    }

    //A.I. 识别身份证的方法
    private void getMessage(Bitmap bitmap) {
        // Builds the body {"inputs":[{"image":…,"configure":…}]}. The image is the Base64 text of
        // the bitmap, configure is {"side":"face"} serialised to a string, and getParam wraps each
        // with dataType 50.
        String imgBase64 = imageDealUtil.Bitmap2StrByBase64(bitmap);
        System.out.println("imgBase64 = " + imgBase64);
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject configObj = new JSONObject();
            JSONObject obj = new JSONObject();
            JSONArray inputArray = new JSONArray();
            configObj.put("side", "face");
            obj.put("image", getParam(50, imgBase64));
            obj.put("configure", getParam(50, configObj.toString()));
            inputArray.put(obj);
            requestObj.put("inputs", inputArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = requestObj.toString();
        // This runs on the picker worker thread, so the encoding and the submit stay off the main
        // thread.
        AsyncTest(body);
    }

    // 定义一个公用的DataValue用来封装dataType和dataValue
    public static JSONObject getParam(int type, JSONObject dataValue) {
        // Same wrapper as the String overload, but dataValue is placed as a nested object instead
        // of text.
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", type);
            obj.put("dataValue", dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    // 定义一个公用的DataValue用来封装dataType和dataValue
    public static JSONObject getParam(int type, String dataValue) {
        // Returns {"dataType":type,"dataValue":dataValue}. A JSONException is only printed,
        // leaving whatever fields were already put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", type);
            obj.put("dataValue", dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    //A.I. 识别身份证的方法
    public void AsyncTest(String body) {
        // The body is encoded with the SDK's CLOUDAPI_ENCODING. OkHttp calls these callbacks on
        // its own thread, so every view change below goes through runOnUiThread.
        asyncApiClient.dopost(body.getBytes(SdkConstant.CLOUDAPI_ENCODING), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog1.dismiss();
                String result = e.getMessage();
                System.out.println("result = " + result);
            }

            //请求成功
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                progressDialog1.dismiss();
                System.out.println("response = " + response);
                //当code为200时
                if (response.toString().contains("200")) {
                    // Success is judged by the response's text form containing "200". In the
                    // reply, outputs[0].outputValue.dataValue is itself a JSON string, so it is
                    // parsed a second time to reach "name" and "num".
                    String result = getResultString(response);
                    System.out.println("result111 = " + result);
                    //解析数据
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray jsonArray = object.getJSONArray("outputs");
                        final JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(0).getJSONObject("outputValue").getString("dataValue"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //为控件赋值并设置为不可点击
                                    etName.setText(jsonObject.getString("name"));
                                    etCard.setText(jsonObject.getString("num"));
                                    etName.setEnabled(false);
                                    etCard.setEnabled(false);
                                    etPhone.setEnabled(true);
                                    etPhone.requestFocus();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //获取不到则引导重新识别
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a failed recognition the fields are cleared and unlocked so
                            // the user can type them or try again.
                            etName.setText("");
                            etCard.setText("");
                            etName.setEnabled(true);
                            etCard.setEnabled(true);
                            Toast.makeText(PersonalActivity.this, "识别失败，请重新识别或手动输入", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //读取响应内容，失败时附上错误原因
    private static String getResultString(okhttp3.Response response) throws IOException {
        // For a status other than 200, the body is prefixed with the X-Ca-Error-Message header and
        // two newlines; a 200 reply yields the body text alone. The body can be read only once, so
        // it is read here and nowhere else.
        StringBuilder result = new StringBuilder();
        //code=200时是成功，其他是失败
        if (response.code() != 200) {
            result.append("错误原因：").append(response.header("X-Ca-Error-Message")).append("\n").append("\n");
        }
        result.append(new String(response.body().bytes(), SdkConstant.CLOUDAPI_ENCODING));

        return result.toString();
    }

    //当拍照或从相册取照片成功后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches show progressDialog before the work moves to a thread; the upload
        // callbacks dismiss it, and a picture for recognition or for no button closes it at once.
        // The camera's result (1000) goes to the second branch even when it carries an Intent.
        super.onActivityResult(requestCode, resultCode, data);
        //当回调标识码等于RESULT_OK时
        if (resultCode == RESULT_OK && data != null && requestCode != 1000) {
            // The dialog is shown first because the loading and upload below can take a while; the
            // thread or the upload callbacks close it.
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);
            TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
            textView.setTextColor(getResources().getColor(R.color.twoblack));
            final Uri uri = data.getData();
            // A one-element array lets the Runnables below read the bitmap that the worker thread
            // assigns later.
            final Bitmap[] bm = {null};

            // Only gallery results with request code 2 start the loading thread.
            if (requestCode == 2) {
                //当为从相册取图片时
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        // The DATA column gives the file path of the picked image; a null cursor,
                        // an empty result or a missing column ends with a toast instead.
                        Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
                        // A picture the resolver can't read as a file closes the spinner and is
                        // reported.
                        if (c == null || !c.moveToFirst() || c.getColumnIndex(filePathColumns[0]) < 0) {
                            if (c != null) {
                                c.close();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(PersonalActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                        bm[0] = FileUtil.getimage(imagePath);
                        // saveBitmap's returned path replaces imagePath, so doUploadTest uploads
                        // the saved copy, not the gallery original.
                        imagePath = FileUtil.saveBitmap(PersonalActivity.this, bm[0], "lhw");
                        c.close();

                        // The preview is set on the main thread while the upload is started from
                        // this worker thread; type 0 means no slot was chosen, so the dialog is
                        // just closed.
                        if (type != 0) {
                            switch (type) {
                                case 1:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFace.setImageBitmap(bm[0]);
                                            tvFace.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    doUploadTest("IDCard-front", 1);
                                    break;
                                case 2:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgBack.setImageBitmap(bm[0]);
                                            tvBack.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    doUploadTest("IDCard-back", 2);
                                    break;
                                case 3:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgHand.setImageBitmap(bm[0]);
                                            tvHand.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    doUploadTest("head-sculpture", 3);
                                    break;
                                case 4:
                                    //对话框只能在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            progressDialog1.show();
                                            progressDialog1.setContentView(R.layout.layout_progress);
                                            TextView textView = (TextView) progressDialog1.findViewById(R.id.tv_progress);
                                            textView.setText("...正在识别...");
                                            textView.setTextColor(getResources().getColor(R.color.twoblack));
                                        }
                                    });
                                    // Recognition starts right after the dialog swap is posted;
                                    // its callbacks close progressDialog1.
                                    getMessage(bm[0]);
                                    break;
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }).start();

            }

        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            //当为拍照取照片成功时
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);
            TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
            textView.setTextColor(getResources().getColor(R.color.twoblack));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The camera result is read from lhwh.jpg at the external storage root, not
                    // from the Intent, which is why this branch does not require data.
                    File f = new File(Environment.getExternalStorageDirectory() + "/lhwh.jpg");
                    imagePath = f.getAbsolutePath();
                    final Bitmap photo = FileUtil.getimage(imagePath);
                    // As in the gallery branch, the saved copy's path replaces imagePath before
                    // any upload.
                    imagePath = FileUtil.saveBitmap(PersonalActivity.this, photo, "lhw");


                    // Same slot dispatch as the gallery branch, using the camera bitmap.
                    if (type != 0) {
                        switch (type) {
                            case 1:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgFace.setImageBitmap(photo);
                                        tvFace.setVisibility(View.VISIBLE);
                                    }
                                });
                                doUploadTest("IDCard-front", 1);
                                break;
                            case 2:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgBack.setImageBitmap(photo);
                                        tvBack.setVisibility(View.VISIBLE);
                                    }
                                });
                                doUploadTest("IDCard-back", 2);
                                break;
                            case 3:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgHand.setImageBitmap(photo);
                                        tvHand.setVisibility(View.VISIBLE);
                                    }
                                });
                                doUploadTest("head-sculpture", 3);
                                break;
                            case 4:
                                //对话框只能在主线程显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        progressDialog1.show();
                                        progressDialog1.setContentView(R.layout.layout_progress);
                                        TextView textView = (TextView) progressDialog1.findViewById(R.id.tv_progress);
                                        textView.setText("...正在识别...");
                                        textView.setTextColor(getResources().getColor(R.color.twoblack));
                                    }
                                });
                                getMessage(photo);
                                break;
                        }
                    } else {
                        progressDialog.dismiss();
                    }


                }
            }).start();


        }
    }
}
