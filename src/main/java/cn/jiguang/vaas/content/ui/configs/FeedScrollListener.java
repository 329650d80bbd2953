package cn.jiguang.vaas.content.ui.configs;

/**
 * Host hook told when the feed list reaches its top or its bottom.
 */
public interface FeedScrollListener {

    void onScrollTop();

    void onScrollBottom();
}
