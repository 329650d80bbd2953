package com.example.sqmobile.home.ui.entity;

/**
 * A member message row from {@code data.rows} of mbr/doSearchMbrMsgList.do:
 * {@code {messageTypeName, title, sendDate, content}}.
 */
public class MsgEntity {

    private String messageTypeName;
    private String title;
    private String sendDate;
    private String content;

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public String getTitle() {
        return title;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getContent() {
        return content;
    }
}
