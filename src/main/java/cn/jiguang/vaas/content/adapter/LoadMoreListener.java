package cn.jiguang.vaas.content.adapter;

/**
 * Asked for the next page when the list is scrolled near its end, as long as hasMore is true.
 */
public interface LoadMoreListener {
    void onLoadMore();

    boolean hasMore();
}
