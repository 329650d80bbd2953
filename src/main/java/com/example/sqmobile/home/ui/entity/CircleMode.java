/*
 * Groups a code name and code id with a list of nested PlatListBean entries, each holding an
 * image, a title and a type id as strings. The outer and nested classes only store values; nothing
 * is computed, validated or linked between them.
 */
package com.example.sqmobile.home.ui.entity;

import java.util.List;

public class CircleMode {

    private String codeName;
    private String codeId;
    private List<PlatListBean> platList;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public List<PlatListBean> getPlatList() {
        return platList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPlatList; null is accepted and then returned as is.
     */
    public void setPlatList(List<PlatListBean> platList) {
        this.platList = platList;
    }

    /**
     * Static nested, so instances exist without a CircleMode; plateTypeId here is a String, unlike
     * the int plateTypeId in PlateMode, so moving ids between the two needs a conversion.
     */
    public static class PlatListBean {

        private String plateImg;
        private String plateTitle;
        private String plateTypeId;

        public String getPlateImg() {
            return plateImg;
        }

        public void setPlateImg(String plateImg) {
            this.plateImg = plateImg;
        }

        public String getPlateTitle() {
            return plateTitle;
        }

        public void setPlateTitle(String plateTitle) {
            this.plateTitle = plateTitle;
        }

        public String getPlateTypeId() {
            return plateTypeId;
        }

        public void setPlateTypeId(String plateTypeId) {
            this.plateTypeId = plateTypeId;
        }
    }
}
