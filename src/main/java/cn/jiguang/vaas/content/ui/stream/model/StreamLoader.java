package cn.jiguang.vaas.content.ui.stream.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Takes the next batch out of a pool of items. The refresh mode says where the batch goes: 1 on top
 * of what is shown (newest first), any other value below it (in pool order).
 */
public interface StreamLoader<T> {

    int REFRESH_ON_TOP = 1;

    List<T> load(LinkedList<T> pool, int refreshMode);
}
