/*
 * Holds an int code id with a type number and code name as strings, read and written through plain
 * getters and setters.
 */
package com.example.sqmobile.home.ui.entity;

public class CodeMode {


    /**
     * codeId : 221
     * typeNo : ActType
     * codeName : 分享
     */
    private int codeId;
    private String typeNo;
    private String codeName;

    /**
     * codeId is a primitive int, so it reads 0 until set, while typeNo and codeName read null.
     */
    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
