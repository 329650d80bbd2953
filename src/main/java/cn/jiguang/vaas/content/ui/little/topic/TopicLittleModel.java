package cn.jiguang.vaas.content.ui.little.topic;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a topic pager. The topics come with the page (LittlePageConfig.extra, a TopicList);
 * their videos, in topic order, are the whole list, so there is never a next page. Also tells
 * whether topics are switched on and how many videos lie between two topic entries, both from the
 * server's init config.
 */
public class TopicLittleModel extends LittleVideoPresenter {

    public static boolean isTopicEnabled() {
        return PlayerSettings.isTopicDisplay();
    }

    public static int getTopicInterval() {
        return PlayerSettings.getTopicInterval();
    }

    /**
     * Mode 1 (refresh) delivers every topic video; mode 2 (first load) those not already shown
     * from the config's media list; any other mode (next page) delivers none.
     */
    @Override
    protected void requestMediaList(int mode, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        List<MediaInfo> videos = new ArrayList<>();
        if ((mode == 1 || mode == 2) && config != null && config.extra instanceof TopicList) {
            List<TopicList.TopicEntity> topics = ((TopicList) config.extra).getTopicList();
            if (topics != null) {
                for (TopicList.TopicEntity topic : topics) {
                    if (topic.getVideo_list() == null) {
                        continue;
                    }
                    for (MediaInfo media : topic.getVideo_list()) {
                        boolean shown = mode == 2 && config.mediaList != null && config.mediaList.contains(media);
                        if (media != null && !shown && !videos.contains(media)) {
                            videos.add(media);
                        }
                    }
                }
            }
        }
        MediaList list = new MediaList();
        list.setData(videos);
        callback.onSuccess(list);
    }
}
