/*
 * Logs toast messages through Logger.logDebug under the Toast_Util tag; no on-screen toast is
 * created.
 */
package cn.jiguang.vaas.content.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

public class ToastUtil {
    private static final String TAG = "Toast_Util";

    public static void showToast(Context context, int tipResId) {
        // Unlike the String overload, this one applies none of the null, thread, empty or
        // finishing checks before resolving the resource.
        Logger.logDebug(TAG, context.getString(tipResId));
    }

    /**
     * 仅在主线程、tip 非空且 Activity 未结束时输出
     */
    public static void showToast(Context context, final String tip) {
        if (context == null) return;
        if (!isMainThread()) return;
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // Skips Activities that are finishing; other Context types pass through.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Logger.logDebug(TAG, tip);
    }

    // 判断ui线程
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
