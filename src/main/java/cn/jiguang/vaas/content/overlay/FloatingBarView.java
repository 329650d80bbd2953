/*
 * Base for a bar that lies over a list. A subclass supplies the bar's view through
 * createContentView, which the constructor calls right away. When the parent is a RelativeLayout,
 * the bar is pinned to its bottom at 36 dp high. Clicks on the content go to whichever listener
 * was set last. Once attachRecyclerView is called, list scrolling moves this view and fades it.
 */
package cn.jiguang.vaas.content.overlay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.common.util.ScreenUtil;

public abstract class FloatingBarView extends FrameLayout {

    protected View contentView;

    protected View.OnClickListener clickListener;

    protected RecyclerView recyclerView;


    public FloatingBarView(Context context, ViewGroup parent) {
        super(context);
        initView(context, parent);
    }

    /**
     * createContentView runs from within the superclass constructor, so a subclass's own field
     * initializers have not run yet when it is called.
     */
    private void initView(Context context, ViewGroup parent) {
        contentView = createContentView(context, parent);
        // Only a RelativeLayout parent gets the content added here, full width and aligned to the
        // bottom. For any other parent type, the content is not attached by this method.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(36));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(contentView, lp);
        }
        // The wrapper reads clickListener at click time, so setListener works whether it is called
        // before or after construction.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    protected abstract View createContentView(Context context, ViewGroup parent);

    public void animateAlpha(float from, float to, long duration) {
        // ObjectAnimator finds the property from the name "Alpha", so this animates the alpha of
        // this view itself.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "Alpha", from, to);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Each non-null call adds one more scroll listener to that list. Passing null only clears the
     * field.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Moves the bar along with the list and fades it as it leaves the screen
                    setTranslationY(getTranslationY() - dy);
                    int height = ScreenUtil.getScreenHeight();
                    // Alpha is (screenHeight + translationY) / screenHeight. For example, with a
                    // 2000 px screen and a translation of -500, alpha is 0.75, and at a
                    // translation of 0 it is 1.
                    setAlpha((height + getTranslationY()) / height);
                }
            });
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

}
