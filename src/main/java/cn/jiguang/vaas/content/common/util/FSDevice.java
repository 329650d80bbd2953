/*
 * Gathers device, network, build and app information, grouped into static nested helper classes.
 * The debugMode flag gates the telephony and connectivity lookups: while it is false, operator and
 * carrier queries, the active-network lookup and the device ID read return UNKNOWN, 0, null or an
 * empty string without touching system services. getCarrierCode goes through getOperator to
 * TelephonyManager, and both network type methods go through getActiveNetwork. Primary and
 * secondary IDs are held in memory in front of IdStorage.
 */
package cn.jiguang.vaas.content.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

public class FSDevice {

    static boolean enabled = false;

    /**
     * Has no setter here; getOperator, getCarrierCode, getActiveNetwork and getDeviceId all return
     * early while it is false.
     */
    static boolean debugMode = false;

    public static void setEnabled(boolean enabled) {
        FSDevice.enabled = enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Setters write both the field and IdStorage; getters fall back to IdStorage only while the
     * field is null or empty, so storage is read again on each call until a non-empty value is
     * found.
     */
    public static class CachedIds{

        private static String primaryId;
        private static String secondaryId;

        public static String getPrimaryId() {
            if(TextUtils.isEmpty(primaryId)){
                primaryId = IdStorage.getPrimaryId();
            }
            return primaryId;
        }

        public static void setPrimaryId(String primaryId) {
            CachedIds.primaryId = primaryId;
            IdStorage.savePrimaryId(primaryId);
        }

        public static String getSecondaryId() {
            if(TextUtils.isEmpty(secondaryId)){
                secondaryId = IdStorage.getSecondaryId();
            }
            return secondaryId;
        }

        public static void setSecondaryId(String secondaryId) {
            CachedIds.secondaryId = secondaryId;
            IdStorage.saveSecondaryId(secondaryId);
        }

    }

    /** 网络信息相关 */
    public static final class Network {
        /** 运营商枚举类 */
        public enum Operator {
            UNKNOWN(4), // 未知的运营商
            CHINA_TELECOM(1), // 中国电信
            CHINA_MOBILE(2), // 中国移动
            CHINA_UNICOM(3); // 中国联通

            private final int id;

            private Operator(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }
        }

        /** 当前连接的网络（wifi，移动流量，未连接网络）枚举类 */
        public enum Type {
            UNKNOWN(0), // No wifi or mobile connected or detected
            WIFI(1),
            // mobile cellar network specific type
            MOBILE(2),
            /**
             * MOBILE and MOBILE2G both carry id 2, so getId alone cannot tell a generic mobile
             * connection from a 2G one.
             */
            MOBILE2G(2),
            MOBILE3G(3),
            MOBILE4G(4),
            MOBILE5G(6);

            private final int id;

            private Type(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }
        }

        /**
         * 根据 SIM 卡运营商代码获取运营商
         *
         * @return 运营商枚举类
         *     <ol>
         *       <li>Operator.UNKNOWN
         *       <li>Operator.CHINA_TELECOM
         *       <li>Operator.CHINA_MOBILE
         *       <li>Operator.CHINA_UNICOM
         *     </ol>
         */
        public static Operator getOperator(Context context) {

            // Returns UNKNOWN before any system service is touched when debugMode is off or the
            // context is null.
            if (!debugMode) return Operator.UNKNOWN;
            if (context == null) return Operator.UNKNOWN;

            String operatorCode = null;
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator code is compared as a string against fixed lists below; any code
            // not listed, including an empty one, falls through to UNKNOWN.
            operatorCode = telephonyManager.getSimOperator();
            if (operatorCode != null) {
                if (operatorCode.equals("46000")
                        || operatorCode.equals("46002")
                        || operatorCode.equals("46004")
                        || operatorCode.equals("46007")
                        || operatorCode.equals("46008")) {
                    return Operator.CHINA_MOBILE;
                } else if (operatorCode.equals("46001")
                        || operatorCode.endsWith("46006")
                        || operatorCode.endsWith("46009")) {
                    return Operator.CHINA_UNICOM;
                } else if (operatorCode.equals("46003")
                        || operatorCode.endsWith("46005")
                        || operatorCode.endsWith("46011")) {
                    return Operator.CHINA_TELECOM;
                }
            }

            return Operator.UNKNOWN;
        }

        /** @return 返回运营商代码，未知运营商时为 Configuration.mcc */
        public static int getCarrierCode(Context context) {
            // With debugMode off the result is 0; otherwise each recognised operator maps to a
            // fixed code, and UNKNOWN falls back to the mcc of the current resource Configuration.
            if (!debugMode) return 0;

            Operator operator = getOperator(context);
            switch (operator) {
                case CHINA_TELECOM:
                    return 70121;
                case CHINA_MOBILE:
                    return 70120;
                case CHINA_UNICOM:
                    return 70123;
                case UNKNOWN:
                    return context.getResources().getConfiguration().mcc;
                default:
                    return 0;
            }
        }

        /** 获取详细的网络类型，移动网络区分 2G/3G/4G */
        @SuppressLint("MissingPermission")
        public static Type getNetworkTypeDetailed(Context context) {
            // Stays UNKNOWN when there is no active network (which includes whenever debugMode is
            // off, since getActiveNetwork then returns null) or when the active network is neither
            // Wi-Fi nor mobile.
            Type network = Type.UNKNOWN;
            NetworkInfo activeInfo = getActiveNetwork(context);
            if (activeInfo == null) {
                return network;
            }
            switch (activeInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    network = Type.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Known radio subtypes are bucketed into 2G, 3G and LTE as 4G; anything else,
                    // including NETWORK_TYPE_UNKNOWN, is decided by the subtype name below.
                    int subType = activeInfo.getSubtype();
                    String sub_type = activeInfo.getSubtypeName();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = Type.MOBILE2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            network = Type.MOBILE3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network = Type.MOBILE4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            // The names TD-SCDMA, WCDMA and CDMA2000 (case-insensitive) count as
                            // 3G; any other unlisted subtype, such as NETWORK_TYPE_NR, reports
                            // plain MOBILE.
                            if (!sub_type.equalsIgnoreCase("TD-SCDMA")
                                    && !sub_type.equalsIgnoreCase("WCDMA")
                                    && !sub_type.equalsIgnoreCase("CDMA2000")) {
                                network = Type.MOBILE;
                            } else {
                                network = Type.MOBILE3G;
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
            return network;
        }

        /**
         * 获取网络接入类型 WIFI 或移动网络
         *
         * @return 可能值为 :
         *     <ol>
         *       <li>Type.UNKNOWN
         *       <li>Type.WIFI
         *       <li>Type.MOBILE
         *     </ol>
         */
        @SuppressLint("MissingPermission")
        public static Type getNetworkType(Context context) {
            // Coarser than getNetworkTypeDetailed: every mobile subtype reports MOBILE, and other
            // connection types such as Ethernet stay UNKNOWN.
            Type type = Type.UNKNOWN;
            NetworkInfo activeInfo = getActiveNetwork(context);
            if (activeInfo == null) {
                return type;
            }
            switch (activeInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = Type.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = Type.MOBILE;
                    break;
            }
            return type;
        }

        @SuppressLint("MissingPermission")
        public static NetworkInfo getActiveNetwork(Context context) {
            // Returns null when debugMode is off, when the connectivity service is unavailable,
            // when there is no active network, or when the lookup throws (including a null context
            // or a missing network-state permission); callers treat null as UNKNOWN.
            if (!debugMode) return null;

            try {
                ConnectivityManager conMan =
                        (ConnectivityManager)
                                context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMan != null) {
                    NetworkInfo info = conMan.getActiveNetworkInfo();
                    if (info != null) {
                        return info;
                    }
                }
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    /** 用户操作系统相关信息 */
    public static final class BuildInfo {
        /** 当前操作系统版本 */
        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        /** 当前手机品牌 */
        public static String getBrand() {
            // Brand and model are trimmed of surrounding whitespace; the OS version is returned as
            // the platform reports it.
            return Build.BRAND.trim();
        }

        /** 当前手机型号 */
        public static String getModel() {
            return Build.MODEL.trim();
        }
    }

    /** 用户代理， 浏览器UA */
    public static final class UserAgent {
        public static String getUserAgent(Context context) {
            // On API 17 and up the WebView default user agent is tried first; any exception from
            // it, and older APIs, fall back to the http.agent system property, which is null when
            // unset.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    return WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                }
            }
            return System.getProperty("http.agent");
        }
    }

    /** 获取当前应用版本名称 */
    public static final class AppVersion {
        /** 获取当前应用的版本名 */
        public static String getVersionName(Context context) {
            // Starts empty and is replaced only when the package lookup succeeds, so any failure
            // yields an empty string.
            String versionName = "";
            try {
                PackageInfo packageInfo =
                        context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
            }
            return versionName;
        }
    }

    /** 获取当前设备的唯一标识 */
    public static final class DeviceId {
        /** 缓存的设备号 */
        private static String deviceId;

        /** 需要设备权限READ_PHONE_STATE, 获取当前设备的设备号 */
        public static String getDeviceId(Context context) {
            // The debugMode gate comes before the cache, so turning debugMode off hides even a
            // cached ID; a null from getDeviceId leaves the field null, so the next call retries.
            String empty = "";
            if (!debugMode) return empty;

            if (deviceId != null) {
                return deviceId;
            }

            if (context == null) return empty;

            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return empty;
            try {
                // Without READ_PHONE_STATE the method returns empty without calling getDeviceId;
                // any exception from the call itself, such as a SecurityException on newer
                // platforms, also becomes an empty string.
                if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) return empty;
                return deviceId = tm.getDeviceId();
            } catch (Exception e) {
                return empty;
            }
        }

        /**
         * False for a null context. On API 23 and up Context.checkSelfPermission is called by
         * reflection and any failure gives false; below 23 PackageManager.checkPermission is asked
         * for this package.
         */
        public static boolean hasPermission(Context context, String permission) {
            if (context == null) {
                return false;
            }
            /// M 兼容适配
            if (Build.VERSION.SDK_INT >= 23 /* Build.VERSION_CODES.M */) {
                try {
                    @SuppressLint("PrivateApi")
                    Class contextCompat = Class.forName("android.content.Context");
                    Method checkSelfPermission =
                            contextCompat.getMethod("checkSelfPermission", String.class);
                    int result = (int) checkSelfPermission.invoke(context, permission);
                    return result == PackageManager.PERMISSION_GRANTED;
                } catch (Throwable e) {
                    return false;
                }
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm.checkPermission(permission, context.getPackageName())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
    
}
