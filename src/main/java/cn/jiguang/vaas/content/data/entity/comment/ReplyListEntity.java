package cn.jiguang.vaas.content.data.entity.comment;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of a reply-list request; callers only look at the envelope.
 */
public class ReplyListEntity extends BaseEntity {
}
