package cn.jiguang.vaas.content.data.entity.user;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of the user (login) request: the envelope and "user_hash", the logged-in user's hash.
 */
public class UserWrapper extends BaseEntity {

    private String user_hash;

    public String getUserHash() {
        return user_hash;
    }
}
