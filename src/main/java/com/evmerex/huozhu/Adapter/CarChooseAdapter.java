/*
 * Shows plain strings as one-line cells in the lv_carchoose layout, each string serving as its own
 * label through TextAdapter.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;

import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 文字格子（车型选择、对账单表格）
 */
public class CarChooseAdapter extends TextAdapter<String> {

    public CarChooseAdapter(Context context, List<String> list) {
        super(context, list, R.layout.lv_carchoose, R.id.tv_lv_carchoose_name);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
