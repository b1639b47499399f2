/*
 * Collects a cargo listing on one form and submits it, either as a new listing or, when the
 * launching intent carries a non-zero type, prefilled from a JSON goods record and followed by an
 * Update call on that record's goodsId. findView binds widgets and reads intent and asset data,
 * setListener wires every picker and the send button, and the send handler validates in a fixed
 * order, copies values into the shared hashMap, serializes it to jsonStr and calls SendGoods.
 * Region, address, contact and photo pickers report back through onActivityResult, which fills
 * fields, starts geocoding whose callback writes coordinates according to status, and uploads
 * photos whose URL is added to the same hashMap. Two station list requests fill the shop names and
 * ids that the send handler adds when the voucher box is checked.
 */
package com.evmerex.huozhu.Ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evmerex.huozhu.Adapter.CompanyAdapter;
import com.evmerex.huozhu.Model.Goods;
import com.evmerex.huozhu.Model.GoodsType;
import com.evmerex.huozhu.Model.GoodsTypeBean;
import com.evmerex.huozhu.Model.Near;
import com.evmerex.huozhu.Model.Normal;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.CheckoutUtils;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.DensityUtil;
import com.evmerex.huozhu.Utils.FileUtil;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.LocationUtil;
import com.evmerex.huozhu.Utils.MultipartRequest;
import com.evmerex.huozhu.Utils.MyEditText;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.CompanyDialog;
import com.evmerex.huozhu.View.GarbDialog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields carry all state between the anonymous listeners below: each picker writes a
 * field or widget, and the send handler reads it later. Selector fields such as phoneType,
 * dataTags and status must be set before their dialog or request starts, because the shared
 * callback reads them only when the result arrives.
 */
public class SendGoodsActivity extends BaseActivity {
    private TextView tvName, tvType,
            etZhsj1, etZhsj2, etXhsj1, etXhsj2,
            tvZhdz, tvXhdz, tvZhd, tvXhd, goods_type,
            tvLength, tvLh, tvCompany, tvCompanyC, tv_yufu;
    private EditText etCs, etZhr, etZhrp, etZhbfr, etZhbfrp, etZhbfrp1, etZhbfrp2, etZhbfrp3,
            etXhr, etXhrp, etXhbfr, etXhbfrp, etXhbfrp1, etXhbfrp2, etXhbfrp3, etXxf, etHwsl, etBz;
    private MyEditText etYf, etDj, etLh, etDjq;
    private LinearLayout myLayout, rlayoutType, rlayoutLength, rlayoutCompany, rlayoutCompanyc,
            rlayout_sendgoods_types, rlayoutName, rlayout, rlayoutZhd, rlayoutXhd, rlayoutDjq;
    private ScrollView svSendGoods;
    private TextView tvSend;
    private int width, height, heightDifference;
    private ImageView img, imgZhrp, imgXhrp, imgZhbfrp1, imgZhbfrp2, imgZhbfrp3;
    private PopupMenu popup;
    private CheckBox ckCompany;
    private GarbDialog dialog;
    /**
     * zcoordinate and xcoordinate are "latitude,longitude" strings for the loading and unloading
     * address. They start null and are filled from the edit record, the address screen's location
     * extra or the geocoder. goodsId comes from the edit record, jsonStr is built by the send
     * handler for SendGoods, and shopId and shopIdC come from the two station lists.
     */
    private String xcoordinate, zcoordinate, goodsId, jsonStr, shopId, shopIdC;
    /**
     * type is the intent extra read in findView. 0 means a new listing. Any other value means the
     * form was prefilled from the basegoods extra, and a successful send is followed by
     * Update(goodsId, "1").
     */
    private int type;
    /**
     * All five contact pickers share request code 300, so phoneType (1 to 5) tells
     * onActivityResult which phone box gets the number. The four time boxes share timeSetListener,
     * so dataTags (1 to 4) tells upDateTime which box to write.
     */
    private int phoneType = 0, dataTags = 1;
    /**
     * yufuType goes out as isPreSettled. It stays "n" until the pre-pay menu's first item is
     * chosen, which sets it to "y".
     */
    private String yufuType = "n", consumeType;
    /**
     * phone holds the six extra phone numbers for the duplicate check. Slots 0 to 2 mirror
     * etZhbfrp1 to etZhbfrp3, and slots 3 to 5 mirror etXhbfrp1 to etXhbfrp3. A slot holds its
     * box's text only while that text has at least 11 characters and was not already in a slot
     * when entered; otherwise the slot is empty.
     */
    private String[] phone = {"", "", "", "", "", ""};
    private List<String> listName = new ArrayList<>();
    private List<EditText> listFields = new ArrayList<>();
    private String Origin, Destination;
    /**
     * hashMap is a field, not a local, so it lives across taps of the send button and is also
     * written by doUploadTest. A key put on an earlier attempt, such as goodsImg, shopid or
     * goodsStaue, stays in the map unless a later attempt overwrites it.
     */
    Map<String, String> hashMap = new HashMap<String, String>();
    /**
     * goodsTypes is filled once from assets/goodstype.json in findView. At send time it is
     * searched by name to turn the goods_type text into the goodsStaue id.
     */
    private ArrayList<GoodsTypeBean> goodsTypes = new ArrayList<>();
    /**
     * dateAndTime is shared by all four time pickers, so each dialog opens at the last time set.
     * fmtTime turns it into text such as "08:05" for hour 8 and minute 5.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    DateFormat fmtTime = new SimpleDateFormat("HH:mm");
    RequestQueue mQueue = MyApplication.getHttpQueue();
    /**
     * Writes the picked hour and minute into the shared calendar first, then lets upDateTime route
     * the formatted text by dataTags.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener
            = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateAndTime.set(Calendar.MINUTE, minute);
            upDateTime();
        }
    };
    /**
     * imagePath first holds the picked or captured file, then the path that FileUtil.saveBitmap
     * returns. doUploadTest uploads whatever path it holds when called.
     */
    private String imagePath;
    ProgressDialog progressDialog;
    SharedPreferences mySharedPreferences;
    private GeoCoder mSearch;
    private OnGetGeoCoderResultListener listener;
    /**
     * status selects which coordinate the geocoder callback fills: 1 writes zcoordinate (loading)
     * and 2 writes xcoordinate (unloading). onActivityResult sets it just before each geocode
     * call.
     */
    private int status = 1;
    /**
     * The handler is created with the activity on the main thread. scrollToPosition posts to it so
     * the scroll runs after the current event has finished.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before findView looks up widgets, and findView
        // must run before setListener, which attaches listeners to the widgets findView assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendgoods);
        // 自定义标题
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_sendgoods);
        titleUtil.changeTitle(titleLayout, this, "货源发布", null, 2, 2, 0);
        findView();
        setListener();
    }

    private void findView() {
        // The GeoCoder is created here, but it gets its result listener only in onActivityResult,
        // right before each geocode request.
        mSearch = GeoCoder.newInstance();
        readGoodsTypesFromAssets();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // These preferences supply three values: the stored goods-name list (findBaseGoodsName),
        // the user's phone sent as consignerTel, and the userID sent as userLoginId.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        dialog = new GarbDialog(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        myLayout = (LinearLayout) findViewById(R.id.rootview);
        svSendGoods = (ScrollView) findViewById(R.id.sv_sendgoods);
        etCs = (EditText) findViewById(R.id.et_sendgoods_num);
        etYf = (MyEditText) findViewById(R.id.et_sendgoods_yf);
        etXxf = (EditText) findViewById(R.id.et_sendgoods_xxf);
        etHwsl = (EditText) findViewById(R.id.et_sendgoods_hwsl);
        etLh = (MyEditText) findViewById(R.id.et_sendgoods_lh);
        etDj = (MyEditText) findViewById(R.id.et_sendgoods_dj);
        etBz = (EditText) findViewById(R.id.et_sendgoods_bz);
        etZhr = (EditText) findViewById(R.id.et_sendgoods_zhr);
        etZhrp = (EditText) findViewById(R.id.et_sendgoods_zhrp);
        etZhbfr = (EditText) findViewById(R.id.et_sendgoods_zhbfr);
        etZhbfrp = (EditText) findViewById(R.id.et_sendgoods_zhbfrp);
        etZhbfrp1 = (EditText) findViewById(R.id.et_sendgoods_zhbfrp1);
        etZhbfrp2 = (EditText) findViewById(R.id.et_sendgoods_zhbfrp2);
        etZhbfrp3 = (EditText) findViewById(R.id.et_sendgoods_zhbfrp3);
        tvZhdz = (TextView) findViewById(R.id.et_sendgoods_zhdz);
        etXhr = (EditText) findViewById(R.id.et_sendgoods_xhr);
        etXhrp = (EditText) findViewById(R.id.et_sendgoods_xhrp);
        etXhbfr = (EditText) findViewById(R.id.et_sendgoods_xhbfr);
        etXhbfrp = (EditText) findViewById(R.id.et_sendgoods_xhbfrp);
        etXhbfrp1 = (EditText) findViewById(R.id.et_sendgoods_xhbfrp1);
        etXhbfrp2 = (EditText) findViewById(R.id.et_sendgoods_xhbfrp2);
        etXhbfrp3 = (EditText) findViewById(R.id.et_sendgoods_xhbfrp3);
        tvXhdz = (TextView) findViewById(R.id.et_sendgoods_xhdz);
        etDjq = (MyEditText) findViewById(R.id.et_sendgoods_daijinquan);
        tvSend = (TextView) findViewById(R.id.tv_sendgoods_send);
        tvZhd = (TextView) findViewById(R.id.tv_sendgoods_zhd);
        tvXhd = (TextView) findViewById(R.id.tv_sendgoods_xhd);
        tvName = (TextView) findViewById(R.id.tv_sendgoods_name);
        tvType = (TextView) findViewById(R.id.tv_sendgoods_type);
        etZhsj1 = (TextView) findViewById(R.id.et_sendgoods_zhsj1);
        etZhsj2 = (TextView) findViewById(R.id.et_sendgoods_zhsj2);
        etXhsj1 = (TextView) findViewById(R.id.et_sendgoods_xhsj1);
        etXhsj2 = (TextView) findViewById(R.id.et_sendgoods_xhsj2);
        goods_type = (TextView) findViewById(R.id.goods_type);
        tv_yufu = (TextView) findViewById(R.id.tv_yufu);
        tvLength = (TextView) findViewById(R.id.tv_sendgoods_length);
        tvLh = (TextView) findViewById(R.id.tv_sendgoods_lh);
        tvCompany = (TextView) findViewById(R.id.tv_sendgoods_company);
        tvCompanyC = (TextView) findViewById(R.id.tv_sendgoods_companyc);
        img = (ImageView) findViewById(R.id.img_sendgoods);
        ckCompany = (CheckBox) findViewById(R.id.cb_daijinquan);
        rlayoutType = (LinearLayout) findViewById(R.id.rlayout_sendgoods_type);
        rlayoutLength = (LinearLayout) findViewById(R.id.rlayout_sendgoods_length);
        rlayoutName = (LinearLayout) findViewById(R.id.rlayout_sendgoods_name);
        rlayoutZhd = (LinearLayout) findViewById(R.id.rlayout_sendgoods_zhd);
        rlayoutXhd = (LinearLayout) findViewById(R.id.rlayout_sendgoods_xhd);
        rlayout_sendgoods_types = (LinearLayout) findViewById(R.id.rlayout_sendgoods_types);
        rlayoutDjq = (LinearLayout) findViewById(R.id.llayout_sendgoods_daijinquan);

        rlayoutCompany = (LinearLayout) findViewById(R.id.rlayout_sendgoods_company);
        rlayoutCompanyc = (LinearLayout) findViewById(R.id.rlayout_sendgoods_companyc);
        imgZhrp = (ImageView) findViewById(R.id.img_sendgoods_zhrp);
        imgXhrp = (ImageView) findViewById(R.id.img_sendgoods_xhrp);
        imgZhbfrp1 = (ImageView) findViewById(R.id.img_sendgoods_zhbfrp1);
        imgZhbfrp2 = (ImageView) findViewById(R.id.img_sendgoods_zhbfrp2);
        imgZhbfrp3 = (ImageView) findViewById(R.id.img_sendgoods_zhbfrp3);

        // 从intent中获取type值,来判断是否为可编辑状态
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Edit mode fills every field from the goods JSON so the record can be posted again.
        // Origin, Destination and both coordinates are restored as well, so the send handler has
        // them even if the region and address pickers are not opened again.
        if (type != 0) {
            Goods goods = JsonParser.parserGoods(intent.getStringExtra("basegoods"));
            goodsId = goods.getData().getGoodsId();
            tvZhd.setText(goods.getData().getConsignerName());
            tvZhdz.setText(goods.getData().getGoodsAddress());
            tvXhd.setText(goods.getData().getConsigneeName());
            tvXhdz.setText(goods.getData().getUnloadSite());
            tvName.setText(goods.getData().getGoodsName());
            tvType.setText(goods.getData().getVehicleType());
            etHwsl.setText(goods.getData().getGoodsTotalCount() + "");
            etCs.setText(goods.getData().getVehicleCount());
            // Times are stored as "HH:mm~HH:mm", the same form the send handler builds. For
            // "08:00~18:00", substring(0, 5) gives "08:00" and substring(6, 11) gives "18:00". The
            // stored value therefore needs at least 11 characters.
            etZhsj1.setText(goods.getData().getLoadingTime().substring(0, 5));
            etZhsj2.setText(goods.getData().getLoadingTime().substring(6, 11));
            etXhsj1.setText(goods.getData().getUnloadingTime().substring(0, 5));
            etXhsj2.setText(goods.getData().getUnloadingTime().substring(6, 11));
            // Amounts are shown without a trailing ".00": "120.00" becomes "120", while "120.50"
            // is left as is. Consume, unit price and information fee are shown the same way.
            etYf.setText(goods.getData().getCurrentFreight().toString().replace(".00", ""));
            etXxf.setText(goods.getData().getInformationFees().toString().replace(".00", ""));
            // consumeType "0" shows the 厘 unit and any other value shows ‰. The send handler maps
            // them back: 厘 to "0" and anything else to "1".
            if (goods.getData().getConsumeType().equals("0")) {
                tvLh.setText("厘");
            } else {
                tvLh.setText("‰");
            }
            etLh.setText(goods.getData().getConsume().toString().replace(".00", ""));
            etDj.setText(goods.getData().getGoodsPrice().toString().replace(".00", ""));
            etZhrp.setText(goods.getData().getFreighterTel());
            etZhbfrp1.setText(goods.getData().getConsignerpumpTel());
            etZhbfrp2.setText(goods.getData().getConsignerpumpTel2());
            etZhbfrp3.setText(goods.getData().getConsignerpumpTel3());
            etXhrp.setText(goods.getData().getDischargerTel());
            etXhbfrp1.setText(goods.getData().getConsigneepumpTel());
            etXhbfrp2.setText(goods.getData().getConsigneepumpTel2());
            etXhbfrp3.setText(goods.getData().getConsigneepumpTel3());
            // Restoring the coordinates matters because the send handler puts zcoordinate and
            // xcoordinate into the map without checking them.
            zcoordinate = goods.getData().getZcoordinate();
            xcoordinate = goods.getData().getXcoordinate();
            etBz.setText(goods.getData().getRemarks());
            // Origin and Destination are region codes, sent as consignerId and consigneeId. The
            // region pickers and onActivityResult replace them later.
            Origin = goods.getData().getConsignerId();
            Destination = goods.getData().getConsigneeId();
        }
        // The four labels and fields added here are the only ones the send handler requires to be
        // non-empty. They are checked in this order: freight, unit price, loading phone, unloading
        // phone.
        listName.add("运输费用");
        listName.add("货物单价");
        listName.add("装货电话");
        listName.add("卸货电话");
        listFields.add(etYf);
        listFields.add(etDj);
        listFields.add(etZhrp);
        listFields.add(etXhrp);

        listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // An address the geocoder can't resolve leaves both coordinates as they were.
                if (result == null || result
                        .error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Both address screens share this one listener. status, set in onActivityResult
                // before geocode, routes the result to the loading or the unloading coordinate.
                // The stored text is latitude, a comma, then longitude.
                if (status == 1) {
                    zcoordinate = result.getLocation().latitude + "," + result.getLocation().longitude;
                } else {
                    xcoordinate = result.getLocation().latitude + "," + result.getLocation().longitude;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result
                        .error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        };


    }

    private void setListener() {

        imgZhrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneType is set before the picker starts because request code 300 is shared by
                // all contact pickers. Here 1 sends the number to the loading phone box etZhrp.
                phoneType = 1;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 300);
            }
        });
        imgXhrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = 2;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 300);
            }
        });
        imgZhbfrp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = 3;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 300);
            }
        });
        imgZhbfrp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = 4;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 300);
            }
        });
        goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuGoosType();
            }
        });
        imgZhbfrp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = 5;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 300);
            }
        });
        tvZhdz.setOnClickListener(new View.OnClickListener() {
            // The loading region must reach county level before the detailed-address screen opens.
            // After "·" is turned into "-", text with no separator is rejected. Text naming one of
            // the six listed regions opens the screen with the last part as city. Any other text
            // needs two distinct separators and passes its middle part as city.
            @Override
            public void onClick(View v) {
                if (tvZhd.getText().toString().equals("")) {
                    Toast.makeText(SendGoodsActivity.this, "装货区域不能为空", Toast.LENGTH_SHORT).show();
                } else if (!tvZhd.getText().toString().replaceAll("·", "-").contains("-")) {
                    Toast.makeText(SendGoodsActivity.this, "装货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                } else if (tvZhd.getText().toString().contains("海南") || tvZhd.getText().toString().contains("北京") || tvZhd.getText().toString().contains("上海")
                        || tvZhd.getText().toString().contains("重庆") || tvZhd.getText().toString().contains("天津") || tvZhd.getText().toString().contains("甘肃")) {
                    Intent intent = new Intent(SendGoodsActivity.this, AddressActivity.class);
                    intent.putExtra("type", "1");
                    // For texts naming one of the listed regions, a single separator is enough.
                    // The extra passed as city runs from after the last separator to the end: for
                    // "A-B", the extra is "B".
                    int b = tvZhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                    intent.putExtra("city", tvZhd.getText().toString().substring(b + 1, tvZhd.getText().length()));
                    System.out.println("city= " + tvZhd.getText().toString().substring(b + 1, tvZhd.getText().length()));
                    startActivityForResult(intent, 1);
                } else {
                    // For other regions the city is the part between the first and last
                    // separators. "A-B-C" gives a = 1, b = 3 and city "B". With only one separator
                    // a equals b, and the county-level toast is shown instead of opening the
                    // screen.
                    int b = tvZhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                    int a = tvZhd.getText().toString().replaceAll("·", "-").indexOf("-");
                    if (b != a) {
                        Intent intent = new Intent(SendGoodsActivity.this, AddressActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("city", tvZhd.getText().toString().substring(a + 1, b));
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(SendGoodsActivity.this, "装货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tvXhdz.setOnClickListener(new View.OnClickListener() {
            // Same rules as the loading address, checked on tvXhd, with type "2" passed to
            // AddressActivity instead of "1".
            @Override
            public void onClick(View v) {
                if (tvXhd.getText().toString().equals("")) {
                    Toast.makeText(SendGoodsActivity.this, "卸货区域不能为空", Toast.LENGTH_SHORT).show();
                } else if (!tvXhd.getText().toString().replaceAll("·", "-").contains("-")) {
                    Toast.makeText(SendGoodsActivity.this, "卸货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                } else if (tvXhd.getText().toString().contains("海南") || tvXhd.getText().toString().contains("北京") || tvXhd.getText().toString().contains("上海")
                        || tvXhd.getText().toString().contains("重庆") || tvXhd.getText().toString().contains("天津") || tvXhd.getText().toString().contains("甘肃")) {
                    Intent intent = new Intent(SendGoodsActivity.this, AddressActivity.class);
                    intent.putExtra("type", "2");
                    int b = tvXhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                    intent.putExtra("city", tvXhd.getText().toString().substring(b + 1, tvXhd.getText().length()));
                    System.out.println("city= " + tvXhd.getText().toString().substring(b + 1, tvXhd.getText().length()));
                    startActivityForResult(intent, 1);
                } else {
                    int b = tvXhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                    int a = tvXhd.getText().toString().replaceAll("·", "-").indexOf("-");
                    if (b != a) {
                        Intent intent = new Intent(SendGoodsActivity.this, AddressActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("city", tvXhd.getText().toString().substring(a + 1, b));
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(SendGoodsActivity.this, "卸货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        ckCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows both the station row and the voucher amount row. The send
                // handler then requires a voucher amount and at least one chosen station.
                if (ckCompany.isChecked()) {
                    rlayoutCompany.setVisibility(View.VISIBLE);
                    rlayoutDjq.setVisibility(View.VISIBLE);
                } else {
                    rlayoutCompany.setVisibility(View.GONE);
                    rlayoutDjq.setVisibility(View.GONE);
                }
            }
        });

        // rlayoutCompany requests the shopType "2" list, whose pick fills tvCompany and shopId.
        // rlayoutCompanyc requests shopType "1", which fills tvCompanyC and shopIdC.
        rlayoutCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCng();
            }
        });

        rlayoutCompanyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLng();
            }
        });


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the camera permission is checked here, but the request also asks for
                // storage read and write. onRequestPermissionsResult opens the picker based on the
                // first of these.
                if (ContextCompat.checkSelfPermission(SendGoodsActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SendGoodsActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                } else {
                    FileUtil.getPicture(SendGoodsActivity.this);
                }
            }
        });

        rlayoutZhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region text is cleared before LocationUtil.GetLocation is asked to fill
                // tvZhd. Until a new value is written, the send handler stops at its empty-region
                // check. The dismiss listener copies LocationUtil.getCode() into Origin when it is
                // invoked.
                tvZhd.setText("");
                LocationUtil.GetLocation(tvZhd, SendGoodsActivity.this, true);
                LocationUtil locationUtil = new LocationUtil();
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        Origin = LocationUtil.getCode();
                    }
                });
            }
        });
        rlayoutXhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow for the unloading region. The code from the dismiss listener goes into
                // Destination.
                tvXhd.setText("");
                LocationUtil.GetLocation(tvXhd, SendGoodsActivity.this, true);
                LocationUtil locationUtil = new LocationUtil();
                locationUtil.setOndismissListener(new LocationUtil.OndismissListener() {
                    @Override
                    public void ondismiss() {
                        Destination = LocationUtil.getCode();
                    }
                });
            }
        });

        etZhsj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time box sets dataTags before opening the dialog, so the shared listener
                // knows which box to update. 1 and 2 are the loading start and end, 3 and 4 the
                // unloading start and end. The dialog opens at the time held in dateAndTime and
                // uses a 24-hour view.
                dataTags = 1;
                TimePickerDialog timeDlg = new TimePickerDialog(SendGoodsActivity.this,
                        timeSetListener,
                        dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE),
                        true);
                timeDlg.show();
            }
        });
        etZhsj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTags = 2;
                TimePickerDialog timeDlg = new TimePickerDialog(SendGoodsActivity.this,
                        timeSetListener,
                        dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE),
                        true);
                timeDlg.show();
            }
        });
        etXhsj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTags = 3;
                TimePickerDialog timeDlg = new TimePickerDialog(SendGoodsActivity.this,
                        timeSetListener,
                        dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE),
                        true);
                timeDlg.show();
            }
        });
        etXhsj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTags = 4;
                TimePickerDialog timeDlg = new TimePickerDialog(SendGoodsActivity.this,
                        timeSetListener,
                        dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE),
                        true);
                timeDlg.show();
            }
        });
        etZhrp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once eleven or more characters are typed, focus moves on: from the loading phone
                // to the unloading phone, and from the unloading phone to the first extra loading
                // phone.
                if (etZhrp.getText().length() >= 11) {
                    etXhrp.setFocusable(true);
                    etXhrp.requestFocus();
                }
            }
        });
        etXhrp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etXhrp.getText().length() >= 11) {
                    etZhbfrp1.setFocusable(true);
                    etZhbfrp1.requestFocus();
                }
            }
        });
        etZhbfrp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A number of eleven or more characters that already sits in any of the six slots
                // is cleared, and a toast is shown. Clearing runs this watcher again with empty
                // text, which falls to the else branch and empties slot 0. A unique number is
                // recorded in slot 0 and focus moves to the next box. Shorter text also empties
                // the slot, so a slot never keeps a number its box no longer shows.
                if (etZhbfrp1.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etZhbfrp1.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etZhbfrp1.setText("");
                        phone[0] = "";
                    } else {
                        phone[0] = etZhbfrp1.getText().toString();
                        etZhbfrp2.setFocusable(true);
                        etZhbfrp2.requestFocus();
                    }
                } else {
                    phone[0] = "";
                }

            }
        });
        etZhbfrp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etZhbfrp2.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etZhbfrp2.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etZhbfrp2.setText("");
                        phone[1] = "";
                    } else {
                        phone[1] = etZhbfrp2.getText().toString();
                        etZhbfrp3.setFocusable(true);
                        etZhbfrp3.requestFocus();
                    }
                } else {
                    phone[1] = "";
                }
            }
        });
        etZhbfrp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last loading box records slot 2 but moves focus nowhere. The unloading chain
                // below runs the same way on slots 3 to 5, and etXhbfrp3 also ends it.
                if (etZhbfrp3.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etZhbfrp3.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etZhbfrp3.setText("");
                        phone[2] = "";
                    } else {
                        phone[2] = etZhbfrp3.getText().toString();
                    }
                } else {
                    phone[2] = "";
                }
            }
        });
        etXhbfrp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etXhbfrp1.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etXhbfrp1.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etXhbfrp1.setText("");
                        phone[3] = "";
                    } else {
                        phone[3] = etXhbfrp1.getText().toString();
                        etXhbfrp2.setFocusable(true);
                        etXhbfrp2.requestFocus();
                    }
                } else {
                    phone[3] = "";
                }
            }
        });
        etXhbfrp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etXhbfrp2.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etXhbfrp2.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etXhbfrp2.setText("");
                        phone[4] = "";
                    } else {
                        phone[4] = etXhbfrp2.getText().toString();
                        etXhbfrp3.setFocusable(true);
                        etXhbfrp3.requestFocus();
                    }
                } else {
                    phone[4] = "";
                }
            }
        });
        etXhbfrp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etXhbfrp3.getText().length() >= 11) {
                    if (Arrays.asList(phone).contains(etXhbfrp3.getText().toString())) {
                        Toast.makeText(SendGoodsActivity.this, "请勿填写相同的磅房电话", Toast.LENGTH_SHORT).show();
                        etXhbfrp3.setText("");
                        phone[5] = "";
                    } else {
                        phone[5] = etXhbfrp3.getText().toString();
                    }
                } else {
                    phone[5] = "";
                }

            }
        });

        rlayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the popup is not covered. The name list is the
                // JSON array saved under findBaseGoodsName. Stored text that does not parse as an
                // array throws JSONException, which is caught here, and no menu appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                try {
                    setMenu(tvName, new JSONArray(mySharedPreferences.getString(
                            "findBaseGoodsName", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        rlayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPopupMenuType();
            }
        });
        rlayoutLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vehicle length is picked from Constants.Length in the bottom sheet. Type 3 makes
                // ShowDialog write the pick into tvLength.
                ShowDialog(3, Constants.Length);
            }
        });
        tv_yufu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPopupMenufuyu();
            }
        });
        tvLh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPopupMenuLh();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs top to bottom and stops at the first failure with a toast and,
                // for most checks, a scroll to the field. The order is: regions, goods category,
                // detailed addresses, name, vehicle type, times, the four required fields, the six
                // optional phones, then the voucher rules. The map is completed and sent only when
                // all of them pass.
                if (tvZhd.getText().toString().equals("")) {
                    Toast.makeText(SendGoodsActivity.this, "装货区域不能为空", Toast.LENGTH_SHORT).show();
                    scrollToPosition(tvZhd, false);
                } else if (goods_type.getText().toString().equals("")) {
                    Toast.makeText(SendGoodsActivity.this, "货物分类不能为空", Toast.LENGTH_SHORT).show();
                    scrollToPosition(tvZhd, false);
                } else {
                    // A region passes if it names one of the six listed regions and has at least
                    // one separator, or else has two distinct separators. "A-B-C" passes with a =
                    // 1 and b = 3. "A-B" fails unless it names a listed region. Text with no
                    // separator gives a = b = -1 and fails.
                    if (!tvZhd.getText().toString().replaceAll("·", "-").contains("-") ||
                            (!tvZhd.getText().toString().contains("海南") && !tvZhd.getText().toString().contains("北京") && !tvZhd.getText().toString().contains("上海")
                                    && !tvZhd.getText().toString().contains("重庆") && !tvZhd.getText().toString().contains("天津") && !tvZhd.getText().toString().contains("甘肃"))) {
                        int b = tvZhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                        int a = tvZhd.getText().toString().replaceAll("·", "-").indexOf("-");
                        if (b == a) {
                            Toast.makeText(SendGoodsActivity.this, "装货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                            scrollToPosition(tvZhd, false);
                            return;
                        }
                    }
                    if (tvXhd.getText().toString().equals("")) {
                        Toast.makeText(SendGoodsActivity.this, "卸货区域不能为空", Toast.LENGTH_SHORT).show();
                        scrollToPosition(tvXhd, false);
                    } else {
                        if (!tvXhd.getText().toString().replaceAll("·", "-").contains("-") ||
                                (!tvXhd.getText().toString().contains("海南") && !tvXhd.getText().toString().contains("北京") && !tvXhd.getText().toString().contains("上海")
                                        && !tvXhd.getText().toString().contains("重庆") && !tvXhd.getText().toString().contains("天津") && !tvXhd.getText().toString().contains("甘肃"))) {
                            int b = tvXhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                            int a = tvXhd.getText().toString().replaceAll("·", "-").indexOf("-");
                            if (b == a) {
                                Toast.makeText(SendGoodsActivity.this, "卸货区域请填写到县级！", Toast.LENGTH_SHORT).show();
                                scrollToPosition(tvXhd, false);
                                return;
                            }
                        }

                        if (tvZhdz.getText().toString().equals("")) {
                            Toast.makeText(SendGoodsActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                            scrollToPosition(tvZhdz, false);
                        } else if (tvXhdz.getText().toString().equals("")) {
                            Toast.makeText(SendGoodsActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                            scrollToPosition(tvXhdz, false);
                        } else if (tvName.getText().toString().equals("")) {
                            Toast.makeText(SendGoodsActivity.this, "货物名称不能为空", Toast.LENGTH_SHORT).show();
                            scrollToPosition(tvName, false);
                        } else if (tvType.getText().toString().equals("")) {
                            Toast.makeText(SendGoodsActivity.this, "所选车型不能为空", Toast.LENGTH_SHORT).show();
                            scrollToPosition(tvType, false);
                        } else {
                            // Blank optional boxes get defaults: goodsTotalCount "10000",
                            // informationFees "10", consume "0". informationFees is read back from
                            // the map in the fee checks below, so its default counts there too.
                            if (etHwsl.getText().toString().equals("")) {
                                hashMap.put("goodsTotalCount", "10000");
                            } else {
                                hashMap.put("goodsTotalCount", etHwsl.getText().toString());
                            }
                            if (etXxf.getText().toString().equals("")) {
                                hashMap.put("informationFees", "10");
                            } else {
                                hashMap.put("informationFees", etXxf.getText().toString());
                            }
                            if (etLh.getText().toString().equals("")) {
                                hashMap.put("consume", "0");
                            } else {
                                hashMap.put("consume", etLh.getText().toString());
                            }
                            // The unit is read from tvLh's text: 厘 sends consumeType "0" and any
                            // other text sends "1".
                            if (tvLh.getText().toString().equals("厘")) {
                                hashMap.put("consumeType", "0");
                            } else {
                                hashMap.put("consumeType", "1");
                            }

                            if (goods_type.getText().toString().equals("")) {
                                Toast.makeText(SendGoodsActivity.this, "货物分类不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // Maps the shown category name to its id from goodstype.json. With
                                // duplicate names the last match wins. With no match, goodsStaue
                                // is not put on this attempt.
                                for (GoodsTypeBean item : goodsTypes) {
                                    if (item.getName().equals(goods_type.getText().toString())) {
                                        hashMap.put("goodsStaue", item.getId());
                                    }
                                }

                                if (etZhsj1.getText().toString().equals("") || etZhsj2.getText().toString().equals("")) {
                                    Toast.makeText(SendGoodsActivity.this, "装货时间不能为空", Toast.LENGTH_SHORT).show();
                                    scrollToPosition(etZhsj1, false);
                                } else if (etXhsj1.getText().toString().equals("") || etXhsj2.getText().toString().equals("")) {
                                    Toast.makeText(SendGoodsActivity.this, "卸货时间不能为空", Toast.LENGTH_SHORT).show();
                                    scrollToPosition(etXhsj1, false);
                                } else {
                                    // listName and listFields are paired by index. Each entry in
                                    // listName is the label shown in the "cannot be empty" toast
                                    // for the field at the same index in listFields, so both lists
                                    // must stay the same length and in the same order. The first
                                    // empty field stops the send.
                                    for (int i = 0; i < listName.size(); i++) {
                                        if (!Check(listFields.get(i), i)) {
                                            return;
                                        }
                                    }
                                    // Each of the six extra phone boxes may be empty; otherwise
                                    // CheckoutUtils.isMobile must accept its text. The nested
                                    // checks go in order, loading 1 to 3 then unloading 1 to 3.
                                    // Each else pairs with the if at the same depth, so the first
                                    // failing box is the one reported and scrolled to.
                                    if (etZhbfrp1.getText().toString().equals("") || CheckoutUtils.isMobile(etZhbfrp1.getText().toString())) {
                                        if (etZhbfrp2.getText().toString().equals("") || CheckoutUtils.isMobile(etZhbfrp2.getText().toString())) {
                                            if (etZhbfrp3.getText().toString().equals("") || CheckoutUtils.isMobile(etZhbfrp3.getText().toString())) {
                                                if (etXhbfrp1.getText().toString().equals("") || CheckoutUtils.isMobile(etXhbfrp1.getText().toString())) {
                                                    if (etXhbfrp2.getText().toString().equals("") || CheckoutUtils.isMobile(etXhbfrp2.getText().toString())) {
                                                        if (etXhbfrp3.getText().toString().equals("") || CheckoutUtils.isMobile(etXhbfrp3.getText().toString())) {
                                                            // With the voucher box checked, the amount must be
                                                            // filled, be at most 1000, and the service fee plus
                                                            // voucher must not exceed ten times the freight.
                                                            // Integer.parseInt is applied to the voucher text,
                                                            // so the box is expected to hold a whole number.
                                                            if (ckCompany.isChecked()) {
                                                                if (etDjq.getText().toString().equals("")) {
                                                                    Toast.makeText(SendGoodsActivity.this, "消费券金额不能为空", Toast.LENGTH_SHORT).show();
                                                                    scrollToPosition(etDjq, false);
                                                                    return;
                                                                } else if (Integer.parseInt(etDjq.getText().toString()) > 1000) {
                                                                    Toast.makeText(SendGoodsActivity.this, "消费券金额不能大于1000", Toast.LENGTH_SHORT).show();
                                                                    etDjq.setText("");
                                                                    scrollToPosition(etDjq, false);
                                                                    return;
                                                                } else if (!(Double.parseDouble(hashMap.get("informationFees")) + Integer.parseInt(etDjq.getText().toString()) <= Double.parseDouble(etYf.getText().toString()) * 10)) {
                                                                    Toast.makeText(SendGoodsActivity.this, "服务费加消费券总额需小于" + Double.parseDouble(etYf.getText().toString()) * 10 + "元", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                hashMap.put("voucheramount", etDjq.getText().toString());
                                                                hashMap.put("vouchercount", "1");
                                                                // At least one station must be picked. Either or
                                                                // both may be, and each picked one adds its own id
                                                                // and name keys.
                                                                if (tvCompany.getText().toString().equals("") && tvCompanyC.getText().toString().equals("")) {
                                                                    Toast.makeText(SendGoodsActivity.this, "请选择消费券指定加气站商家或加油站商家", Toast.LENGTH_SHORT).show();
                                                                    scrollToPosition(tvCompany, false);
                                                                    return;
                                                                }
                                                                if (!tvCompany.getText().toString().equals("")) {
                                                                    hashMap.put("shopid", shopId);
                                                                    hashMap.put("shopName", tvCompany.getText().toString());
                                                                }
                                                                if (!tvCompanyC.getText().toString().equals("")) {
                                                                    hashMap.put("shopidy", shopIdC);
                                                                    hashMap.put("shopNamey", tvCompanyC.getText().toString());
                                                                }
                                                            } else {
                                                                // Without a voucher, only the fee is held to ten
                                                                // times the freight. A freight of 0.5 allows a fee
                                                                // up to 5, so the default fee of 10 is rejected, the
                                                                // fee box is cleared and focused. When the check
                                                                // passes, both voucher keys are sent as "0".
                                                                if (!(Double.parseDouble(hashMap.get("informationFees")) <= Double.parseDouble(etYf.getText().toString()) * 10)) {
                                                                    Toast.makeText(SendGoodsActivity.this, "服务费总额需小于" + Double.parseDouble(etYf.getText().toString()) * 10 + "元", Toast.LENGTH_SHORT).show();
                                                                    etXxf.setText("");
                                                                    scrollToPosition(etXxf, false);
                                                                    return;
                                                                }
                                                                hashMap.put("voucheramount", "0");
                                                                hashMap.put("vouchercount", "0");
                                                            }
                                                            // The remaining keys copy widget text as it stands.
                                                            // Only the vehicle count has a default.
                                                            hashMap.put("consignerId", Origin);
                                                            hashMap.put("consigneeId", Destination);
                                                            hashMap.put("goodsName", tvName.getText().toString());
                                                            hashMap.put("vehicleType", tvType.getText().toString());
                                                            hashMap.put("vehicleLength", tvLength.getText().toString());
                                                            // A blank vehicle count sends "300000".
                                                            // altogetherCount below follows the same rule.
                                                            if (etCs.getText().toString().equals("")) {
                                                                hashMap.put("vehicleCount", "300000");
                                                            } else {
                                                                hashMap.put("vehicleCount", etCs.getText().toString());
                                                            }
                                                            // Times go out as start~end, for example
                                                            // "08:00~18:00", the same form that edit mode splits
                                                            // with substring.
                                                            hashMap.put("loadingTime", etZhsj1.getText() + "~" + etZhsj2.getText());
                                                            hashMap.put("unloadingTime", etXhsj1.getText() + "~" + etXhsj2.getText());
                                                            hashMap.put("remarks", etBz.getText().toString());
                                                            hashMap.put("freight", etYf.getText().toString());
                                                            hashMap.put("currentFreight", etYf.getText().toString());
                                                            hashMap.put("goodsPrice", etDj.getText().toString());
                                                            hashMap.put("freighter", etZhr.getText().toString());
                                                            hashMap.put("freighterTel", etZhrp.getText().toString());
                                                            hashMap.put("consignerpump", etZhbfr.getText().toString());
                                                            hashMap.put("consignerpumpTel", etZhbfrp1.getText().toString());
                                                            hashMap.put("consignerpumpTel2", etZhbfrp2.getText().toString());
                                                            hashMap.put("consignerpumpTel3", etZhbfrp3.getText().toString());
                                                            hashMap.put("goodsAddress", tvZhdz.getText().toString());
                                                            hashMap.put("discharger", etXhr.getText().toString());
                                                            hashMap.put("dischargerTel", etXhrp.getText().toString());
                                                            hashMap.put("consigneepump", etXhbfr.getText().toString());
                                                            hashMap.put("consigneepumpTel", etXhbfrp1.getText().toString());
                                                            hashMap.put("consigneepumpTel2", etXhbfrp2.getText().toString());
                                                            hashMap.put("consigneepumpTel3", etXhbfrp3.getText().toString());
                                                            hashMap.put("unloadSite", tvXhdz.getText().toString());
                                                            hashMap.put("zcoordinate", zcoordinate);
                                                            hashMap.put("xcoordinate", xcoordinate);
                                                            hashMap.put("isPreSettled", yufuType);
                                                            if (etCs.getText().toString().equals("")) {
                                                                hashMap.put("altogetherCount", "300000");
                                                            } else {
                                                                hashMap.put("altogetherCount", etCs.getText().toString());
                                                            }
                                                            // The sender's phone comes from the stored login
                                                            // preferences rather than from any box on this form.
                                                            hashMap.put("consignerTel", mySharedPreferences.getString("phone", null));
                                                            System.out.println("hashMap = " + hashMap);
                                                            Gson gson = new Gson();
                                                            // The whole map goes out as one JSON string under
                                                            // jsonStr. SendGoods reads it from the jsonStr field,
                                                            // so it must be built before SendGoods is called.
                                                            jsonStr = gson.toJson(hashMap);
                                                            // setContentView runs after show so layout_progress
                                                            // replaces the dialog's content, and tv_progress is
                                                            // looked up only after that. The dialog stays up
                                                            // through SendGoods and, in edit mode, through
                                                            // Update.
                                                            progressDialog.show();
                                                            progressDialog.setCancelable(false);
                                                            progressDialog.setCanceledOnTouchOutside(false);
                                                            progressDialog.
                                                                    setContentView(R.layout.layout_progress);
                                                            TextView textView = (TextView) progressDialog.
                                                                    findViewById(R.id.tv_progress);
                                                            textView.setTextColor(getResources().
                                                                    getColor(R.color.twoblack));
                                                            SendGoods();
                                                        } else {
                                                            Toast.makeText(SendGoodsActivity.this,
                                                                    "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                                            scrollToPosition(etXhbfrp3, false);
                                                        }
                                                    } else {
                                                        Toast.makeText(SendGoodsActivity.this,
                                                                "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                                        scrollToPosition(etXhbfrp2, false);
                                                    }
                                                } else {
                                                    Toast.makeText(SendGoodsActivity.this,
                                                            "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                                    scrollToPosition(etXhbfrp1, false);
                                                }
                                            } else {
                                                Toast.makeText(SendGoodsActivity.this,
                                                        "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                                scrollToPosition(etZhbfrp3, false);
                                            }
                                        } else {
                                            Toast.makeText(SendGoodsActivity.this,
                                                    "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                            scrollToPosition(etZhbfrp2, false);
                                        }
                                    } else {
                                        Toast.makeText(SendGoodsActivity.this,
                                                "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                        scrollToPosition(etZhbfrp1, false);
                                    }

                                }
                            }

                        }
                    }
                }
            }
        });

    }

    // 用popup展示选择车型类别
    private void showPopupMenuType() {
        // The chosen vehicle type is written to tvType, and focus moves to the goods quantity box.
        popup = new PopupMenu(SendGoodsActivity.this, tvType);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_type, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                tvType.setText(item.getTitle());
                etHwsl.setFocusable(true);
                etHwsl.requestFocus();
                return true;
            }
        });
    }

    // 选择是否预付
    private void showPopupMenufuyu() {
        // Only the first menu item (R.id.menu1) sets yufuType to "y"; any other item sets "n". The
        // item title is shown in tv_yufu.
        popup = new PopupMenu(SendGoodsActivity.this, tv_yufu);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_yufu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                if (item.getItemId() == R.id.menu1) {
                    yufuType = "y";
                } else {
                    yufuType = "n";
                }
                tv_yufu.setText(item.getTitle());
                return true;
            }
        });
    }

    private void showPopupMenuLh() {
        // The item title becomes tvLh's text, which both edit mode and the send handler read as
        // the consume unit.
        popup = new PopupMenu(SendGoodsActivity.this, tvLh);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_lh, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                tvLh.setText(item.getTitle());
                return true;
            }
        });
    }

    private void showPopupMenuGoosType() {
        // The title set here must equal a name in goodstype.json for the send handler to find its
        // id.
        popup = new PopupMenu(SendGoodsActivity.this, goods_type);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_goods, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                goods_type.setText(item.getTitle());
                return true;
            }
        });
    }


    private void showPopupMenuGoosyufu() {
        popup = new PopupMenu(SendGoodsActivity.this, goods_type);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_goods, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                goods_type.setText(item.getTitle());
                return true;
            }
        });
    }


    private void showPopupMenuName() {
        // Picking a name opens the vehicle-type menu straight away, so the two are chosen one
        // after the other.
        popup = new PopupMenu(SendGoodsActivity.this, tvName);
        popup.getMenuInflater()
                .inflate(R.menu.pop_menu_name, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();
                tvName.setText(item.getTitle());
                showPopupMenuType();
                return true;
            }
        });
    }

    private void getLng() {
        // A local map holds the paging parameters (page 1, ten per page), with the filter nested
        // as JSON under jsonStr. It shadows the hashMap field, which is left untouched.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("pageNum", "1");
        hashMap.put("numPerPage", "10");
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopType", "1");
        hashMap.put("jsonStr", new Gson().toJson(map));
        VolleyRequestUtil.RequestPost(this, Constants.UrlNear,
                "getLng", hashMap, new VolleyListenerInterface(SendGoodsActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getLng = " + result);
                        final Near near = JsonParser.parserNear(result);
                        // Only code 200 acts: an empty list shows a toast, and otherwise a list
                        // dialog opens. Other codes, and request errors, leave the form as it was.
                        if (near.getCode() == 200) {
                            if (near.getData().size() == 0) {
                                Toast.makeText(SendGoodsActivity.this,
                                        "暂时没有支持的加油站", Toast.LENGTH_SHORT).show();
                            } else {
                                final CompanyDialog companyDialog = new CompanyDialog(SendGoodsActivity.this);
                                companyDialog.show();
                                ListView listView = (ListView) companyDialog.findViewById(R.id.lv_company);
                                CompanyAdapter companyAdapter = new CompanyAdapter(SendGoodsActivity.this, near.getData());
                                listView.setAdapter(companyAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The tapped row's name and id fill tvCompanyC and
                                        // shopIdC. The send handler sends them as shopNamey and
                                        // shopidy.
                                        tvCompanyC.setText(near.getData().get(position).getShopName());
                                        shopIdC = near.getData().get(position).getShopId();
                                        companyDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    private void getCng() {
        // Same request as getLng, but with shopType "2". The pick fills tvCompany and shopId,
        // which are sent as shopName and shopid.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("pageNum", "1");
        hashMap.put("numPerPage", "10");
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopType", "2");
        hashMap.put("jsonStr", new Gson().toJson(map));
        VolleyRequestUtil.RequestPost(this, Constants.UrlNear,
                "getCng", hashMap, new VolleyListenerInterface(SendGoodsActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getCng = " + result);
                        final Near near = JsonParser.parserNear(result);
                        if (near.getCode() == 200) {
                            if (near.getData().size() == 0) {
                                Toast.makeText(SendGoodsActivity.this,
                                        "暂时没有支持的加气站", Toast.LENGTH_SHORT).show();
                            } else {
                                final CompanyDialog companyDialog = new CompanyDialog(SendGoodsActivity.this);
                                companyDialog.show();
                                ListView listView = (ListView) companyDialog.findViewById(R.id.lv_company);
                                CompanyAdapter companyAdapter = new CompanyAdapter(SendGoodsActivity.this, near.getData());
                                listView.setAdapter(companyAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        tvCompany.setText(near.getData().get(position).getShopName());
                                        shopId = near.getData().get(position).getShopId();
                                        companyDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    // 检查输入框是否为空
    private Boolean Check(EditText view, int i) {
        // Returns false after a toast naming listName.get(i) and a scroll that also raises the
        // keyboard. i must therefore be the index of the label paired with view.
        boolean filled = true;
        if (view.getText().toString().equals("")) {
            Toast.makeText(this, listName.get(i) + "不能为空", Toast.LENGTH_SHORT).show();
            scrollToPosition(view, true);
            filled = false;
        }

        return filled;
    }

    // 显示输入框并且滚到输入框的位置
    private void scrollToPosition(final View view, final Boolean show) {
        // Posted to the handler so it runs after the current click has finished. The status bar
        // height is read from the system dimen resource and stays -1 when that resource is absent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight1 = -1;
                //获取status_bar_height资源的ID
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    //根据资源ID获取响应的尺寸值
                    statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
                }
                System.out.println("statusBarHeight1 = " + statusBarHeight1);
                int[] location = new int[2];
                // 这里获取到当前view距离屏幕顶部的距离
                view.getLocationOnScreen(location);
                // Example: measured height 1000, view at y 300 on screen, scroll view top 150 and
                // status bar 60 give 1000 + 300 - 150 - 60 = 1090. Negative results are clamped to
                // 0 so the scroll never goes above the top.
                int scrollY = svSendGoods.getMeasuredHeight() + location[1] - svSendGoods.getTop() - statusBarHeight1;
                if (scrollY < 0) {
                    scrollY = 0;
                }
                svSendGoods.scrollTo(0, scrollY);
                view.setFocusable(true);
                view.requestFocus();
                // show is true only when called from Check. The keyboard is toggled for the
                // required text boxes but not for picker rows.
                if (show) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

    }

    private void ShowDialog(final int type, final String[] strings) {
        // Builds a bottom sheet with one 40dp row per string. The gray container shows through the
        // 1px top margin of each row after the first, which acts as a divider.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundResource(R.color.gray);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        for (int i = 0; i < strings.length; i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 40));
            if (i != 0) {
                params1.topMargin = 1;
            }
            textView.setLayoutParams(params1);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setText(strings[i]);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#222222"));
            textView.setPadding(DensityUtil.dip2px(this, 15), 0, 0, 0);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type picks the target: 1 fills tvName, 2 fills tvType, 3 fills tvLength. Any
                    // other value sets nothing and leaves the sheet open.
                    if (type == 1) {
                        tvName.setText(strings[finalI]);
                        dialog.dismiss();
                    } else if (type == 2) {
                        tvType.setText(strings[finalI]);
                        dialog.dismiss();
                    } else if (type == 3) {
                        tvLength.setText(strings[finalI]);
                        dialog.dismiss();
                    }

                }
            });
            linearLayout.addView(textView);
        }
        dialog.setContentView(linearLayout);
        Window dialogWindow = dialog.getWindow();
        // The window is pinned to the bottom and stretched to the display width, so the rows span
        // the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void Update(String goodsId1, final String goodsTypes1) {
        // Sends goodsId and goodsTypes to UrlgoodsUpdatetypes after a successful send in edit
        // mode. The progress dialog is dismissed whatever the reply.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("goodsId", goodsId1);
        hashMap.put("goodsTypes", goodsTypes1);

        VolleyRequestUtil.RequestPost(this, Constants.UrlgoodsUpdatetypes,
                "Update", hashMap, new VolleyListenerInterface(SendGoodsActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        progressDialog.dismiss();
                        System.out.println("Update = " + result);
                        // Success is judged by the raw text containing "200", not by a parsed
                        // code. On success the same confirmation as for a new listing is shown;
                        // otherwise nothing further is shown.
                        if (result.contains("200")) {
                            dialog.show();
                            dialog.
                                    setTipInfo("发货成功，如有订单，请在20分钟内处理订单，超出时限后您单方取消订单承担违约责任", 15, "", "好的");
                            dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                @Override
                                public void onClick(View view) {
                                    // The confirm button returns to MainActivity with grabid 1 and
                                    // finishes this screen, so back does not reopen the submitted
                                    // form.
                                    Intent intent = new Intent(SendGoodsActivity.this,
                                            MainActivity.class);
                                    intent.putExtra("grabid", 1);
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(SendGoodsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 提交发货到服务器
    private void SendGoods() {
        // Sends jsonStr, which the send handler sets just before calling, together with the stored
        // userID.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("jsonStr", jsonStr);
        hashMap.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlSendGoods,
                "SendGoods", hashMap, new VolleyListenerInterface(SendGoodsActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("SendGoods = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // In edit mode, code 200 keeps the progress dialog up and chains into
                            // Update, which closes it. For a new listing it closes the dialog and
                            // shows the confirmation. Any other code closes the dialog and shows
                            // the server's message.
                            if (jsonObject.getInt("code") == 200) {
                                if (type != 0) {
                                    Update(goodsId, "1");
                                } else {
                                    progressDialog.dismiss();
                                    dialog.show();
                                    dialog.
                                            setTipInfo("发货成功，如有订单，请在20分钟内处理订单，超出时限后您单方取消订单承担违约责任", 15, "", "好的");
                                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(SendGoodsActivity.this,
                                                    MainActivity.class);
                                            intent.putExtra("grabid", 1);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(SendGoodsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    // 用来更新field显示time
    private void upDateTime() {
        // dataTags picks which time box gets the formatted time. Values other than 1 to 4 change
        // nothing.
        if (dataTags == 1) {
            etZhsj1.setText(fmtTime.format(dateAndTime.getTime()));
        } else if (dataTags == 2) {
            etZhsj2.setText(fmtTime.format(dateAndTime.getTime()));
        } else if (dataTags == 3) {
            etXhsj1.setText(fmtTime.format(dateAndTime.getTime()));
        } else if (dataTags == 4) {
            etXhsj2.setText(fmtTime.format(dateAndTime.getTime()));
        }
    }

    // 上传图片
    private void doUploadTest(String name) {
        // Uploads the file at imagePath as a multipart part called name. On code 200 the returned
        // imageUrl is put under goodsImg in the hashMap field. The image is part of a listing only
        // if this reply arrives before send is pressed.
        String url = Constants.Urlupload;
        final File file = new File(imagePath);
        MultipartRequest profileUpdateRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                System.out.println("volleyError= " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("resopnse= " + s);
                progressDialog.dismiss();
                Normal normal = JsonParser.parserNormal(s);
                if (normal.getCode() == 200) {
                    hashMap.put("goodsImg", normal.getData().imageUrl);
                }
            }
        }, name, file, null) {
        };
        mQueue.add(profileUpdateRequest);
    }

    /**
     * Returns {name, number} for the picked contact, or null when the query returns no cursor. The
     * number is the "data1" column of the first phone row found for that contact's _ID, or null
     * when the contact has no phone row.
     */
    private String[] getPhoneContacts(Uri uri) {

        String[] contact = new String[2];

        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();

        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);

        // A null cursor makes the method return null, which onActivityResult reports as a contact
        // without a number.
        if (cursor != null) {

            cursor.moveToFirst();

            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            // The name is read from the first row of the picked contact's cursor.
            contact[0] = cursor.getString(nameFieldColumnIndex);

            //取得电话号码
            String contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // The contact's phone rows are queried by CONTACT_ID. In those rows "data1" is the
            // number column, and only the first row's number is kept.
            Cursor phoneCursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);

            if (phoneCursor != null) {

                if (phoneCursor.moveToFirst()) {
                    contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                }
                phoneCursor.close();
            }

            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    // 用popup显示所有货物名称
    private void setMenu(final TextView textView, JSONArray jsonArray) {
        // Menu item ids start at 1 and the order follows the array. An entry without goodName
        // throws, is skipped, and leaves a gap in the ids.
        final PopupMenu popupMenu = new PopupMenu(this, textView);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                menu.add(0, i + 1, i, jsonArray.getJSONObject(i).getString("goodName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popupMenu.dismiss();
                textView.setText(item.getTitle());
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求码来区别
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Requests 100 and 200 return a region as province, city and name. These are shown as
            // "province-city-name", and namecode becomes Origin or Destination.
            if (requestCode == 100) {
                // name表示市或区的情况
                String name = data.getStringExtra("name");
                String city = data.getStringExtra("city");
                String province = data.getStringExtra("province");
                tvZhd.setText(province + "-" + city + "-" + name);
                Origin = data.getStringExtra("namecode");
            } else if (requestCode == 200) {
                // name表示市或区的情况
                String name = data.getStringExtra("name");
                String city = data.getStringExtra("city");
                String province = data.getStringExtra("province");
                tvXhd.setText(province + "-" + city + "-" + name);
                Destination = data.getStringExtra("namecode");
            } else if (requestCode == 300) { //选择手机通讯录返回结果
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                // A contact with no phone row, or a null cursor, gives the toast. A phoneType
                // outside 1 to 5 leaves every box unchanged. Spaces are stripped, so "12 34 56" is
                // entered as "123456", and the box's watcher then runs on the new text.
                if (contacts == null || contacts[1] == null) {
                    Toast.makeText(SendGoodsActivity.this, "该联系人没有电话号码", Toast.LENGTH_SHORT).show();
                } else if (phoneType == 1) {
                    etZhrp.setText(contacts[1].replaceAll(" ", ""));
                } else if (phoneType == 2) {
                    etXhrp.setText(contacts[1].replaceAll(" ", ""));
                } else if (phoneType == 3) {
                    etZhbfrp1.setText(contacts[1].replaceAll(" ", ""));
                } else if (phoneType == 4) {
                    etZhbfrp2.setText(contacts[1].replaceAll(" ", ""));
                } else if (phoneType == 5) {
                    etZhbfrp3.setText(contacts[1].replaceAll(" ", ""));
                }
            }
        }

        // Image results come back in two ways. Request 2 carries a gallery Uri, and request 1000
        // reads a fixed file. Both show the progress dialog, load and re-save the bitmap on a
        // worker thread, and upload it.
        if (resultCode == RESULT_OK && data != null && requestCode != 1000) {
            final Uri uri = data.getData();
            final Bitmap[] photo = {null};
            if (requestCode == 2) {// 接收从相册选择的照片Uri并加以处理
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
                textView.setTextColor(getResources().getColor(R.color.twoblack));
                // 开启一个新线程来处理上传图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The Uri is resolved to a file path through the MediaStore DATA column.
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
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
                                    Toast.makeText(SendGoodsActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                        // FileUtil.getimage loads the bitmap and FileUtil.saveBitmap writes it
                        // under "lhw". The returned path replaces imagePath and is the file that
                        // gets uploaded. The preview goes through runOnUiThread because views
                        // can't be touched from this worker thread.
                        photo[0] = FileUtil.getimage(imagePath);
                        imagePath = FileUtil.saveBitmap(SendGoodsActivity.this,
                                photo[0], "lhw");

                        c.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                img.setImageBitmap(photo[0]);
                            }
                        });
                        // The upload is queued from the worker thread, and the progress dialog is
                        // closed in its callbacks.
                        doUploadTest("goods");
                    }
                }).start();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);
            TextView textView = (TextView) progressDialog.findViewById(R.id.tv_progress);
            textView.setTextColor(getResources().getColor(R.color.twoblack));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file name is fixed, so this branch always reads lhwh.jpg from the root
                    // of external storage, whatever the returned data holds.
                    final File file = new File(Environment.getExternalStorageDirectory() + "/lhwh.jpg");
                    imagePath = file.getAbsolutePath();
                    Bitmap photo = FileUtil.getimage(imagePath);
                    imagePath = FileUtil.saveBitmap(SendGoodsActivity.this,
                            photo, "lhw");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img.setImageBitmap(photo);
                        }
                    });
                    doUploadTest("goods");
                }
            }).start();
        }
        if (resultCode == 500) {
            // Result 500 comes from the loading address screen, and 600 from the unloading one.
            // The address text is always shown. When the extra type is "1", the coordinate is
            // geocoded from the region text; otherwise the screen's location extra is used
            // directly. status is set first so the geocoder callback fills the right coordinate.
            status = 1;
            assert data != null;
            tvZhdz.setText(data.getStringExtra("address"));
            if (data.getStringExtra("type").equals("1")) {
                // The geocode request uses the part before the first separator as city and the
                // part after the last as address. "A-B-C" gives city "A" and address "C".
                int a = tvZhd.getText().toString().replaceAll("·", "-").indexOf("-");
                int b = tvZhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                mSearch.setOnGetGeoCodeResultListener(listener);
                mSearch.geocode(new GeoCodeOption().
                        city(tvZhd.getText().toString().replaceAll("·", "-").
                                substring(0, a)).
                        address(tvZhd.getText().toString().replaceAll("·", "-").
                                substring(b + 1, tvZhd.getText().toString().replaceAll("·", "-").length())));
            } else {
                zcoordinate = data.getStringExtra("location");
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (resultCode == 600) {
            // The unloading reply follows the same steps, with status 2 so the geocoder writes
            // xcoordinate.
            status = 2;
            assert data != null;
            tvXhdz.setText(data.getStringExtra("address"));
            if (data.getStringExtra("type").equals("1")) {
                int a = tvXhd.getText().toString().replaceAll("·", "-").indexOf("-");
                int b = tvXhd.getText().toString().replaceAll("·", "-").lastIndexOf("-");
                mSearch.setOnGetGeoCodeResultListener(listener);
                mSearch.geocode(new GeoCodeOption().
                        city(tvXhd.getText().toString().replaceAll("·", "-").
                                substring(0, a)).
                        address(tvXhd.getText().toString().replaceAll("·", "-").
                                substring(b + 1, tvXhd.getText().toString().replaceAll("·", "-").length())));
            } else {
                xcoordinate = data.getStringExtra("location");
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // After the unloading address returns, the goods-name menu opens, which moves the user
            // on to the next part of the form.
            try {
                setMenu(tvName, new JSONArray(mySharedPreferences.getString(
                        "findBaseGoodsName", "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 200:
                // Only grantResults[0], the read-storage entry, decides whether the picker opens.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.getPicture(SendGoodsActivity.this);
                } else {
                    Toast.makeText(this, "未开启文件获取权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private void readGoodsTypesFromAssets() {
        //打开文件输入流
        InputStreamReader inputReader;
        try {
            // Reads the whole asset line by line into one string, dropping line breaks, then
            // parses it with Gson. On an I/O failure the error is printed and goodsTypes stays
            // empty, so no category id can be matched at send time.
            inputReader = new InputStreamReader
                    (getAssets().open("goodstype.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            inputReader.close();
            bufReader.close();
            Gson gson = new Gson();
            GoodsType goodsType = gson.fromJson(result.toString(), GoodsType.class);
            goodsTypes.addAll(goodsType.getData());

            Log.i("TAG", result.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
