/*
 * Lists the cars of one order-state section, showing each car's licence plate and real name, with
 * an optional location link that opens CarLBSActivity for that car. The type given at construction
 * decides for every row whether the link is shown: 0 shows it and any other value hides it.
 */
package com.evmerex.huozhu.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.CarLBSActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarmanagelistAdapter extends BaseAdapter {

    private List<CarList.BaseCar> list;
    private Context mContext;
    /**
     * 0 shows the location link on every row; any other value hides it.
     */
    private int type;

    ImageLoader imageLoader = ImageLoader.getInstance();

    public CarmanagelistAdapter(Context context, List<CarList.BaseCar> list, int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_carmanage, null);
            //实例化所有控件
            ((Activity) mContext).getCurrentFocus();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_carmanage_name);
            holder.tvID = (TextView) convertView.findViewById(R.id.tv_lv_carmanage_id);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_lv_carmanage_location);
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_lv_carmanage_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The plate and name are rewritten on every bind, so a recycled row never keeps
            // another car's text unless a getter throws.
            holder.tvID.setText(list.get(position).getLicencePlate());
            holder.tvName.setText(list.get(position).getRealName());

            if (type == 0) {
                holder.tvLocation.setVisibility(View.VISIBLE);
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled row opens the car now at this
            // position; it is attached even when the link is hidden.
            holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CarLBSActivity.class);
                    // CarLBSActivity receives the car's creation time and plate under the keys
                    // createtime and licencePlate.
                    intent.putExtra("createtime", list.get(position).getCreateTime());
                    intent.putExtra("licencePlate", list.get(position).getLicencePlate());
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }



    class ViewHolder {
        private TextView tvName;
        private TextView tvID;
        private TextView tvLocation;
        private ImageView imgPicture;

    }

}
