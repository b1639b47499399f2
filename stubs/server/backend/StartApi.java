// Stands in for the backend's start-path endpoints: edition check, login SMS, login, the region tree.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Server.ok;
import static backend.Server.reply;

public class StartApi {
    static void register(Server s) {
        s.on("baseedition/findeditionnum", r -> {
            JsonObject e = Store.edition(r.p("type", "3"));
            String current = e.get("editionnum").getAsString();
            if (current.equals(r.p("editionnum"))) return reply("200", "已是最新版本", null);
            return reply("300", "发现新版本" + current + "，请前往下载", r.base + Server.BASE + "apk/huozhu.apk");
        });
        s.on("apk/huozhu.apk", r -> {
            r.replyType = "application/vnd.android.package-archive";
            return Server.apk();
        });
        s.on("baseuserlogin/sendloginSMS", r -> {
            if (!isPhone(r.p("tel"))) return reply("300", "手机号格式不正确", null);
            Server.sms(r.p("tel"));
            return reply("200", "验证码已发送", null);
        });
        s.on("baseuserlogin/login", r -> {
            String phone = r.p("phone", ""), code = r.p("code", "");
            if (phone.isEmpty()) return reply("300", "请输入手机号", null);
            if (!isPhone(phone)) return reply("300", "手机号格式不正确", null);
            if (code.isEmpty()) return reply("300", "请输入验证码", null);
            if (!Server.checkSms(phone, code)) return reply("300", "验证码错误", null);
            JsonObject u = Store.userByPhone(phone);
            if (u == null) u = Store.newUser(phone);
            long now = System.currentTimeMillis();
            u.addProperty("logOnCount", u.get("logOnCount").getAsInt() + 1);
            if (u.has("lastVisit")) u.add("previousVisit", u.get("lastVisit"));
            u.addProperty("lastVisit", now);
            if (r.p("deviceToken") != null) u.addProperty("deviceToken", r.p("deviceToken"));
            Server.login(r, u.get("userLoginId").getAsString());
            JsonObject d = new JsonObject();
            for (String k : new String[]{"userLoginId", "accountPhone", "memberLevel", "roleGrowthId", "peopleCard",
                    "realName", "headSculpture", "logOnCount", "firstVisit", "previousVisit", "lastVisit"})
                if (u.has(k)) d.add(k, u.get(k));
            d.addProperty("userOnLine", 1);
            return reply("200", "登录成功", d);
        });
        s.on("basecity/findcitybycode", r -> {
            JsonArray a = new JsonArray();
            synchronized (Store.table("regions")) {
                for (JsonObject c : Store.table("regions"))
                    if (c.get("parent").getAsString().equals(r.p("code", "9999"))) {
                        JsonObject o = new JsonObject();
                        o.add("code", c.get("code"));
                        o.add("name", c.get("name"));
                        a.add(o);
                    }
            }
            return ok(a);
        });
        s.on("baserealtime/findnew", r -> {
            List<JsonObject> t = Store.table("notices");
            if (t.isEmpty()) return reply("300", "暂无公告", null);
            return ok(t.get(t.size() - 1));
        });
        s.on("basegoods/findBaseGoodsName", r -> ok(Store.table("goodsnames")));
        s.on("baseinformation/findCount", r -> {
            int n = 0;
            synchronized (Store.table("messages")) {
                for (JsonObject m : Store.table("messages"))
                    if (m.get("userLoginId").getAsString().equals(r.uid()) && m.get("status").getAsString().equals(r.p("state", "2"))) n++;
            }
            return ok(n);
        });
        s.on("baseuserlogin/findbyuser", r -> {
            JsonObject u = Store.user(r.uid());
            if (u == null) return reply("300", "用户不存在", null);
            JsonObject d = new JsonObject();
            for (String k : new String[]{"userLoginId", "accountPhone", "realName", "headSculpture", "memberLevel"}) d.add(k, u.get(k));
            d.addProperty("evaluateRate", u.has("evaluateRate") ? u.get("evaluateRate").getAsString() : "5.0");
            return ok(d);
        });
        s.on("baseuserlogin/replaceheadSculpture", r -> {
            JsonObject u = Store.user(r.uid());
            if (u == null || r.p("headSculpture") == null) return reply("300", "修改失败", null);
            u.addProperty("headSculpture", r.p("headSculpture"));
            return reply("200", "修改成功", null);
        });
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
