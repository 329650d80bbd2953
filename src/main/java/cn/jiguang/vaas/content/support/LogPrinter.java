package cn.jiguang.vaas.content.support;

import android.util.Log;

/**
 * Where the SDK's log lines go: Android's log, under the caller's tag.
 */
public class LogPrinter {

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
