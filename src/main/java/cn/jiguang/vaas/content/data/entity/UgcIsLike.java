package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.util.List;

/**
 * Response of the "did I like these videos" request: data.video[] holds one entry per asked id,
 * in the order asked, with islike 1 when the user likes that video.
 */
public class UgcIsLike extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<LikeState> video;
    }

    public static class LikeState {
        public int islike;
    }
}
