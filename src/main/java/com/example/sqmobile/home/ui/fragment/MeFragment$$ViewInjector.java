/*
 * Binds the views of a MeFragment layout to the fragment's fields and sends taps on some of them
 * to the fragment's setOnClick. ButterKnife runs inject when MeFragment calls
 * ButterKnife.inject(this, view), and reset when it calls ButterKnife.reset(this). inject looks up
 * each id through the Finder against the given source view, casts the match to the field's type
 * and stores it. Views that also take clicks get a debouncing listener that passes the clicked
 * view to setOnClick, which switches on its id. reset clears every field that inject assigns, so
 * any later use of those fields has to check for null first.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

/**
 * The type bound lets this injector serve MeFragment and any subclass of it. The fields it writes
 * are package-private in MeFragment, so it can assign them only because it shares MeFragment's
 * package.
 */
public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup happens once per call, in a fixed order. Calling inject again on the same source,
   * as MeFragment's onResume does, reassigns the same view objects. It also replaces each click
   * listener rather than adding a second one, because a View holds a single OnClickListener.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Holder reused for views that need both a field and a listener. The found view is kept here
    // so the listener goes on the same object the field received.
    View view;
    // findRequiredView throws when the id is missing from source, and the error message includes
    // this description. A layout that drops any of these ids therefore fails at injection instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'setOnClick'");
    // castView casts to the field's declared type, which is inferred from the assignment. A view
    // of an incompatible class makes it throw, again naming the field.
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    // The debouncing listener drops a tap that arrives before the main thread re-enables clicks
    // after an earlier one. A fast double tap on the login text therefore starts LoginActivity
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is the final parameter captured by the listener, so clicks reach the fragment
        // instance passed to this inject call. setOnClick then picks the action from p0's id.
        target.setOnClick(p0);
      }
    });
    // Views that only need a field are found and cast in a single expression, with no listener, so
    // taps on them trigger nothing from this class.
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_grade = finder.castView(finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'"), R.id.tv_grade, "field 'tv_grade'");
    target.tv_car_num = finder.castView(finder.findRequiredView(source, R.id.tv_car_num, "field 'tv_car_num'"), R.id.tv_car_num, "field 'tv_car_num'");
    target.tv_car = finder.castView(finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'"), R.id.tv_car, "field 'tv_car'");
    target.tv_collection_num = finder.castView(finder.findRequiredView(source, R.id.tv_collection_num, "field 'tv_collection_num'"), R.id.tv_collection_num, "field 'tv_collection_num'");
    target.tv_collection = finder.castView(finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'"), R.id.tv_collection, "field 'tv_collection'");
    target.tv_order_num = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'"), R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order = finder.castView(finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'"), R.id.tv_order, "field 'tv_order'");
    target.tv_task = finder.castView(finder.findRequiredView(source, R.id.tv_task, "field 'tv_task'"), R.id.tv_task, "field 'tv_task'");
    // iv_task and the text views above it take no clicks. They are bound so that getMyInfoModel
    // can swap their image and colours for the two member palettes.
    target.iv_task = finder.castView(finder.findRequiredView(source, R.id.iv_task, "field 'iv_task'"), R.id.iv_task, "field 'iv_task'");
    // rl_bei, rl_info and ll_login carry the logged-in versus logged-out layout. MeFragment
    // toggles the visibility of the last two and swaps rl_bei's background.
    target.rl_bei = finder.castView(finder.findRequiredView(source, R.id.rl_bei, "field 'rl_bei'"), R.id.rl_bei, "field 'rl_bei'");
    target.rl_info = finder.castView(finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'");
    target.ll_login = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'll_login'"), R.id.ll_login, "field 'll_login'");
    // ll_data is both a field and a click target. In setOnClick its tap first checks the profile
    // completion text before the data page can open.
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data' and method 'setOnClick'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.iv_bei = finder.castView(finder.findRequiredView(source, R.id.iv_bei, "field 'iv_bei'"), R.id.iv_bei, "field 'iv_bei'");
    // iv_message's tap opens the message list, and getMessCountModel swaps its icon depending on
    // unread counts.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // A tap on iv_mipca goes through MeFragment's camera permission check before the scanner can
    // open.
    view = finder.findRequiredView(source, R.id.iv_mipca, "field 'iv_mipca' and method 'setOnClick'");
    target.iv_mipca = finder.castView(view, R.id.iv_mipca, "field 'iv_mipca'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_set, "field 'iv_set' and method 'setOnClick'");
    target.iv_set = finder.castView(view, R.id.iv_set, "field 'iv_set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_availPoints = finder.castView(finder.findRequiredView(source, R.id.tv_availPoints, "field 'tv_availPoints'"), R.id.tv_availPoints, "field 'tv_availPoints'");
    target.tv_perfectLevel = finder.castView(finder.findRequiredView(source, R.id.tv_perfectLevel, "field 'tv_perfectLevel'"), R.id.tv_perfectLevel, "field 'tv_perfectLevel'");
    target.tv_banben = finder.castView(finder.findRequiredView(source, R.id.tv_banben, "field 'tv_banben'"), R.id.tv_banben, "field 'tv_banben'");
    target.driverCount = finder.castView(finder.findRequiredView(source, R.id.driverCount, "field 'driverCount'"), R.id.driverCount, "field 'driverCount'");
    target.couponCount = finder.castView(finder.findRequiredView(source, R.id.couponCount, "field 'couponCount'"), R.id.couponCount, "field 'couponCount'");
    // The cast target here is RoundCornerImageView, so the layout must declare that class or a
    // subclass of it for this id, or castView throws.
    target.iv_zhan = finder.castView(finder.findRequiredView(source, R.id.iv_zhan, "field 'iv_zhan'"), R.id.iv_zhan, "field 'iv_zhan'");
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us' and method 'setOnClick'");
    target.ll_about_us = finder.castView(view, R.id.ll_about_us, "field 'll_about_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback' and method 'setOnClick'");
    target.rl_feedback = finder.castView(view, R.id.rl_feedback, "field 'rl_feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_inquiry, "field 'rl_my_inquiry' and method 'setOnClick'");
    target.rl_my_inquiry = finder.castView(view, R.id.rl_my_inquiry, "field 'rl_my_inquiry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invitation, "field 'rl_invitation' and method 'setOnClick'");
    target.rl_invitation = finder.castView(view, R.id.rl_invitation, "field 'rl_invitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_task, "field 'rl_task' and method 'setOnClick'");
    target.rl_task = finder.castView(view, R.id.rl_task, "field 'rl_task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tracks, "field 'rl_tracks' and method 'setOnClick'");
    target.rl_tracks = finder.castView(view, R.id.rl_tracks, "field 'rl_tracks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_manual, "field 'iv_manual' and method 'setOnClick'");
    target.iv_manual = finder.castView(view, R.id.iv_manual, "field 'iv_manual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_points, "field 'll_my_points' and method 'setOnClick'");
    target.ll_my_points = finder.castView(view, R.id.ll_my_points, "field 'll_my_points'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_collection, "field 'll_collection' and method 'setOnClick'");
    target.ll_collection = finder.castView(view, R.id.ll_collection, "field 'll_collection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_information, "field 'll_information' and method 'setOnClick'");
    target.ll_information = finder.castView(view, R.id.ll_information, "field 'll_information'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car, "field 'll_car' and method 'setOnClick'");
    target.ll_car = finder.castView(view, R.id.ll_car, "field 'll_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order' and method 'setOnClick'");
    target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // headimg must be a CircleImageView in the layout. getMyInfoModel loads the avatar image into
    // it.
    target.headimg = finder.castView(finder.findRequiredView(source, R.id.headimg, "field 'headimg'"), R.id.headimg, "field 'headimg'");
    view = finder.findRequiredView(source, R.id.rl_myCardCircle, "field 'rl_myCardCircle' and method 'setOnClick'");
    target.rl_myCardCircle = finder.castView(view, R.id.rl_myCardCircle, "field 'rl_myCardCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_car_list, "field 'rl_car_list' and method 'setOnClick'");
    target.rl_car_list = finder.castView(view, R.id.rl_car_list, "field 'rl_car_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_authorization, "field 'rl_my_authorization' and method 'setOnClick'");
    target.rl_my_authorization = finder.castView(view, R.id.rl_my_authorization, "field 'rl_my_authorization'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cardManual, "field 'rl_cardManual' and method 'setOnClick'");
    target.rl_cardManual = finder.castView(view, R.id.rl_cardManual, "field 'rl_cardManual'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_expert_consultation, "field 'rl_expert_consultation' and method 'setOnClick'");
    target.rl_expert_consultation = finder.castView(view, R.id.rl_expert_consultation, "field 'rl_expert_consultation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gouwu, "field 'rl_gouwu' and method 'setOnClick'");
    target.rl_gouwu = finder.castView(view, R.id.rl_gouwu, "field 'rl_gouwu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The five rl_order_ entries are cast to LinearLayout, matching the field types in MeFragment.
    // A RelativeLayout under these ids would fail in castView.
    view = finder.findRequiredView(source, R.id.rl_order_h, "field 'rl_order_h' and method 'setOnClick'");
    target.rl_order_h = finder.castView(view, R.id.rl_order_h, "field 'rl_order_h'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_p, "field 'rl_order_p' and method 'setOnClick'");
    target.rl_order_p = finder.castView(view, R.id.rl_order_p, "field 'rl_order_p'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_f, "field 'rl_order_f' and method 'setOnClick'");
    target.rl_order_f = finder.castView(view, R.id.rl_order_f, "field 'rl_order_f'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_fh, "field 'rl_order_fh' and method 'setOnClick'");
    target.rl_order_fh = finder.castView(view, R.id.rl_order_fh, "field 'rl_order_fh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_s, "field 'rl_order_s' and method 'setOnClick'");
    target.rl_order_s = finder.castView(view, R.id.rl_order_s, "field 'rl_order_s'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // These last two views only receive text or colour from MeFragment. tv_gouwu gets its label in
    // onCreateView right after injection.
    target.tv_gao = finder.castView(finder.findRequiredView(source, R.id.tv_gao, "field 'tv_gao'"), R.id.tv_gao, "field 'tv_gao'");
    target.tv_gouwu = finder.castView(finder.findRequiredView(source, R.id.tv_gouwu, "field 'tv_gouwu'"), R.id.tv_gouwu, "field 'tv_gouwu'");
  }

  /**
   * Sets to null every field that inject assigned, so the fragment keeps no view references once
   * its view is torn down. The click listeners themselves stay on the views. MeFragment calls this
   * from onDestroyView, and its presenter callbacks return early when a field is null.
   */
  @Override public void reset(T target) {
    // The field order mirrors inject. Any field added to inject needs a matching line here, or the
    // fragment would keep that view after reset.
    target.tv_login = null;
    target.tv_name = null;
    target.tv_grade = null;
    target.tv_car_num = null;
    target.tv_car = null;
    target.tv_collection_num = null;
    target.tv_collection = null;
    target.tv_order_num = null;
    target.tv_order = null;
    target.tv_task = null;
    target.iv_task = null;
    target.rl_bei = null;
    target.rl_info = null;
    target.ll_login = null;
    target.ll_data = null;
    target.iv_bei = null;
    target.iv_message = null;
    target.iv_mipca = null;
    target.iv_set = null;
    target.tv_availPoints = null;
    target.tv_perfectLevel = null;
    target.tv_banben = null;
    target.driverCount = null;
    target.couponCount = null;
    target.iv_zhan = null;
    target.ll_about_us = null;
    target.rl_feedback = null;
    target.rl_my_inquiry = null;
    target.rl_invitation = null;
    target.rl_task = null;
    target.rl_tracks = null;
    target.iv_manual = null;
    target.ll_my_points = null;
    target.ll_collection = null;
    target.ll_information = null;
    target.ll_car = null;
    target.ll_order = null;
    target.headimg = null;
    target.rl_myCardCircle = null;
    target.rl_car_list = null;
    target.rl_my_authorization = null;
    target.rl_cardManual = null;
    target.rl_expert_consultation = null;
    target.rl_gouwu = null;
    target.rl_order_h = null;
    target.rl_order_p = null;
    target.rl_order_f = null;
    target.rl_order_fh = null;
    target.rl_order_s = null;
    target.tv_gao = null;
    target.tv_gouwu = null;
  }
}
