/*
 * Reads screen orientation, density and dimensions from the system Resources and caches density
 * and pixel sizes in static fields. Values come through getDisplayMetrics, which substitutes an
 * all-zero EmptyDisplayMetrics when the system metrics cannot be read; zero values fail the cache
 * checks, so the next call reads again.
 */
package cn.jiguang.vaas.content.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    private static float density;
    private static int cachedHeight;
    private static int cachedWidth;
    private static float cachedScale;

    /** 屏幕方向 */
    public static int getOrientation() {
        int orientation = Resources.getSystem().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * 将 dp 转换为 px
     *
     * @param dpValue dp
     * @return px
     */
    public static int dpToPx(final int dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, giving 28.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    /**
     * 获得当前窗口的高度
     *
     * @param context 应用程序上下文
     * @return 若无法获取WindowManager则返回-1
     */
    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * Fallback when system metrics are unavailable; zero density and sizes keep the callers'
     * caches empty, while densityDpi is set to 120 rather than zero.
     */
    static class EmptyDisplayMetrics extends DisplayMetrics {
        public EmptyDisplayMetrics() {
            super();

            widthPixels = 0;
            heightPixels = 0;
            density = 0.0f;
            densityDpi = 120;
            scaledDensity = 0.0f;
            xdpi = 0.0f;
            ydpi = 0.0f;
        }
    }

    /**
     * 获取屏幕密度(像素比)，首次获取后缓存
     */
    public static float getDensity() {
        if (density <= 0.0f) {
            DisplayMetrics metrics = getDisplayMetrics();
            density = metrics.density;
        }
        return density;
    }

    /**
     * 获取屏幕宽度 px，横屏时取 heightPixels，结果会被缓存
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        // In landscape the width is served from the height cache, and getScreenHeight mirrors
        // this; each cache is filled once, from the metrics current at its first read, and reused
        // regardless of later rotation.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            return cachedHeight > 0 ? cachedHeight : (cachedHeight = getDisplayMetrics().heightPixels);
        } else {
            return cachedWidth > 0 ? cachedWidth : (cachedWidth = getDisplayMetrics().widthPixels);
        }
    }

    /**
     * 获取屏幕高度 px，横屏时取 widthPixels，结果会被缓存
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            return cachedWidth > 0 ? cachedWidth : (cachedWidth = getDisplayMetrics().widthPixels);
        } else {
            return cachedHeight > 0 ? cachedHeight : (cachedHeight = getDisplayMetrics().heightPixels);
        }
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // platform does not define it.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    // 获取系统的 DisplayMetrics，失败时返回全零的对象
    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics;
        try {
            metrics = Resources.getSystem().getDisplayMetrics();
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught; it is logged under the FSScreen tag.
            Logger.logInfo("FSScreen", e.getMessage());
            metrics = new EmptyDisplayMetrics();
        }
        return metrics;
    }
}
