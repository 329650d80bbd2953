/*
 * A ListView that acts as a nested-scrolling child so scrolling parents such as CoordinatorLayout
 * can react to its scrolls. Every NestedScrollingChild method is forwarded to one
 * NestedScrollingChildHelper, which keeps the enabled flag and the current parent. Callers must
 * start a nested scroll, dispatch pre-scroll and scroll or fling events, then stop it.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class HomeListView extends ListView implements NestedScrollingChild {
    /**
     * Sole holder of nested-scroll state; each override below reads or changes it.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper;

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is created before the next call, because the overridden
        // setNestedScrollingEnabled dereferences it.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is switched on only from API 21; on older versions it stays disabled,
        // and the helper's dispatch methods report nothing sent.
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true only when an ancestor accepted the scroll on the given axes; the dispatch
        // methods below reach a parent only after that, until stopNestedScroll.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Reports what the list consumed and what remained after its own scroll, letting the
        // parent take the remainder.
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Offers the distance to the parent first; the parent's share is written into consumed, so
        // the list scrolls only what is left.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
