/*
 * Response wrapper holding an integer code and a list of BaseGoodsAndUserVo entries, each a flat
 * read-only record with getters only. Nearly every field is a String, counts and coordinates
 * included, so callers must parse them before any arithmetic. currentFreight is a BigDecimal so
 * money stays exact, and createTime is a boxed Long that can be null.
 */
package com.evmerex.huozhu.Model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 货源列表（带发布人信息）
 */
public class GoodsAndUserVo {
    private int code;
    private List<BaseGoodsAndUserVo> data;

    public int getCode() {
        return code;
    }

    public List<BaseGoodsAndUserVo> getData() {
        return data;
    }

    public static class BaseGoodsAndUserVo {
        private String goodsGrowthId;
        private String goodsTypes;
        private String adequate;
        private String allOrder;
        /**
         * The numbered fields are order2 to order5, order8 and order9; there is no order6 or
         * order7.
         */
        private String order2;
        private String order3;
        private String order4;
        private String order5;
        private String order8;
        private String order9;
        private String realName;
        private String consignerName;
        private String consigneeName;
        private String unloadSite;
        private String goodsAddress;
        private String goodsName;
        private String vehicleType;
        private String vehicleCount;
        private String goodsImg;
        /**
         * Both coordinates are strings, so they must be parsed, for example with
         * Double.parseDouble, before numeric use.
         */
        private String zcoordinate;
        private String xcoordinate;
        /**
         * BigDecimal keeps a value such as 0.1 exact; compare with compareTo, since equals also
         * checks scale and treats 1.0 and 1.00 as different.
         */
        private BigDecimal currentFreight;
        /**
         * Boxed Long: null when the value is absent, and unboxing null into a long throws a
         * NullPointerException.
         */
        private Long createTime;

        public String getGoodsGrowthId() {
            return goodsGrowthId;
        }

        public String getGoodsTypes() {
            return goodsTypes;
        }

        public String getAdequate() {
            return adequate;
        }

        public String getAllOrder() {
            return allOrder;
        }

        public String getOrder2() {
            return order2;
        }

        public String getOrder3() {
            return order3;
        }

        public String getOrder4() {
            return order4;
        }

        public String getOrder5() {
            return order5;
        }

        public String getOrder8() {
            return order8;
        }

        public String getOrder9() {
            return order9;
        }

        public String getRealName() {
            return realName;
        }

        public String getConsignerName() {
            return consignerName;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getUnloadSite() {
            return unloadSite;
        }

        public String getGoodsAddress() {
            return goodsAddress;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getVehicleCount() {
            return vehicleCount;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getZcoordinate() {
            return zcoordinate;
        }

        public String getXcoordinate() {
            return xcoordinate;
        }

        public BigDecimal getCurrentFreight() {
            return currentFreight;
        }

        public Long getCreateTime() {
            return createTime;
        }
    }
}
