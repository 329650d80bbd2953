/*
 * Binds StageHomeAdapter.ViewHolder's name text, icon, nested grid and "more" layout by id when
 * ButterKnife.inject runs from the holder's constructor. reset nulls the same four fields. The
 * description string in each lookup names the field in the error raised when an id is missing.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class StageHomeAdapter$ViewHolder$$ViewInjector<T extends StageHomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.rl_gengduo, "field 'rl_gengduo'");
    target.rl_gengduo = finder.castView(view, R.id.rl_gengduo, "field 'rl_gengduo'");
  }

  /**
   * Clears exactly the four fields inject set.
   */
  @Override public void reset(T target) {
    target.tv_name = null;
    target.iv_icon = null;
    target.gridview = null;
    target.rl_gengduo = null;
  }
}
