/*
 * Stores the UI's saved state (guide flag, watch history JSON, PGC history JSON) through PrefUtil,
 * all under one fixed preference name. Keys are private constants in each accessor, so callers use
 * only the typed getters and setters.
 */
package cn.jiguang.vaas.content.prefs;

import cn.jiguang.vaas.content.common.util.PrefUtil;

public class SdkPrefs {

    /**
     * The value type is taken from defaultValue, which is also what comes back when the key is
     * missing.
     */
    public static <V> V getPref(String key, V defaultValue) {
        return PrefUtil.get("cn.jiguang.vaas.content_sdk_ui", key, defaultValue);
    }

    private static void putPref(String key, Object value) {
        PrefUtil.put("cn.jiguang.vaas.content_sdk_ui", key, value);
    }

    /**
     * The history setters go through save, while the guide flag goes through put. Both use the
     * same preference name.
     */
    private static void savePref(String key, Object value) {
        PrefUtil.save("cn.jiguang.vaas.content_sdk_ui", key, value);
    }

    public static void setHistoryJson(String historyJson) {
        savePref("jg_history_json", historyJson);
    }

    public static void setGuideShown(boolean hasShown) {
        putPref("pref_has_show_guide", hasShown);
    }

    /**
     * Defaults to true, so the guide counts as already shown when nothing has been stored.
     */
    public static boolean isGuideShown() {
        return getPref("pref_has_show_guide", true);
    }


    /**
     * Returns an empty string when no history has been saved.
     */
    public static String getHistoryJson() {
        return getPref("jg_history_json", "");
    }


    public static void setPgcHistoryJson(String historyJson) {
        savePref("jg_pgc_history_json", historyJson);
    }


    /**
     * Returns an empty string when no PGC history has been saved.
     */
    public static String getPgcHistoryJson() {
        return getPref("jg_pgc_history_json", "");
    }

}
