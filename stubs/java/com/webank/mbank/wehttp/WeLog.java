// Stand-in for the Webank wehttp log: how much of each exchange is written to the Android log.
package com.webank.mbank.wehttp;

import android.util.Log;

public class WeLog {
    public enum Level {NONE, HEADERS, BODY}

    static void log(Level level, Level needed, String line) {
        if (level.ordinal() >= needed.ordinal()) Log.d("WeHttp", line);
    }
}
