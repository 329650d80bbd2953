package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Extends the standard scrolling-view behavior so the content also gets bottom padding equal to
 * how far the app bar can still collapse. Because the content is pushed down by the expanded app
 * bar, this keeps its last part reachable above the bottom edge.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }
    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is cast and cached; a non-AppBarLayout dependency would throw here.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        final boolean superResponse = super.onDependentViewChanged(parent, child, dependency);
        // For a scroll range of 200 px: expanded, top is 0 and padding is 200; fully collapsed,
        // top is -200 and padding is 0.
        final int paddingBottom = calculateBottomPadding(appBarLayout);
        final boolean updated = paddingBottom != child.getPaddingBottom();
        // Padding and layout change only when the value differs, so repeated callbacks with the
        // same offset do no extra layout work.
        if (updated) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), paddingBottom);
            child.requestLayout();
        }
        return updated || superResponse;
    }
    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
