package cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.vaas.content.indicator.NavigatorAdapter;
import cn.jiguang.vaas.content.indicator.PagerIndicator;
import cn.jiguang.vaas.content.indicator.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tab titles its adapter supplies, with the adapter's indicator under them. In adjust
 * mode the titles share the width equally; otherwise each takes its own width and the row scrolls
 * sideways, keeping the selected title in view. A TabIndicator drives it from a ViewPager.
 */
public class TabNavigator extends FrameLayout {

    /**
     * Hears a tap on the title at index.
     */
    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }

    private boolean adjustMode;
    private NavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private final List<PagerTitleView> titles = new ArrayList<>();
    private PagerIndicator indicator;
    private OnTitleClickListener titleClickListener;
    private int selected;

    public TabNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /**
     * Rebuilds the titles after the adapter's data changed, keeping the selection where it can.
     */
    public void notifyDataSetChanged() {
        build();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void onPageSelected(int index) {
        selected = index;
        for (int i = 0; i < titles.size(); i++) {
            if (i == index) {
                titles.get(i).onSelected();
            } else {
                titles.get(i).onDeselected();
            }
        }
        if (scrollView != null && index >= 0 && index < titleContainer.getChildCount()) {
            final View title = titleContainer.getChildAt(index);
            final HorizontalScrollView scroll = scrollView;
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(title.getLeft() - (scroll.getWidth() - title.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);
        if (adjustMode) {
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.createIndicator(context);
        if (indicator instanceof View) {
            frame.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            PagerTitleView title = adapter.createTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            final int index = i;
            View view = (View) title;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleContainer.addView(view, params);
            titles.add(title);
        }
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                reportTitleBounds();
            }
        });
        onPageSelected(Math.max(0, Math.min(selected, titles.size() - 1)));
        onPageScrolled(selected, 0);
    }

    /**
     * Tells the indicator where each title and its text lie.
     */
    private void reportTitleBounds() {
        if (indicator == null) {
            return;
        }
        List<Rect> tabBounds = new ArrayList<>();
        List<Rect> textBounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            int left = titleContainer.getLeft() + child.getLeft();
            int right = titleContainer.getLeft() + child.getRight();
            tabBounds.add(new Rect(left, child.getTop(), right, child.getBottom()));
            int textWidth = child.getWidth();
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                textWidth = Math.min(child.getWidth(), Math.round(text.getPaint().measureText(text.getText().toString())));
            }
            int center = (left + right) / 2;
            textBounds.add(new Rect(center - textWidth / 2, child.getTop(), center + textWidth / 2, child.getBottom()));
        }
        indicator.onTitlesLaidOut(tabBounds, textBounds);
    }
}
