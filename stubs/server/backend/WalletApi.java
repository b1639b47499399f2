// Stands in for the backend's wallet endpoints (basecustaccount, citic, chinapay, rppayproduct ...); the wallet lives on the user row.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.OrderApi.dbl;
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
        s.on("basecustaccount/findaccountbyuserid", r -> {
            JsonObject u = r.withToken() ? Store.user(r.uid()) : null;
            if (u == null) return reply("300", "accessToken无效", null);
            JsonObject a = new JsonObject();
            a.addProperty("amount", fmt(dbl(u, "cashAmount") + dbl(u, "freezeAmount")));
            a.addProperty("cashAmount", fmt(dbl(u, "cashAmount")));
            a.addProperty("freezeAmount", fmt(dbl(u, "freezeAmount")));
            a.add("integral", u.get("integral"));
            if (u.has("paymentPwd")) a.addProperty("paymentPwd", "******");
            JsonObject d = new JsonObject();
            d.add("custAccount", a);
            return reply("201", "查询成功", d);
        });
        s.on("baseuserlogin/sendSMS", r -> {
            if (!StartApi.isPhone(r.p("tel"))) return reply("300", "手机号格式不正确", null);
            Server.sms(r.p("tel"));
            return reply("200", "验证码已发送", null);
        });
        s.on("baseuserlogin/checkCode", r -> {
            JsonObject u = Store.user(r.userId);
            if (u == null) return reply("400", "登录已失效，请重新登录", null);
            if (!Server.checkSms(u.get("accountPhone").getAsString(), r.p("verifyCode", "").trim())) return reply("300", "验证码错误", null);
            return reply("200", "验证成功", null);
        });
        s.on("baseuserlogin/checkpeoplecard", r -> {
            JsonObject u = Store.user(r.uid());
            String card = u == null ? "" : u.get("peopleCard").getAsString();
            if (card.isEmpty()) return reply("300", "请先完成实名认证", null);
            if (!card.equalsIgnoreCase(r.p("peoplecard", "").trim())) return reply("300", "身份证号与实名信息不符", null);
            return reply("200", "身份证校验通过", null);
        });
        s.on("rppayproduct/querylist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.table("payproducts")) if (p.get("productType").getAsString().equals(r.p("productType", "2"))) a.add(p);
            return ok(a);
        });
        s.on("rppayproduct/owerlist", r -> ok(Store.table("payouts")));
        s.on("alipay/payment", r -> {
            JsonObject o = JsonParser.parseString(r.p("jsonStr", "{}")).getAsJsonObject();
            JsonObject rec = topUp(o.has("userLoginId") ? o.get("userLoginId").getAsString() : null, o.has("totalAmount") ? o.get("totalAmount").getAsString() : "", "支付宝");
            if (rec == null) return reply("300", "金额不正确", null);
            // data: the order that AliPayUtil hands to PayTask unread; here the record's id
            return ok(rec.get("recordId").getAsString());
        });
        s.on("weixinpay/owner", r -> {
            JsonObject rec = topUp(r.uid(), r.p("total_price", ""), "微信");
            if (rec == null) return reply("300", "金额不正确", null);
            JsonObject p = new JsonObject();
            p.addProperty("appid", WX_APP_ID);
            p.addProperty("partnerid", WX_MCH_ID);
            // Unlike a real WeChat Pay prepay reply, the prepayid, noncestr and sign here are
            // random hex. WeChat Pay did not issue them, and no merchant key signed them.
            p.addProperty("prepayid", "wx" + Server.randomHex(12));
            p.addProperty("noncestr", Server.randomHex(16));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("sign", Server.randomHex(16));
            JsonObject d = new JsonObject();
            d.add("data", p);
            return ok(d);
        });
        s.on("rpTradePaymentRecord/insert", r -> {
            JsonObject rec = JsonParser.parseString(r.p("jsonStr", "{}")).getAsJsonObject();
            if (Store.user(OrderApi.str(rec, "payerUserNo")) == null) return reply("300", "用户不存在", null);
            if (dbl(rec, "payerPayAmount") <= 0) return reply("300", "金额不正确", null);
            rec.addProperty("recordId", Store.nextId());
            rec.addProperty("createTime", System.currentTimeMillis());
            if (!rec.has("status")) rec.addProperty("status", "2");
            Store.table("payrecords").add(rec);
            return ok(rec.get("recordId").getAsString());
        });
        s.on("citic/singlerecord", r -> outcome(Store.find("payrecords", "recordId", r.p("recordId", ""))));
        s.on("chinapay/dkSingleQuery", r -> outcome(r.withToken() ? Store.find("payrecords", "recordId", r.p("TransId", "")) : null));
        s.on("basecustaccount/recharge", r -> {
            JsonObject u = Store.user(r.uid()), rec = pending(r.p("recordId"));
            if (!pwdOk(u, pwd(r))) return reply("300", "支付密码错误", null);
            if (rec == null) return reply("300", "交易记录不存在或已处理", null);
            rec.addProperty("payWayName", r.p("bankName", "银行卡"));
            rec.addProperty("field2", r.p("cdtrActId", ""));
            return charge(rec, "card") ? reply("200", "转入成功", null) : reply("300", "银行卡扣款未成功", null);
        });
        s.on("chinapay/dk", r -> {
            boolean token = r.withToken();
            JsonObject u = Store.user(r.uid()), rec = pending(r.p("orderId"));
            if (!token || !pwdOk(u, pwd(r))) return reply("300", "支付密码错误", null);
            if (rec == null) return reply("300", "交易记录不存在或已处理", null);
            JsonObject card = card(r.uid(), r.p("cardNo", ""));
            rec.addProperty("payWayName", card == null ? "银联代扣" : card.get("bankName").getAsString());
            rec.addProperty("field2", r.p("cardNo", ""));
            return charge(rec, "chinapay") ? reply("200", "代扣成功", null) : reply("300", "银联代扣未成功", null);
        });
        s.on("chinapay/df", r -> {
            boolean token = r.withToken();
            JsonObject u = Store.user(r.uid()), rec = pending(r.p("orderId"));
            if (!token || !pwdOk(u, pwd(r))) return reply("300", "支付密码错误", null);
            if (rec == null) return reply("300", "交易记录不存在或已处理", null);
            JsonObject card = card(r.uid(), r.p("CardNo", ""));
            return card == null ? reply("300", "银行卡未绑定", null) : payout(u, rec, card);
        });
        s.on("basecustaccount/withdrawals", r -> {
            JsonObject u = Store.user(r.uid()), card = card(r.uid(), r.p("payWayCode", ""));
            if (!pwdOk(u, pwd(r))) return reply("300", "支付密码错误", null);
            if (card == null) return reply("300", "银行卡未绑定", null);
            double amt = amount(r.p("amount", ""));
            if (amt <= 0) return reply("300", "金额不正确", null);
            JsonObject rec = record(r.uid(), "2", "3", amt, "2");
            return payout(u, rec, card);
        });
        s.on("rpTradePaymentRecord/findByPara", r -> {
            List<JsonObject> l = new ArrayList<>();
            String type = r.p("receiverAccountType");
            synchronized (Store.table("payrecords")) {
                for (JsonObject rec : Store.table("payrecords"))
                    if ((r.uid().equals(OrderApi.str(rec, "payerUserNo")) || r.uid().equals(OrderApi.str(rec, "receiverUserNo")))
                            && (type == null || type.equals(OrderApi.str(rec, "receiverAccountType")))) l.add(rec);
            }
            return ok(newest(l, "createTime", r));
        });
        s.on("baseFreeze/findlist", r -> {
            List<JsonObject> l = new ArrayList<>();
            synchronized (Store.table("freezes")) {
                for (JsonObject f : Store.table("freezes"))
                    if (r.uid().equals(OrderApi.str(f, "userId")) && !f.has("thawed")) l.add(f);
            }
            return ok(newest(l, "createtime", r));
        });
        s.on("basecompanymakemoneylist/findList", r -> {
            List<JsonObject> l = new ArrayList<>();
            synchronized (Store.table("grants")) {
                for (JsonObject g : Store.table("grants")) if (r.uid().equals(OrderApi.str(g, "userId"))) l.add(g);
            }
            return ok(newest(l, "creattime", r));
        });
        s.on("basecustaccount/thaw", r -> {
            boolean token = r.withToken();
            JsonObject u = Store.user(r.uid());
            if (!token || !pwdOk(u, pwd(r))) return reply("300", "支付密码错误", null);
            double sum = 0;
            synchronized (Store.table("freezes")) {
                for (JsonObject f : Store.table("freezes"))
                    if (r.uid().equals(OrderApi.str(f, "userId")) && !f.has("thawed") && dbl(f, "type") == 1 && dbl(f, "status") == 1) {
                        f.addProperty("thawed", System.currentTimeMillis());
                        sum += dbl(f, "freezemoney");
                    }
            }
            if (sum <= 0) return reply("300", "没有可解冻的保证金", null);
            add(u, "freezeAmount", -sum);
            add(u, "cashAmount", sum);
            record(r.uid(), "11", "1", sum, "1");
            return reply("200", "保证金已解冻，已转入零钱", null);
        });
        s.on("basecustaccount/creategjhz", r -> {
            JsonObject u = r.withToken() ? Store.user(r.uid()) : null;
            if (u == null) return reply("300", "accessToken无效", null);
            if (dbl(u, "memberLevel") >= 1) return reply("201", "您已是高级会员", null);
            if (dbl(u, "cashAmount") < VIP_FEE) return reply("300", "零钱不足，请先转入运费", null);
            add(u, "cashAmount", -VIP_FEE);
            u.addProperty("memberLevel", 1);
            record(r.uid(), "15", "3", VIP_FEE, "1");
            return reply("200", "开通成功", null);
        });
    }

    static final double VIP_FEE = 100, WITHDRAW_FEE = 2;
    static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_MCH_ID = "YOUR_WX_MCH_ID";

    /** A new payment record of the user (receiverAccountType as JyjlAdapter reads it; trxType 1 in, 2 top-up, 3 out, 4 freeze; status 1 done, 0 failed, 2 pending). */
    static JsonObject record(String userId, String accountType, String trxType, double amount, String status) {
        JsonObject u = Store.user(userId), rec = new JsonObject();
        rec.addProperty("recordId", Store.nextId());
        rec.addProperty("payerUserNo", userId);
        rec.addProperty("receiverUserNo", userId);
        rec.addProperty("payerName", u == null ? "" : u.get("realName").getAsString());
        rec.addProperty("receiverAccountType", accountType);
        rec.addProperty("trxType", trxType);
        rec.addProperty("payerPayAmount", amount);
        rec.addProperty("orderAmount", amount);
        rec.addProperty("status", status);
        rec.addProperty("createTime", System.currentTimeMillis());
        Store.table("payrecords").add(rec);
        return rec;
    }

    /** Adds delta yuan to the user's cashAmount or freezeAmount; amount stays their sum. */
    static synchronized void add(JsonObject u, String field, double delta) {
        u.addProperty(field, Math.round((dbl(u, field) + delta) * 100) / 100.0);
        u.addProperty("amount", Math.round((dbl(u, "cashAmount") + dbl(u, "freezeAmount")) * 100) / 100.0);
    }

    /** A pending top-up (Alipay, WeChat) of amount yuan to the user's wallet, or null when the user or amount is wrong. */
    static JsonObject topUp(String userId, String amount, String way) {
        double amt = amount(amount);
        if (Store.user(userId) == null || amt <= 0) return null;
        JsonObject rec = record(userId, "3", "2", amt, "2");
        rec.addProperty("payWayName", way);
        return rec;
    }

    /** Charges the pending record through Billing; when paid, the receiver's cash grows by its amount. */
    static boolean charge(JsonObject rec, String channel) {
        String to = OrderApi.str(rec, "receiverUserNo");
        boolean paid = Billing.current.charge(OrderApi.str(rec, "payerUserNo"), channel, rec.get("recordId").getAsString(), dbl(rec, "payerPayAmount"));
        rec.addProperty("status", paid ? "1" : "0");
        if (paid && Store.user(to) != null) add(Store.user(to), "cashAmount", dbl(rec, "payerPayAmount"));
        return paid;
    }

    /** Pays the record's amount out to the card through Billing; the cash must cover it and the 2-yuan fee. */
    static JsonObject payout(JsonObject u, JsonObject rec, JsonObject card) {
        double amt = dbl(rec, "payerPayAmount");
        rec.addProperty("payWayName", card.get("bankName").getAsString());
        rec.addProperty("field2", card.get("bankAccountNo").getAsString());
        if (amt > dbl(u, "cashAmount") - WITHDRAW_FEE) {
            rec.addProperty("status", "0");
            return reply("300", "可提金额不足，单笔需另扣2元手续费", null);
        }
        boolean made = Billing.current.payout(u.get("userLoginId").getAsString(), card.get("bankAccountNo").getAsString(), rec.get("recordId").getAsString(), amt);
        rec.addProperty("status", made ? "1" : "0");
        if (!made) return reply("300", "银联代付未成功，金额未转出", null);
        add(u, "cashAmount", -(amt + WITHDRAW_FEE));
        record(u.get("userLoginId").getAsString(), "24", "3", WITHDRAW_FEE, "1");
        return reply("200", "转出成功", null);
    }

    static JsonObject outcome(JsonObject rec) {
        if (rec == null) return reply("300", "交易记录不存在", null);
        String st = rec.get("status").getAsString();
        return st.equals("1") ? ok(rec) : reply("300", st.equals("0") ? "交易失败，款项未到账" : "交易处理中", null);
    }

    static JsonObject pending(String recordId) {
        JsonObject rec = Store.find("payrecords", "recordId", recordId == null ? "" : recordId);
        return rec != null && "2".equals(OrderApi.str(rec, "status")) ? rec : null;
    }

    static JsonObject card(String userId, String no) {
        synchronized (Store.table("cards")) {
            for (JsonObject c : Store.table("cards"))
                if (c.get("userId").getAsString().equals(userId) && c.get("bankAccountNo").getAsString().equals(no)) return c;
        }
        return null;
    }

    static boolean pwdOk(JsonObject u, String pwd) {
        return u != null && u.has("paymentPwd") && u.get("paymentPwd").getAsString().equals(pwd);
    }

    static List<JsonObject> newest(List<JsonObject> l, String timeField, Req r) {
        l.sort((a, b) -> Long.compare(OrderApi.num(b, timeField), OrderApi.num(a, timeField)));
        return OrderApi.page(l, r);
    }

    static double amount(String s) {
        try {
            return Math.round(Double.parseDouble(s) * 100) / 100.0;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The payment password as the callers name it. */
    static String pwd(Req r) {
        for (String k : new String[]{"paymentPwd", "pwd", "paypwd"}) if (r.p(k) != null) return r.p(k);
        return null;
    }
}
