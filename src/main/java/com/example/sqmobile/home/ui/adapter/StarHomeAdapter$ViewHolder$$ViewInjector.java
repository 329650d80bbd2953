/*
 * Binds StarHomeAdapter.ViewHolder's image, title, tv_x, purpose and inquiry views by id when the
 * holder's constructor calls ButterKnife.inject. reset nulls the same five fields. Each lookup's
 * description string names the field in the error raised when that id is absent from the row
 * layout, so the layout must contain all five.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class StarHomeAdapter$ViewHolder$$ViewInjector<T extends StarHomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_x, "field 'tv_x'");
    target.tv_x = finder.castView(view, R.id.tv_x, "field 'tv_x'");
    view = finder.findRequiredView(source, R.id.tv_purpose, "field 'tv_purpose'");
    target.tv_purpose = finder.castView(view, R.id.tv_purpose, "field 'tv_purpose'");
    view = finder.findRequiredView(source, R.id.tv_inquiry, "field 'tv_inquiry'");
    target.tv_inquiry = finder.castView(view, R.id.tv_inquiry, "field 'tv_inquiry'");
  }

  /**
   * Clears exactly the five fields inject set.
   */
  @Override public void reset(T target) {
    target.img = null;
    target.tv_title = null;
    target.tv_x = null;
    target.tv_purpose = null;
    target.tv_inquiry = null;
  }
}
