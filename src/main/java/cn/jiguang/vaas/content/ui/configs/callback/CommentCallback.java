package cn.jiguang.vaas.content.ui.configs.callback;

/**
 * Host hook for comments. onCommentShow returns true when the host shows the comments itself, so
 * the SDK's comment dialog is not opened.
 */
public interface CommentCallback {

    void onCommentClick(String videoId);

    boolean onCommentShow(String videoId);
}
