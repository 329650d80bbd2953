/*
 * Entry point that gathers an Application and an access key, then in init starts SdkManager with
 * that key and a token derived from it. init also sets a UI config value and, on Android P and
 * later, gives the process its own WebView data directory. setApplication and setKey must be
 * called before init. init throws without an application and returns early in any process other
 * than the main one or its ":screen" process, and only the main process builds the player
 * configuration.
 */
package cn.jiguang.vaas.content.ui;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import cn.jiguang.vaas.content.common.util.AesCipher;
import cn.jiguang.vaas.content.common.util.HashUtil;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.StringUtil;
import cn.jiguang.vaas.content.player.ylplayer.JGPlayerConfig;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

public class UiSdk {

    private String key, derivedKey;
    private Application application;

    private static UiSdk instance = null;

    private UiSdk() {
    }

    public static UiSdk getInstance() {
        if (instance == null) {
            synchronized (UiSdk.class) {
                if (instance == null) {
                    instance = new UiSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Encrypts the key with AES, Base64-encodes the ciphertext and takes its MD5 hash as the
     * token. If any step throws, derivedKey is left as it was, which is null if it was never set.
     */
    private void deriveKey(String rawKey) {
        try {
            String rootKey = HashUtil.md5(AesCipher.encodeBase64(new AesCipher("YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE").encrypt(rawKey.getBytes())));
            this.derivedKey = rootKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares the cached process name with the package name and returns 1 for the main process, 0
     * for the ":screen" process and -1 for any other. application must already be set.
     */
    private int getProcessType() {
        String name = StringUtil.getCachedProcessName();
        Logger.logDebug("JG_INIT", "process name：" + application.getPackageName() + "  " + name);
        if (application.getPackageName().equals(name)) {
            return 1; /// 主进程
        } else if ((application.getPackageName() + ":screen").equals(name)) {
            return 0; /// 屏幕流自动播放进程
        }
        return -1; // 其他进程，不初始化
    }

    public UiSdk setApplication(Application application) {
        this.application = application;
        return this;
    }

    public UiSdk setKey(String accessKey) {
        // Appends "1" to the access key and derives the token from that suffixed value, so
        // SdkManager receives both in this form.
        this.key = accessKey + "1";
        deriveKey(key);
        return this;
    }

    /**
     * 外部调用，初始化sdk
     */
    public void init() {
        if (application == null) {
            throw new IllegalArgumentException("acme sdk must set application context !!!!!!!");
        }
        int type = getProcessType();
        // Processes with any other name are left with nothing initialized.
        if (type < 0) {
            return;
        }

        // 初始化SDK和配置
        SdkManager
                .getInstance()
                .setAccessKey(key)
                .setAccessToken(derivedKey)
                .setApplication(application)
                .init();

        JGUIConfig.getInstance().prid("2");

        try {
            // 为当前进程设置独立的WebView数据目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android P and later do not allow processes to share one WebView data directory,
                // so each process uses its own name as a suffix. Any exception here is ignored.
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        } catch (Exception e) {
        }

        // 应用播放器配置
        if (type > 0) {
            // Only type 1, the main process, builds the player configuration; the screen process
            // skips this step.
            JGPlayerConfig
                    .config()
                    .build(application);
        }
    }

}
