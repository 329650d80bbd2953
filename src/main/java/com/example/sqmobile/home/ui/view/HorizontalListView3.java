/*
 * Shows every adapter item as a child in a single horizontally scrolling row. setAdapter swaps the
 * data observer and calls fillChildren, which rebuilds all children whenever the data changes.
 * onMeasure adds up the children's natural widths, and onLayout places them side by side and works
 * out how far the row can scroll. onInterceptTouchEvent takes the gesture away from the children
 * once it becomes a drag. onTouchEvent then scrolls the row, or turns a tap into an item click
 * through clickAt.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list laid out left to right: every adapter item becomes a child (the lists shown are
 * short), the row scrolls sideways by dragging, and a tap reports the item under the finger to
 * the OnItemClickListener.
 */
public class HorizontalListView3 extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Any change or invalidation rebuilds every child. The observer is registered only with the
     * current adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };
    /**
     * How far, in pixels, the finger must move from downX before the touch counts as a drag rather
     * than a tap.
     */
    private final int touchSlop;
    /**
     * The furthest scroll offset. It is recomputed on each layout.
     */
    private int maxScrollX;
    private float downX;
    private float lastX;
    private boolean dragging;

    public HorizontalListView3(Context context) {
        this(context, null);
    }

    public HorizontalListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            // Unregistering stops the old adapter's changes from rebuilding this view.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clearing the children first means fillChildren offers none of the previous adapter's
        // views as convertView.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Rebinds one child per item, handing the old child at the same index back as convertView.
     */
    private void fillChildren() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The convertView offered is the child that had the same index in the previous pass.
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // The child is added without requesting a layout, so fillChildren requests one itself
            // after the loop.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child with a fixed width gets exactly that width. Any other child is measured
            // unconstrained, so the row can grow wider than the view.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // For example, three 100px children with 10px padding on each side need 320px. Under an
        // AT_MOST 200 spec the view is 200px wide and the rest is reached by scrolling.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int space = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Centres the child vertically. With 100px of space and a 60px child, top is
            // paddingTop + 20.
            int top = getPaddingTop() + (space - height) / 2;
            child.layout(left, top, left + width, top + height);
            left += width;
        }
        // Continuing the example, the content ends at 320px, so in a 200px view maxScrollX is 120.
        // It is 0 when the content fits.
        maxScrollX = Math.max(0, left + getPaddingRight() - getWidth());
        // Clamps the current scroll again so the view stays in range after the data shrinks.
        scrollTo(Math.min(getScrollX(), maxScrollX), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent. lastX is reset at the slop
        // crossing so scrolling starts there without a jump.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                // Claiming DOWN ensures the later events of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    lastX = x;
                }
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Moving the finger left raises the scroll: scrollX 50, lastX 300 and x 280
                    // give 70, which is then clamped to 0..maxScrollX.
                    int target = (int) (getScrollX() + lastX - x);
                    scrollTo(Math.max(0, Math.min(maxScrollX, target)), 0);
                    lastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Adding scrollX converts the touch into content coordinates, which is what
                    // the child bounds use.
                    clickAt((int) x + getScrollX());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A child's index equals its adapter position because fillChildren adds one child per item in
     * order. A tap that hits no child, such as one on padding, does nothing.
     */
    private void clickAt(int contentX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
