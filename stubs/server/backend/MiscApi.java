// Stands in for the backend's settings, messages, points, share and sign-in endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Server.ok;
import static backend.Server.reply;

public class MiscApi {
    static final int SIGN_POINTS = 10, INVITE_POINTS = 50, INVITE_REWARD = 20, KEEP_POINTS = 200, POINTS_PER_YUAN = 10;
    static final String RULE = "1. 每日签到得" + SIGN_POINTS + "积分；2. 邀请好友注册得" + INVITE_POINTS + "积分；3. 好友完成实名认证，奖励"
            + INVITE_REWARD + "元现金，可在邀请页兑换到钱包；4. 积分超过" + KEEP_POINTS + "后，超出部分可按" + POINTS_PER_YUAN + "积分兑换1元现金。";

    static void register(Server s) {
        s.on("baseuserlogin/loginout", r -> {
            if (r.cookie != null) for (String c : r.cookie.split(";\\s*")) Server.sessions.remove(c.trim());
            return reply("200", "退出成功", null);
        });
        s.on("baseuserlogin/updatephone", r -> {
            JsonObject u = Store.user(r.uid());
            String phone = r.p("newphone", "");
            if (u == null || !u.get("accountPhone").getAsString().equals(r.p("oldphone"))) return reply("300", "原手机号不符", null);
            if (!StartApi.isPhone(phone)) return reply("300", "手机号格式不正确", null);
            if (Store.userByPhone(phone) != null) return reply("300", "该手机号已注册", null);
            if (!Server.checkSms(phone, r.p("code"))) return reply("300", "验证码错误", null);
            u.addProperty("accountPhone", phone);
            return reply("200", "手机号修改成功", null);
        });
        s.on("baseinformation/querylist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : newestFirst("messages", "userLoginId", r.uid())) {
                a.add(m.deepCopy());
                m.addProperty("status", "1");
            }
            return ok(a);
        });
        // the platform's side (the other party): a notice to a user, listed in the message centre
        s.on("platform/message", r -> {
            if (Store.user(r.uid()) == null) return reply("300", "用户不存在", null);
            message(r.uid(), r.p("title", "系统通知"), r.p("content", ""), r.p("type", "1"));
            return ok(null);
        });
        s.on("basecommonsense/querylist", r -> ok(OrderApi.page(Store.table("commonsense"), r)));
        s.on("baseopinion/save", r -> {
            String text = r.p("text", "").trim();
            if (Store.user(r.uid()) == null) return reply("300", "用户不存在", null);
            if (text.length() < 6 || text.length() > 200) return reply("300", "意见内容须为6至两百字", null);
            JsonObject o = new JsonObject();
            o.addProperty("opinionId", Store.nextId());
            o.addProperty("userLoginId", r.uid());
            o.addProperty("text", text);
            o.addProperty("createTime", System.currentTimeMillis());
            Store.table("opinions").add(o);
            return reply("200", "提交成功", null);
        });
        s.on("baseuserlogin/createurl", r -> Store.user(r.uid()) == null ? reply("300", "用户不存在", null) : ok(inviteUrl(r.base, r.uid())));
        s.on("baseuserlogin/createurlqr", r -> Store.user(r.uid()) == null ? reply("300", "用户不存在", null)
                : ok(r.base + Server.BASE + "baseshare/qr?inviter=" + r.uid()));
        s.on("baseshare/qr", r -> {
            r.replyType = "image/png";
            return Qr.png(inviteUrl(r.base, r.p("inviter")), 8);
        });
        // the invitee's side: the invite link's sign-up (phone and a code from baseuserlogin/sendloginSMS)
        s.on("baseshare/register", r -> {
            JsonObject inviter = Store.user(r.p("inviter"));
            String phone = r.p("phone", "");
            if (inviter == null) return reply("300", "邀请链接无效", null);
            if (!StartApi.isPhone(phone)) return reply("300", "手机号格式不正确", null);
            if (Store.userByPhone(phone) != null) return reply("300", "该手机号已注册", null);
            if (!Server.checkSms(phone, r.p("code"))) return reply("300", "验证码错误", null);
            Store.newUser(phone).addProperty("inviter", r.p("inviter"));
            addPoints(inviter, "3", INVITE_POINTS, "邀请好友注册");
            return reply("200", "注册成功，请下载APP登录", null);
        });
        s.on("baseshare/findcount", r -> {
            List<JsonObject> invited = invited(r.uid());
            return reply("200", String.valueOf(shareCash(r.uid(), invited)), invited.size());
        });
        s.on("baseshare/exchange", r -> {
            JsonObject u = Store.user(r.uid());
            int amount = u == null ? 0 : parse(r.p("amount"));
            if (amount <= 0 || amount > shareCash(r.uid(), invited(r.uid()))) return reply("205", "可兑换现金不足", null);
            u.addProperty("shareExchanged", exchanged(u) + amount);
            WalletApi.add(u, "cashAmount", amount);
            JsonObject e = new JsonObject();
            e.addProperty("userLoginId", r.uid());
            e.addProperty("amount", amount);
            e.addProperty("createTime", System.currentTimeMillis());
            Store.table("shareExchanges").add(e);
            return reply("200", "兑换成功，" + amount + "元已转入钱包", null);
        });
        s.on("baseshare/findlist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : OrderApi.page(invited(r.uid()), r)) {
                String code = IdentityApi.code(u.get("userLoginId").getAsString());
                boolean ok = code.matches("30[12]");
                String state = ok ? "已认证" : code.matches("30[34]") ? "认证中" : "未认证";
                a.add(share(u, state, ok ? INVITE_REWARD : 0));
            }
            return ok(a);
        });
        s.on("baseshare/exchangeDetails", r -> {
            JsonArray a = new JsonArray();
            JsonObject u = Store.user(r.uid());
            for (JsonObject e : OrderApi.page(newestFirst("shareExchanges", "userLoginId", r.uid()), r))
                a.add(share(u, "已兑换", e.get("amount").getAsInt()));
            return ok(a);
        });
        s.on("baseshare/ownerintegral", r -> ok(RULE));
        s.on("integral/querylist", r -> ok(newestFirst("integral", "userId", r.uid())));
        s.on("basecustaccount/integralLifting", r -> {
            JsonObject u = r.withToken() ? Store.user(r.uid()) : null;
            if (u == null) return reply("300", "accessToken无效", null);
            if (!u.has("paymentPwd")) return reply("300", "请先设置支付密码", null);
            if (!u.get("paymentPwd").getAsString().equals(r.p("pwd"))) return reply("300", "支付密码错误", null);
            int n = parse(r.p("integral")), have = u.get("integral").getAsInt();
            if (n <= 0 || n % POINTS_PER_YUAN != 0) return reply("300", "兑换积分须为10的倍数", null);
            if (n > have - KEEP_POINTS) return reply("300", "可兑换积分不足", null);
            u.addProperty("integral", have - n);
            WalletApi.add(u, "cashAmount", n / POINTS_PER_YUAN);
            return reply("200", "兑换成功", null);
        });
        s.on("basesignin/create", r -> {
            JsonObject u = Store.user(r.uid());
            if (u == null) return reply("300", "用户不存在", null);
            String today = day(new Date());
            if (days(r.uid()).contains(today)) return reply("300", "今天已签到", null);
            long now = System.currentTimeMillis();
            JsonObject si = new JsonObject();
            si.addProperty("signinId", Store.nextId());
            si.addProperty("userId", r.uid());
            si.addProperty("signDate", today);
            si.addProperty("createTime", now);
            Store.table("signins").add(si);
            addPoints(u, "1", SIGN_POINTS, "每日签到");
            JsonObject d = new JsonObject();
            d.addProperty("num", run(r.uid()));
            d.addProperty("integral", SIGN_POINTS);
            return reply("200", "签到成功，积分+" + SIGN_POINTS, d);
        });
        s.on("basesignin/querylist", r -> {
            String month = day(new Date()).substring(0, 7);
            JsonArray list = new JsonArray();
            synchronized (Store.table("signins")) {
                for (JsonObject si : Store.table("signins")) {
                    String d = si.get("signDate").getAsString();
                    if (si.get("userId").getAsString().equals(r.uid()) && d.startsWith(month)) {
                        list.add(si);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("num", run(r.uid()));
            d.addProperty("signed", days(r.uid()).contains(day(new Date())));
            d.add("list", list);
            return ok(d);
        });
    }

    static void message(String userId, String title, String content, String type) {
        JsonObject m = new JsonObject();
        String id = Store.nextId();
        m.addProperty("informationGrowthId", Integer.parseInt(id));
        m.addProperty("informationId", id);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("informationTittle", title);
        m.addProperty("informationContent", content);
        m.addProperty("cteateUserId", "0");
        m.addProperty("type", type);
        m.addProperty("status", "2");
        m.addProperty("recipientsId", userId);
        m.addProperty("userLoginId", userId);
        Store.table("messages").add(m);
    }

    static List<JsonObject> newestFirst(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (Store.table(table)) {
            for (JsonObject o : Store.table(table)) if (o.has(field) && o.get(field).getAsString().equals(value)) rows.add(o);
        }
        Collections.reverse(rows);
        return rows;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String inviteUrl(String base, String userId) {
        return base + Server.BASE + "baseshare/register?inviter=" + userId;
    }

    static List<JsonObject> invited(String userId) {
        return newestFirst("users", "inviter", userId);
    }

    /** The invite reward not yet exchanged: one reward per verified invitee. */
    static int shareCash(String userId, List<JsonObject> invited) {
        int n = 0;
        for (JsonObject u : invited) if (IdentityApi.code(u.get("userLoginId").getAsString()).matches("30[12]")) n++;
        return n * INVITE_REWARD - (Store.user(userId) == null ? 0 : exchanged(Store.user(userId)));
    }

    static int exchanged(JsonObject u) {
        return u.has("shareExchanged") ? u.get("shareExchanged").getAsInt() : 0;
    }

    static JsonObject share(JsonObject u, String state, int amount) {
        JsonObject o = new JsonObject();
        String phone = u.get("accountPhone").getAsString();
        o.addProperty("accountPhone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        o.addProperty("realName", u.get("realName").getAsString());
        o.addProperty("RZQK", state);
        o.addProperty("JLJE", String.valueOf(amount));
        return o;
    }

    /** Adds points to the user and a points-history row (integralType "1" sign-in, "2" verification, else referral). */
    static void addPoints(JsonObject u, String type, int points, String comment) {
        u.addProperty("integral", u.get("integral").getAsInt() + points);
        JsonObject i = new JsonObject();
        String id = Store.nextId();
        i.addProperty("integralGrowthId", Integer.parseInt(id));
        i.addProperty("integralId", id);
        i.addProperty("integralType", type);
        i.addProperty("userId", u.get("userLoginId").getAsString());
        i.addProperty("createDate", System.currentTimeMillis());
        i.addProperty("comment", comment);
        i.addProperty("integral", points);
        Store.table("integral").add(i);
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static Set<String> days(String userId) {
        Set<String> set = new HashSet<>();
        synchronized (Store.table("signins")) {
            for (JsonObject si : Store.table("signins"))
                if (si.get("userId").getAsString().equals(userId)) set.add(si.get("signDate").getAsString());
        }
        return set;
    }

    /** Days signed in a row, up to today (or yesterday when today is not signed yet). */
    static int run(String userId) {
        Set<String> set = days(userId);
        Calendar c = Calendar.getInstance();
        if (!set.contains(day(c.getTime()))) c.add(Calendar.DATE, -1);
        int n = 0;
        while (set.contains(day(c.getTime()))) {
            n++;
            c.add(Calendar.DATE, -1);
        }
        return n;
    }
}
