package cn.jiguang.vaas.content.uibase.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives a list changed without the adapter being told in
 * time: RecyclerView's "Inconsistency detected" IndexOutOfBoundsException during layout is caught,
 * and the next layout pass catches up.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("JG_SAFE_LAYOUT", "list changed under the layout: " + e.getMessage());
        }
    }
}
