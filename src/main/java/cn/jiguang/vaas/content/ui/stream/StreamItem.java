package cn.jiguang.vaas.content.ui.stream;

import android.view.View;

/**
 * An entry of a media stream shown by a view holder: gives the view the entry occupies.
 */
public interface StreamItem<T> {

    View getItemView();
}
