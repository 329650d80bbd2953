package cn.jiguang.vaas.content.comment;

import android.view.View;

import cn.jiguang.vaas.content.ui.configs.CommentConfig;

/**
 * Shows a comment entry only for comment types that allow opening the comment list.
 */
public final class CommentTypeBinder {

    private CommentTypeBinder() {
    }

    /**
     * commentType is a CommentConfig.CommentType value.
     */
    public static void bind(View commentView, int commentType) {
        if (commentView != null) {
            commentView.setVisibility(commentType >= CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()
                    ? View.VISIBLE : View.GONE);
        }
    }
}
