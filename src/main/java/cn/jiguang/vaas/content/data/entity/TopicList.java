package cn.jiguang.vaas.content.data.entity;

import cn.jiguang.vaas.content.common.net.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the topic list: "topicList", each topic with topic_id and video_list. Serializable,
 * since it travels in a LittlePageConfig.
 */
public class TopicList extends BaseEntity implements Serializable {

    private List<TopicEntity> topicList;

    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public static class TopicEntity implements Serializable {
        private String topic_id;
        private List<MediaInfo> video_list;
        /** Position of the topic in its list, set by the client after loading. */
        private int topicPos;

        public String getTopic_id() {
            return topic_id;
        }

        public List<MediaInfo> getVideo_list() {
            return video_list;
        }

        public void setTopicPos(int topicPos) {
            this.topicPos = topicPos;
        }
    }
}
