/*
 * Binds the five views of a ClassroomListView row holder by finding each id in the source view and
 * casting it to its field's type, including the custom RoundCornerImageView. reset sets all five
 * fields back to null.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;

public class ClassroomListView$ViewHolder$$ViewInjector<T extends ClassroomListView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes inject throw. castView also throws when the
    // view found does not match the field's declared type.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
  }

  @Override
  public void reset(T target) {
    target.img = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_name = null;
    target.tv_num = null;
  }
}
