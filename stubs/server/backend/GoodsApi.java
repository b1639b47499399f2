// Stands in for the backend's goods endpoints (basegoods, basenear); posts are rows of table "goods" shaped as Model/Goods.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Server.ok;
import static backend.Server.reply;

public class GoodsApi {
    static void register(Server s) {
        s.on("basegoods/create", r -> {
            JsonObject u = Store.user(r.uid());
            if (u == null) return reply("300", "用户不存在", null);
            JsonObject g;
            try {
                g = JsonParser.parseString(r.p("jsonStr", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return reply("300", "货源信息有误", null);
            }
            for (String k : new String[]{"goodsName", "consignerId", "consigneeId", "goodsAddress", "unloadSite", "currentFreight", "goodsPrice"})
                if (OrderApi.str(g, k) == null || OrderApi.str(g, k).isEmpty()) return reply("300", "货源信息不完整", null);
            String id = Store.nextId();
            long now = System.currentTimeMillis();
            g.addProperty("goodsGrowthId", id);
            g.addProperty("goodsId", id);
            g.addProperty("creatUserId", u.get("userLoginId").getAsString());
            g.addProperty("goodsTypes", "0");
            g.addProperty("goodsState", 1);
            g.addProperty("createTime", now);
            g.addProperty("modifyTime", now);
            g.addProperty("consignerName", regionName(OrderApi.str(g, "consignerId")));
            g.addProperty("consigneeName", regionName(OrderApi.str(g, "consigneeId")));
            if (g.has("shopName")) g.add("shopname", g.remove("shopName"));
            Store.table("goods").add(g);
            return reply("200", "发布成功", view(g));
        });
        s.on("basegoods/querylist", r -> {
            List<JsonObject> found = new ArrayList<>();
            String owner = r.uid(), types = r.p("goodsTypes"), shop = r.p("shopIdy");
            synchronized (Store.table("goods")) {
                for (JsonObject g : Store.table("goods")) {
                    if (r.p("userLoginId") != null && !String.valueOf(owner).equals(OrderApi.str(g, "creatUserId"))) continue;
                    if (types != null && !types.equals(OrderApi.str(g, "goodsTypes"))) continue;
                    if (shop != null && "3".equals(shop) != onSale(g)) continue;
                    found.add(g);
                }
            }
            Collections.reverse(found);
            JsonArray a = new JsonArray();
            for (JsonObject g : OrderApi.page(found, r)) a.add(view(g));
            return ok(a);
        });
        s.on("basegoods/showgoods", r -> {
            JsonObject g = Store.find("goods", "goodsGrowthId", r.p("id", ""));
            return g == null ? reply("300", "货源不存在", null) : ok(view(g));
        });
        s.on("basegoods/update", r -> {
            JsonObject g = Store.find("goods", "goodsGrowthId", r.p("goodsId", ""));
            String st = r.p("status", "");
            if (g == null) return reply("300", "货源不存在", null);
            if (!st.equals("1") && !st.equals("2")) return reply("300", "状态有误", null);
            g.addProperty("goodsState", Integer.parseInt(st));
            g.addProperty("modifyTime", System.currentTimeMillis());
            return reply("200", st.equals("1") ? "已上架" : "已下架", null);
        });
        s.on("basegoods/updatetypes", r -> {
            JsonObject g = Store.find("goods", "goodsGrowthId", r.p("goodsId", ""));
            String t = r.p("goodsTypes", "");
            if (g == null) return reply("300", "货源不存在", null);
            if (!t.equals("0") && !t.equals("1")) return reply("300", "状态有误", null);
            g.addProperty("goodsTypes", t);
            g.addProperty("modifyTime", System.currentTimeMillis());
            return reply("200", "修改成功", null);
        });
        s.on("basenear/querylist", r -> {
            String type;
            try {
                type = OrderApi.str(JsonParser.parseString(r.p("jsonStr", "{}")).getAsJsonObject(), "shopType");
            } catch (RuntimeException e) {
                type = null;
            }
            List<JsonObject> found = new ArrayList<>();
            synchronized (Store.table("shops")) {
                for (JsonObject n : Store.table("shops"))
                    if (type == null || type.equals(OrderApi.str(n, "shopType"))) found.add(n);
            }
            return ok(Server.GSON.toJsonTree(OrderApi.page(found, r)));
        });
        s.on("baseorder/adequate", r -> {
            JsonObject u = Store.user(r.uid());
            if (u == null) return reply("300", "用户不存在", null);
            return OrderApi.num(u, "amount") >= DEPOSIT
                    ? reply("200", "余额充足", null) : reply("300", "余额不足", null);
        });
    }

    /** The wallet a sender must hold (the client freezes this much when it is short). */
    static final long DEPOSIT = 1000;

    static boolean onSale(JsonObject g) {
        return OrderApi.num(g, "goodsState") == 1;
    }

    /** A post as the lists and the details read it: the row, its owner's name and rank, its order counts. */
    static JsonObject view(JsonObject g) {
        JsonObject v = g.deepCopy();
        JsonObject u = Store.user(OrderApi.str(g, "creatUserId"));
        if (u != null)
            for (String k : new String[]{"realName", "accountPhone", "headSculpture", "roleGrowthId", "evaluateRate"})
                if (u.has(k)) v.add(k, u.get(k));
        if (!v.has("realName")) v.addProperty("realName", "");
        int all = 0;
        int[] n = new int[10];
        synchronized (Store.table("orders")) {
            for (JsonObject o : Store.table("orders")) {
                if (!String.valueOf(OrderApi.str(o, "goodsid")).equals(OrderApi.str(g, "goodsGrowthId"))) continue;
                all++;
                int st = (int) OrderApi.num(o, "orderstate");
                if (st >= 0 && st < n.length) n[st]++;
            }
        }
        v.addProperty("allOrder", String.valueOf(all));
        for (int i = 2; i <= 9; i++) v.addProperty("order" + i, String.valueOf(n[i]));
        v.addProperty("daizhuang", n[2]);
        v.addProperty("daixie", n[3]);
        BigDecimal freight = OrderApi.dec(OrderApi.str(g, "currentFreight"));
        BigDecimal wallet = u == null ? BigDecimal.ZERO : OrderApi.dec(OrderApi.str(u, "amount"));
        v.addProperty("adequate", wallet.compareTo(freight) >= 0 ? "1" : "0");
        return v;
    }

    /** "省-市-区" of a region code, as the region picker shows it. */
    static String regionName(String code) {
        String name = "";
        for (JsonObject c = Store.find("regions", "code", code); c != null; c = Store.find("regions", "code", c.get("parent").getAsString()))
            name = c.get("name").getAsString() + (name.isEmpty() ? "" : "-" + name);
        return name;
    }
}
