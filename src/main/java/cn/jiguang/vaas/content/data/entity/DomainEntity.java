package cn.jiguang.vaas.content.data.entity;

import java.io.Serializable;

/**
 * The "data" of the init-config response. JSON keys: service_domain, report_domain, ad_domain,
 * init_domain (server-sent hosts, cleared by ContentApiImpl before use), loopNum (how many times a
 * little video repeats before the pager moves on; 0 moves on), playConfig {watermark},
 * gameConfig {display, icon_url, landing_url} (the web entry of the little-video grid),
 * searchConfig {display, icon_url} and topicConfig {display, interval}. display 1 means shown.
 */
public class DomainEntity implements Serializable {

    private String service_domain;
    private String report_domain;
    private String ad_domain;
    private String init_domain;
    private int loopNum;
    private PlayConfig playConfig;
    private GameConfig gameConfig;
    private SearchConfig searchConfig;
    private TopicConfig topicConfig;

    public void setService_domain(String service_domain) {
        this.service_domain = service_domain;
    }

    public void setReport_domain(String report_domain) {
        this.report_domain = report_domain;
    }

    public void setAd_domain(String ad_domain) {
        this.ad_domain = ad_domain;
    }

    public void setInit_domain(String init_domain) {
        this.init_domain = init_domain;
    }

    public int getLoopNum() {
        return loopNum;
    }

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public TopicConfig getTopicConfig() {
        return topicConfig;
    }

    public static class PlayConfig implements Serializable {
        private int watermark;

        public int getWatermark() {
            return watermark;
        }
    }

    public static class GameConfig implements Serializable {
        private int display;
        private String icon_url;
        private String landing_url;

        public int getDisplay() {
            return display;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getLanding_url() {
            return landing_url;
        }
    }

    public static class SearchConfig implements Serializable {
        private int display;
        private String icon_url;

        public int getDisplay() {
            return display;
        }

        public String getIcon_url() {
            return icon_url;
        }
    }

    public static class TopicConfig implements Serializable {
        private int display;
        private int interval;

        public int getDisplay() {
            return display;
        }

        public int getInterval() {
            return interval;
        }
    }
}
