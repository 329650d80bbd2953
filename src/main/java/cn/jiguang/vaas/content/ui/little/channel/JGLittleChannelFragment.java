/*
 * Shows a ViewPager of two short-video pages with a tab strip on top. The first page is a follow
 * channel with id -99 and type FOLLOW, and the second has type LITTLE_VIDEO. initChannels must run
 * before the adapters are built, because both adapters read the channels and fragments lists it
 * fills at matching indices. While either page is pulled, a shared scroll listener fades the tab
 * container.
 */
package cn.jiguang.vaas.content.ui.little.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.ui.widget.jelly.JellyLayout;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoFragment;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.uibase.ui.tabindicator.TabIndicator;
import cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator.TabNavigator;

import java.util.ArrayList;
import java.util.List;

public class JGLittleChannelFragment extends JGBaseFragment<JGLittleChannelPresenter> {

    private List<Channel> channels;
    private RelativeLayout channelContainer;
    private TabIndicator tabIndicator;
    private TabNavigator navigator;
    private ViewPager viewPager;
    /**
     * Holds one fragment per channel, at the same index as its channel.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void initChannels() {
        channels = new ArrayList<>();
        Channel followChannel = new Channel();
        followChannel.setName("关注");
        followChannel.setId("-99");
        channels.add(followChannel);

        // The follow page hides its own top container, since this fragment supplies the tab strip.
        JGLittleVideoFragment followFragment = JGLittleVideoFragment.newInstance(LittlePageConfig.DefaultConfig().setChannelID("-99")
                .setShowTopContainer(false)
                .setLittleType(JGLittleType.FOLLOW));
        fragments.add(followFragment);


        Channel videoChannel = new Channel();
        videoChannel.setName("推荐");
        videoChannel.setId("");
        channels.add(videoChannel);

        JGLittleVideoFragment littleVideoFragment = JGLittleVideoFragment.newInstance(LittlePageConfig.DefaultConfig().setChannelID("").setLittleType(JGLittleType.LITTLE_VIDEO));
        fragments.add(littleVideoFragment);
        // fades the channel bar while the list is pulled
        JellyLayout.OnScrollListener scrollListener = new JellyLayout.OnScrollListener() {
            @Override
            public void onScroll(View x, int y, int translateX, int translateY, int scrollY) {
                // Maps the pull offset to an alpha: translateX plus 100, clamped to 0..100, then
                // divided by 100. For example, translateX -40 gives 60, so alpha is 0.6; -150
                // clamps to 0, so alpha is 0; 20 clamps to 100, so alpha is 1.
                int viewPagerScrollY = translateX + 100;
                int heightTop = 100;
                if (viewPagerScrollY < 0) {
                    viewPagerScrollY = 0;
                } else if (viewPagerScrollY > 100) {
                    viewPagerScrollY = heightTop;
                }
                // channelContainer is assigned in initView after initChannels, and it is read only
                // when a scroll happens.
                channelContainer.setAlpha(viewPagerScrollY / (float) heightTop);
            }
        };
        littleVideoFragment.setOnRefreshScrollListener(scrollListener);
        followFragment.setOnRefreshScrollListener(scrollListener);
    }

    public static JGLittleChannelFragment newInstance() {
        return new JGLittleChannelFragment();
    }

    @Override
    public void initView(View view) {
        initChannels();

        viewPager = view.findViewById(R.id.vp_channel);
        // Uses the child fragment manager so the page fragments are owned by this fragment.
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), channels));
        channelContainer = view.findViewById(R.id.rl_channel_container);
        tabIndicator = view.findViewById(R.id.tab_layout);
        navigator = new TabNavigator(getContext());
        // Adjust mode is set before the adapter, so the tab layout is decided before the title
        // views are made.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new ChannelTitleAdapter(channels));
        tabIndicator.setNavigator(navigator);
        tabIndicator.setupWithViewPager(viewPager);
        // Opens on index 1, the LITTLE_VIDEO page, without a scroll animation.
        viewPager.setCurrentItem(1, false);

    }


    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_little_channel, null);
    }


    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        private List<Channel> channels;

        public ChannelPagerAdapter(FragmentManager fm, List<Channel> channels) {
            super(fm);
            this.channels = channels;
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position, so pages are never created anew
            // here.
            return fragments != null && fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as changed makes the ViewPager rebuild its pages on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
