package cn.jiguang.vaas.content.data.entity.comment;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of posting a comment; callers only look at the envelope.
 */
public class AddCommentEntity extends BaseEntity {
}
