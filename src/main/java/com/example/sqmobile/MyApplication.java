package com.example.sqmobile;

import android.app.Activity;
import android.os.Bundle;

import com.example.sqmobile.login.model.UserModel;
import com.hjq.toast.ToastUtils;
import com.jereibaselibrary.application.JrApp;
import com.jruilibrary.widget.jsbridje.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application (the manifest's android:name). It extends the base library's JrApp, which
 * the base library's preferences, database, HTTP cookies and web-view cookie sync rely on, and it
 * sets up the toast library at start.
 * <p>
 * It also holds the app-wide state the screens share: the logged-in member ({@link #user}, null when
 * logged out), the kind of order being paid ({@link #ordertype}: 0 = mall order "ec_order",
 * 1 = vehicle order "ec_truck_order"), the web view that started a WeChat payment (so the pay
 * result screen can reload its order page) and the list of open secondary activities.
 */
public class MyApplication extends JrApp {

    /** The logged-in member, or null when nobody is logged in. */
    public static UserModel user;

    /** 0: a mall order (ec_order) is being paid; 1: a vehicle order (ec_truck_order). */
    public static int ordertype;

    private static MyApplication instance;

    /**
     * Secondary activities that registered themselves; an activity leaves the list when it is
     * destroyed.
     */
    public List<Activity> activityList = new ArrayList<Activity>();

    private BridgeWebView webview;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * The name the current member's own settings are stored under (their mobile number, else their
     * id); "" when nobody is logged in.
     */
    public static String getUserName() {
        if (user == null) {
            return "";
        }
        if (user.getMobile() != null && user.getMobile().length() > 0) {
            return user.getMobile();
        }
        return String.valueOf(user.getId());
    }

    /** Remembers the web view whose page started a WeChat payment. */
    public void setWebview(BridgeWebView webview) {
        this.webview = webview;
    }

    /** The web view set by {@link #setWebview(BridgeWebView)}. */
    public BridgeWebView getWebview() {
        return webview;
    }
}
