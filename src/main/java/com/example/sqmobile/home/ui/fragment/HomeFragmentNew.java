/*
 * Drives the app's home screen: a page with five tabs, each showing one list, grid or embedded web
 * page, plus a banner, a weather line, a message badge and shortcut buttons. init creates
 * HomePresenter, MePresenter and VideoPresenter with this fragment as their view, and their
 * results come back through the HomeView, MeView and VideoView callbacks below, which attach
 * adapters, store models or open pages. typenum records the chosen tab so onResume can reload that
 * tab's data. forummode and forumpost hold the post that a follow or like request refers to until
 * getsaveFocus updates it. A Handler queues the weather display, location retries and web reloads,
 * and JavaScript calls from the BridgeWebView arrive in handler.
 */
package com.example.sqmobile.home.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.common.view.OnRecyclerItemClickListener;
import com.example.sqmobile.home.ui.adapter.CircleHomeAdapterNew;
import com.example.sqmobile.home.ui.adapter.ClassroomHomeAdapter;
import com.example.sqmobile.home.ui.adapter.ExpertHomeAdapter;
import com.example.sqmobile.home.ui.adapter.ForumHomeAdapter;
import com.example.sqmobile.home.ui.adapter.InformationHomeAdapter;
import com.example.sqmobile.home.ui.adapter.MenuAdapter;
import com.example.sqmobile.home.ui.adapter.NewsHomeAdapter;
import com.example.sqmobile.home.ui.adapter.StageHomeAdapter;
import com.example.sqmobile.home.ui.adapter.StarHomeAdapter;
import com.example.sqmobile.home.ui.common.GlideImageLoaderZ;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.ui.AllAppServiceActivity;
import com.example.sqmobile.home.ui.ui.BdSpeechSearchActivity;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.home.ui.view.MeView;
import com.example.sqmobile.home.ui.view.TextViewHeight;
import com.example.sqmobile.home.ui.view.VideoView;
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
import com.example.sqmobile.video.utils.VideoMode;
import com.example.sqmobile.video.utils.VideoPresenter;
import com.google.gson.Gson;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.NoScrollListview;
import com.jruilibrary.widget.jsbridje.BridgeHandler;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.jruilibrary.widget.jsbridje.CallBackFunction;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implements BridgeHandler so that webveiw can register this fragment for every bridge name, and
 * implements the three view interfaces so the presenters can report to it.
 */
public class HomeFragmentNew extends BaseFragment implements HomeView, MeView, BridgeHandler, VideoView {
    @InjectView(R.id.ll_book_car)
    RelativeLayout ll_book_car;
    @InjectView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @InjectView(R.id.ll_service)
    LinearLayout ll_service;
    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.weebView)
    BridgeWebView weebView;
    @InjectView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @InjectView(R.id.tv_tianqi)
    TextView tv_tianqi;
    @InjectView(R.id.ll_circle)
    LinearLayout ll_circle;
    @InjectView(R.id.ll_car)
    LinearLayout ll_car;
    @InjectView(R.id.ll_information)
    LinearLayout ll_information;
    @InjectView(R.id.ll_station)
    LinearLayout ll_station;
    @InjectView(R.id.iv_station)
    ImageView iv_station;
    @InjectView(R.id.tv_station_x)
    TextView tv_station_x;
    @InjectView(R.id.tv_information)
    TextView tv_information;
    @InjectView(R.id.tv_information_x)
    TextView tv_information_x;
    @InjectView(R.id.tv_car)
    TextView tv_car;
    @InjectView(R.id.tv_car_x)
    TextView tv_car_x;
    @InjectView(R.id.tv_circle)
    TextView tv_circle;
    @InjectView(R.id.tv_circle_x)
    TextView tv_circle_x;
    @InjectView(R.id.tv_recommend)
    TextView tv_recommend;
    @InjectView(R.id.tv_recommend_x)
    TextView tv_recommend_x;
    @InjectView(R.id.mainBanner)
    Banner mainBanner;
    @InjectView(R.id.bannerLin)
    FrameLayout bannerLin;
    @InjectView(R.id.rl_search)
    RelativeLayout rl_search;
    @InjectView(R.id.scrollview)
    ScrollView scrollview;
    @InjectView(R.id.iv_message)
    ImageView iv_message;
    @InjectView(R.id.tv_gad)
    TextView tv_gad;
    @InjectView(R.id.ll_second_hand)
    RelativeLayout ll_second_hand;
    @InjectView(R.id.list_circle)
            NoScrollListview list_circle;
    @InjectView(R.id.list_stage)//驿站
            NoScrollListview list_stage;
    @InjectView(R.id.list_forum)//推荐
            NoScrollListview list_forum;
    @InjectView(R.id.gv_information)
            NoScrollGridView gv_information;
    @InjectView(R.id.ll_recommend_zong)//推荐整体
            LinearLayout ll_recommend_zong;
    @InjectView(R.id.ll_gengduo)
            LinearLayout ll_gengduo;
    @InjectView(R.id.iv_kf)
    ImageView iv_kf;
    @InjectView(R.id.rl_kefu)
    RelativeLayout rl_kefu;
    @InjectView(R.id.ll_1)
    LinearLayout ll_1;
    @InjectView(R.id.iv_gkefu)
    ImageView iv_gkefu;
    private View parentView;
    private View view;
    private IWXAPI api;
    private HomePresenter homePresenter;
    private PopupWindow popSingle = null;
    private LinearLayout ll_popup;
    private View mCustomView;
    private Bitmap thumbBmp;
    private final Timer timer = new Timer();
    private NewsHomeAdapter newsaoapter;
    private CircleHomeAdapterNew circleadapter;
    private ClassroomHomeAdapter classroomAdapter;
    private StarHomeAdapter starAdapter;
    private ExpertHomeAdapter expertAdapter;
    private InformationHomeAdapter informationadapter;
    private ForumHomeAdapter forumadapter;
    private StageHomeAdapter stageHomeAdapter;
    private ArrayList<String> newslist = new ArrayList<>();
    private ArrayList<String> classroomlist = new ArrayList<>();
    private ArrayList<String> starlist = new ArrayList<>();
    private ArrayList<String> expertlist = new ArrayList<>();
    private int numtab = 0;
    MenuAdapter serviceAdapter;
    UserModel user;
    MePresenter mePresenter;
    /**
     * Starts as an empty model so the services screen gets a non-null value even before getbindcar
     * has run.
     */
    private BindCarMode carmode = new BindCarMode();
    private boolean ismesg = true;
    private VideoPresenter videoPresenter;
    /**
     * The fragment's own copy of the posts on tab 0; the follow and like click handler and
     * getsaveFocus read and change its entries.
     */
    private List<ForumMode> forummode = new ArrayList<>();
    private int forumpost = 0;//操作的帖子位置
    private WenduDayMode wenmode;
    /**
     * Set in webveiw and reused by handler message 4 and by homewebview to reload the embedded
     * page.
     */
    String url;
    private int typenum = 0;//点了那个tab 0推荐1车圈2车服3车讯4车驿站
    /**
     * Mirrors setUserVisibleHint; the bridge's login request opens the login screen only while
     * this is true.
     */
    private boolean iskejian;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A kept view that is still attached to
        // its old parent is detached first, because Android allows a view only one parent and
        // returning it while attached would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_new_two, null);
        }
        // Binds the injected fields against view; the steps below all use those fields, so this
        // must come before them.
        ButterKnife.inject(this, view);
        TextViewHeight.gaodu(getActivity(), tv_gad);
        user = CommBiz.instance().loginMember();
        // init must run before recommend, because recommend calls homePresenter, which init
        // creates.
        init();
        webveiw();
        recommend();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("city1", "" + MyLocationListenner.newInstance().city);
        // dingwei either requests the weather now or queues a retry for 1500 ms later, repeating
        // until the location listener has a city.
        dingwei();
        // The bound car and the order counts are requested again on each resume, so returning from
        // another screen refreshes them.
        homePresenter.getIndexBindCar();
        mePresenter.getOrderCount();
        homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.xinwenzixuan));
        // Reloads the tab that typenum records. On first display typenum is 0, so recommend runs
        // here as well as in onCreateView; a value outside 0 to 4 reloads nothing.
        switch (typenum) {
            case 0:
                recommend();
                break;
            case 1:
                homecircle();
                break;
            case 2:
                homecar();
                break;
            case 3:
                information();
                break;
            case 4:
                homestage();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated reset, which nulls the injected fields; handler code that may run
        // later checks tv_tianqi for null for this reason.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer and removing every queued message (a null token matches all of
        // them) stops a pending location retry from calling dingwei after the fragment is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void init() {
        // Each presenter gets this fragment as its view, so its results arrive through the
        // callback methods below rather than as return values.
        videoPresenter = new VideoPresenter(this);
        homePresenter = new HomePresenter(this);
        homePresenter.getbanner("truck_app_slide");
        mePresenter = new MePresenter(this);
        homePresenter.doMaintainMileageRemind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value the superclass call just stored, so iskejian ends
        // up equal to isVisibleToUser.
        if (this.getUserVisibleHint()) {
            iskejian = true;
        } else {
            iskejian = false;
        }
    }

    @OnClick({R.id.ll_book_car, R.id.ll_recommend, R.id.ll_service, R.id.rl_search, R.id.ll_car, R.id.iv_message,
            R.id.ll_second_hand, R.id.ll_gengduo, R.id.iv_kf, R.id.iv_gkefu, R.id.rl_kefu, R.id.ll_circle, R.id.ll_information, R.id.ll_station})
    void setOnClick(View view) {
        // Each id in the @OnClick list reaches this method through the debounced listeners of the
        // generated injector, and the view id picks the branch; an unlisted id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_gkefu:
                // Confirming hides the customer-service shortcut rl_kefu; the cancel listener is
                // empty, so cancelling leaves it visible.
                showAlertDialog("温馨提示", "您确定要隐藏客服快捷按钮吗", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_kefu.setVisibility(View.GONE);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // Both customer-service views fall through to one branch and open the same page.
            case R.id.rl_kefu:
            case R.id.iv_kf:
                Intent intent5 = new Intent(getActivity(), WebActivity2.class);
                intent5.putExtra("url", "http://kefu.example/hiappChat/TestEntry/customer");
                startActivity(intent5);
                break;
            case R.id.ll_gengduo:
                Intent intent4 = new Intent(getActivity(), WebActivity2.class);
                intent4.putExtra("url", UrlH5.H5KayouCircle);
                intent4.putExtra("title", "卡友圈");
                startActivity(intent4);
                break;
            case R.id.ll_book_car:
                Intent intent3 = new Intent(getActivity(), WebActivity2.class);
                intent3.putExtra("url", UrlH5.h5vehicle_list);
                startActivity(intent3);
                break;
            case R.id.ll_second_hand:
                // The buried-point event is recorded before the page opens, using the second-hand
                // string resource as its name.
                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.ershouche));
                Intent intent2 = new Intent(getActivity(), WebActivity2.class);
                intent2.putExtra("url", UrlH5.H5second_hand_mall);
                startActivity(intent2);
                break;
            case R.id.iv_message:
                // Login is judged here by MyApplication.user; without a user the login screen
                // opens instead of the message list.
                if (MyApplication.user != null) {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.message));
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_recommend:
                // Each tab branch stores typenum first so that onResume reloads the same tab, then
                // redraws the page and requests the tab's data.
                typenum = 0;
                recommend();
                scrollview.scrollTo(0, 0);
                break;
            case R.id.ll_circle:
                typenum = 1;
                homecircle();
                scrollview.scrollTo(0, 0);
                break;
            case R.id.ll_car:
                typenum = 2;
                homecar();
                // The car tab posts message 4 instead of scrolling, and the handler then reloads
                // url into the web view.
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
                break;
            case R.id.ll_information:
                typenum = 3;
                information();
                scrollview.scrollTo(0, 0);
                break;
            case R.id.ll_station:
                typenum = 4;
                homestage();
                scrollview.scrollTo(0, 0);
                break;

            case R.id.ll_service:
                Intent intent = new Intent(getActivity(), AllAppServiceActivity.class);
                // carmode is the latest model from getbindcar, or the empty model if none has
                // arrived or none was bound.
                intent.putExtra("carmode", carmode);
                startActivity(intent);
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), BdSpeechSearchActivity.class));
                break;
        }
    }

    @Override
    public void gettianqi(WenduDayMode modewenmode) {
        // The model is kept in a field and drawn when the handler processes message 2, not
        // directly in this callback.
        this.wenmode = modewenmode;
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void getBanner(final List<BannerMode> mode) {
        // A null or empty list hides the whole banner container instead of starting an empty
        // banner.
        if (mode != null && mode.size() > 0) {
            bannerLin.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            for (int i = 0; i < mode.size(); i++) {
                // Each image URL is the configured base URL plus "upload/" plus the item's imgUrl.
                images.add(SystemConfig.getFullUrl() + "upload/" + mode.get(i).getImgUrl());
            }
            mainBanner.setBannerStyle(1)
                    .setImages(images)
                    .setImageLoader(new GlideImageLoaderZ())
                    .isAutoPlay(true)
                    .setDelayTime(5000)
                    .setIndicatorGravity(6)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position is taken as 1-based: position 1 reads mode index
                            // 0 and position 3 reads index 2. A slide whose link is null or empty
                            // does nothing when tapped.
                            if (mode.get(position - 1).getLinkUrl() != null &&
                                    !mode.get(position - 1).getLinkUrl().equals("")) {
                                Intent intent = new Intent(getActivity(), WebActivity2.class);
                                intent.putExtra("url", mode.get(position - 1).getLinkUrl());
                                startActivity(intent);
                            }
                        }
                    })
                    .start();
        } else {
            bannerLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> mode) {
        // An empty list leaves any earlier adapter in the field.
        if (mode.size() != 0) {
            newsaoapter = new NewsHomeAdapter(getContext(), mode);
        }
    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> mode) {
        if (mode != null) {
            classroomAdapter = new ClassroomHomeAdapter(getContext(), mode);
        }
    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> mode) {
        starAdapter = new StarHomeAdapter(getContext(), mode);
    }

    @Override
    public void getExpertListMode(List<ExpertListMode> mode) {
        expertAdapter = new ExpertHomeAdapter(getContext(), mode);
    }

    @Override
    public void getVersionEntity(VersionEntity mode) {
    }

    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel mode) {

    }

    @Override
    public void getMyInfoModel(MyInfoModel MyInfoModel) {

    }

    @Override
    public void loadFail(String errorMsg) {
        // Nothing is shown for a null message or for the exact string 请登录; any other error text
        // goes to showMessage.
        if (errorMsg == null || !errorMsg.equals("请登录")) {
            if (errorMsg != null) {
                showMessage(errorMsg);
            }
        }
    }

    @Override
    public void getbindcar(BindCarMode mode) {
        // A bound car is saved in shared preferences under "VIN" and "carNo". With no car the
        // model is reset to an empty one and both keys to empty strings, so later readers do not
        // see a previous car.
        if (mode != null) {
            carmode = mode;
            SharedPreferencesTool.newInstance().saveData("VIN", mode.getVin());
            SharedPreferencesTool.newInstance().saveData("carNo", mode.getLicenseNo());
        } else {
            carmode = new BindCarMode();
            SharedPreferencesTool.newInstance().saveData("VIN", "");
            SharedPreferencesTool.newInstance().saveData("carNo", "");
        }
    }

    @Override
    public void getcarcrm(CarFromCRMMode mode) {
        Log.v("zsjcar", new Gson().toJson(mode));
        // The sync dialog appears only when status is true and carCount is a string other than
        // "0"; for example carCount "2" shows it, while null or "0" takes the else branch.
        if (mode.isStatus() && mode.getCarCount() != null && !mode.getCarCount().equals("0")) {
            tanchang(mode);
        } else {
            // A server message is shown only when the response carries a non-empty code.
            if (mode.getCode() != null && !mode.getCode().equals("")) {
                showMessage(mode.getMsg());
            }
            // When ismesg is false it is set back to true before the vehicle page opens, so one
            // false value opens that page once.
            if (ismesg == false) {
                ismesg = true;
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5bound_vehicle);
                intent.putExtra("title", "我的车辆");
                startActivity(intent);
            }
        }
    }

    @Override
    public void getReadAllMess(String mode) {

    }

    @Override
    public void getCircleMode(List<CircleMode> mode) {
        // A new adapter replaces the old one each time circle data arrives; a null list leaves the
        // list unchanged.
        if (mode != null) {
            circleadapter = new CircleHomeAdapterNew(getContext(), mode);
            list_circle.setAdapter(circleadapter);
            Log.v("zsjquanzi", "4");
        }
    }

    @Override
    public void getForumMode(final List<ForumMode> mode) {
        if (mode != null) {
            // forummode is refilled with the same element objects the adapter holds, so changing
            // an entry through forummode and then calling notifyDataSetChanged redraws that row.
            forummode.clear();
            forummode.addAll(mode);
            forumadapter = new ForumHomeAdapter(getContext(), mode);
            list_forum.setAdapter(forumadapter);
            list_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    // The detail URL is the dynamic-details base with the forum id appended.
                    intent.putExtra("url", UrlH5.H5dynamicDetails + mode.get(i).getForumId());
                    intent.putExtra("title", "卡友圈详情");
                    startActivity(intent);
                }
            });
            forumadapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(View view, int position) {
                    // Follow and like need a user on the application object; otherwise the login
                    // screen opens. forumpost stores the tapped row so getsaveFocus can update
                    // that entry when the result arrives, which means it updates the row tapped
                    // last.
                    if (MyApplication.user != null) {
                        forumpost = position;
                        switch (view.getId()) {
                            case R.id.tv_follow:
                                // isFocus 2 counts as already followed, so a tap cancels the
                                // follow; any other value sends a follow. Likewise isLike 1 counts
                                // as liked and a tap cancels the like.
                                if (forummode.get(forumpost).getIsFocus() == 2) {
                                    videoPresenter.cancleFocus(forummode.get(forumpost).getMbrId() + "");
                                } else {
                                    videoPresenter.saveFocus(forummode.get(forumpost).getMbrId() + "");
                                }
                                break;
                            case R.id.ll_dianzan:
                                if (forummode.get(forumpost).getIsLike() == 1) {
                                    videoPresenter.doCancelLike(forummode.get(forumpost).getForumId() + "");
                                } else {
                                    videoPresenter.doLike(forummode.get(forumpost).getForumId() + "");
                                }
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });
            // The "more" link appears only if the recommend tab is still selected when the posts
            // arrive; the other tab methods hide it.
            if (typenum == 0) {
                ll_gengduo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getPlateMode(final List<PlateMode> mode) {
        if (mode != null) {
            informationadapter = new InformationHomeAdapter(getActivity(), mode);
            gv_information.setAdapter(informationadapter);
            gv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    // The URL is H5news_information, then the plateTypeId, then "&plateTitle=" and
                    // the plate title passed through UrlH5.queryValue.
                    String url = UrlH5.H5news_information + mode.get(i).getPlateTypeId() + "&plateTitle=" + UrlH5.queryValue(mode.get(i).getPlateTitle());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getStageMode(List<StageMode> mode) {
        if (mode != null) {
            stageHomeAdapter = new StageHomeAdapter(getActivity(), mode);
            list_stage.setAdapter(stageHomeAdapter);
        }
    }

    public void dingwei() {

        // Weather is requested only once the location listener holds a city that is not null, not
        // empty and not the string " null"; in any other case a retry is queued.
        if (MyLocationListenner.newInstance().city != null && !MyLocationListenner.newInstance().city.equals("")
                && !MyLocationListenner.newInstance().city.equals(" null")) {
            homePresenter.gettianqi();
        } else {
            // Removing any queued message 3 first keeps at most one retry pending, so repeated
            // resumes do not pile up retries.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1500);
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Message 2 draws the weather, 3
     * retries the location check and 4 reloads url in the web view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    // Draws only when the weather data has a forecast list. The text is the first
                    // forecast entry's type, two spaces, the current temperature and "°C"; for
                    // example type "Sunny" with wendu "21" gives "Sunny  21°C".
                    if (wenmode != null && wenmode.getData() != null && wenmode.getData().getForecast() != null) {
                        // After onDestroyView has reset the fields, tv_tianqi is null, so a late
                        // message draws nothing.
                        if (tv_tianqi != null) {
                            tv_tianqi.setText(wenmode.getData().getForecast().get(0).getType() + "  " + wenmode.getData().getWendu() + "°C");
                            tv_city.setText(MyLocationListenner.newInstance().city);
                        }
                    }
                    break;
                case 3:
                    dingwei();
                    break;
                case 4:
                    weebView.loadUrl(url);
                    break;
            }
            super.handleMessage(message);
        }
    };


    /**
     * Highlights the first label (colour hei, 16 dip) and dims the other three (colour jiu, 14
     * dip); callers pass the chosen tab's label first.
     */
    public void textTabOne(TextView one, TextView two, TextView three, TextView four) {
        one.setTextColor(getResources().getColor(R.color.hei));
        one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        two.setTextColor(getResources().getColor(R.color.jiu));
        two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        three.setTextColor(getResources().getColor(R.color.jiu));
        three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        four.setTextColor(getResources().getColor(R.color.jiu));
        four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * Dims all four text labels; the station tab uses this because its highlight is the iv_station
     * image.
     */
    public void textTabOne_hei(TextView one, TextView two, TextView three, TextView four) {
        one.setTextColor(getResources().getColor(R.color.jiu));
        one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        two.setTextColor(getResources().getColor(R.color.jiu));
        two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        three.setTextColor(getResources().getColor(R.color.jiu));
        three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        four.setTextColor(getResources().getColor(R.color.jiu));
        four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden indicators, so the tab row does not
     * shift when the selection changes.
     */
    public void textTabTwo(TextView one, TextView two, TextView three, TextView four, TextView five) {
        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.INVISIBLE);
        three.setVisibility(View.INVISIBLE);
        four.setVisibility(View.INVISIBLE);
        five.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getMessCountModel(MessCountModel MessCountModel) {
        // The badge image follows the sum of order and platform counts: any total above zero
        // selects message_off, and zero selects message_on.
        if (MessCountModel.getOrderCount() + MessCountModel.getPlatformCount() > 0) {
            iv_message.setImageResource(R.drawable.message_off);
        } else {
            iv_message.setImageResource(R.drawable.message_on);
        }
    }

    @Override
    public void getloging(String mode) {

    }

    @Override
    public void getvidemode(VideoMode mode) {

    }

    public void tanchang(final CarFromCRMMode mode) {


        final AlertDialog.Builder builder99 = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.main_car_layout, null);
        TextView t1 = (TextView) view1.findViewById(R.id.tv_title);
        TextView tv_ok = (TextView) view1.findViewById(R.id.tv_ok);
        TextView tv_up = (TextView) view1.findViewById(R.id.tv_up);
        String testcar = "您的账号目前已绑定" + mode.getCarCount() + "辆车,是否同步更新?";
        // The text before the count is 9 characters long, so the black span covers the count and
        // the two characters after it. For carCount "12", ma is 2 + 9 + 2 = 13, and characters 9
        // to 12 are coloured.
        int ma = mode.getCarCount().length() + 9 + 2;
        SpannableStringBuilder s = new SpannableStringBuilder(testcar);
        ForegroundColorSpan f = new ForegroundColorSpan(Color.parseColor("#000000"));
        s.setSpan(f, 9, ma, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t1.setText(s);
        // The dialog is shown before its window is resized and given the custom content view;
        // width and height are set to the full display size.
        final Dialog dialog1 = builder99.create();
        dialog1.show();
        Window window = dialog1.getWindow();
        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();//设置宽度
        lp.height = d.getHeight();
        window.setAttributes(lp);
        window.setContentView(view1);
        // Not cancelable, so the dialog closes only through one of its two buttons, each of which
        // opens a page and then dismisses it.
        dialog1.setCancelable(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), WebActivity2.class);
                intent1.putExtra("url", UrlH5.H5driving_license_added);
                startActivity(intent1);
                dialog1.dismiss();
            }
        });
        tv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), WebActivity2.class);
                intent1.putExtra("url", UrlH5.H5synchronous_vehicle);
                startActivity(intent1);
                dialog1.dismiss();
            }
        });
    }

    public void recommend() {//推荐
        // Recommend tab: requests the forum list and shows list_forum. It leaves ll_gengduo alone,
        // because getForumMode shows it when the posts arrive.
        textTabOne(tv_recommend, tv_circle, tv_car, tv_information);
        iv_station.setBackgroundResource(R.drawable.wyyz_h);
        textTabTwo(tv_recommend_x, tv_circle_x, tv_car_x, tv_information_x, tv_station_x);
        ll_recommend_zong.setVisibility(View.VISIBLE);
        list_forum.setVisibility(View.VISIBLE);
        list_circle.setVisibility(View.GONE);
        homePresenter.doSearchForumList();
        mFrameLayout.setVisibility(View.GONE);
        gv_information.setVisibility(View.GONE);
        list_stage.setVisibility(View.GONE);
        ll_1.setBackgroundColor(getResources().getColor(R.color.f5));
    }

    public void homecircle() {//车圈
        // Circle tab: shows only list_circle, requests the plate types and hides the "more" link.
        textTabOne(tv_circle, tv_recommend, tv_car, tv_information);
        iv_station.setBackgroundResource(R.drawable.wyyz_h);
        textTabTwo(tv_circle_x, tv_recommend_x, tv_car_x, tv_information_x, tv_station_x);
        ll_recommend_zong.setVisibility(View.GONE);
        list_forum.setVisibility(View.GONE);
        list_circle.setVisibility(View.VISIBLE);
        homePresenter.getPlateTypeList();
        mFrameLayout.setVisibility(View.GONE);
        gv_information.setVisibility(View.GONE);
        list_stage.setVisibility(View.GONE);
        ll_gengduo.setVisibility(View.GONE);
        ll_1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void homecar() {//车服
        // Car tab: makes no request and shows mFrameLayout; setOnClick reloads the web page for
        // this tab.
        textTabOne(tv_car, tv_circle, tv_recommend, tv_information);
        iv_station.setBackgroundResource(R.drawable.wyyz_h);
        textTabTwo(tv_car_x, tv_circle_x, tv_recommend_x, tv_information_x, tv_station_x);
        ll_recommend_zong.setVisibility(View.GONE);
        list_forum.setVisibility(View.GONE);
        list_circle.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
        gv_information.setVisibility(View.GONE);
        list_stage.setVisibility(View.GONE);
        ll_gengduo.setVisibility(View.GONE);
        ll_1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void information() {//车讯
        // Information tab: requests the info plate types and shows the gv_information grid.
        textTabOne(tv_information, tv_car, tv_circle, tv_recommend);
        iv_station.setBackgroundResource(R.drawable.wyyz_h);
        textTabTwo(tv_information_x, tv_car_x, tv_circle_x, tv_recommend_x, tv_station_x);
        homePresenter.doInfoPlateTypeList();
        ll_recommend_zong.setVisibility(View.GONE);
        list_forum.setVisibility(View.GONE);
        list_circle.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.GONE);
        gv_information.setVisibility(View.VISIBLE);
        list_stage.setVisibility(View.GONE);
        ll_gengduo.setVisibility(View.GONE);
        ll_1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void homestage() {//驿站
        // Station tab: all four text labels are dimmed, the iv_station image changes to wyyz, and
        // tv_station_x is passed first so only its indicator shows.
        textTabOne_hei(tv_information, tv_car, tv_circle, tv_recommend);
        iv_station.setBackgroundResource(R.drawable.wyyz);
        textTabTwo(tv_station_x, tv_information_x, tv_car_x, tv_circle_x, tv_recommend_x);
        homePresenter.doSearchInfoStationList();
        ll_recommend_zong.setVisibility(View.GONE);
        list_forum.setVisibility(View.GONE);
        list_circle.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.GONE);
        gv_information.setVisibility(View.GONE);
        ll_gengduo.setVisibility(View.GONE);
        list_stage.setVisibility(View.VISIBLE);
        ll_1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void handler(final String data, final String json, final CallBackFunction function) {
        // data is tested with contains, not equality, so each of the four branches below is
        // checked on its own, and a value containing two of the names runs both branches.
        if (data.contains("askMemberInfo")) {
            // The member info is an empty JSON object when nobody is logged in, otherwise userId
            // and mobile as strings. It is sent back through the page's returnMemberInfo handler,
            // not through function.
            Map<String, String> parammap00 = new HashMap<String, String>();
            if (CommBiz.instance().loginMember() != null) {
                UserModel userModel00 = CommBiz.instance().loginMember();
                if (userModel00 != null) {
                    parammap00.put("userId", "" + userModel00.getMemberId());
                    parammap00.put("mobile", "" + userModel00.getMobile());
                }
            }
            JSONObject jsonObject1 = new JSONObject(parammap00);
            String adds11s = null;
            adds11s = jsonObject1.toString();
            if (weebView != null) {
                weebView.callHandler("returnMemberInfo", adds11s, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }
        if (data.contains("askToLogin")) {
            Log.v("tan11", "弹窗了");
            // Opens the login screen only while the fragment is visible, so a page in a hidden tab
            // cannot bring it up.
            if (iskejian) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        if (data.contains("askNetworking")) {
            JSONUtil jsonUtil = new JSONUtil(json);
            String url_data = jsonUtil.getObject(String.class, "url");
            if (url_data != null) {
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                // The first character of the url value is dropped before opening; for example
                // "xpage" opens "page". The activity starts with request code 404, and
                // onActivityResult here does nothing with the result.
                intent.putExtra("url", url_data.substring(1, url_data.length()));
                startActivityForResult(intent, 404);
            }

        }
        if (data.contains("askHide")) {
            JSONUtil jsonUtil = new JSONUtil(json);
            String hide = jsonUtil.getObject(String.class, "hideUrl");
            if (hide != null) {
                Intent intent1 = new Intent(getActivity(), WebActivity2.class);
                // hideUrl loses its first character the same way before it opens with the title
                // "h5".
                intent1.putExtra("url", hide.substring(1, hide.length()));
                intent1.putExtra("title", "h5");
                startActivity(intent1);
            }
        }
    }

    @Override
    public void handler(String data, CallBackFunction function) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void urlHandler(String data, CallBackFunction function) {
        // Loads the string it receives as given, but only while the web view is still bound.
        if (weebView != null) {
            weebView.loadUrl(data);
        }
    }

    public void webveiw() {
        // Combines the configured H5 base with the driving-analysis path and keeps the result in
        // url for later reloads.
        url = SystemConfig.getFullUrlFrontH5() + UrlH5.H5driving_analysis;
        // Every name below is registered to this fragment, so the calls for all of them reach its
        // handler methods.
        weebView.registerHandler("goBack", this);
        weebView.registerHandler("getUserInfo", this);
        weebView.registerHandler("goLogin", this);
        weebView.registerHandler("getLocation", this);
        weebView.registerHandler("getImage", this);
        weebView.registerHandler("share", this);
        weebView.registerHandler("callTel", this);
        weebView.registerHandler("goIndex", this);
        weebView.registerHandler("goUserCenter", this);
        weebView.registerHandler("askMemberInfo", this);
        weebView.registerHandler("askToLogin", this);

        weebView.registerHandler("wxShare", this);
        weebView.registerHandler("askCall", this);
        weebView.registerHandler("askToMap", this);
        weebView.registerHandler("askNetworking", this);
        weebView.registerHandler("askHide", this);

        weebView.setDefaultHandler(this);
        weebView.loadUrl(url);
        // When a member is logged in, the same userId and mobile JSON that askMemberInfo builds is
        // pushed to the page right after loadUrl.
        if (CommBiz.instance().loginMember() != null) {
            Map<String, String> parammap00 = new HashMap<String, String>();
            UserModel userModel00 = CommBiz.instance().loginMember();
            if (userModel00 != null) {
                parammap00.put("userId", "" + userModel00.getMemberId());
                parammap00.put("mobile", "" + userModel00.getMobile());
            }
            JSONObject jsonObject1 = new JSONObject(parammap00);
            String adds11s = null;
            adds11s = jsonObject1.toString();
            if (weebView != null) {
                weebView.callHandler("returnMemberInfo", adds11s, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }
    }

    @Override
    public void getsaveFocus(String mode, int kk) {
        // kk selects the change made to the post at forumpost: 1 marks it followed (isFocus 2), 4
        // marks it not followed (isFocus 1), 2 marks it liked and adds 1 to likeNum, and 3 marks
        // it not liked and subtracts 1; any other value changes nothing.
        switch (kk) {
            case 1:
                forummode.get(forumpost).setIsFocus(2);
                forumadapter.notifyDataSetChanged();
                break;
            case 2:
                forummode.get(forumpost).setIsLike(1);
                forummode.get(forumpost).setLikeNum(forummode.get(forumpost).getLikeNum() + 1);
                forumadapter.notifyDataSetChanged();
                break;
            case 3:
                forummode.get(forumpost).setIsLike(0);
                forummode.get(forumpost).setLikeNum(forummode.get(forumpost).getLikeNum() - 1);
                forumadapter.notifyDataSetChanged();
                break;
            case 4:
                forummode.get(forumpost).setIsFocus(1);
                forumadapter.notifyDataSetChanged();
                break;
        }
    }

    public void homewebview(String cah) {
        // Reloads the embedded page with "?vin=" and the given value appended to url; for example
        // "ABC" loads url + "?vin=ABC".
        weebView.loadUrl(url + "?vin=" + cah);
    }

    /**
     * Its onPageFinished only writes a log line when a page finishes loading.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v("zsjweb", "-----");
        }
    }
}
