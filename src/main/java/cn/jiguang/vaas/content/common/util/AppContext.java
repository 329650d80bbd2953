package cn.jiguang.vaas.content.common.util;

import android.content.Context;

/**
 * The application context for SDK code that has no context of its own (preferences, memory checks,
 * DNS, image preloads). SdkManager's setApplication sets it; until then getContext returns null.
 */
public class AppContext {
    private static volatile Context context;

    /**
     * Keeps the application context of the given context, never an Activity.
     */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
