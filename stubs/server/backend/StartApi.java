// Stands in for the backend's start-path endpoints: edition check, login SMS, login, the region tree.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
            String phone = r.p("phone", ""), code = r.p("code", ""), password = r.p("password", "");
            if (phone.isEmpty()) return reply("300", "请输入手机号", null);
            if (!isPhone(phone)) return reply("300", "手机号格式不正确", null);
            JsonObject u = Store.userByPhone(phone);
            if (!code.isEmpty()) {
                if (!Server.checkSms(phone, code)) return reply("300", "验证码错误", null);
                if (u == null) u = Store.newUser(phone);
            } else if (!password.isEmpty()) {
                if (u == null || !u.has("password") || !u.get("password").getAsString().equals(password))
                    return reply("300", "手机号或密码错误", null);
            } else {
                return reply("300", "请输入验证码", null);
            }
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
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
