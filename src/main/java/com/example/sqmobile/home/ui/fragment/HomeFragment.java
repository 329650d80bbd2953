/*
 * Drives an app home screen that shows a banner, a grid of service shortcuts, four tabbed content
 * lists, a bound-vehicle card, weather with the located city and a message badge. Views are bound
 * in onCreateView, and init creates the HomePresenter and MePresenter. The presenters' results
 * come back through the HomeView and MeView callbacks, which fill the views. onResume refreshes
 * the menu, bound car, message counts, side widget and weather on every return to the screen. Taps
 * reach setOnClick and the grid and list listeners. These mostly record an event through
 * doSaveEventBuriedPoint and then open an H5 page in WebActivity2 or a native activity. A Handler
 * serializes weather updates and a location retry loop that onDestroyView stops.
 */
package com.example.sqmobile.home.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.adapter.ClassroomHomeAdapter;
import com.example.sqmobile.home.ui.adapter.ExpertHomeAdapter;
import com.example.sqmobile.home.ui.adapter.MenuAdapter;
import com.example.sqmobile.home.ui.adapter.NewsHomeAdapter;
import com.example.sqmobile.home.ui.adapter.StarHomeAdapter;
import com.example.sqmobile.home.ui.common.GlideImageLoaderZ;
import com.example.sqmobile.home.ui.common.ListDataSave;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.ModelItem;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.ui.AllApplicationActivity;
import com.example.sqmobile.home.ui.ui.BdSpeechSearchActivity;
import com.example.sqmobile.home.ui.ui.ClassroomActivity;
import com.example.sqmobile.home.ui.ui.ExpertHomeActivity;
import com.example.sqmobile.home.ui.ui.InfomationActivity;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.PopCarActivity;
import com.example.sqmobile.home.ui.ui.StarHomeActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.home.ui.view.MeView;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.ui.LoginActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.NoScrollListview;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends BaseFragment implements HomeView, MeView {
    /**
     * View fields stay package-private so the injector in this package can assign them. They are
     * null from onDestroyView until the next onCreateView re-injects them.
     */
    AppBarLayout appbar;
    LinearLayout ll_vehicle;
    LinearLayout ll_recommend;
    LinearLayout ll_luka;
    Toolbar toolbar;
    TextView tv_city;
    TextView tv_more;
    TextView tv_switch;
    TextView tv_tianqi;
    LinearLayout ll_news;
    LinearLayout ll_classroom;
    LinearLayout ll_star;
    LinearLayout ll_expert;
    TextView tv_news;
    TextView tv_news_x;
    TextView tv_classroom;
    TextView tv_classroom_x;
    TextView tv_star;
    TextView tv_star_x;
    TextView tv_expert;
    TextView tv_expert_x;
    NoScrollGridView menuGrid;
    NoScrollListview list_news;
    NoScrollListview list_classroom;
    NoScrollListview list_star;
    NoScrollListview list_expert;
    NestedScrollView scrollview;
    Banner mainBanner;
    FrameLayout bannerLin;
    TextView tv_licenseNo;
    TextView tv_vin;
    TextView tv_mileage;
    TextView tv_location;
    RelativeLayout msgLin1;
    RelativeLayout rl_search;
    LinearLayout ll_add;
    RelativeLayout msgLin2;
    ImageView iv_message;
    ImageView iv_kefu;
    ImageView iv_gkefu;
    RelativeLayout rl_kefu;
    LinearLayout ll_car;
    LinearLayout ll_second_hand;
    LinearLayout ll_mycar;
    ImageView repair_service;
    RoundCornerImageView iv_zhan;

    MenuAdapter serviceAdapter;
    /**
     * Inflated once and cached, so later onCreateView calls return the same hierarchy with its
     * scroll position and visibility states intact.
     */
    private View view;
    private HomePresenter homePresenter;
    private StarHomeAdapter starAdapter;
    private ExpertHomeAdapter expertAdapter;
    private ClassroomHomeAdapter classroomAdapter;
    private NewsHomeAdapter newsaoapter;
    /**
     * Latest weather result: written by gettianqi and read by the handler's weather case.
     */
    private WenduDayMode wenmode;
    /**
     * Captured from CommBiz in each onCreateView. The msgLin1 click checks this value in addition
     * to MyApplication.user.
     */
    UserModel user;
    private final Timer timer = new Timer();
    /**
     * initMenu may swap this reference for the stored list, and the grid's click listener reads
     * the field at click time, so it always indexes the list the current adapter was built from.
     */
    List<ModelItem> modelItemList = new ArrayList<>();
    private ArrayList<String> newslist = new ArrayList<String>();
    private ArrayList<String> classroomlist = new ArrayList<String>();
    private ArrayList<String> starlist = new ArrayList<String>();
    private ArrayList<String> expertlist = new ArrayList<String>();
    /**
     * Selected tab: 0 news, 1 classroom, 2 star, 3 expert. It starts at 0, matching the news()
     * call in onCreateView, and tv_more's click opens the activity for this value.
     */
    private int numtab = 0;
    /**
     * Starts as an empty object and is replaced by getbindcar with either the received car or a
     * new empty one, so the shown code never leaves it null.
     */
    private BindCarMode carmode = new BindCarMode();
    MePresenter mePresenter;
    /**
     * Set to false by a msgLin1 tap. The next no-car branch of getcarcrm opens the vehicle page
     * only while it is false, then sets it back to true.
     */
    private boolean ismesg = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // first; returning it still attached would make the new container's addView throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_new, null);
        }

        // Rebinds on every call, including for the cached view, because onDestroyView's reset has
        // nulled the fields.
        ButterKnife.inject(this, view);
        user = CommBiz.instance().loginMember();
        // init must come before news(), which calls homePresenter; setAvatorChange needs appbar,
        // which inject has just bound.
        init();
        setAvatorChange();
        news();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("city1", "" + MyLocationListenner.newInstance().city);
        // Every return to the screen re-requests weather, rebuilds the menu from storage, and
        // reloads the bound car, message counts and side widget.
        dingwei();
        initMenu();

        // The result arrives in getbindcar, which needs msgLin1 and msgLin2 to be bound.
        homePresenter.getIndexBindCar();

        mePresenter.getOrderCount();
        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.xinwenzixuan));

        // The key selects which widget the server returns; the result goes to
        // getSearchWidgetDataModel.
        mePresenter.getSearchWidgetData("wx_index_middle_advert");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Stops the location retry loop so dingwei is not re-run once the views are gone.
        handler.removeMessages(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled only in onDestroy, because the fragment outlives its views.
        timer.cancel();
    }

    @Override
    public void getVersionEntity(VersionEntity user) {

    }

    /**
     * Creates both presenters and starts the banner and mileage-reminder requests. The banner
     * result returns through getBanner. Since this runs on each onCreateView, a recreated view
     * gets new presenter instances.
     */
    public void init() {

        homePresenter = new HomePresenter(this);
        homePresenter.getbanner("");
        mePresenter = new MePresenter(this);
        homePresenter.doMaintainMileageRemind();

    }

    /**
     * Mirrors the visibility hint given to the fragment; the msgLin1 click only starts the CRM
     * lookup while it is true.
     */
    private boolean iskejian;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            iskejian = true;
        } else {
            iskejian = false;
        }
    }

    //初始化菜单
    public void initMenu() {
        // Cleared first so repeated onResume calls do not keep stacking items on the previous
        // list.
        modelItemList.clear();
        if (MyApplication.user != null) {
            // The menu is stored per user name, so a logged-in user gets their own saved shortcut
            // list.
            ListDataSave dataSave = new ListDataSave(getActivity(), MyApplication.getUserName());
            modelItemList = dataSave.getDataList(MyApplication.getUserName());
        }
        // Falls back to four default shortcuts when logged out or nothing is stored. Example:
        // logged out gives four defaults plus the final item, so the grid shows 5 cells.
        if (modelItemList.size() == 0) {
            modelItemList.add(new ModelItem(R.drawable.chejian_home, "智能车检"));
            modelItemList.add(new ModelItem(R.drawable.kongche_home, "智能控车"));
            modelItemList.add(new ModelItem(R.drawable.jifen_home, "积分兑换"));
            modelItemList.add(new ModelItem(R.drawable.jinrong_home, "金融管理"));
        }
        // The "更多" item is appended in every case, so it is always the last cell.
        modelItemList.add(new ModelItem(R.drawable.gengduo_home, "更多"));


        serviceAdapter = new MenuAdapter(getActivity(), modelItemList);
        menuGrid.setAdapter(serviceAdapter);
        // Dispatches on the item's label text rather than its position, so stored lists in any
        // order work, but a label must match one of these literals exactly to do anything.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (modelItemList.get(position).getName().equals("智能车检")) {
                    if (MyApplication.user != null) {
                        // Vehicle check needs a logged-in user and a non-empty VIN. The page URL
                        // is the base URL plus the VIN, then "&carNo=" plus the licence number.
                        if (carmode != null && carmode.getVin() != null && !carmode.getVin().equals("")) {
                            homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhinengjiache));
                            Intent intent01 = new Intent(getActivity(), WebActivity2.class);
                            intent01.putExtra("url", UrlH5.H5Intelligent_vehicle_inspection + carmode.getVin() + "&carNo=" + carmode.getLicenseNo());
                            startActivity(intent01);
                        } else {
                            showMessage("请先绑定车辆");
                        }
                    } else {
                        Intent intent01 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent01);
                    }
                } else if (modelItemList.get(position).getName().equals("智能控车")) {
                    showMessage("暂未开放敬请期待");
                } else if (modelItemList.get(position).getName().equals("积分兑换")) {
                    if (MyApplication.user != null) {
                        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jifenduihuan));
                        Intent intent01 = new Intent(getActivity(), WebActivity2.class);
                        intent01.putExtra("url", UrlH5.H5point_mall_index);
                        startActivity(intent01);
                    } else {
                        Intent intent01 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent01);
                    }
                } else if (modelItemList.get(position).getName().equals("金融管理")) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jinrongguanli));
                    Intent intent01 = new Intent(getActivity(), WebActivity2.class);
                    intent01.putExtra("url", UrlH5.H5financialHomepage);
                    startActivity(intent01);
                } else if (modelItemList.get(position).getName().equals("专家咨询")) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhuanjiazixun));
                    Intent intent01 = new Intent(getActivity(), WebActivity2.class);
                    intent01.putExtra("url", UrlH5.H5expert_consultation);
                    startActivity(intent01);
                } else if (modelItemList.get(position).getName().equals("更多")) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.gengduofuwu));
                    Intent intent01 = new Intent(getActivity(), AllApplicationActivity.class);
                    // The current car is passed along so the all-applications screen can use the
                    // same binding.
                    intent01.putExtra("carmode", carmode);
                    startActivity(intent01);
                }

            }
        });

    }

    //滑动渐变
    private void setAvatorChange() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse fraction from the app bar offset. Example: offset -150 with a scroll
                // range of 300 gives 0.5, so the toolbar becomes half-opaque white; offset 0 gives
                // a transparent toolbar.
                float temp = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(Color.WHITE, temp));
            }
        });
    }

    /**
     * Keeps the colour's RGB and scales only its alpha. Example: white (alpha 255) with fraction
     * 0.5 gives alpha 127, because the int cast truncates 127.5.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }


    /**
     * Single target of every click listener the injector attaches; it branches on the tapped
     * view's ID.
     */
    void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_switch:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.car));
                Intent intent01 = new Intent(getActivity(), PopCarActivity.class);
                startActivity(intent01);
                break;
            case R.id.ll_news:
                // Each tab case follows the same order: record the tab, hide tv_more until new
                // data arrives, restyle the labels with the chosen tab first, scroll to the top,
                // then load that tab's list.
                numtab = 0;
                tv_more.setVisibility(View.GONE);
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.xinwenzixuan));
                textTabOne(tv_news, tv_classroom, tv_star, tv_expert);
                textTabTwo(tv_news_x, tv_classroom_x, tv_star_x, tv_expert_x);
                scrollview.scrollTo(0, 0);
                news();
                break;
            case R.id.ll_classroom:
                numtab = 1;
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.jieyouketnag));
                tv_more.setVisibility(View.GONE);
                textTabOne(tv_classroom, tv_news, tv_star, tv_expert);
                textTabTwo(tv_classroom_x, tv_news_x, tv_star_x, tv_expert_x);
                scrollview.scrollTo(0, 0);
                classroom();
                break;
            case R.id.ll_star:
                numtab = 2;
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.mingxingchexing));
                tv_more.setVisibility(View.GONE);
                textTabOne(tv_star, tv_classroom, tv_news, tv_expert);
                textTabTwo(tv_star_x, tv_classroom_x, tv_news_x, tv_expert_x);
                scrollview.scrollTo(0, 0);
                star();
                break;
            case R.id.ll_expert:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhuanjiazixun));
                numtab = 3;
                tv_more.setVisibility(View.GONE);
                textTabOne(tv_expert, tv_star, tv_classroom, tv_news);
                textTabTwo(tv_expert_x, tv_star_x, tv_classroom_x, tv_news_x);
                scrollview.scrollTo(0, 0);
                expert();
                break;
            case R.id.tv_more:
                Intent intent = null;
                // Chooses the full list screen that matches the currently selected tab.
                switch (numtab) {
                    case 0:
                        intent = new Intent(getActivity(), InfomationActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), ClassroomActivity.class);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), StarHomeActivity.class);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ExpertHomeActivity.class);
                        break;
                }

                startActivity(intent);
                break;
            case R.id.rl_search:
                Intent intent1 = new Intent(getActivity(), BdSpeechSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.msgLin1:
                // Marks that this request came from a tap, so a no-car reply opens the vehicle
                // page.
                ismesg = false;
                if (MyApplication.user != null) {
                    // The CRM lookup needs a logged-in user, a visible fragment and a user
                    // captured at onCreateView; the result arrives in getcarcrm.
                    if (iskejian) {
                        if (user != null) {
                            homePresenter.doObtainCarFromCRM();
                        }
                    }
                } else {
                    Intent intent11 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent11);
                }

                break;
            case R.id.iv_message:
                if (MyApplication.user != null) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.message));
                    Intent intent11 = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent11);
                } else {
                    Intent intent11 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent11);
                }
                break;
            case R.id.ll_mycar:
                Intent intent12 = new Intent(getActivity(), WebActivity2.class);
                intent12.putExtra("url", UrlH5.H5bound_vehicle);
                intent12.putExtra("title", "我的车辆");
                startActivity(intent12);
                break;
            case R.id.repair_service:
                // Any non-null VIN, even an empty one, opens the repair page; otherwise the user
                // is sent to the vehicle-binding page.
                if (carmode != null && carmode.getVin() != null) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.yijianbaoxiu));
                    Intent intent111 = new Intent(getActivity(), WebActivity2.class);
                    intent111.putExtra("url", UrlH5.H5repair_service);
                    intent111.putExtra("title", "一键保修");
                    startActivity(intent111);
                } else {
                    //未添加车辆
                    Intent intent12111 = new Intent(getActivity(), WebActivity2.class);
                    intent12111.putExtra("url", UrlH5.H5bound_vehicle);
                    intent12111.putExtra("title", "我的车辆");
                    startActivity(intent12111);
                }
                break;
            case R.id.ll_vehicle:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.yunzhanting));
                Intent intent121 = new Intent(getActivity(), WebActivity2.class);
                intent121.putExtra("url", UrlH5.H5vehicle_list);
                startActivity(intent121);
                break;
            case R.id.ll_recommend:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.tuijiangouche));
                Intent intent12121 = new Intent(getActivity(), WebActivity2.class);
                intent12121.putExtra("url", UrlH5.H5recommend_buying_car);
                startActivity(intent12121);
                break;
            case R.id.ll_second_hand:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.ershouche));
                Intent intent12122 = new Intent(getActivity(), WebActivity2.class);
                intent12122.putExtra("url", UrlH5.H5second_hand_mall);
                startActivity(intent12122);
                break;
            case R.id.ll_luka:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.lukashangcheng));
                Intent intent12123 = new Intent(getActivity(), WebActivity2.class);
                intent12123.putExtra("url", UrlH5.H5luka);
                startActivity(intent12123);
                break;
            case R.id.ll_car:
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.kayouquan));
                Intent intent12124 = new Intent(getActivity(), WebActivity2.class);
                intent12124.putExtra("url", UrlH5.H5KayouCircle);
                intent12124.putExtra("title", "卡友圈");
                startActivity(intent12124);
                break;
            case R.id.iv_kefu:
                // Only records the event; no screen is opened.
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.kefu));
                break;
            case R.id.iv_gkefu:
                // Confirming hides the shortcut container. No code in this class shows rl_kefu
                // again, and the cached view keeps it hidden.
                showAlertDialog("温馨提示", "您确定要隐藏客服快捷按钮吗", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rl_kefu.setVisibility(View.GONE);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
        }
    }


    @Override
    public void gettianqi(WenduDayMode mode) {
        // Stores the result and posts message 2, so the view update runs on the handler's thread
        // rather than the thread that delivered the callback.
        wenmode = mode;
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);

    }

    /**
     * Constructed without a Looper, so it runs on the Looper of the thread that creates the
     * fragment. Message 2 applies the stored weather and message 3 retries the location check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (wenmode != null) {
                        if (wenmode.getData() != null) {
                            if (wenmode.getData().getForecast() != null) {
                                if (tv_tianqi != null) {
                                    // Shows the first forecast entry's type and the current
                                    // temperature, and takes the city from the location listener
                                    // at that moment.
                                    tv_tianqi.setText(wenmode.getData().getForecast().get(0).getType() + "  " + wenmode.getData().getWendu() + "°C");
                                    tv_city.setText(MyLocationListenner.newInstance().city);

                                }
                            }
                        }
                    }
                    break;
                case 3:
                    dingwei();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void getBanner(List<BannerMode> mode) {
        // A null or empty list hides the banner container. Otherwise each image name becomes
        // SystemConfig.getFullUrl() plus "upload/" plus the name, for example "a.jpg" becomes that
        // base plus "upload/a.jpg".
        if (mode != null && mode.size() > 0) {
            bannerLin.setVisibility(View.VISIBLE);
            List list1 = new ArrayList();
            for (int i = 0; i < mode.size(); i++) {
                list1.add(SystemConfig.getFullUrl() + "upload/" + mode.get(i).getImgUrl());
            }
            mainBanner.setBannerStyle(1)
                    .setImages(list1)
                    .setImageLoader(new GlideImageLoaderZ())
                    .isAutoPlay(true)
                    .setDelayTime(5000)
                    .setIndicatorGravity(6)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The position passed to the listener is shifted down by one before it
                            // indexes mode.
                            String url = mode.get(position - 1).getLinkUrl();
                            if (url != null) {
                                url.equals("");
                            }
                        }
                    })
                    .start();
        } else {
            bannerLin.setVisibility(View.GONE);
        }

    }

    public void dingwei() {
        // The city counts as known unless it is null, empty or the literal " null". When it is
        // known, the weather request starts and the result reaches gettianqi.
        if (MyLocationListenner.newInstance().city != null && !MyLocationListenner.newInstance().city.equals("") && !MyLocationListenner.newInstance().city.equals(" null")) {
            homePresenter.gettianqi();
        } else {
            // Removing the pending retry first keeps a single retry chain. Each retry re-enters
            // dingwei through message 3, so the city is checked every 1.5 seconds until it is
            // known or onDestroyView removes the message.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1500);
        }

    }

    /**
     * The callbacks below belong to the view interfaces, but this screen does not use their data.
     */
    @Override
    public void getCircleMode(List<CircleMode> circleMode) {

    }

    @Override
    public void getForumMode(List<ForumMode> forumMode) {

    }

    @Override
    public void getPlateMode(List<PlateMode> plateMode) {

    }

    @Override
    public void getloging(String user) {

    }

    @Override
    public void getMyInfoModel(MyInfoModel myInfoModel) {

    }

    @Override
    public void getReadAllMess(String mess) {

    }

    @Override
    public void getStageMode(List<StageMode> stageMode) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> mode) {
        // An empty list leaves the previous adapter in place and tv_more hidden.
        if (mode.size() == 0) {

        } else {
            newsaoapter = new NewsHomeAdapter(getContext(), mode);
            list_news.setAdapter(newsaoapter);
            tv_more.setVisibility(View.VISIBLE);

            list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    // Each news item opens its detail page by appending its information ID to the
                    // details URL.
                    intent.putExtra("url", (UrlH5.H5information_details + mode.get(position).getInformationId()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getSearchSpareOilRoom(final List<SearchSpareOilRoom> mode) {
        // A null list leaves the current state unchanged; an empty list still gets an adapter and
        // makes tv_more visible.
        if (mode == null) {

        } else {

            classroomAdapter = new ClassroomHomeAdapter(getContext(), mode);
            list_classroom.setAdapter(classroomAdapter);

            list_classroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5fuelSaving + mode.get(position).getSpareId());
                    startActivity(intent);
                }
            });
            tv_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSearchVehicleByMode(final List<SearchVehicleByMode> mode) {
        // There is no size check, so tv_more becomes visible even for an empty result.
        starAdapter = new StarHomeAdapter(getContext(), mode);
        list_star.setAdapter(starAdapter);
        tv_more.setVisibility(View.VISIBLE);
        list_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5vehicle_view + mode.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getExpertListMode(final List<ExpertListMode> mode) {
        // Same pattern as the star list: new adapter, item clicks open the question page by ID,
        // then tv_more is shown.
        expertAdapter = new ExpertHomeAdapter(getContext(), mode);
        list_expert.setAdapter(expertAdapter);
        list_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5question_details + mode.get(position).getQuestionId());
                startActivity(intent);
            }
        });
        tv_more.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel mess) {
        // The side widget shows only with a non-empty image name. The image URL is built like the
        // banner's, and the drawable given to error() appears if loading fails.
        if (mess!=null&&mess.getImgUrl()!=null&&!mess.getImgUrl().equals("")){
            iv_zhan.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(SystemConfig.getFullUrl() + "upload/" + mess.getImgUrl()).error(R.drawable.morenzhanwei).into(iv_zhan);
            final SearchWidgetDataModel finalMess = mess;
            iv_zhan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homePresenter.doSaveEventBuriedPoint( getResources().getString(R.string.yaoqinghaoyou) );
                    Intent intent01 = new Intent(getActivity(), WebActivity2.class);
                    intent01.putExtra("url", finalMess.getLinkUrl());
                    startActivity(intent01);
                }
            });
        }else {
            iv_zhan.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFail(String mess) {
        // The message "请登录" switches the car area to the msgLin1 prompt. msgLin1 is null-checked
        // because the callback can arrive after reset. Any other non-null message is shown to the
        // user.
        if (mess != null && mess.equals("请登录")) {
            if (msgLin1 != null) {
                msgLin1.setVisibility(View.VISIBLE);
                msgLin2.setVisibility(View.GONE);
            }
        } else {
            if (mess != null) {
                showMessage(mess);
            }

        }

    }

    @Override
    public void getbindcar(final BindCarMode mode) {
        // A received car fills the card and shows msgLin2. null resets carmode to an empty object
        // and shows the msgLin1 prompt instead.
        if (mode != null) {
            carmode = mode;
            msgLin1.setVisibility(View.GONE);
            msgLin2.setVisibility(View.VISIBLE);
            tv_licenseNo.setText(mode.getLicenseNo());
            String vin = "";
            // Only the last eight characters of a longer VIN are shown. Example: a 17-character
            // VIN shows characters 9 to 16; a VIN of eight characters or fewer is shown whole.
            if (mode.getVin() != null && mode.getVin().length() > 8) {
                vin = mode.getVin().substring(mode.getVin().length() - 8, mode.getVin().length());
            } else {
                vin = mode.getVin();
            }
            tv_vin.setText("VIN:" + vin);
            tv_mileage.setText("里程：" + mode.getMileage() + "KM");
            tv_location.setText("定位：" + mode.getLocation());
            // The VIN and licence number are saved to shared preferences under "VIN" and "carNo";
            // the no-car branch overwrites both with empty strings.
            SharedPreferencesTool.newInstance().saveData("VIN", mode.getVin());
            SharedPreferencesTool.newInstance().saveData("carNo", mode.getLicenseNo());
        } else {
            carmode = new BindCarMode();
            msgLin1.setVisibility(View.VISIBLE);
            msgLin2.setVisibility(View.GONE);
            SharedPreferencesTool.newInstance().saveData("VIN", "");
            SharedPreferencesTool.newInstance().saveData("carNo", "");
        }
    }

    @Override
    public void getMessCountModel(MessCountModel mess) {
        // The order and platform counts are summed, and one drawable is chosen when the sum is
        // positive and the other when it is zero or less.
        if ((mess.getOrderCount()+mess.getPlatformCount())>0){
            iv_message.setImageResource(R.drawable.message_off);
        }else {
            iv_message.setImageResource(R.drawable.message_on);
        }
    }

    @Override
    public void getcarcrm(CarFromCRMMode mode) {
        Log.v("zsjcar", new Gson().toJson(mode));
        // A true status and a car count other than null or "0" opens the sync dialog. Otherwise
        // any server message is shown, and a tap-initiated request falls through to the binding
        // page.
        if (mode.isStatus() && mode.getCarCount() != null && !mode.getCarCount().equals("0")) {
            tanchang(mode);
        } else {
            if (mode.getCode() != null && !mode.getCode().equals("")) {
                showMessage(mode.getMsg());
            }
            // Only the first no-car reply after a msgLin1 tap navigates; ismesg is set back to
            // true so later replies do not.
            if (!ismesg) {
                ismesg = true;
                Intent intent12 = new Intent(getActivity(), WebActivity2.class);
                intent12.putExtra("url", UrlH5.H5bound_vehicle);
                intent12.putExtra("title", "我的车辆");
                startActivity(intent12);
            }

        }

    }

    /**
     * Each tab loader shows its own list with the other three hidden, and asks the presenter for
     * that tab's data, which arrives in the matching callback.
     */
    public void news() {
        homePresenter.getInformationPage();
        listTab(list_news, list_classroom, list_star, list_expert);
    }

    public void classroom() {
        listTab(list_classroom, list_news, list_star, list_expert);
        homePresenter.getSearchSpareOilRoomPage();
    }

    public void star() {
        listTab(list_star, list_news, list_classroom, list_expert);
        homePresenter.getSearchVehicleBy();
    }

    public void expert() {
        listTab(list_expert, list_news, list_classroom, list_star);
        homePresenter.getExpertList();
    }

    /**
     * The first view gets the selected colour at 16dp; the other three get the unselected colour
     * at 14dp.
     */
    public void textTabOne(TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        textView1.setTextColor(getResources().getColor(R.color.san));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView2.setTextColor(getResources().getColor(R.color.liu));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView3.setTextColor(getResources().getColor(R.color.liu));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView4.setTextColor(getResources().getColor(R.color.liu));
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden indicators' space, so the tab row does not
     * shift.
     */
    public void textTabTwo(TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.INVISIBLE);
        textView3.setVisibility(View.INVISIBLE);
        textView4.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE removes the hidden lists from layout, so the scroll view's height follows only the
     * visible list.
     */
    public void listTab(NoScrollListview listview1, NoScrollListview listview2, NoScrollListview listview3, NoScrollListview listview4) {
        listview1.setVisibility(View.VISIBLE);
        listview2.setVisibility(View.GONE);
        listview3.setVisibility(View.GONE);
        listview4.setVisibility(View.GONE);
    }

    /**
     * Full-screen, non-cancelable dialog offering two H5 pages. It is shown from getcarcrm when
     * the CRM reports bound cars.
     */
    public void tanchang(final CarFromCRMMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);//创建简单对话框构建器
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_car_layout, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_up = (TextView) view.findViewById(R.id.tv_up);


        String str = "您的账号目前已绑定" + mode.getCarCount() + "辆车,是否同步更新?";

        // Span bounds: the start is the prefix length, 9 characters. Example: a count of "3" gives
        // an end of 9 + 1 + 2 = 12, so the span covers "3辆车".
        int index = "您的账号目前已绑定".length();
        // highlight the car count together with the following "辆车"
        int index1 = index + mode.getCarCount().length() + "辆车".length();
        SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#000000"));
        builder1.setSpan(foregroundColor, index, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(builder1);

        final Dialog dialog = builder.create();//获取确认框对象
        // The custom layout is set after show(), once the dialog has built its default content, so
        // window.setContentView replaces that content.
        dialog.show();//显示对话框
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // The dialog's window is sized to the display's full width and height.
        lp.width = d.getWidth(); //宽度填充屏幕
        lp.height = d.getHeight(); //高度填充屏幕
        window.setAttributes(lp);
        window.setContentView(view);//设置布局
        dialog.setCancelable(false);//对话框显示的时候点击返回键和空白处对话框不消失

        // Each button opens its own H5 page and then dismisses the dialog, because it cannot be
        // closed any other way.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent11 = new Intent(getActivity(), WebActivity2.class);
                intent11.putExtra("url", UrlH5.H5driving_license_added);
                startActivity(intent11);
                dialog.dismiss();

            }
        });

        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent11 = new Intent(getActivity(), WebActivity2.class);
                intent11.putExtra("url", UrlH5.H5synchronous_vehicle);
                startActivity(intent11);
                dialog.dismiss();

            }
        });
    }

}
