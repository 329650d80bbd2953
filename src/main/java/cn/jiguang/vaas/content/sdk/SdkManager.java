package cn.jiguang.vaas.content.sdk;

import android.app.Application;

import cn.jiguang.vaas.content.api.DomainConfigManager;
import cn.jiguang.vaas.content.common.util.AppContext;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.network.DefaultUrlConfig;

/**
 * The SDK's core set-up, driven by UiSdk: it keeps the access key (sent with login-flagged
 * requests) and the access token (the key that signs sign-flagged requests), gives SDK code the
 * application context, points the content API at its server (the vaas.baseUrl setting) and loads
 * the server's init config. Neither key nor token is checked here; the server judges them.
 */
public class SdkManager {

    private static final String TAG = "JG_INIT";

    private static volatile SdkManager instance;

    private volatile String accessKey;
    private volatile String accessToken;
    private volatile Application application;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public SdkManager setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public SdkManager setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SdkManager setApplication(Application application) {
        this.application = application;
        AppContext.init(application);
        return this;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Needs the application. Without a server base URL the content API stays unset and its
     * requests fail; the init config is requested either way.
     */
    public void init() {
        if (application == null) {
            throw new IllegalStateException("SdkManager needs the application before init");
        }
        String baseUrl = DefaultUrlConfig.configuredBaseUrl();
        if (baseUrl == null) {
            Logger.logInfo(TAG, "no content server set (" + DefaultUrlConfig.BASE_URL_PROPERTY + ")");
        }
        DefaultUrlConfig.applyBaseUrl(baseUrl);
        DomainConfigManager.getInstance().refreshConfig();
    }
}
