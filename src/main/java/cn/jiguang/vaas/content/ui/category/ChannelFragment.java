/*
 * A fragment that shows one tab and one page per channel, with an optional follow tab at position
 * 0 that uses channel id "-99". onCreateView binds the views and listeners, and onActivityCreated
 * then creates the presenter and starts the load. The presenter calls back into setViewPager,
 * which builds mFragments, the pager adapter and the tab navigator, all sharing the categories
 * list. Later login changes run checkFollow, which adds or removes the follow tab in both
 * categories and mFragments and then refreshes the adapters. The page listener keeps
 * mCurrentFragment in step, and refresh, canBack and swipeEnableChange act on that fragment.
 */
package cn.jiguang.vaas.content.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.BaseV4Fragment;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.feed.JGFeedFragment;
import cn.jiguang.vaas.content.ui.follow.FollowFragment;
import cn.jiguang.vaas.content.uibase.ui.tabindicator.TabIndicator;
import cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator.TabNavigator;
import cn.jiguang.vaas.content.uibase.ui.widget.CustomViewPager;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ChannelFragment extends BaseV4Fragment implements CategoryContract.View2 {

	/**
	 * Holds one page per entry in categories, in the same order; the adapter's getItem indexes
	 * into it.
	 */
	private List<Fragment> mFragments;
	private CategoryContract.Presenter mPresenter;
	private TabIndicator mIndicatorView;
	private CustomViewPager mViewPager;
	private LoadingView mLoadingView;
	private RelativeLayout titleContainer;
	private JGUser.OnLoginCallBack loginStateChange;
	private TabNavigator navigator;
	private ChannelPagerAdapter adapter;
	private Fragment mCurrentFragment;
	private List<Channel> categories;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	/**
	 * Returns false when the current page consumed the back press itself, so the host should not
	 * go back.
	 */
	public boolean canBack() {
		if (mCurrentFragment instanceof BaseV4Fragment) {
			return !((BaseV4Fragment) mCurrentFragment).onBackPressed();
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so mLoadingView is already bound. The retry listener set
		// there only reaches mPresenter when tapped, after this assignment.
		mFragments = new ArrayList<>();
		mPresenter = new CategoryPresenter(this);
		mLoadingView.setType(LoadingView.Type.LOADING);
		mPresenter.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jg_fragment_channel, container, false);
		view.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
		mIndicatorView = view.findViewById(R.id.tab_layout);
		mIndicatorView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
		mViewPager = view.findViewById(R.id.content);
		mLoadingView = view.findViewById(R.id.loading_view);
		mLoadingView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
		titleContainer = view.findViewById(R.id.rl_title);
		initListener();
		return view;
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the listener stops login changes from calling checkFollow on a destroyed view.
		JGUser.getInstance().removeListener(loginStateChange);
		loginStateChange = null;
	}

	public RelativeLayout getTitleContainer() {
		return titleContainer;
	}

	public void refresh(){
		Fragment fragment = getCurrentFragment();

		// Only feed and follow pages can be refreshed; any other current page is ignored.
		if (fragment instanceof JGFeedFragment) {
			((JGFeedFragment) fragment).refresh();
		} else if (fragment instanceof FollowFragment) {
			((FollowFragment) fragment).refresh();
		}
	}

	private class ChannelPagerAdapter extends FragmentStatePagerAdapter {
		 private List<Channel> channels;

		public ChannelPagerAdapter(FragmentManager fm,List<Channel> channels) {
			super(fm);
			this.channels = channels;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
			// This is needed because adding or removing the follow tab shifts all positions.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// A position past the end of mFragments yields null instead of throwing.
			return mFragments != null && mFragments.size() > position ? mFragments.get(position) : null;
		}

		@Override
		public int getCount() {
			// The count comes from channels, the same list that checkFollow edits, so it changes
			// with it.
			return this.channels == null ? 0 : channels.size();
		}
	}

	/**
	 * 判断是否需要显示关注tab
	 */
	public boolean needShowFollow() {
		// The follow tab needs both a logged-in user and the config switch to be on.
		return JGUser.getInstance().isLogin() &&
			   FeedConfig.getInstance().getFollowChannelAvailable();
	}


	private boolean categoryContainsFollow() {
		if (categories != null) {
			for (Channel channel : categories) {
				if ("-99".equals(channel.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断关注tab是否需要更新
	 */
	private void checkFollow() {
		if(isDetached() || !isAdded()){
			return;
		}

		// Does nothing until setViewPager has built the adapter from a non-empty list.
		if (categories == null || categories.isEmpty() || adapter == null) {
			return;
		}
		boolean needUpdate = false;
		//当前需要显示关注,并且关注tab不存在,显示关注tab
		if (needShowFollow()) {
			// Example: logging in with categories [A, B] gives [follow, A, B] and fragments
			// [FollowFragment, feedA, feedB]. Both get the new entry at index 0, so positions stay
			// aligned.
			if (!categoryContainsFollow()) {
				Channel channel = new Channel();
				channel.setId("-99");
				channel.setName("关注");
				categories.add(0, channel);
				Fragment followFragment = new FollowFragment();
				mFragments.add(0, followFragment);
				needUpdate = true;
			}
			//当前不需要显示关注,并且关注tab存在,移除关注tab
		} else {
			ListIterator<Channel> categoryIterator = categories.listIterator();
			ListIterator<Fragment> fragmentIterator = mFragments.listIterator();
			// Walks both lists in step and removes the "-99" channel and the FollowFragment. Only
			// the fragment removal sets needUpdate.
			while (categoryIterator.hasNext() && fragmentIterator.hasNext()) {
				Channel channel = categoryIterator.next();
				if (channel.getId().equals("-99")) {
					categoryIterator.remove();
				}
				Fragment fragment = fragmentIterator.next();
				if (fragment instanceof FollowFragment) {
					fragmentIterator.remove();
					needUpdate = true;
				}
			}
		}
		if (needUpdate) {
			if (navigator != null) {
				navigator.notifyDataSetChanged();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// After the change, the pager jumps to the first normal page. The listener is called
			// directly so mCurrentFragment matches the new position.
			mIndicatorView.post(new Runnable() {
				@Override
				public void run() {
					mViewPager.setCurrentItem(getFirstPage(), false);
					if (onPageChangeListener != null) {
						onPageChangeListener.onPageSelected(getFirstPage());
					}
				}
			});
		}
	}

	private void initListener() {
		loginStateChange = new JGUser.OnLoginCallBack() {
			@Override
			public void onLoginSuccess() {
				checkFollow();
			}

			@Override
			public void onLoginOut() {
				checkFollow();
			}

			@Override
			public void onLoginError(String msg) {
				checkFollow();
			}
		};
		// Login changes are only watched when the follow channel is enabled, since only then can
		// the follow tab change.
		if (FeedConfig.getInstance().getFollowChannelAvailable()) {
			JGUser.getInstance().addListener(loginStateChange);
		}
		mLoadingView.setOnRetryListener(new LoadingView.RetryListener() {
			@Override
			public void onRetry() {
				mLoadingView.showLoading();
				mPresenter.loadChannels();
			}
		});

		onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Guards against a position with no fragment, for example before setViewPager has
				// filled mFragments.
				if (mFragments == null || mFragments.size() <= arg0) {
					return;
				}
				mCurrentFragment = mFragments.get(arg0);
				// The newly selected page is told it is visible.
				mCurrentFragment.setUserVisibleHint(true);
			}
		};

		mViewPager.addOnPageChangeListener(onPageChangeListener);
	}

	public void setPresenter(CategoryContract.Presenter presenter) {
	}

	/**
	 * 获取第一个fragment的位置
	 */
	public int getFirstPage(){
		// Skips the follow tab when it is shown. Example: follow shown with [follow, A, B] gives
		// 1; only [follow] gives 0; follow hidden gives 0.
		return (!needShowFollow() || categories.size() <= 1) ? 0 : 1;
	}

	@Override
	public void setViewPager(List<Channel> categories) {
		// The list is stored before the attach check. The follow channel is inserted into the
		// caller's list itself, so adapter, navigator and this field all share one list.
		this.categories = categories;
		if(isDetached() || !isAdded()){
			return;
		}

		if (categories.size() > 0) {

			if (needShowFollow()) {
				Channel channel = new Channel();
				channel.setId("-99");
				channel.setName("关注");
				categories.add(0, channel);
			}
			mLoadingView.dismiss();
			adapter = new ChannelPagerAdapter(getChildFragmentManager(), categories);
			// Builds one fragment per channel in list order, so fragment i matches tab i.
			for (Channel category : categories) {
				JGBaseFragment fragment;
				if(category.getId().equals("-99")) {
					fragment = new FollowFragment();
					((FollowFragment) fragment).setRefreshEnabled(FeedConfig.getInstance().isSwipeRefreshEnable());
				}
				else {
					fragment = JGFeedFragment.newInstance(category);
				}
				mFragments.add(fragment);
			}
			mViewPager.setAdapter(adapter);

			navigator = new TabNavigator(getContext());
			navigator.setAdapter(new ChannelNavigatorAdapter(categories));
			mIndicatorView.setNavigator(navigator);
			mIndicatorView.setupWithViewPager(mViewPager);
			// Starts on the first normal page, which skips the follow tab.
			mViewPager.setCurrentItem(getFirstPage(), false);
			// About 20 ms later the listener is called directly, so mCurrentFragment and the
			// visible hint are set for the starting page.
			mIndicatorView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (onPageChangeListener != null) {
						onPageChangeListener.onPageSelected(getFirstPage());
					}
				}
			},20);
		} else {
			mLoadingView.setType(LoadingView.Type.NODATA);
		}
	}

	public void setViewPagerCanScroll(boolean canScroll){
		mViewPager.setCanScroll(canScroll);
		// Changing the scroll mode also resets the pager to page 0 whenever it has pages.
		if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount()>0) {
			mViewPager.setCurrentItem(0);
		}
	}


	@Override
	public void showError(LoadingView.Type type) {
		// A null type falls back to the no-network state.
		if (type == null) {
			type = LoadingView.Type.NONET;
		}
		mLoadingView.setType(type);
	}

	@Override
	public void showToast(String msg) {
		// Does nothing if the view has not been created yet, because the toast takes the pager's
		// context.
		if(mViewPager != null) {
			ToastUtil.showToast(mViewPager.getContext(), msg);
		}
	}

	public void swipeEnableChange() {
		Fragment fragment = getCurrentFragment();
		// Toggles pull-to-refresh only when the current page is the follow page.
		if(fragment instanceof FollowFragment){
			((FollowFragment)fragment).setRefreshEnabled(!((FollowFragment)fragment).isRefreshEnabled());
		}
	}
}
