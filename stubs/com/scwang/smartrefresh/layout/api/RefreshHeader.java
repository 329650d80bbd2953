// Replacement for SmartRefreshLayout 1.0.x (not served), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {
    View getView();
}
