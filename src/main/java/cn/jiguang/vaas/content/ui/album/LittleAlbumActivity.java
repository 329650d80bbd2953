/*
 * Hosts the album playback screen: a short-video fragment playing the album's items, a header with
 * the album icon and name, and the album pop-up panel. start passes the chosen media to the
 * presenter, which selects it in the activity-scoped AlbumDataModel and asks it to load. initView
 * copies that list, tags each copy with the referpage "album", hands it to the video fragment and
 * opens the panel. A global title offset in LittleVideoConfig is changed while the screen exists
 * and restored in onDestroy, and tapping the header reports a click and reopens the panel.
 */
package cn.jiguang.vaas.content.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseActivity;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoFragment;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;

import java.util.ArrayList;
import java.util.List;

public final class LittleAlbumActivity extends JGBaseActivity<LittleAlbumPresenter> {
    private Fragment albumFragment;
    private Fragment littleVideoFragment;
    int originalDpTitleBottom;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; a null
     * info leaves the extra out, and the presenter then selects null.
     */
    public static void start(Context context, MediaInfo info) {
        Intent intent = new Intent(context, LittleAlbumActivity.class);
        if (info != null) {
            intent.putExtra("data", info);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The icon and name are each set only when present; otherwise the views keep their layout
     * defaults.
     */
    private void bindAlbumInfo(View root, MediaInfo infomation) {
        if (infomation != null && infomation.getAlbumInfo() != null) {
            final ImageView icon = root.findViewById(R.id.img_album);
            final TextView text = root.findViewById(R.id.text_album);
            if (infomation.getAlbumInfo().getIcon() != null) {
                ImageLoader.loadImage(icon, infomation.getAlbumInfo().getIcon());
            }

            if (infomation.getAlbumInfo().getDisplay() != null) {
                text.setText(infomation.getAlbumInfo().getDisplay());
            }
        }
    }

    /**
     * Created once with style 2, which keeps the cover at its layout size; later calls just show
     * the hidden instance again.
     */
    private void showAlbumFragment() {
        if (this.albumFragment == null) {
            this.albumFragment = AlbumPopFragment.newInstance(2, presenter.getCurrentMedia());
            ViewUtil.FragmentSwitcher.from(this.getSupportFragmentManager()).withAnimations().addFragment(R.id.album_frag_content, this.albumFragment);
        } else {
            ViewUtil.FragmentSwitcher.from(this.getSupportFragmentManager()).withAnimations().showFragment(this.albumFragment);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {

        // The click report describes the first list item that is not the current media, then the
        // panel opens.
        view.findViewById(R.id.rl_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    MediaInfo info = presenter.findNextMedia();
                    if (info != null && info.getAlbumInfo() != null) {
                        ReportManager.getInstance().report(UserEvent.ALBUM_CLICK, info.getReferpage(), info.getAlbumInfo().getAlbum_id(), info.getVideo_id());
                    }
                }
                showAlbumFragment();
            }
        });

        bindAlbumInfo(view, presenter.getCurrentMedia());
        view.findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleAlbumActivity.this.finish();
            }
        });
        // Works on a copy so tagging the referpage does not change the items in the shared data
        // model; an empty list comes back uncopied but has nothing to tag.
        List<MediaInfo> infoList = new ArrayList(this.presenter.copyMediaList());

        for (MediaInfo info : infoList) {
            info.setReferpage("album");
        }
        LittlePageConfig pageConfig = (new LittlePageConfig()).setAlbumViewState(1).setLittleType(JGLittleType.ALBUM).setMediaList(infoList);
        if (littleVideoFragment == null) {
            littleVideoFragment = JGLittleVideoFragment.newInstance(pageConfig);
        }

        ViewUtil.FragmentSwitcher.from(LittleAlbumActivity.this.getSupportFragmentManager()).addFragment(R.id.content, littleVideoFragment);
        showAlbumFragment();
    }


    @Override
    public View onCreateContentView(LayoutInflater layoutInflater) {
        // Remember the global value so it can be restored in onDestroy
        originalDpTitleBottom = LittleVideoConfig.getInstance().getDpTitleBottom();
        // Sets the shared title offset to 43 for as long as this screen exists.
        LittleVideoConfig.getInstance().setDpTitleBottom(43);
        return layoutInflater.inflate(R.layout.jg_activity_littlealbum, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LittleVideoConfig.getInstance().setDpTitleBottom(originalDpTitleBottom);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent only reopens the panel; its data is not read.
        super.onNewIntent(intent);
        showAlbumFragment();
    }
}
