/*
 * Shows a shop screen with two tabs. The 车生活 tab holds a top banner, a category strip and a paged
 * gift grid inside a pull-to-refresh layout. The 车配件 tab holds a second banner and a goods list
 * inside an observable scroll view. init creates a ShoppingPresenter that sends the requests and
 * calls back into the ShoppingView methods here, which fill the adapters. getCodeMode chooses a
 * category and starts the gift list at page 1; category taps and load-more then share codeid,
 * page, loadingMore and listmode. Scroll and app-bar offsets fade header backgrounds through
 * changeAlpha and post messages to handler, which switches labels and icons between a light style
 * (what 1) and a dark style (what 2).
 */
package com.example.sqmobile.home.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.adapter.CarShoppingAdapterNew;
import com.example.sqmobile.home.ui.adapter.MenuShoppingAdapter;
import com.example.sqmobile.home.ui.adapter.TypeAdapter;
import com.example.sqmobile.home.ui.common.GlideImageLoaderZ;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.example.sqmobile.home.ui.presenter.ShoppingPresenter;
import com.example.sqmobile.home.ui.ui.BdSpeechSearchActivity;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.CarLifeListView;
import com.example.sqmobile.home.ui.view.HorizontalListView3;
import com.example.sqmobile.home.ui.view.ObservableScrollView;
import com.example.sqmobile.home.ui.view.ScrollViewListener;
import com.example.sqmobile.home.ui.view.ShoppingView;
import com.example.sqmobile.home.ui.view.TextViewHeight;
import com.example.sqmobile.login.ui.LoginActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.NoScrollListview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class ShoppingNewFragment extends BaseFragment implements ShoppingView {

    public ShoppingNewFragment() {
    }

    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.gv_shopping)
    NoScrollGridView gv_shopping;
    @InjectView(R.id.list_car)
    NoScrollListview list_car;
    @InjectView(R.id.car_scrollvew)
    ObservableScrollView car_scrollvew;
    @InjectView(R.id.mainBanner)
    Banner mainBanner;
    @InjectView(R.id.bannerLin)
    FrameLayout bannerLin;
    @InjectView(R.id.tv_gad)
    TextView tv_gad;
    @InjectView(R.id.scrollview)
    NestedScrollView scrollview;

    @InjectView(R.id.sRefresh)
    SmartRefreshLayout sRefresh;
    @InjectView(R.id.mainBanner2)
    Banner mainBanner2;
    @InjectView(R.id.bannerLin2)
    FrameLayout bannerLin2;
    @InjectView(R.id.carlist)
    CarLifeListView carlist;
    @InjectView(R.id.tab)
    HorizontalListView3 listView3;
    @InjectView(R.id.tv_life)
    TextView tv_life;
    @InjectView(R.id.tv_parts)
    TextView tv_parts;
    @InjectView(R.id.tv_nodata)
    TextView tv_nodata;
    @InjectView(R.id.iv_kefu)
    ImageView iv_kefu;
    @InjectView(R.id.rl_pei)
    RelativeLayout rl_pei;

    @InjectView(R.id.iv_message)
    ImageView iv_message;
    @InjectView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Root view kept across onCreateView calls, so returning to this fragment reuses the inflated
     * layout instead of inflating it again.
     */
    private View view;
    private ShoppingPresenter shoppingPresenter;
    private MenuShoppingAdapter adapter;
    /**
     * 1-based page index for the gift list; reset to 1 whenever categories load or the category
     * or the tab changes, and otherwise changed only by load-more.
     */
    private int page = 1;
    /**
     * Backing list shared with MenuShoppingAdapter. It is cleared when the category or the tab
     * changes, and each page of results is appended to it. Grid item clicks index into it by
     * position.
     */
    private ArrayList<IntegralMode> listmode = new ArrayList<>();
    /**
     * Id of the category currently shown, as a string. Load-more requests the next page of this
     * category.
     */
    private String codeid;
    /**
     * True only between a load-more request and its result or failure. loadFail uses it to decide
     * whether to step page back.
     */
    private boolean loadingMore;
    private CarShoppingAdapterNew caradapter;
    private TypeAdapter typeadapter;
    private boolean ismesg = true;
    private int typenum = 0;//0车生活 1车配件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused view may still be attached to the container from the previous creation, and a
        // view can have only one parent. Detaching it first lets the fragment manager attach it
        // again without an IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_new, null);
        }
        // Injection runs on every creation, because onDestroyView nulls the fields through
        // ButterKnife.reset.
        ButterKnife.inject(this, view);
        TextViewHeight.gaodu(getActivity(), tv_gad);
        // init runs on every creation, so each time it builds a new presenter and requests the
        // categories and the top banner again. setAvatorChange removes its earlier offset listener
        // first, so listeners do not pile up on the app bar.
        init();
        setAvatorChange();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
    public void init() {
        shoppingPresenter = new ShoppingPresenter(this);
        shoppingPresenter.doLoadBaseCode("CD050001");
        shoppingPresenter.getbanner("app_pointmall_top_banner");
        // The parts header starts fully transparent. A fraction of 0 gives alpha 0, and
        // changeAlpha posts no message for it.
        rl_pei.setBackgroundColor(changeAlpha(Color.WHITE,0.0F));
        car_scrollvew.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, final int y, int oldx, int oldy) {
                Log.v("zsjscrollvew", scrollView.getScrollY() + "+++" + y);
                // At the very top of the parts scroll, message 1 restores the light style and the
                // header goes back to transparent.
                if (scrollView.getScrollY() == 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    rl_pei.setBackgroundColor(changeAlpha(Color.WHITE, 0.0F));
                } else if (y <= 200) {
                    rl_pei.setBackgroundColor(changeAlpha(Color.WHITE, y/1000F));
                } else {
                    rl_pei.setBackgroundColor(changeAlpha(Color.WHITE, 1F));
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        });
        // Everything in this block is registered only on API 23 (M) and newer, because
        // View.setOnScrollChangeListener exists from that level. This includes the refresh and
        // load-more listener on sRefresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
            sRefresh.setOnRefreshLoadmoreListener(new OnMultiPurposeListener() {
                @Override
                public void onHeaderPulling(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int footerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {

                }

                @Override
                public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

                }

                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // The page is advanced before the request; loadFail steps it back if that
                    // request fails.
                    page++;
                    loadingMore = true;
                    shoppingPresenter.doLoadPointGiftList(page, codeid);
                    // The footer animation ends right after the request is sent, without waiting
                    // for the response. New items appear later, when getIntegralMode appends them.
                    sRefresh.finishLoadmore();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Pull-to-refresh only closes the header animation; it sends no request.
                    sRefresh.finishRefresh();
                }

                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

                }
            });
        }
    }

    // 初始化当前状态
    private State mCurrentState = State.INTERMEDIATE;

    // 创建枚举  状态，第一个是展开，第二个是折叠，第三个是中间的临界值
    enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        INTERMEDIATE //临界值
    }
    //判断当前碎片页面是否可见
    private boolean iskejian;
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * iskejian follows the visibility hint, so the handler restyles views only while this fragment
     * is visible. It is false until the hint is first set to true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            iskejian = true;
        } else {
            iskejian = false;
        }
    }

    /**
     * offsetRatio maps collapse distance onto 0 to 1 of the total scroll range, and that ratio
     * sets the toolbar's alpha. State changes post a message only when the state differs from the
     * last one: EXPANDED posts 1, while COLLAPSED and INTERMEDIATE both post 2. For example, with
     * a range of 300 an offset of -30 gives a ratio of 0.1 and alpha 25. An offset of -60 gives
     * 0.2, which changeAlpha turns opaque, and it also posts message 2 whatever the state.
     */
    private void setAvatorChange() {
        //添加偏移量的监听
        if (offsetListener != null) {
            // Removing the previous listener keeps only one listener from this fragment on the app
            // bar when onCreateView runs again on the same view.
            appbar.removeOnOffsetChangedListener(offsetListener);
        }
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //toolBar变色
                float offsetRatio = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(Color.WHITE,offsetRatio));
                // mCurrentState starts as INTERMEDIATE, so the first callback at offset 0 posts
                // message 1.
                if (verticalOffset == 0) {
                    if (mCurrentState != State.EXPANDED) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                    mCurrentState = State.COLLAPSED;
                } else {
                    if (mCurrentState != State.INTERMEDIATE) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                    mCurrentState = State.INTERMEDIATE;
                }
            }
        };
        appbar.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * 改变颜色透明度
     */
    public int changeAlpha(int color, float fraction) {
        // Only the alpha channel changes; the red, green and blue of the input color are kept.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Any fraction of 0.2 or more is snapped to fully opaque, and the dark style is posted as
        // a side effect. So every caller that passes such a fraction also triggers message 2.
        if (fraction>=0.2){
            fraction=1.0f;
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }

        // Truncates the scaled alpha. For Color.WHITE (alpha 255), 0.1 gives 25 and 1.0 gives 255.
        int alpha = (int) (Color.alpha(color) * fraction);
        Log.v("zsjalpha", alpha + "--" + fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Messages are handled later, not inline with the scroll callback
     * that sent them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 sets white labels and light icons, and what 2 sets R.color.hei labels and
            // dark icons. Other values change nothing.
            switch (msg.what) {
                case 1://展开
                    if (iskejian) {
                        tv_life.setTextColor(getResources().getColor(R.color.white));
                        tv_parts.setTextColor(getResources().getColor(R.color.white));
                        iv_kefu.setBackgroundResource(R.drawable.kfb_new);
                        iv_message.setBackgroundResource(R.drawable.xx_new);
                        iv_search.setBackgroundResource(R.drawable.search_new);
                    }
                    break;
                case 2://折叠
                    if (iskejian) {
                        tv_life.setTextColor(getResources().getColor(R.color.hei));
                        tv_parts.setTextColor(getResources().getColor(R.color.hei));
                        iv_message.setBackgroundResource(R.drawable.xiaoxi_hei);
                        iv_kefu.setBackgroundResource(R.drawable.kefu_hei);
                        iv_search.setBackgroundResource(R.drawable.search1_new);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void getBanner(final List<BannerMode> mode) {
        // A null or empty list hides the top banner container. Otherwise each image URL is built
        // as SystemConfig.getFullUrl() + "upload/" + imgUrl, in list order.
        if (mode!=null&&mode.size()>0){
            bannerLin.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            for (int n = 0; n < mode.size(); n++) {
                images.add(SystemConfig.getFullUrl() + "upload/" + mode.get(n).getImgUrl());
            }
            mainBanner.setBannerStyle(1).setImages(images).setImageLoader(new GlideImageLoaderZ())
                    .isAutoPlay(true).setDelayTime(5000).setIndicatorGravity(6).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is treated as 1-based, so position 1 opens the link of
                    // mode.get(0). A null or empty link opens nothing.
                    String url = mode.get(position - 1).getLinkUrl();
                    if (url != null && !url.equals("")) {
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }).start();
        }else{
            bannerLin.setVisibility(View.GONE);
        }

    }

    @Override
    public void getBanner2(final List<BannerMode> mode) {
        // Same handling as getBanner, but for the second banner and its container. carparts is
        // what requests it.
        if (mode!=null&&mode.size()>0){
            bannerLin2.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            for (int n = 0; n < mode.size(); n++) {
                images.add(SystemConfig.getFullUrl() + "upload/" + mode.get(n).getImgUrl());
            }
            mainBanner2.setBannerStyle(1).setImages(images).setImageLoader(new GlideImageLoaderZ())
                    .isAutoPlay(true).setDelayTime(5000).setIndicatorGravity(6).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    String url = mode.get(position - 1).getLinkUrl();
                    if (url != null && !url.equals("")) {
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }).start();
        }else{
            bannerLin2.setVisibility(View.GONE);
        }

    }

    /**
     * Steps back only the page that load-more advanced before sending its request. For example, if
     * page 2 fails, page returns to 1 and the next load-more asks for 2 again. Failures of
     * first-page loads leave page alone.
     */
    @Override
    public void loadFail(String s) {
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public void getCarShoppingMode(CarShoppingMode mode) {
        // A null mode leaves the current goods adapter in place. A non-null one gets a new adapter
        // each time.
        if (mode != null) {
            caradapter = new CarShoppingAdapterNew(getActivity(), mode);
            list_car.setAdapter(caradapter);
        }
    }

    @Override
    public void getCarBuyingMode(CarBuyingMode mode) {
    }

    @Override
    public void getCodeMode(final List<CodeMode> mode) {
        // A null or empty category list does nothing, so the previous codeid and grid stay. The
        // first category is loaded by default. The list is cleared before the request so that
        // getIntegralMode appends to an empty list.
        if (mode != null && mode.size() != 0) {
            try {
                // Any exception in this block is caught and logged with an empty message, which
                // skips the steps after the failing one.
                codeid = mode.get(0).getCodeId() + "";
                page = 1;
                loadingMore = false;
                listmode.clear();
                shoppingPresenter.doLoadPointGiftList(page, mode.get(0).getCodeId() + "");
                typeadapter = new TypeAdapter(getActivity(), mode, 0);
                listView3.setAdapter(typeadapter);
                typeadapter.notifyDataSetChanged();
                //点击事件
                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // A tap highlights the chosen entry, scrolls the gift area to the top and
                    // restarts paging at 1 for that category. mode is the list captured from this
                    // callback, so positions index the categories shown.
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        typeadapter.textcolor(position);
                        listmode.clear();
                        scrollview.scrollTo(0,0);
                        page = 1;
                        loadingMore = false;
                        codeid = mode.get(position).getCodeId() + "";
                        shoppingPresenter.doLoadPointGiftList(page, mode.get(position).getCodeId() + "");
                    }
                });
            }catch (Exception e){
                Log.v("111","");
            }
        }
    }

    @Override
    public void getIntegralMode(List<IntegralMode> mode) {
        // loadingMore is cleared whether or not items arrived. So an empty load-more page keeps
        // the advanced page number, with no step back.
        loadingMore = false;
        if (mode != null && mode.size() != 0) {
            tv_nodata.setVisibility(View.GONE);
            listmode.addAll(mode);
            // The adapter is built once around listmode itself, so later pages only need
            // notifyDataSetChanged after being appended.
            if (adapter == null) {
                adapter = new MenuShoppingAdapter(getActivity(), listmode);
                gv_shopping.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // The no-data text appears only when nothing has been gathered for the current
            // category. An empty extra page leaves the existing items visible.
            if (listmode.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The listener is replaced on every response, and it reads listmode at click time. The
        // detail URL is UrlH5.H5point_gift_detail followed by the item's pointGiftId.
        gv_shopping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5point_gift_detail + listmode.get(position).getPointGiftId());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.tv_life, R.id.tv_parts,R.id.iv_kefu, R.id.iv_message, R.id.iv_search})
    void setOnClick(View view) {
        // Both tab taps switch the content and post message 1 at once, giving the light style.
        switch (view.getId()) {
            case R.id.tv_life://车生活
                carlife();
                typenum = 0;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                break;
            case R.id.tv_parts://车配件
                typenum = 1;
                carparts();
                Message msg1 = new Message();
                msg1.what = 1;
                handler.sendMessage(msg1);
                break;
            case R.id.iv_kefu:
                Intent kefu = new Intent(getActivity(), WebActivity2.class);
                kefu.putExtra("url", "http://kefu.shop.example/hiappChat/TestEntry/customer");
                startActivity(kefu);
                break;
            case R.id.iv_message://消息
                // The message screen needs a logged-in user; when MyApplication.user is null the
                // login screen opens instead.
                if (MyApplication.user!=null){
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.iv_search://搜索
                Intent intents = new Intent(getActivity(), BdSpeechSearchActivity.class);
                // The search title follows typenum, which records the last tab tapped and starts
                // at 0.
                if (typenum == 1) {//车配件
                    intents.putExtra("title", "车配件");
                 } else {//车生活
                    intents.putExtra("title","车生活");
                }
                startActivity(intents);
                break;
        }
    }

    public void  carlife(){
        // Shows the gift area, hides the parts header and scroll view, and enlarges the active
        // label. It then reloads categories and the top banner with page reset and the list
        // cleared. codeid is left as it was until getCodeMode replaces it.
        rl_pei.setVisibility(View.GONE);
        sRefresh.setVisibility(View.VISIBLE);
        car_scrollvew.setVisibility(View.GONE);
        tv_life.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv_parts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        page=1;
        listmode.clear();
        shoppingPresenter.doLoadBaseCode("CD050001");
        shoppingPresenter.getbanner("app_pointmall_top_banner");
    }
    public void  carparts(){
        // Shows the parts header and its scroll view from the top, and hides the gift area. Paging
        // state is left untouched, because carlife resets it on return.
        rl_pei.setVisibility(View.VISIBLE);
        car_scrollvew.scrollTo(0,0);
        iv_search.setVisibility(View.VISIBLE);
        sRefresh.setVisibility(View.GONE);
        car_scrollvew.setVisibility(View.VISIBLE);
        tv_life.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_parts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The second banner and the hot goods are requested on every tap of this tab, so each
        // visit refreshes them.
        shoppingPresenter.getbanner2("app_mall_index_carouse");
        shoppingPresenter.doSearchHotGoodsForApp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
public void  type(){
}
}
