package cn.jiguang.vaas.content.ui.little;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a little-video pager opens with; it travels in the "page_config" argument, so it and all it
 * holds are Serializable.
 * - littleType: the list kind (LITTLE_VIDEO unless set);
 * - mediaList: videos to show first; nowVideoId / nowPosition: the one to start at;
 * - channelID: the channel of the recommended feed; cpId and videoType: the creator list;
 * - keyword: the search list; nowPage: the last page already loaded, loaders move it on;
 * - showTopContainer: whether the top bar shows; albumViewState: 1 shows the album bar;
 * - extra: loader data handed over with the page (a TopicList for topic pages);
 * - onlyUseExternalData: show mediaList only and load nothing more.
 * The setters return this for chaining.
 */
public class LittlePageConfig implements Serializable {

    public JGLittleType littleType = JGLittleType.LITTLE_VIDEO;
    public List<MediaInfo> mediaList;
    public String nowVideoId;
    public int nowPosition;
    public String channelID = "";
    public String cpId;
    public int videoType;
    public String keyword;
    public int nowPage;
    public boolean showTopContainer;
    public int albumViewState;
    public Serializable extra;
    public boolean onlyUseExternalData;

    /**
     * The recommended little-video feed with its top bar shown.
     */
    public static LittlePageConfig DefaultConfig() {
        LittlePageConfig config = new LittlePageConfig();
        config.showTopContainer = true;
        return config;
    }

    /**
     * Keeps a copy of the list, so the config stays serializable whatever list it is given.
     */
    public LittlePageConfig setMediaList(List<MediaInfo> mediaList) {
        this.mediaList = mediaList == null ? null : new ArrayList<>(mediaList);
        return this;
    }

    public LittlePageConfig setChannelID(String channelID) {
        this.channelID = channelID;
        return this;
    }

    public LittlePageConfig setShowTopContainer(boolean showTopContainer) {
        this.showTopContainer = showTopContainer;
        return this;
    }

    public LittlePageConfig setLittleType(JGLittleType littleType) {
        this.littleType = littleType;
        return this;
    }

    public LittlePageConfig setAlbumViewState(int albumViewState) {
        this.albumViewState = albumViewState;
        return this;
    }

    public LittlePageConfig setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }

    public LittlePageConfig setCpId(String cpId) {
        this.cpId = cpId;
        return this;
    }

    public LittlePageConfig setNowPage(int nowPage) {
        this.nowPage = nowPage;
        return this;
    }

    public LittlePageConfig setNowVideoId(String nowVideoId) {
        this.nowVideoId = nowVideoId;
        return this;
    }

    public LittlePageConfig setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public LittlePageConfig setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
        return this;
    }
}
