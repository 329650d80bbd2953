/*
 * Fetches the remote init configuration and copies its play, game, search and topic settings into
 * PlayerSettings. refreshConfig clears the loaded flag and submits a request with platform=android
 * on the IO dispatcher. The request goes through ContentApiImpl.fetchInitConfig, whose wrapper
 * clears the domain fields before this class's callback sees the entity. The callback applies
 * settings only while configLoaded is false and then sets it, so at most one successful response
 * is applied per refresh. Errors are ignored, leaving earlier settings in place.
 */
package cn.jiguang.vaas.content.api;

import android.text.TextUtils;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.coroutine.Launcher;
import cn.jiguang.vaas.content.data.entity.DomainEntity;
import cn.jiguang.vaas.content.data.entity.InitEntity;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.PlayerSettings;

import java.util.HashMap;
import java.util.Map;

public class DomainConfigManager {

    // 静态变量,用于存储单例实例
    private static volatile DomainConfigManager instance;

    /**
     * Set to true after settings are applied and reset only by refreshConfig; while it is true,
     * further init responses are discarded.
     */
    private boolean configLoaded = false;

    // 私有构造函数,防止外部实例化
    private DomainConfigManager() {
    }

    // 获取单例实例的静态方法
    public static DomainConfigManager getInstance() {
        if (instance == null) {
            synchronized (DomainConfigManager.class) {
                if (instance == null) {
                    instance = new DomainConfigManager();
                }
            }
        }
        return instance;
    }

    // 将下发的配置写入播放器设置
    private void applyDomainConfig(DomainEntity studioInfoEntity) {
        // The loop count is written unconditionally, whereas each sub-config below is guarded by a
        // null check.
        PlayerSettings.setLoopNum(studioInfoEntity.getLoopNum());
        DomainEntity.PlayConfig playConfig = studioInfoEntity.getPlayConfig();
        if (playConfig != null) {
            // Watermark is enabled only when the value is exactly 1. With no play config the
            // previous watermark setting is kept, unlike game, search and topic, which are
            // switched off when their block is missing.
            PlayerSettings.setWatermarkEnabled(playConfig.getWatermark() == 1);
        }

        DomainEntity.GameConfig gameConfig = studioInfoEntity.getGameConfig();
        if (gameConfig != null) {
            PlayerSettings.setGameDisplay(gameConfig.getDisplay() == 1);
            String icon_url = gameConfig.getIcon_url();
            // An empty icon or landing URL does not overwrite a previously stored one; when the
            // whole block is missing, only the display flag is reset.
            if (!TextUtils.isEmpty(icon_url)) {
                PlayerSettings.setGameIconUrl(icon_url);
            }
            String landing_url = gameConfig.getLanding_url();
            if (!TextUtils.isEmpty(landing_url)) {
                PlayerSettings.setGameLandingUrl(landing_url);
            }
        } else {
            PlayerSettings.setGameDisplay(false);
        }
        DomainEntity.SearchConfig searchConfig = studioInfoEntity.getSearchConfig();
        if (searchConfig != null) {
            PlayerSettings.setSearchDisplay(searchConfig.getDisplay() == 1);
            String icon_url = searchConfig.getIcon_url();
            if (!TextUtils.isEmpty(icon_url)) {
                PlayerSettings.setSearchIconUrl(icon_url);
            }
        } else {
            PlayerSettings.setSearchDisplay(false);
        }
        DomainEntity.TopicConfig topicConfig = studioInfoEntity.getTopicConfig();
        if (topicConfig != null) {
            PlayerSettings.setTopicDisplay(topicConfig.getDisplay() == 1);
            // The interval is copied as delivered, with no range check.
            PlayerSettings.setTopicInterval(topicConfig.getInterval());
        } else {
            PlayerSettings.setTopicDisplay(false);
        }
    }

    private void fetchInitConfig(Map<String, String> params, final ReportingCallback<InitEntity> callback) {
        // Because this routes through ContentApiImpl, the entity's domain fields are already null
        // by the time handleEntity runs.
        ContentApiImpl.fetchInitConfig(params, callback);
    }

    // 创建初始化请求的回调
    private ReportingCallback<InitEntity> createInitCallback() {
        // A fresh callback is made for each refresh, but all of them share configLoaded through
        // the enclosing instance.
        return new ReportingCallback<InitEntity>() {
            // 业务数据处理
            public void handleEntity(InitEntity data) {
                if (data == null) return;
                DomainEntity studioInfoEntity = data.getData();
                if (studioInfoEntity == null) {
                    return;
                }
                // 初始化配置只调用一次
                if (configLoaded) {
                    return;
                }
                // Settings are written before the flag is set. For example, the first success
                // after refreshConfig applies the values and sets configLoaded to true, so a
                // second response arriving afterwards returns at the check above.
                applyDomainConfig(studioInfoEntity);
                configLoaded = true;
            }

            // 忽略错误
            @Override
            public void onError(int code, String msg, String where) {
            }

            @Override
            public void onSuccess(InitEntity data) {
                handleEntity(data);
            }
        };
    }

    public void refreshConfig() {
        // The flag is cleared before the request is submitted, so the response to this refresh can
        // apply even if an earlier one already did.
        configLoaded = false;
        // The work is handed to Launcher.DEFAULT on Dispatcher.IO, so refreshConfig returns at
        // once and the settings change later, on the thread that delivers the callback.
        Launcher.DEFAULT.submit(Dispatcher.IO,
                new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("platform", "android");
                        fetchInitConfig(params, createInitCallback());
                    }
                }
        );
    }
}
