package cn.jiguang.vaas.content.ui.cp.detail;

import android.view.View;

/**
 * Click on a view of the cp detail header (the follow button).
 */
public interface CpHeaderClickListener {
    void onClick(View view);
}
