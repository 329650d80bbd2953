package cn.jiguang.vaas.content.ui.littlevideo;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

/**
 * Covers for the staggered grid: one column wide, and as tall as the video's own height / width
 * ratio, kept between 1 (square) and 1.777 (9:16); 1.333 when the video's size is unknown. Cards
 * of different heights make the staggered look.
 */
public class StaggeredItemStyler implements ItemStyler {

    private static final float MIN_RATIO = 1f;
    private static final float MAX_RATIO = 1.777f;
    private static final float DEFAULT_RATIO = 1.333f;

    private final RecyclerView.LayoutManager layoutManager;

    public StaggeredItemStyler(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void apply(View view, int position, MediaInfo data) {
        int spans = layoutManager instanceof StaggeredGridLayoutManager
                ? ((StaggeredGridLayoutManager) layoutManager).getSpanCount() : KSLittleVideoFragment.spanCount;
        float ratio = DEFAULT_RATIO;
        if (data != null && data.getVideo_w() > 0 && data.getVideo_h() > 0) {
            ratio = Math.max(MIN_RATIO, Math.min(MAX_RATIO, data.getVideo_h() / (float) data.getVideo_w()));
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = layoutManager.getWidth() / spans;
        params.height = (int) (params.width * ratio);
        view.setLayoutParams(params);
    }
}
