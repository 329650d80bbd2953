package cn.jiguang.vaas.content.ui.stream.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands out one item per call, the newest when it goes on top and the oldest otherwise, so a
 * stream grows one entry at a time.
 */
public class ModeFiveLoader<T> implements StreamLoader<T> {

    public ModeFiveLoader() {
    }

    @Override
    public List<T> load(LinkedList<T> pool, int refreshMode) {
        List<T> batch = new ArrayList<>();
        if (!pool.isEmpty()) {
            batch.add(refreshMode == REFRESH_ON_TOP ? pool.pollLast() : pool.pollFirst());
        }
        return batch;
    }
}
