// Stands in for the backend's order endpoints (baseorder ...); orders are rows of table "orders" shaped as Model/BaseOrder.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Server.reply;

public class OrderApi {
    static void register(Server s) {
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

    static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }
}
