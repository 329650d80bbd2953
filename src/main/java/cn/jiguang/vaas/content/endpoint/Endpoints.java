/*
 * Catalog of the server paths the content code can request, one getter per path, each returning an
 * Endpoint. DefaultServiceFactory supplies the DefaultEndpoints implementation and ServiceLocator
 * hands it out through createEndpoints, so callers depend only on this interface.
 */
package cn.jiguang.vaas.content.endpoint;

public interface Endpoints {

    Endpoint getCpIds();

    Endpoint getCommentList();

    Endpoint addComment();

    Endpoint likeComment();

    Endpoint deleteComment();

    Endpoint getReplyList();

    Endpoint setUserTag();

    Endpoint logEvent();

    Endpoint appInit();

    Endpoint play();

    Endpoint feed();

    Endpoint ugcFeed();

    Endpoint getChoice();

    Endpoint search();

    Endpoint getTopicList();

    Endpoint getAlbumVideos();

    Endpoint getDetailFeed();

    Endpoint getSubFeed();

    Endpoint communityLogin();

    Endpoint checkToken();

    Endpoint attentionCp();

    Endpoint likeVideo();

    Endpoint isAttention();

    Endpoint isLike();

    Endpoint getMyFollows();

    Endpoint getLikedVideoList();

    Endpoint followVideo();

    Endpoint getFans();

    Endpoint getRelation();

    Endpoint getDetail();

    Endpoint getChannel();

    Endpoint getCpInfo();

    Endpoint getCpVideos();

    Endpoint getVideoUpdate();
}
