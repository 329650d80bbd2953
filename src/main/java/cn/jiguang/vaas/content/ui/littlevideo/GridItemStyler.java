/*
 * Sizes a grid cell to half the layout manager's width, with a portrait height about 1.777 times
 * that width, and writes the new size back to the view.
 */
package cn.jiguang.vaas.content.ui.littlevideo;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

public class GridItemStyler implements ItemStyler{

    RecyclerView.LayoutManager layoutManager;

    public GridItemStyler(RecyclerView.LayoutManager layoutManager){
        this.layoutManager=layoutManager;
    }

    @Override
    public void apply(View view, int position, MediaInfo data) {
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        layoutParams.width=layoutManager.getWidth()/2;
        // For example, a layout manager 1080 px wide gives a cell 540 px wide, and 540 × 1.777 =
        // 959.58 is truncated to 959 px high.
        layoutParams.height=(int)(layoutParams.width*1.777);

        view.setLayoutParams(layoutParams);
    }

}
