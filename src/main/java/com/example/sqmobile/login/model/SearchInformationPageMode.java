/*
 * Carries one item of an information search result: a title, an image reference, an identifier, a
 * publish time and two counters, each stored and returned unchanged by a plain getter and setter.
 */
package com.example.sqmobile.login.model;

    public class SearchInformationPageMode {

        // 资讯题目
        private String informationTitle;
        // 资讯图片
        private String informationImg;
        // 点赞次数
        private int likeCount;
        // 资讯编号
        private String informationId;
        // 观看人数
        private int viewCount;
        // 发布时间
        private String publishDate;


        public String getInformationTitle() {
            return informationTitle;
        }

        public void setInformationTitle(String informationTitle) {
            this.informationTitle = informationTitle;
        }

        public String getInformationImg() {
            return informationImg;
        }

        public void setInformationImg(String informationImg) {
            this.informationImg = informationImg;
        }

        /**
         * Returns 0 if the count was never set, so an unset count can't be told apart from a real
         * zero.
         */
        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * The id is a String, unlike the int ids in ExpertListMode and SearchSpareOilRoom, so
         * compare it with equals rather than ==.
         */
        public String getInformationId() {
            return informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        /**
         * Returns the date text exactly as stored; nothing here parses or reformats it.
         */
        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }
    }
