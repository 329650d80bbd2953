/*
 * Callback for a click on a row, given the clicked view and its position.
 */
package cn.jiguang.vaas.content.holder;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
