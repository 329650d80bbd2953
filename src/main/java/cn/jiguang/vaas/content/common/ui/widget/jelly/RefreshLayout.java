/*
 * Adds three text views as decorations: a header placed above the top edge, a footer below the
 * bottom edge, and an empty view filling the frame. JellyLayout's scroll pulls one of them into
 * sight. onPulling updates the prompt, and onRelease picks refresh, load or spring-back. Refresh
 * and load move the state out of IDLE. Outside IDLE, canPullDown and canPullUp are false, so no
 * new pull starts until finishLoading resets the state.
 */
package cn.jiguang.vaas.content.common.ui.widget.jelly;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and pull-to-load-more over one content view (a list). Pulled down past the
 * trigger and released, it holds open with "刷新中..." and calls onRefresh; pulled up, "加载中..."
 * and onLoadMore; finishLoading closes it. While load-more is off, a pull up shows the no-more
 * text and springs back. After finishLoading, a list with no items shows the empty text.
 */
public class RefreshLayout extends JellyLayout {

    /**
     * Only IDLE lets a new pull start.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final TextView emptyView;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private String noMoreText = "没有更多了";
    private int state = IDLE;
    private OnRefreshListener refreshListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = createText(context);
        footer = createText(context);
        emptyView = createText(context);
        emptyView.setVisibility(GONE);
        // Header and footer are triggerDistance tall, so holding the scroll at plus or minus
        // triggerDistance shows exactly one of them.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        // These three are skipped by isDecor, so getContentView finds the real content whichever
        // order the children were added in.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView createText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#999999"));
        return text;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setTextColor(int color) {
        header.setTextColor(color);
        footer.setTextColor(color);
        emptyView.setTextColor(color);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
    }

    /**
     * Ends a refresh or load: closes the layout and shows the empty text over an empty list.
     */
    public void finishLoading() {
        // The state is reset first, so pulls work again once the spring back starts.
        state = IDLE;
        springTo(0);
        // Posted, so the emptiness check runs later on the UI thread, after the caller's current
        // work.
        post(new Runnable() {
            @Override
            public void run() {
                View content = getContentView();
                // Content that is not a RecyclerView never counts as empty.
                boolean empty = content instanceof RecyclerView
                        && (((RecyclerView) content).getAdapter() == null || ((RecyclerView) content).getAdapter().getItemCount() == 0);
                // Shown only when an empty text has been set as well.
                emptyView.setVisibility(empty && !TextUtils.isEmpty(emptyView.getText()) ? VISIBLE : GONE);
            }
        });
    }

    @Override
    protected boolean isDecor(View child) {
        return child == header || child == footer || child == emptyView;
    }

    @Override
    protected boolean canPullDown() {
        return refreshEnabled && state == IDLE;
    }

    @Override
    protected boolean canPullUp() {
        // Ignores loadMoreEnabled, so a pull up still happens and shows the no-more text;
        // onRelease then springs back.
        return state == IDLE;
    }

    @Override
    protected void onPulling(int scrollY) {
        if (scrollY < 0) {
            // With a trigger of 64px, scrollY -70 reads "release to refresh" and -30 reads "pull
            // to refresh".
            header.setText(-scrollY >= triggerDistance ? "释放刷新" : "下拉刷新");
        } else if (scrollY > 0) {
            footer.setText(!loadMoreEnabled ? noMoreText : scrollY >= triggerDistance ? "释放加载更多" : "上拉加载更多");
        }
    }

    @Override
    protected void onRelease(int scrollY) {
        // The scroll is negative when pulled down, so -70 with a trigger of 64 starts a refresh.
        if (scrollY <= -triggerDistance && refreshEnabled) {
            state = REFRESHING;
            header.setText("刷新中...");
            // Holds the header fully in view while refreshing; finishLoading springs back to 0.
            springTo(-triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (scrollY >= triggerDistance && loadMoreEnabled) {
            state = LOADING;
            footer.setText("加载中...");
            // Holds the footer fully in view while loading.
            springTo(triggerDistance);
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        } else {
            // A short pull, or a pull toward a disabled action, just closes.
            springTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places every child inside the frame; the header and footer are then moved just
        // outside it, so only the scroll reveals them.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }
}
