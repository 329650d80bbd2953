/*
 * Binds InfomationActivity's title bar and list through ButterKnife: inject finds the bar and
 * infoListView ids and casts them into bar and newsListView, and reset sets both back to null.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class InfomationActivity$$ViewInjector<T extends InfomationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.infoListView, "field 'newsListView'");
    target.newsListView = finder.castView(view, R.id.infoListView, "field 'newsListView'");
  }

  @Override public void reset(T target) {
    target.bar = null;
    target.newsListView = null;
  }
}
