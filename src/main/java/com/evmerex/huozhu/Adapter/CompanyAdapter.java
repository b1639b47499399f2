/*
 * Shows Near.BaseNearshop entries as one-line rows in the lv_company layout, each labelled with
 * getShopName; counting, item lookup and row recycling come from TextAdapter.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;

import com.evmerex.huozhu.Model.Near;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 加气站/加油站列表
 */
public class CompanyAdapter extends TextAdapter<Near.BaseNearshop> {

    public CompanyAdapter(Context context, List<Near.BaseNearshop> list) {
        super(context, list, R.layout.lv_company, R.id.tv_lv_company_name);
    }

    @Override
    protected String getText(Near.BaseNearshop item) {
        return item.getShopName();
    }
}
