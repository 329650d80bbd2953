package cn.jiguang.vaas.content.common.net;

/**
 * Result of one HttpClient request, called on the main thread. T is the type the response body is
 * parsed into, taken from the callback's own generic superclass (so subclass it with a concrete T;
 * String receives the raw body).
 * Errors come with a code (the HTTP status, the envelope's code, or one of HttpClient's negative
 * codes), msg (that code as text) and where (a readable description). onErrorWithInfo adds the
 * client's id for the request (reqId) and the server's request id, when there is one.
 */
public abstract class NetCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg, String where);

    public abstract void onErrorWithInfo(int code, String msg, String reqId, String requestId, String where);
}
