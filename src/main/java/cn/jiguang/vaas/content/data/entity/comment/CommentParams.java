package cn.jiguang.vaas.content.data.entity.comment;

import android.text.TextUtils;

import cn.jiguang.vaas.content.data.user.JGUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of the comment requests.
 */
public class CommentParams {

    /**
     * A fresh map holding what every comment request carries: the user hash, when a user is
     * logged in, so that the server can mark the user's own likes and comments.
     */
    public static Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        if (JGUser.getInstance().isLogin()) {
            params.put("user_hash", JGUser.getInstance().getUserHash());
        }
        return params;
    }

    /**
     * A copy of params that can go on the wire: null or empty keys are dropped and null values become "".
     */
    public static Map<String, String> completeParams(Map<String, String> params) {
        Map<String, String> complete = new HashMap<>();
        if (params == null) {
            return complete;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            complete.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return complete;
    }
}
