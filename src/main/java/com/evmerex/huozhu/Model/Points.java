/*
 * Holds a reply with a numeric code, a message and a list of Integral entries. Each entry records
 * an amount, a type, a user id, a date and a comment. Every field is stored and returned as given.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;

public class Points {
    public int code;

    /**
     * Null until set, so an absent list is null rather than empty.
     */
    public ArrayList<Integral> data = null;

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

    public ArrayList<Integral> getData() {
        return data;
    }

    public void setData(ArrayList<Integral> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The output begins with the label Goods. Integral declares no toString, so each entry in
        // data shows as a class name with a hash code.
        return "Goods{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Not static, so each Integral is tied to an enclosing Points instance and holds a reference
     * to it. Java code must create one as points.new Integral().
     */
    public class Integral {
        private Integer integralGrowthId;

        public void setIntegralGrowthId(Integer integralGrowthId) {
            this.integralGrowthId = integralGrowthId;
        }

        public Integer getIntegralGrowthId() {
            return integralGrowthId;
        }

        private String integralId;

        public void setIntegralId(String integralId) {
            this.integralId = integralId;
        }

        public String getIntegralId() {
            return integralId;
        }

        private String integralType;

        public void setIntegralType(String integralType) {
            this.integralType = integralType;
        }

        public String getIntegralType() {
            return integralType;
        }

        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Primitive long, so 0 when unset, while integral below is an Integer and stays null when
         * unset.
         */
        private long createDate;

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getCreateDate() {
            return createDate;
        }

        private String comment;

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        private Integer integral;

        public void setIntegral(Integer integral) {
            this.integral = integral;
        }

        public Integer getIntegral() {
            return integral;
        }


    }
}
