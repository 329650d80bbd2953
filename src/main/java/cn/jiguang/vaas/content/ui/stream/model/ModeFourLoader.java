package cn.jiguang.vaas.content.ui.stream.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands out four items per call: the four newest (from the end of the pool, newest first) when the
 * batch goes on top, otherwise the four oldest in order. The rest stay for later calls.
 */
public class ModeFourLoader<T> implements StreamLoader<T> {

    private static final int BATCH = 4;

    public ModeFourLoader() {
    }

    @Override
    public List<T> load(LinkedList<T> pool, int refreshMode) {
        List<T> batch = new ArrayList<>();
        while (batch.size() < BATCH && !pool.isEmpty()) {
            batch.add(refreshMode == REFRESH_ON_TOP ? pool.pollLast() : pool.pollFirst());
        }
        return batch;
    }
}
