// Replacement for the maker's functional base library (AttachmentModelNew), written from this project's callers.
package com.jrfunclibrary.model;

/**
 * A file stored by the backend, as its upload answer describes it (read from JSON by field name).
 * The stored file's path relative to the server's "upload/" folder is {@code getPathName() + getFileName()}.
 * Values are kept as text, whatever JSON type the server uses.
 */
public class AttachmentModelNew {
    private String attachmentDetailId;
    private String attachmentId;
    private String originalName;
    private String fileName;
    private String pathName;
    private String fileType;
    private String fileSize;
    private String remark;
    private String createUserId;
    private String createDate;
    private String lastModifyUserId;
    private String lastModifyDate;
    private String versionId;
    private String createUserName;
    private String attachTypeId;

    public String getAttachmentDetailId() {
        return attachmentDetailId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPathName() {
        return pathName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLastModifyUserId() {
        return lastModifyUserId;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getAttachTypeId() {
        return attachTypeId;
    }
}
