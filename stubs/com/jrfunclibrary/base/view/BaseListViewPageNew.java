// Replacement for the maker's functional base library (BaseListViewPageNew), written from this project's callers.
package com.jrfunclibrary.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jrfunclibrary.base.BaseListView;

/**
 * The paged backend list under its newer name; it pages exactly as {@link BaseListView} does.
 */
public abstract class BaseListViewPageNew<T> extends BaseListView<T> {

    public BaseListViewPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
