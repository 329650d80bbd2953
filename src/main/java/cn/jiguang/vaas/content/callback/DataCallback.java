package cn.jiguang.vaas.content.callback;

/**
 * Receives the result of an asynchronous lookup; null when it failed.
 */
public interface DataCallback<T> {

    void onResult(T data);
}
