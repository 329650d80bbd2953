/*
 * Builds request parameter maps for video, channel, creator, comment, like and follow queries and
 * hands each map to HttpClient.request with its callback, so results arrive only through that
 * callback. Most public methods are instance overrides reached through getInstance, while the
 * static ones take a map the caller has already built. Calls that need a user check the JGUser
 * login first and report failure synchronously through onError, before any request is made.
 * Comment calls that take a caller map check that map instead. Two methods wrap the caller's
 * callback to reshape the response before passing it on: init config clears the delivered domains,
 * and channel lists drop web-template channels.
 */
package cn.jiguang.vaas.content.api;

import android.text.TextUtils;

import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.net.NetCallback;
import cn.jiguang.vaas.content.common.net.http.HttpClient;
import cn.jiguang.vaas.content.common.util.DeviceIdHelper;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.data.entity.BaseEntityOld;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.ChannelList;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.DomainEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.InitEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.PlayUrlList;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentParams;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.data.entity.user.TokenValidWrapper;
import cn.jiguang.vaas.content.data.entity.user.UserWrapper;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.network.EndpointRegistry;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.prid.PridProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton entry point for content requests. Every call sends one GET-style parameter map through
 * HttpClient.request, to a base from AppSettings joined with a path from EndpointRegistry. Each
 * endpoint keeps its own base (getApidyUrl, getApisUrl, getApidyReportUrl, getConfUrl or getDataUrl), so
 * keep that pairing when adding or moving calls.
 */
public class ContentApiImpl implements VideoApi {
    /**
     * Tag passed to Logger.logInfo when getMediaByType, getAlbumMedia or getMediaInfo reject an
     * empty id.
     */
    private final String logTag = "JG_DATA_REQUEST";

    /**
     * Declared volatile so that a thread reading a non-null instance outside the lock also sees it
     * fully constructed; without it the double-checked getInstance could hand out a partly built
     * object.
     */
    private static volatile ContentApiImpl instance;

    // 私有化构造函数
    private ContentApiImpl() {
    }

    // 双重检查锁定实现单例模式
    public static ContentApiImpl getInstance() {
        // The outer null check skips the lock once the instance exists; the inner one stops a
        // second thread that waited on the lock from creating another instance.
        if (instance == null) {
            synchronized (ContentApiImpl.class) {
                if (instance == null) {
                    instance = new ContentApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other methods, this one prepends no base from AppSettings, so url must already be
     * complete, and the response is delivered as a raw String.
     */
    public static void sendRequest(String url, Map<String, String> params, NetCallback<String> callback) {
        HttpClient.request(url, params, callback);
    }

    public static void fetchInitConfig(Map<String, String> params, final ReportingCallback<InitEntity> callback) {
        NetCallback<InitEntity> netCallback = new NetCallback<InitEntity>() {
            public void handleEntity(InitEntity data) {
                DomainEntity dataEntity = data.getData();
                // 清空下发的域名
                dataEntity.setService_domain(null);
                dataEntity.setReport_domain(null);
                dataEntity.setAd_domain(null);
                dataEntity.setInit_domain(null);
                // The caller's callback receives the same entity with its service, report, ad and
                // init domains set to null, so consumers such as DomainConfigManager see those
                // fields as null.
                callback.onSuccess(data);
            }

            @Override
            public void onSuccess(InitEntity data) {
                handleEntity(data);
            }

            @Override
            public void onError(int code, String msg, String where) {
                callback.onError(code, msg, where);
            }

            @Override
            public void onErrorWithInfo(int code, String msg, String reqId, String requestId, String where) {
                callback.onErrorWithInfo(code, msg, reqId, requestId, where);
            }
        };
        // This is the only request built on getConfUrl; its path is read through the endpoint
        // object's getPath rather than from a plain path field.
        HttpClient.request(AppSettings.getConfUrl() + EndpointRegistry.initEndpoint.getPath(), params, netCallback);
    }

    public static void fetchUser(Map<String, String> params, final ReportingCallback<UserWrapper> callback) {
        // Static, like validateToken and fetchTopics: the caller builds the whole parameter map,
        // and the callback is passed straight through with no checks.
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.userPath, params, callback);
    }

    public static void validateToken(Map<String, String> params, final ReportingCallback<TokenValidWrapper> callback) {
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.tokenValidPath, params, callback);
    }

    public static void fetchTopics(Map<String, String> params, final ReportingCallback<TopicList> callback) {
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.topicListPath, params, callback);
    }

    @Override
    public void getFollowedCps(int page, int pageSize, final ReportingCallback<FollowCpListEntity> callback) {
        // Login is checked before anything else. A logged-out user gets onError with code 0,
        // message "0" and the text in the where argument, synchronously and without a request. The
        // same guard is used by getFeedMedia, isFollowingCp, followCp, isUgcLiked and likeVideo.
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_hash", JGUser.getInstance().getUserHash());
        // Numbers are sent as decimal strings, with sz carrying pageSize and pg carrying page;
        // neither has a range check.
        params.put("sz", "" + pageSize);
        params.put("pg", "" + page);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.followCpListPath, params, callback);
    }

    @Override
    public void getMediaPage(int type, int page, String groupId, final ReportingCallback<MediaList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("udid", DeviceIdHelper.getInstance().getUdid());
        // Only 0 and 1 pass through; any other type, for example 5, is sent as "0".
        params.put("type", "" + (type == 0 || type == 1 ? type : 0));
        // Page is clamped to 1..8 before being sent as num: 0 or -3 becomes 1, 12 becomes 8, and 5
        // stays 5.
        page = page < 1 ? 1 : page;
        page = page > 8 ? 8 : page;
        params.put("num", "" + page);
        // When groupId is null or empty, channel_id is left out of the map entirely rather than
        // sent blank.
        if (!TextUtils.isEmpty(groupId)) params.put("channel_id", groupId);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.mediaPagePath, params, callback);
    }

    @Override
    public void getChannels(int videoType, final ReportingCallback<ChannelList> callback) {
        // This wrapper lets the channel list be filtered before the caller sees it. It overrides
        // only onSuccess and onError; onErrorWithInfo is not overridden here.
        ReportingCallback<ChannelList> netCallback = new ReportingCallback<ChannelList>() {
            public void handleChannels(ChannelList data) {
                List<Channel> channels = data.getData();
                // 过滤掉 web 模板的频道
                if (channels != null) {
                    List<Channel> videoList = new ArrayList<>();
                    for (Channel info : channels) {
                        if (!"web".equals(info.getTemplate())) {
                            videoList.add(info);
                        }
                    }
                    data.setData(videoList);
                }
                // callback may be null here. In that case both success and error are dropped, but
                // the request is still sent.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onSuccess(ChannelList data) {
                handleChannels(data);
            }

            @Override
            public void onError(int code, String msg, String where) {
                if (callback != null) {
                    callback.onError(code, msg, where);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("video_type", String.valueOf(videoType));
        // Channel lists come from getApisUrl, not from getApidyUrl as most media queries do.
        HttpClient.request(AppSettings.getApisUrl() + EndpointRegistry.channelListPath, params, netCallback);
    }

    @Override
    public void getCpMedia(String cpId, int videoType, int page, int pageSize, final ReportingCallback<MediaList> callback) {
        Map<String, String> params = new HashMap<>();
        // cpId is put in as given, with no emptiness check, unlike getAlbumMedia.
        params.put("cp_id", cpId);
        params.put("sz", "" + pageSize);
        params.put("pg", "" + page);
        params.put("video_type", "" + videoType);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.cpMediaPath, params, callback);
    }

    @Override
    public void getMediaByType(String channelId, int videoCount, final ReportingCallback<MediaList> callback) {
        // An empty channelId is logged and reported through onError with code 0 before any map is
        // built, so the callback has to be non-null for this path.
        if (TextUtils.isEmpty(channelId)) {
            Logger.logInfo(logTag, "channelId id 不能为空 ！！！");
            callback.onError(0, "0", "channelId id 不能为空 ！！！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // videoCount is sent under load_type, not as an item count.
        params.put("load_type", String.valueOf(videoCount));
        params.put("channel_id", channelId);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.channelMediaPath, params, callback);
    }

    @Override
    public void searchMedia(String type, int videoType, String classificationId, int page, final ReportingCallback<MediaList> callback) {
        Map<String, String> params = new HashMap<>();
        // The argument named type is sent as the search keyword, and sz is fixed at 10 results per
        // page whatever the caller wants.
        params.put("keyword", type);
        params.put("video_type", "" + videoType);
        params.put("category_ids", classificationId);
        params.put("pg", "" + page);
        params.put("sz", "10");
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.searchPath, params, callback);
    }

    @Override
    public void getAlbumMedia(String videoId, final ReportingCallback<MediaList> callback) {
        if (TextUtils.isEmpty(videoId)) {
            Logger.logInfo(logTag, "videoId 不能为空 ！！！");
            callback.onError(0, "0", "videoId 不能为空 ！！！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        // Album media uses getApisUrl, with the video id under the key id.
        HttpClient.request(AppSettings.getApisUrl() + EndpointRegistry.albumMediaPath, params, callback);
    }

    @Override
    public void getCommentList(String id, String lastCommentId, int pageIndex, final ReportingCallback<CommentListEntity> callback) {
        // createParams supplies the starting map. The video, cursor and page fields are added
        // before completeParams runs, and the map completeParams returns, not paramsData, is the
        // one that gets sent.
        Map<String, String> paramsData = CommentParams.createParams();
        paramsData.put("video_id", id);
        paramsData.put("last_comment_id", lastCommentId);
        paramsData.put("pg", String.valueOf(pageIndex));
        Map<String, String> params = CommentParams.completeParams(paramsData);
        // All comment endpoints here (list, add, reply list, delete, like) use getApidyReportUrl.
        HttpClient.request(AppSettings.getApidyReportUrl() + EndpointRegistry.commentListPath, params, callback);
    }

    @Override
    public void getMediaByParams(Map<String, String> params, final ReportingCallback<MediaList> callback) {
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.mediaByParamsPath, params, callback);
    }

    @Override
    public void getFeedMedia(int pg, int pageSize, final ReportingCallback<MediaList> callback) {
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_hash", JGUser.getInstance().getUserHash());
        params.put("sz", "" + pageSize);
        params.put("pg", "" + pg);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.feedMediaPath, params, callback);
    }

    @Override
    public void getRelatedMedia(String videoType, int videoCount, final ReportingCallback<MediaList> callback) {
        Map<String, String> params = new HashMap<>();
        // The prid from PridProvider is added to every related-media request.
        params.put("prid", PridProvider.getPrid());
        // 类型 3 只取一条，并按类型 2 加载
        if (videoCount == 3) {
            params.put("sz", String.valueOf(1));
            videoCount = 2;
        } else {
            // Every videoCount other than 3 asks for 8 items and is sent as load_type unchanged;
            // for example, 1 gives sz=8 and load_type=1.
            params.put("sz", String.valueOf(8));
        }
        params.put("load_type", String.valueOf(videoCount));
        // The videoType argument is sent as channel_id.
        params.put("channel_id", videoType);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.relatedMediaPath, params, callback);
    }

    @Override
    public void getMediaInfo(String videoId, final ReportingCallback<MediaInfo> callback) {
        // Unlike getAlbumMedia, an empty videoId here is only logged: the callback is never
        // invoked, so a caller waiting on it gets no result.
        if (TextUtils.isEmpty(videoId)) {
            Logger.logInfo(logTag, "videoId 不能为空 ！！！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.mediaInfoPath, params, callback);
    }

    @Override
    public void postComment(Map<String, String> params, final ReportingCallback<AddCommentEntity> callback) {
        // A null callback makes the call a no-op, because there is nowhere to report. Null or
        // empty params are reported through onError, and no request is sent. getReplyList,
        // deleteComment and likeComment use the same two checks.
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.onError(0, "0", "params is null");
            return;
        }
        // The caller supplies the complete comment map and nothing is added here, unlike
        // getCommentList, which builds its map through CommentParams.
        HttpClient.request(AppSettings.getApidyReportUrl() + EndpointRegistry.addCommentPath, params, callback);
    }

    @Override
    public void getCpInfo(String cpId, int cpType, final ReportingCallback<CpInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_id", cpId);
        // cpType is sent as a decimal string under cp_type.
        params.put("cp_type", String.valueOf(cpType));
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.cpInfoPath, params, callback);
    }

    @Override
    public void isFollowingCp(String ids, final ReportingCallback<CpIsFollowEntity> callback) {
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // ids is forwarded as a single string, so any list format it carries is up to the caller.
        params.put("ids", ids);
        params.put("user_hash", JGUser.getInstance().getUserHash());
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.cpIsFollowPath, params, callback);
    }

    @Override
    public void getReplyList(Map<String, String> params, final ReportingCallback<ReplyListEntity> callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.onError(0, "0", "params is null");
            return;
        }
        HttpClient.request(AppSettings.getApidyReportUrl() + EndpointRegistry.replyListPath, params, callback);
    }

    @Override
    public void followCp(String docId, int status, final ReportingCallback<BaseEntity> callback) {
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", docId);
        // status is sent unchanged as is_del, with no check restricting it to particular values;
        // likeVideo does the same.
        params.put("is_del", "" + status);
        params.put("user_hash", JGUser.getInstance().getUserHash());
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.followCpPath, params, callback);

    }

    @Override
    public void isUgcLiked(String ids, final ReportingCallback<UgcIsLike> callback) {
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("user_hash", JGUser.getInstance().getUserHash());
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.ugcIsLikePath, params, callback);

    }

    /**
     * This overload differs from followCp(String, int) in base (getApidyReportUrl), path
     * (commentDeletePath) and result type (BaseEntityOld).
     */
    @Override
    public void deleteComment(Map<String, String> params, final ReportingCallback<BaseEntityOld> callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.onError(0, "0", "params is null");
            return;
        }
        HttpClient.request(AppSettings.getApidyReportUrl() + EndpointRegistry.commentDeletePath, params, callback);
    }

    @Override
    public void likeVideo(String docId, int status, final ReportingCallback<BaseEntity> callback) {
        if (!JGUser.getInstance().isLogin()) {
            callback.onError(0, "0", "please login first！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", docId);
        params.put("is_del", "" + status);
        params.put("user_hash", JGUser.getInstance().getUserHash());
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.likeVideoPath, params, callback);
    }

    @Override
    public void getPlayUrls(String videoId, final ReportingCallback<PlayUrlList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        // Play URLs come from getDataUrl, with the path read through playUrlEndpoint.getPath(). No
        // empty-id check is made.
        HttpClient.request(AppSettings.getDataUrl() + EndpointRegistry.playUrlEndpoint.getPath(), params, callback);
    }

    @Override
    public void likeComment(Map<String, String> params, final ReportingCallback<BaseEntityOld> callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            callback.onError(0, "0", "params is null");
            return;
        }
        HttpClient.request(AppSettings.getApidyReportUrl() + EndpointRegistry.commentLikePath, params, callback);
    }

    @Override
    public void getRecommendMedia(Map<String, String> params, final ReportingCallback<MediaList> callback) {
        // Like getMediaByParams, this sends the caller's map as it is, with no checks and no added
        // fields.
        HttpClient.request(AppSettings.getApidyUrl() + EndpointRegistry.recommendMediaPath, params, callback);
    }
}
