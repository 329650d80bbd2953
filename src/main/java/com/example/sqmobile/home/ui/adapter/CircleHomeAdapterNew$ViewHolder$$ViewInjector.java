/*
 * Binds the tv_name and gridview fields of a CircleHomeAdapterNew.ViewHolder to the views with
 * those ids under a source, casting each to its field's type, and clears both fields again on
 * reset.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class CircleHomeAdapterNew$ViewHolder$$ViewInjector<T extends CircleHomeAdapterNew.ViewHolder> implements ButterKnife.Injector<T> {
 @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

 @Override public void reset(T target) {
    target.tv_name = null;
    target.gridview = null;
  }
}
