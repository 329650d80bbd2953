package cn.jiguang.vaas.content.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Builds the holder of one row kind; viewType is the adapter's view type of the row.
 */
public interface ViewHolderFactory<T> {
    BaseViewHolder<T> create(Context context, ViewGroup parent, int viewType);
}
