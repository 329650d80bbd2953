package cn.jiguang.vaas.content.listener;

import android.view.View;

/**
 * Click on a list row. view is the clicked view (the row itself or one of the views the holder
 * registered for clicks, told apart by id), position its adapter position, item the row's data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
