package cn.jiguang.vaas.content.common.net;

import java.io.Serializable;

/**
 * The envelope of every content-server response that HttpClient parses into an entity:
 * "code" (0 is success; a response without a code counts as success), "msg" (the server's message
 * when code is not 0) and "request_id" (the server's id of the request, quoted in error reports).
 * Entities add their own fields, usually "data".
 */
public class BaseEntity implements Serializable {

    private int code;
    private String msg;
    private String request_id;

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return request_id;
    }
}
