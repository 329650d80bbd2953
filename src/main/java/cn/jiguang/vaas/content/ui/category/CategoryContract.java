/*
 * Pairs the channel-list view with its presenter. The presenter loads channels and pushes the
 * result or an error state back through View2.
 */
package cn.jiguang.vaas.content.ui.category;

import cn.jiguang.vaas.content.presenter.BasePresenter;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

import java.util.List;

public interface CategoryContract {
	interface View2 {
		/**
		 * Receives the channel list that builds the tabs and pages.
		 */
		void setViewPager(List<Channel> data);

		void showError(LoadingView.Type type);

		void showToast(String errorMsg);
	}

	interface Presenter extends BasePresenter {
		void loadChannels();
	}
}
