/*
 * Holds one station column as Gson fills it: a code name and id, and the articles under that
 * column as nested InfoListBean entries. Both classes expose getters only.
 */
package com.example.sqmobile.home.ui.entity;

import java.util.List;

/**
 * A station column from {@code data} of station/doSearchInfoStationList.do:
 * {@code {codeName, codeId, infoList:[{informationId, informationTitle, informationImg, outsideUrl, viewCount}]}}.
 */
public class StageMode {

    private String codeName;
    private String codeId;
    /**
     * Null when the reply has no infoList key, so callers check it before looping over the
     * column's articles.
     */
    private List<InfoListBean> infoList;

    public String getCodeName() {
        return codeName;
    }

    public String getCodeId() {
        return codeId;
    }

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public static class InfoListBean {

        private String informationId;
        private String informationTitle;
        private String informationImg;
        private String outsideUrl;
        /**
         * An int, so a missing viewCount reads as 0.
         */
        private int viewCount;

        public String getInformationId() {
            return informationId;
        }

        public String getInformationTitle() {
            return informationTitle;
        }

        public String getInformationImg() {
            return informationImg;
        }

        public String getOutsideUrl() {
            return outsideUrl;
        }

        public int getViewCount() {
            return viewCount;
        }
    }
}
