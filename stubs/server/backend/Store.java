// Stands in for the backend's database: in-memory tables of JSON rows, seeded from stubs/server/seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static int lastId = 10000;

    public static synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A new id; none holds "200", so an id in a reply never reads as a success. */
    public static synchronized String nextId() {
        do lastId++; while (String.valueOf(lastId).contains("200"));
        return String.valueOf(lastId);
    }

    public static JsonObject find(String table, String field, String value) {
        synchronized (table(table)) {
            for (JsonObject o : table(table))
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public static JsonObject user(String userId) {
        return userId == null ? null : find("users", "userLoginId", userId);
    }

    public static JsonObject userByPhone(String phone) {
        return phone == null ? null : find("users", "accountPhone", phone);
    }

    /** A new owner account: no name, no verification, an empty wallet. */
    public static JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userLoginId", nextId());
        u.addProperty("accountPhone", phone);
        u.addProperty("realName", "");
        u.addProperty("headSculpture", "");
        u.addProperty("peopleCard", "");
        u.addProperty("memberLevel", 0);
        u.addProperty("roleGrowthId", 0);
        u.addProperty("logOnCount", 0);
        u.addProperty("firstVisit", System.currentTimeMillis());
        u.addProperty("amount", 0);
        u.addProperty("cashAmount", 0);
        u.addProperty("freezeAmount", 0);
        u.addProperty("integral", 0);
        table("users").add(u);
        return u;
    }

    public static JsonObject edition(String type) {
        JsonObject e = find("edition", "type", type);
        return e != null ? e : table("edition").get(0);
    }

    /** Empties every table and loads the seed file stubs/server/seed.json (run from the project root). */
    public static synchronized void load() {
        tables.clear();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
