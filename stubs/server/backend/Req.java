// Stands in for the backend's request object: one call to the backend replacement as its handlers see it.
package backend;

import java.util.HashMap;
import java.util.Map;

public class Req {
    public String method, path, cookie, base;
    /** The session's user (from the cookie header), or null. */
    public String userId;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public byte[] raw;
    /** Set by handlers: HTTP status, content type, Set-Cookie of the reply. */
    public int status = 200;
    public String replyType, setCookie;

    public String p(String name) {
        return params.get(name);
    }

    public String p(String name, String dflt) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The user the call is about: whichever user id param the caller spells, else the session's user. */
    public String uid() {
        for (String k : new String[]{"userId", "userID", "userLoginId", "UserLoginId", "userloginId", "userid"}) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return userId;
    }

    public int page() {
        return Integer.parseInt(p("pageNum", "1"));
    }

    public int perPage() {
        return Integer.parseInt(p("numPerPage", "10"));
    }

    /** The token step: merges the params kept under the posted accessToken (used up); false when there is none. */
    public boolean withToken() {
        Map<String, String> kept = params.containsKey("accessToken") ? Server.tokens.remove(params.get("accessToken")) : null;
        if (kept == null) return false;
        for (Map.Entry<String, String> e : kept.entrySet()) params.putIfAbsent(e.getKey(), e.getValue());
        return true;
    }
}
