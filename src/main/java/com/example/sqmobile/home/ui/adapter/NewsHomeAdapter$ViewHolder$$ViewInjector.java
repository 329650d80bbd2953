/*
 * Binds the six view fields of NewsHomeAdapter.ViewHolder to the views with the matching ids, and
 * can clear them again. ButterKnife runs inject when the holder's constructor calls
 * ButterKnife.inject. Each id is looked up in the source and cast to the field's declared type.
 * reset nulls the same fields.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class NewsHomeAdapter$ViewHolder$$ViewInjector<T extends NewsHomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is not in
    // the inflated layout. Each of the six ids must therefore exist in every layout this holder is
    // used with.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_browse, "field 'tv_browse'");
    target.tv_browse = finder.castView(view, R.id.tv_browse, "field 'tv_browse'");
    view = finder.findRequiredView(source, R.id.tv_spot, "field 'tv_spot'");
    target.tv_spot = finder.castView(view, R.id.tv_spot, "field 'tv_spot'");
    view = finder.findRequiredView(source, R.id.tv_x, "field 'tv_x'");
    target.tv_x = finder.castView(view, R.id.tv_x, "field 'tv_x'");
  }

  /**
   * Clears exactly the fields inject set, so the holder drops its view references.
   */
  @Override public void reset(T target) {
    target.img = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_browse = null;
    target.tv_spot = null;
    target.tv_x = null;
  }
}
