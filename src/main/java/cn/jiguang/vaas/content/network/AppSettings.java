/*
 * Loading the class pulls in the ServiceLocator singleton and asks it for a new UrlConfig. Because
 * that one object sits in a static final field, a value set through any setter is what every later
 * getter call in the process sees.
 */
package cn.jiguang.vaas.content.network;

import cn.jiguang.vaas.content.endpoint.ServiceLocator;

/**
 * Static accessors over one UrlConfig store. Each pair reads and writes the base URL in the store
 * slot it is named after.
 */
public class AppSettings {

    /**
     * createCache builds a fresh DefaultUrlConfig on each call, so this field, not the factory, is
     * what keeps the settings shared.
     */
    private static final UrlConfig store = ServiceLocator.getInstance().createCache();

    public static String getConfUrl() {
        return store.getConfUrl();
    }

    public static void setConfUrl(String value) {
        store.setConfUrl(value);
    }

    public static String getApidyUrl() {
        return store.getApidyUrl();
    }

    public static void setApidyUrl(String value) {
        store.setApidyUrl(value);
    }

    public static String getApidyConfigUrl() {
        return store.getApidyConfigUrl();
    }

    public static void setApidyConfigUrl(String value) {
        store.setApidyConfigUrl(value);
    }

    public static String getApidyReportUrl() {
        return store.getApidyReportUrl();
    }

    public static void setApidyReportUrl(String value) {
        store.setApidyReportUrl(value);
    }

    public static String getApisUrl() {
        return store.getApisUrl();
    }

    public static void setApisUrl(String value) {
        store.setApisUrl(value);
    }

    public static String getDataUrl() {
        return store.getDataUrl();
    }

    public static void setDataUrl(String value) {
        store.setDataUrl(value);
    }

    /**
     * Answers with the store's isBlocked result for the given key.
     */
    public static boolean hasKey(String key) {
        return store.isBlocked(key);
    }
}
