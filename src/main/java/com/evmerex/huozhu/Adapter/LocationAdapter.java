/*
 * Shows Location.BaseCity entries as text cells in the lv_location layout, each labelled with
 * getName; counting, item lookup and row recycling come from TextAdapter.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;

import com.evmerex.huozhu.Model.Location;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 省市区选择的一列
 */
public class LocationAdapter extends TextAdapter<Location.BaseCity> {

    public LocationAdapter(Context context, List<Location.BaseCity> list) {
        super(context, list, R.layout.lv_location, R.id.tv_lv_location_name);
    }

    @Override
    protected String getText(Location.BaseCity item) {
        return item.getName();
    }
}
