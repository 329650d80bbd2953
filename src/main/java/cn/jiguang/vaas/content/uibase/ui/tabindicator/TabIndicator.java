package cn.jiguang.vaas.content.uibase.ui.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator.TabNavigator;

/**
 * The tab bar over a ViewPager: it shows a TabNavigator, keeps its selection and indicator in step
 * with the pager, and turns a tap on a title into a page change.
 */
public class TabIndicator extends FrameLayout {

    private TabNavigator navigator;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (navigator != null) {
                navigator.onPageScrolled(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (navigator != null) {
                navigator.onPageSelected(position);
            }
        }
    };

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(TabNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        if (navigator == null) {
            return;
        }
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.setOnTitleClickListener(new TabNavigator.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        if (viewPager != null) {
            navigator.onPageSelected(viewPager.getCurrentItem());
            navigator.onPageScrolled(viewPager.getCurrentItem(), 0);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        if (navigator != null) {
            navigator.onPageSelected(pager.getCurrentItem());
            navigator.onPageScrolled(pager.getCurrentItem(), 0);
        }
    }
}
