// Stand-in for the content server of the cn.jiguang.vaas.content SDK (its maker's video API, which can't be
// had): the state and the answers of the paths that ContentApiImpl uses, written from the SDK's callers and
// the entities that parse the answers (data/entity/*). State is held in memory.
package standin.content;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The path table and the server's state. Each path has its flags as the server enforces them (login: the
 * request must carry {@code access_key}; sign: it must carry {@code ts} and {@code sign}; the stand-in checks
 * that they are there and hands out no key or token) and a handler that reads the request's parameters.
 * A handler returns the answer's top-level fields, which go next to the envelope {@code code/msg/request_id};
 * {@code /video/detail} answers a bare MediaInfo. A refused request answers its code and msg.
 * A user is known only by the {@code user_hash} the SDK sends; likes, follows, comments and feed positions are
 * kept per user (feeds per access key or device id, since those requests carry no user).
 */
final class Content {

    static final int FEED_PAGE = 6;
    static final int COMMENT_PAGE = 10;

    interface Handler {
        Map<String, Object> answer(Call call) throws Refusal;
    }

    static final class Route {
        final boolean login;
        final boolean sign;
        final boolean bare;
        final Handler handler;

        Route(boolean login, boolean sign, boolean bare, Handler handler) {
            this.login = login;
            this.sign = sign;
            this.bare = bare;
            this.handler = handler;
        }
    }

    /** A refused request: code (not 0) and msg go into the envelope; a bare path answers code as HTTP status. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Call {
        final Map<String, String> params;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null || value.trim().length() == 0 ? null : value.trim();
        }

        String need(String name) throws Refusal {
            String value = param(name);
            if (value == null) {
                throw new Refusal(400, name + " is required");
            }
            return value;
        }

        int intParam(String name, int fallback) throws Refusal {
            String value = param(name);
            if (value == null) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Refusal(400, name + " is not a number: " + value);
            }
        }

        String user() throws Refusal {
            String hash = param("user_hash");
            if (hash == null) {
                throw new Refusal(403, "please login first");
            }
            return hash;
        }
    }

    static final class Creator {
        final String id;
        final String name;
        final String aword;
        int fans;

        Creator(String id, String name, String aword, int fans) {
            this.id = id;
            this.name = name;
            this.aword = aword;
            this.fans = fans;
        }
    }

    static final class Video {
        final String id;
        final String title;
        final Creator creator;
        final String channelId;
        final int videoType;
        final int width;
        final int height;
        final long duration;
        final String createTime;
        int likes;
        String albumId;
        int orderNum;

        Video(String id, String title, Creator creator, String channelId, int videoType, long duration,
              String createTime, int likes) {
            this.id = id;
            this.title = title;
            this.creator = creator;
            this.channelId = channelId;
            this.videoType = videoType;
            this.width = videoType == 2 ? 720 : 1280;
            this.height = videoType == 2 ? 1280 : 720;
            this.duration = duration;
            this.createTime = createTime;
            this.likes = likes;
        }
    }

    static final class Comment {
        final String id;
        final String videoId;
        final String parentId;
        final String userHash;
        final String content;
        final String createTime;
        final Set<String> likedBy = new LinkedHashSet<String>();
        final List<Comment> replies = new ArrayList<Comment>();

        Comment(String id, String videoId, String parentId, String userHash, String content, String createTime) {
            this.id = id;
            this.videoId = videoId;
            this.parentId = parentId;
            this.userHash = userHash;
            this.content = content;
            this.createTime = createTime;
        }
    }

    private final String base;
    final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    final Map<String, Creator> creators = new LinkedHashMap<String, Creator>();
    /** Newest first. */
    final List<Video> videos = new ArrayList<Video>();
    final Map<String, Video> videoById = new HashMap<String, Video>();
    /** Channel rows {id, name, template} per video type. */
    final Map<Integer, List<Map<String, Object>>> channels = new LinkedHashMap<Integer, List<Map<String, Object>>>();
    final Map<String, String> albumTitles = new LinkedHashMap<String, String>();
    final Map<String, List<String>> topics = new LinkedHashMap<String, List<String>>();
    final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    /** The user hashes that /community/login handed out. */
    final Set<String> userHashes = new LinkedHashSet<String>();
    /** Top-level comments per video, newest first. */
    final Map<String, List<Comment>> comments = new HashMap<String, List<Comment>>();
    final Map<String, Comment> commentById = new HashMap<String, Comment>();
    private final Map<String, Integer> cursors = new HashMap<String, Integer>();
    private int nextComment = 1;

    Content(String base) {
        this.base = base;
        seed();
        routes();
    }

    // ---------------------------------------------------------------- the paths

    private void route(String path, boolean login, boolean sign, Handler handler) {
        routes.put(path, new Route(login, sign, false, handler));
    }

    private void routes() {
        route("/boot/appinit", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                if (!"android".equals(c.need("platform"))) {
                    throw new Refusal(400, "unknown platform " + c.param("platform"));
                }
                // The SDK drops the four domains; the feature switches come from here.
                return o("data", o("service_domain", base, "report_domain", base, "ad_domain", base,
                        "init_domain", base, "loopNum", 2, "playConfig", o("watermark", 0),
                        "gameConfig", o("display", 1, "icon_url", img("game"), "landing_url", base + "/web/game.html"),
                        "searchConfig", o("display", 1, "icon_url", img("search")),
                        "topicConfig", o("display", 1, "interval", 5)));
            }
        });
        route("/community/login", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // Signs in the host's user named by user_id: its hash is a digest of the id, so the same id
                // always gets the same hash. No password: the host has signed its user in already.
                String hash = userHash(c.need("user_id"));
                userHashes.add(hash);
                return o("user_hash", hash);
            }
        });
        route("/community/checktoken", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // Valid when the user_hash is one that the login handed out.
                if (!userHashes.contains(c.need("user_hash"))) {
                    throw new Refusal(401, "token is not valid");
                }
                return o();
            }
        });
        route("/video/getchannel", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                List<Map<String, Object>> list = channels.get(c.intParam("video_type", -1));
                if (list == null) {
                    throw new Refusal(400, "unknown video_type " + c.param("video_type"));
                }
                return o("data", list);
            }
        });
        route("/video/feed", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String channel = c.need("channel_id");
                return o("data", feed("feed|" + c.param("access_key") + "|" + channel, channelVideos(channel, 1),
                        c.intParam("load_type", -1), FEED_PAGE, c));
            }
        });
        route("/video/ugcfeed", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String channel = c.param("channel_id");
                List<Video> list = channel == null ? byType(2) : channelVideos(channel, 2);
                return o("data", feed("ugc|" + c.param("access_key") + "|" + channel, list,
                        c.intParam("load_type", -1), Math.max(1, c.intParam("sz", FEED_PAGE)), c));
            }
        });
        route("/video/getchoice", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // type 1 asks for vertical (little) videos, 0 for the others; num is how many; each device
                // moves on through the stream.
                int type = c.intParam("type", 0);
                String channel = c.param("channel_id");
                List<Video> list = channel == null ? byType(type == 1 ? 2 : 1) : channelVideos(channel, type == 1 ? 2 : 1);
                String key = "choice|" + c.need("udid") + "|" + type + "|" + channel;
                Integer at = cursors.get(key);
                int start = at == null || at >= list.size() ? 0 : at;
                List<Video> page = slice(list, start, Math.max(1, c.intParam("num", 1)));
                cursors.put(key, start + page.size());
                return o("data", media(page, c));
            }
        });
        route("/video/v2/cpvideos", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Creator cp = creator(c.need("cp_id"));
                int type = c.intParam("video_type", 0);
                List<Video> list = new ArrayList<Video>();
                for (Video v : videos) {
                    if (v.creator == cp && (type != 1 && type != 2 || v.videoType == type)) {
                        list.add(v);
                    }
                }
                return o("data", media(page(list, c.intParam("pg", 1), c.intParam("sz", 20)), c));
            }
        });
        route("/video/cpinfo", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                return o("data", provider(creator(c.need("cp_id")), c.param("user_hash")));
            }
        });
        route("/video/search", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String keyword = c.need("keyword").toLowerCase(Locale.ROOT);
                int type = c.intParam("video_type", 0);
                Set<String> categories = new LinkedHashSet<String>();
                if (c.param("category_ids") != null) {
                    for (String id : c.param("category_ids").split(",")) {
                        if (id.trim().length() > 0) {
                            categories.add(id.trim());
                        }
                    }
                }
                List<Video> found = new ArrayList<Video>();
                for (Video v : videos) {
                    boolean text = v.title.toLowerCase(Locale.ROOT).contains(keyword)
                            || v.creator.name.toLowerCase(Locale.ROOT).contains(keyword);
                    if (text && (type != 1 && type != 2 || v.videoType == type)
                            && (categories.isEmpty() || categories.contains(v.channelId))) {
                        found.add(v);
                    }
                }
                return o("data", media(page(found, c.intParam("pg", 1), c.intParam("sz", 10)), c));
            }
        });
        route("/video/relation", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // The album's other episodes, or else other videos of the same channel.
                Video v = video(c.need("id"));
                List<Video> list = new ArrayList<Video>();
                if (v.albumId != null) {
                    list.addAll(album(v.albumId));
                } else {
                    list.addAll(channelVideos(v.channelId, v.videoType));
                }
                list.remove(v);
                return o("data", media(slice(list, 0, 8), c));
            }
        });
        route("/video/albumvideo", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String albumId = c.need("album_id");
                if (!albumTitles.containsKey(albumId)) {
                    throw new Refusal(404, "no such album " + albumId);
                }
                int order = c.intParam("order_num", 0);
                int loadType = c.intParam("load_type", -1);
                if (loadType != 0 && loadType != 1) {
                    throw new Refusal(400, "unknown load_type " + c.param("load_type"));
                }
                // 0: the episodes before order_num, 1: those after it; in album order, at most FEED_PAGE.
                List<Video> before = new ArrayList<Video>();
                List<Video> after = new ArrayList<Video>();
                for (Video v : album(albumId)) {
                    if (v.orderNum < order) {
                        before.add(v);
                    } else if (v.orderNum > order) {
                        after.add(v);
                    }
                }
                List<Video> page = loadType == 0
                        ? slice(before, Math.max(0, before.size() - FEED_PAGE), FEED_PAGE)
                        : slice(after, 0, FEED_PAGE);
                return o("data", media(page, c));
            }
        });
        route("/video/detailfeed", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // Videos of the same kind by other creators than the given video's.
                Video v = video(c.need("id"));
                List<Video> list = new ArrayList<Video>();
                for (Video other : byType(v.videoType)) {
                    if (other.creator != v.creator) {
                        list.add(other);
                    }
                }
                return o("data", media(slice(list, 0, Math.max(1, c.intParam("sz", 8))), c));
            }
        });
        route("/video/topiclist", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                int type = c.intParam("video_type", 2);
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<String, List<String>> topic : topics.entrySet()) {
                    List<Video> items = new ArrayList<Video>();
                    for (String id : topic.getValue()) {
                        if (videoById.get(id).videoType == type) {
                            items.add(videoById.get(id));
                        }
                    }
                    if (!items.isEmpty()) {
                        list.add(o("topic_id", topic.getKey(), "video_list", media(items, c)));
                    }
                }
                return o("topicList", list);
            }
        });
        routes.put("/video/detail", new Route(true, false, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                return mediaInfo(video(c.need("id")), c.param("user_hash"));
            }
        }));
        route("/video/play", true, true, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Video v = video(c.need("id"));
                List<Object> bitrates = new ArrayList<Object>();
                bitrates.add(o("uri", base + "/hls/" + v.id + "/master.m3u8"));
                return o("bitrates", bitrates, "logid", UUID.randomUUID().toString().replace("-", ""));
            }
        });
        route("/community/myfollows", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String user = c.user();
                List<Object> cps = new ArrayList<Object>();
                for (String id : page(new ArrayList<String>(set(follows, user)), c.intParam("pg", 1), c.intParam("sz", 20))) {
                    cps.add(provider(creators.get(id), user));
                }
                return o("data", o("cp", cps));
            }
        });
        route("/community/followvideo", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Set<String> followed = set(follows, c.user());
                List<Video> list = new ArrayList<Video>();
                for (Video v : videos) {
                    if (followed.contains(v.creator.id)) {
                        list.add(v);
                    }
                }
                return o("data", media(page(list, c.intParam("pg", 1), 10), c));
            }
        });
        route("/community/isattention", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Set<String> followed = set(follows, c.user());
                List<Object> states = new ArrayList<Object>();
                for (String id : c.need("ids").split(",")) {
                    states.add(o("islike", followed.contains(id.trim()) ? 1 : 0));
                }
                return o("data", o("cp", states));
            }
        });
        route("/community/islike", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Set<String> liked = set(likes, c.user());
                List<Object> states = new ArrayList<Object>();
                for (String id : c.need("ids").split(",")) {
                    states.add(o("islike", liked.contains(id.trim()) ? 1 : 0));
                }
                return o("data", o("video", states));
            }
        });
        route("/community/attentioncp", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // is_del 1 unfollows, 0 follows.
                String user = c.user();
                Creator cp = creator(c.need("id"));
                boolean follow = isDel(c) == 0;
                Set<String> followed = set(follows, user);
                if (follow && followed.add(cp.id)) {
                    cp.fans++;
                } else if (!follow && followed.remove(cp.id)) {
                    cp.fans = Math.max(0, cp.fans - 1);
                }
                return o();
            }
        });
        route("/community/likevideo", true, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // is_del 1 takes the like back, 0 likes.
                String user = c.user();
                Video v = video(c.need("id"));
                boolean like = isDel(c) == 0;
                Set<String> liked = set(likes, user);
                if (like && liked.add(v.id)) {
                    v.likes++;
                } else if (!like && liked.remove(v.id)) {
                    v.likes = Math.max(0, v.likes - 1);
                }
                return o();
            }
        });
        route("/comment/commentlist", false, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Video v = video(c.need("video_id"));
                List<Comment> list = list(comments, v.id);
                // After last_comment_id when given, else page pg.
                String last = c.param("last_comment_id");
                List<Comment> page;
                if (last != null) {
                    int at = list.indexOf(commentById.get(last));
                    if (at < 0) {
                        throw new Refusal(404, "no such comment " + last);
                    }
                    page = slice(list, at + 1, COMMENT_PAGE);
                } else {
                    page = page(list, c.intParam("pg", 1), COMMENT_PAGE);
                }
                return o("data", o("comments", comments(page, c.param("user_hash")), "comment_num", list.size()));
            }
        });
        route("/comment/addcomment", false, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                // With comment_id it is a reply to that comment.
                String user = c.user();
                Video v = video(c.need("video_id"));
                String content = c.need("content");
                Comment parent = null;
                if (c.param("comment_id") != null) {
                    parent = comment(c.param("comment_id"));
                    if (!parent.videoId.equals(v.id)) {
                        throw new Refusal(400, "comment " + parent.id + " is not on video " + v.id);
                    }
                }
                Comment added = addComment(v.id, parent, user, content, now());
                return o("data", o("comment_id", added.id));
            }
        });
        route("/comment/replylist", false, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                Comment parent = comment(c.need("comment_id"));
                List<Comment> page = page(parent.replies, c.intParam("pg", 1), COMMENT_PAGE);
                return o("data", o("replies", comments(page, c.param("user_hash")), "reply_num", parent.replies.size()));
            }
        });
        route("/comment/like", false, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String user = c.user();
                Comment comment = comment(c.need("comment_id"));
                if (isDel(c) == 0) {
                    comment.likedBy.add(user);
                } else {
                    comment.likedBy.remove(user);
                }
                return o();
            }
        });
        route("/comment/delcomment", false, false, new Handler() {
            public Map<String, Object> answer(Call c) throws Refusal {
                String user = c.user();
                Comment comment = comment(c.need("comment_id"));
                if (!comment.userHash.equals(user)) {
                    throw new Refusal(403, "only its author deletes a comment");
                }
                if (comment.parentId == null) {
                    list(comments, comment.videoId).remove(comment);
                } else {
                    commentById.get(comment.parentId).replies.remove(comment);
                }
                commentById.remove(comment.id);
                for (Comment reply : comment.replies) {
                    commentById.remove(reply.id);
                }
                return o();
            }
        });
    }

    // ---------------------------------------------------------------- answers

    /**
     * load_type 2 starts the channel over, 0 gives the page after the last one given, 1 gives a fresh page
     * (the next one not yet given, from the start once all were given). Each page replaces or extends the
     * client's list as the SDK decides.
     */
    private List<Object> feed(String key, List<Video> list, int loadType, int size, Call c) throws Refusal {
        Integer at = cursors.get(key);
        int start;
        if (loadType == 2) {
            start = 0;
        } else if (loadType == 0) {
            start = at == null ? 0 : at;
        } else if (loadType == 1) {
            start = at == null || at >= list.size() ? 0 : at;
        } else {
            throw new Refusal(400, "unknown load_type " + c.param("load_type"));
        }
        List<Video> page = slice(list, start, size);
        cursors.put(key, start + page.size());
        return media(page, c);
    }

    private List<Object> media(List<Video> list, Call c) {
        List<Object> rows = new ArrayList<Object>();
        for (Video v : list) {
            rows.add(mediaInfo(v, c.param("user_hash")));
        }
        return rows;
    }

    private Map<String, Object> mediaInfo(Video v, String user) {
        Map<String, Object> row = o("video_id", v.id, "title", v.title, "image", img("cover_" + v.id),
                "fImg", img("frame_" + v.id), "duration", v.duration, "create_time", v.createTime,
                "share_url", base + "/web/share.html?id=" + v.id, "like_num", v.likes,
                "isLike", user != null && set(likes, user).contains(v.id) ? 1 : 0,
                "comment_num", list(comments, v.id).size(), "video_w", v.width, "video_h", v.height,
                "video_type", v.videoType, "provider", provider(v.creator, user));
        if (v.albumId != null) {
            row.put("albumInfo", o("album_id", v.albumId, "order_num", v.orderNum, "order_desc", "第" + v.orderNum + "集",
                    "display", albumTitles.get(v.albumId), "icon", img("album_" + v.albumId)));
        }
        return row;
    }

    private Map<String, Object> provider(Creator cp, String user) {
        int count = 0;
        int liked = 0;
        for (Video v : videos) {
            if (v.creator == cp) {
                count++;
                liked += v.likes;
            }
        }
        return o("id", cp.id, "name", cp.name, "avatar", img("avatar_" + cp.id), "aword", cp.aword, "type", 1,
                "fans", cp.fans, "videos", count, "likeNum", liked, "followNum", 0,
                "followd", user != null && set(follows, user).contains(cp.id));
    }

    private List<Object> comments(List<Comment> list, String user) {
        List<Object> rows = new ArrayList<Object>();
        for (Comment cm : list) {
            rows.add(o("comment_id", cm.id, "avatar", img("user_" + Math.abs(cm.userHash.hashCode())),
                    "nickname", "用户" + cm.userHash.substring(0, Math.min(6, cm.userHash.length())),
                    "user_id", cm.userHash, "content", cm.content, "create_time", cm.createTime,
                    "like_num", cm.likedBy.size(), "isLike", user != null && cm.likedBy.contains(user) ? 1 : 0,
                    "reply_num", cm.replies.size()));
        }
        return rows;
    }

    private Comment addComment(String videoId, Comment parent, String user, String content, String time) {
        Comment added = new Comment("c" + nextComment++, videoId, parent == null ? null : parent.id, user, content, time);
        if (parent == null) {
            list(comments, videoId).add(0, added);
        } else {
            parent.replies.add(added);
        }
        commentById.put(added.id, added);
        return added;
    }

    // ---------------------------------------------------------------- lookups

    private Video video(String id) throws Refusal {
        Video v = videoById.get(id);
        if (v == null) {
            throw new Refusal(404, "no such video " + id);
        }
        return v;
    }

    private Creator creator(String id) throws Refusal {
        Creator cp = creators.get(id);
        if (cp == null) {
            throw new Refusal(404, "no such creator " + id);
        }
        return cp;
    }

    private Comment comment(String id) throws Refusal {
        Comment cm = commentById.get(id);
        if (cm == null) {
            throw new Refusal(404, "no such comment " + id);
        }
        return cm;
    }

    private static int isDel(Call c) throws Refusal {
        int value = c.intParam("is_del", -1);
        if (value != 0 && value != 1) {
            throw new Refusal(400, "is_del must be 0 or 1");
        }
        return value;
    }

    /** The videos of a channel; the first channel of a type ("推荐") holds every video of that type. */
    private List<Video> channelVideos(String channelId, int type) {
        List<Map<String, Object>> list = channels.get(type);
        if (list != null && !list.isEmpty() && channelId.equals(list.get(0).get("id"))) {
            return byType(type);
        }
        List<Video> found = new ArrayList<Video>();
        for (Video v : videos) {
            if (v.channelId.equals(channelId)) {
                found.add(v);
            }
        }
        return found;
    }

    private List<Video> byType(int type) {
        List<Video> found = new ArrayList<Video>();
        for (Video v : videos) {
            if (v.videoType == type) {
                found.add(v);
            }
        }
        return found;
    }

    private List<Video> album(String albumId) {
        List<Video> found = new ArrayList<Video>();
        for (Video v : videos) {
            if (albumId.equals(v.albumId)) {
                found.add(v);
            }
        }
        Collections.sort(found, new java.util.Comparator<Video>() {
            public int compare(Video a, Video b) {
                return a.orderNum - b.orderNum;
            }
        });
        return found;
    }

    private static <T> List<T> page(List<T> list, int pg, int size) {
        return slice(list, (Math.max(1, pg) - 1) * Math.max(1, size), Math.max(1, size));
    }

    private static <T> List<T> slice(List<T> list, int start, int size) {
        if (start >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(start, Math.min(list.size(), start + size)));
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String key) {
        Set<T> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<T>();
            map.put(key, set);
        }
        return set;
    }

    private static List<Comment> list(Map<String, List<Comment>> map, String key) {
        List<Comment> list = map.get(key);
        if (list == null) {
            list = new ArrayList<Comment>();
            map.put(key, list);
        }
        return list;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The user hash of a user id: a digest, the same for the same id. */
    static String userHash(String userId) {
        return UUID.nameUUIDFromBytes(("user:" + userId).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    // ---------------------------------------------------------------- the catalogue at start

    private void seed() {
        Creator cook = cp("cp1", "厨房小当家", "每天一道家常菜", 1200);
        Creator fun = cp("cp2", "段子手老王", "笑一笑十年少", 860);
        Creator trip = cp("cp3", "旅行日记", "在路上", 430);
        Creator pets = cp("cp4", "萌宠时光", "猫狗双全", 2100);

        List<Map<String, Object>> normal = new ArrayList<Map<String, Object>>();
        normal.add(o("id", "101", "name", "推荐", "template", "feed"));
        normal.add(o("id", "102", "name", "搞笑", "template", "feed"));
        normal.add(o("id", "103", "name", "美食", "template", "feed"));
        normal.add(o("id", "104", "name", "旅行", "template", "feed"));
        normal.add(o("id", "199", "name", "活动", "template", "web"));
        channels.put(1, normal);
        List<Map<String, Object>> little = new ArrayList<Map<String, Object>>();
        little.add(o("id", "201", "name", "小视频", "template", "little"));
        little.add(o("id", "202", "name", "萌宠", "template", "little"));
        channels.put(2, little);

        albumTitles.put("a1", "家常菜教程");
        String[] dishes = {"红烧肉", "番茄炒蛋", "鱼香肉丝", "宫保鸡丁", "麻婆豆腐", "可乐鸡翅", "酸辣土豆丝", "糖醋排骨"};
        String[] jokes = {"办公室的爆笑瞬间", "当你第一次坐地铁", "相亲现场", "老王修电脑", "外卖小哥的一天",
                "考试前一晚", "广场舞大赛", "超市排队"};
        String[] places = {"大理洱海骑行", "成都一日游", "西湖边的清晨", "青海湖自驾", "厦门鼓浪屿"};
        String[] petClips = {"猫咪第一次见雪", "柯基拆家现场", "橘猫的减肥计划", "金毛学会开门", "仓鼠囤粮",
                "小狗洗澡记", "猫咪和镜子", "鹦鹉学说话"};
        String[] tripClips = {"山顶日出", "古镇夜景", "海边落日", "雪山脚下"};

        int n = 0;
        for (int i = 0; i < dishes.length; i++) {
            Video v = add("v" + (100 + i), "家常菜教程 第" + (i + 1) + "集 " + dishes[i], cook, "103", 1, 300 + i * 20, n++);
            v.albumId = "a1";
            v.orderNum = i + 1;
        }
        for (int i = 0; i < jokes.length; i++) {
            add("v" + (200 + i), jokes[i], i % 3 == 2 ? pets : fun, "102", 1, 60 + i * 15, n++);
        }
        for (int i = 0; i < places.length; i++) {
            add("v" + (300 + i), places[i], trip, "104", 1, 240 + i * 30, n++);
        }
        for (int i = 0; i < petClips.length; i++) {
            add("s" + (100 + i), petClips[i], pets, "202", 2, 15 + i, n++);
        }
        for (int i = 0; i < tripClips.length; i++) {
            add("s" + (200 + i), tripClips[i], i % 2 == 0 ? trip : fun, "201", 2, 20 + i, n++);
        }
        // Newest first, as every list answers.
        Collections.reverse(videos);

        topics.put("t1", new ArrayList<String>(java.util.Arrays.asList("s200", "s201", "s202", "s203")));
        topics.put("t2", new ArrayList<String>(java.util.Arrays.asList("s100", "s101", "s102", "s103", "s104")));

        // seeduser0001 logs in by that id; the other authors are known only by their hashes.
        addComment("v200", null, userHash("seeduser0001"), "哈哈哈太真实了", "2024-05-01 09:00:00");
        addComment("v200", null, "seeduser0002", "老王又来了", "2024-05-01 09:30:00");
        addComment("v100", null, userHash("seeduser0001"), "学会了，今晚就做", "2024-05-02 18:00:00");
        addComment("s100", null, "seeduser0003", "好可爱", "2024-05-03 12:00:00");
    }

    private Creator cp(String id, String name, String aword, int fans) {
        Creator cp = new Creator(id, name, aword, fans);
        creators.put(id, cp);
        return cp;
    }

    /** The n-th video of the catalogue, published n hours after the first one. */
    private Video add(String id, String title, Creator cp, String channel, int type, long duration, int n) {
        String time = String.format(Locale.ROOT, "2024-04-%02d %02d:00:00", 1 + n / 24, n % 24);
        Video v = new Video(id, title, cp, channel, type, duration, time, 10 + (id.hashCode() & 0xff));
        videos.add(v);
        videoById.put(id, v);
        return v;
    }
}
