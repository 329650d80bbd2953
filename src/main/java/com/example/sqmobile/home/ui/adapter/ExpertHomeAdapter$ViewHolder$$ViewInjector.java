/*
 * Binds the nine view fields of an ExpertHomeAdapter.ViewHolder to the views with matching ids
 * under a source, casting each to its field's type, and nulls all of them on reset.
 */
package com.example.sqmobile.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class ExpertHomeAdapter$ViewHolder$$ViewInjector<T extends ExpertHomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
 /**
  * Lookups run in declaration order. A layout that lacks any of these ids makes injection fail at
  * that lookup, and the quoted field name is the description passed along for the error.
  */
 @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_x, "field 'tv_x'");
    target.tv_x = finder.castView(view, R.id.tv_x, "field 'tv_x'");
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
  * Clears every field that inject set, so the holder no longer references the views of its former
  * row.
  */
 @Override public void reset(T target) {
    target.img = null;
    target.tv_x = null;
    target.tv_name = null;
    target.tv_expertFieldName = null;
    target.tv_wen = null;
    target.tv_bestAnswer = null;
    target.tv_time = null;
    target.tv_stView = null;
    target.ll_bestAnswer = null;
  }
}
