package cn.jiguang.vaas.content.network;

import android.text.TextUtils;

/**
 * The in-memory UrlConfig. Every slot is unset (null) until SdkManager's init fills them through
 * applyBaseUrl; a request to an unset base fails in HttpClient without going out. No host is built
 * in. Slot roles, as ContentApiImpl and ReportManager use them through AppSettings:
 * conf the init config; apidy most video and community calls; apidyConfig unused; apidyReport
 * comments and event reports; apis channels and related videos; data play URLs.
 */
public class DefaultUrlConfig implements UrlConfig {

    /**
     * The JVM system property that names the content server's base URL, e.g.
     * -Dvaas.baseUrl=http://127.0.0.1:8081 for a local stand-in server.
     */
    public static final String BASE_URL_PROPERTY = "vaas.baseUrl";

    private volatile String confUrl;
    private volatile String apidyUrl;
    private volatile String apidyConfigUrl;
    private volatile String apidyReportUrl;
    private volatile String apisUrl;
    private volatile String dataUrl;

    /**
     * The base URL from the vaas.baseUrl system property, or null when it is not set.
     */
    public static String configuredBaseUrl() {
        String value = System.getProperty(BASE_URL_PROPERTY);
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    /**
     * Points every AppSettings slot at one server. A trailing "/" is dropped, since the paths
     * joined to these bases start with "/". Null or empty leaves the slots as they are.
     */
    public static void applyBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String base = baseUrl.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        AppSettings.setConfUrl(base);
        AppSettings.setApidyUrl(base);
        AppSettings.setApidyConfigUrl(base);
        AppSettings.setApidyReportUrl(base);
        AppSettings.setApisUrl(base);
        AppSettings.setDataUrl(base);
    }

    @Override
    public String getConfUrl() {
        return confUrl;
    }

    @Override
    public void setConfUrl(String url) {
        confUrl = url;
    }

    @Override
    public String getApidyUrl() {
        return apidyUrl;
    }

    @Override
    public void setApidyUrl(String url) {
        apidyUrl = url;
    }

    @Override
    public String getApidyConfigUrl() {
        return apidyConfigUrl;
    }

    @Override
    public void setApidyConfigUrl(String url) {
        apidyConfigUrl = url;
    }

    @Override
    public String getApidyReportUrl() {
        return apidyReportUrl;
    }

    @Override
    public void setApidyReportUrl(String url) {
        apidyReportUrl = url;
    }

    @Override
    public String getApisUrl() {
        return apisUrl;
    }

    @Override
    public void setApisUrl(String url) {
        apisUrl = url;
    }

    @Override
    public String getDataUrl() {
        return dataUrl;
    }

    @Override
    public void setDataUrl(String url) {
        dataUrl = url;
    }

    /**
     * Nothing in the SDK blocks a key, so no key is blocked.
     */
    @Override
    public boolean isBlocked(String key) {
        return false;
    }
}
