package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of the "do I follow these creators" request: data.cp[] holds one entry per asked id,
 * in the order asked, with islike 1 when the user follows that creator.
 */
public class CpIsFollowEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<FollowState> cp;
    }

    public static class FollowState {
        public int islike;
    }
}
