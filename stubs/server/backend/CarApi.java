// Stands in for the backend's car and driver endpoints (basecar, basedriver, baseaccountjoin, the direction API).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.OrderApi.dec;
import static backend.OrderApi.num;
import static backend.OrderApi.str;
import static backend.Server.ok;
import static backend.Server.reply;

public class CarApi {
    static final String NO_GOODS = "您暂时还没有发货或货源状态为无货！";

    static void register(Server s) {
        s.on("basecar/findcars", r -> {
            JsonArray a = new JsonArray();
            synchronized (Store.table("cars")) {
                for (JsonObject c : Store.table("cars"))
                    if (matches(c, r.p("carModels"), r.p("origin"), r.p("destination"))) a.add(car(c));
            }
            return stock(r.uid()).isEmpty() ? reply("300", NO_GOODS, a) : ok(a);
        });
        s.on("basecar/byMap", r -> {
            // the nearby drivers' cars under the screen's filters; it sends them all, "" / "不限" and "100000" meaning none
            String model = r.p("carModels", "不限"), origin = r.p("origin", "100000"), destination = r.p("destination", "100000");
            List<String> ids = Arrays.asList(r.p("userIds", "").split(","));
            JsonArray a = new JsonArray();
            synchronized (Store.table("cars")) {
                for (JsonObject c : Store.table("cars"))
                    if (ids.contains(str(c, "driverId")) && matches(c, model.equals("不限") ? null : model,
                            origin.equals("100000") ? null : origin, destination.equals("100000") ? null : destination)) a.add(car(c));
            }
            return ok(a);
        });
        s.on("basecar/remindcar", r -> {
            List<JsonObject> goods = stock(r.uid());
            if (goods.isEmpty()) return reply("300", NO_GOODS, null);
            int n = 0;
            for (String d : r.p("driverIds", "").split(",")) {
                if (Store.find("drivers", "userLoginId", d) == null) continue;
                n++;
                for (JsonObject g : goods) {
                    JsonObject p = new JsonObject();
                    p.addProperty("driverId", d);
                    p.addProperty("goodsId", str(g, "goodsGrowthId"));
                    p.addProperty("ownerId", r.uid());
                    p.addProperty("createTime", System.currentTimeMillis());
                    Store.table("reminds").add(p);
                }
            }
            return n == 0 ? reply("300", "没有可推送的司机", null) : reply("200", "已推送给" + n + "位司机", null);
        });
        s.on("basedriver/finddriver", r -> {
            JsonObject d = Store.find("drivers", "userLoginId", r.p("userId", ""));
            if (d == null) return reply("300", "司机不存在", null);
            JsonObject c = Store.find("cars", "driverId", str(d, "userLoginId"));
            JsonObject m = new JsonObject();
            m.addProperty("driverName", str(d, "realName"));
            m.addProperty("carModels", c == null ? "" : str(c, "carModels"));
            m.addProperty("licencePlate", c == null ? "" : str(c, "licencePlate"));
            m.addProperty("IDCardNo", str(d, "peopleCard"));
            m.addProperty("energyType", c == null ? 0 : num(c, "energyType"));
            if (!str(d, "headSculpture", "").isEmpty()) m.addProperty("HeadSculpture", str(d, "headSculpture"));
            m.addProperty("AccountPhone", str(d, "accountPhone"));
            JsonArray routes = new JsonArray();
            synchronized (Store.table("routes")) {
                for (JsonObject rt : Store.table("routes")) if (str(d, "userLoginId").equals(str(rt, "driverId"))) routes.add(rt);
            }
            JsonObject data = new JsonObject();
            data.add("map", m);
            data.add("baseRunRouteDos", routes);
            return ok(data);
        });
        s.on("basecar/managecars", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : orders(r.p("goodsId", ""), false)) {
                JsonObject c = new JsonObject();
                c.addProperty("driverId", str(o, "creatuserid"));
                c.addProperty("realName", str(o, "drivername"));
                c.addProperty("accountPhone", str(o, "drivertel"));
                c.addProperty("headSculpture", str(o, "driverHeadSculpture", ""));
                c.addProperty("carId", str(o, "carid"));
                c.addProperty("licencePlate", str(o, "licenceplate"));
                c.addProperty("carBrand", str(o, "carbrand"));
                c.addProperty("carModels", str(o, "carmodels"));
                c.addProperty("carLong", str(o, "carlong"));
                c.addProperty("carLoad", str(o, "carload"));
                c.addProperty("orderState", num(o, "orderstate"));
                c.addProperty("createTime", num(o, "createtime"));
                a.add(c);
            }
            return ok(a);
        });
        s.on("baseaccountjoin/huozhuquerylist", r -> {
            List<JsonObject> mine = new ArrayList<>();
            synchronized (Store.table("goods")) {
                for (JsonObject g : Store.table("goods")) if (String.valueOf(r.uid()).equals(str(g, "creatUserId"))) mine.add(g);
            }
            mine.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
            JsonArray a = new JsonArray();
            for (JsonObject g : OrderApi.page(mine, r)) a.add(statement(g));
            return ok(a);
        });
        s.on("baseaccountjoin/findbaseaccountjoinbyid", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : orders(r.p("goodsId", ""), true)) a.add(row(o));
            return ok(a);
        });
        // Unlike a real driving-directions service, which measures the route along roads and
        // returns more for each route, this stub answers with one route carrying only a distance:
        // the straight great-circle line between the two points on a sphere of radius 6371 km,
        // rounded to whole metres. For example, two points 0.1° of longitude apart at latitude
        // 39.9 come out at about 8530 m. An origin or destination that is missing or is not two
        // comma-separated numbers gets status 2.
        s.on("/direction/v2/driving", r -> {
            double[] from = point(r.p("origin")), to = point(r.p("destination"));
            JsonObject o = new JsonObject();
            if (from == null || to == null) {
                o.addProperty("status", 2);
                o.addProperty("message", "参数无效");
                return o;
            }
            JsonObject route = new JsonObject();
            route.addProperty("distance", Math.round(metres(from, to)));
            JsonArray routes = new JsonArray();
            routes.add(route);
            JsonObject result = new JsonObject();
            result.add("routes", routes);
            o.addProperty("status", 0);
            o.addProperty("message", "成功");
            o.add("result", result);
            return o;
        });
    }

    /** The owner's goods still in stock (not marked "no goods", not taken down). */
    static List<JsonObject> stock(String owner) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (Store.table("goods")) {
            for (JsonObject g : Store.table("goods"))
                if (String.valueOf(owner).equals(str(g, "creatUserId")) && "0".equals(str(g, "goodsTypes", "0")) && num(g, "goodsState") != 2)
                    found.add(g);
        }
        return found;
    }

    /** A car of the model (if given) whose driver runs a route from the origin region to the destination region (if given). */
    static boolean matches(JsonObject c, String model, String origin, String destination) {
        if (model != null && !model.equals(str(c, "carModels"))) return false;
        if (origin == null && destination == null) return true;
        synchronized (Store.table("routes")) {
            for (JsonObject rt : Store.table("routes"))
                if (str(c, "driverId").equals(str(rt, "driverId")) && (origin == null || within(str(rt, "origin"), origin))
                        && (destination == null || within(str(rt, "destination"), destination))) return true;
        }
        return false;
    }

    /** True when the region is the place itself or one of the regions holding it. */
    static boolean within(String place, String region) {
        for (String code = place; code != null; ) {
            if (code.equals(region)) return true;
            JsonObject c = Store.find("regions", "code", code);
            code = c == null ? null : str(c, "parent");
        }
        return false;
    }

    static JsonObject car(JsonObject c) {
        JsonObject d = Store.find("drivers", "userLoginId", str(c, "driverId"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"carId", "driverId", "licencePlate", "carBrand", "carLoad", "carLong", "carModels"}) o.addProperty(k, str(c, k));
        o.addProperty("realName", d == null ? "" : str(d, "realName"));
        o.addProperty("accountPhone", d == null ? "" : str(d, "accountPhone"));
        o.addProperty("headSculpture", d == null ? "" : str(d, "headSculpture", ""));
        o.addProperty("IsAuthentication", d == null ? 0 : num(d, "isAuthentication"));
        return o;
    }

    /** The orders on the goods, oldest first; billed: only those weighed at unloading and not rejected or cancelled. */
    static List<JsonObject> orders(String goodsId, boolean billed) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (Store.table("orders")) {
            for (JsonObject o : Store.table("orders")) {
                long st = num(o, "orderstate");
                if (goodsId.equals(str(o, "goodsid")) && (!billed || (o.has("disburdenNet") && st >= 4 && st <= 7))) found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(num(a, "createtime"), num(b, "createtime")));
        return found;
    }

    /** One vehicle's statement row; what the owner pays (freight - deductions - information fee + platform fee) is diiverreceivable - messageCharge + alatformcost. */
    static JsonObject row(JsonObject o) {
        JsonObject d = OrderApi.details(o, str(o, "currentFreight"));
        BigDecimal info = dec(str(d, "InformationFees")), fee = dec(str(d, "alatformcost"));
        JsonObject a = new JsonObject();
        a.addProperty("orderId", str(o, "orderbillid"));
        a.addProperty("goodsId", str(o, "goodsid"));
        a.addProperty("licencePlate", str(o, "licenceplate"));
        a.addProperty("originalSuttle", dec(str(o, "shipmentNet")));
        a.addProperty("netReceipts", dec(str(o, "disburdenNet")));
        a.addProperty("freight", dec(str(d, "CurrentFreight")));
        a.addProperty("messageCharge", info);
        a.addProperty("alatformcost", fee);
        a.addProperty("diiverreceivable", dec(str(d, "yunfei")).add(info).subtract(fee));
        return a;
    }

    /** A goods item with the totals of its vehicles' statements. */
    static JsonObject statement(JsonObject g) {
        BigDecimal sent = BigDecimal.ZERO, got = BigDecimal.ZERO, due = BigDecimal.ZERO;
        for (JsonObject o : orders(str(g, "goodsGrowthId"), true)) {
            JsonObject a = row(o);
            sent = sent.add(a.get("originalSuttle").getAsBigDecimal());
            got = got.add(a.get("netReceipts").getAsBigDecimal());
            due = due.add(a.get("diiverreceivable").getAsBigDecimal());
        }
        JsonObject a = new JsonObject();
        a.addProperty("goodsId", str(g, "goodsGrowthId"));
        a.addProperty("consignerName", str(g, "consignerName", ""));
        a.addProperty("consigneeName", str(g, "consigneeName", ""));
        a.addProperty("goodsName", str(g, "goodsName", ""));
        a.addProperty("goodsTotalCount", dec(str(g, "goodsTotalCount")));
        a.addProperty("vehicleType", str(g, "vehicleType", ""));
        a.addProperty("currentFreight", dec(str(g, "currentFreight")));
        a.addProperty("originalSuttleTotal", sent);
        a.addProperty("actualSuttleTotal", got);
        a.addProperty("deficitTotal", sent.subtract(got));
        a.addProperty("receivableTotal", due);
        return a;
    }

    static double[] point(String latLng) {
        try {
            String[] p = latLng.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
