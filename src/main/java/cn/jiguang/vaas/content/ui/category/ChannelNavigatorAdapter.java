/*
 * A navigator adapter that builds the tab row from a channel list: one title view per channel and
 * an optional underline indicator. It keeps a reference to the list it is given, not a copy.
 * Entries added or removed elsewhere therefore appear once the navigator is told the data changed.
 * Text size and colors are read from FeedConfig each time a view is created.
 */
package cn.jiguang.vaas.content.ui.category;

import android.content.Context;
import android.util.TypedValue;

import cn.jiguang.vaas.content.indicator.NavigatorAdapter;
import cn.jiguang.vaas.content.indicator.PagerIndicator;
import cn.jiguang.vaas.content.indicator.PagerTitleView;
import cn.jiguang.vaas.content.common.util.ColorUtil;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.titles.DefaultTabTitleView;
import cn.jiguang.vaas.content.titles.TabTitleView;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator.indicators.LineIndicator;

import java.util.List;

public class ChannelNavigatorAdapter extends NavigatorAdapter {
	List<Channel> channels;

	public ChannelNavigatorAdapter(List<Channel> categories) {
		this.channels = categories;
	}

	@Override
	public int getCount() {
		// A null list gives zero tabs.
		return channels == null ? 0 : channels.size();
	}

	@Override
	public PagerIndicator createIndicator(Context context) {
		// When the config disables the indicator, null is returned and no underline is drawn.
		if(FeedConfig.getInstance().isUseIndicator()) {
			LineIndicator indicator = new LineIndicator(context);
			// Wrap-content mode sizes the line to the title rather than the whole tab.
			indicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
			// The line uses the selected-title color, so it matches the active tab text.
			indicator.setColors(ColorUtil.getColor(context,
				FeedConfig.getInstance().getTitleSelectColor()));
			return indicator;
		}
		else {
			return null;
		}
	}

	@Override
	public PagerTitleView createTitleView(Context context, int index) {
		TabTitleView simplePagerTitleView = new DefaultTabTitleView(context);
		// index must be below getCount, since it reads the channel at that position.
		simplePagerTitleView.setText(channels.get(index).getName());
		// The configured size is read as dip values.
		simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FeedConfig.getInstance().getTitleTextSize());
		simplePagerTitleView.setNormalColor(ColorUtil.getColor(context,
			FeedConfig.getInstance().getTitleUnSelectColor()));
		simplePagerTitleView.setSelectedColor(ColorUtil.getColor(context,
			FeedConfig.getInstance().getTitleSelectColor()));
		return simplePagerTitleView;
	}
}
