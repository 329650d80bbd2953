package cn.jiguang.vaas.content.likeevent;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.media.MediaInfoHolder;

/**
 * "A like state changed" under the name FollowFragment subscribes to. It is the same thing as
 * MediaInfoHolder, which the like toggles post, so it is a thin subclass of it (FollowPresenter2
 * takes it as a MediaInfoHolder).
 */
public class LikeChangeEvent extends MediaInfoHolder {

    public LikeChangeEvent(MediaInfo mediaInfo) {
        super(mediaInfo);
    }
}
