/*
 * Binds the widgets of the home fragment's layout to its fields by resource id, and sends taps on
 * fourteen of them to the fragment's single setOnClick method. inject runs against the root view
 * that the fragment inflates. For each id it looks up the view in source, casts it to the field's
 * declared type and stores it on target, and where the id is also bound to setOnClick it attaches
 * a debounced click listener. reset undoes every field assignment so the fragment lets go of those
 * widgets when its view is torn down.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.NoScrollListview;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.youth.banner.Banner;

/**
 * Auto-generated file. Do not modify.
 */
public class HomeFragmentNew$$ViewInjector<T extends com.example.sqmobile.home.ui.fragment.HomeFragmentNew> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it; source is the root view the
   * fragment passes in, and the single local view is reused for each lookup in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes this description when the id is missing
    // from the inflated layout, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.ll_book_car, "field 'll_book_car' and method 'setOnClick'");
    // castView checks the found view against RelativeLayout; if the layout ever uses another
    // widget type for this id, injection stops here with the field named instead of failing later
    // in the fragment.
    target.ll_book_car = (RelativeLayout) finder.castView(view, R.id.ll_book_car, "field 'll_book_car'");
    // The debounced listener drops a rapid repeat tap, so a double tap here reaches setOnClick
    // once, and that branch opens the vehicle list page.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Each click binding calls this same method; setOnClick tells the views apart by
          // view.getId(), so the id, not the listener object, decides the action.
          target.setOnClick(p0);
        }
      });
    // In setOnClick this id selects tab 0: typenum becomes 0, recommend redraws the page, and the
    // scroll view returns to the top.
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'll_recommend' and method 'setOnClick'");
    target.ll_recommend = (LinearLayout) finder.castView(view, R.id.ll_recommend, "field 'll_recommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // This id opens the all-services screen with the fragment's carmode, which is the latest bound
    // car or an empty model.
    view = finder.findRequiredView(source, R.id.ll_service, "field 'll_service' and method 'setOnClick'");
    target.ll_service = (LinearLayout) finder.castView(view, R.id.ll_service, "field 'll_service'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // Fields bound without a method get no listener; the fragment's handler writes the located
    // city name into this one.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = (TextView) finder.castView(view, R.id.tv_city, "field 'tv_city'");
    // The web view needs no click listener; the fragment registers its bridge handlers on it and
    // reloads its page when the car tab is picked.
    view = finder.findRequiredView(source, R.id.weebView, "field 'weebView'");
    target.weebView = (BridgeWebView) finder.castView(view, R.id.weebView, "field 'weebView'");
    view = finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'");
    // tv_tianqi receives the weather text; the fragment's handler checks it for null before
    // writing, because reset clears it.
    view = finder.findRequiredView(source, R.id.tv_tianqi, "field 'tv_tianqi'");
    target.tv_tianqi = (TextView) finder.castView(view, R.id.tv_tianqi, "field 'tv_tianqi'");
    // This id selects tab 1, the circle list.
    view = finder.findRequiredView(source, R.id.ll_circle, "field 'll_circle' and method 'setOnClick'");
    target.ll_circle = (LinearLayout) finder.castView(view, R.id.ll_circle, "field 'll_circle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // This id selects tab 2; unlike the other tabs it does not scroll to the top but posts message
    // 4, which reloads the web view's page.
    view = finder.findRequiredView(source, R.id.ll_car, "field 'll_car' and method 'setOnClick'");
    target.ll_car = (LinearLayout) finder.castView(view, R.id.ll_car, "field 'll_car'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // This id selects tab 3, the information grid.
    view = finder.findRequiredView(source, R.id.ll_information, "field 'll_information' and method 'setOnClick'");
    target.ll_information = (LinearLayout) finder.castView(view, R.id.ll_information, "field 'll_information'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // This id selects tab 4, the only tab whose highlight is an image (iv_station) rather than a
    // text label.
    view = finder.findRequiredView(source, R.id.ll_station, "field 'll_station' and method 'setOnClick'");
    target.ll_station = (LinearLayout) finder.castView(view, R.id.ll_station, "field 'll_station'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_station, "field 'iv_station'");
    target.iv_station = (ImageView) finder.castView(view, R.id.iv_station, "field 'iv_station'");
    // The views ending in _x are tab indicators; textTabTwo shows the chosen one and makes the
    // other four invisible.
    view = finder.findRequiredView(source, R.id.tv_station_x, "field 'tv_station_x'");
    target.tv_station_x = (TextView) finder.castView(view, R.id.tv_station_x, "field 'tv_station_x'");
    view = finder.findRequiredView(source, R.id.tv_information, "field 'tv_information'");
    target.tv_information = (TextView) finder.castView(view, R.id.tv_information, "field 'tv_information'");
    view = finder.findRequiredView(source, R.id.tv_information_x, "field 'tv_information_x'");
    target.tv_information_x = (TextView) finder.castView(view, R.id.tv_information_x, "field 'tv_information_x'");
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = (TextView) finder.castView(view, R.id.tv_car, "field 'tv_car'");
    view = finder.findRequiredView(source, R.id.tv_car_x, "field 'tv_car_x'");
    target.tv_car_x = (TextView) finder.castView(view, R.id.tv_car_x, "field 'tv_car_x'");
    view = finder.findRequiredView(source, R.id.tv_circle, "field 'tv_circle'");
    target.tv_circle = (TextView) finder.castView(view, R.id.tv_circle, "field 'tv_circle'");
    view = finder.findRequiredView(source, R.id.tv_circle_x, "field 'tv_circle_x'");
    target.tv_circle_x = (TextView) finder.castView(view, R.id.tv_circle_x, "field 'tv_circle_x'");
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend'");
    target.tv_recommend = (TextView) finder.castView(view, R.id.tv_recommend, "field 'tv_recommend'");
    view = finder.findRequiredView(source, R.id.tv_recommend_x, "field 'tv_recommend_x'");
    target.tv_recommend_x = (TextView) finder.castView(view, R.id.tv_recommend_x, "field 'tv_recommend_x'");
    // The banner is filled in getBanner, which hides its container bannerLin when no slides
    // arrive.
    view = finder.findRequiredView(source, R.id.mainBanner, "field 'mainBanner'");
    target.mainBanner = (Banner) finder.castView(view, R.id.mainBanner, "field 'mainBanner'");
    view = finder.findRequiredView(source, R.id.bannerLin, "field 'bannerLin'");
    target.bannerLin = (FrameLayout) finder.castView(view, R.id.bannerLin, "field 'bannerLin'");
    // This id opens the speech search screen.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search' and method 'setOnClick'");
    target.rl_search = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'rl_search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The tab branches in setOnClick scroll this view back to the top.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = (ScrollView) finder.castView(view, R.id.scrollview, "field 'scrollview'");
    // This id opens the message screen when a user is set on the application object, and the login
    // screen otherwise.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
    target.iv_message = (ImageView) finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The fragment hands tv_gad to TextViewHeight.gaodu straight after inject, so it must be bound
    // by then.
    view = finder.findRequiredView(source, R.id.tv_gad, "field 'tv_gad'");
    target.tv_gad = (TextView) finder.castView(view, R.id.tv_gad, "field 'tv_gad'");
    // This id records a buried-point event and then opens the second-hand page.
    view = finder.findRequiredView(source, R.id.ll_second_hand, "field 'll_second_hand' and method 'setOnClick'");
    target.ll_second_hand = (RelativeLayout) finder.castView(view, R.id.ll_second_hand, "field 'll_second_hand'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The three lists and the grid each hold one tab's content; the tab methods switch which one
    // is visible.
    view = finder.findRequiredView(source, R.id.list_circle, "field 'list_circle'");
    target.list_circle = (NoScrollListview) finder.castView(view, R.id.list_circle, "field 'list_circle'");
    view = finder.findRequiredView(source, R.id.list_stage, "field 'list_stage'");
    target.list_stage = (NoScrollListview) finder.castView(view, R.id.list_stage, "field 'list_stage'");
    view = finder.findRequiredView(source, R.id.list_forum, "field 'list_forum'");
    target.list_forum = (NoScrollListview) finder.castView(view, R.id.list_forum, "field 'list_forum'");
    view = finder.findRequiredView(source, R.id.gv_information, "field 'gv_information'");
    target.gv_information = (NoScrollGridView) finder.castView(view, R.id.gv_information, "field 'gv_information'");
    // The fragment shows this container only on tab 0.
    view = finder.findRequiredView(source, R.id.ll_recommend_zong, "field 'll_recommend_zong'");
    target.ll_recommend_zong = (LinearLayout) finder.castView(view, R.id.ll_recommend_zong, "field 'll_recommend_zong'");
    // This id opens the forum page; getForumMode shows it on tab 0 and the other tab methods hide
    // it.
    view = finder.findRequiredView(source, R.id.ll_gengduo, "field 'll_gengduo' and method 'setOnClick'");
    target.ll_gengduo = (LinearLayout) finder.castView(view, R.id.ll_gengduo, "field 'll_gengduo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // iv_kf and rl_kefu share one branch in setOnClick and open the same customer-service page.
    view = finder.findRequiredView(source, R.id.iv_kf, "field 'iv_kf' and method 'setOnClick'");
    target.iv_kf = (ImageView) finder.castView(view, R.id.iv_kf, "field 'iv_kf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // rl_kefu is also the view that the confirmation behind iv_gkefu hides.
    view = finder.findRequiredView(source, R.id.rl_kefu, "field 'rl_kefu' and method 'setOnClick'");
    target.rl_kefu = (RelativeLayout) finder.castView(view, R.id.rl_kefu, "field 'rl_kefu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
    // The tab methods change this container's background colour.
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll_1'");
    target.ll_1 = (LinearLayout) finder.castView(view, R.id.ll_1, "field 'll_1'");
    // This id asks for confirmation before hiding rl_kefu.
    view = finder.findRequiredView(source, R.id.iv_gkefu, "field 'iv_gkefu' and method 'setOnClick'");
    target.iv_gkefu = (ImageView) finder.castView(view, R.id.iv_gkefu, "field 'iv_gkefu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setOnClick(p0);
        }
      });
  }

  /**
   * The fragment calls this from onDestroyView through ButterKnife.reset; it nulls each field that
   * inject assigned, so any binding added to inject needs its matching line here.
   */
  @Override public void reset(T target) {
    target.ll_book_car = null;
    target.ll_recommend = null;
    target.ll_service = null;
    target.tv_city = null;
    target.weebView = null;
    target.mFrameLayout = null;
    target.tv_tianqi = null;
    target.ll_circle = null;
    target.ll_car = null;
    target.ll_information = null;
    target.ll_station = null;
    target.iv_station = null;
    target.tv_station_x = null;
    target.tv_information = null;
    target.tv_information_x = null;
    target.tv_car = null;
    target.tv_car_x = null;
    target.tv_circle = null;
    target.tv_circle_x = null;
    target.tv_recommend = null;
    target.tv_recommend_x = null;
    target.mainBanner = null;
    target.bannerLin = null;
    target.rl_search = null;
    target.scrollview = null;
    target.iv_message = null;
    target.tv_gad = null;
    target.ll_second_hand = null;
    target.list_circle = null;
    target.list_stage = null;
    target.list_forum = null;
    target.gv_information = null;
    target.ll_recommend_zong = null;
    target.ll_gengduo = null;
    target.iv_kf = null;
    target.rl_kefu = null;
    target.ll_1 = null;
    target.iv_gkefu = null;
  }
}
