/*
 * Wires a CarBuyingFragment to its layout. inject looks up each required view by id inside source
 * and casts it into the matching target field. For eight of the fifteen views it also installs a
 * click listener that forwards to target.setOnClick, so one switch in the fragment handles every
 * tap. reset clears all fifteen fields again. The fragment calls inject through ButterKnife.inject
 * after getting its layout and calls reset through ButterKnife.reset in onDestroyView, so the
 * fields are non-null only between those two calls.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

public class CarBuyingFragment$$ViewInjector<T extends com.example.sqmobile.home.ui.fragment.CarBuyingFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any one of these ids stops
   * injection with an exception naming the field. The lines after the failing lookup never run, so
   * their fields stay unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only the description used in the error message when the view is
    // missing or has the wrong type; it does not change which view is found.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    // The description names both the field and the click method because this view feeds both. The
    // listener has to be attached before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base class drops a repeat click that arrives in quick succession, so a
        // double tap does not run setOnClick twice. target is final so this anonymous class can
        // capture it.
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_kf, "field 'iv_kf' and method 'setOnClick'");
    target.iv_kf = finder.castView(view, R.id.iv_kf, "field 'iv_kf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_daohang, "field 'iv_daohang' and method 'setOnClick'");
    target.iv_daohang = finder.castView(view, R.id.iv_daohang, "field 'iv_daohang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_gad, "field 'tv_gad'");
    target.tv_gad = finder.castView(view, R.id.tv_gad, "field 'tv_gad'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.ll_car, "field 'll_car' and method 'setOnClick'");
    target.ll_car = finder.castView(view, R.id.ll_car, "field 'll_car'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_shop, "field 'll_shop' and method 'setOnClick'");
    target.ll_shop = finder.castView(view, R.id.ll_shop, "field 'll_shop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_car, "field 'iv_car' and method 'setOnClick'");
    target.iv_car = finder.castView(view, R.id.iv_car, "field 'iv_car'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_car_er, "field 'll_car_er' and method 'setOnClick'");
    target.ll_car_er = finder.castView(view, R.id.ll_car_er, "field 'll_car_er'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_wangdian, "field 'll_wangdian' and method 'setOnClick'");
    target.ll_wangdian = finder.castView(view, R.id.ll_wangdian, "field 'll_wangdian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The banner and its frame get no listener here; the fragment sets banner clicks up in
    // getBanner once images are available.
    view = finder.findRequiredView(source, R.id.mainBanner, "field 'mainBanner'");
    target.mainBanner = finder.castView(view, R.id.mainBanner, "field 'mainBanner'");
    view = finder.findRequiredView(source, R.id.bannerLin, "field 'bannerLin'");
    target.bannerLin = finder.castView(view, R.id.bannerLin, "field 'bannerLin'");
  }

  /**
   * After this runs, any later code that reads these fields sees null, which is why the fragment's
   * getCarBuyingMode and getBanner check for an unbound view before touching the views.
   */
  @Override public void reset(T target) {
    target.iv_icon = null;
    target.iv_message = null;
    target.iv_kf = null;
    target.iv_daohang = null;
    target.tv_name = null;
    target.tv_gad = null;
    target.tv_address = null;
    target.tv_distance = null;
    target.ll_car = null;
    target.ll_shop = null;
    target.iv_car = null;
    target.ll_car_er = null;
    target.ll_wangdian = null;
    target.mainBanner = null;
    target.bannerLin = null;
  }
}
