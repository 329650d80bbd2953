package cn.jiguang.vaas.content.event;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

/**
 * Posted on the event bus when a media of an album is picked.
 */
public class MediaSelectedEvent {

    private final MediaInfo mediaInfo;

    public MediaSelectedEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
