package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of the followed-creators list: data.cp[] holds the creators of one page.
 */
public class FollowCpListEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Provider> cp;
    }
}
