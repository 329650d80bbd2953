/*
 * Supplies the fixed server path behind every Endpoints getter. Each call builds a new
 * PathEndpoint, and that constructor records the path's flags in a shared static table, so
 * PathEndpoint.isLoginRequired and isSignRequired only know a path after its getter has run at
 * least once. The second constructor argument is loginRequired and the third is signRequired.
 */
package cn.jiguang.vaas.content.endpoint;

public class DefaultEndpoints implements Endpoints {
    @Override
    public Endpoint getCpIds() {
        // Most video and community paths use true, false: login required, no signing. The flag
        // table is keyed by the exact path string, leading slash included, so lookups must use the
        // same string.
        return new PathEndpoint("/video/getcpids", true, false);
    }

    @Override
    public Endpoint getCommentList() {
        // The comment paths, along with logEvent, pass false for both flags, so neither a login
        // nor a sign requirement is recorded for them.
        return new PathEndpoint("/comment/commentlist", false, false);
    }

    @Override
    public Endpoint addComment() {
        return new PathEndpoint("/comment/addcomment", false, false);
    }

    @Override
    public Endpoint likeComment() {
        return new PathEndpoint("/comment/like", false, false);
    }

    @Override
    public Endpoint deleteComment() {
        return new PathEndpoint("/comment/delcomment", false, false);
    }

    @Override
    public Endpoint getReplyList() {
        return new PathEndpoint("/comment/replylist", false, false);
    }

    @Override
    public Endpoint setUserTag() {
        return new PathEndpoint("/video/setusertag", true, false);
    }

    @Override
    public Endpoint logEvent() {
        // Both flags are false here as well, even though this path sits outside the /video,
        // /community and /comment prefixes.
        return new PathEndpoint("/jlog", false, false);
    }

    @Override
    public Endpoint appInit() {
        // One of the six paths with both flags true, together with play, feed, ugcFeed,
        // communityLogin and getChannel.
        return new PathEndpoint("/boot/appinit", true, true);
    }

    @Override
    public Endpoint play() {
        return new PathEndpoint("/video/play", true, true);
    }

    @Override
    public Endpoint feed() {
        return new PathEndpoint("/video/feed", true, true);
    }


    @Override
    public Endpoint ugcFeed() {
        return new PathEndpoint("/video/ugcfeed", true, true);
    }

    @Override
    public Endpoint getChoice() {
        return new PathEndpoint("/video/getchoice", true, false);
    }

    @Override
    public Endpoint search() {
        return new PathEndpoint("/video/search", true, false);
    }

    @Override
    public Endpoint getTopicList() {
        return new PathEndpoint("/video/topiclist", true, false);
    }

    @Override
    public Endpoint getAlbumVideos() {
        return new PathEndpoint("/video/albumvideo", true, false);
    }

    @Override
    public Endpoint getDetailFeed() {
        return new PathEndpoint("/video/detailfeed", true, false);
    }

    @Override
    public Endpoint getSubFeed() {
        return new PathEndpoint("/video/subfeed", true, false);
    }

    @Override
    public Endpoint communityLogin() {
        return new PathEndpoint("/community/login", true, true);
    }

    @Override
    public Endpoint checkToken() {
        return new PathEndpoint("/community/checktoken", true, false);
    }

    @Override
    public Endpoint attentionCp() {
        return new PathEndpoint("/community/attentioncp", true, false);
    }

    @Override
    public Endpoint likeVideo() {
        return new PathEndpoint("/community/likevideo", true, false);
    }

    @Override
    public Endpoint isAttention() {
        return new PathEndpoint("/community/isattention", true, false);
    }

    @Override
    public Endpoint isLike() {
        return new PathEndpoint("/community/islike", true, false);
    }

    @Override
    public Endpoint getMyFollows() {
        return new PathEndpoint("/community/myfollows", true, false);
    }

    /**
     * This path has two segments after /community; because the flag table keys on the whole
     * string, /community/like and /community/like/videolist are separate entries.
     */
    @Override
    public Endpoint getLikedVideoList() {
        return new PathEndpoint("/community/like/videolist", true, false);
    }

    @Override
    public Endpoint followVideo() {
        return new PathEndpoint("/community/followvideo", true, false);
    }

    @Override
    public Endpoint getFans() {
        return new PathEndpoint("/community/getfans", true, false);
    }

    @Override
    public Endpoint getRelation() {
        return new PathEndpoint("/video/relation", true, false);
    }

    @Override
    public Endpoint getDetail() {
        return new PathEndpoint("/video/detail", true, false);
    }

    @Override
    public Endpoint getChannel() {
        return new PathEndpoint("/video/getchannel", true, true);
    }

    @Override
    public Endpoint getCpInfo() {
        return new PathEndpoint("/video/cpinfo", true, false);
    }

    @Override
    public Endpoint getCpVideos() {
        return new PathEndpoint("/video/v2/cpvideos", true, false);
    }

    @Override
    public Endpoint getVideoUpdate() {
        return new PathEndpoint("/video/videoupdate", true, false);
    }
}
