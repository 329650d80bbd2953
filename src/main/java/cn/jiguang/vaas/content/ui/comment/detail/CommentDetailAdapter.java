/*
 * Shows the comments of a video in a RecyclerView list and sends taps on each row's like, reply,
 * show-all-replies and delete controls to one CommentActionListener. BaseRecyclerAdapter calls
 * createItemHolder, which hands off to createHolder to inflate the row and look up its views once.
 * bindItem casts the holder and item, then passes them to bind, which fills the views and attaches
 * a new CommentClickListener. That listener reads the adapter's listener field only when a tap
 * happens, so setListener works whether it is called before or after rows are bound.
 */
package cn.jiguang.vaas.content.ui.comment.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.base.BaseRecyclerAdapter;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.data.entity.comment.VideoCommentEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.listener.CommentActionListener;

public class CommentDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Read on each click, not captured at bind time. While it is null, every tap on a row is
     * ignored.
     */
    private CommentActionListener listener;

    /**
     * Inflates with attachToRoot false, so RecyclerView can attach and recycle the row itself.
     */
    public CommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.jg_item_comment_detail, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object entity) {
        bind((CommentViewHolder) holder, position, (VideoCommentEntity) entity);
    }

    /**
     * The like icon and count show the entity's state at bind time. They only change on screen
     * when this position is bound again.
     */
    public void bind(CommentViewHolder holder, int position, VideoCommentEntity entity) {
        holder.entity = entity;
        ImageLoader.loadAvatar(holder.avatarImage, entity.getAvatar());
        holder.contentText.setText(entity.getContent());
        holder.nameText.setText(entity.getNickname());
        holder.timeText.setText(entity.getCreate_time());
        // One listener per bind, holding this row's entity and holder. It serves the like area,
        // the reply buttons and the delete button. The delete button is visible only when the comment's user_id
        // equals the current user's hash; TextUtils.equals also treats two nulls as equal.
        CommentClickListener listener = new CommentClickListener(entity, holder);

        // 点赞
        holder.likeIcon.setImageResource(entity.isLike() ? R.drawable.jg_ic_liked : R.drawable.jg_ic_like);
        holder.likeLayout.setOnClickListener(listener);
        holder.likeCount.setText(String.valueOf(entity.getLike_num()));

        // 回复, and 查看全部回复 on a comment that has replies
        holder.replyButton.setOnClickListener(listener);
        holder.allRepliesButton.setOnClickListener(listener);
        // Example: reply_num 0 sets GONE, so the link takes no space in the layout; reply_num 3
        // shows it.
        holder.allRepliesButton.setVisibility(entity.getReply_num() > 0 ? View.VISIBLE : View.GONE);

        // 删除
        holder.deleteButton.setOnClickListener(listener);
        // 是否显示删除按钮
        holder.deleteButton.setVisibility(TextUtils.equals(entity.getUser_id(), JGUser.getInstance().getUserHash()) ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner (non-static) class, so it can reach the adapter's current listener field.
     */
    class CommentClickListener implements View.OnClickListener {

        private CommentDetailAdapter.CommentViewHolder holder;
        private VideoCommentEntity entity;

        public CommentClickListener(VideoCommentEntity entity, CommentDetailAdapter.CommentViewHolder holder) {
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Returning before any dispatch means a missing listener drops the tap quietly and
            // does not throw.
            if (listener == null) return;
            // Taken at tap time rather than bind time, so the index stays right after rows above
            // are inserted or removed. It is RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            int position = holder.getAdapterPosition();

            // 点赞
            if (v.getId() == R.id.layout_like) {
                // A comment that is already liked sends no event, so a second tap cannot unlike it
                // from this row.
                if (entity.isLike()) return;
                listener.onLike(this.entity, position);
            }

            if (v.getId() == R.id.btn_reply) {
                listener.onReply(entity, position);
            }

            if (v.getId() == R.id.tv_all_reply) {
                listener.onShowAllReplies(entity, position);
            }

            if (v.getId() == R.id.btn_del) {
                listener.onDelete(entity, position);
            }
        }
    }

    /**
     * Caches the row's views in the constructor so bind does no view lookups. Only likeCount is
     * public, so outside code can update the count in place.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView avatarImage;
        private TextView contentText;
        private TextView timeText;
        private LinearLayout likeLayout;
        private ImageView likeIcon;
        public TextView likeCount;
        private VideoCommentEntity entity;
        private View deleteButton;
        private View replyButton;
        private View allRepliesButton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_header);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.layout_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like);
            deleteButton = itemView.findViewById(R.id.btn_del);
            replyButton = itemView.findViewById(R.id.btn_reply);
            allRepliesButton = itemView.findViewById(R.id.tv_all_reply);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off all row actions.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }
}
