/*
 * Shows an album's episodes as a pop-up panel: a RecyclerView inside a pull-to-refresh layout,
 * where pulling down asks the presenter for earlier items and pulling up for later ones. The
 * presenter drives the panel back: after a page arrives it calls updateLoadState then
 * refreshAndScroll, and on error finishRefresh then showToast. Tapping a row makes it the current
 * media, reports a click event and hides the panel; tapping the background or pressing back also
 * hides it. The arguments built by newInstance are read by the presenter during its setup.
 */
package cn.jiguang.vaas.content.ui.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.vaas.content.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;

public final class AlbumPopFragment extends JGBaseFragment<AlbumPresenter> {

    private MultiTypeAdapter2<MediaInfo> adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    public AlbumPopFragment() {
    }

    /**
     * The two argument keys are read back by AlbumPresenter.initIntentData; the media must be
     * serializable to travel in the bundle.
     */
    public static AlbumPopFragment newInstance(int style, MediaInfo media) {
        AlbumPopFragment popFragment = new AlbumPopFragment();
        Bundle intent = new Bundle();
        intent.putInt("style", style);
        intent.putSerializable("current_media", media);
        popFragment.setArguments(intent);
        return popFragment;
    }

    /**
     * Hides instead of removing, so the same instance and its list can be shown again by the
     * host's showAlbumFragment.
     */
    public void close() {
        ViewUtil.FragmentSwitcher.from(getFragmentManager()).withAnimations().hideFragment(this);
    }

    /**
     * dir 0 means items arrived before the first row, any other value after the last. A size of 0
     * means nothing new and rebinds everything; otherwise the adapter is told that size items were
     * added, and after 300 ms the list is nudged 200 px up for a front insert or down for an
     * append so the new rows come into view.
     */
    void refreshAndScroll(final int dir, int size) {
        if (size == 0) {
            this.adapter.refresh();
        } else {
            this.adapter.notifyItemsAdded(dir, size);
            recyclerView.stopScroll();
            if (dir == 0) {
                this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, -200);
                    }
                }, 300);
            } else {
                this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, 200);
                    }
                }, 300);
            }
        }
    }

    public void showToast(String str) {
        ToastUtil.showToast(getContext(), str);
    }

    /**
     * Stops the loading indicator and turns off each pull direction once the model says that end
     * has no more items; only initView turns them on, so a disabled direction stays off for this
     * view.
     */
    void updateLoadState() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoading();
            if (!this.presenter.hasMore()) {
                refreshLayout.setLoadMoreEnabled(false);
            }

            if (!this.presenter.hasPrevious()) {
                refreshLayout.setRefreshEnabled(false);
            }

        }
    }

    /**
     * Used on errors: stops the indicator but leaves both pull directions enabled so another pull
     * can retry.
     */
    void finishRefresh() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoading();
        }
    }

    /**
     * An offset of 0 puts the current row at the top; getCurrentIndex gives 0 when the current
     * media is not in the list.
     */
    void scrollToCurrent() {
        this.layoutManager.scrollToPositionWithOffset(this.presenter.getCurrentIndex(), ScreenUtil.dpToPx(0));
    }

    @Override
    public void initView(View view) {
        // A tap on the panel's own background closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        final TextView ok = view.findViewById(R.id.text_album_title);
        if (this.presenter.getCurrentMedia() != null && this.presenter.getCurrentMedia().getAlbumInfo() != null) {
            ok.setText(this.presenter.getCurrentMedia().getAlbumInfo().getDisplay());
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setTextColor(ContextCompat.getColor(view.getContext(), R.color.jg_ugc_loading_text));
        // Pulling down loads items before the first row and pulling up loads items after the last,
        // using the presenter's first- and last-item anchors.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadLastPage();
            }
        });
        recyclerView = view.findViewById(R.id.recycle_view);
        adapter = new MultiTypeAdapter2<MediaInfo>().setViewHolderFactory(new

                ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup root, int viewType) {
                        // Each row gets the style and the shared data model so it can size its
                        // cover and tell whether it is the current media.
                        final AlbumItemHolder itemHolder = new AlbumItemHolder(context, root, R.layout.jg_item_album);
                        itemHolder.setCoverSize(presenter.getStyle());
                        itemHolder.setDataModel(presenter.getDataModel());
                        return itemHolder;
                    }
                }).setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
            @Override
            public void onItemClick(View v, int position, MediaInfo element) {
                if (element == null) {
                    return;
                }
                // Selecting goes through AlbumModel.addMedia to the data model's selectMedia
                // before the panel closes.
                presenter.setCurrentMedia(element);
                if (element.getAlbumInfo() != null) {
                    ReportManager.getInstance().report(UserEvent.ALBUM_VIDEO_CLICK, element.getReferpage(), element.getAlbumInfo().getAlbum_id(), element.getVideo_id());
                }
                close();
            }
        });

        recyclerView.setAdapter(adapter);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(this.layoutManager);
        this.adapter.setData(presenter.getMediaList());
    }

    @Override
    public boolean onBackPressed() {
        // While hidden, back falls through to the default handling; while shown, it only closes
        // the panel and consumes the event.
        if (!isShow()) {
            return super.onBackPressed();
        } else {
            close();
            return true;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_little_album_fragment, null);
    }


    @Override
    protected void onShow(boolean show) {
        super.onShow(show);
        // Every show rebinds all rows so the highlight follows the current media, then places the
        // current row 110 dp below the top.
        if (show) {
            this.adapter.refresh();
            this.layoutManager.scrollToPositionWithOffset(this.presenter.getCurrentIndex(), ScreenUtil.dpToPx(110));
        }

    }

}
