package cn.jiguang.vaas.content.common.util;

/**
 * Persists the SDK's two ids in the preference file "cn.jiguang.vaas.content_ids": the primary id
 * (the device's udid, see DeviceIdHelper) and the secondary id (the access key the SDK was set up
 * with). A missing id reads as "".
 */
public class IdStorage {
    private static final String FILE = "cn.jiguang.vaas.content_ids";
    private static final String KEY_PRIMARY = "primary_id";
    private static final String KEY_SECONDARY = "secondary_id";

    public static String getPrimaryId() {
        return PrefUtil.get(FILE, KEY_PRIMARY, "");
    }

    public static void savePrimaryId(String id) {
        PrefUtil.save(FILE, KEY_PRIMARY, id);
    }

    public static String getSecondaryId() {
        return PrefUtil.get(FILE, KEY_SECONDARY, "");
    }

    public static void saveSecondaryId(String id) {
        PrefUtil.save(FILE, KEY_SECONDARY, id);
    }
}
