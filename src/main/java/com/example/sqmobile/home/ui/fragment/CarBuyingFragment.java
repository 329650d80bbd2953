/*
 * Shows the nearest shop and an image banner on a car-buying tab, and routes taps to web pages, a
 * network list, messages, login or an external map app. onCreateView inflates the layout once and
 * reuses it, injects the views, and then init creates a ShoppingPresenter and asks it for the
 * nearby shop and the banner. The ShoppingView callbacks getCarBuyingMode and getBanner fill the
 * views, and getCarBuyingMode also keeps the shop in carmode. setOnClick reads carmode for the
 * shop-details and navigation taps. Navigation first builds a bottom popup with initSingle and
 * then shows it with gotoPicPicker. Becoming visible again repeats the shop search.
 */
package com.example.sqmobile.home.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.common.GlideImageLoaderZ;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.example.sqmobile.home.ui.presenter.ShoppingPresenter;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.NetworkActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.ShoppingView;
import com.example.sqmobile.home.ui.view.TextViewHeight;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarBuyingFragment extends BaseFragment implements ShoppingView {
    @InjectView(R.id.iv_icon)// 图标
            ImageView iv_icon;
    @InjectView(R.id.iv_message)//消息
            ImageView iv_message;
    @InjectView(R.id.iv_kf)// 客服
            ImageView iv_kf;
    @InjectView(R.id.iv_daohang)//导航
            ImageView iv_daohang;
    @InjectView(R.id.tv_name)//店名
            TextView tv_name;
    @InjectView(R.id.tv_gad)
            TextView tv_gad;
    @InjectView(R.id.tv_address)//地址
            TextView tv_address;
    @InjectView(R.id.tv_distance)//距离
            TextView tv_distance;

    @InjectView(R.id.ll_car)//车款列表
            LinearLayout ll_car;
    @InjectView(R.id.ll_shop)//4s店详情
            LinearLayout ll_shop;
    @InjectView(R.id.iv_car)//新车有钱
            ImageView iv_car;
    @InjectView(R.id.ll_car_er)//二手车商城
            LinearLayout ll_car_er;
    @InjectView(R.id.ll_wangdian)//其他网点(试驾)
            LinearLayout ll_wangdian;
    @InjectView(R.id.mainBanner)
            Banner mainBanner;//选定品牌(轮播图)
 @InjectView(R.id.bannerLin)
            FrameLayout bannerLin;

    /**
     * Last shop received in getCarBuyingMode. It stays null until the first non-null result, and
     * while it is null the navigation and shop-details taps do nothing.
     */
    private CarBuyingMode carmode;
    private View parentView;
    private ShoppingPresenter shoppingPresenter;
    /**
     * Kept across view destruction, so a later onCreateView returns the same inflated layout
     * instead of inflating again. parentView points to the same object and anchors the popup.
     */
    private View view;
    /**
     * popupwindows
     */
    private PopupWindow popSingle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //视图
        if (view != null) {
            // A View can have only one parent, so the cached layout is detached from the container
            // it was last in before being returned. Adding a view that still has a parent throws.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            // Inflated with no parent, so the root's layout params are not resolved against the
            // container.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_buying, null);
            parentView = view;
        }
        //绑定
        ButterKnife.inject(this, view);
        TextViewHeight.gaodu(getActivity(),tv_gad);
        //初始化数据
        init();
        Log.v("city1z2","----------");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
            // Resuming only logs the city held by the location listener instance and does not
            // refresh any data.
            Log.v("city1z", "" + MyLocationListenner.newInstance().city);
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //视图重写
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first onCreateView, shoppingPresenter is still null and nothing is requested;
        // init makes the first search. After that, the shop is searched again each time the tab
        // becomes visible.
        if (getUserVisibleHint()) {
            //可见
            if (shoppingPresenter != null) {
                shoppingPresenter.doSearchNearbyShopInfo();
            }
        }
    }

    //视图重写
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the injected fields are cleared. view and parentView keep the layout for reuse, and
        // callbacks arriving in the meantime see null fields and return early.
        ButterKnife.reset(this);
    }

    //初始化数据
    public void init() {
        // Runs on every onCreateView, including when the cached layout is reused, so a new
        // presenter is created and both requests are sent again each time.
        shoppingPresenter = new ShoppingPresenter(this);
        shoppingPresenter.doSearchNearbyShopInfo();
        shoppingPresenter.getbanner("app_index_carouse");
    }

    @Override
    public void getCodeMode(List<CodeMode> modes) {

    }

    // 绑定上点击事件
    @OnClick({R.id.iv_car, R.id.iv_daohang, R.id.iv_kf, R.id.iv_message, R.id.ll_car,
            R.id.ll_car_er, R.id.ll_shop,
            R.id.ll_wangdian})

    void setOnClick(View view) {
        // Each case starts at most one screen. WebActivity2 receives the page to open through the
        // url extra.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_car://新车有钱
                intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5recommend_buying_car);
                startActivity(intent);
                break;
            case R.id.iv_daohang://导航
                // Before the first shop result the tap is ignored. initSingle must run before
                // gotoPicPicker because it creates the popup and ll_popup, which gotoPicPicker
                // uses.
                if (carmode != null) {
                    initSingle(carmode.getLatitude(), carmode.getLongitude(),
                            carmode.getAddress());
                    gotoPicPicker();
                }
                break;
            case R.id.iv_kf://客服
                intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", "http://chat.example/hiappChat/TestEntry/customer");
                startActivity(intent);
                break;
            case R.id.iv_message://消息
                // A null MyApplication.user is treated as logged out, so the tap opens the login
                // screen instead of messages.
                if (MyApplication.user != null) {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_car://车款列表
                intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.h5vehicle_list);
                startActivity(intent);
                break;

            case R.id.ll_car_er://二手车商城
                intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("url", UrlH5.H5second_hand_mall);
                startActivity(intent);
                break;
            case R.id.ll_shop://4s店详情
                if (carmode != null) {
                    intent = new Intent(getActivity(), WebActivity2.class);
                    // The shop id is appended directly to the details URL; for example, id 15
                    // gives H5dealer_details followed by 15.
                    intent.putExtra("url", UrlH5.H5dealer_details + carmode.getShopId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_wangdian://其他网点(试驾)
                intent = new Intent(getActivity(), NetworkActivity.class);
                // The title extra labels the network screen for test drives.
                intent.putExtra("title", "试驾");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void getCarShoppingMode(CarShoppingMode carMode) {
    }

    @Override
    public void getCarBuyingMode(CarBuyingMode listModes) {

        // A null result leaves the previous shop and the views unchanged.
        if (listModes != null) {
            carmode = listModes;
            // carmode is stored before this check, so the shop is kept even while the views are
            // unbound (tv_name null after reset); only the text and image updates are skipped.
            if (tv_name == null) {
                return;
            }
            //修改赋值
            tv_name.setText(listModes.getShopName());
            // For example, an address of Main Street 8 shows as "|Main Street 8", and a distance
            // of 3.5 shows as "3.5Km" with no unit conversion.
            tv_address.setText("|" + listModes.getAddress());
            tv_distance.setText(listModes.getDistance() + "Km");
            // With no images the icon keeps what it showed before. Otherwise only the first image
            // is loaded, from the full server URL plus "upload/" plus its path, and the fwzmo
            // drawable is shown if loading fails.
            if (listModes.getImgList() == null || listModes.getImgList().size() == 0) {
            } else {
                Glide.with(getActivity())
                        .load(SystemConfig.getFullUrl() + "upload/" + listModes.getImgList().get(0).getImgUrl()).error(R.drawable.fwzmo)
                        .into(iv_icon);
            }
        }
    }

    //加载失败
    @Override
    public void loadFail(String message) {
    }

    @Override
    public void getBanner(final List<BannerMode> mode) {
        // Banner results that arrive while the views are unbound are dropped.
        if (bannerLin == null) {
            return;
        }
        // 设置轮播的图片等
        if(mode!=null&&mode.size()>0){
            bannerLin.setVisibility(View.VISIBLE);
            // Same URL rule as the shop icon. List order is kept, so index i in images matches
            // mode.get(i).
            final List<String> images = new ArrayList<>();
            for (int i = 0; i < mode.size(); i++) {
                images.add(SystemConfig.getFullUrl() + "upload/" + mode.get(i)
                        .getImgUrl());
            }
            // Images rotate automatically every 5000 ms. The style and indicator gravity are
            // passed to the banner library as raw numbers.
            mainBanner.setBannerStyle(1).setImages(images)
                    .setImageLoader(new GlideImageLoaderZ()).isAutoPlay(true)
                    .setDelayTime(5000).setIndicatorGravity(6)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The listener treats position as starting at 1, so position 1 reads
                            // mode.get(0). mode is final, so the handler reads the list passed to
                            // this call.
                            String uri = mode.get(position - 1).getLinkUrl();

                            // Tapping a banner whose link is null or empty does nothing.
                            if(uri!=null&&!uri.equals("")){
                                Intent intent = new Intent(getActivity(), WebActivity2.class);
                                intent.putExtra("url", uri);
                                startActivity(intent);
                            }
                        }

                    }).start();
        }else{
           // Hides the whole banner frame when the list is null or empty.
           bannerLin.setVisibility(View.GONE);
        }

    }

    @Override
    public void getIntegralMode(List<IntegralMode> modes) {

    }

    @Override
    public void getBanner2(List<BannerMode> mode) {
    }


    /**
     *
     * 使用popupwindow,跳转地图
     */

    // 动画
    private LinearLayout ll_popup;

    /**
     * Requires initSingle to have run first, because ll_popup and popSingle are null until then.
     * It plays the slide-in animation on the popup content and shows the window at the bottom of
     * the fragment's layout.
     */
    public void gotoPicPicker() {
        ll_popup
                .startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.activity_translate_in));
        popSingle.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void initSingle(final String tudelat,
                            final String tudelon, final String address) {

        // Each call builds a fresh window tied to the given coordinates and address, so taps on
        // its map entries always use the shop that was current when it was built.
        popSingle = new PopupWindow(getContext());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_daohang,
                null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popSingle.setWidth(-1);//WindowManager.LayoutParams.FILL_PARENT
        popSingle.setHeight(-2);//WindowManager.LayoutParams.WRAP_CONTENT
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup window take key and touch focus while it is shown.
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(false);
        popSingle.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        LinearLayout baidumap = (LinearLayout) view.findViewById(R.id.baidumap);
        LinearLayout gaodemap = (LinearLayout) view.findViewById(R.id.gaodemap);
        TextView cancelbtn = (TextView) view.findViewById(R.id.cancelbtn);
        // Tapping the parent view closes the popup the same way as the cancel button. Clearing the
        // animation leaves the panel ready to slide in again next time.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();

            }
        });
        // 百度地图
        baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching depends on the package being installed. If it is missing, a toast is
                // shown and the popup stays open so the other map option can still be chosen.
                boolean isInstall = isAvilible(getContext(),
                        "com.baidu.BaiduMap");
                if (isInstall == true) {

                    // Builds a driving-route URI with the destination given as a
                    // latitude,longitude pair and named by the address after UrlH5.queryValue. For
                    // example, tudelat 36.1 and tudelon 120.3 give destination=latlng:36.1,120.3,
                    // with the coordinates inserted exactly as received.
                    Uri mUri = Uri
                            .parse("baidumap://map/direction?destination=latlng:"
                                    + tudelat
                                    + ","
                                    + tudelon
                                    + "|name:"
                                    + UrlH5.queryValue(address) + "&mode=driving");

                    startActivity(new Intent("android.intent.action.VIEW", mUri));
                    // The popup is dismissed only after the intent has been started.
                    popSingle.dismiss();
                    ll_popup.clearAnimation();

                } else {
                    //未安装
                    Toast.makeText(getContext(), "请先安装百度地图", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // 高德地图
        gaodemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstall = isAvilible(getContext(), "com.autonavi.minimap");
                if (isInstall == true) {
                    // Here the latitude and longitude go into separate dlat and dlon parameters
                    // instead of one latlng pair.
                    Uri mUri = Uri.parse("amapuri://route/plan/?" + "dlat=" + tudelat
                            + "&dlon=" + tudelon + "&dname=" + UrlH5.queryValue(address) + "&dev=0&t=0");
                    startActivity(new Intent("android.intent.action.VIEW", mUri));
                    popSingle.dismiss();
                    ll_popup.clearAnimation();

                } else {
                    Toast.makeText(getContext(), "请先安装高德地图", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only. Every package name is copied out, and the
        // target is then found by exact, case-sensitive match; a null list gives an empty name
        // list and therefore false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判读pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
