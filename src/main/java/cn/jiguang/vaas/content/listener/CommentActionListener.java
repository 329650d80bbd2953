package cn.jiguang.vaas.content.listener;

import cn.jiguang.vaas.content.data.entity.comment.VideoCommentEntity;

/**
 * Taps on the actions of one comment row; position is the row's adapter position.
 */
public interface CommentActionListener {
    void onLike(VideoCommentEntity comment, int position);

    void onReply(VideoCommentEntity comment, int position);

    void onShowAllReplies(VideoCommentEntity comment, int position);

    void onDelete(VideoCommentEntity comment, int position);
}
