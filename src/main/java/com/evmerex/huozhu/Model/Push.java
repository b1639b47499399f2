/*
 * Holds a reply with a numeric code, a message and a list of BasePush entries. Each entry carries
 * an information id, title, content, creator, type, status, recipient and creation time. Every
 * field is stored and returned as given; nothing here sends, filters or marks entries.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

public class Push {


    public int code;

    /**
     * Declared as List<Push.BasePush>, the same type that getData and setData name by its short
     * form, so any List implementation is accepted. Null until set.
     */
    public List<Push.BasePush> data = null;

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
    public List<BasePush> getData() {
        return data;
    }
    public void setData(List<BasePush> data) {
        this.data = data;
    }
    @Override
    public String toString() {
        // The output begins with the label Goods, not Push; each entry in data prints through
        // BasePush.toString.
        return "Goods{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested, so instances can be made without a Push object.
     */
    public static class BasePush {
        private Integer informationGrowthId;

        public void setInformationGrowthId(Integer informationGrowthId) {
            this.informationGrowthId = informationGrowthId;
        }

        public Integer getInformationGrowthId() {
            return informationGrowthId;
        }

        private String informationId;

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getInformationId() {
            return informationId;
        }

        /**
         * Primitive long, so 0 when never set, unlike the Integer informationGrowthId, which stays
         * null.
         */
        private long createTime;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        private String informationContent;

        public void setInformationContent(String informationContent) {
            this.informationContent = informationContent;
        }

        public String getInformationContent() {
            return informationContent;
        }

        private String informationTittle;

        public void setInformationTittle(String informationTittle) {
            this.informationTittle = informationTittle;
        }

        public String getInformationTittle() {
            return informationTittle;
        }

        private String cteateUserId;

        public void setCteateUserId(String cteateUserId) {
            this.cteateUserId = cteateUserId;
        }

        public String getCteateUserId() {
            return cteateUserId;
        }

        /**
         * type and status are free strings, and no set of allowed values is checked here.
         */
        private String type;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        private String status;

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * A single String with no parsing, so any structure inside it is left to callers.
         */
        private String recipientsId;

        public void setRecipientsId(String recipientsId) {
            this.recipientsId = recipientsId;
        }

        public String getRecipientsId() {
            return recipientsId;
        }

        @Override
        public String toString() {
            // Builds the text under the label BaseGoods and lists every field. Strings are quoted
            // and the two numbers are not, so an unset time shows as createTime=0.
            return "BaseGoods{" +
                    "informationGrowthId=" + informationGrowthId +
                    ", informationId='" + informationId + '\'' +
                    ", createTime=" + createTime +
                    ", informationContent='" + informationContent + '\'' +
                    ", informationTittle='" + informationTittle + '\'' +
                    ", cteateUserId='" + cteateUserId + '\'' +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", recipientsId='" + recipientsId + '\'' +
                    '}';
        }
    }
}
