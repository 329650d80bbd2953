package cn.jiguang.vaas.content.ui.configs.callback;

/**
 * Host hook for taps on a related video.
 */
public interface OnRelateVideoListener {

    void onRelateClick(String videoId);
}
