package cn.jiguang.vaas.content.network;

import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.data.entity.BaseEntityOld;
import cn.jiguang.vaas.content.data.entity.ChannelList;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.InitEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.PlayUrlList;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.data.entity.user.TokenValidWrapper;
import cn.jiguang.vaas.content.data.entity.user.UserWrapper;
import cn.jiguang.vaas.content.endpoint.Endpoint;
import cn.jiguang.vaas.content.endpoint.Endpoints;
import cn.jiguang.vaas.content.endpoint.ServiceLocator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server paths of the content API, taken once from the endpoint table
 * (ServiceLocator.createEndpoints(), i.e. DefaultEndpoints). Taking each path builds its
 * PathEndpoint, which records the path's login and sign flags for HttpClient.
 * ContentApiImpl joins each path to its AppSettings base. Each path also keeps the entity its
 * response is parsed into, which HttpClient uses for callbacks that name no type.
 */
public class EndpointRegistry {

    private static final Map<String, Class<?>> responseTypes = new LinkedHashMap<>();

    public static final Endpoint initEndpoint;
    public static final Endpoint playUrlEndpoint;

    public static final String userPath;
    public static final String tokenValidPath;
    public static final String topicListPath;
    public static final String followCpListPath;
    public static final String mediaPagePath;
    public static final String channelListPath;
    public static final String cpMediaPath;
    public static final String channelMediaPath;
    public static final String searchPath;
    public static final String albumMediaPath;
    public static final String commentListPath;
    public static final String mediaByParamsPath;
    public static final String feedMediaPath;
    public static final String relatedMediaPath;
    public static final String mediaInfoPath;
    public static final String addCommentPath;
    public static final String cpInfoPath;
    public static final String cpIsFollowPath;
    public static final String replyListPath;
    /**
     * Follow or unfollow a creator (ContentApiImpl.followCp).
     */
    public static final String followCpPath;
    public static final String ugcIsLikePath;
    public static final String commentDeletePath;
    /**
     * Like or unlike a video (ContentApiImpl.likeVideo).
     */
    public static final String likeVideoPath;
    public static final String commentLikePath;
    public static final String recommendMediaPath;

    /**
     * Names the API of a little-video feed report: the little-video feed path.
     */
    public static final ApiName littleVideoFeedApi;

    static {
        Endpoints e = ServiceLocator.getInstance().createEndpoints();
        initEndpoint = e.appInit();
        responseTypes.put(initEndpoint.getPath(), InitEntity.class);
        playUrlEndpoint = e.play();
        responseTypes.put(playUrlEndpoint.getPath(), PlayUrlList.class);

        userPath = path(e.communityLogin(), UserWrapper.class);
        tokenValidPath = path(e.checkToken(), TokenValidWrapper.class);
        topicListPath = path(e.getTopicList(), TopicList.class);
        followCpListPath = path(e.getMyFollows(), FollowCpListEntity.class);
        mediaPagePath = path(e.getChoice(), MediaList.class);
        channelListPath = path(e.getChannel(), ChannelList.class);
        cpMediaPath = path(e.getCpVideos(), MediaList.class);
        channelMediaPath = path(e.feed(), MediaList.class);
        searchPath = path(e.search(), MediaList.class);
        albumMediaPath = path(e.getRelation(), MediaList.class);
        commentListPath = path(e.getCommentList(), CommentListEntity.class);
        mediaByParamsPath = path(e.getAlbumVideos(), MediaList.class);
        feedMediaPath = path(e.followVideo(), MediaList.class);
        relatedMediaPath = path(e.ugcFeed(), MediaList.class);
        mediaInfoPath = path(e.getDetail(), MediaInfo.class);
        addCommentPath = path(e.addComment(), AddCommentEntity.class);
        cpInfoPath = path(e.getCpInfo(), CpInfo.class);
        cpIsFollowPath = path(e.isAttention(), CpIsFollowEntity.class);
        replyListPath = path(e.getReplyList(), ReplyListEntity.class);
        followCpPath = path(e.attentionCp(), BaseEntity.class);
        ugcIsLikePath = path(e.isLike(), UgcIsLike.class);
        commentDeletePath = path(e.deleteComment(), BaseEntityOld.class);
        likeVideoPath = path(e.likeVideo(), BaseEntity.class);
        commentLikePath = path(e.likeComment(), BaseEntityOld.class);
        recommendMediaPath = path(e.getDetailFeed(), MediaList.class);

        littleVideoFeedApi = new ApiName(relatedMediaPath);
    }

    private static String path(Endpoint endpoint, Class<?> responseType) {
        String p = endpoint.getPath();
        responseTypes.put(p, responseType);
        return p;
    }

    /**
     * The registered path that the URL path ends with (the longest, if several do), or null when
     * the URL is not one of the content API's.
     */
    public static String findPath(String urlPath) {
        if (urlPath == null) {
            return null;
        }
        String best = null;
        for (String p : responseTypes.keySet()) {
            if (urlPath.endsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best;
    }

    /**
     * The entity a registered path's response is parsed into, or null for an unknown path.
     */
    public static Class<?> responseTypeOf(String path) {
        return path == null ? null : responseTypes.get(path);
    }

    /**
     * Names the API of a channel feed report: the channel feed path.
     */
    public static final class FeedPageType {
        public static String getType() {
            return channelMediaPath;
        }
    }

    public static final class ApiName {
        private final String name;

        ApiName(String name) {
            this.name = name;
        }

        public String get() {
            return name;
        }
    }
}
