package com.example.sqmobile.home.ui.entity;

/**
 * A row of the message-type list: the type's name and its unread count.
 */
public class MsgTypeEntity {

    private String type;
    private int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
