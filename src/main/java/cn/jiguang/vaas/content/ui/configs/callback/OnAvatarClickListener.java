package cn.jiguang.vaas.content.ui.configs.callback;

/**
 * Host hook for taps on a creator's avatar.
 */
public interface OnAvatarClickListener {

    void onAvatarClick();
}
