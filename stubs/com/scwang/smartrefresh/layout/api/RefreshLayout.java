// Replacement for SmartRefreshLayout 1.0.x (not served), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What a refresh listener may do with the layout that called it. */
public interface RefreshLayout {
    /** Closes the header after a refresh. */
    RefreshLayout finishRefresh();

    /** Closes the footer after a load-more. */
    RefreshLayout finishLoadmore();

    /** Opens the header and starts a refresh, as a completed pull would; false if busy. */
    boolean autoRefresh();

    /** Opens the footer and starts a load-more, as a completed pull would; false if busy. */
    boolean autoLoadmore();

    RefreshState getState();
}
