// Stands in for the backend's order endpoints (baseorder ...); orders are rows of table "orders" shaped as Model/BaseOrder.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static backend.Server.ok;
import static backend.Server.reply;

public class OrderApi {
    static void register(Server s) {
        // ---- the driver's side (the other app): take a goods post, load, unload ----
        s.on("driver/take", r -> {
            JsonObject g = Store.find("goods", "goodsGrowthId", r.p("goodsId", ""));
            JsonObject d = Store.find("drivers", "userLoginId", r.p("driverId", ""));
            JsonObject c = Store.find("cars", "driverId", r.p("driverId", ""));
            if (g == null) return reply("300", "货源不存在", null);
            if (d == null || c == null) return reply("300", "司机或车辆不存在", null);
            if (!"0".equals(str(g, "goodsTypes", "0")) || num(g, "goodsState") == 2) return reply("300", "该货源已无货", null);
            JsonObject u = Store.user(str(g, "creatUserId"));
            JsonObject o = new JsonObject();
            String id = Store.nextId();
            o.addProperty("orderbillgrowthid", id);
            o.addProperty("orderbillid", id);
            o.addProperty("goodsid", str(g, "goodsGrowthId"));
            o.addProperty("ownerid", str(g, "creatUserId"));
            o.addProperty("ownername", u == null ? "" : str(u, "realName", ""));
            o.addProperty("creatuserid", str(d, "userLoginId"));
            o.addProperty("drivername", str(d, "realName"));
            o.addProperty("drivertel", str(d, "accountPhone"));
            o.addProperty("driverHeadSculpture", str(d, "headSculpture", ""));
            o.addProperty("evaluateRate", str(d, "evaluateRate", "5"));
            o.addProperty("carid", str(c, "carId"));
            o.addProperty("licenceplate", str(c, "licencePlate"));
            o.addProperty("carbrand", str(c, "carBrand"));
            o.addProperty("carload", str(c, "carLoad"));
            o.addProperty("carlong", str(c, "carLong"));
            o.addProperty("carmodels", str(c, "carModels"));
            o.addProperty("vehicletype", str(c, "vehicleType"));
            o.addProperty("goodsname", str(g, "goodsName", ""));
            o.addProperty("consignerName", str(g, "consignerName", ""));
            o.addProperty("consigneeName", str(g, "consigneeName", ""));
            o.addProperty("goodsaddress", str(g, "goodsAddress", ""));
            o.addProperty("unloadsite", str(g, "unloadSite", ""));
            o.addProperty("altogethercount", str(g, "goodsTotalCount", "0"));
            o.addProperty("currentFreight", str(g, "currentFreight", str(g, "freight", "0")));
            o.addProperty("goodsprice", str(g, "goodsPrice", "0"));
            o.addProperty("messagecharge", str(g, "informationFees", "0"));
            o.addProperty("pathloss", str(g, "consume", "0"));
            o.addProperty("consumetype", str(g, "consumeType", "0"));
            o.addProperty("isPreSettled", str(g, "isPreSettled", "n"));
            o.addProperty("adequate", u != null && dec(str(u, "cashAmount")).compareTo(dec(str(o, "currentFreight"))) >= 0 ? "1" : "0");
            o.addProperty("abolishstatus", "0");
            o.addProperty("preSettlement", 0);
            o.addProperty("frozenFreightText", str(g, "remarks", ""));
            o.addProperty("orderstate", "2");
            o.addProperty("createtime", System.currentTimeMillis());
            Store.table("orders").add(o);
            return ok(o);
        });
        s.on("driver/load", r -> weigh(r, "2", "3", "shipment"));
        s.on("driver/unload", r -> weigh(r, "3", "4", "disburden"));
        s.on("driver/cancel", r -> {
            JsonObject o = Store.find("orders", "orderbillid", r.p("orderId", ""));
            if (o == null || !"2".equals(str(o, "orderstate"))) return reply("300", "运单不可取消", null);
            // after 20 minutes the owner decides whether the driver pays 10 yuan (basecustaccount/withhold)
            if (System.currentTimeMillis() - num(o, "createtime") > 20 * 60 * 1000L) o.addProperty("abolishstatus", "1");
            else cancel(o);
            o.addProperty("abolishtime", System.currentTimeMillis());
            return ok(o);
        });

        // ---- the owner's side ----
        s.on("baseorder/querysourcelist", r -> {
            List<JsonObject> found = mine(r, r.p("state", ""), null);
            return reply("200", String.valueOf(found.size()), page(found, r));
        });
        s.on("baseorder/querySettlementList", r -> ok(mine(r, r.p("type", ""), r.p("licencePlate", "").trim())));
        s.on("baseorder/orderRemind", r -> {
            JsonObject o = order(r);
            if (o == null) return reply("300", "运单不存在", null);
            if (!"2".equals(str(o, "orderstate"))) return reply("300", "8".equals(str(o, "orderstate")) ? "该订单已取消" : "司机已装货", null);
            o.addProperty("remindcount", num(o, "remindcount") + 1);
            o.addProperty("remindtime", System.currentTimeMillis());
            return reply("200", "已提醒司机装货", null);
        });
        s.on("baseorder/ownerCancel", r -> {
            JsonObject o = order(r);
            if (o == null) return reply("300", "运单不存在", null);
            if (!"2".equals(str(o, "orderstate"))) return reply("300", "司机已装货，无法取消订单", null);
            cancel(o);
            return reply("200", "订单已取消", null);
        });
        s.on("basepound/findpound", r -> {
            JsonObject o = order(r);
            if (o == null || !o.has("shipmentNet")) return reply("300", "暂无磅单", null);
            JsonObject d = new JsonObject();
            d.addProperty("shipmentImg", str(o, "shipmentImg", ""));
            d.addProperty("rougHeight", str(o, "shipmentRough"));
            d.addProperty("tareHeight", str(o, "shipmentTare"));
            d.addProperty("originalSuttle", str(o, "shipmentNet"));
            d.addProperty("freight", str(o, "currentFreight"));
            d.addProperty("createTime", num(o, "shipmenttime"));
            return ok(d);
        });
        s.on("baseorder/isPreSettled", r -> {
            JsonObject o = order(r);
            if (o == null || !"3".equals(str(o, "orderstate"))) return reply("300", "该运单不在待卸货状态", null);
            if (!"y".equals(str(o, "isPreSettled"))) return reply("300", "该运单不支持预付", null);
            if (dbl(o, "preSettlement") > 0) return reply("300", "该运单已预付", null);
            return reply("200", "可以预付", null);
        });
        s.on("baseorder/preSettlement", r -> {
            JsonObject o = order(r);
            if (o == null || !"3".equals(str(o, "orderstate")) || !"y".equals(str(o, "isPreSettled")) || dbl(o, "preSettlement") > 0)
                return reply("300", "该运单不能预付", null);
            BigDecimal estimate = dec(str(o, "currentFreight")).multiply(dec(str(o, "shipmentNet")));
            int pct = Integer.parseInt(r.p("percentage", "0"));
            BigDecimal amount = pct > 0 ? estimate.multiply(BigDecimal.valueOf(pct)).divide(BigDecimal.valueOf(100))
                    : dec(r.p("preSettlementNum", "0"));
            amount = amount.setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() <= 0) return reply("300", "请输入正确的预付金额", null);
            if (amount.compareTo(estimate) > 0) return reply("300", "预付金额不能超过预估运费", null);
            JsonObject owner = Store.user(str(o, "ownerid"));
            if (owner == null || dec(str(owner, "cashAmount")).compareTo(amount) < 0) return reply("300", "运费不足，请转入运费", null);
            pay(owner, Store.find("drivers", "userLoginId", str(o, "creatuserid")), amount);
            o.addProperty("preSettlement", amount);
            return reply("200", "预付成功，已预付" + amount + "元", null);
        });
        s.on("baseorder/orderdetails", r -> {
            JsonObject o = Store.find("orders", "orderbillid", r.p("orderID", ""));
            if (o == null) return reply("300", "运单不存在", null);
            JsonObject d = details(o, str(o, "currentFreight"));
            boolean odd = "4".equals(str(o, "orderstate"))
                    && (dbl(o, "disburdenNet") > dbl(o, "shipmentNet") || Float.parseFloat(d.get("yunfei").getAsString()) <= 0);
            return reply(odd ? "600" : "200", odd ? "运单异常" : "成功", d);
        });
        s.on("baseorder/update", r -> {
            if (!r.withToken()) return reply("300", "令牌无效，请重试", null);
            JsonObject o = order(r);
            if (o == null || !"4".equals(str(o, "orderstate"))) return reply("300", "该运单不在待结算状态", null);
            String price = r.p("finalPrice", str(o, "currentFreight"));
            BigDecimal due = dec(details(o, price).get("yunfei").getAsString());
            if (due.signum() <= 0) return reply("300", "运单异常，请申诉", null);
            JsonObject owner = Store.user(str(o, "ownerid"));
            if (owner == null || dec(str(owner, "cashAmount")).compareTo(due) < 0) return reply("202", "运费不足", null);
            BigDecimal fee = dec(details(o, price).get("alatformcost").getAsString());
            pay(owner, null, due);
            pay(null, Store.find("drivers", "userLoginId", str(o, "creatuserid")), due.subtract(fee));
            o.addProperty("currentFreight", price);
            o.addProperty("freight", due);
            o.addProperty("orderstate", "5");
            o.addProperty("paymenttime", System.currentTimeMillis());
            return reply("200", "结算成功", null);
        });
        s.on("baseorder/editReject", r -> {
            JsonObject o = order(r);
            if (o == null || !"4".equals(str(o, "orderstate"))) return reply("300", "该运单不在待结算状态", null);
            if (r.p("remark", "").trim().isEmpty()) return reply("300", "请输入驳回理由", null);
            o.addProperty("rejectReason", r.p("remark").trim());
            o.addProperty("orderstate", "9");
            return reply("200", "已驳回", null);
        });
        s.on("baseorder/updateStatus", r -> {
            JsonObject o = order(r);
            if (o == null || !"4".equals(str(o, "orderstate")) || !"7".equals(r.p("orderStatus"))) return reply("300", "申诉失败", null);
            o.addProperty("orderstate", "7");
            return reply("200", "已提交申诉", null);
        });
        s.on("baseevaluate/createdriver", r -> {
            JsonObject e;
            try {
                e = JsonParser.parseString(r.p("jsonStr", "")).getAsJsonObject();
            } catch (RuntimeException x) {
                return reply("300", "评价信息有误", null);
            }
            JsonObject o = Store.find("orders", "orderbillid", str(e, "orderId", ""));
            if (o == null || !"5".equals(str(o, "orderstate")) || !str(o, "ownerid").equals(r.uid())) return reply("300", "该运单不能评价", null);
            e.addProperty("driverId", str(o, "creatuserid"));
            e.addProperty("createTime", System.currentTimeMillis());
            Store.table("evaluations").add(e);
            o.addProperty("evaluationstype", str(e, "evaluateType", "1"));
            o.addProperty("orderstate", "6");
            double sum = 0;
            int n = 0;
            synchronized (Store.table("evaluations")) {
                for (JsonObject x : Store.table("evaluations"))
                    if (str(o, "creatuserid").equals(str(x, "driverId"))) {
                        sum += (dbl(x, "attitudeService") + dbl(x, "timely") + dbl(x, "rates")) / 3;
                        n++;
                    }
            }
            JsonObject d = Store.find("drivers", "userLoginId", str(o, "creatuserid"));
            if (d != null) d.addProperty("evaluateRate", round(sum / n, 1));
            return reply("200", "评价成功", null);
        });
        s.on("basecustaccount/withhold", r -> {
            JsonObject o = order(r);
            if (o == null || !"1".equals(str(o, "abolishstatus"))) return reply("300", "该运单无需处理", null);
            boolean deduct = "1".equals(r.p("type"));
            if (deduct) {
                JsonObject owner = Store.user(str(o, "ownerid"));
                JsonObject d = Store.find("drivers", "userLoginId", str(o, "creatuserid"));
                pay(null, owner, PENALTY);
                pay(d, null, PENALTY);
            }
            o.addProperty("abolishstatus", r.p("abolishStatus", "2"));
            cancel(o);
            return reply("200", deduct ? "已扣除司机10元补偿给您" : "已同意司机免责", null);
        });
        s.on("baseorder/findHZHistoryOrderBills", r -> {
            List<JsonObject> done = new ArrayList<>();
            synchronized (Store.table("orders")) {
                for (JsonObject o : Store.table("orders"))
                    if (String.valueOf(r.uid()).equals(str(o, "ownerid")) && completed(o)) done.add(o);
            }
            done.sort((a, b) -> Long.compare(num(b, "createtime"), num(a, "createtime")));
            return reply("200", String.valueOf(done.size()), page(done, r));
        });
    }

    /** What a driver pays the owner for cancelling late, when the owner does not agree. */
    static final BigDecimal PENALTY = BigDecimal.TEN;
    /** The platform's service fee, a flat sum in yuan per vehicle (order); the owner pays it on top of the freight. */
    static final double FEE_PER_CAR = 16.05;

    /** The owner's (the caller's) orders in a state, newest first; with plate, only those whose plate holds it. */
    static List<JsonObject> mine(Req r, String state, String plate) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (Store.table("orders")) {
            for (JsonObject o : Store.table("orders"))
                if (String.valueOf(r.uid()).equals(str(o, "ownerid")) && state.equals(str(o, "orderstate"))
                        && (plate == null || str(o, "licenceplate", "").toUpperCase().contains(plate.toUpperCase()))) found.add(o);
        }
        found.sort((a, b) -> Long.compare(num(b, "createtime"), num(a, "createtime")));
        return found;
    }

    /** The order named by param orderId, if the caller (when known) is its owner. */
    static JsonObject order(Req r) {
        JsonObject o = Store.find("orders", "orderbillid", r.p("orderId", ""));
        return o == null || (r.uid() != null && !r.uid().equals(str(o, "ownerid"))) ? null : o;
    }

    static void cancel(JsonObject o) {
        o.addProperty("orderstate", "8");
        o.addProperty("canceltime", System.currentTimeMillis());
    }

    /** Moves amount yuan from one wallet's cash to another's (either may be absent). */
    static void pay(JsonObject from, JsonObject to, BigDecimal amount) {
        for (String k : new String[]{"cashAmount", "amount"}) {
            if (from != null) from.addProperty(k, dec(str(from, k)).subtract(amount));
            if (to != null) to.addProperty(k, dec(str(to, k)).add(amount));
        }
    }

    /**
     * The settlement of an order at a unit price, as BalanceActivity shows it and recomputes it (float arithmetic on
     * the shown texts): freight = price x net received; loss beyond the allowance (Consume in 厘 = 1/100 or ‰ of the
     * loaded net) is charged at the goods' price; koukuan = that charge + the prepayment;
     * yunfei = freight - koukuan - information fee + platform fee.
     */
    static JsonObject details(JsonObject o, String price) {
        DecimalFormat df = new DecimalFormat("0.00"), df1 = new DecimalFormat("0.000");
        JsonObject owner = Store.user(str(o, "ownerid"));
        JsonObject driver = Store.find("drivers", "userLoginId", str(o, "creatuserid"));
        BigDecimal sent = dec(str(o, "shipmentNet")), got = dec(str(o, "disburdenNet"));
        BigDecimal deficit = sent.subtract(got);
        BigDecimal allowed = sent.multiply(dec(str(o, "pathloss"))).divide(BigDecimal.valueOf("0".equals(str(o, "consumetype")) ? 100 : 1000));
        BigDecimal over = deficit.subtract(allowed).max(BigDecimal.ZERO);
        BigDecimal wastage = over.multiply(dec(str(o, "goodsprice"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal pre = dec(str(o, "preSettlement")).setScale(2, RoundingMode.HALF_UP);
        String unit = df.format(Float.parseFloat(price));
        String chun = df.format(Float.parseFloat(unit) * Float.parseFloat(df1.format(got)));
        String koukuan = df.format(wastage.add(pre));
        String info = df.format(Float.parseFloat(str(o, "messagecharge", "0")));
        String fee = df.format(FEE_PER_CAR);
        JsonObject d = new JsonObject();
        d.addProperty("OrderId", str(o, "orderbillid"));
        d.addProperty("DriverName", str(o, "drivername"));
        d.addProperty("DriverTel", str(o, "drivertel"));
        d.addProperty("EvaluateRate", driver == null ? str(o, "evaluateRate") : str(driver, "evaluateRate"));
        d.addProperty("OwnerName", owner == null ? "" : str(owner, "realName", str(owner, "accountPhone")));
        d.addProperty("RoleGrowthId", owner == null ? "0" : str(owner, "roleGrowthId", "0"));
        d.addProperty("LicencePlate", str(o, "licenceplate"));
        d.addProperty("OrderName", str(o, "goodsname"));
        d.addProperty("GoodsTotalCount", str(o, "altogethercount"));
        d.addProperty("VehicleType", str(o, "vehicletype"));
        d.addProperty("ConsignerName", str(o, "consignerName"));
        d.addProperty("ConsigneeName", str(o, "consigneeName"));
        d.addProperty("CurrentFreight", unit);
        d.addProperty("OriginalSuttle", df1.format(sent));
        d.addProperty("NetReceipts", df1.format(got));
        d.addProperty("chun", chun);
        d.addProperty("consumeType", str(o, "consumetype", "0"));
        d.addProperty("Consume", str(o, "pathloss", "0"));
        d.addProperty("Deficit", df1.format(deficit));
        d.addProperty("GoodsPrice", str(o, "goodsprice", "0"));
        d.addProperty("wastage", df.format(wastage));
        d.addProperty("preSettlement", df.format(pre));
        d.addProperty("koukuan", koukuan);
        d.addProperty("InformationFees", info);
        d.addProperty("alatformcost", fee);
        d.addProperty("yunfeis", df.format(Float.parseFloat(chun) - wastage.floatValue() - Float.parseFloat(info) + Float.parseFloat(fee)));
        d.addProperty("yunfei", df.format(Float.parseFloat(chun) - Float.parseFloat(koukuan) - Float.parseFloat(info) + Float.parseFloat(fee)));
        d.addProperty("ordercreatetime", num(o, "createtime"));
        d.addProperty("ShipmentTime", num(o, "shipmenttime"));
        d.addProperty("DisburdenTime", num(o, "disburdentime"));
        d.addProperty("ShipmentImg", str(o, "shipmentImg", ""));
        d.addProperty("DisburdenImg", str(o, "disburdenImg", ""));
        return d;
    }

    static BigDecimal dec(String v) {
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /** The driver weighs the truck at loading ("shipment") or unloading ("disburden"): gross and tare in tonnes, net = gross - tare. */
    static JsonObject weigh(Req r, String from, String to, String at) {
        JsonObject o = Store.find("orders", "orderbillid", r.p("orderId", ""));
        if (o == null) return reply("300", "运单不存在", null);
        if (!from.equals(str(o, "orderstate"))) return reply("300", "运单状态不符", null);
        double gross, tare;
        try {
            gross = Double.parseDouble(r.p("rougheight", ""));
            tare = Double.parseDouble(r.p("tareheight", ""));
        } catch (NumberFormatException e) {
            return reply("300", "请填写毛重和皮重", null);
        }
        if (tare <= 0 || gross <= tare) return reply("300", "毛重须大于皮重", null);
        o.addProperty(at + "Rough", gross);
        o.addProperty(at + "Tare", tare);
        o.addProperty(at + "Net", round(gross - tare, 3));
        o.addProperty(at + "Img", r.p("img", ""));
        o.addProperty(at + "time", System.currentTimeMillis());
        if (at.equals("shipment")) o.addProperty("originalsuttletotal", round(gross - tare, 3));
        else o.addProperty("actualsuttletotal", round(gross - tare, 3));
        o.addProperty("orderstate", to);
        return ok(o);
    }

    static double round(double v, int places) {
        return new java.math.BigDecimal(v).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Completed: settled (5, to rate) or rated (6). */
    static boolean completed(JsonObject o) {
        long st = num(o, "orderstate");
        return st == 5 || st == 6;
    }

    static List<JsonObject> page(List<JsonObject> all, Req r) {
        int from = Math.min(all.size(), (r.page() - 1) * r.perPage());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.perPage())));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static String str(JsonObject o, String k, String dflt) {
        String v = str(o, k);
        return v == null || v.isEmpty() ? dflt : v;
    }

    static double dbl(JsonObject o, String k) {
        String v = str(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? new BigDecimal(o.get(k).getAsString()).longValue() : 0;
    }
}
