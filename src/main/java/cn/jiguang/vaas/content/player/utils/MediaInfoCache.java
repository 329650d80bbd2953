package cn.jiguang.vaas.content.player.utils;

/**
 * Keeps a media (as JSON) for the little-video feed to resume with; it is the same store that
 * LastPlayCache reads.
 */
public class MediaInfoCache {

    public static void save(String json) {
        LastPlayCache.saveMediaJson(json);
    }
}
