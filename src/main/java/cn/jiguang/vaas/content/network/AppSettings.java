package cn.jiguang.vaas.content.network;

import cn.jiguang.vaas.content.endpoint.ServiceLocator;

/**
 * Static accessors over one UrlConfig store. Each pair reads and writes one store slot, e.g. the
 * token lives in the conf-url slot and the user id in the apidy-url slot.
 */
public class AppSettings {

    /**
     * Created once, when the class is first used, from the factory behind ServiceLocator.
     */
    private static final UrlConfig store = ServiceLocator.getInstance().createCache();

    public static String getToken() {
        return store.getConfUrl();
    }

    public static void setToken(String value) {
        store.setConfUrl(value);
    }

    public static String getUserId() {
        return store.getApidyUrl();
    }

    public static void setUserId(String value) {
        store.setApidyUrl(value);
    }

    public static String getCpId() {
        return store.getApidyConfigUrl();
    }

    public static void setCpId(String value) {
        store.setApidyConfigUrl(value);
    }

    public static String getDeviceId() {
        return store.getApidyReportUrl();
    }

    public static void setDeviceId(String value) {
        store.setApidyReportUrl(value);
    }

    public static String getRegion() {
        return store.getApisUrl();
    }

    public static void setRegion(String value) {
        store.setApisUrl(value);
    }

    public static String getLocale() {
        return store.getDataUrl();
    }

    public static void setLocale(String value) {
        store.setDataUrl(value);
    }

    /**
     * The answer comes from the store's isBlocked check for this key.
     */
    public static boolean hasKey(String key) {
        return store.isBlocked(key);
    }
}
