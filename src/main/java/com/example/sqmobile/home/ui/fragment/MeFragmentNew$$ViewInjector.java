/*
 * Binds MeFragmentNew's view fields to the views of its inflated layout and sends taps on the
 * clickable ones to the fragment's single setOnClick handler. inject looks up each resource id in
 * source through the finder, casts the view to the field's declared type and stores it on the
 * target. For each id that also appears in setOnClick's annotation, it attaches a debouncing click
 * listener. reset clears the same fields in the same order. MeFragmentNew calls inject from
 * onCreateView and onResume and calls reset from onDestroyView.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

/**
 * Typed on T so the injector also accepts subclasses of MeFragmentNew. It assigns the target's
 * fields directly, so those fields must be visible from this package; the fragment declares them
 * package-private.
 */
public class MeFragmentNew$$ViewInjector<T extends MeFragmentNew> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in declaration order, and every one is required. findRequiredView throws when
   * source has no view with that id, and the quoted description goes into the error message. A
   * layout missing any id therefore stops injection part-way: earlier fields are already set and
   * later ones are still null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. setOnClickListener is called on it before
    // the next lookup replaces it, so each listener lands on its own view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'setOnClick'");
    {
      // castView checks the found view against the field's type, here TextView, and fails with the
      // description when they differ. Changing a widget's class in the layout means changing the
      // field type as well.
      target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
      // The debouncing listener ignores a click that follows another debounced click before the
      // main thread runs its next queued message. A quick double tap therefore starts one screen,
      // not two.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            // Every listener calls the same method. setOnClick tells sources apart only by
            // v.getId(), so a new clickable id needs both a listener here and a case in that
            // switch.
            target.setOnClick(v);
          }
        }
      );
    }
    // Ids bound without a listener are display-only: the fragment writes text or images into them
    // but does not react to taps.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    {
      target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    }
    // iv_like receives the rank image that getMyInfoModel loads when the profile reply carries a
    // rank image path.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like'");
    {
      target.iv_like = finder.castView(view, R.id.iv_like, "field 'iv_like'");
    }
    // tv_car_num, tv_collection_num and tv_order_num show the car, collection and repairs counts
    // from the profile reply, each converted to text.
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tv_car_num'");
    {
      target.tv_car_num = finder.castView(view, R.id.tv_car_num, "field 'tv_car_num'");
    }
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    {
      target.tv_car = finder.castView(view, R.id.tv_car, "field 'tv_car'");
    }
    view = finder.findRequiredView(source, R.id.tv_collection_num, "field 'tv_collection_num'");
    {
      target.tv_collection_num = finder.castView(view, R.id.tv_collection_num, "field 'tv_collection_num'");
    }
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
    {
      target.tv_collection = finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    }
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    {
      target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    }
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    {
      target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    }
    view = finder.findRequiredView(source, R.id.tv_task, "field 'tv_task'");
    {
      target.tv_task = finder.castView(view, R.id.tv_task, "field 'tv_task'");
    }
    view = finder.findRequiredView(source, R.id.iv_task, "field 'iv_task'");
    {
      target.iv_task = finder.castView(view, R.id.iv_task, "field 'iv_task'");
    }
    view = finder.findRequiredView(source, R.id.rl_bei, "field 'rl_bei'");
    {
      target.rl_bei = finder.castView(view, R.id.rl_bei, "field 'rl_bei'");
    }
    // rl_info and ll_login are always switched together: either the profile block is shown and the
    // login prompt hidden, or the reverse.
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'");
    {
      target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    }
    view = finder.findRequiredView(source, R.id.ll_login, "field 'll_login'");
    {
      target.ll_login = finder.castView(view, R.id.ll_login, "field 'll_login'");
    }
    // ll_data is both a stored field and a click target. Tapping it opens the profile-completion
    // page only when tv_perfectLevel reads exactly "100".
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data' and method 'setOnClick'");
    {
      target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.iv_bei, "field 'iv_bei'");
    {
      target.iv_bei = finder.castView(view, R.id.iv_bei, "field 'iv_bei'");
    }
    // getMessCountModel swaps iv_message between two drawables. A tap records an event and then
    // opens the message list.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
    {
      target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    // iv_mipca starts the camera permission flow and, once the permission is granted, opens the
    // scan screen.
    view = finder.findRequiredView(source, R.id.iv_mipca, "field 'iv_mipca' and method 'setOnClick'");
    {
      target.iv_mipca = finder.castView(view, R.id.iv_mipca, "field 'iv_mipca'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.iv_set, "field 'iv_set' and method 'setOnClick'");
    {
      target.iv_set = finder.castView(view, R.id.iv_set, "field 'iv_set'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    // tv_availPoints and tv_perfectLevel fall back to "0" whenever the fragment shows its
    // logged-out state. tv_perfectLevel's text is also the value checked against "100".
    view = finder.findRequiredView(source, R.id.tv_availPoints, "field 'tv_availPoints'");
    {
      target.tv_availPoints = finder.castView(view, R.id.tv_availPoints, "field 'tv_availPoints'");
    }
    view = finder.findRequiredView(source, R.id.tv_perfectLevel, "field 'tv_perfectLevel'");
    {
      target.tv_perfectLevel = finder.castView(view, R.id.tv_perfectLevel, "field 'tv_perfectLevel'");
    }
    // tv_banben is given "当前版本V" plus the installed version name on each onCreateView.
    view = finder.findRequiredView(source, R.id.tv_banben, "field 'tv_banben'");
    {
      target.tv_banben = finder.castView(view, R.id.tv_banben, "field 'tv_banben'");
    }
    view = finder.findRequiredView(source, R.id.driverCount, "field 'driverCount'");
    {
      target.driverCount = finder.castView(view, R.id.driverCount, "field 'driverCount'");
    }
    view = finder.findRequiredView(source, R.id.couponCount, "field 'couponCount'");
    {
      target.couponCount = finder.castView(view, R.id.couponCount, "field 'couponCount'");
    }
    // Most of the remaining clickable rows open a web page in WebActivity2, and logged-out users
    // are sent to LoginActivity instead.
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us' and method 'setOnClick'");
    {
      target.ll_about_us = finder.castView(view, R.id.ll_about_us, "field 'll_about_us'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback' and method 'setOnClick'");
    {
      target.rl_feedback = finder.castView(view, R.id.rl_feedback, "field 'rl_feedback'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_my_inquiry, "field 'rl_my_inquiry' and method 'setOnClick'");
    {
      target.rl_my_inquiry = finder.castView(view, R.id.rl_my_inquiry, "field 'rl_my_inquiry'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_invitation, "field 'rl_invitation' and method 'setOnClick'");
    {
      target.rl_invitation = finder.castView(view, R.id.rl_invitation, "field 'rl_invitation'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_task, "field 'rl_task' and method 'setOnClick'");
    {
      target.rl_task = finder.castView(view, R.id.rl_task, "field 'rl_task'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_tracks, "field 'rl_tracks' and method 'setOnClick'");
    {
      target.rl_tracks = finder.castView(view, R.id.rl_tracks, "field 'rl_tracks'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.ll_my_points, "field 'll_my_points' and method 'setOnClick'");
    {
      target.ll_my_points = finder.castView(view, R.id.ll_my_points, "field 'll_my_points'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.ll_collection, "field 'll_collection' and method 'setOnClick'");
    {
      target.ll_collection = finder.castView(view, R.id.ll_collection, "field 'll_collection'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.ll_information, "field 'll_information' and method 'setOnClick'");
    {
      target.ll_information = finder.castView(view, R.id.ll_information, "field 'll_information'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.ll_car, "field 'll_car' and method 'setOnClick'");
    {
      target.ll_car = finder.castView(view, R.id.ll_car, "field 'll_car'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order' and method 'setOnClick'");
    {
      target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    // headimg is cast to CircleImageView. Glide loads the avatar into it, and head_moren is shown
    // when the path is empty or the load fails.
    view = finder.findRequiredView(source, R.id.headimg, "field 'headimg'");
    {
      target.headimg = finder.castView(view, R.id.headimg, "field 'headimg'");
    }
    view = finder.findRequiredView(source, R.id.rl_myCardCircle, "field 'rl_myCardCircle' and method 'setOnClick'");
    {
      target.rl_myCardCircle = finder.castView(view, R.id.rl_myCardCircle, "field 'rl_myCardCircle'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_car_list, "field 'rl_car_list' and method 'setOnClick'");
    {
      target.rl_car_list = finder.castView(view, R.id.rl_car_list, "field 'rl_car_list'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_my_authorization, "field 'rl_my_authorization' and method 'setOnClick'");
    {
      target.rl_my_authorization = finder.castView(view, R.id.rl_my_authorization, "field 'rl_my_authorization'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_cardManual, "field 'rl_cardManual' and method 'setOnClick'");
    {
      target.rl_cardManual = finder.castView(view, R.id.rl_cardManual, "field 'rl_cardManual'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_expert_consultation, "field 'rl_expert_consultation' and method 'setOnClick'");
    {
      target.rl_expert_consultation = finder.castView(view, R.id.rl_expert_consultation, "field 'rl_expert_consultation'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_gouwu, "field 'rl_gouwu' and method 'setOnClick'");
    {
      target.rl_gouwu = finder.castView(view, R.id.rl_gouwu, "field 'rl_gouwu'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rl_order' and method 'setOnClick'");
    {
      target.rl_order = finder.castView(view, R.id.rl_order, "field 'rl_order'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_data, "field 'rl_data' and method 'setOnClick'");
    {
      target.rl_data = finder.castView(view, R.id.rl_data, "field 'rl_data'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    view = finder.findRequiredView(source, R.id.rl_version, "field 'rl_version' and method 'setOnClick'");
    {
      target.rl_version = finder.castView(view, R.id.rl_version, "field 'rl_version'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View v) {
            target.setOnClick(v);
          }
        }
      );
    }
    // tv_gao is passed to TextViewHeight.gaodurel right after injection in onCreateView.
    view = finder.findRequiredView(source, R.id.tv_gao, "field 'tv_gao'");
    {
      target.tv_gao = finder.castView(view, R.id.tv_gao, "field 'tv_gao'");
    }
    // tv_gouwu's label is set in onCreateView.
    view = finder.findRequiredView(source, R.id.tv_gouwu, "field 'tv_gouwu'");
    {
      target.tv_gouwu = finder.castView(view, R.id.tv_gouwu, "field 'tv_gouwu'");
    }

  }

  /**
   * Called through ButterKnife.reset from onDestroyView, it nulls every field that inject
   * assigned, so those fields read null until the next inject. Listeners stay attached to the
   * views themselves. Callbacks that arrive in between must null-check the fields, as
   * getMessCountModel, getMyInfoModel and getloging do.
   */
  @Override public void reset(T target) {
    target.tv_login = null;
    target.tv_name = null;
    target.iv_like = null;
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
    target.ll_about_us = null;
    target.rl_feedback = null;
    target.rl_my_inquiry = null;
    target.rl_invitation = null;
    target.rl_task = null;
    target.rl_tracks = null;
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
    target.rl_order = null;
    target.rl_data = null;
    target.rl_version = null;
    target.tv_gao = null;
    target.tv_gouwu = null;
  }
}
