package cn.jiguang.vaas.content.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab of a TabNavigator (an Android View laid over the titles). It is
 * told where the titles are and follows the pager's scroll.
 */
public interface PagerIndicator {

    /**
     * @param tabBounds  each title's bounds, left to right, in the indicator's coordinates
     * @param textBounds the bounds of each title's text within its title
     */
    void onTitlesLaidOut(List<Rect> tabBounds, List<Rect> textBounds);

    /**
     * The pager shows page position moved positionOffset (0..1) towards the next page.
     */
    void onPageScrolled(int position, float positionOffset);
}
