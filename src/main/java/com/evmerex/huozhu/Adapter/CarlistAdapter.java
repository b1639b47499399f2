/*
 * Lists matched vehicles, one row per CarList.BaseCar with an image, the real name, the plate and
 * a one-line vehicle summary. getView recycles rows through a ViewHolder tag, so every field is
 * rewritten on each call. The image at getHeadSculpture's address is loaded asynchronously by
 * Universal Image Loader with the shared Constants.optionsImageLoader.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.View.MLImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 匹配到的车辆
 */
public class CarlistAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarList.BaseCar> list;

    /**
     * Shared singleton; it must have been set up with ImageLoader.init before the first
     * displayImage, otherwise that call throws.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    public CarlistAdapter(Context context, List<CarList.BaseCar> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_carlist, null);
            holder.imgPicture = (MLImageView) convertView.findViewById(R.id.img_lv_carlist_picture);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_carlist_name);
            holder.tvPlate = (TextView) convertView.findViewById(R.id.tv_lv_carlist_plate);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_lv_carlist_car);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarList.BaseCar car = list.get(position);
        // The loader ties the load to this image view, so when a row is reused a picture still
        // loading for its previous car is not shown in it.
        imageLoader.displayImage(car.getHeadSculpture(), holder.imgPicture, Constants.optionsImageLoader);
        holder.tvName.setText(car.getRealName());
        holder.tvPlate.setText(car.getLicencePlate());
        // Example: brand X, model Y, length 9.6 and load 20 give "X  Y  9.6米  20吨"; a null value
        // is printed as the text "null".
        holder.tvCar.setText(car.getCarBrand() + "  " + car.getCarModels() + "  " + car.getCarLong() + "米  " + car.getCarLoad() + "吨");
        return convertView;
    }

    class ViewHolder {
        private MLImageView imgPicture;
        private TextView tvName;
        private TextView tvPlate;
        private TextView tvCar;
    }
}
