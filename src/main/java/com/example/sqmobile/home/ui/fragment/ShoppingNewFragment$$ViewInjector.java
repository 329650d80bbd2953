/*
 * Binds the shop fragment's layout views to its package-visible fields and clears them again, for
 * ButterKnife. inject looks up each required view by resource id in the source, casts it to the
 * field's type and stores it on the target. Five of these views also get a click listener that
 * forwards to the target's setOnClick. reset sets every bound field back to null, so the fragment
 * holds no views between onDestroyView and the next inject.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

/**
 * ButterKnife finds this class by the fragment's name plus "$$ViewInjector", so it must stay in
 * the fragment's package with this exact name, and the fields it writes must not be private.
 */
public class ShoppingNewFragment$$ViewInjector<T extends ShoppingNewFragment> implements ButterKnife.Injector<T> {
    /**
     * The order of the lookups does not matter, but every id must exist in the inflated layout.
     * findRequiredView fails with the quoted description when a view is missing, and castView
     * fails with it when the view's class does not match the field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines does the same thing: it finds the view, then casts it and stores it
        // in the field of the same name.
        view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.gv_shopping, "field 'gv_shopping'");
        target.gv_shopping = finder.castView(view, R.id.gv_shopping, "field 'gv_shopping'");
        view = finder.findRequiredView(source, R.id.list_car, "field 'list_car'");
        target.list_car = finder.castView(view, R.id.list_car, "field 'list_car'");
        view = finder.findRequiredView(source, R.id.car_scrollvew, "field 'car_scrollvew'");
        target.car_scrollvew = finder.castView(view, R.id.car_scrollvew, "field 'car_scrollvew'");
        view = finder.findRequiredView(source, R.id.mainBanner, "field 'mainBanner'");
        target.mainBanner = finder.castView(view, R.id.mainBanner, "field 'mainBanner'");
        view = finder.findRequiredView(source, R.id.bannerLin, "field 'bannerLin'");
        target.bannerLin = finder.castView(view, R.id.bannerLin, "field 'bannerLin'");
        view = finder.findRequiredView(source, R.id.tv_gad, "field 'tv_gad'");
        target.tv_gad = finder.castView(view, R.id.tv_gad, "field 'tv_gad'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.sRefresh, "field 'sRefresh'");
        target.sRefresh = finder.castView(view, R.id.sRefresh, "field 'sRefresh'");
        view = finder.findRequiredView(source, R.id.mainBanner2, "field 'mainBanner2'");
        target.mainBanner2 = finder.castView(view, R.id.mainBanner2, "field 'mainBanner2'");
        view = finder.findRequiredView(source, R.id.bannerLin2, "field 'bannerLin2'");
        target.bannerLin2 = finder.castView(view, R.id.bannerLin2, "field 'bannerLin2'");
        view = finder.findRequiredView(source, R.id.carlist, "field 'carlist'");
        target.carlist = finder.castView(view, R.id.carlist, "field 'carlist'");
        // The layout id is tab, but the field is listView3. The description strings name the field
        // so that an error points at the right member.
        view = finder.findRequiredView(source, R.id.tab, "field 'listView3'");
        target.listView3 = finder.castView(view, R.id.tab, "field 'listView3'");
        // The description also names setOnClick because this view carries both a field binding and
        // a click binding.
        view = finder.findRequiredView(source, R.id.tv_life, "field 'tv_life' and method 'setOnClick'");
        target.tv_life = finder.castView(view, R.id.tv_life, "field 'tv_life'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
        // handled, then calls doClick. doClick passes the clicked view on, so setOnClick can
        // switch on its id. The same listener shape is repeated for tv_parts, iv_kefu, iv_message
        // and iv_search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setOnClick(p0
                );
            }
        });
        view = finder.findRequiredView(source, R.id.tv_parts, "field 'tv_parts' and method 'setOnClick'");
        target.tv_parts = finder.castView(view, R.id.tv_parts, "field 'tv_parts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setOnClick(p0
                );
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
        view = finder.findRequiredView(source, R.id.iv_kefu, "field 'iv_kefu' and method 'setOnClick'");
        target.iv_kefu = finder.castView(view, R.id.iv_kefu, "field 'iv_kefu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setOnClick(p0
                );
            }
        });
        view = finder.findRequiredView(source, R.id.rl_pei, "field 'rl_pei'");
        target.rl_pei = finder.castView(view, R.id.rl_pei, "field 'rl_pei'");
        view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'setOnClick'");
        target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setOnClick(p0
                );
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setOnClick'");
        target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setOnClick(p0
                );
            }
        });
    }

    /**
     * Called through ButterKnife.reset in the fragment's onDestroyView. It only nulls the fields
     * and removes no listeners, so a later inject must run again before any field is used.
     */
    @Override public void reset(T target) {
        target.appbar = null;
        target.toolbar = null;
        target.gv_shopping = null;
        target.list_car = null;
        target.car_scrollvew = null;
        target.mainBanner = null;
        target.bannerLin = null;
        target.tv_gad = null;
        target.scrollview = null;
        target.sRefresh = null;
        target.mainBanner2 = null;
        target.bannerLin2 = null;
        target.carlist = null;
        target.listView3 = null;
        target.tv_life = null;
        target.tv_parts = null;
        target.tv_nodata = null;
        target.iv_kefu = null;
        target.rl_pei = null;
        target.iv_message = null;
        target.iv_search = null;
    }
}
