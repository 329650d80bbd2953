package cn.jiguang.vaas.content.data.entity.user;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of the user (login) request; nothing reads more than the envelope.
 */
public class UserWrapper extends BaseEntity {
}
