/*
 * Loads the channel list through VideoApi and turns the reply into View2 calls. A failure shows
 * the no-network state plus a toast. An empty reply shows the no-data state, and a non-empty one
 * dismisses the loading state before the view builds its pages.
 */
package cn.jiguang.vaas.content.ui.category;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.data.entity.ChannelList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

public class CategoryPresenter implements CategoryContract.Presenter {
	private CategoryContract.View2 view;

	public CategoryPresenter(CategoryContract.View2 view) {
		this.view = view;
	}

	@Override
	public void start() {
		loadChannels();
	}

	@Override
	public void loadChannels() {
		// The callback runs after the request finishes, so the view may have been detached by
		// then; ChannelFragment.setViewPager checks isAdded for this reason.
		VideoApi.DEFAULT.getChannels(1, new ReportingCallback<ChannelList>() {
			@Override
			public void onError(int code, String msg, String feedback) {
				// Every error code gets the same NONET state; only the feedback text reaches the
				// user, as a toast.
				view.showError(LoadingView.Type.NONET);
				view.showToast(feedback);
			}

			@Override
			public void onSuccess(ChannelList data) {
				handleChannels(data);
			}

			private void handleChannels(ChannelList data) {
				// Null data, a null list and an empty list all count as no data.
				if (data == null || data.getData() == null || data.getData().size() <= 0) {
					view.showError(LoadingView.Type.NODATA);
				} else {
					// The loading state is dismissed before the pages are built.
					view.showError(LoadingView.Type.DISMISS);
					view.setViewPager(data.getData());
				}
			}
		});
	}
}
