/*
 * Drives a two-level list of goods sources: each group row shows one source's route, goods name
 * and freight, and its single child row sorts that source's cars by order state into five
 * sections. The list and listcar are matched by index, so listcar.get(n) holds the cars for
 * list.get(n). Each section is a nested ListView backed by a CarmanagelistAdapter. The loading and
 * unloading sections also carry a location link that refills the shared listPosition and
 * listentityName fields and opens CarLBS2Activity with the source's two coordinate points and that
 * section's licence plates.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.Model.GoodsAndUserVo;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.CarLBS2Activity;

import java.util.ArrayList;
import java.util.List;

public class CarManageAdapter extends BaseExpandableListAdapter {
    /**
     * Goods sources, one per group; getGroupCount follows its size.
     */
    private List<GoodsAndUserVo.BaseGoodsAndUserVo> list;
    /**
     * Cars per group, indexed like list; it may be shorter, and groups past its end then show no
     * cars.
     */
    private List<List<CarList.BaseCar>> listcar;
    private Context mContext;
    /**
     * Shared by every loading and unloading link in every group; each click empties and refills
     * both lists, so they only reflect the latest click.
     */
    private ArrayList<LatLng> listPosition = new ArrayList<>();//百度轨迹查询传送的List
    private ArrayList<String> listentityName = new ArrayList<>();//百度轨迹查询传送的List

    private OnGetGeoCoderResultListener listener;


    public CarManageAdapter(Context context, List<GoodsAndUserVo.BaseGoodsAndUserVo> list, List<List<CarList.BaseCar>> listcar) {
        this.mContext = context;
        this.list = list;
        this.listcar = listcar;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child, the sectioned car panel, even when the group has no
        // cars.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        // Groups and children return null here; the row views read list and listcar directly by
        // position.
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_carmanagelist, null);
            //实例化所有控件
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tv_goods_from);
            holder.tvTo = (TextView) convertView.findViewById(R.id.tv_goods_to);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.tvFrom.setText(list.get(groupPosition).getConsignerName());
            holder.tvTo.setText(list.get(groupPosition).getConsigneeName());
            holder.tvName.setText(list.get(groupPosition).getGoodsName());
            // The freight loses every ".00", so "800.00" shows as "800".
            holder.tvPrice.setText(list.get(groupPosition).getCurrentFreight().toString().replace(".00", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        final ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lv_carmanagelist_child, null);
            //实例化所有控件
            holder.tvSend = (TextView) convertView.findViewById(R.id.tv_lv_goods_send);
            holder.llayoutLoading = (LinearLayout) convertView.findViewById(R.id.llayout_lv_goods_loading);
            holder.llayoutUploading = (LinearLayout) convertView.findViewById(R.id.llayout_lv_goods_uploading);
            holder.tvAccount = (TextView) convertView.findViewById(R.id.tv_lv_goods_account);
            holder.tvAppraise = (TextView) convertView.findViewById(R.id.tv_lv_goods_Appraise);

            holder.tvLoadingLocation = (TextView) convertView.findViewById(R.id.tv_lv_goods_loadinglocation);
            holder.tvUploadingLocation = (TextView) convertView.findViewById(R.id.tv_lv_goods_uploadinglocation);

            holder.lvSend = (ListView) convertView.findViewById(R.id.lv_goods_send);
            holder.lvLoading = (ListView) convertView.findViewById(R.id.lv_goods_loading);
            holder.lvUpLoading = (ListView) convertView.findViewById(R.id.lv_goods_uploading);
            holder.lvAccount = (ListView) convertView.findViewById(R.id.lv_goods_account);
            holder.lvAppraise = (ListView) convertView.findViewById(R.id.lv_goods_Appraise);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        try {
            // All five section headers start hidden because a recycled child may still show
            // another group's headers; the loop below reveals only states that occur.
            holder.tvSend.setVisibility(View.GONE);
            holder.llayoutLoading.setVisibility(View.GONE);
            holder.llayoutUploading.setVisibility(View.GONE);
            holder.tvAccount.setVisibility(View.GONE);
            holder.tvAppraise.setVisibility(View.GONE);

            // Each child view gets its own section lists, so one group never shows another's cars.
            final List<CarList.BaseCar> listSend = new ArrayList<>();
            final List<CarList.BaseCar> listLoading = new ArrayList<>();
            final List<CarList.BaseCar> listUploading = new ArrayList<>();
            final List<CarList.BaseCar> listAccount = new ArrayList<>();
            final List<CarList.BaseCar> listApprise = new ArrayList<>();


            // Guards a listcar shorter than list; the child then shows no headers and five empty
            // sections.
            if (listcar.size() > groupPosition) {
                for (int i = 0; i < listcar.get(groupPosition).size(); i++) {
                    // States 1 to 5 fill the send, loading, unloading, account and appraise lists
                    // in that order; a car with any other state lands in no list.
                    if (listcar.get(groupPosition).get(i).getOrderState() == 1) {
                        holder.tvSend.setVisibility(View.VISIBLE);
                        listSend.add(listcar.get(groupPosition).get(i));
                    } else if (listcar.get(groupPosition).get(i).getOrderState() == 2) {
                        holder.llayoutLoading.setVisibility(View.VISIBLE);
                        listLoading.add(listcar.get(groupPosition).get(i));
                    } else if (listcar.get(groupPosition).get(i).getOrderState() == 3) {
                        holder.llayoutUploading.setVisibility(View.VISIBLE);
                        listUploading.add(listcar.get(groupPosition).get(i));
                    } else if (listcar.get(groupPosition).get(i).getOrderState() == 4) {
                        holder.tvAccount.setVisibility(View.VISIBLE);
                        listAccount.add(listcar.get(groupPosition).get(i));
                    } else if (listcar.get(groupPosition).get(i).getOrderState() == 5) {
                        holder.tvAppraise.setVisibility(View.VISIBLE);
                        listApprise.add(listcar.get(groupPosition).get(i));
                    }
                }
            }

            // Listeners are set on every bind, so a recycled child's link acts on this group's
            // loading cars, which are captured through the final local lists.
            holder.tvLoadingLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // removeAll with the list itself empties it, the same as clear().
                    listPosition.removeAll(listPosition);
                    listentityName.removeAll(listentityName);

                    // Plates are added in section order; with no loading cars an empty name list
                    // is still passed on.
                    for (int i = 0; i < listLoading.size(); i++) {
                        listentityName.add(listLoading.get(i).getLicencePlate());
                    }

                    // Each coordinate string is split at its first comma into two doubles. For
                    // example, "30.5,114.3" gives LatLng(30.5, 114.3), with latitude first. A
                    // missing or comma-less string opens no map and tells the user.
                    Intent intent = new Intent(mContext, CarLBS2Activity.class);
                    try {
                        int comaFirstZ = list.get(groupPosition).getZcoordinate().indexOf(",");
                        int comaFirstX = list.get(groupPosition).getXcoordinate().indexOf(",");

                        listPosition.add(new LatLng(Double.parseDouble(list.get(groupPosition).getZcoordinate().substring(0, comaFirstZ)), Double.parseDouble(list.get(groupPosition).getZcoordinate().substring(comaFirstZ + 1, list.get(groupPosition).getZcoordinate().length()))));
                        listPosition.add(new LatLng(Double.parseDouble(list.get(groupPosition).getXcoordinate().substring(0, comaFirstX)), Double.parseDouble(list.get(groupPosition).getXcoordinate().substring(comaFirstX + 1, list.get(groupPosition).getXcoordinate().length()))));
                    } catch (Exception ex) {
                        Toast.makeText(mContext, "货源没有装卸货地位置!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Copies the two parsed points into a new list: index 0 is the Zcoordinate
                    // point and index 1 the Xcoordinate point.
                    ArrayList<LatLng> listPosition2 = new ArrayList<>();
                    listPosition2.add(listPosition.get(0));
                    listPosition2.add(listPosition.get(1));
                    intent.putParcelableArrayListExtra("listPosition", listPosition2);
                    intent.putStringArrayListExtra("listentityName", listentityName);
                    mContext.startActivity(intent);
                }
            });

            // Same flow as the loading link, but the plates come from listUploading; the
            // coordinate pair and its order are identical.
            holder.tvUploadingLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listPosition.removeAll(listPosition);
                    listentityName.removeAll(listentityName);

                    for (int i = 0; i < listUploading.size(); i++) {
                        listentityName.add(listUploading.get(i).getLicencePlate());
                    }

                    Intent intent = new Intent(mContext, CarLBS2Activity.class);
                    try {
                        int comaFirstZ = list.get(groupPosition).getZcoordinate().indexOf(",");
                        int comaFirstX = list.get(groupPosition).getXcoordinate().indexOf(",");

                        listPosition.add(new LatLng(Double.parseDouble(list.get(groupPosition).getZcoordinate().substring(0, comaFirstZ)), Double.parseDouble(list.get(groupPosition).getZcoordinate().substring(comaFirstZ + 1, list.get(groupPosition).getZcoordinate().length()))));
                        listPosition.add(new LatLng(Double.parseDouble(list.get(groupPosition).getXcoordinate().substring(0, comaFirstX)), Double.parseDouble(list.get(groupPosition).getXcoordinate().substring(comaFirstX + 1, list.get(groupPosition).getXcoordinate().length()))));
                    } catch (Exception ex) {
                        Toast.makeText(mContext, "货源没有装卸货地位置!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<LatLng> listPosition2 = new ArrayList<>();
                    listPosition2.add(listPosition.get(0));
                    listPosition2.add(listPosition.get(1));
                    intent.putParcelableArrayListExtra("listPosition", listPosition2);
                    intent.putStringArrayListExtra("listentityName", listentityName);
                    mContext.startActivity(intent);

                }
            });


            // Type 1 hides each car's location link in the send section; type 0 shows it in the
            // other four sections.
            holder.lvSend.setAdapter(new CarmanagelistAdapter(mContext, listSend, 1));

            holder.lvLoading.setAdapter(new CarmanagelistAdapter(mContext, listLoading, 0));

            holder.lvUpLoading.setAdapter(new CarmanagelistAdapter(mContext, listUploading, 0));

            holder.lvAccount.setAdapter(new CarmanagelistAdapter(mContext, listAccount, 0));

            holder.lvAppraise.setAdapter(new CarmanagelistAdapter(mContext, listApprise, 0));


        } catch (Exception ex) {
            // A failure here is printed, and views changed before it keep their new state.
            ex.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children cannot be selected; interaction happens only through the links and the nested
        // lists.
        return false;
    }

    class ViewHolder {
        private TextView tvFrom;
        private TextView tvTo;
        private TextView tvName;
        private TextView tvPrice;
    }

    /**
     * Holds the five section headers, the two location links and the five nested lists of one
     * child row.
     */
    class ViewHolder2 {
        private TextView tvSend;
        private LinearLayout llayoutLoading;
        private LinearLayout llayoutUploading;
        private TextView tvAccount;
        private TextView tvAppraise;

        private TextView tvLoadingLocation;
        private TextView tvUploadingLocation;


        private ListView lvSend;
        private ListView lvLoading;
        private ListView lvUpLoading;
        private ListView lvAccount;
        private ListView lvAppraise;
    }
}
