// Replacement for the maker's base library (com.jereibaselibrary.cache.OwnCache), written from this project's callers.
package com.jereibaselibrary.cache;

/** Process-wide cache of app settings; the app registers its login screen here after a login. */
public class OwnCache {

    private static final OwnCache INSTANCE = new OwnCache();

    private volatile Class<?> loginPage;

    private OwnCache() {
    }

    public static OwnCache getInstance() {
        return INSTANCE;
    }

    /** Records the Activity class that shows the login screen. */
    public void setLoginPage(Class<?> loginPage) {
        this.loginPage = loginPage;
    }
}
