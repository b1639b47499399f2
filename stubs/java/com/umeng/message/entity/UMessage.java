// Stand-in for the Umeng push SDK's message: read from the JSON the push service sends.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    private final JSONObject raw;

    /** raw: {"msg_id":..., "display_type":"notification"|"custom", "body":{"title":..., "text":...}} */
    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body == null) body = new JSONObject();
        msg_id = raw.optString("msg_id", String.valueOf(System.currentTimeMillis()));
        display_type = raw.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        title = body.optString("title", "");
        text = body.optString("text", "");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
