/*
 * Binds the thirteen views of a NearStationListAdapter.ViewHolder to their layout ids through
 * ButterKnife's Finder. inject is called when the holder is built, and reset is called when the
 * bindings are released. Each field is filled by first looking up a required view by id in source
 * and then casting it to the field's declared type.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class NearStationListAdapter$ViewHolder$$ViewInjector<T extends NearStationListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView fails with the quoted field description when the id is absent
   * from source, so the layout must contain every listed id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    // castView infers the target type from the field, so tv_name receives a TextView here and the
    // ll_/rl_ fields receive layout types.
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'tv_name2'");
    target.tv_name2 = finder.castView(view, R.id.tv_name2, "field 'tv_name2'");
    view = finder.findRequiredView(source, R.id.tv_addres, "field 'tv_addres'");
    target.tv_addres = finder.castView(view, R.id.tv_addres, "field 'tv_addres'");
    view = finder.findRequiredView(source, R.id.tv_addres2, "field 'tv_addres2'");
    target.tv_addres2 = finder.castView(view, R.id.tv_addres2, "field 'tv_addres2'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_paraname, "field 'tv_paraname'");
    target.tv_paraname = finder.castView(view, R.id.tv_paraname, "field 'tv_paraname'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.ll_go, "field 'll_go'");
    target.ll_go = finder.castView(view, R.id.ll_go, "field 'll_go'");
    view = finder.findRequiredView(source, R.id.ll_tel, "field 'll_tel'");
    target.ll_tel = finder.castView(view, R.id.ll_tel, "field 'll_tel'");
    view = finder.findRequiredView(source, R.id.ll_dh, "field 'll_dh'");
    target.ll_dh = finder.castView(view, R.id.ll_dh, "field 'll_dh'");
    view = finder.findRequiredView(source, R.id.rl_jsx, "field 'rl_jsx'");
    target.rl_jsx = finder.castView(view, R.id.rl_jsx, "field 'rl_jsx'");
    view = finder.findRequiredView(source, R.id.rl_fwz, "field 'rl_fwz'");
    target.rl_fwz = finder.castView(view, R.id.rl_fwz, "field 'rl_fwz'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'll_add'");
    target.ll_add = finder.castView(view, R.id.ll_add, "field 'll_add'");
  }

  /**
   * Nulls every field bound in inject, so the holder keeps no references to the views afterwards.
   */
  @Override public void reset(T target) {
    target.tv_name = null;
    target.tv_name2 = null;
    target.tv_addres = null;
    target.tv_addres2 = null;
    target.tv_type = null;
    target.tv_paraname = null;
    target.tv_distance = null;
    target.ll_go = null;
    target.ll_tel = null;
    target.ll_dh = null;
    target.rl_jsx = null;
    target.rl_fwz = null;
    target.ll_add = null;
  }
}
