/*
 * Holds a reply listing nearby shops: a numeric code, a message and an ArrayList of BaseNearshop
 * entries. Each entry carries an id, name, image, coordinates, discount, type and state. Every
 * member only stores or reads a value; nothing filters, sorts or measures distance.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;
import java.util.List;

public class Near {
    public int code;

    /**
     * Null until set, so an absent list is null rather than empty, and loops over getData need a
     * null check.
     */
    public  ArrayList<BaseNearshop> data = null;

    public String message = null;
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    /**
     * Returns the field typed as List, while setData accepts only an ArrayList. A plain List from
     * elsewhere must be wrapped first, for example as new ArrayList<>(list), before it can be set.
     */
    public List<BaseNearshop> getData() {
        return data;
    }
    public void setData(ArrayList<BaseNearshop> data) {
        this.data = data;
    }
    @Override
    public String toString() {
        // The output starts with the label Orders, not Near; each shop in data prints through
        // BaseNearshop.toString.
        return "Orders{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class BaseNearshop {
        private String shopImg;

        public String getShopImg() {
            return shopImg;
        }

        public void setShopImg(String shopImg) {
            this.shopImg = shopImg;
        }

        private Integer shopGrowthId;

        public void setShopGrowthId(Integer shopGrowthId) {
            this.shopGrowthId = shopGrowthId;
        }

        public Integer getShopGrowthId() {
            return shopGrowthId;
        }

        private String shopId;

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopId() {
            return shopId;
        }

        /**
         * Primitive long, so 0 when never set, unlike the Integer fields here, which stay null.
         */
        private long createTime;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        private String shopName;

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * longitude and latitude are strings, so a distance calculation must parse them first and
         * handle null or non-numeric text.
         */
        private String longitude;

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLongitude() {
            return longitude;
        }

        private String latitude;

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLatitude() {
            return latitude;
        }

        /**
         * The discount is text too, so rate arithmetic needs parsing first.
         */
        private String discount;

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount() {
            return discount;
        }

        private Integer shopType;

        public void setShopType(Integer shopType) {
            this.shopType = shopType;
        }

        public Integer getShopType() {
            return shopType;
        }

        private Integer shopState;

        public void setShopState(Integer shopState) {
            this.shopState = shopState;
        }

        public Integer getShopState() {
            return shopState;
        }

        @Override
        public String toString() {
            // Prints shopImg last, although it is declared first. Strings are quoted and numbers
            // are not.
            return "BaseNearshop{" +
                    "shopGrowthId=" + shopGrowthId +
                    ", shopId='" + shopId + '\'' +
                    ", createTime=" + createTime +
                    ", shopName='" + shopName + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", discount='" + discount + '\'' +
                    ", shopType=" + shopType +
                    ", shopState=" + shopState +
                    ", shopImg='" + shopImg + '\'' +
                    '}';
        }
    }

}
