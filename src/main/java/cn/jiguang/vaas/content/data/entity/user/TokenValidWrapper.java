package cn.jiguang.vaas.content.data.entity.user;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of the token check; nothing reads more than the envelope.
 */
public class TokenValidWrapper extends BaseEntity {
}
