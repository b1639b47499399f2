/*
 * Shows City entries as text cells in the lv_citychoose layout, labelling each by getNAME, with
 * counting and row recycling taken from TextAdapter.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;

import com.evmerex.huozhu.Model.City;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 省市县格子
 */
public class CityChooseAdapter extends TextAdapter<City> {

    public CityChooseAdapter(Context context, List<City> list) {
        super(context, list, R.layout.lv_citychoose, R.id.tv_lv_citychoose_name);
    }

    @Override
    protected String getText(City item) {
        return item.getNAME();
    }
}
