package cn.jiguang.vaas.content.ui.configs.callback;

/**
 * Host hook for follow taps. Returning true consumes the tap, so the SDK does not follow.
 */
public interface FollowCallback {

    boolean onFollowClick(String cpId);
}
