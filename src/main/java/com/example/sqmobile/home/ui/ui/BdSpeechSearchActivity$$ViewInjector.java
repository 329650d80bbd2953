/*
 * Binds BdSpeechSearchActivity's views to its fields and routes clicks to its onClic method
 * through ButterKnife. inject looks up each id in source, casts the view and stores it on the
 * target. For img_back, del_img and cancelbtn it also attaches a DebouncingOnClickListener that
 * passes the clicked view to target.onClic, which tells the three apart by id. reset sets the four
 * fields back to null and leaves the listeners on the views.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

public class BdSpeechSearchActivity$$ViewInjector<T extends BdSpeechSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted text only
    // describes this binding in that error.
    view = finder.findRequiredView(source, R.id.id_flowlayout, "field 'idFlowlayout'");
    target.idFlowlayout = finder.castView(view, R.id.id_flowlayout, "field 'idFlowlayout'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClic'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClic(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.his_lin, "field 'his_lin'");
    target.his_lin = finder.castView(view, R.id.his_lin, "field 'his_lin'");
    view = finder.findRequiredView(source, R.id.mTextView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.mTextView, "field 'mTextView'");
    // del_img and cancelbtn get a listener but no field, so the activity can react to them only
    // through onClic.
    view = finder.findRequiredView(source, R.id.del_img, "method 'onClic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClic(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.cancelbtn, "method 'onClic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClic(clicked);
        }
      });
  }

  /**
   * Only fields are cleared here; a view that is still attached keeps its click listener.
   */
  @Override public void reset(T target) {
    target.idFlowlayout = null;
    target.img_back = null;
    target.his_lin = null;
    target.mTextView = null;
  }
}
