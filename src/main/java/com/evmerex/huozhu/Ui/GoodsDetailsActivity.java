/*
 * Loads one goods listing, whose id comes from the launching Intent, and shows it: the header,
 * coloured pending-truck counters, a joined loading-phone row and a two-column detail list.
 * getMessage is the only writer of baseGoods and message, so the dial and replace handlers return
 * early until its success callback has run. The "type" extra switches on the publish controls,
 * where replace runs adequate and copy runs getUpdate. getSign and Findaccountbyuserid form a
 * two-request chain that ends on the recharge screen. The download button saves mBitmap, kept by
 * the image loader, to the gallery, and mHandler reports the result as a toast.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.GoodsDetailsAdapter;
import com.evmerex.huozhu.Model.Goods;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.evmerex.huozhu.View.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//货物详情界面
public class GoodsDetailsActivity extends BaseActivity{
    private TextView tvName,tvCompany,tvOrigin,tvDestination,tvPrice,tvMileage;
    private LinearLayout llayoutCenter,llayoutBottom,llayoutJqdk,llayoutBhdh;
    private TextView tvReplace,tvCopy,tvPinglun,tvZhd,tvXhd,tvBz,tvLoadingNum,tvUnloadingNum,tvJqdk,tvBhdh;
    private GoodsDetailsAdapter goodsDetailsAdapter;
    private String[] leftLabels;
    private String[] leftValues;
    private String[] rightLabels;
    private String[] rightValues;

    /**
     * list1 holds the left-column values and list2 the right-column values, filled in getMessage
     * in the same order as leftLabels and rightLabels in setAdapter, so index i of each list pairs
     * with label i.
     */
    private List<String> list1=new ArrayList<>();
    private List<String> list2=new ArrayList<>();

    private MyListView lvDetails;
    private ImageView imageView, imgPhoneCall,imgRenZheng,imgICon;
    ImageLoader imageLoader =ImageLoader.getInstance();


    /**
     * goodsTypes is read only in publish mode. message keeps the raw showGoods response text,
     * which is forwarded as the "basegoods" extra.
     */
    private String goodsTypes,message;
    private int type=0;//0代表不是发放列表，1代表发放列表
    private String id;
    /**
     * Null until getMessage's success callback parses a response; handlers that need it check for
     * null first.
     */
    Goods.BaseGoods baseGoods;
    Button btn_down;
    /**
     * Set only by the goods image loader's onLoadingComplete, so it stays null until that image
     * has fully loaded.
     */
    Bitmap mBitmap;
    /**
     * The "lhwh.login" preferences supply the "userID" that every balance and account request
     * sends.
     */
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetails);
        findView();
        setAdapter();
        setListener();
        getMessage();
    }

    private void findView() {

        mySharedPreferences=getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);

        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        // Defaults to 0 when the extra is absent, which gives the read-only layout with the bottom
        // and centre bars hidden.
        type=intent.getIntExtra("type",0);
        lvDetails=(MyListView)findViewById(R.id.lv_goodsdetails_message);

        imgRenZheng=(ImageView)findViewById(R.id.img_goodsdetails_renzheng);
        imgICon=(ImageView)findViewById(R.id.img_goodsdetails_icon);

        tvLoadingNum=(TextView)findViewById(R.id.tv_goodsdetails_lodingcarnum);
        tvUnloadingNum=(TextView)findViewById(R.id.tv_goodsdetails_unloadingcarnum);

        tvOrigin=(TextView)findViewById(R.id.tv_goodsdetails_origin);
        tvDestination=(TextView)findViewById(R.id.tv_goodsdetails_destination);
        tvMileage=(TextView)findViewById(R.id.tv_goodsdetails_mileage);
        tvPrice=(TextView)findViewById(R.id.tv_goodsdetails_price);

        tvName=(TextView)findViewById(R.id.tv_goodsdetails_name);
        tvCompany=(TextView)findViewById(R.id.tv_goodsdetails_company);
        tvZhd=(TextView)findViewById(R.id.tv_goodsdetails_zhd);
        tvXhd=(TextView)findViewById(R.id.tv_goodsdetails_xhd);
        tvBz=(TextView)findViewById(R.id.tv_goodsdetails_bz);

        btn_down = (Button) findViewById(R.id.btn_down);

        tvJqdk=(TextView) findViewById(R.id.tv_goodsdetails_jqdk);
        tvReplace=(TextView)findViewById(R.id.tv_goodsdetails_replace);
        tvCopy=(TextView)findViewById(R.id.tv_goodsdetails_copy);
        tvPinglun=(TextView)findViewById(R.id.tv_goodsdetails_pinglun);
        tvBhdh=(TextView)findViewById(R.id.tv_goodsdetails_bfdh);

        llayoutCenter=(LinearLayout) findViewById(R.id.llayout_goodsdetails_center);
        llayoutBottom=(LinearLayout)findViewById(R.id.llayout_goodsdetails_bottom);
        llayoutJqdk=(LinearLayout)findViewById(R.id.llayout_goodsdetails_jqdk);
        llayoutBhdh=(LinearLayout)findViewById(R.id.llayout_goodsdetails_bfdh);

        imageView=(ImageView) findViewById(R.id.img_goodsdetails);
        imgPhoneCall=(ImageView)findViewById(R.id.img_goodsdetails_phonecall);

        if(type==0) {//是否为发布界面，0代表不是发布页面，1代表发布页面
            llayoutBottom.setVisibility(View.GONE);
            llayoutCenter.setVisibility(View.GONE);
        }else{
            llayoutBottom.setVisibility(View.VISIBLE);
            tvReplace.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
            // In publish mode the caller must pass goodsTypes, because equals is called on it
            // directly. With "0", replace runs the balance check. With any other value, replace
            // only shows a refusal toast.
            goodsTypes=intent.getStringExtra("goodsTypes");
            if(goodsTypes.equals("0")){
                tvReplace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details must have arrived: they are what is sent again.
                        if (baseGoods == null) return;
                        adequate();
                    }
                });
            }else {
                tvReplace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(GoodsDetailsActivity.this,"无货状态下不能重新发货！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // Puts the "货源详情" title text into the included title bar view.
        TitleUtil titleUtil=new TitleUtil();
        View view=findViewById(R.id.include_goodsdetails);
        titleUtil.changeTitle(view,this,"货源详情",null,2,3,0);

    }

    private void setListener() {
        imgPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission, because the user still places the call. Until getMessage has loaded
                // baseGoods there is no number, and the tap does nothing.
                if (baseGoods == null) return;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The "tel:" scheme is what makes ACTION_DIAL fill the dialer with the shipper's
                // account phone.
                Uri data=Uri.parse("tel:"+baseGoods.getAccountPhone());
                intent.setData(data);
                startActivity(intent);
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts status "1" for this goods id and closes the screen if the reply text
                // contains "200".
                getUpdate();
            }
        });
    }

    //上架
    private void update(){
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(this, Constants.Urladequate, "adequate", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("adequate = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Android's JSONObject.getString coerces a numeric value to text, so
                            // both 200 and "200" match. A reply without "code" throws
                            // JSONException, which is printed, and nothing else happens.
                            if (jsonObject.getString("code").equals("200")){
                                Toast.makeText(mContext,"货源上架成功",Toast.LENGTH_SHORT).show();
                                GoodsDetailsActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                }
        );
    }

    //判断余额是否足够
    private void adequate(){
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(this, Constants.Urladequate, "adequate", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("adequate = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if (jsonObject.getString("code").equals("300")){
                                Toast.makeText(GoodsDetailsActivity.this,"货主钱包不足，请充值...",Toast.LENGTH_SHORT).show();
                            }else if (jsonObject.getString("code").equals("200")){
                                Intent intent=new Intent(GoodsDetailsActivity.this,SendGoodsActivity.class);
                                intent.putExtra("type",1);
                                // Passes the raw response text held in message, not the parsed
                                // baseGoods object.
                                intent.putExtra("basegoods",message);
                                startActivity(intent);
                                GoodsDetailsActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                }
        );
    }
    /**
     * Posts the userId with amount "1000" to Urlfrozen. Code "200" opens SendGoodsActivity in mode
     * 1 with the raw listing text, just as adequate does. Code "300" shows a GarbDialog whose
     * right button starts the getSign recharge chain.
     */
    private void frozen(){
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",mySharedPreferences.getString("userID",null));
        map.put("amount","1000");
        VolleyRequestUtil.RequestPost(this, Constants.Urlfrozen, "frozen", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("frozen = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){
                                Intent intent=new Intent(GoodsDetailsActivity.this,SendGoodsActivity.class);
                                intent.putExtra("type",1);
                                intent.putExtra("basegoods",message);
                                startActivity(intent);
                                GoodsDetailsActivity.this.finish();
                            }else if(jsonObject.getString("code").equals("300")){
                                GarbDialog dialog=new GarbDialog(GoodsDetailsActivity.this);
                                dialog.show();
                                dialog.setTipInfo("可用余额不足，请前往转入运费",15,"取消","转入运费");
                                // Only the right button is wired, so the left "取消" button does
                                // whatever GarbDialog does by default.
                                dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                    @Override
                                    public void onClick(View view) {
                                        getSign();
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
                }
        );
    }

    //    第一步，获取访问令牌
    private void getSign(){
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestAuthTokenPost(this, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getSign1 = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){
                                // The token from this reply is the only input the second step
                                // needs.
                                Findaccountbyuserid(jsonObject.getString("access_token"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                }
        );
    }

    //    第二步，查询账户余额并跳转充值界面
    private void Findaccountbyuserid(String accessToken){
        final HashMap<String, String> map = new HashMap<>();
        map.put("accessToken",accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.Urlfindaccountbyuserid, "Findaccountbyuserid", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("Findaccountbyuserid = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            Intent intent=new Intent(GoodsDetailsActivity.this,ChongZhiActivity.class);
                            // ChongZhiActivity receives the balance as a string, plus type "2" and
                            // the fixed payee label.
                            intent.putExtra("price",jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("cashAmount"));
                            intent.putExtra("type","2");
                            intent.putExtra("payto","示例物流");
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                }
        );
    }


    /**
     * Fetches the listing by id. message and baseGoods are assigned before the code check. The
     * views are filled only when the parsed code is 200; otherwise the server's message is shown
     * as a toast.
     */
    private void getMessage() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        VolleyRequestUtil.RequestPost(this, Constants.UrlshowGoods
                , "getMessage", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("showgoods"+result);
                        message=result;
                        Goods goods= JsonParser.parserGoods(result);
                        baseGoods=goods.getData();

                        if (goods.getCode()==200){
                            //实名状态
                            if (baseGoods.getRoleGrowthId()==0) {
                                imgRenZheng.setVisibility(View.INVISIBLE);
                            }else if(baseGoods.getRoleGrowthId()==1) {
                                imgRenZheng.setVisibility(View.VISIBLE);
                                imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal));
                            }else{
                                imgRenZheng.setVisibility(View.VISIBLE);
                                imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_company));
                            }
                            //用户图片
                            if (result.contains("headSculpture")){
                                imageLoader.displayImage(baseGoods.getHeadSculpture(),imgICon,
                                        Constants.optionsImageLoader);
                            }
                            //评分
                            if (baseGoods.getEvaluateRate()!=null){
                                tvPinglun.setText(baseGoods.getEvaluateRate()+"分");
                            }

                            tvOrigin.setText(baseGoods.getConsignerName());
                            tvDestination.setText(baseGoods.getConsigneeName());
                            // Drops the ".00" text, so 1500.00 shows as "运费:1500", while 12.50
                            // stays unchanged.
                            tvPrice.setText("运费:"+baseGoods.getCurrentFreight().toString().replace(".00",""));
                            tvName.setText(baseGoods.getRealName());
                            // contains is case-sensitive, so "shopNamey" does not contain
                            // "shopname" and the two checks are independent. The four branches
                            // cover every combination. For example, both present with voucher 50
                            // gives "A/B(50元)", and neither present hides the row.
                            if (result.contains("shopname")&&result.contains("shopNamey")){
                                llayoutJqdk.setVisibility(View.VISIBLE);
                                tvJqdk.setText(baseGoods.getShopname()+"/"+baseGoods.getShopNamey()+"("+baseGoods.getVoucheramount()+"元)");
                            }else if(result.contains("shopname")&&!result.contains("shopNamey")){
                                llayoutJqdk.setVisibility(View.VISIBLE);
                                tvJqdk.setText(baseGoods.getShopname()+"("+baseGoods.getVoucheramount()+"元)");
                            }else if (!result.contains("shopname")&&result.contains("shopNamey")){
                                llayoutJqdk.setVisibility(View.VISIBLE);
                                tvJqdk.setText(baseGoods.getShopNamey()+"("+baseGoods.getVoucheramount()+"元)");
                            }else if (!result.contains("shopname")&&!result.contains("shopNamey")){
                                llayoutJqdk.setVisibility(View.GONE);
                            }
                            tvBz.setText(baseGoods.getRemarks());
                            tvZhd.setText(baseGoods.getConsignerName()+"·"+baseGoods.getGoodsAddress());
                            tvXhd.setText(baseGoods.getConsigneeName()+"·"+baseGoods.getUnloadSite());
                            //根据多少变色
                            if (baseGoods.getDaizhuang()>9&&baseGoods.getDaizhuang()<100){
                                tvLoadingNum.setText(setTvStyle("待装"+baseGoods.getDaizhuang()+"车",2,4));
                            }else if (baseGoods.getDaizhuang()>0&&baseGoods.getDaizhuang()<10){
                                tvLoadingNum.setText(setTvStyle("待装"+baseGoods.getDaizhuang()+"车",2,3));
                            }else if (baseGoods.getDaizhuang()>99){
                                tvLoadingNum.setText(setTvStyle("待装"+baseGoods.getDaizhuang()+"车",2,5));
                            }else if (baseGoods.getDaizhuang()<1){
                                tvLoadingNum.setText(setTvStyle("待装0车",2,3));
                            }

                            // Same digit-width rule as the loading counter, applied to the
                            // pending-unload count.
                            if (baseGoods.getDaixie()>9&&baseGoods.getDaixie()<100){
                                tvUnloadingNum.setText(setTvStyle("待卸"+baseGoods.getDaixie()+"车",2,4));
                            }else if (baseGoods.getDaixie()>0&&baseGoods.getDaixie()<10){
                                tvUnloadingNum.setText(setTvStyle("待卸"+baseGoods.getDaixie()+"车",2,3));
                            }else if (baseGoods.getDaixie()>99){
                                tvUnloadingNum.setText(setTvStyle("待卸"+baseGoods.getDaixie()+"车",2,5));
                            }else if (baseGoods.getDaixie()<1){
                                tvUnloadingNum.setText(setTvStyle("待卸0车",2,3));
                            }

                            //保存货物图片到相册
                            btn_down.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The current time in milliseconds is appended so that
                                    // repeated saves get different file names.
                                    saveBmp2Gallery(GoodsDetailsActivity.this,mBitmap,"exampleapp"+System.currentTimeMillis());
                                }
                            });

                            //加载货物图片
                            imageLoader.displayImage(baseGoods.getGoodsImg(), imageView,
                                    Constants.optionsGoodsImageLoader,new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage!=null){
                                        mBitmap=loadedImage;
                                    }
                                }
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                            //判断装货电话
                            if (baseGoods.getConsignerpumpTel().equals("")){
                                if (baseGoods.getConsignerpumpTel2().equals("")){
                                    if (baseGoods.getConsignerpumpTel3().equals("")){
                                        llayoutBhdh.setVisibility(View.GONE);
                                    }else {
                                        llayoutBhdh.setVisibility(View.VISIBLE);
                                        tvBhdh.setText(baseGoods.getConsignerpumpTel3());
                                    }
                                }else {
                                    llayoutBhdh.setVisibility(View.VISIBLE);
                                    tvBhdh.setText(baseGoods.getConsignerpumpTel2()+";"+baseGoods.getConsignerpumpTel3());
                                }
                            }else {
                                if (baseGoods.getConsignerpumpTel2().equals("")){
                                    if (baseGoods.getConsignerpumpTel3().equals("")){
                                        llayoutBhdh.setVisibility(View.VISIBLE);
                                        tvBhdh.setText(baseGoods.getConsignerpumpTel());
                                    }else {
                                        llayoutBhdh.setVisibility(View.VISIBLE);
                                        tvBhdh.setText(baseGoods.getConsignerpumpTel()+";"+baseGoods.getConsignerpumpTel3());
                                    }
                                }else {
                                    llayoutBhdh.setVisibility(View.VISIBLE);
                                    tvBhdh.setText(baseGoods.getConsignerpumpTel()+";"+baseGoods.getConsignerpumpTel2()+";"+baseGoods.getConsignerpumpTel3());
                                }
                            }

                            // Order must match leftLabels: goods type, vehicle type, service fee
                            // with ".00" dropped, loading time, loading phone.
                            list1.add(baseGoods.getGoodsName());
                            list1.add(baseGoods.getVehicleType());
                            list1.add(baseGoods.getInformationFees().toString().replace(".00",""));
                            list1.add(baseGoods.getLoadingTime());
                            list1.add(baseGoods.getFreighterTel());

                            list2.add(baseGoods.getGoodsPrice().toString().replace(".00",""));
                            // consumeType "0" gets the 厘 suffix, and any other value gets ‰. For
                            // example, 3.00 with type "1" shows as "3‰".
                            if (baseGoods.getConsumeType().equals("0")){
                                list2.add(baseGoods.getConsume().toString().replace(".00","")+"厘");
                            }else {
                                list2.add(baseGoods.getConsume().toString().replace(".00","")+"‰");
                            }

                            // A blank value pairs with the empty third right-hand label, which
                            // keeps both columns five rows long.
                            list2.add("");
                            list2.add(baseGoods.getUnloadingTime());
                            list2.add(baseGoods.getDischargerTel());

                            // Rebuilds the adapter so the list shows the values just added, in
                            // place of the empty lists bound in onCreate.
                            setAdapter();
                        }else{
                            Toast.makeText(GoodsDetailsActivity.this,goods.getMessage(),Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    /**
     * Posts this goods id with status "1". Success is judged by the substring "200" anywhere in
     * the reply, not by a parsed code. Any other reply or a network error leaves the screen open.
     */
    private void getUpdate() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("goodsId",id);
        map.put("status","1");
        VolleyRequestUtil.RequestPost(this, Constants.UrlgoodsUpdate
                , "getUpdate", map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getUpdate = "+result);
                        if (result.contains("200")){
                            GoodsDetailsActivity.this.finish();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    /**
     * Both label arrays have five entries, matching the five values getMessage appends to each
     * list. It is called once from onCreate and again after the data arrives.
     */
    private void setAdapter(){
        leftLabels = new String[]{"货物类型", "所需车型", "服务费用", "装货时间", "装货电话"};
        rightLabels = new String[]{"货物单价", "路途损耗", "", "卸货时间", "卸货电话"};

        goodsDetailsAdapter=new GoodsDetailsAdapter(this,leftLabels,list1,rightLabels,list2);
        lvDetails.setAdapter(goodsDetailsAdapter);
    }

    /**
     * Colours the half-open range [a, b) with #ff4040. EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge uncoloured. The indices must lie within s, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableString setTvStyle(String s,int a,int b){
        SpannableString msp = new SpannableString(s);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4040")),a,b,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /** 保存方法 */
    public void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {



        String fileName = null;
        //系统相册目录
        String galleryPath= Environment.getExternalStorageDirectory()
                +  File.separator + Environment.DIRECTORY_DCIM
                +File.separator+"Camera"+File.separator;
        File file=null;
        FileOutputStream fout=null;
        try {

            // 获得文件对象
            file = new File(galleryPath, picName + ".jpg");

            // 获得文件路径

            fileName = file.toString();

            // 获得输出流
            fout = new FileOutputStream(fileName);
            if (null != fout) {
                // Quality 90 on a 0–100 scale. compress writes the encoded bytes straight into the
                // open file stream.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                    // Runs only when close succeeds, so getPhotoFile points at a file whose stream
                    // was closed.
                    setPhotoFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // fileName is passed as the title. This creates a separate media-store entry in
            // addition to the file written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,
                    fileName, null);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Message 1 shows the success toast. It is sent only if the insert and the broadcast
            // both return without throwing.
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any value other than 1 shows the failure toast in handleMessage.
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, so
     * the toasts are posted there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(GoodsDetailsActivity.this, "图片保存成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GoodsDetailsActivity.this, "图片保存失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Static, so it is shared by every instance of this screen and keeps the last saved file after
     * the activity is destroyed.
     */
    private static File mPhotoFile = null;
    /** 设置图片信息 */
    public static void setPhotoFile(File photoFile) {
        mPhotoFile = photoFile;
    }

    /** 得到图片 */
    public static File getPhotoFile() {
        return mPhotoFile;
    }
}
