/*
 * Holds one order record as a flat set of fields covering route and contacts, loading and
 * unloading terms, goods, vehicle, driver and owner details, and weighing and settlement figures.
 * Each accessor reads or writes exactly one field with no checks, conversion or derived values, so
 * calls can come in any order and nothing here computes one field from another. Every field is a
 * reference type and starts as null. Related fields such as consigner and consignerName, or
 * freight and currentFreight, are stored apart, so keeping them consistent is up to whoever fills
 * the object.
 */
package com.evmerex.huozhu.Model;

import java.math.BigDecimal;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance with every field
 * null; values arrive only through the setters afterwards.
 */
public class BaseOrder {
    private String consigneeaddress;//收货地址
    private String goodsaddress;//出发地
    private String consignertel;//发货人电话
    private String consigneetel;//收货人电话
    /**
     * Both coordinates share one String here and in consigneepump; this class never splits or
     * validates them, so the format is whatever the writer stored.
     */
    private String consignerpump;//发货人经纬度
    private String consigneepump;//收货人经纬度
    private String orderimg;
    private String ordername;
    /**
     * Money fields use BigDecimal; compare them with compareTo rather than equals, because equals
     * also checks scale and treats 5.0 and 5.00 as different.
     */
    private BigDecimal orderprice;
    /**
     * The codes' meanings are not defined in this class. Unboxing a null value, as in a switch or
     * a comparison with an int, throws NullPointerException, so check for null first.
     */
    private Integer orderstate;//订单状态
    private Integer ordertype;
    /**
     * Most times in this class are Long, with no unit or zone recorded here; null just means the
     * field was never set.
     */
    private Long createtime;//下单时间
    private Long paymenttime;
    private Long affirmtime;
    private Long modifytime;
    private Long canceltime;
    private Integer paymenttype;//支付方式
    private String ownerid;
    private String creatuserid;
    /**
     * Stored as plain text, alongside ownerHeadSculpture for the owner; nothing here loads or
     * checks the value.
     */
    private String driverHeadSculpture;//司机 头像
    //装货信息
    private String vehicletype;//要求车型
    private String vehiclelength;//要求车长
    /**
     * vehiclelength and vehiclecount are text, so numeric use needs parsing; Integer.parseInt
     * throws NumberFormatException for null, empty or non-digit input.
     */
    private String vehiclecount;//要求数量
    private String shipmentsite;//装货地点
    /**
     * Unlike the Long times, shipmenttime and unloadtime are Strings, so they can't be ordered or
     * subtracted without parsing, and no format is enforced here.
     */
    private String shipmenttime;//装货时间
    private BigDecimal shipmentcharge;//装货费
    private BigDecimal messagecharge;//信息费
    /**
     * goodstypes (String) and goodstype (Integer) differ by one letter; their getters return
     * different types, so a mix-up usually surfaces as a compile-time type mismatch.
     */
    private String goodstypes;//货物类型
    private Integer goodscount;//货物数量
    private BigDecimal pathloss;
    private BigDecimal pathlossprice;
    /**
     * The only Double amount among BigDecimal charges. To combine them, convert with
     * BigDecimal.valueOf, which uses the double's shortest string, so 0.1 stays 0.1, whereas new
     * BigDecimal(0.1) keeps the full binary expansion 0.1000000000000000055511151231257827...
     */
    private Double othercharge;
    private String unloadsite;
    private String unloadtime;
    private BigDecimal unloadcharge;
    private String goodsid;
    /**
     * goodsid and carid are text references only; this class doesn't resolve them to goods or car
     * objects.
     */
    private String carid;
    private String consumetype;
    private String evaluationstype;
    private String abolishstatus;
    /**
     * The abolish fields are stored separately from canceltime; setting one never updates the
     * other.
     */
    private Long abolishtime;
    private String abolishreason;
    private String licenceplate;//车牌号
    private String selfdischarging;//自卸
    private String carbrand;//品牌
    private String carload;//车辆载重
    private String carlong;//车辆长度
    private String carmodels;//车辆型号
    /**
     * realname and goodrealname are independent strings; neither setter reads the other.
     */
    private String realname;//用户真实姓名
    private String goodrealname;//货物真实姓名
    private String goodsimg;//货物图片
    private String goodsname;//货物名称
    /**
     * Like orderprice, an immutable BigDecimal; it has no link to goodscount, so no unit price is
     * derived here.
     */
    private BigDecimal goodsprice;//货物总价格
    private Integer goodsstate;//货物状态
    private Integer goodstype;//货物吨数
    private Long goodscreatetime;//货物创建时间
    private Long goodsmodifytime;//货物更新时间
    private String goodsintro;//货物详情
    private String consigner;//发货人
    private String consignee;//收货人
    /**
     * A count held as text; like vehiclecount, it must be parsed before any arithmetic.
     */
    private String altogethercount;//运输吨数
    private BigDecimal originalsuttletotal;
    private String orderbillid;
    private BigDecimal actualsuttletotal;
    private BigDecimal deficittotal;
    /**
     * receivabletotal, deficitdeduct and receivable are Long while the surrounding totals are
     * BigDecimal; combine them via BigDecimal.valueOf(long), and note that these three can't carry
     * a fractional part.
     */
    private Long receivabletotal;
    private Long disburdentime;
    private Long deficitdeduct;
    private Long receivable;
    /**
     * rougheight and tareheight are Long values; no net figure is derived from them in this class.
     */
    private Long rougheight;
    private Long tareheight;
    private String ownername;
    private String ownertype;
    /**
     * drivername and drivertel hold whatever text was set; nothing here ties them to carid or any
     * driver record.
     */
    private String drivername;
    private String drivertel;
    private BigDecimal evaluateRate;
    /**
     * A numeric id kept alongside the String orderbillid; the two are set independently.
     */
    private Integer orderbillgrowthid;
    /**
     * Held as a String, not a Boolean, so its allowed values are whatever writers use; no check
     * happens here.
     */
    private String adequate;//是否足额支付
    private BigDecimal freight;//运费
    private String ownerHeadSculpture;//货主 头像
    /**
     * consignerName and consigneeName sit beside consigner and consignee without any link; each
     * setter writes only its own field.
     */
    private String consignerName;//发货人
    private String consigneeName;//收货人
    //冻结金额
    private Integer frozenFreightType;
    //冻结金额
    private String frozenFreightText;
    // 运费
    private BigDecimal currentFreight;
    // 是否预结算
    private String isPreSettled;

    /**
     * rejectReason and isPreSettled have getters but no setters, so code using this class can only
     * read them; they stay null unless written by field-level access such as reflection.
     */
    private String rejectReason;//拒绝理由


    public String getRejectReason() {
        return rejectReason;
    }

    public String getIsPreSettled() {
        return isPreSettled;
    }


    public BigDecimal getCurrentFreight() {
        return currentFreight;
    }

    public void setCurrentFreight(BigDecimal currentFreight) {
        this.currentFreight = currentFreight;
    }

    /**
     * Returns the Integer as stored, possibly null; assigning it to an int throws
     * NullPointerException when unset.
     */
    public Integer getFrozenFreightType() {
        return frozenFreightType;
    }

    public void setFrozenFreightType(Integer frozenFreightType) {
        this.frozenFreightType = frozenFreightType;
    }

    public String getFrozenFreightText() {
        return frozenFreightText;
    }

    public void setFrozenFreightText(String frozenFreightText) {
        this.frozenFreightText = frozenFreightText;
    }

    public String getAdequate() {
        return adequate;
    }

    public void setAdequate(String adequate) {
        this.adequate = adequate;
    }

    public Integer getOrderbillgrowthid() {
        return orderbillgrowthid;
    }

    public void setOrderbillgrowthid(Integer orderbillgrowthid) {
        this.orderbillgrowthid = orderbillgrowthid;
    }

    public BigDecimal getEvaluateRate() {
        return evaluateRate;
    }

    /**
     * Stores any BigDecimal as given, with no range or scale applied.
     */
    public void setEvaluateRate(BigDecimal evaluateRate) {
        this.evaluateRate = evaluateRate;
    }

    public String getOrderbillid() {
        return orderbillid;
    }

    public void setOrderbillid(String orderbillid) {
        this.orderbillid = orderbillid;
    }


    public String getCreatuserid() {
        return creatuserid;
    }

    public void setCreatuserid(String creatuserid) {
        this.creatuserid = creatuserid;
    }

    public String getOrderimg() {
        return orderimg;
    }

    public void setOrderimg(String orderimg) {
        this.orderimg = orderimg;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    /**
     * Returns the stored reference; since BigDecimal is immutable, a caller can't change the
     * order's price through it, only replace it via setOrderprice.
     */
    public BigDecimal getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(BigDecimal orderprice) {
        this.orderprice = orderprice;
    }

    public Integer getOrderstate() {
        return orderstate;
    }

    /**
     * Takes any Integer, null included; no range or state-transition check happens here, so
     * callers enforce valid states.
     */
    public void setOrderstate(Integer orderstate) {
        this.orderstate = orderstate;
    }

    public Integer getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(Integer ordertype) {
        this.ordertype = ordertype;
    }

    public Long getCreatetime() {
        return createtime;
    }

    /**
     * Stores the value as given; nothing stamps the current time automatically, so createtime
     * stays null until a caller sets it.
     */
    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getPaymenttime() {
        return paymenttime;
    }

    public void setPaymenttime(Long paymenttime) {
        this.paymenttime = paymenttime;
    }

    public Long getAffirmtime() {
        return affirmtime;
    }

    public void setAffirmtime(Long affirmtime) {
        this.affirmtime = affirmtime;
    }

    public Long getModifytime() {
        return modifytime;
    }

    public void setModifytime(Long modifytime) {
        this.modifytime = modifytime;
    }

    public Long getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(Long canceltime) {
        this.canceltime = canceltime;
    }

    public Integer getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(Integer paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getVehiclelength() {
        return vehiclelength;
    }

    public void setVehiclelength(String vehiclelength) {
        this.vehiclelength = vehiclelength;
    }

    public String getVehiclecount() {
        return vehiclecount;
    }

    public void setVehiclecount(String vehiclecount) {
        this.vehiclecount = vehiclecount;
    }

    public String getShipmentsite() {
        return shipmentsite;
    }

    public void setShipmentsite(String shipmentsite) {
        this.shipmentsite = shipmentsite;
    }

    public String getShipmenttime() {
        return shipmenttime;
    }

    public void setShipmenttime(String shipmenttime) {
        this.shipmenttime = shipmenttime;
    }

    public BigDecimal getShipmentcharge() {
        return shipmentcharge;
    }

    public void setShipmentcharge(BigDecimal shipmentcharge) {
        this.shipmentcharge = shipmentcharge;
    }

    public BigDecimal getMessagecharge() {
        return messagecharge;
    }

    public void setMessagecharge(BigDecimal messagecharge) {
        this.messagecharge = messagecharge;
    }

    /**
     * Null when unset; unboxing for arithmetic, e.g. int n = getGoodscount(), then throws
     * NullPointerException.
     */
    public Integer getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(Integer goodscount) {
        this.goodscount = goodscount;
    }

    public BigDecimal getPathloss() {
        return pathloss;
    }

    public void setPathloss(BigDecimal pathloss) {
        this.pathloss = pathloss;
    }

    public BigDecimal getPathlossprice() {
        return pathlossprice;
    }

    public void setPathlossprice(BigDecimal pathlossprice) {
        this.pathlossprice = pathlossprice;
    }

    /**
     * Returns a boxed Double that may be null; check it before using it in arithmetic.
     */
    public Double getOthercharge() {
        return othercharge;
    }

    public void setOthercharge(Double othercharge) {
        this.othercharge = othercharge;
    }

    public String getUnloadsite() {
        return unloadsite;
    }

    public void setUnloadsite(String unloadsite) {
        this.unloadsite = unloadsite;
    }

    public String getUnloadtime() {
        return unloadtime;
    }

    public void setUnloadtime(String unloadtime) {
        this.unloadtime = unloadtime;
    }

    public BigDecimal getUnloadcharge() {
        return unloadcharge;
    }

    public void setUnloadcharge(BigDecimal unloadcharge) {
        this.unloadcharge = unloadcharge;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getConsumetype() {
        return consumetype;
    }

    public void setConsumetype(String consumetype) {
        this.consumetype = consumetype;
    }

    public String getEvaluationstype() {
        return evaluationstype;
    }

    public void setEvaluationstype(String evaluationstype) {
        this.evaluationstype = evaluationstype;
    }


    public String getAbolishstatus() {
        return abolishstatus;
    }

    public void setAbolishstatus(String abolishstatus) {
        this.abolishstatus = abolishstatus;
    }

    public Long getAbolishtime() {
        return abolishtime;
    }

    public void setAbolishtime(Long abolishtime) {
        this.abolishtime = abolishtime;
    }

    public String getAbolishreason() {
        return abolishreason;
    }

    public void setAbolishreason(String abolishreason) {
        this.abolishreason = abolishreason;
    }

    public String getLicenceplate() {
        return licenceplate;
    }

    public void setLicenceplate(String licenceplate) {
        this.licenceplate = licenceplate;
    }

    public String getSelfdischarging() {
        return selfdischarging;
    }

    public void setSelfdischarging(String selfdischarging) {
        this.selfdischarging = selfdischarging;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public String getCarload() {
        return carload;
    }

    public void setCarload(String carload) {
        this.carload = carload;
    }

    public String getCarlong() {
        return carlong;
    }

    public void setCarlong(String carlong) {
        this.carlong = carlong;
    }

    public String getCarmodels() {
        return carmodels;
    }

    public void setCarmodels(String carmodels) {
        this.carmodels = carmodels;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGoodrealname() {
        return goodrealname;
    }

    public void setGoodrealname(String goodrealname) {
        this.goodrealname = goodrealname;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public BigDecimal getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(BigDecimal goodsprice) {
        this.goodsprice = goodsprice;
    }

    public Integer getGoodsstate() {
        return goodsstate;
    }

    public void setGoodsstate(Integer goodsstate) {
        this.goodsstate = goodsstate;
    }

    public Integer getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(Integer goodstype) {
        this.goodstype = goodstype;
    }

    public Long getGoodscreatetime() {
        return goodscreatetime;
    }

    public void setGoodscreatetime(Long goodscreatetime) {
        this.goodscreatetime = goodscreatetime;
    }

    public Long getGoodsmodifytime() {
        return goodsmodifytime;
    }

    public void setGoodsmodifytime(Long goodsmodifytime) {
        this.goodsmodifytime = goodsmodifytime;
    }

    public String getGoodsintro() {
        return goodsintro;
    }

    public void setGoodsintro(String goodsintro) {
        this.goodsintro = goodsintro;
    }

    public String getGoodsaddress() {
        return goodsaddress;
    }

    /**
     * Writes goodsaddress only; consigneeaddress is set through its own setter.
     */
    public void setGoodsaddress(String goodsaddress) {
        this.goodsaddress = goodsaddress;
    }

    public String getConsigner() {
        return consigner;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignertel() {
        return consignertel;
    }

    public void setConsignertel(String consignertel) {
        this.consignertel = consignertel;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public String getConsigneeaddress() {
        return consigneeaddress;
    }

    public void setConsigneeaddress(String consigneeaddress) {
        this.consigneeaddress = consigneeaddress;
    }

    public String getConsignerpump() {
        return consignerpump;
    }

    public void setConsignerpump(String consignerpump) {
        this.consignerpump = consignerpump;
    }

    public String getConsigneepump() {
        return consigneepump;
    }

    public void setConsigneepump(String consigneepump) {
        this.consigneepump = consigneepump;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    /**
     * Replaces freight only; orderprice, currentFreight and the charge fields are untouched, and
     * no sum of them is kept in this class.
     */
    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public String getAltogethercount() {
        return altogethercount;
    }

    public void setAltogethercount(String altogethercount) {
        this.altogethercount = altogethercount;
    }

    public String getGoodstypes() {
        return goodstypes;
    }

    public void setGoodstypes(String goodstypes) {
        this.goodstypes = goodstypes;
    }

    public BigDecimal getOriginalsuttletotal() {
        return originalsuttletotal;
    }

    public void setOriginalsuttletotal(BigDecimal originalsuttletotal) {
        this.originalsuttletotal = originalsuttletotal;
    }

    public BigDecimal getActualsuttletotal() {
        return actualsuttletotal;
    }

    public void setActualsuttletotal(BigDecimal actualsuttletotal) {
        this.actualsuttletotal = actualsuttletotal;
    }

    public BigDecimal getDeficittotal() {
        return deficittotal;
    }

    public void setDeficittotal(BigDecimal deficittotal) {
        this.deficittotal = deficittotal;
    }

    /**
     * Returns a Long, unlike the BigDecimal totals, so convert it before mixing the two.
     */
    public Long getReceivabletotal() {
        return receivabletotal;
    }

    public void setReceivabletotal(Long receivabletotal) {
        this.receivabletotal = receivabletotal;
    }

    public Long getDisburdentime() {
        return disburdentime;
    }

    public void setDisburdentime(Long disburdentime) {
        this.disburdentime = disburdentime;
    }

    public Long getDeficitdeduct() {
        return deficitdeduct;
    }

    public void setDeficitdeduct(Long deficitdeduct) {
        this.deficitdeduct = deficitdeduct;
    }

    public Long getReceivable() {
        return receivable;
    }

    public void setReceivable(Long receivable) {
        this.receivable = receivable;
    }

    public Long getRougheight() {
        return rougheight;
    }

    public void setRougheight(Long rougheight) {
        this.rougheight = rougheight;
    }

    public Long getTareheight() {
        return tareheight;
    }

    public void setTareheight(Long tareheight) {
        this.tareheight = tareheight;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getOwnertype() {
        return ownertype;
    }

    public void setOwnertype(String ownertype) {
        this.ownertype = ownertype;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivertel() {
        return drivertel;
    }

    public void setDrivertel(String drivertel) {
        this.drivertel = drivertel;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }


    /**
     * These accessors come before the remark field's declaration; Java resolves fields anywhere in
     * the class body, so the order has no effect.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Plain text field, null until setRemark is called.
     */
    private String remark;

    public String getConsignerName() {
        return consignerName;
    }

    public void setConsignerName(String consignerName) {
        this.consignerName = consignerName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }


    public String getDriverHeadSculpture() {
        return driverHeadSculpture;
    }

    public void setDriverHeadSculpture(String driverHeadSculpture) {
        this.driverHeadSculpture = driverHeadSculpture;
    }

    public String getOwnerHeadSculpture() {
        return ownerHeadSculpture;
    }

    public void setOwnerHeadSculpture(String ownerHeadSculpture) {
        this.ownerHeadSculpture = ownerHeadSculpture;
    }
}
