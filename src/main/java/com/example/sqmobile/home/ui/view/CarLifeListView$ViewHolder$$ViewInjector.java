/*
 * Binds the three views of a CarLifeListView row holder: inject finds each id in the source view
 * and assigns it to the matching field, and reset nulls those fields.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class CarLifeListView$ViewHolder$$ViewInjector<T extends CarLifeListView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks the id, so a layout missing iv_icon, tv_num
    // or tv_name fails when the holder is built.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override
  public void reset(T target) {
    target.iv_icon = null;
    target.tv_num = null;
    target.tv_name = null;
  }
}
