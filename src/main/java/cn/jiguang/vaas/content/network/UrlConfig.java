package cn.jiguang.vaas.content.network;

/**
 * The store of the content server's base URLs behind AppSettings, one slot per server role.
 */
public interface UrlConfig {

    String getConfUrl();

    void setConfUrl(String url);

    String getApidyUrl();

    void setApidyUrl(String url);

    String getApidyConfigUrl();

    void setApidyConfigUrl(String url);

    String getApidyReportUrl();

    void setApidyReportUrl(String url);

    String getApisUrl();

    void setApisUrl(String url);

    String getDataUrl();

    void setDataUrl(String url);

    boolean isBlocked(String key);
}
