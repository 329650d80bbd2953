package cn.jiguang.vaas.content.data.user;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's current user. A user is logged in while a user hash is held; login-gated requests
 * send that hash as user_hash. Pages register an OnLoginCallBack to follow login changes.
 */
public class JGUser {

    private static volatile JGUser instance;

    private final List<OnLoginCallBack> listeners = new CopyOnWriteArrayList<>();
    private volatile String userHash;

    private JGUser() {
    }

    public static JGUser getInstance() {
        if (instance == null) {
            synchronized (JGUser.class) {
                if (instance == null) {
                    instance = new JGUser();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userHash);
    }

    /**
     * The logged-in user's hash, or null when nobody is logged in.
     */
    public String getUserHash() {
        return userHash;
    }

    /**
     * Adding the same callback twice keeps one registration.
     */
    public void addListener(OnLoginCallBack callBack) {
        if (callBack != null && !listeners.contains(callBack)) {
            listeners.add(callBack);
        }
    }

    public void removeListener(OnLoginCallBack callBack) {
        listeners.remove(callBack);
    }

    public interface OnLoginCallBack {
        void onLoginSuccess();

        void onLoginOut();

        void onLoginError(String msg);
    }
}
