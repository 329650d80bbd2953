// Plain stand-in for the JPush SDK's JPushInterface (not served), written from this project's
// callers. There is no push server here: the registration state (initialised, registration id,
// alias) is kept in memory in this process, and deliverPush hands a notification to the app's
// declared JCommonService the way the SDK does when a push arrives.
package cn.jpush.android.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.service.JCommonService;

/**
 * Push set-up and state. {@link #init} registers this device (a fresh registration id), and
 * {@link #setAlias} names it. {@link #deliverPush} is what a push arriving from the server does:
 * if it targets this device, the app's service extending {@link JCommonService} is started with
 * the notification, and that service shows it and passes it on to the app's receivers.
 */
public final class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static final String TAG = "JPush";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile String registrationId;
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Registers this device once; later calls keep the same registration id. */
    public static synchronized void init(Context context) {
        if (registrationId == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 19; i++) {
                id.append(Integer.toHexString(random.nextInt(16)));
            }
            registrationId = id.toString();
        }
        initialized = true;
        log("init: registration id " + registrationId);
    }

    /** Names this device; a later call replaces the alias. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias #" + sequence + ": " + newAlias);
    }

    /** The registration id from {@link #init}, or "" before it. */
    public static String getRegistrationID(Context context) {
        String id = registrationId;
        return id != null ? id : "";
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Delivers a notification push as if it came from the server. It reaches this device only if
     * push has been initialised and {@code targetAlias} is null (a broadcast to all devices) or
     * equals the current alias. The notification goes to the service declared in the app's
     * manifest that extends JCommonService, started with an {@link #ACTION_NOTIFICATION_RECEIVED}
     * intent. Returns false if the push does not reach this device or no such service is declared.
     */
    public static boolean deliverPush(Context context, String targetAlias, String title, String alert,
                                      String extrasJson) {
        if (!initialized) {
            log("push dropped: not initialised");
            return false;
        }
        if (targetAlias != null && !targetAlias.equals(alias)) {
            log("push dropped: alias " + targetAlias + " is not " + alias);
            return false;
        }
        ComponentName service = findService(context);
        if (service == null) {
            log("push dropped: no JCommonService declared");
            return false;
        }
        int id = NEXT_ID.getAndIncrement();
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.setComponent(service);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extrasJson != null ? extrasJson : "{}");
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(id));
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        context.startService(intent);
        log("push delivered to " + service.getClassName() + ": " + alert);
        return true;
    }

    private static ComponentName findService(Context context) {
        String pkg = context.getPackageName();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.services == null) {
            return null;
        }
        for (ServiceInfo service : info.services) {
            try {
                Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                if (JCommonService.class.isAssignableFrom(type)) {
                    return new ComponentName(service.packageName, service.name);
                }
            } catch (ClassNotFoundException ignored) {
                // a declared service that is not in this build: not ours
            }
        }
        return null;
    }

    static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
