/*
 * Binds the five views of a news list row into a NewsListView.ViewHolder, casting img to
 * RoundCornerImageView and the rest to TextView, and nulls those fields on reset.
 * ButterKnife.inject in the holder's constructor drives it with the row view as the source.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;

public class NewsListView$ViewHolder$$ViewInjector<T extends NewsListView.ViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    // castView casts to the field's declared type, so the view with id img must be a
    // RoundCornerImageView.
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_browse, "field 'tv_browse'");
    target.tv_browse = finder.castView(view, R.id.tv_browse, "field 'tv_browse'");
    view = finder.findRequiredView(source, R.id.tv_spot, "field 'tv_spot'");
    target.tv_spot = finder.castView(view, R.id.tv_spot, "field 'tv_spot'");
  }

  @Override
  public void reset(T target) {
    // After reset, the holder keeps no references to the row's views.
    target.img = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_browse = null;
    target.tv_spot = null;
  }
}
