/*
 * Shows a service screen with a card for the user's bound vehicle and two grids of menu entries,
 * each entry opening an in-app web page, a native screen or an external link. onCreateView
 * inflates the layout once and reuses it, binds widgets through ButterKnife, then builds both
 * menus and the HomePresenter, which is constructed with this fragment as its view; onResume asks
 * that presenter for the bound car. getbindcar fills the card, stores the VIN and plate in
 * SharedPreferences and keeps the result in carmode. The menu click handlers read carmode to build
 * URLs or to send the user to the vehicle-binding page, and the one-tap repair entry first goes
 * through a location-permission flow. The other callbacks of HomeView and ShoppingView are
 * implemented empty.
 */
package com.example.sqmobile.home.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.adapter.MenuServiceAdapter;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.CodeMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.example.sqmobile.home.ui.entity.ModelItemNew;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.NetworkActivity;
import com.example.sqmobile.home.ui.ui.PopCarActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.home.ui.view.ShoppingView;
import com.example.sqmobile.home.ui.view.TextViewHeight;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.IOSAlertDialogRed;
import com.jruilibrary.widget.NoScrollGridView;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements ShoppingView, HomeView {
    NoScrollGridView gv_yong;
    NoScrollGridView gv_yang;
    TextView tv_licenseNo;
    TextView tv_gad;
    TextView tv_vin;
    TextView tv_mileage;
    TextView tv_location;
    TextView tv_switch;
    ImageView iv_message;
    ImageView iv_kf;
    RelativeLayout rl_mycar;
    private MenuServiceAdapter yongadapter , yangadapter;
/**
 * Starts as an empty BindCarMode and is replaced on every getbindcar call, so click handlers see
 * the latest bound car; the code here never assigns it null.
 */
private BindCarMode carmode=new BindCarMode();
    private HomePresenter homePresenter;
    /**
     * Set on the first direct permission request and never cleared. It separates "never asked"
     * from "denied with do-not-ask-again", because shouldShowRequestPermissionRationale returns
     * false in both cases. It lives only in this fragment instance.
     */
    private boolean locationPermissionRequested;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view ;
    /**
     * These lists back the two grids; each entry's display name is also the key that the click
     * listeners match on.
     */
    List<ModelItemNew> modelItemList1 = new ArrayList<ModelItemNew>();
    List<ModelItemNew> modelItemList2 = new ArrayList<ModelItemNew>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the container from a previous view lifecycle. It
        // is detached first because a view that already has a parent cannot be added to another
        // one.
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null) {
                parent.removeView(view);
            }
        }else {
            // Inflated with a null root, so no container layout params are applied here; the
            // fragment host attaches the returned view.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_service, null);
        }
        // This must run before TextViewHeight.gaodu and init, which use tv_gad and the grids. On a
        // reused view it binds the same widgets again after onDestroyView's reset has cleared the
        // fields.
        ButterKnife.inject(this, view);
        TextViewHeight.gaodu(getActivity(),tv_gad);
        // Runs on every onCreateView, so the menus and the presenter are rebuilt each time a view
        // is created, including for a reused layout.
        init();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only logs the city held by the location listener's singleton; it has no effect on the
        // screen.
        Log.v("city1",""+MyLocationListenner.newInstance().city);
       // Refreshes the bound car every time the fragment resumes, so a car added or switched on
       // another screen shows up on return. homePresenter is set in init, which onCreateView runs
       // before the first onResume.
       homePresenter.getIndexBindCar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the widget fields through the injector's reset while the fragment itself may live
        // on; the cached view field still holds the layout for the next onCreateView.
        ButterKnife.reset(this);
    }

    public void init() {
        initMenu();
        // initMenu runs first, but its listeners only use homePresenter when tapped, and by then
        // the presenter assigned here exists.
        homePresenter = new HomePresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; the bound-car refresh happens in onResume, not when visibility changes.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shared click handler that the injector wires to tv_switch, iv_message, iv_kf and rl_mycar;
     * it dispatches on the clicked view's id.
     */
    void setOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_kf:
                Intent  aintent = new Intent(getActivity(), WebActivity2.class);
                // Opens a fixed web address in WebActivity2 with no title extra and no login
                // check.
                aintent.putExtra("url", "http://kefu.carservice.example/hiappChat/TestEntry/customer");
                startActivity(aintent);
                break;
            case R.id.iv_message:
                // A null MyApplication.user is treated as signed out, so the message list is
                // reachable only after login.
                if(MyApplication.user!=null){
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_mycar:
                Intent  intent = new Intent(getActivity(),WebActivity2.class);
                intent.putExtra("url",UrlH5.H5bound_vehicle);
                intent.putExtra("title","我的车辆");
                startActivity(intent);
                break;
            case R.id.tv_switch:
                // The label doubles as state: getbindcar sets it to 添加车辆 when there is no bound
                // car and to 切换车辆 otherwise. A tap with no car goes to the binding page, and a tap
                // with a car calls doSaveEventBuriedPoint and opens PopCarActivity. Changing the
                // label text in getbindcar requires changing this comparison too.
                if(tv_switch.getText().toString().equals("添加车辆")){
                    Intent  intent1 = new Intent(getActivity(),WebActivity2.class);
                    intent1.putExtra("url",UrlH5.H5bound_vehicle);
                    intent1.putExtra("title","我的车辆");
                    startActivity(intent1);
                }else {
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.car));
                    startActivity(new Intent(getActivity(),PopCarActivity.class));
                }
                break;
        }



    }

    @Override
    public void getVersionEntity(VersionEntity versionEntity) {

    }

    @Override
    public void getBanner2(List<BannerMode> bannerMode) {

    }

    @Override
    public void getBanner(List<BannerMode> bannerMode) {

    }

    @Override
    public void getCircleMode(List<CircleMode> circleMode) {

    }

    @Override
    public void getIntegralMode(List<IntegralMode> integralMode) {

    }

    @Override
    public void gettianqi(WenduDayMode wenduDayMode) {

    }

    @Override
    public void getForumMode(List<ForumMode> forumMode) {

    }

    @Override
    public void getStageMode(List<StageMode> stageMode) {

    }

    @Override
    public void getPlateMode(List<PlateMode> plateModes) {

    }

    @Override
    public void getCodeMode(List<CodeMode> codeMode) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void getCarBuyingMode(CarBuyingMode carBuyingMode) {

    }

    @Override
    public void getCarShoppingMode(CarShoppingMode carShoppingMode) {

    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> list) {

    }

    @Override
    public void getbindcar(BindCarMode mode) {

        // A null result shows a placeholder car, clears the stored VIN and carNo, and empties
        // carmode.
        if(mode!=null){
            // Keeping the whole result lets the menu handlers read the VIN, plate and car id later
            // without another request.
            carmode=mode;
            tv_licenseNo.setText(mode.getLicenseNo());
            String carvin = mode.getVin();
            if (mode.getVin() != null) {
                // Only the last eight characters of a longer VIN are shown; for a 17-character
                // VIN, substring(9, 17) keeps indices 9 to 16. A VIN of eight or fewer characters
                // is shown whole, and a null VIN is concatenated as the text "null".
                if (mode.getVin().length() > 8) {
                    carvin = mode.getVin().substring(mode.getVin().length() - 8, mode.getVin().length());
                }
            }
            tv_vin.setText("VIN:" + carvin);
            tv_mileage.setText("里程："+mode.getMileage()+"KM");
            tv_location.setText("定位："+mode.getLocation());
            tv_switch.setText("切换车辆");
            // Stores the full VIN rather than the shortened display value, so anything reading
            // these keys gets the complete value.
            SharedPreferencesTool.newInstance().saveData("VIN",mode.getVin());
            SharedPreferencesTool.newInstance().saveData("carNo",mode.getLicenseNo());
        }else {
            carmode = new BindCarMode();
            tv_licenseNo.setText("陕A88888");
            String carvin = "888888";
            tv_vin.setText("VIN:" + carvin);
            tv_mileage.setText("里程：8888.88KM");
            tv_location.setText("定位：示例省示例市示例区示例路1号");
            tv_switch.setText("添加车辆");
            SharedPreferencesTool.newInstance().saveData("VIN","");
            SharedPreferencesTool.newInstance().saveData("carNo","");
        }
    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> list) {

    }

    @Override
    public void getcarcrm(CarFromCRMMode mode) {

    }

    @Override
    public void getExpertListMode(List<ExpertListMode> modeList) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> listMode) {

    }


    /**
     * 初始化服务菜单及点击跳转
     */
    public void initMenu() {
        // The lists are cleared first because initMenu runs on every onCreateView and would
        // otherwise append duplicate entries.
        modelItemList1.clear();
        modelItemList1.add(new ModelItemNew(R.drawable.yjbx_service, "一键报修", "车辆问题马上修"));
        modelItemList1.add(new ModelItemNew(R.drawable.zzbl_service, "增值伴侣", "增值服务任您选"));
        modelItemList1.add(new ModelItemNew(R.drawable.zncj_service, "智能车检", "车辆问题快速检"));
        modelItemList1.add(new ModelItemNew(R.drawable.gjcx_service, "轨迹查询", "爱车轨迹随时查"));
        modelItemList1.add(new ModelItemNew(R.drawable.wdcx_service, "网点查询", "服务网点随时查"));
        modelItemList1.add(new ModelItemNew(R.drawable.bytx_service, "保养提醒", "保养记录随时看"));
        modelItemList1.add(new ModelItemNew(R.drawable.zjzx_service, "专家咨询", "日常问题快咨询"));
        modelItemList1.add(new ModelItemNew(R.drawable.chlw_service, "车联网卡登记", "实名登记更安全"));
        yongadapter = new MenuServiceAdapter(getActivity(), modelItemList1);
        gv_yong.setAdapter(yongadapter);
        // Entries are dispatched by name rather than by position. Reordering the list is harmless,
        // but renaming an entry without changing its branch here leaves it with no action, and a
        // name with no branch does nothing on tap.
        gv_yong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 智能车检 is the only entry that requires login and a non-empty VIN. Each failing VIN
                // or carmode check shows the same bind-car message instead of navigating, and a
                // missing user goes to LoginActivity.
                if(modelItemList1.get(position).getName().equals("智能车检")){
                    if(MyApplication.user!=null){
                        if(carmode!=null) {
                            if (carmode.getVin() != null) {
                                if (!carmode.getVin().equals("")) {
                                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhinengjiache));
                                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                                    // The VIN is appended directly to the base URL, and the plate
                                    // is added as the carNo parameter.
                                    intent.putExtra("url", UrlH5.H5Intelligent_vehicle_inspection + carmode.getVin()+"&carNo="+carmode.getLicenseNo());
                                    startActivity(intent);

                            }else {
                                    showMessage("请先绑定车辆");
                                }
                        }else {
                                showMessage("请先绑定车辆");
                            }
                        }else {
                            showMessage("请先绑定车辆");                        }
                    }else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                } else if(modelItemList1.get(position).getName().equals("一键报修")){

                    // Repair needs coarse location to be granted. Without it, the tap only runs
                    // the permission flow below and does not navigate, so the user must tap again
                    // after granting.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Never asked: the system prompt comes first. The rationale branch shows
                        // an in-app dialog and then requests the permission directly. The last
                        // branch (denied for good) can only send the user to the system settings
                        // page.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) && !locationPermissionRequested) {
                            // The flag is set before asking, so that once the user picks
                            // do-not-ask-again, the next tap falls through to the settings dialog
                            // instead of requesting again.
                            locationPermissionRequested = true;
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            showNotMissDialogRed("权限申请", getString(R.string.dingwei1), "去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            0);
                                }
                            }, "暂不授权", new View.OnClickListener() {
                                // Declining runs no code here and does not request the permission.
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            showNotMissDialogRed("权限申请", getString(R.string.dingwei), "去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toSelfSetting(getActivity());
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    } else {
                        // With the permission granted, a non-null VIN opens the repair page, even
                        // an empty one; a null VIN or carmode sends the user to the
                        // vehicle-binding page instead.
                        if(carmode!=null){
                            if(carmode.getVin()!=null) {
                                homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.yijianbaoxiu));
                                Intent intent = new Intent(getActivity(), WebActivity2.class);
                                // For VIN V, plate P and car id 7, the URL ends with
                                // ?vin=V&licenseNo=P&carId=7.
                                intent.putExtra("url", UrlH5.H5repair_service + "?vin=" + carmode.getVin() + "&licenseNo=" + carmode.getLicenseNo() + "&carId=" + carmode.getCarId() );
                                intent.putExtra("title","一键保修");
                                startActivity(intent);
                            }else {
                                Intent  intent = new Intent(getActivity(),WebActivity2.class);
                                intent.putExtra("url",UrlH5.H5bound_vehicle);
                                intent.putExtra("title","我的车辆");
                                startActivity(intent);
                            }
                        }else {
                            Intent  intent = new Intent(getActivity(),WebActivity2.class);
                            intent.putExtra("url",UrlH5.H5bound_vehicle);
                            intent.putExtra("title","我的车辆");
                            startActivity(intent);
                        }

                    }
                }else if(modelItemList1.get(position).getName().equals("轨迹查询")){
                    // The track entry follows the same rule as repair, minus the permission check:
                    // a non-null VIN opens the page with the VIN and plate appended, otherwise the
                    // binding page opens.
                    if(carmode!=null) {
                        if (carmode.getVin() != null) {
                            Intent intent = new Intent(getActivity(), WebActivity2.class);
                            intent.putExtra("url",UrlH5.H5track_playback_list+carmode.getVin()+"&licenseNo="+carmode.getLicenseNo());
                            startActivity(intent);
                        }else {
                            Intent  intent = new Intent(getActivity(),WebActivity2.class);
                            intent.putExtra("url",UrlH5.H5bound_vehicle);
                            intent.putExtra("title","我的车辆");
                            startActivity(intent);
                        }
                    }else {
                        Intent  intent = new Intent(getActivity(),WebActivity2.class);
                        intent.putExtra("url",UrlH5.H5bound_vehicle);
                        intent.putExtra("title","我的车辆");
                        startActivity(intent);
                    }
                }else if(modelItemList1.get(position).getName().equals("网点查询")){
                        // Opens NetworkActivity; neither a bound car nor login is needed.
                        Intent pbecause = new Intent(getActivity(), NetworkActivity.class);
                        startActivity(pbecause);
                }else if(modelItemList1.get(position).getName().equals("专家咨询")){
                    homePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.zhuanjiazixun));
                    Intent  intent = new Intent(getActivity(),WebActivity2.class);
                    intent.putExtra("url",UrlH5.H5expert_consultation);
                    startActivity(intent);
                }else if(modelItemList1.get(position).getName().equals("增值伴侣")){
                    Intent  intent = new Intent(getActivity(),WebActivity2.class);
                    intent.putExtra("url",UrlH5.H5maintenance_record);
                    startActivity(intent);
                }else if(modelItemList1.get(position).getName().equals("保养提醒")){
                    // Same null-VIN rule as the track entry; the URL also carries carId.
                    if(carmode!=null) {
                        if (carmode.getVin() != null) {
                            Intent intent = new Intent(getActivity(), WebActivity2.class);
                            intent.putExtra("url",UrlH5.H5maintenance_reminder+carmode.getVin()+"&licenseNo="+carmode.getLicenseNo()+"&carId="+carmode.getCarId());
                            startActivity(intent);
                        }else {
                            Intent  intent = new Intent(getActivity(),WebActivity2.class);
                            intent.putExtra("url",UrlH5.H5bound_vehicle);
                            intent.putExtra("title","我的车辆");
                            startActivity(intent);
                        }
                    }else {
                        Intent  intent = new Intent(getActivity(),WebActivity2.class);
                        intent.putExtra("url",UrlH5.H5bound_vehicle);
                        intent.putExtra("title","我的车辆");
                        startActivity(intent);
                    }
                }else if(modelItemList1.get(position).getName().equals("车联网卡登记")){
                    // Uses an implicit VIEW intent, so the link opens in whatever app the system
                    // resolves for that URI rather than in WebActivity2.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(UrlH5.H5chelianwang);
                    intent.setData(content_url);
                    startActivity(intent);

                }
            }
        });
        // The second grid has three entries, and none of its branches checks login or the bound
        // car.
        modelItemList2.clear();
        modelItemList2.add(new ModelItemNew(R.drawable.kyq_service, "卡友圈", "卡车好友分享圈"));
        modelItemList2.add(new ModelItemNew(R.drawable.zjf_service, "赚积分", "会员积分轻松赚"));
        modelItemList2.add(new ModelItemNew(R.drawable.jykt_servie, "节油课堂", "车辆节油有妙招"));
        yangadapter = new MenuServiceAdapter(getActivity(), modelItemList2);
        gv_yang.setAdapter(yangadapter);
        gv_yang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 if(modelItemList2.get(position).getName().equals("卡友圈")){
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("url",UrlH5.H5KayouCircle);
                     intent.putExtra("title","卡友圈");
                        startActivity(intent);
                }else if(modelItemList2.get(position).getName().equals("赚积分")){
                     Intent  intent = new Intent(getActivity(),WebActivity2.class);
                     intent.putExtra("url",UrlH5.h5task_center);
                     startActivity(intent);
                 }else if(modelItemList2.get(position).getName().equals("防伪查询")){
                     showMessage("暂未开放敬请期待");
                 } else if(modelItemList2.get(position).getName().equals("节油课堂")){
                     Intent  intent = new Intent(getActivity(),WebActivity2.class);
                     intent.putExtra("url",UrlH5.H5fuelSaving);
                     startActivity(intent);
                 }

            }
        });
    }

    /**
     * Results from started activities are ignored; the bound car is refreshed through onResume
     * instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showNotMissDialogRed(String title, String msg,
                                      String sureName, View.OnClickListener sureListener, String CancelName, View.OnClickListener cancelListener) {
        // The positive button is always added. The negative one is added only when CancelName is
        // neither null nor empty, and TextUtils.isEmpty checks both cases in one call.
        IOSAlertDialogRed builder = new IOSAlertDialogRed(getActivity())
                .builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(sureName, sureListener);
        if (!TextUtils.isEmpty(CancelName))
            builder.setNegativeButton(CancelName, cancelListener);
        builder.setCancelable(false).show();
    }

    /**
     * 跳转到系统的应用权限设置界面
     */
    public static void toSelfSetting(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including one that is not an
        // Activity. The method is static, so it needs nothing from the fragment.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9, the standard application-details settings action with a package: URI opens
        // this app's page. At API 8 and below, the intent names the older settings activity class
        // and passes the package as an extra. Together the two conditions cover every SDK level.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        // startActivity throws ActivityNotFoundException if no activity matches the intent.
        context.startActivity(intent);
    }

}
