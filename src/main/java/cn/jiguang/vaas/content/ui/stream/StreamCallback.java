package cn.jiguang.vaas.content.ui.stream;

import java.util.LinkedList;
import java.util.List;

/**
 * Receives a batch a DataSource hands out, and the items it still keeps after it, or the error
 * of its request.
 */
public interface StreamCallback<T> {

    void onResult(List<T> batch, LinkedList<T> remaining);

    /**
     * The network request for a page failed.
     */
    void onError(int code, String message);
}
