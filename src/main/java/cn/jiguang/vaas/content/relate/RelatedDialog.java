package cn.jiguang.vaas.content.relate;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.dialog.BaseDialog;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a two-column grid of related videos fetched for a video id. Tapping an item opens the
 * little-video player with the list rotated so that the tapped video comes first. The constructor
 * string serves both as the id to fetch and as the source label in play reports. The dismiss
 * listener runs before the dialog closes.
 */
public class RelatedDialog extends BaseDialog {

    MultiTypeAdapter2<MediaInfo> adapter;
    /**
     * The same list object is handed to the adapter in initViews and refilled in loadRelated.
     */
    private final List<MediaInfo> relatedList = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;
    private String reportSource;

    public RelatedDialog(Context context, String reportSource) {
        super(context);
        this.reportSource = reportSource;
    }

    private void playRelated(int position, MediaInfo mediaInfo) {
        if (relatedList.isEmpty()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The position is clamped into range: -1 becomes 0, and 7 in a list of 5 becomes 4.
        if (position < 0) {
            position = 0;
        }
        if (position > relatedList.size() - 1) {
            position = relatedList.size() - 1;
        }

        List<MediaInfo> little_List = new ArrayList<>();
        // The list is rotated rather than cut, so no video is lost. For 5 items and position 2,
        // the order becomes 2, 3, 4, 0, 1.
        little_List.addAll(relatedList.subList(position, relatedList.size()));
        little_List.addAll(relatedList.subList(0, position));
        LittlePageConfig littlePageConfig = new LittlePageConfig().setLittleType(JGLittleType.RELATE).setMediaList(little_List);
        JGLittleVideoActivity.start(getContext(), littlePageConfig);
        if (mediaInfo != null) {
            // The play event is reported only when a media item was given, using its video id and
            // the constructor's source label.
            ReportManager.getInstance().reportEvent(UserEvent.REC_PLAY, mediaInfo.getVideo_id(), reportSource);
        }

    }

    private void loadRelated(String videoId) {
        // An empty id means no request and an empty grid.
        if (TextUtils.isEmpty(videoId)) return;
        VideoApi.INSTANCE.getAlbumMedia(videoId, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                onMediaList(data);
            }

            public void onMediaList( MediaList mediaList) {
                if (null != mediaList && null != mediaList.getData()) {
                    // Existing items are cleared first, so a reload replaces the list instead of
                    // adding to it.
                    relatedList.clear();
                    relatedList.addAll(mediaList.getData());
                    // Needs adapter, which exists because onViewCreated runs initViews before
                    // loadRelated.
                    adapter.refresh();
                } else {
                    ToastUtil.showToast(RelatedDialog.this.getContext(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
                }
            }

            @Override
            public void onError(int errorCode, String msg, String msg2) {
                ToastUtil.showToast(RelatedDialog.this.getContext(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
            }
        });
    }

    private void initViews(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycle_view);
        root.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        adapter = new MultiTypeAdapter2<MediaInfo>().setHolderFactory(new ViewHolderFactory<MediaInfo>() {
            @Override
            public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int type) {
                return new RelatedItemHolder(context, parent);
            }
        }).setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
            @Override
            public void onItemClick(View view, int position, MediaInfo mediaInfo) {
                // Null items are ignored, so playRelated always receives a media item from a tap.
                if(mediaInfo==null){
                    return;
                }
                playRelated(position, mediaInfo);
            }

        });
        recyclerView.setAdapter(adapter);
        // Two columns, matching the half-width covers that RelatedItemHolder sets up.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setData(relatedList);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup rootView) {
        // Inflated without a parent, so the inflater applies no layout params to the root from the
        // XML.
        return inflater.inflate(R.layout.layout_relate_fragment, null);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // initViews must run first so the adapter exists when the load result arrives.
        initViews(rootView);
        // The constructor string doubles as the video id whose related videos are fetched.
        loadRelated(reportSource);

    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            // Notifies the listener before the dialog closes, while it is still showing.
            dismissListener.onDismiss(this);
        }
        super.dismiss();
    }
}
