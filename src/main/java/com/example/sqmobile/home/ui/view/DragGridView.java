package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.sqmobile.home.ui.adapter.DragAdapter;

/**
 * A grid whose items are reordered by dragging: a long press picks an item up, moving over
 * another cell moves it there through {@link DragAdapter#swap}, and lifting the finger drops it.
 * The grid is as tall as all its rows, so it can sit inside a ScrollView.
 */
public class DragGridView extends GridView {

    /** Position of the item being dragged, or INVALID_POSITION when none is. */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(getAdapter() instanceof DragAdapter)) {
                    return false;
                }
                dragPosition = position;
                // Keep an enclosing ScrollView from taking the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    DragAdapter adapter = (DragAdapter) getAdapter();
                    adapter.swap(dragPosition, to);
                    dragPosition = to;
                    adapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                requestLayout();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The dragged item is drawn half transparent.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }
}
