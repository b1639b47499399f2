/*
 * Wraps a list of GoodsTypeBean entries given at construction, storing the list reference as
 * passed; setData can replace it later.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

public class GoodsType {
    private List<GoodsTypeBean> data;

    public void setData(List<GoodsTypeBean> data) {
        this.data = data;
    }

    public List<GoodsTypeBean> getData() {
        return data;
    }

    public GoodsType(List<GoodsTypeBean> data){
        this.data=data;
    }
}
