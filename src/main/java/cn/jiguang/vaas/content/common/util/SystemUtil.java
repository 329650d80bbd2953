/*
 * Reads screen brightness, a low-memory flag and received-traffic totals from Android system
 * services, using AppContext for the last two.
 */
package cn.jiguang.vaas.content.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.provider.Settings;

public class SystemUtil {

    public static int getScreenBrightness(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS
            );
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判断当前系统运行内存是否较低
     */
    public static boolean isLowMemory() {
        Context ctx = AppContext.getContext();
        if (ctx == null) return true;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Memory counts as low only when the system reports lowMemory and less than 350 MiB
            // (367001600 bytes) is available; a null context or missing ActivityManager also
            // counts as low.
            if (!info.lowMemory || info.availMem >= 350 * 1024 * 1024) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取设备总的接收流量
     */
    public static long getTrafficBytes() {
        Context context = AppContext.getContext();
        if (context == null) return 0;
        int uid = context.getApplicationInfo().uid;
        // The app's UID only tests whether per-UID statistics are supported; the value returned is
        // the device-wide received total, or 0 when unsupported.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }

}
