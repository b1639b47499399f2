/*
 * Holds one goods record as returned with a numeric code and a message. The outer Goods object
 * wraps a single BaseGoods in data. BaseGoods carries the record's parties, phone numbers, shop
 * ids, coordinates, amounts, weights, vehicle needs and times as plain fields. Nothing here
 * computes or validates anything: each setter stores its argument as given and each getter returns
 * the stored value. Unset reference fields stay null, while int and long fields read 0, so a
 * caller can tell absent from zero only for the wrapper and object types.
 */
package com.evmerex.huozhu.Model;

import java.math.BigDecimal;

public class Goods {
    /**
     * Defaults to 0, and as a primitive it cannot show that a code was missing. It is public, so a
     * direct field write and setCode change the same value.
     */
    public int code;

    /**
     * Starts null, so a caller reading getData must check for null before touching any BaseGoods
     * field, for example when a reply carries only a code and a message.
     */
    public BaseGoods data = null;

    /**
     * Starts null and getMessage returns it unchanged; no default text is supplied.
     */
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
    public BaseGoods getData() {
        return data;
    }
    public void setData(BaseGoods data) {
        this.data = data;
    }
    @Override
    public String toString() {
        // Builds the text from the three fields and wraps message in single quotes, so an unset
        // message shows as 'null'. data is appended through its own toString. BaseGoods declares
        // none, so data prints as its class name plus a hex hash code, or as null when unset.
        return "Goods{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created on its own with new Goods.BaseGoods() and needs no Goods
     * instance. Every field is private behind a plain getter and setter pair.
     */
    public static class BaseGoods {
        /**
         * Kept apart from freight below, and setting one never changes the other. Compare amounts
         * with compareTo rather than equals, because BigDecimal.equals also checks scale: 5.0 and
         * 5.00 are equal under compareTo but not under equals.
         */
        private BigDecimal currentFreight;

        public BigDecimal getCurrentFreight() {
            return currentFreight;
        }

        public void setCurrentFreight(BigDecimal currentFreight) {
            this.currentFreight = currentFreight;
        }

        /**
         * shopNamey and shopidy are stored apart from shopname and shopid further down. Each pair
         * has its own setters, so filling one pair leaves the other null.
         */
        private String shopNamey;
        private String shopidy;

        public String getShopNamey() {
            return shopNamey;
        }

        public void setShopNamey(String shopNamey) {
            this.shopNamey = shopNamey;
        }

        public String getShopidy() {
            return shopidy;
        }

        public void setShopidy(String shopidy) {
            this.shopidy = shopidy;
        }

        /**
         * zcoordinate and xcoordinate are held as strings. Any numeric use needs parsing by the
         * caller, and a null or non-numeric value fails at that point rather than here.
         */
        private String zcoordinate;

        public String getZcoordinate() {
            return zcoordinate;
        }

        public void setZcoordinate(String zcoordinate) {
            this.zcoordinate = zcoordinate;
        }

        private String xcoordinate;

        public String getXcoordinate() {
            return xcoordinate;
        }

        public void setXcoordinate(String xcoordinate) {
            this.xcoordinate = xcoordinate;
        }

        /**
         * Stored as text, not a number, and no format is imposed.
         */
        private String evaluateRate;


        public String getEvaluateRate() {
            return evaluateRate;
        }

        public void setEvaluateRate(String evaluateRate) {
            this.evaluateRate = evaluateRate;
        }

        /**
         * voucheramount and vouchercount are Integer, so they stay null when unset. Unboxing one
         * into an int, as in int n = getVouchercount(), throws NullPointerException in that case.
         */
        private Integer voucheramount;

        public Integer getVoucheramount() {
            return voucheramount;
        }

        public void setVoucheramount(Integer voucheramount) {
            this.voucheramount = voucheramount;
        }

        private Integer vouchercount;

        public Integer getVouchercount() {
            return vouchercount;
        }

        public void setVouchercount(Integer vouchercount) {
            this.vouchercount = vouchercount;
        }

        private String shopid;

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        private String shopname;

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        private String headSculpture;

        public String getHeadSculpture() {
            return headSculpture;
        }

        public void setHeadSculpture(String headSculpture) {
            this.headSculpture = headSculpture;
        }

        /**
         * daizhuang and daixie are primitive int, so they read 0 when never set. Unlike the
         * Integer fields, they cannot signal that a value is absent.
         */
        private int daizhuang;

        public int getDaizhuang() {
            return daizhuang;
        }

        public void setDaizhuang(int daizhuang) {
            this.daizhuang = daizhuang;
        }

        private int daixie;

        public int getDaixie() {
            return daixie;
        }

        public void setDaixie(int daixie) {
            this.daixie = daixie;
        }

        private String consumeType;

        public String getConsumeType() {
            return consumeType;
        }

        public void setConsumeType(String consumeType) {
            this.consumeType = consumeType;
        }

        /**
         * These Tel2 and Tel3 slots sit alongside consignerpumpTel and consigneepumpTel further
         * down. All six are independent strings, and none is derived from another.
         */
        private String consignerpumpTel2;

        public String getConsignerpumpTel2() {
            return consignerpumpTel2;
        }

        public void setConsignerpumpTel2(String consignerpumpTel2) {
            this.consignerpumpTel2 = consignerpumpTel2;
        }

        private String consignerpumpTel3;

        public String getConsignerpumpTel3() {
            return consignerpumpTel3;
        }

        public void setConsignerpumpTel3(String consignerpumpTel3) {
            this.consignerpumpTel3 = consignerpumpTel3;
        }

        private String consigneepumpTel2;

        public String getConsigneepumpTel2() {
            return consigneepumpTel2;
        }

        public void setConsigneepumpTel2(String consigneepumpTel2) {
            this.consigneepumpTel2 = consigneepumpTel2;
        }

        private String consigneepumpTel3;

        public String getConsigneepumpTel3() {
            return consigneepumpTel3;
        }

        public void setConsigneepumpTel3(String consigneepumpTel3) {
            this.consigneepumpTel3 = consigneepumpTel3;
        }


        private String consigneeName;

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        private String consignerName;

        public String getConsignerName() {
            return consignerName;
        }

        public void setConsignerName(String consignerName) {
            this.consignerName = consignerName;
        }

        /**
         * This is an int, whereas Login.BaseLogin keeps its roleGrowthId as an Integer. Passing a
         * null from there into this setter throws NullPointerException on unboxing.
         */
        private int roleGrowthId;

        public int getRoleGrowthId() {
            return roleGrowthId;
        }

        public void setRoleGrowthId(int roleGrowthId) {
            this.roleGrowthId = roleGrowthId;
        }

        private String realName;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        private String accountPhone;

        public String getAccountPhone() {
            return accountPhone;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        /**
         * This is a String, while goodsTotalCount below is a BigDecimal, and the two are not
         * linked. Arithmetic on this one needs parsing first.
         */
        private String altogetherCount;

        public String getAltogetherCount() {
            return altogetherCount;
        }

        public void setAltogetherCount(String altogetherCount) {
            this.altogetherCount = altogetherCount;
        }

        /**
         * Integer, so null until set; the goodsId string below is a separate field with no link to
         * it.
         */
        private Integer goodsGrowthId;

        public void setGoodsGrowthId(Integer goodsGrowthId) {
            this.goodsGrowthId = goodsGrowthId;
        }

        public Integer getGoodsGrowthId() {
            return goodsGrowthId;
        }

        private String goodsId;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        private String creatUserId;

        public void setCreatUserId(String creatUserId) {
            this.creatUserId = creatUserId;
        }

        public String getCreatUserId() {
            return creatUserId;
        }

        private String goodsImg;

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        private String goodsName;

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        /**
         * Null until set. Adding it to other amounts, as in getGoodsPrice().add(getFreight()),
         * throws NullPointerException if either value is null.
         */
        private BigDecimal goodsPrice;

        public void setGoodsPrice(BigDecimal goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public BigDecimal getGoodsPrice() {
            return goodsPrice;
        }

        /**
         * goodsState and goodsType are Integer and null until set; no range of values is enforced.
         */
        private Integer goodsState;

        public void setGoodsState(Integer goodsState) {
            this.goodsState = goodsState;
        }

        public Integer getGoodsState() {
            return goodsState;
        }

        private Integer goodsType;

        public void setGoodsType(Integer goodsType) {
            this.goodsType = goodsType;
        }

        public Integer getGoodsType() {
            return goodsType;
        }

        /**
         * createTime and modifyTime are primitive long, so they are 0 when never set. This class
         * fixes no unit or epoch for them.
         */
        private long createTime;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        private long modifyTime;

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        private String goodsIntro;

        public void setGoodsIntro(String goodsIntro) {
            this.goodsIntro = goodsIntro;
        }

        public String getGoodsIntro() {
            return goodsIntro;
        }

        private String goodsAddress;

        public void setGoodsAddress(String goodsAddress) {
            this.goodsAddress = goodsAddress;
        }

        public String getGoodsAddress() {
            return goodsAddress;
        }

        private String consigner;

        public void setConsigner(String consigner) {
            this.consigner = consigner;
        }

        public String getConsigner() {
            return consigner;
        }

        private String consignee;

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getConsignee() {
            return consignee;
        }

        private String consignerTel;

        public void setConsignerTel(String consignerTel) {
            this.consignerTel = consignerTel;
        }

        public String getConsignerTel() {
            return consignerTel;
        }

        private String consigneeTel;

        public void setConsigneeTel(String consigneeTel) {
            this.consigneeTel = consigneeTel;
        }

        public String getConsigneeTel() {
            return consigneeTel;
        }

        private String consigneeAddress;

        public void setConsigneeAddress(String consigneeAddress) {
            this.consigneeAddress = consigneeAddress;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        /**
         * vehicleType, vehicleLength and vehicleCount are all strings, so counting or comparing
         * vehicles needs parsing first.
         */
        private String vehicleType;

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        private String vehicleLength;

        public void setVehicleLength(String vehicleLength) {
            this.vehicleLength = vehicleLength;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        private String vehicleCount;

        public void setVehicleCount(String vehicleCount) {
            this.vehicleCount = vehicleCount;
        }

        public String getVehicleCount() {
            return vehicleCount;
        }

        private String unloadSite;

        public void setUnloadSite(String unloadSite) {
            this.unloadSite = unloadSite;
        }

        public String getUnloadSite() {
            return unloadSite;
        }

        private BigDecimal pathLossPrice;

        public void setPathLossPrice(BigDecimal pathLossPrice) {
            this.pathLossPrice = pathLossPrice;
        }

        public BigDecimal getPathLossPrice() {
            return pathLossPrice;
        }

        /**
         * consignerId and consigneeId are separate from the consigner and consignee strings, so
         * setting an id does not fill the matching name.
         */
        private String consignerId;

        public void setConsignerId(String consignerId) {
            this.consignerId = consignerId;
        }

        public String getConsignerId() {
            return consignerId;
        }

        private String consigneeId;

        public void setConsigneeId(String consigneeId) {
            this.consigneeId = consigneeId;
        }

        public String getConsigneeId() {
            return consigneeId;
        }

        private String consignerpump;

        public void setConsignerpump(String consignerpump) {
            this.consignerpump = consignerpump;
        }

        public String getConsignerpump() {
            return consignerpump;
        }

        private String consignerpumpTel;

        public void setConsignerpumpTel(String consignerpumpTel) {
            this.consignerpumpTel = consignerpumpTel;
        }

        public String getConsignerpumpTel() {
            return consignerpumpTel;
        }

        private String consigneepump;

        public void setConsigneepump(String consigneepump) {
            this.consigneepump = consigneepump;
        }

        public String getConsigneepump() {
            return consigneepump;
        }

        private String consigneepumpTel;

        public String getConsigneepumpTel() {
            return consigneepumpTel;
        }

        public void setConsigneepumpTel(String consigneepumpTel) {
            this.consigneepumpTel = consigneepumpTel;
        }


        /**
         * goodsTotalCount and goodsWeight are BigDecimal, so fractional quantities keep exact
         * decimal digits: 12.5 stays 12.5 rather than a binary approximation.
         */
        private BigDecimal goodsTotalCount;

        public BigDecimal getGoodsTotalCount() {
            return goodsTotalCount;
        }

        public void setGoodsTotalCount(BigDecimal goodsTotalCount) {
            this.goodsTotalCount = goodsTotalCount;
        }

        /**
         * loadingTime and unloadingTime are strings, unlike the long createTime and modifyTime, so
         * they cannot be compared as numbers without parsing.
         */
        private String loadingTime;

        public String getLoadingTime() {
            return loadingTime;
        }

        public void setLoadingTime(String loadingTime) {
            this.loadingTime = loadingTime;
        }

        private String unloadingTime;

        public String getUnloadingTime() {
            return unloadingTime;
        }

        public void setUnloadingTime(String unloadingTime) {
            this.unloadingTime = unloadingTime;
        }

        private BigDecimal goodsWeight;

        public BigDecimal getGoodsWeight() {
            return goodsWeight;
        }

        public void setGoodsWeight(BigDecimal goodsWeight) {
            this.goodsWeight = goodsWeight;
        }

        /**
         * No total is computed here from consume, otherCharges, unloadingDues or loadingDues. Any
         * sum is left to callers, who must guard each value for null.
         */
        private BigDecimal consume;

        public BigDecimal getConsume() {
            return consume;
        }

        public void setConsume(BigDecimal consume) {
            this.consume = consume;
        }

        private BigDecimal otherCharges;

        public BigDecimal getOtherCharges() {
            return otherCharges;
        }

        public void setOtherCharges(BigDecimal otherCharges) {
            this.otherCharges = otherCharges;
        }

        private BigDecimal unloadingDues;

        public BigDecimal getUnloadingDues() {
            return unloadingDues;
        }

        public void setUnloadingDues(BigDecimal unloadingDues) {
            this.unloadingDues = unloadingDues;
        }

        private BigDecimal loadingDues;

        public BigDecimal getLoadingDues() {
            return loadingDues;
        }

        public void setLoadingDues(BigDecimal loadingDues) {
            this.loadingDues = loadingDues;
        }

        private BigDecimal informationFees;//信息费

        public BigDecimal getInformationFees() {
            return informationFees;
        }

        public void setInformationFees(BigDecimal informationFees) {
            this.informationFees = informationFees;
        }

        private String remarks;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Pairs with freighterTel below, but the two are set independently and nothing checks that
         * both are filled.
         */
        private String freighter;

        public String getFreighter() {
            return freighter;
        }

        public void setFreighter(String freighter) {
            this.freighter = freighter;
        }

        private String freighterTel;//运费工司电话

        public String getFreighterTel() {
            return freighterTel;
        }

        public void setFreighterTel(String freighterTel) {
            this.freighterTel = freighterTel;
        }

        private String discharger;//卸车运费工司

        public String getDischarger() {
            return discharger;
        }

        public void setDischarger(String discharger) {
            this.discharger = discharger;
        }

        private String dischargerTel;//卸车运费工司电话

        public String getDischargerTel() {
            return dischargerTel;
        }

        public void setDischargerTel(String dischargerTel) {
            this.dischargerTel = dischargerTel;
        }

        private BigDecimal freight;//运费

        public BigDecimal getFreight() {
            return freight;
        }

        /**
         * Stores the reference given, so the caller and this object may share the same BigDecimal.
         * BigDecimal is immutable, so that sharing cannot change the amount.
         */
        public void setFreight(BigDecimal freight) {
            this.freight = freight;
        }


    }


}
