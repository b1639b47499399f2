/*
 * Holds one account-list response: an integer code, a message and a list of BaseAccountJoin rows,
 * each carrying the ids, names, vehicle details, quantities and money amounts of one order. The
 * fields are public and also have plain getters and setters, so both access paths read and write
 * the same storage. None of the accessors validates, rounds or copies a value, and toString joins
 * all three top-level fields for logging.
 */
package com.evmerex.huozhu.Model;

import java.util.ArrayList;

/**
 * 账户列表数据
 */

public class Account {

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    public int code;
    /**
     * Null until set. getData hands back this same list, so changes to it are visible through the
     * Account.
     */
    public ArrayList<BaseAccountJoin> data;
    /**
     * Null until set, and toString then prints message='null'.
     */
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<BaseAccountJoin> getData() {
        return data;
    }

    public void setData(ArrayList<BaseAccountJoin> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Printing data calls each element's toString. BaseAccountJoin does not override it, so
        // each row prints only as a class name and hash code.
        return "Account{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Account.
     * Creating one outside Account needs an existing instance, as in account.new
     * BaseAccountJoin().
     */
    public class BaseAccountJoin {

        /**
         * The ids (accountId, orderId, goodsId) are kept as Strings and are never parsed or
         * checked here.
         */
        private String accountId;
        /**
         * Every amount, weight and count is a boxed Float, so any of them may be null when absent.
         * Unboxing a null in arithmetic or a comparison throws NullPointerException, so callers
         * must check first. A float keeps only about seven significant digits, so a value such as
         * 0.1 is not stored exactly.
         */
        private Float currentFreight;//当前运费
        private Float goodsPrice;//货物单价
        private Float univalent;//车辆单价

        /**
         * Like pathLoss, messageCharge, deficit, pathLossPrice and shipmentCharge, this Float has
         * no unit or meaning given here, so read it by its name as it stands.
         */
        private Float deficitDeduct;
        private Float actualSuttleTotal;//实重总计
        private Float deficitTotal;//欠缺方案
        private Float originalSuttleTotal;//原重总计
        private Float receivableTotal;//应收合计
        private Float netReceipts;//实收
        private String consumeType;//消费方式
        private Float pathLoss;
        private Float messageCharge;
        private Float deficit;
        private Float pathLossPrice;
        private Float shipmentCharge;
        private Float unloadCharge;//卸货
        private Float otherCharge;//其他费用
        /**
         * The field name is spelled boosreceivable, and its accessors use that same spelling.
         */
        private Float boosreceivable;//管理费
        /**
         * The field name is spelled diiverreceivable, and its accessors use that same spelling.
         */
        private Float diiverreceivable;//平台用户服务费


        private String orderId;
        /**
         * Separate from currentFreight above; the two are stored and read independently, with no
         * code here tying one to the other.
         */
        private Float freight;//初步运费
        private String licencePlate;
        private String consigneeName;
        private String consignerName;
        private String goodsName;
        /**
         * Vehicle length and type are free Strings, not numbers, so no unit conversion happens
         * here.
         */
        private String vehicleLength;
        private String vehicleType;
        private String goodsId;
        private Float goodsTotalCount;//数量
        /**
         * The field name is spelled alatformcost, and its accessors use that same spelling.
         */
        private Float alatformcost;//平台抽成
        private Float originalSuttle;//原重
        /**
         * A String type code that is never compared or mapped in this class.
         */
        private String accountType;//订单类型
        private String accountRemarks;//订单备注

        /**
         * These accessors pass values through unchanged, and a setter accepts null, which
         * overwrites any earlier value.
         */
        public Float getCurrentFreight() {
            return currentFreight;
        }

        public void setCurrentFreight(Float currentFreight) {
            this.currentFreight = currentFreight;
        }

        public Float getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Float goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public Float getActualSuttleTotal() {
            return actualSuttleTotal;
        }

        public void setActualSuttleTotal(Float actualSuttleTotal) {
            this.actualSuttleTotal = actualSuttleTotal;
        }

        public Float getDeficitTotal() {
            return deficitTotal;
        }

        public void setDeficitTotal(Float deficitTotal) {
            this.deficitTotal = deficitTotal;
        }

        public Float getOriginalSuttleTotal() {
            return originalSuttleTotal;
        }

        public void setOriginalSuttleTotal(Float originalSuttleTotal) {
            this.originalSuttleTotal = originalSuttleTotal;
        }

        public Float getReceivableTotal() {
            return receivableTotal;
        }

        public void setReceivableTotal(Float receivableTotal) {
            this.receivableTotal = receivableTotal;
        }

        /**
         * Setter and getter pairs from here on list the setter first; they behave the same as the
         * pairs above.
         */
        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsignerName(String consignerName) {
            this.consignerName = consignerName;
        }

        public String getConsignerName() {
            return consignerName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setVehicleLength(String vehicleLength) {
            this.vehicleLength = vehicleLength;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        /**
         * Quantity is a Float, so fractional counts such as 2.5 are kept as given.
         */
        public void setGoodsTotalCount(Float goodsTotalCount) {
            this.goodsTotalCount = goodsTotalCount;
        }

        public Float getGoodsTotalCount() {
            return goodsTotalCount;
        }

        public Float getAlatformcost() {
            return alatformcost;
        }

        public void setAlatformcost(Float alatformcost) {
            this.alatformcost = alatformcost;
        }

        public Float getFreight() {
            return freight;
        }

        public void setFreight(Float freight) {
            this.freight = freight;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setLicencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
        }

        public String getLicencePlate() {
            return licencePlate;
        }

        public Float getOriginalSuttle() {
            return originalSuttle;
        }

        public void setOriginalSuttle(Float originalSuttle) {
            this.originalSuttle = originalSuttle;
        }

        /**
         * Like the other totals, this is stored as received. No sum of the charge fields is
         * computed here, so it can differ from them.
         */
        public Float getNetReceipts() {
            return netReceipts;
        }

        public void setNetReceipts(Float netReceipts) {
            this.netReceipts = netReceipts;
        }

        public Float getUnivalent() {
            return univalent;
        }

        public void setUnivalent(Float univalent) {
            this.univalent = univalent;
        }

        public Float getDeficitDeduct() {
            return deficitDeduct;
        }

        public void setDeficitDeduct(Float deficitDeduct) {
            this.deficitDeduct = deficitDeduct;
        }


        public String getConsumeType() {
            return consumeType;
        }

        public void setConsumeType(String consumeType) {
            this.consumeType = consumeType;
        }

        public Float getPathLoss() {
            return pathLoss;
        }

        public void setPathLoss(Float pathLoss) {
            this.pathLoss = pathLoss;
        }

        public Float getMessageCharge() {
            return messageCharge;
        }

        public void setMessageCharge(Float messageCharge) {
            this.messageCharge = messageCharge;
        }

        public Float getDeficit() {
            return deficit;
        }

        public void setDeficit(Float deficit) {
            this.deficit = deficit;
        }

        public Float getPathLossPrice() {
            return pathLossPrice;
        }

        public void setPathLossPrice(Float pathLossPrice) {
            this.pathLossPrice = pathLossPrice;
        }

        public Float getShipmentCharge() {
            return shipmentCharge;
        }

        public void setShipmentCharge(Float shipmentCharge) {
            this.shipmentCharge = shipmentCharge;
        }

        public Float getUnloadCharge() {
            return unloadCharge;
        }

        public void setUnloadCharge(Float unloadCharge) {
            this.unloadCharge = unloadCharge;
        }

        public Float getOtherCharge() {
            return otherCharge;
        }

        public void setOtherCharge(Float otherCharge) {
            this.otherCharge = otherCharge;
        }

        public Float getBoosreceivable() {
            return boosreceivable;
        }

        public void setBoosreceivable(Float boosreceivable) {
            this.boosreceivable = boosreceivable;
        }

        public Float getDiiverreceivable() {
            return diiverreceivable;
        }

        public void setDiiverreceivable(Float diiverreceivable) {
            this.diiverreceivable = diiverreceivable;
        }

        /**
         * Returns the raw String with no default when unset.
         */
        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountRemarks() {
            return accountRemarks;
        }

        /**
         * The remarks text is stored as given, so null or empty values pass through to callers.
         */
        public void setAccountRemarks(String accountRemarks) {
            this.accountRemarks = accountRemarks;
        }


    }
}
