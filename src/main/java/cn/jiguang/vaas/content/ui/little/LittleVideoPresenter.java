/*
 * Drives a short-video feed: it holds the loaded item list and the selected position, and reports
 * results to the object in the inherited presenter field through calls such as onDataLoaded,
 * playVideoAt and the refresh methods. Loading the list and holding topics is handed to a delegate
 * that setLittleType creates, so setLittleType must run before setCurrentIndex, the topic
 * accessors or getVideoList, which all dereference delegate. Per-item like, follow and
 * comment-count state is fetched asynchronously, written into the MediaInfo or Provider objects,
 * and then the item at the given position is refreshed. Follow toggles are applied at once and
 * broadcast over EventBus before the server answers.
 */
package cn.jiguang.vaas.content.ui.little;

import android.text.TextUtils;

import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.loader.AlbumListPresenter;
import cn.jiguang.vaas.content.loader.CpLoader;
import cn.jiguang.vaas.content.loader.ExternalDataLoader;
import cn.jiguang.vaas.content.loader.KeywordLoader;
import cn.jiguang.vaas.content.loader.ListLoader;
import cn.jiguang.vaas.content.api.ContentApiImpl;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.EndpointRegistry;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.relate.NoopLoader;
import cn.jiguang.vaas.content.ui.little.topic.TopicLittleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LittleVideoPresenter extends PresenterHolder<LittleVideoPresenter2> {

    public final String logTag = "JG_LITTLE_MODEL";

    // type-specific model that loads the list for the current JGLittleType
    private LittleVideoPresenter delegate;

    /**
     * -1 means nothing is selected; loads that rebuild the list from index 0 reset it to -1, so a
     * following setCurrentIndex(0) isn't dropped as a repeat.
     */
    int currentIndex = -1;
    TopicList topicList;
    TopicList.TopicEntity topicEntity;
    MediaInfo currentMedia;
    /**
     * Highest index ever selected; it only grows and isn't reset when the list is reloaded.
     */
    private int maxIndex=0;
    String keyword = "";
    /**
     * Raw list, so it can hold entries that aren't MediaInfo; setCurrentIndex treats such entries
     * as having no media.
     */
    List mediaList = new ArrayList<>();

    JGLittleType littleType = JGLittleType.LITTLE_VIDEO;

    /**
     * Blocks overlapping loadMediaList requests; cleared in the response callbacks and when there
     * is no delegate.
     */
    private boolean loading = false;

    /**
     * Same guard as loading, but for loadFollowCpList.
     */
    boolean followLoading = false;

    /**
     * Replaced as a whole on each loadFollowCpList response that carries a cp list.
     */
    List<Provider> followCpList = new ArrayList<>();

    public LittleVideoPresenter() {
    }


    public int getCurrentIndex() {

        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // Indices past the end, or equal to the current one, are ignored; with 5 items, 5 is
        // dropped, while a negative value passes on.
        if (currentIndex >= mediaList.size() || currentIndex == this.currentIndex) {
            return;
        }
        this.currentIndex = currentIndex;
        if (this.maxIndex<this.currentIndex){
            this.maxIndex = this.currentIndex;
        }
        // For a negative index or a non-media entry, the view is still given the previously
        // selected media, then the selection is cleared and the delegate isn't told.
        if (this.currentIndex < 0 || !(mediaList.get(currentIndex) instanceof MediaInfo)) {
            presenter.playVideoAt(this.currentIndex, this.currentMedia);
            this.currentMedia = null;
            return;
        }

        // Example: items [A, B, C], select 2: currentMedia becomes C, the view plays 2 with C, the
        // delegate gets onMediaSelected(2, C), and maxIndex rises to 2 if it was lower.
        this.currentMedia = (MediaInfo) mediaList.get(currentIndex);
        presenter.playVideoAt(this.currentIndex, this.currentMedia);
        delegate.onMediaSelected(this.currentIndex, this.currentMedia);
    }

    /**
     * Does nothing here; setCurrentIndex calls it on the delegate for each new MediaInfo
     * selection.
     */
    protected void onMediaSelected(int currentIndex, MediaInfo currentMedia) {


    }

    /**
     * With no delegate the request ends at once: loading is reset and the view told to finish, and
     * the passed callback never runs.
     */
    protected void requestMediaList(int mode, ReportingCallback<MediaList> reportingCallback, LittlePageConfig config) {
        if (delegate != null) {
            delegate.requestMediaList(mode, reportingCallback, config);
        } else {
            loading = false;
            presenter.finishLoading();
        }
    }

    /**
     * Mode 1 replaces the list, mode 2 replaces it only when the list is empty, and any other mode
     * appends.
     */
    public void loadMediaList(int mode, LittlePageConfig pageConfig) {

        // FOLLOW feeds need a logged-in user; this return comes before loading is set, so nothing
        // stays locked.
        if (pageConfig != null && pageConfig.littleType == JGLittleType.FOLLOW && !JGUser.getInstance().isLogin()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        requestMediaList(mode, new ReportingCallback<MediaList>() {
            public void handleList(MediaList data) {
                loading = false;
                // A null payload leaves the list untouched; this path shows a toast instead of
                // calling finishLoading.
                if (data.getData() != null) {
                    if (mode==1){
                        mediaList.clear();
                    }
                    // startIndex is read after the optional clear: with 10 items, mode 3 receiving
                    // 5 gives onDataLoaded(false, 10, 5), while mode 1 gives onDataLoaded(true, 0,
                    // 5).
                    int startIndex = mediaList.size();
                    int count = data.getData().size();
                    mediaList.addAll(data.getData());

                    if (mode == 1) {
                        currentIndex = -1;
                        presenter.onDataLoaded(true, startIndex, count);
                    } else if (mode == 2 && startIndex == 0) {
                        currentIndex = -1;
                        presenter.onDataLoaded(true, startIndex, count);
                    } else {
                        presenter.onDataLoaded(false, startIndex, count);
                    }
                    // Each outcome is reported with the feed endpoint; the count is the number of
                    // items received, 0 for an empty or failed response.
                    ReportManager.getInstance().report(0, count, EndpointRegistry.littleVideoFeedApi.get());

                } else {
                    presenter.showToast("没有视频啦～");
                    ReportManager.getInstance().report(0,  0, EndpointRegistry.littleVideoFeedApi.get());
                }
            }

            @Override
            public void onSuccess(MediaList data) {
                handleList(data);
            }

            @Override
            public void onError(int errorCode, String msg, String llmsg) {
                loading = false;
                ReportManager.getInstance().report(0, 0, EndpointRegistry.littleVideoFeedApi.get());

                presenter.finishLoading();
            }
        }, pageConfig);


    }

    /**
     * Does nothing for users who aren't logged in; sends the video id and contentType to
     * likeVideo, posts a MediaInfoHolder on EventBus on success so listeners see the change, and
     * shows the server's llmsg as a toast on error.
     */
    public void reportVideoPlay(MediaInfo data, int contentType, int isSharedFollowRecord) {

        if (!JGUser.getInstance().isLogin()) {

            return;
        }

        VideoApi.DEFAULT.likeVideo(data.getVideo_id(), contentType, new ReportingCallback<BaseEntity>() {

            public void handleResult(BaseEntity t) {
                EventBus.getInstance().post(new MediaInfoHolder(data));

            }

            @Override
            public void onError(int errorCode, String msg, String llmsg) {
                presenter.showToast(llmsg);
            }

            @Override
            public void onSuccess(BaseEntity result) {
                handleResult(result);
            }
        });
    }

    public void toggleFollow(Provider data) {
        // The state before the toggle, as 1 or 0, is what followCp receives.
        int previous = data.isFollowd() ? 1 : 0;
        Provider next = data.updateProvider(data, !data.isFollowd());
        // The flipped provider is broadcast before the request so the UI changes immediately.
        EventBus.getInstance().post(new ProviderHolder(next));
        EventBus.getInstance().post(new ProviderPlaceholder());

        VideoApi.DEFAULT.followCp(data.getId(), previous, new ReportingCallback<BaseEntity>() {

            @Override
            public void onSuccess(BaseEntity result) {
                handleResult(result);
            }

            public void handleResult(BaseEntity result) {
            }

            @Override
            public void onError(int errorCode, String msg, String l) {
                // revert the optimistic update
                Provider n = data.updateProvider(data, !data.isFollowd());
                EventBus.getInstance().post(new ProviderHolder(n));
                EventBus.getInstance().post(new ProviderPlaceholder());
            }
        });
    }

    /**
     * Writes the delegate's field, not this instance's topicEntity; getTopicEntity reads it back
     * from the delegate.
     */
    public void setTopicEntity(TopicList.TopicEntity currentTopic) {
        this.delegate.topicEntity = currentTopic;
    }

    /**
     * A null type is ignored and keeps the previous delegate; every other call builds a fresh
     * delegate and drops the old one without calling its onDestroy.
     */
    void setLittleType(JGLittleType littleType) {
        if (littleType == null) {
            return;
        }
        this.littleType = littleType;
        switch (littleType) {
            case CP:
                delegate = new CpLoader();
                break;
            case ALBUM:
                delegate = new AlbumListPresenter();
                break;
            case SEARCH:
                delegate = new KeywordLoader();
                break;
            case TOPIC:
                delegate = new TopicLittleModel();
                break;
            case RELATE:
                delegate = new NoopLoader();
                break;
            case FOLLOW:
                delegate = new ListLoader();
                break;
            // Any other type, LITTLE_VIDEO included, uses ExternalDataLoader keyed by the current
            // keyword, so keyword must be set before this call.
            default:
                delegate = new ExternalDataLoader();
                ((ExternalDataLoader) delegate).setSourceId(keyword);
                break;
        }
        // The delegate gets this instance's presenter, so its callbacks reach the same view.
        delegate.setPresenter(presenter);
    }

    /**
     * On a non-empty response, builds a new TopicList in this instance's topicList field and
     * stamps each topic with its position, so three topics get positions 0, 1 and 2. getTopicList
     * reads delegate.topicList, so the result shows there only when this runs on the delegate
     * itself.
     */
    protected void loadTopics(LittlePageConfig config) {
        Map<String, String> map = new HashMap<>();
        map.put("video_type", "2");
        ContentApiImpl.fetchTopics(map, new ReportingCallback<TopicList>() {

            public void handleTopics(TopicList data) {
                if (data != null && data.getTopicList() != null && !data.getTopicList().isEmpty()) {
                    topicList = new TopicList();
                    List<TopicList.TopicEntity> objects = new ArrayList<>();

                    for (int i = 0; i < data.getTopicList().size(); i++) {
                        TopicList.TopicEntity topicEntity = data.getTopicList().get(i);
                        topicEntity.setTopicPos(i);
                        objects.add(data.getTopicList().get(i));
                    }
                    topicList.setTopicList(objects);
                }
                // Called on every successful response, including empty ones; failures are only
                // logged.
                presenter.updateTopicEnter();
            }

            @Override
            public void onError(int errorCode, String msg, String llmsg) {
                Logger.logInfo(logTag, "话题获取失败：" + llmsg);
            }

            @Override
            public void onSuccess(TopicList result) {
                handleTopics(result);
            }
        });
    }

    /**
     * Anything that isn't a TopicList is ignored, leaving the delegate's current list in place.
     */
    public void setTopicList(Serializable data) {
        if (data instanceof TopicList) {
            delegate.topicList = (TopicList) data;
        }
    }

    public TopicList getTopicList() {
        return delegate.topicList;
    }

    /**
     * Repeat calls are dropped while a request is pending; the panel is shown at anchor only when
     * the response carries a cp list, which then replaces followCpList.
     */
    public void loadFollowCpList(int anchor) {

        if (followLoading) {
            return;
        }
        followLoading = true;
        VideoApi.DEFAULT.getFollowedCps(1, 5, new ReportingCallback<FollowCpListEntity>() {
            public void handleFollowCpList(FollowCpListEntity data) {
                if (data.getData() != null && data.getData().cp != null) {
                    followCpList.clear();
                    followCpList.addAll(data.getData().cp);
                    presenter.showCpPanel(anchor);
                }
                followLoading = false;
            }

            @Override
            public void onSuccess(FollowCpListEntity data) {
                handleFollowCpList(data);
            }

            @Override
            public void onError(int code, String msg, String llmsg) {
                followLoading = false;
            }
        });
    }

    /**
     * If the response's video list isn't empty, its first entry's islike is copied into data; item
     * i is refreshed and data cached in MemoryCache under its video id in either case, and errors
     * are ignored.
     */
    public void loadLikeState(int i, MediaInfo data) {
        VideoApi.DEFAULT.isUgcLiked(data.getVideo_id(), new ReportingCallback<UgcIsLike>() {
            public void handleLike(UgcIsLike data2) {
                if (!data2.getData().video.isEmpty()) {
                    data.setIsLike(data2.getData().video.get(0).islike);
                }
                presenter.refreshLikeItem(i);
                MemoryCache.getInstance().put(data.getVideo_id(),data);
            }

            @Override
            public void onSuccess(UgcIsLike data) {
                handleLike(data);
            }

            @Override
            public void onError(int code, String msg, String llmsg) {

            }
        });
    }

    /**
     * Flattens the delegate's topics' video lists in topic order, skipping topics without one,
     * into a new list that is empty when there are no topics.
     */
    public List<MediaInfo> getVideoList() {
        List<MediaInfo> mediaInfoList = new ArrayList<>();
        TopicList list = getTopicList();
        if (list != null && list.getTopicList() != null) {
            for (TopicList.TopicEntity topicEntity : list.getTopicList()) {
                if (topicEntity.getVideo_list() != null) {
                    mediaInfoList.addAll(topicEntity.getVideo_list());
                }
            }
        }
        return mediaInfoList;
    }

    /**
     * Skipped for FOLLOW feeds, null data, or a provider without an id; islike 1 marks the
     * provider followed, any other value unfollowed, and item i is refreshed only when the
     * response is ok and has an entry.
     */
    public void loadFollowState(int i, MediaInfo data) {
        if (data == null) {
            return;
        }
        if (littleType != JGLittleType.FOLLOW) {
            Provider provider = data.getProvider();
            if (provider != null && !TextUtils.isEmpty(provider.getId())) {
                VideoApi.DEFAULT.isFollowingCp(provider.getId(), new ReportingCallback<CpIsFollowEntity>() {
                    public void handleFollowState(CpIsFollowEntity d) {
                        if (d.isOk() && d.getData().cp.size() > 0) {
                            provider.setFollowd(d.getData().cp.get(0).islike == 1 ? true : false);
                            presenter.refreshFollowItem(i);

                        }
                    }

                    @Override
                    public void onSuccess(CpIsFollowEntity result) {
                        handleFollowState(result);
                    }

                    @Override
                    public void onError(int errorCode, String msg, String llMsg) {

                    }
                });
            }
        }
    }

    /**
     * Fetches the video's comment list and copies its total comment_num into data, refreshing item
     * i only when the response holds a comment list; errors are ignored.
     */
    public void loadCommentCount(int i, MediaInfo data) {

        VideoApi.DEFAULT.getCommentList(data.getVideo_id(), "", 1, new ReportingCallback<CommentListEntity>() {
            public void handleComments(CommentListEntity data2) {
                if (data2.getData() != null && data2.getData().getComments() != null) {
                    data.setComment_num(data2.getData().getComment_num());
                    presenter.refreshCommentItem(i);
                }
            }

            @Override
            public void onSuccess(CommentListEntity result) {
                handleComments(result);
            }

            @Override
            public void onError(int errorCode, String msg, String llmsg) {

            }
        });
    }

    /**
     * True only when the delegate holds a non-empty topic list.
     */
    public boolean hasTopics() {
        TopicList list = getTopicList();
        if (list == null || list.getTopicList() == null || list.getTopicList().isEmpty()) {
            return false;
        }

        return true;
    }

    public TopicList.TopicEntity getTopicEntity() {
        return this.delegate.topicEntity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is destroyed along with this instance, when setLittleType has created one.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
