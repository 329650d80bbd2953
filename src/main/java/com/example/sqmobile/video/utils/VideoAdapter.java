/*
 * A RecyclerView adapter that shows one row per string in mDatas, each row holding a
 * JZVideoPlayerStandard video player set up with that string plus like, comment, follow and back
 * controls. Every row reads its author name, text, like state, counts and release time from the
 * single VideoMode given to the constructor, so only the video differs between rows. Taps are
 * passed to mOnItemClickListerer with a tag ("back", "commit", "heart" or "guan"), the row
 * position, the tapped view and the row's like-count TextView. The listener must be set through
 * setOnItemClickListerer before any row is tapped.
 */
package com.example.sqmobile.video.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerStandard;

import com.example.sqmobile.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Used only as the context for inflating row layouts.
     */
    private MainVideoActivity mContext;
    /**
     * One entry per row: the list size is the item count and each entry is handed to the row's
     * player.
     */
    private List<String> mDatas;
    // 列表点击监听回调
    public OnItemClickListener mOnItemClickListerer;

    /**
     * Must be called before the first tap, because every click handler calls the listener
     * directly.
     */
    public void setOnItemClickListerer(OnItemClickListener mOnItemClickListerer) {
        this.mOnItemClickListerer = mOnItemClickListerer;
    }

    /**
     * Shared by every row, so all rows show the same metadata and like/follow state.
     */
    private VideoMode mode;

    public VideoAdapter(MainVideoActivity context, List<String> datas, VideoMode mode) {
        mContext = context;
        mDatas = datas;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_play_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The entry at this position is turned into a String by the concatenation, so a null entry
        // becomes "null"; the player uses the normal in-list window and an empty title.
        holder.jzVideo.setUp(mDatas.get(position) + "", JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        // Fullscreen and back buttons are hidden inside the list.
        holder.jzVideo.fullscreenButton.setVisibility(View.GONE);
        holder.jzVideo.backButton.setVisibility(View.GONE);

        // Handlers are replaced on every bind, so a recycled holder always reports the position it
        // was last bound to.
        holder.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is sent as both view and view2, and tv_like as view1 so the
                // listener can update the count shown.
                mOnItemClickListerer.onItemClick(position, "back", v, holder.tv_like, v);
            }
        });
        // isLike 1 shows the filled heart; any other value shows the other drawable.
        if (mode.getIsLike() == 1) {
            holder.iv_heart.setBackgroundResource(R.drawable.dianzan1_new);
        } else {
            holder.iv_heart.setBackgroundResource(R.drawable.dianzan_new);
        }
        holder.iv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListerer.onItemClick(position, "commit", v, holder.tv_like, v);
            }
        });
        holder.iv_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListerer.onItemClick(position, "heart", v, holder.tv_like, v);
            }
        });
        holder.tv_guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListerer.onItemClick(position, "guan", v, holder.tv_like, v);
            }
        });
        holder.tv_name.setText(mode.getMbrName());
        holder.tv_context.setText(mode.getForumContent());

        // The follow control tv_guan is shown only when isFocus is 1.
        if (mode.getIsFocus() == 1) {
            holder.tv_guan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_guan.setVisibility(View.GONE);
        }
        // Only the part before the first space is kept. For example, releaseTime "A B" with
        // viewNum 12 gives "A|12次观看". If releaseTime is null, tv_data keeps whatever an earlier
        // bind put there.
        if (mode.getReleaseTime() != null) {
            String strs[] = mode.getReleaseTime().split(" ");
            holder.tv_data.setText(strs[0] + "|" + mode.getViewNum() + "次观看");
        }
        // Concatenation turns the counts into Strings, so setText shows them as text.
        holder.tv_like.setText(mode.getLikeNum() + "");
        holder.tv_commentNum.setText(mode.getCommentNum() + "");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public JZVideoPlayerStandard jzVideo;
        LinearLayout ll_back;
        ImageView iv_commit;
        ImageView iv_heart;
        TextView tv_guan;
        TextView tv_name;
        TextView tv_context;
        TextView tv_like;
        TextView tv_commentNum;
        TextView tv_data;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_back = (LinearLayout) itemView.findViewById(R.id.ll_back);
            iv_commit = (ImageView) itemView.findViewById(R.id.iv_commit);
            iv_heart = (ImageView) itemView.findViewById(R.id.iv_heart);
            tv_guan = (TextView) itemView.findViewById(R.id.tv_guan);
            jzVideo = (JZVideoPlayerStandard) itemView.findViewById(R.id.jzVideo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_commentNum = (TextView) itemView.findViewById(R.id.tv_commentNum);

        }

    }

    /**
     * description: 定义列表项点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * The string is the action tag; view and view2 both receive the tapped view, and view1 is
         * the row's like-count text.
         */
        void onItemClick(int position, String string, View view, TextView view1, View view2);
    }
}
