package cn.jiguang.vaas.content.ui.configs.callback;

/**
 * Host hook for like taps; like is the state the tap asks for. Returning true consumes the tap,
 * so the SDK does not like.
 */
public interface LikeCallback {

    boolean onLike(String videoId, boolean like);
}
