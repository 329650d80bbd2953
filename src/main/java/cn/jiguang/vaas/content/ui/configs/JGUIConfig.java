package cn.jiguang.vaas.content.ui.configs;

import cn.jiguang.vaas.content.sdk.prid.PridProvider;

/**
 * UI options shared by every SDK page, process-wide: the colour theme (ARGB colours), the video
 * source style (2 shows the logo in place of the "from" text), the host's login hook (asked when a
 * logged-out user follows or comments; the host sets it with setLoginCallback, and without one such
 * taps do nothing) and the product id.
 */
public class JGUIConfig {

    private static volatile JGUIConfig instance;

    private final Theme theme = new Theme(0xFFFFFFFF, 0xFF222222, 0xFFF5F5F5);
    private final int videoSource = 1;
    private LoginCallback loginCallback;

    private JGUIConfig() {
    }

    public static JGUIConfig getInstance() {
        if (instance == null) {
            synchronized (JGUIConfig.class) {
                if (instance == null) {
                    instance = new JGUIConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the product id that content requests send as "prid".
     */
    public JGUIConfig prid(String prid) {
        PridProvider.setPrid(prid);
        return this;
    }

    public Theme getTheme() {
        return theme;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public JGUIConfig setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }

    /**
     * Page colours: background, title (text) and item (card fill), as ARGB ints.
     */
    public static class Theme {
        private final int backgroundColor;
        private final int titleColor;
        private final int itemColor;

        Theme(int backgroundColor, int titleColor, int itemColor) {
            this.backgroundColor = backgroundColor;
            this.titleColor = titleColor;
            this.itemColor = itemColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getItemColor() {
            return itemColor;
        }
    }

    public interface LoginCallback {
        void onNeedLogin();
    }
}
