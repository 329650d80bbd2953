// Replacement for the maker's base library (com.jereibaselibrary.constant.SystemConfig), written from this project's callers.
package com.jereibaselibrary.constant;

/**
 * Where the app's servers live. Both addresses come from Java system properties, read on every call,
 * so a test or the start command can point the app at a stand-in server at any time:
 * <ul>
 *   <li>{@code sqmobile.baseUrl}: the backend that HttpAsynTask posts to and that serves "upload/" files
 *       (default {@value #DEFAULT_BASE_URL});</li>
 *   <li>{@code sqmobile.h5Url}: the H5 pages opened in the web views (default {@value #DEFAULT_H5_URL}).</li>
 * </ul>
 * Callers append relative paths (for example {@code getFullUrl() + "upload/" + name}), so both values
 * always end with "/".
 */
public class SystemConfig {

    /** System property holding the backend base URL. */
    public static final String BASE_URL_PROPERTY = "sqmobile.baseUrl";
    /** System property holding the H5 pages' base URL. */
    public static final String H5_URL_PROPERTY = "sqmobile.h5Url";

    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/sqmobile/";
    static final String DEFAULT_H5_URL = "http://127.0.0.1:8080/sqmobile-h5/";

    private SystemConfig() {
    }

    /** The backend base URL, ending with "/". */
    public static String getFullUrl() {
        return read(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The base URL of the H5 pages, ending with "/". */
    public static String getFullUrlFrontH5() {
        return read(H5_URL_PROPERTY, DEFAULT_H5_URL);
    }

    private static String read(String property, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().length() == 0) {
            value = fallback;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }
}
