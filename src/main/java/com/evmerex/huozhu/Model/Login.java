/*
 * Holds a login reply: a numeric code, a message and one BaseLogin in data with the account's
 * identifiers, phone, password, role and visit counters. The outer fields are public and also have
 * accessors. BaseLogin's fields are private with getter and setter pairs, and no setter checks its
 * input.
 */
package com.evmerex.huozhu.Model;

public class Login {
    /**
     * Defaults to 0. It is public like data and message, so a direct field write and the setter
     * reach the same value.
     */
    public int code;

    /**
     * Null until set, so callers check getData before reading any account field.
     */
    public BaseLogin data = null;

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
    public BaseLogin getData() {
        return data;
    }
    public void setData(BaseLogin data) {
        this.data = data;
    }
    @Override
    public String toString() {
        // The output begins with the label Orders rather than Login, so a log search for this
        // class name finds none of these lines. data appears through BaseLogin's own toString.
        return "Orders{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without a Login instance. Nullable Integer and Long
     * wrappers hold most numbers, while memberLevel is a primitive int that reads 0 when unset.
     */
    public static class BaseLogin {
        private int memberLevel;

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        private Integer userLoginGrowthId;

        public void setUserLoginGrowthId(Integer userLoginGrowthId) {
            this.userLoginGrowthId = userLoginGrowthId;
        }

        public Integer getUserLoginGrowthId() {
            return userLoginGrowthId;
        }

        private String userLoginId;

        public void setUserLoginId(String userLoginId) {
            this.userLoginId = userLoginId;
        }

        public String getUserLoginId() {
            return userLoginId;
        }

        private String accountPhone;

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public String getAccountPhone() {
            return accountPhone;
        }

        private String password;

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        private Integer roleGrowthId;

        public void setRoleGrowthId(Integer roleGrowthId) {
            this.roleGrowthId = roleGrowthId;
        }

        public Integer getRoleGrowthId() {
            return roleGrowthId;
        }

        private Integer securityLevel;

        public void setSecurityLevel(Integer securityLevel) {
            this.securityLevel = securityLevel;
        }

        public Integer getSecurityLevel() {
            return securityLevel;
        }

        private Integer userOnLine;

        public void setUserOnLine(Integer userOnLine) {
            this.userOnLine = userOnLine;
        }

        public Integer getUserOnLine() {
            return userOnLine;
        }

        private Integer openId;

        public void setOpenId(Integer openId) {
            this.openId = openId;
        }

        public Integer getOpenId() {
            return openId;
        }

        /**
         * firstVisit, previousVisit and lastVisit are Long wrappers, so they are null when unset.
         * Unboxing one into a long, as in long t = getLastVisit(), throws NullPointerException in
         * that case. No time unit is fixed here.
         */
        private Long firstVisit;

        public void setFirstVisit(Long firstVisit) {
            this.firstVisit = firstVisit;
        }

        public Long getFirstVisit() {
            return firstVisit;
        }

        private Long previousVisit;

        public void setPreviousVisit(Long previousVisit) {
            this.previousVisit = previousVisit;
        }

        public Long getPreviousVisit() {
            return previousVisit;
        }

        private Long lastVisit;

        public void setLastVisit(Long lastVisit) {
            this.lastVisit = lastVisit;
        }

        public Long getLastVisit() {
            return lastVisit;
        }

        /**
         * Nothing here increments logOnCount; the field only holds the value that was set.
         */
        private Integer logOnCount;

        public void setLogOnCount(Integer logOnCount) {
            this.logOnCount = logOnCount;
        }

        public Integer getLogOnCount() {
            return logOnCount;
        }

        private String peopleCard;

        public void setPeopleCard(String peopleCard) {
            this.peopleCard = peopleCard;
        }

        public String getPeopleCard() {
            return peopleCard;
        }

        @Override
        public String toString() {
            // Lists the fields from userLoginGrowthId to peopleCard under the label BaseOrder.
            // memberLevel is left out, so it never appears in this text. String fields are quoted
            // and numbers are not, for example userLoginId='x', logOnCount=3.
            return "BaseOrder{" +
                    "userLoginGrowthId=" + userLoginGrowthId +
                    ", userLoginId='" + userLoginId + '\'' +
                    ", accountPhone='" + accountPhone + '\'' +
                    ", password='" + password + '\'' +
                    ", roleGrowthId=" + roleGrowthId +
                    ", securityLevel=" + securityLevel +
                    ", userOnLine=" + userOnLine +
                    ", openId=" + openId +
                    ", firstVisit=" + firstVisit +
                    ", previousVisit=" + previousVisit +
                    ", lastVisit=" + lastVisit +
                    ", logOnCount=" + logOnCount +
                    ", peopleCard='" + peopleCard + '\'' +
                    '}';
        }
    }

}
