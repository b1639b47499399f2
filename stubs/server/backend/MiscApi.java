// Stands in for the backend's settings, messages, points, share and sign-in endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static backend.Server.ok;
import static backend.Server.reply;

public class MiscApi {
    static final int SIGN_POINTS = 10;

    static void register(Server s) {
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
                        JsonObject o = si.deepCopy();
                        o.addProperty("day", Integer.parseInt(d.substring(8)));
                        list.add(o);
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
