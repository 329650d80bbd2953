package cn.jiguang.vaas.content.sdk;

/**
 * Process-wide switches the server sends in its init config (DomainConfigManager writes them).
 * The game block of that config is what the little-video grid shows as its web entry: the entry's
 * label is the game icon URL and it opens the game landing URL. The search entry's label is the
 * search icon URL. Everything starts off until the config arrives.
 */
public class PlayerSettings {

    private static volatile int loopNum;
    private static volatile boolean watermarkEnabled;
    private static volatile boolean gameDisplay;
    private static volatile String gameIconUrl;
    private static volatile String gameLandingUrl;
    private static volatile boolean searchDisplay;
    private static volatile String searchIconUrl;
    private static volatile boolean topicDisplay;
    private static volatile int topicInterval;

    public static void setLoopNum(int loopNum) {
        PlayerSettings.loopNum = loopNum;
    }

    public static int getLoopNum() {
        return loopNum;
    }

    public static void setWatermarkEnabled(boolean enabled) {
        watermarkEnabled = enabled;
    }

    public static void setGameDisplay(boolean display) {
        gameDisplay = display;
    }

    public static void setGameIconUrl(String url) {
        gameIconUrl = url;
    }

    public static void setGameLandingUrl(String url) {
        gameLandingUrl = url;
    }

    public static void setSearchDisplay(boolean display) {
        searchDisplay = display;
    }

    public static void setSearchIconUrl(String url) {
        searchIconUrl = url;
    }

    public static void setTopicDisplay(boolean display) {
        topicDisplay = display;
    }

    public static boolean isTopicDisplay() {
        return topicDisplay;
    }

    public static void setTopicInterval(int interval) {
        topicInterval = interval;
    }

    public static int getTopicInterval() {
        return topicInterval;
    }

    /**
     * The web entry shows when the game block is on and has somewhere to go.
     */
    public static boolean isWebEntryEnabled() {
        return gameDisplay && gameLandingUrl != null && gameLandingUrl.length() > 0;
    }

    public static String getWebEntryTitle() {
        return gameIconUrl;
    }

    public static String getWebEntryUrl() {
        return gameLandingUrl;
    }

    public static boolean isSearchEnabled() {
        return searchDisplay;
    }

    public static String getSearchHint() {
        return searchIconUrl;
    }
}
