package cn.jiguang.vaas.content.network;

import cn.jiguang.vaas.content.common.net.NetCallback;
import cn.jiguang.vaas.content.common.util.Logger;

/**
 * The callback of every content API call. Subclasses handle success and the short error form;
 * the long error form is logged here, with its request ids, and then passed on as
 * onError(code, msg, where).
 */
public abstract class ReportingCallback<T> extends NetCallback<T> {

    @Override
    public abstract void onSuccess(T data);

    @Override
    public abstract void onError(int code, String msg, String where);

    @Override
    public void onErrorWithInfo(int code, String msg, String reqId, String requestId, String where) {
        Logger.logInfo("JG_DATA_REQUEST", "request failed: code=" + code + ", msg=" + msg + ", reqId=" + reqId
                + ", requestId=" + requestId + ", " + where);
        onError(code, msg, where);
    }
}
