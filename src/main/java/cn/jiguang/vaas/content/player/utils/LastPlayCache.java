package cn.jiguang.vaas.content.player.utils;

import cn.jiguang.vaas.content.common.util.PrefUtil;

/**
 * The video the little-video feed resumes with: one media as JSON and when it was saved (epoch ms),
 * kept in the SDK's preference file so it outlives the process. Saving "" clears it.
 */
public class LastPlayCache {

    private static final String FILE = "cn.jiguang.vaas.content_sdk_ui";
    private static final String KEY_JSON = "jg_last_media_json";
    private static final String KEY_TIME = "jg_last_media_time";

    public static void saveMediaJson(String json) {
        PrefUtil.put(FILE, KEY_JSON, json == null ? "" : json);
        PrefUtil.put(FILE, KEY_TIME, System.currentTimeMillis());
    }

    /**
     * "" when nothing is saved.
     */
    public static String getMediaJson() {
        return PrefUtil.get(FILE, KEY_JSON, "");
    }

    /**
     * 0 when nothing was ever saved.
     */
    public static long getSaveTime() {
        return PrefUtil.get(FILE, KEY_TIME, 0L);
    }
}
