package cn.jiguang.vaas.content.data.entity.comment;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of a reply-list request: data.replies (a page of replies to one comment).
 */
public class ReplyListEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VideoCommentEntity> replies;

        public List<VideoCommentEntity> getReplies() {
            return replies;
        }
    }
}
