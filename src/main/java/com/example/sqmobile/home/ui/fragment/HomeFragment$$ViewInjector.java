/*
 * Binds the views that HomeFragment uses to fields on the fragment, and sends the clicks of the
 * interactive ones into the fragment's single setOnClick method. inject finds each view by
 * resource ID in the given source view, casts it to the field's declared type and assigns it.
 * Where a view is clickable, inject then attaches a debouncing listener to that same instance.
 * reset nulls exactly the fields that inject assigns, so a bind, reset, bind cycle can repeat as
 * the fragment's view is destroyed and recreated.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.NoScrollListview;
import com.youth.banner.Banner;

/**
 * T is bounded by HomeFragment so one binder serves the fragment and any subclass. The fields it
 * writes are package-private in HomeFragment, which is what lets this class in the same package
 * assign them directly.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the root view that HomeFragment.onCreateView passes to ButterKnife.inject. Every
     * lookup uses findRequiredView, so a layout lacking any of these IDs throws here. That happens
     * inside onCreateView, before init() has created the presenters. The string argument is only
     * the description used in that error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // appbar must be bound before HomeFragment.setAvatorChange runs, because that method
        // registers the offset listener that fades the toolbar background.
        target.appbar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'appbar'"), R.id.appbar, "field 'appbar'");

        // One local is reused for every clickable widget: it is looked up once, cast into the
        // field, then given the listener, so the field and the listener always refer to the same
        // instance.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_vehicle, "field 'll_vehicle' and method 'setOnClick'");
        target.ll_vehicle = (LinearLayout) finder.castView(view, R.id.ll_vehicle, "field 'll_vehicle'");
        // Every listener in this method forwards to target.setOnClick, which switches on the
        // clicked view's ID. A widget bound here whose ID has no case in that switch does nothing
        // when tapped. The debouncing base class drops a second tap that arrives before the first
        // has been handled, so a fast double tap does not start the same activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_recommend, "field 'll_recommend' and method 'setOnClick'");
        target.ll_recommend = (LinearLayout) finder.castView(view, R.id.ll_recommend, "field 'll_recommend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_luka, "field 'll_luka' and method 'setOnClick'");
        target.ll_luka = (LinearLayout) finder.castView(view, R.id.ll_luka, "field 'll_luka'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // toolbar's background alpha follows the app bar offset. tv_city only receives text in the
        // fragment handler's weather case, together with tv_tianqi.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.tv_city = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
        // tv_more is hidden on every tab switch and made visible again by the list-data callbacks.
        // Its click opens the list activity chosen by the fragment's numtab.
        view = (View) finder.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'setOnClick'");
        target.tv_more = (TextView) finder.castView(view, R.id.tv_more, "field 'tv_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'setOnClick'");
        target.tv_switch = (TextView) finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // tv_tianqi is the one field the fragment's handler null-checks before writing, because a
        // weather message can still arrive after reset has cleared it.
        target.tv_tianqi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tianqi, "field 'tv_tianqi'"), R.id.tv_tianqi, "field 'tv_tianqi'");

        // The four tab containers; their clicks set numtab to 0, 1, 2 and 3 in that order in
        // setOnClick, and each reloads its own list.
        view = (View) finder.findRequiredView(source, R.id.ll_news, "field 'll_news' and method 'setOnClick'");
        target.ll_news = (LinearLayout) finder.castView(view, R.id.ll_news, "field 'll_news'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_classroom, "field 'll_classroom' and method 'setOnClick'");
        target.ll_classroom = (LinearLayout) finder.castView(view, R.id.ll_classroom, "field 'll_classroom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_star, "field 'll_star' and method 'setOnClick'");
        target.ll_star = (LinearLayout) finder.castView(view, R.id.ll_star, "field 'll_star'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_expert, "field 'll_expert' and method 'setOnClick'");
        target.ll_expert = (LinearLayout) finder.castView(view, R.id.ll_expert, "field 'll_expert'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // Each tab has a label and an _x indicator view. textTabOne restyles the labels and
        // textTabTwo shows one indicator. Both expect the selected tab's view first and the other
        // three after it.
        target.tv_news = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news, "field 'tv_news'"), R.id.tv_news, "field 'tv_news'");
        target.tv_news_x = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_x, "field 'tv_news_x'"), R.id.tv_news_x, "field 'tv_news_x'");
        target.tv_classroom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_classroom, "field 'tv_classroom'"), R.id.tv_classroom, "field 'tv_classroom'");
        target.tv_classroom_x = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_classroom_x, "field 'tv_classroom_x'"), R.id.tv_classroom_x, "field 'tv_classroom_x'");
        target.tv_star = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'"), R.id.tv_star, "field 'tv_star'");
        target.tv_star_x = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_star_x, "field 'tv_star_x'"), R.id.tv_star_x, "field 'tv_star_x'");
        target.tv_expert = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expert, "field 'tv_expert'"), R.id.tv_expert, "field 'tv_expert'");
        target.tv_expert_x = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expert_x, "field 'tv_expert_x'"), R.id.tv_expert_x, "field 'tv_expert_x'");
        // menuGrid gets a fresh MenuAdapter each time initMenu runs, which is on every onResume.
        target.menuGrid = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.menuGrid, "field 'menuGrid'"), R.id.menuGrid, "field 'menuGrid'");

        // At most one of these four lists is VISIBLE at a time; listTab sets the other three to
        // GONE.
        target.list_news = (NoScrollListview) finder.castView((View) finder.findRequiredView(source, R.id.list_news, "field 'list_news'"), R.id.list_news, "field 'list_news'");
        target.list_classroom = (NoScrollListview) finder.castView((View) finder.findRequiredView(source, R.id.list_classroom, "field 'list_classroom'"), R.id.list_classroom, "field 'list_classroom'");
        target.list_star = (NoScrollListview) finder.castView((View) finder.findRequiredView(source, R.id.list_star, "field 'list_star'"), R.id.list_star, "field 'list_star'");
        target.list_expert = (NoScrollListview) finder.castView((View) finder.findRequiredView(source, R.id.list_expert, "field 'list_expert'"), R.id.list_expert, "field 'list_expert'");

        // scrollview is scrolled back to the top on each tab switch.
        target.scrollview = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'"), R.id.scrollview, "field 'scrollview'");

        // bannerLin wraps mainBanner; getBanner hides the whole container when the banner list is
        // null or empty.
        target.mainBanner = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.mainBanner, "field 'mainBanner'"), R.id.mainBanner, "field 'mainBanner'");

        target.bannerLin = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.bannerLin, "field 'bannerLin'"), R.id.bannerLin, "field 'bannerLin'");

        // These four texts form the bound-vehicle card that getbindcar fills; the VIN text shows
        // at most the last eight characters.
        target.tv_licenseNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_licenseNo, "field 'tv_licenseNo'"), R.id.tv_licenseNo, "field 'tv_licenseNo'");
        target.tv_vin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vin, "field 'tv_vin'"), R.id.tv_vin, "field 'tv_vin'");
        target.tv_mileage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mileage, "field 'tv_mileage'"), R.id.tv_mileage, "field 'tv_mileage'");
        target.tv_location = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'");
        // msgLin1 and msgLin2 are alternatives: getbindcar and loadFail show one and hide the
        // other. Only msgLin1 is clickable, and its click may start the CRM vehicle lookup.
        view = (View) finder.findRequiredView(source, R.id.msgLin1, "field 'msgLin1' and method 'setOnClick'");
        target.msgLin1 = (RelativeLayout) finder.castView(view, R.id.msgLin1, "field 'msgLin1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // rl_search opens the speech-search activity with no login check.
        view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rl_search' and method 'setOnClick'");
        target.rl_search = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'rl_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // ll_add and msgLin2 are bound without listeners; msgLin2 is only ever shown or hidden.
        target.ll_add = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_add, "field 'll_add'"), R.id.ll_add, "field 'll_add'");
        target.msgLin2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.msgLin2, "field 'msgLin2'"), R.id.msgLin2, "field 'msgLin2'");

        // iv_message's image is swapped by getMessCountModel according to the order and platform
        // counts. Its click opens the message list or the login screen.
        view = (View) finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
        target.iv_message = (ImageView) finder.castView(view, R.id.iv_message, "field 'iv_message'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // iv_kefu's click only records an event, while iv_gkefu asks for confirmation before
        // hiding the rl_kefu container below.
        view = (View) finder.findRequiredView(source, R.id.iv_kefu, "field 'iv_kefu' and method 'setOnClick'");
        target.iv_kefu = (ImageView) finder.castView(view, R.id.iv_kefu, "field 'iv_kefu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_gkefu, "field 'iv_gkefu' and method 'setOnClick'");
        target.iv_gkefu = (ImageView) finder.castView(view, R.id.iv_gkefu, "field 'iv_gkefu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        target.rl_kefu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_kefu, "field 'rl_kefu'"), R.id.rl_kefu, "field 'rl_kefu'");

        // ll_car, ll_second_hand and ll_mycar each open a fixed H5 page in WebActivity2.
        view = (View) finder.findRequiredView(source, R.id.ll_car, "field 'll_car' and method 'setOnClick'");
        target.ll_car = (LinearLayout) finder.castView(view, R.id.ll_car, "field 'll_car'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_second_hand, "field 'll_second_hand' and method 'setOnClick'");
        target.ll_second_hand = (LinearLayout) finder.castView(view, R.id.ll_second_hand, "field 'll_second_hand'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mycar, "field 'll_mycar' and method 'setOnClick'");
        target.ll_mycar = (LinearLayout) finder.castView(view, R.id.ll_mycar, "field 'll_mycar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // repair_service picks its target page from whether the fragment's carmode has a VIN.
        view = (View) finder.findRequiredView(source, R.id.repair_service, "field 'repair_service' and method 'setOnClick'");
        target.repair_service = (ImageView) finder.castView(view, R.id.repair_service, "field 'repair_service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // iv_zhan is bound without a listener here; getSearchWidgetDataModel sets both its
        // visibility and its click handler.
        target.iv_zhan = (RoundCornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zhan, "field 'iv_zhan'"), R.id.iv_zhan, "field 'iv_zhan'");

    }

    /**
     * Called through ButterKnife.reset from HomeFragment.onDestroyView. Only the fragment's
     * references are dropped; the listeners stay attached to the views, and the next inject on the
     * cached view replaces them. After this, presenter callbacks that touch view fields see null.
     * Of those, only loadFail and the handler's weather case check for it.
     */
    @Override public void reset(T target) {
        // The fields are cleared in the same set that inject assigns, so every field that inject
        // binds is null after reset.
        target.appbar = null;
        target.ll_vehicle = null;
        target.ll_recommend = null;
        target.ll_luka = null;
        target.toolbar = null;
        target.tv_city = null;
        target.tv_more = null;
        target.tv_switch = null;
        target.tv_tianqi = null;

        target.ll_news = null;
        target.ll_classroom = null;
        target.ll_star = null;
        target.ll_expert = null;

        target.tv_news = null;
        target.tv_news_x = null;
        target.tv_classroom = null;
        target.tv_classroom_x = null;
        target.tv_star = null;
        target.tv_star_x = null;
        target.tv_expert = null;
        target.tv_expert_x = null;
        target.menuGrid = null;

        target.list_news = null;
        target.list_classroom = null;
        target.list_star = null;
        target.list_expert = null;
        target.scrollview = null;
        target.mainBanner = null;
        target.bannerLin = null;
        target.tv_licenseNo = null;
        target.tv_vin = null;
        target.tv_mileage = null;
        target.tv_location = null;
        target.msgLin1 = null;
        target.rl_search = null;
        target.ll_add = null;
        target.msgLin2 = null;
        target.iv_message = null;
        target.iv_kefu = null;
        target.iv_gkefu = null;
        target.rl_kefu = null;
        target.ll_car = null;
        target.ll_second_hand = null;
        target.ll_mycar = null;
        target.repair_service = null;
        target.iv_zhan = null;
    }
}
