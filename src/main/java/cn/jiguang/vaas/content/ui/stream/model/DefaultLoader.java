package cn.jiguang.vaas.content.ui.stream.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands out the whole pool at once and empties it; reversed when the batch goes on top.
 */
public class DefaultLoader<T> implements StreamLoader<T> {

    public DefaultLoader() {
    }

    @Override
    public List<T> load(LinkedList<T> pool, int refreshMode) {
        List<T> batch = new ArrayList<>(pool);
        pool.clear();
        if (refreshMode == REFRESH_ON_TOP) {
            Collections.reverse(batch);
        }
        return batch;
    }
}
