package cn.jiguang.vaas.content.indicator;

import android.content.Context;

/**
 * Supplies a TabNavigator with its tabs: how many, a title view for each and the indicator drawn
 * under the selected one (null for none).
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract PagerIndicator createIndicator(Context context);

    public abstract PagerTitleView createTitleView(Context context, int index);
}
