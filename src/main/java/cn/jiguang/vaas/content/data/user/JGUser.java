package cn.jiguang.vaas.content.data.user;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.ContentApiImpl;
import cn.jiguang.vaas.content.data.entity.user.UserWrapper;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's current user. A user is logged in while a user hash is held; login-gated requests
 * send that hash as user_hash. Pages register an OnLoginCallBack to follow login changes. The host logs its
 * user in with login(userId) and out with logout().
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
     * Logs the host's user in through the community login (ContentApiImpl.fetchUser, sent as "user_id") and keeps
     * the user hash of the answer. The listeners hear onLoginSuccess, or onLoginError with the server's message
     * (or why the request was not sent); a refusal leaves the held user as it was.
     */
    public void login(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        ContentApiImpl.fetchUser(params, new ReportingCallback<UserWrapper>() {
            @Override
            public void onSuccess(UserWrapper data) {
                userHash = data.getUserHash();
                for (OnLoginCallBack callBack : listeners) {
                    callBack.onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, String where) {
                for (OnLoginCallBack callBack : listeners) {
                    callBack.onLoginError(where);
                }
            }
        });
    }

    /**
     * Drops the user hash; the listeners hear onLoginOut.
     */
    public void logout() {
        userHash = null;
        for (OnLoginCallBack callBack : listeners) {
            callBack.onLoginOut();
        }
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
