package cn.jiguang.vaas.content.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.uibase.ui.widget.LikeView;

import java.util.Locale;

/**
 * The controls laid over a full-screen little video. Down the right: the author's avatar with a
 * follow button, then like, comment, share and related, each an icon over a word or count. At the
 * bottom left: "@author", the title and a "write a comment" box, lifted by
 * LittleVideoConfig.getDpTitleBottom() dp. Behind them all, a LikeView takes taps on the video.
 * The children carry the ids the presenter's click handling compares: ic_head (avatar), cpname
 * (author name), iv_follow, ll_like, ll_comment, tv_comment_edit, ll_share and ll_relate.
 */
public class JGLittleVideoUiView extends FrameLayout {

    private final LikeView likeGestureView;
    private final FrameLayout avatarView;
    private final ImageView authorView;
    private final TextView followView;
    private final LinearLayout likeView;
    private final ImageView imgLike;
    private final TextView likeCountView;
    private final LinearLayout commentView;
    private final TextView commentCountView;
    private final LinearLayout shareView;
    private final LinearLayout relateView;
    private final TextView nameView;
    private final TextView titleView;
    private final TextView commentInputView;

    public JGLittleVideoUiView(Context context) {
        this(context, null);
    }

    public JGLittleVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeGestureView = new LikeView(context);
        addView(likeGestureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams columnParams = new LayoutParams(dp(64), LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        columnParams.rightMargin = dp(6);
        columnParams.bottomMargin = dp(120);
        addView(column, columnParams);

        avatarView = new FrameLayout(context);
        authorView = new ImageView(context);
        authorView.setId(R.id.ic_head);
        authorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        authorView.setImageResource(R.drawable.jg_bg_avatar);
        avatarView.addView(authorView, new LayoutParams(dp(48), dp(48), Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        followView = new TextView(context);
        followView.setId(R.id.iv_follow);
        followView.setText("关注");
        followView.setTextColor(Color.WHITE);
        followView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        followView.setGravity(Gravity.CENTER);
        followView.setBackground(rounded(Color.parseColor("#FF3B5C"), dp(9)));
        avatarView.addView(followView, new LayoutParams(dp(36), dp(18), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        column.addView(avatarView, new LinearLayout.LayoutParams(dp(56), dp(60)));

        likeView = item(context, R.id.ll_like, R.drawable.jg_ic_like);
        imgLike = (ImageView) likeView.getChildAt(0);
        likeCountView = (TextView) likeView.getChildAt(1);
        column.addView(likeView, itemParams());

        commentView = item(context, R.id.ll_comment, R.drawable.jg_ic_comment);
        commentCountView = (TextView) commentView.getChildAt(1);
        column.addView(commentView, itemParams());

        shareView = item(context, R.id.ll_share, R.drawable.jg_ic_share);
        ((TextView) shareView.getChildAt(1)).setText("分享");
        column.addView(shareView, itemParams());

        relateView = item(context, R.id.ll_relate, R.drawable.jg_ic_album);
        ((TextView) relateView.getChildAt(1)).setText("相关");
        column.addView(relateView, itemParams());

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        textParams.leftMargin = dp(12);
        textParams.rightMargin = dp(76);
        textParams.bottomMargin = dp(12 + LittleVideoConfig.getInstance().getDpTitleBottom());
        addView(texts, textParams);

        nameView = text(context, 16);
        nameView.setId(R.id.cpname);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(nameView);

        titleView = text(context, 14);
        titleView.setMaxLines(3);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(6);
        texts.addView(titleView, titleParams);

        commentInputView = text(context, 14);
        commentInputView.setId(R.id.tv_comment_edit);
        commentInputView.setText("说点什么...");
        commentInputView.setTextColor(Color.parseColor("#CCFFFFFF"));
        commentInputView.setGravity(Gravity.CENTER_VERTICAL);
        commentInputView.setPadding(dp(12), 0, dp(12), 0);
        commentInputView.setBackground(rounded(0x33FFFFFF, dp(18)));
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36));
        inputParams.topMargin = dp(10);
        texts.addView(commentInputView, inputParams);

        setLike(false);
        setLikeCount(0);
        setCommentCount(0);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private TextView text(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setShadowLayer(1f, 1f, 1f, 0x99000000);
        return text;
    }

    /**
     * A clickable column entry: icon (child 0) over a label (child 1).
     */
    private LinearLayout item(Context context, int id, int icon) {
        LinearLayout item = new LinearLayout(context);
        item.setId(id);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setClickable(true);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(image, new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView label = text(context, 12);
        label.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(2);
        item.addView(label, labelParams);
        return item;
    }

    private LinearLayout.LayoutParams itemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(18);
        return params;
    }

    /**
     * 12345 reads "1.2w"; 0 shows the word instead.
     */
    private static String count(int value, String zeroWord) {
        if (value <= 0) {
            return zeroWord;
        }
        if (value >= 10000) {
            return String.format(Locale.US, "%.1fw", value / 10000f);
        }
        return String.valueOf(value);
    }

    public void setData(MediaInfo media) {
        Provider provider = media.getProvider();
        String name = provider == null ? null : provider.getName();
        nameView.setText(TextUtils.isEmpty(name) ? "" : "@" + name);
        if (provider != null && !TextUtils.isEmpty(provider.getAvatar())) {
            ImageLoader.loadAvatar(authorView, provider.getAvatar());
        } else {
            authorView.setImageResource(R.drawable.jg_bg_avatar);
        }
        titleView.setText(media.getTitle());
        setLike(media.isLike());
        setLikeCount(media.getLike_num());
        setCommentCount(media.getComment_num());
    }

    public void setFollowVisible(boolean visible) {
        followView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLike(boolean like) {
        imgLike.setImageResource(like ? R.drawable.jg_ic_liked : R.drawable.jg_ic_like);
        imgLike.setAlpha(1f);
    }

    public void setLikeCount(int likeCount) {
        likeCountView.setText(count(likeCount, "点赞"));
    }

    public void setCommentCount(int commentCount) {
        commentCountView.setText(count(commentCount, "评论"));
    }

    public void setLikeGestureListener(LikeView.OnLikeGestureListener listener) {
        likeGestureView.setOnLikeGestureListener(listener);
    }

    public ImageView getImgLike() {
        return imgLike;
    }

    public View getRelateView() {
        return relateView;
    }

    /**
     * The author's avatar picture (id ic_head).
     */
    public View getAuthorView() {
        return authorView;
    }

    /**
     * The "@author" line (id cpname).
     */
    public View getTitleView() {
        return nameView;
    }

    public View getFollowView() {
        return followView;
    }

    /**
     * The avatar with its follow button.
     */
    public View getAvatarView() {
        return avatarView;
    }

    public View getLikeView() {
        return likeView;
    }

    public View getShareView() {
        return shareView;
    }

    public View getCommentView() {
        return commentView;
    }

    public View getCommentInputView() {
        return commentInputView;
    }

    public View getLikeGestureView() {
        return likeGestureView;
    }
}
