/*
 * Declares the calls the short-video content code makes: feeds, channels, album and related media,
 * play URLs, search, comments and replies, and follow and like state. Every method returns void
 * and hands its typed result to the ReportingCallback it is given, so callers react inside the
 * callback instead of reading a return value. The shared implementation is obtained once, when the
 * interface is first initialized, through ServiceLocator.
 */
package cn.jiguang.vaas.content.api;

import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.data.entity.BaseEntityOld;
import cn.jiguang.vaas.content.data.entity.ChannelList;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.PlayUrlList;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.endpoint.ServiceLocator;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.Map;

/**
 * @description 小视频各接口
 */
public interface VideoApi {

    /**
     * Resolved when the interface is initialized: ServiceLocator delegates to
     * DefaultServiceFactory, whose createApi returns ContentApiImpl.getInstance(), so first
     * touching VideoApi also creates the ServiceLocator singleton.
     */
    VideoApi DEFAULT = ServiceLocator.getInstance().createApi();
    /**
     * Alias of DEFAULT; both names refer to the same object, so either can be used.
     */
    VideoApi INSTANCE = DEFAULT;

    /**
     * op is passed through as given; the interface sets no range for it, and likeVideo takes the
     * same kind of argument.
     */
    void followCp(String mediaId, int op, ReportingCallback<BaseEntity> callback);

    void getAlbumMedia(String albumId, ReportingCallback<MediaList> callback);

    void getChannels(int pos, ReportingCallback<ChannelList> callback);

    void getCommentList(String mediaId, String id, int count, ReportingCallback<CommentListEntity> callback);

    void getCpInfo(String cpId, int page, ReportingCallback<CpInfo> callback);

    void getCpMedia(String cpId, int sourceType, int offset, int limit, ReportingCallback<MediaList> callback);

    void getFeedMedia(int offset, int limit, ReportingCallback<MediaList> callback);

    void getFollowedCps(int offset, int limit, ReportingCallback<FollowCpListEntity> callback);

    /**
     * Unlike the typed-argument methods, the Map-based calls take request parameters as key/value
     * pairs chosen by the caller; the interface fixes no key names.
     */
    void getMediaByParams(Map<String, String> params, ReportingCallback<MediaList> callback);

    void getMediaByType(String channelId, int offset, ReportingCallback<MediaList> callback);

    void getMediaInfo(String mediaId, ReportingCallback<MediaInfo> callback);

    void getMediaPage(int offset, int limit, String pos, ReportingCallback<MediaList> callback);

    void getPlayUrls(String mediaId, ReportingCallback<PlayUrlList> callback);

    void getRecommendMedia(Map<String, String> params, ReportingCallback<MediaList> callback);

    void getRelatedMedia(String mediaId, int count, ReportingCallback<MediaList> callback);

    void getReplyList(Map<String, String> params, ReportingCallback<ReplyListEntity> callback);

    void isFollowingCp(String mediaId, ReportingCallback<CpIsFollowEntity> callback);

    void isUgcLiked(String relatedId, ReportingCallback<UgcIsLike> callback);

    void likeComment(Map<String, String> params, ReportingCallback<BaseEntityOld> callback);

    void likeVideo(String mediaId, int op, ReportingCallback<BaseEntity> callback);

    void postComment(Map<String, String> params, ReportingCallback<AddCommentEntity> callback);

    void searchMedia(String cpId, int offset, String channelId, int limit, ReportingCallback<MediaList> callback);

    void deleteComment(Map<String, String> params, ReportingCallback<BaseEntityOld> callback);
}
