/*
 * Describes one item in a spare search result: a title, a description, an image, video and PDF
 * locations, a numeric id, a view counter and a publish date. Each field is declared just above
 * its getter and setter pair, which store and return it unchanged.
 */
package com.example.sqmobile.login.model;

    public class SearchSpareOilRoom {

        private String spareTitle;

        public String getSpareTitle() {
            return spareTitle;
        }

        public void setSpareTitle(String spareTitle) {
            this.spareTitle = spareTitle;
        }

        /**
         * Video and PDF locations are plain strings with no URL check, and each stays null until
         * set.
         */
        private String spareVideoUrl;

        public String getSpareVideoUrl() {
            return spareVideoUrl;
        }

        public void setSpareVideoUrl(String spareVideoUrl) {
            this.spareVideoUrl = spareVideoUrl;
        }

        /**
         * Primitive id, so an object that was never given one reports 0 rather than null.
         */
        private int spareId;

        public int getSpareId() {
            return spareId;
        }

        public void setSpareId(int spareId) {
            this.spareId = spareId;
        }

        private String sparePdfUrl;

        public String getSparePdfUrl() {
            return sparePdfUrl;
        }

        public void setSparePdfUrl(String sparePdfUrl) {
            this.sparePdfUrl = sparePdfUrl;
        }

        private String spareImg;

        public String getSpareImg() {
            return spareImg;
        }

        public void setSpareImg(String spareImg) {
            this.spareImg = spareImg;
        }
        // 观看人数
        private int viewCount;

        /**
         * Defaults to 0 like spareId, so an unset count looks the same as a real zero.
         */
        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        // 发布时间
        private String publishDate;

        /**
         * Returned as the raw text stored; no date handling happens here.
         */
        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        //描述
        private String spareDescribe;

        public String getSpareDescribe() {
            return spareDescribe;
        }

        public void setSpareDescribe(String spareDescribe) {
            this.spareDescribe = spareDescribe;
        }
    }
