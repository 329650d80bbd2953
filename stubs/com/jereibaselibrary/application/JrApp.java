// Replacement for the maker's base library (com.jereibaselibrary.application.JrApp), written from this project's callers.
package com.jereibaselibrary.application;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class of the app's Application. It remembers the running instance for getContext() (the base
 * library's SharedPreferencesTool and DBHelper use it too) and holds the session cookies that
 * HttpAsynTask receives from the backend, which syncCookie hands on to a web view.
 */
public class JrApp extends Application {

    /** Cookies from the backend, by name. HttpAsynTask fills it and sends it back on each request. */
    public static final Map<String, String> cookieStore = new ConcurrentHashMap<String, String>();

    private static JrApp instance;

    public JrApp() {
        instance = this;
    }

    /** The running application, or null before it has been created. */
    public static JrApp getContext() {
        return instance;
    }

    /** Gives the web view the backend's session cookies for the page at url. */
    public void syncCookie(WebView webView, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (webView != null) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        for (Map.Entry<String, String> cookie : cookieStore.entrySet()) {
            cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
        }
        cookieManager.flush();
    }
}
