// Stands in for the backend's wallet endpoints (basecustaccount, citic, chinapay, rppayproduct ...); the wallet lives on the user row.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Server.ok;
import static backend.Server.reply;

public class WalletApi {
    static void register(Server s) {
        s.on("basecustaccount/updatebyuserid", r -> {
            r.withToken();
            JsonObject u = Store.user(r.uid());
            String pwd = pwd(r);
            if (u == null) return reply("300", "用户不存在", null);
            if (pwd == null || !pwd.matches("\\d{6}")) return reply("300", "支付密码须为6位数字", null);
            u.addProperty("paymentPwd", pwd);
            return reply("200", "支付密码设置成功", null);
        });
        s.on("basecustaccount/check", r -> {
            r.withToken();
            JsonObject u = Store.user(r.uid());
            if (u == null || !u.has("paymentPwd")) return reply("300", "请先设置支付密码", null);
            if (!u.get("paymentPwd").getAsString().equals(pwd(r))) return reply("300", "支付密码错误", null);
            return reply("200", "支付密码正确", null);
        });
        s.on("citic/findbyuserid", r -> {
            JsonArray a = new JsonArray();
            synchronized (Store.table("cards")) {
                for (JsonObject c : Store.table("cards"))
                    if (c.get("userId").getAsString().equals(r.uid())) a.add(c);
            }
            return ok(a);
        });
        s.on("citic/createcitic", r -> {
            String no = r.p("bankAccountNo", "").replace(" ", "");
            if (Store.user(r.uid()) == null) return reply("300", "用户不存在", null);
            if (!no.matches("\\d{12,19}")) return reply("300", "银行卡号格式不正确", null);
            if (r.p("bankName", "").isEmpty() || r.p("bankAccountName", "").isEmpty()) return reply("300", "请填写开户银行和持卡人姓名", null);
            for (JsonObject c : Store.table("cards"))
                if (c.get("userId").getAsString().equals(r.uid()) && c.get("bankAccountNo").getAsString().equals(no))
                    return reply("300", "该银行卡已绑定", null);
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.uid());
            c.addProperty("bankName", r.p("bankName"));
            c.addProperty("bankAccountNo", no);
            c.addProperty("bankAccountName", r.p("bankAccountName"));
            c.addProperty("bankAccountType", r.p("bankAccountType", "储蓄卡"));
            c.addProperty("phone", r.p("phone", ""));
            Store.table("cards").add(c);
            return reply("200", "绑定成功", c);
        });
        s.on("citic/deletebyuserid", r -> {
            synchronized (Store.table("cards")) {
                boolean gone = Store.table("cards").removeIf(c -> c.get("userId").getAsString().equals(r.uid())
                        && c.get("bankAccountNo").getAsString().equals(r.p("bankAccountNo")));
                return gone ? reply("200", "解绑成功", null) : reply("300", "未找到该银行卡", null);
            }
        });
    }

    /** The payment password as the callers name it. */
    static String pwd(Req r) {
        for (String k : new String[]{"paymentPwd", "pwd", "paypwd"}) if (r.p(k) != null) return r.p(k);
        return null;
    }
}
