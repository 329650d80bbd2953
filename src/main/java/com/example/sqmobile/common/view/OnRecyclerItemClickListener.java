package com.example.sqmobile.common.view;

import android.view.View;

/**
 * Click callback of list rows that have more than one tappable child: the tapped view and the row.
 */
public interface OnRecyclerItemClickListener {

    void onRecyclerItemClick(View view, int position);
}
