/*
 * Holds app version-update data behind accessor names that differ from the field names. getVersion
 * and setVersion use VNum, getDescription and setDescription use VDate, and the Android path
 * accessors use VDownUrl. isForce is reached through getForceUpdate and setForceUpdate.
 */
package com.example.sqmobile.login.model;

/**
 * Android版本更新实体类
 *
 */

    public class VersionEntity {

        /**
         * 版本号
         */
        private String VNum;
        /**
         * 描述
         */
        private String VDate;

        private String appSize;

        public String getAppSize() {
            return appSize;
        }

        public void setAppSize(String appSize) {
            this.appSize = appSize;
        }

        private String iosPath;
        private String VDownUrl;
        /**
         * Force flag kept as a String, not a boolean; nothing here converts it, so callers compare
         * the text themselves.
         */
        private String isForce;

        public String getVersion() {
            return VNum;
        }

        public void setVersion(String version) {
            this.VNum = version;
        }

        public String getDescription() {
            return VDate;
        }

        public void setDescription(String description) {
            this.VDate = description;
        }

        public String getIosPath() {
            return iosPath;
        }

        public void setIosPath(String iosPath) {
            this.iosPath = iosPath;
        }

        public String getAndroidPath() {
            return VDownUrl;
        }

        public void setAndroidPath(String androidPath) {
            this.VDownUrl = androidPath;
        }
        public String getForceUpdate() {
            return isForce;
        }

        public void setForceUpdate(String isForce) {
            this.isForce = isForce;
        }

    }
