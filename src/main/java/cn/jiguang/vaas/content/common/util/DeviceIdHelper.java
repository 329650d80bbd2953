package cn.jiguang.vaas.content.common.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's udid: a random id made on first use and kept as the primary id
 * (FSDevice.CachedIds, stored by IdStorage), so it stays the same across launches. Without a
 * context to store it in, it lasts for the process only.
 */
public class DeviceIdHelper {
    private static volatile DeviceIdHelper instance;
    private String udid;

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    public synchronized String getUdid() {
        if (TextUtils.isEmpty(udid)) {
            String stored = FSDevice.CachedIds.getPrimaryId();
            if (TextUtils.isEmpty(stored)) {
                stored = UUID.randomUUID().toString().replace("-", "");
                FSDevice.CachedIds.setPrimaryId(stored);
            }
            udid = stored;
        }
        return udid;
    }
}
