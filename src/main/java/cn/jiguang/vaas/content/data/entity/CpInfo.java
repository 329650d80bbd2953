package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

/**
 * Response of the creator-info request: the envelope plus "data", the creator's profile
 * (avatar, name, fans, videos, aword, type, likeNum, followNum).
 */
public class CpInfo extends BaseEntity {

    private Provider data;

    public Provider getData() {
        return data;
    }
}
