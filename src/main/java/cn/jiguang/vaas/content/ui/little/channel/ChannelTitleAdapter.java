/*
 * Builds the title views of the channel tab strip from a list of channels. createIndicator returns
 * null, so no indicator is drawn under the tabs. Each title takes its text from the channel name
 * and its text size and colors from LittleVideoConfig.
 */
package cn.jiguang.vaas.content.ui.little.channel;

import android.content.Context;
import android.util.TypedValue;

import cn.jiguang.vaas.content.common.util.ColorUtil;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.indicator.NavigatorAdapter;
import cn.jiguang.vaas.content.indicator.PagerIndicator;
import cn.jiguang.vaas.content.indicator.PagerTitleView;
import cn.jiguang.vaas.content.titles.DefaultTabTitleView;
import cn.jiguang.vaas.content.titles.TabTitleView;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;

import java.util.List;

public class ChannelTitleAdapter extends NavigatorAdapter {

    List<Channel> channels;

    public ChannelTitleAdapter(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        return null;
    }

    @Override
    public PagerTitleView createTitleView(Context context, int index) {
        // index must lie in 0 to getCount() minus 1, so the list is non-null whenever this is
        // called.
        TabTitleView title = new DefaultTabTitleView(context);
        title.setText(channels.get(index).getName());
        // The text size from the config is read as dip.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LittleVideoConfig.getInstance().getTitleTextSize());
        title.setNormalColor(ColorUtil.getColor(context,LittleVideoConfig.getInstance().getTitleUnSelectColor()));
        title.setSelectedColor(ColorUtil.getColor(context, LittleVideoConfig.getInstance().getTitleSelectColor()));
        // A 1 px blur and a 1,1 offset in semi-transparent black keep the titles readable over
        // video.
        title.setShadowLayer(1.f, 1.f,1.f,0x99000000);
        return title;
    }

}
