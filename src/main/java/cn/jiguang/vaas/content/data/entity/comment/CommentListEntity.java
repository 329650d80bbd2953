package cn.jiguang.vaas.content.data.entity.comment;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of a comment page: data.comments (the page) and data.comment_num (the video's total).
 */
public class CommentListEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VideoCommentEntity> comments;
        private int comment_num;

        public List<VideoCommentEntity> getComments() {
            return comments;
        }

        public int getComment_num() {
            return comment_num;
        }
    }
}
