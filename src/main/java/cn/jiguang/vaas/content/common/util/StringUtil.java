/*
 * Assorted string helpers: process-name lookup with caching, duration formatting, sorting and
 * joining of parameter maps, and URL and list checks. getCachedProcessName tries
 * Application.getProcessName on API 28 and up, then reflection on ActivityThread, and stores the
 * result in a static field.
 */
package cn.jiguang.vaas.content.common.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StringUtil {
    private static String processName;

    public static String getCachedProcessName() {
        String processName;
        if (!TextUtils.isEmpty(StringUtil.processName)) {
            return StringUtil.processName;
        } else {
            // A null or empty result is stored too, but isEmpty treats it as missing, so both
            // lookups run again on the next call until a name is found.
            if (!TextUtils.isEmpty(processName = getProcessNameApi28())) {
                return StringUtil.processName = processName;
            }
            processName = getProcessNameReflect();
            return StringUtil.processName = processName;
        }
    }


    /**
     * 将秒数格式化为 [时:]分:秒
     */
    public static String formatDuration(long second) {
        // Hours appear only when nonzero and are not padded: 45 gives 00:45, 125 gives 02:05, 3725
        // gives 1:02:05.
        long seconds = second % 60; // 秒
        long minutes = (second / 60); // 分
        String secStr = seconds < 10 ? "0" + seconds : "" + seconds;
        if (minutes <= 0) {
            return "00:" + (seconds < 10 ? "0" + seconds : seconds);
        }
        String miniStr = minutes % 60 < 10 ? "0" + minutes % 60 : "" + minutes % 60;
        long hours = minutes / 60;
        if (hours <= 0) {
            return miniStr + ":" + secStr;
        }
        return hours + ":" + miniStr + ":" + secStr;
    }

    /** 按 key 排序 map, 返回 TreeMap */
    public static Map<String, String> sortMap(Map<String, String> map) {
        // Null or empty input returns null, not an empty map; a null key makes the comparator
        // throw.
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, String> tTreeMap = new TreeMap<>(new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        tTreeMap.putAll(map);
        return tTreeMap;
    }

    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only the http prefix decides, so https URLs pass, and so does any text starting with
            // http.
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isListEmpty(List datas) {
        return datas == null || datas.isEmpty();
    }
    /**
     * Android 9.0 及以上直接通过 Application.getProcessName() 获取
     * @return processName
     */
    public static String getProcessNameApi28() {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return processName;
    }

    // 参数转换字符串
    public static String joinParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        StringBuilder buff = new StringBuilder();
        // Keys and values are read in two separate passes and paired by position, which relies on
        // keySet and values iterating in the same order, as standard Map implementations do.
        // Nothing is URL-encoded and a null value is written as null; {a=1, b=2} in a sorted map
        // gives a=1&b=2.
        for (String key : params.keySet()) {
            keys.add(key);
        }
        for (String value : params.values()) {
            values.add(value);
        }
        for (int i = 0; i < keys.size(); i++) {
            buff.append(keys.get(i));
            buff.append("=");
            buff.append(values.get(i));
            if (i < keys.size() - 1) {
                buff.append("&");
            }
        }


        return buff.toString();
    }

    /**
     * 通过反射调用 ActivityThread.currentProcessName() 获取当前进程名
     * @return processName
     */
    public static String getProcessNameReflect() {
        // Any reflection failure, or a result that is not a String, returns null.
        String processName = null;
        try {
            @SuppressLint("PrivateApi")
            Class<?> declaredClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = declaredClass.getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {

        }
        return processName;
    }
}
