/*
 * Plain mutable holder for one entry of an expert question list, with each private field read and
 * overwritten through a getter and setter that do no checks or conversion. No logic links the
 * fields, so any consistency between paired values is up to whoever fills the object.
 */
package com.example.sqmobile.login.model;

    public class ExpertListMode   {
        /**
         * Member identifier kept as text, unlike questionId, which is numeric.
         */
        private String mbrId;
        private int questionId;
        private String quesContent;
        /**
         * Numeric code stored beside expertFieldName; setting one never updates the other, so
         * callers must keep the pair matching.
         */
        private int expertField;
        private String bestAnswer;
        private String mbrNickName;
        /**
         * Same pairing as expertField: auditStatus and auditStatusName are set independently and
         * can disagree.
         */
        private int auditStatus;
        private String mbrImgUrl;
        private String expertFieldName;
        /**
         * Kept as an int rather than a boolean, and it reads 0 until set; the class gives no
         * meaning to any particular value.
         */
        private int isAnswer;
        private String auditStatusName;
        private int stView;
        /**
         * Stored as raw text; nothing here parses or checks its format.
         */
        private String createTime;



        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }



        public int getStView() {
            return stView;
        }

        public void setStView(int stView) {
            this.stView = stView;
        }



        public String getMbrId() {
            return mbrId;
        }

        public void setMbrId(String mbrId) {
            this.mbrId = mbrId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getQuesContent() {
            return quesContent;
        }

        public void setQuesContent(String quesContent) {
            this.quesContent = quesContent;
        }

        public int getExpertField() {
            return expertField;
        }

        public void setExpertField(int expertField) {
            this.expertField = expertField;
        }

        public String getBestAnswer() {
            return bestAnswer;
        }

        public void setBestAnswer(String bestAnswer) {
            this.bestAnswer = bestAnswer;
        }

        public String getMbrNickName() {
            return mbrNickName;
        }

        public void setMbrNickName(String mbrNickName) {
            this.mbrNickName = mbrNickName;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getMbrImgUrl() {
            return mbrImgUrl;
        }

        public void setMbrImgUrl(String mbrImgUrl) {
            this.mbrImgUrl = mbrImgUrl;
        }

        public String getExpertFieldName() {
            return expertFieldName;
        }

        public void setExpertFieldName(String expertFieldName) {
            this.expertFieldName = expertFieldName;
        }

        public int getIsAnswer() {
            return isAnswer;
        }

        public void setIsAnswer(int isAnswer) {
            this.isAnswer = isAnswer;
        }

        public String getAuditStatusName() {
            return auditStatusName;
        }

        public void setAuditStatusName(String auditStatusName) {
            this.auditStatusName = auditStatusName;
        }
    }
