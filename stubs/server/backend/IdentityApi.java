// Stands in for the backend's identity endpoints (basecommodity, registerOwner, the Webank ticket and getfaceid).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Server.ok;
import static backend.Server.reply;

public class IdentityApi {
    static final String PERSONAL = "singleOwners", COMPANY = "enterpriseOwners";
    /** Webank access tokens handed out: token → user id. */
    static final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    static void register(Server s) {
        s.on("basecommodity/isauthentication", r -> {
            String role = r.p("strRole", "");
            if (role.isEmpty()) return reply(code(r.uid()), message(code(r.uid())), null);
            JsonObject rec = Store.find(role.equals("2") ? COMPANY : PERSONAL, "userLoginId", r.uid());
            return rec == null ? reply("300", "未认证", null) : ok(rec);
        });
        s.on("basecommodity/createbasesingleownerandcardvo", r -> create(r, PERSONAL, "singleOwnerId"));
        s.on("basecommodity/createbaseenterpriseandcardvo", r -> create(r, COMPANY, "enterpriseOwnerId"));
        s.on("basecommodity/updatesingleowner", r -> update(r, PERSONAL, "singleOwnerId"));
        s.on("basecommodity/updateenterpriseowner", r -> update(r, COMPANY, "enterpriseOwnerId"));
        // the platform reviewer's side (the other party): approve ("1") or reject the user's submissions in review
        s.on("platform/review", r -> {
            boolean pass = "1".equals(r.p("pass")), found = false;
            for (String t : new String[]{PERSONAL, COMPANY}) {
                JsonObject rec = Store.find(t, "userLoginId", r.uid());
                if (rec == null || rec.get("isAuthentication").getAsInt() != 0) continue;
                found = true;
                rec.addProperty("isAuthentication", pass ? 1 : 2);
                rec.addProperty("reason", pass ? "" : r.p("reason", "资料不符"));
                JsonObject u = Store.user(r.uid());
                if (pass && u != null) {
                    u.addProperty("realName", rec.get(t.equals(PERSONAL) ? "singleOwnerName" : "enterpriseOwnerName").getAsString());
                    if (rec.has("peopleCard")) u.add("peopleCard", rec.get("peopleCard"));
                }
            }
            return found ? ok(code(r.uid())) : reply("300", "没有待审核的认证", null);
        });
        s.on("baseorder/getHZTicket", r -> {
            if (Store.user(r.uid()) == null) return reply("300", "用户不存在", null);
            String token = Server.randomHex(16);
            accessTokens.put(token, r.uid());
            JsonObject d = new JsonObject();
            d.addProperty("access_token", token);
            return ok(d);
        });
        s.on("/api/oauth2/api_ticket", r -> {
            JsonObject o = new JsonObject();
            if (!accessTokens.containsKey(r.p("access_token", ""))) {
                o.addProperty("code", "400101");
                o.addProperty("msg", "access_token无效");
                return o;
            }
            JsonObject t = new JsonObject();
            t.addProperty("value", Server.randomHex(20));
            t.addProperty("expire_in", 120);
            JsonArray a = new JsonArray();
            a.add(t);
            o.addProperty("code", "0");
            o.addProperty("msg", "请求成功");
            o.add("tickets", a);
            return o;
        });
        s.on("/api/server/getfaceid", r -> {
            JsonObject in = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject(), o = new JsonObject();
            // The sign field is only checked for being present and non-empty here, and no
            // signature is recomputed; the public Webank service rejects a getfaceid request whose
            // sign does not match the signature of its parameters.
            for (String k : new String[]{"orderNo", "webankAppId", "userId", "sign", "name", "idNo"})
                if (!in.has(k) || in.get(k).getAsString().isEmpty()) {
                    o.addProperty("code", "66660001");
                    o.addProperty("msg", "参数" + k + "为空");
                    return o;
                }
            String faceId = Server.randomHex(16);
            in.addProperty("faceId", faceId);
            Store.table("faceIds").add(in);
            JsonObject res = new JsonObject();
            res.addProperty("faceId", faceId);
            res.add("orderNo", in.get("orderNo"));
            o.addProperty("code", "0");
            o.addProperty("msg", "请求成功");
            o.add("result", res);
            return o;
        });
        s.on("/manager/owner/registerOwner", r -> {
            if (Store.user(r.p("userId")) == null) return reply("300", "用户不存在", null);
            JsonObject o = Store.find("registeredOwners", "userId", r.p("userId"));
            if (o == null) Store.table("registeredOwners").add(o = new JsonObject());
            for (String k : new String[]{"userId", "userName", "ownerName"}) o.addProperty(k, r.p(k));
            return ok(null);
        });
    }

    /** The check's code: 301/302 verified, 303/304 in review, 305/306 rejected (personal/company), 300 none submitted. */
    public static String code(String userId) {
        int p = state(PERSONAL, userId), c = state(COMPANY, userId);
        for (int[] st : new int[][]{{1, 301}, {0, 303}, {2, 305}}) {
            if (p == st[0]) return String.valueOf(st[1]);
            if (c == st[0]) return String.valueOf(st[1] + 1);
        }
        return "300";
    }

    private static int state(String table, String userId) {
        JsonObject rec = Store.find(table, "userLoginId", userId);
        return rec == null ? -1 : rec.get("isAuthentication").getAsInt();
    }

    private static String message(String code) {
        switch (code) {
            case "301": case "302": return "已认证";
            case "303": case "304": return "认证审核中";
            case "305": case "306": return "认证未通过";
            default: return "未认证";
        }
    }

    private static Object create(Req r, String table, String idKey) {
        if (Store.user(r.uid()) == null || r.p("jsonStr") == null) return reply("300", "参数错误", null);
        if (Store.find(table, "userLoginId", r.uid()) != null) return reply("300", "已提交过认证资料", null);
        JsonObject rec = JsonParser.parseString(r.p("jsonStr")).getAsJsonObject();
        rec.addProperty(idKey, Store.nextId());
        rec.addProperty("userLoginId", r.uid());
        rec.addProperty("isAuthentication", 0);
        rec.addProperty("createTime", System.currentTimeMillis());
        Store.table(table).add(rec);
        return reply("200", "提交成功，等待审核", null);
    }

    private static Object update(Req r, String table, String idKey) {
        JsonObject in = r.p("jsonStr") == null ? new JsonObject() : JsonParser.parseString(r.p("jsonStr")).getAsJsonObject();
        JsonObject rec = in.has(idKey) ? Store.find(table, idKey, in.get(idKey).getAsString()) : null;
        if (rec == null || !in.has("userLoginId") || !rec.get("userLoginId").equals(in.get("userLoginId")))
            return reply("300", "认证资料不存在", null);
        if (rec.get("isAuthentication").getAsInt() != 2) return reply("300", "当前状态不可修改", null);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) rec.add(e.getKey(), e.getValue());
        rec.addProperty("isAuthentication", 0);
        rec.addProperty("reason", "");
        return reply("200", "提交成功，等待审核", null);
    }
}
