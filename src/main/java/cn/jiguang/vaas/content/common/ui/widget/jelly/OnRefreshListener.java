package cn.jiguang.vaas.content.common.ui.widget.jelly;

/**
 * Hears a RefreshLayout released past its ends: onRefresh at the top, onLoadMore at the bottom.
 * Each ends with RefreshLayout.finishLoading.
 */
public interface OnRefreshListener {

    void onRefresh();

    void onLoadMore();
}
