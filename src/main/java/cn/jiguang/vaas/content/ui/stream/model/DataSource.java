package cn.jiguang.vaas.content.ui.stream.model;

import cn.jiguang.vaas.content.ui.stream.StreamCallback;
import cn.jiguang.vaas.content.ui.stream.StreamOption;

import java.util.List;

/**
 * A source of stream items: configured by an option, it hands items out in batches and can be fed
 * items from elsewhere.
 */
public interface DataSource<T> {

    void setOption(StreamOption option);

    void loadData(StreamCallback<T> callback);

    void addData(List<T> items);
}
