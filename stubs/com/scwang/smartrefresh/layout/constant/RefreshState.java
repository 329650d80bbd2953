// Replacement for SmartRefreshLayout 1.0.x (not served), written from this project's callers.
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout passes through. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
