/*
 * Binds the fields of the expert-list row holder to child views of a row layout by resource id,
 * and clears them again. ButterKnife calls inject when the holder is created over a row view, and
 * reset to drop every view reference the holder keeps.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.CircleImageView;

public class ExpertListView$ViewHolder$$ViewInjector<T extends ExpertListView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is absent from the source, naming the quoted field in the
    // message; castView then casts the found view to the field's declared type, so a layout whose
    // view has a different class fails here rather than later.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_expertFieldName, "field 'tv_expertFieldName'");
    target.tv_expertFieldName = finder.castView(view, R.id.tv_expertFieldName, "field 'tv_expertFieldName'");
    view = finder.findRequiredView(source, R.id.tv_wen, "field 'tv_wen'");
    target.tv_wen = finder.castView(view, R.id.tv_wen, "field 'tv_wen'");
    view = finder.findRequiredView(source, R.id.tv_bestAnswer, "field 'tv_bestAnswer'");
    target.tv_bestAnswer = finder.castView(view, R.id.tv_bestAnswer, "field 'tv_bestAnswer'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_stView, "field 'tv_stView'");
    target.tv_stView = finder.castView(view, R.id.tv_stView, "field 'tv_stView'");
    view = finder.findRequiredView(source, R.id.ll_bestAnswer, "field 'll_bestAnswer'");
    target.ll_bestAnswer = finder.castView(view, R.id.ll_bestAnswer, "field 'll_bestAnswer'");
  }

  /**
   * Nulls each of the eight bound fields so the holder stops referencing the row's views; the
   * holder must be injected again before it is used.
   */
  @Override public void reset(T target) {
    target.img = null;
    target.tv_name = null;
    target.tv_expertFieldName = null;
    target.tv_wen = null;
    target.tv_bestAnswer = null;
    target.tv_time = null;
    target.tv_stView = null;
    target.ll_bestAnswer = null;
  }
}
