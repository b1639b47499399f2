/*
 * Fills a reusable list row for each goods record and lets the user act on that record through
 * HTTP requests. A type fixed at construction picks the row's mode: type 1 shows one red delist
 * button, and any other value hides the button group. Tapping the message view opens
 * GoodsDetailsActivity with the row's goods id. The buttons post updates through VolleyRequestUtil
 * while one shared ProgressDialog is showing, and the callbacks dismiss it. A successful delist
 * removes the row from the caller's list in place, while the other updates broadcast
 * "action.refreshGood2" so a listener can reload; mContext must be an Activity because every
 * request casts it.
 */
package com.evmerex.huozhu.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.GoodsAndUserVo;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.GoodsDetailsActivity;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.EditDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMineAdapter extends BaseAdapter {

    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    /**
     * The caller's list is stored by reference, so when updateType removes a row, the caller's
     * list loses that row too.
     */
    private List<GoodsAndUserVo.BaseGoodsAndUserVo> list;
    /**
     * Read on every bind and again in the details click, so one adapter instance always works in a
     * single mode.
     */
    private int type;
    private EditDialog dialog;
    /**
     * One dialog serves all rows, so only one request at a time gets a visible spinner; it is
     * public so the owner can dismiss it, as close() also does.
     */
    public ProgressDialog progressDialog;

    SharedPreferences mySharedPreferences;

    public GoodsMineAdapter(Context mContext, List<GoodsAndUserVo.BaseGoodsAndUserVo> list,int type) {
        this.mContext = mContext;
        this.list = list;
        mySharedPreferences = mContext.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        this.type = type;

        // Created once here with the adapter's context; turning off cancel-on-touch-outside keeps
        // a stray tap from hiding it while a request is running.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getCount() {
        // The count comes from the live list, so after updateType removes a row,
        // notifyDataSetChanged sees one item fewer.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the row object; code that needs row data must index list
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the child views of one inflated row so a recycled view skips the findViewById lookups;
     * it is kept as the row view's tag.
     */
    class ViewHolder {
        private TextView tvName,tvOrigin,tvDestination,tvChongzu,tvScore,tvMessage,tv_numb1,tv_numb2,tv_numb3,tv_numb4,tv_numb5,tv_numb6,tv_numb7;
        private TextView tvListMessage,tvCar,rbHave,rbNull,tvTime,tvTime1, tvPrice,rb_lv_goods_have;
        private ImageView imgRenZheng,imgPicture,imgfive1,imgfive2,imgfive3,imgfive4,imgfive5;
        private RadioGroup rgGoods;
        private TextView tvChangePrice,tvGoodsAddress,tvUnloadSite;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_goods2, null);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_goods_name);
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_lv_goods_destination);
            holder.tvOrigin = (TextView) convertView.findViewById(R.id.tv_lv_goods_origin);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_goods_price);
            holder.tvListMessage = (TextView) convertView.findViewById(R.id.tv_lv_goods_message);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_lv_goods_car);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_goods_message);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_goods_time);
            holder.tvTime1 = (TextView) convertView.findViewById(R.id.tv_lv_goods_time1);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_lv_goods_score);
            holder.tvChangePrice = (TextView) convertView.findViewById(R.id.tv_goods_changeprice);

            holder.imgRenZheng = (ImageView) convertView.findViewById(R.id.img_lv_goods_renzheng);
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_lv_goods_picture);
            holder.imgfive1 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five1);
            holder.imgfive2 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five2);
            holder.imgfive3 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five3);
            holder.imgfive4 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five4);
            holder.imgfive5 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five5);

            holder.rbHave = (TextView) convertView.findViewById(R.id.rb_lv_goods_have);
            holder.rbNull = (TextView) convertView.findViewById(R.id.rb_lv_goods_null);
            holder.rgGoods = (RadioGroup) convertView.findViewById(R.id.rg_lv_goods);
            holder.tvGoodsAddress = (TextView) convertView.findViewById(R.id.tv_GoodsAddress);
            holder.tvUnloadSite = (TextView) convertView.findViewById(R.id.tv_UnloadSite);

            holder.tv_numb1 = (TextView) convertView.findViewById(R.id.tv_numb1);
            holder.tv_numb2 = (TextView) convertView.findViewById(R.id.tv_numb2);
            holder.tv_numb3 = (TextView) convertView.findViewById(R.id.tv_numb3);
            holder.tv_numb4 = (TextView) convertView.findViewById(R.id.tv_numb4);
            holder.tv_numb5 = (TextView) convertView.findViewById(R.id.tv_numb5);
            holder.tv_numb6 = (TextView) convertView.findViewById(R.id.tv_numb6);
            holder.tv_numb7 = (TextView) convertView.findViewById(R.id.tv_numb7);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled views can arrive in any state, so this branch is applied on every bind; with
        // type fixed for the adapter, every row ends up styled the same way.
        if (type == 1) {
            holder.rbNull.setVisibility(View.GONE);
            holder.rbHave.setText("下架");
            holder.rbHave.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.rbHave.setBackground(mContext.getResources().getDrawable(R.drawable.red_goods_shape));
        } else {
            holder.rgGoods.setVisibility(View.GONE);
        }
        // The change-price view is hidden on every row, whatever the type.
        holder.tvChangePrice.setVisibility(View.GONE);
        holder.tv_numb1.setText(list.get(position).getAllOrder());
        holder.tv_numb2.setText(list.get(position).getOrder2());
        holder.tv_numb3.setText(list.get(position).getOrder3());
        holder.tv_numb4.setText(list.get(position).getOrder4());
        holder.tv_numb5.setText(list.get(position).getOrder5());
        // The last two counters show getOrder8 and getOrder9.
        holder.tv_numb6.setText(list.get(position).getOrder8());
        holder.tv_numb7.setText(list.get(position).getOrder9());
        // Both substrings are removed wherever they occur before the prefix is added, so
        // "某某科技有限公司" shows as "货主:某某".
        holder.tvName.setText("货主:" + list.get(position).getRealName().replace("有限公司", "").replace("科技",""));
        holder.tvDestination.setText(list.get(position).getConsignerName());
        holder.tvOrigin.setText(list.get(position).getConsigneeName());
        // Removes every ".00" in the text, so "1200.00" shows as "1200", while "1200.50" stays
        // unchanged.
        holder.tvPrice.setText(list.get(position).getCurrentFreight().toString().replace(".00", ""));

        holder.tvListMessage.setText("货物:" + list.get(position).getGoodsName());
        holder.tvCar.setText("待抢" + list.get(position).getVehicleCount() + "车");
        holder.tvUnloadSite.setText("卸:" + list.get(position).getUnloadSite());

        SpannableString spanString = new SpannableString("装:" + list.get(position).getGoodsAddress());
        ForegroundColorSpan  span = new ForegroundColorSpan(Color.parseColor("#ff3f40"));
        // Characters 0 to 2 are exactly the label "装:", so only the label turns red and the
        // address keeps the default color.
        spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvGoodsAddress.setText(spanString);

        imageLoader.displayImage(list.get(position).getGoodsImg(), holder.imgPicture, Constants.optionsGoodsIconImageLoader);
        // When createTime is null, both time views are left untouched and keep whatever a recycled
        // view last showed.
        if (list.get(position).getCreateTime() != null) {
            holder.tvTime.setText(GetTimeUtil.convertTimeToFormat(list.get(position).getCreateTime()));
            holder.tvTime1.setText("时间:" + GetTimeUtil.timeStampToDate1(list.get(position).getCreateTime()));
        }

        try {
            // A new listener is set on each bind and captures that bind's position, so a recycled
            // view acts on the row it currently shows.
            holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    if (list.size() > 0) {
                        intent.putExtra("id", list.get(position).getGoodsGrowthId());
                        Log.e("11111", "" + type);
                        // The mode is flipped for the details screen: this adapter's type 1 sends
                        // type 0, and any other type sends 1.
                        if (type == 1) {
                            intent.putExtra("type", 0);
                        } else {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("goodsTypes", list.get(position).getGoodsTypes());
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.rbNull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    // The layout is set after show() so the custom progress layout replaces the
                    // dialog's default content.
                    progressDialog.setContentView(R.layout.layout_progress);
                    // Sends goodsTypes "1" for this row; the list is not changed here, and any
                    // refresh comes through the broadcast in Update.
                    Update(list.get(position).getGoodsGrowthId(), "1");
                }
            });
            holder.rbHave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.layout_progress);
                        // Passes the index rather than the goods id, so the success callback can
                        // remove that same entry from list.
                        updateType(position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * 下架
     */
    private void updateType(final int position) {
        // position is a list index, not a goods id. The goods id sent is read from that row, with
        // status "2".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", list.get(position).getGoodsGrowthId());
        map.put("status", "2");
        // The tag "UrlupdateType" is handed to VolleyRequestUtil together with the URL, the form
        // map and the callback object.
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlgoodsUpdate, "UrlupdateType", map,
                new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // The dialog is dismissed in both callbacks, so the spinner ends whether
                        // the request succeeds or fails.
                        progressDialog.dismiss();
                        // Removing by index and then calling notifyDataSetChanged rebinds the
                        // remaining rows, and each later row moves up by one.
                        list.remove(position);
                        notifyDataSetChanged();
                        System.out.println("UrlupdateType = " + result);
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 货物状态
     */
    private void Update(final String id, final String types) {
        HashMap<String, String> map = new HashMap<String, String>();
            // The form has two fields: the goods id and the requested goods type.
            map.put("goodsId",id);
            map.put("goodsTypes", types);
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlgoodsUpdatetypes, "Update", map, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Update = " + result);
                // Success is judged by the raw body containing the substring "200"; the dialog is
                // dismissed only inside this branch or in onMyError.
                if (result.contains("200")) {
                    Intent intent = new Intent();
                    // Tells any registered receiver to reload the goods list, instead of changing
                    // list in this adapter.
                    intent.setAction("action.refreshGood2");
                    mContext.sendBroadcast(intent);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts an already built JSON string under the single form key "jsonStr" and reads the parsed
     * "code" field of the reply.
     */
    private void updateCurrentFreight(String updateJSon) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("jsonStr", updateJSon);
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlupdateCurrentFreight, "updateCurrentFreight", maps,
                new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("updateCurrentFreight = " + result);
                        // Dismissed before parsing, so a JSONException caught below cannot leave
                        // the spinner showing.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when "code" is missing, and the catch
                            // below handles it; only the exact value "200" counts as success.
                            if (jsonObject.getString("code").equals("200")) {
                                Intent intent = new Intent();
                                intent.setAction("action.refreshGood2");
                                mContext.sendBroadcast(intent);
                            } else {
                                // On any other code, the server's "message" text is shown to the
                                // user as a short toast.
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Lets the owning screen hide the shared dialog, for example before the screen goes away while
     * a request is still open.
     */
    public void close() {
        progressDialog.dismiss();
    }

}
