/*
 * Shows a service menu as four grids of icon tiles and turns each tap into navigation, mostly by
 * opening WebActivity2 with an H5 address in the "url" extra. onCreate sets the layout, binds the
 * grids, creates the presenter and reads the bound car before filling the grids, because the fill
 * methods use the grids and their listeners read carmode and homePresenter. Each grid has its own
 * item list, and its listener picks an action by comparing the tapped tile's label. Car tiles
 * build addresses from the VIN, plate and car id, or fall back to the bound-vehicle page.
 */
package com.example.sqmobile.home.ui.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.adapter.MenuServiceAdapter;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.ModelItemNew;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class AllAppServiceActivity extends BaseActivity implements HomeView {
    /**
     * Created in onCreate before any grid is filled; the click handlers use it only to record
     * event labels through doSaveEventBuriedPoint.
     */
    private HomePresenter homePresenter;
    /**
     * The default instance is replaced in onCreate by the "carmode" intent extra, which is null
     * when the caller passed none, so every car-dependent handler null-checks it before reading
     * the VIN.
     */
    private BindCarMode carmode=new BindCarMode();
    /**
     * Each adapter wraps the item list built by the matching initList method.
     */
    private MenuServiceAdapter adapter1, adapter2, adapter3, adapter4;
    /**
     * Set once the location permission has been requested from the system directly; it starts
     * false for each new activity instance and is never reset, so a direct request happens at most
     * once per instance.
     */
    private boolean locationPermissionRequested;

    /**
     * Package-private so the view injector can assign them; they are null until ButterKnife.inject
     * runs in onCreate.
     */
    NoScrollGridView gv_car1;
    NoScrollGridView gv_car2;
    NoScrollGridView gv_car3;
    NoScrollGridView gv_car4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, otherwise the four grid ids cannot be found and
        // the required-view lookup fails.
        setContentView(R.layout.activity_all_app_service);
        ButterKnife.inject(this);
        homePresenter = new HomePresenter(this);
        // getSerializableExtra returns null when the launching intent carries no "carmode" extra,
        // so carmode may be null from here on.
        carmode= (BindCarMode) getIntent().getSerializableExtra("carmode");
        // The grids are filled only after injection and after homePresenter and carmode are set,
        // since the listeners installed here read all three.
        initList1();
        initList2();
        initList3();
        initList4();
    }

    /**
     * Fills the first grid with four purchase and finance tiles; each tap opens WebActivity2 at a
     * fixed H5 address, and only the finance tile also records an event.
     */
    public void initList1() {
        final List<ModelItemNew> listme = new ArrayList<>();
        listme.add(new ModelItemNew(R.drawable.mxc_service, "买新车", "官方新车放心购"));
        listme.add(new ModelItemNew(R.drawable.rxc_service, "热销车型", "热销车型随心买"));
        listme.add(new ModelItemNew(R.drawable.jrgl_service, "金融管理", "金融产品任您选"));
        listme.add(new ModelItemNew(R.drawable.zzbl_service, "增值伴侣", "增值服务任您选"));
        // The listener below captures the same final list, so the adapter and the click handler
        // index the same items by position.
        adapter1 = new MenuServiceAdapter(this, listme);
        gv_car1.setAdapter(adapter1);
        gv_car1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches compare the label stored at the tapped position, so a label changed in
                // the list above must be changed in its condition too, or the tap does nothing.
                if (listme.get(position).getName().equals("买新车")) {
                    Intent intent=new Intent(AllAppServiceActivity.this,WebActivity2.class);
                    intent.putExtra("url", UrlH5.h5vehicle_list);
                    startActivity(intent);
                }  else if (listme.get(position).getName().equals("热销车型")) {
                    Intent intent=new Intent(AllAppServiceActivity.this,WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5recommend_buying_car);
                    startActivity(intent);
                } else if (listme.get(position).getName().equals("金融管理")) {
                    // The event label comes from a string resource rather than from the tile text,
                    // so the two can differ.
                    String msg=AllAppServiceActivity.this.getResources().getString(R.string.jinrongguanli);
                    homePresenter.doSaveEventBuriedPoint(msg);
                    Intent intent=new Intent(AllAppServiceActivity.this,WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5financialHomepage);              
                    startActivity(intent);
                } else if (listme.get(position).getName().equals("增值伴侣")) {
                    Intent intent=new Intent(AllAppServiceActivity.this,WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5maintenance_record);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the second grid with seven vehicle-service tiles; per tile the handler decides whether
     * to check login, location permission or the bound car's VIN before navigating.
     */
    public void initList2() {
        final List<ModelItemNew> listme = new ArrayList<>();
        listme.add(new ModelItemNew(R.drawable.yjbx_service, "一键报修", "车辆问题马上修"));
        listme.add(new ModelItemNew(R.drawable.gjcx_service, "轨迹查询", "爱车轨迹随时查"));
        listme.add(new ModelItemNew(R.drawable.zncj_service, "智能车检", "车辆问题快速检"));
        listme.add(new ModelItemNew(R.drawable.bytx_service, "保养提醒", "保养记录随时看"));
        listme.add(new ModelItemNew(R.drawable.wdcx_service, "网点查询", "服务网点随时查"));
        listme.add(new ModelItemNew(R.drawable.chlw_service, "车联网卡登记", "实名登记更安全"));
        listme.add(new ModelItemNew(R.drawable.zjzx_service, "专家咨询", "日常问题快咨询"));
        adapter2 = new MenuServiceAdapter(this, listme);
        gv_car2.setAdapter(adapter2);
        gv_car2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listme.get(position).getName().equals("智能车检")) {
                    // Smart inspection is the only tile in this grid that checks for a logged-in
                    // user; without one it opens LoginActivity and never looks at the car.
                    if (MyApplication.user != null) {
                        // Both a missing and an empty VIN block the inspection with a message,
                        // whereas the other car tiles in this grid reject only a null VIN.
                        if (carmode == null || carmode.getVin() == null || carmode.getVin().equals("")) {
                            showMessage("请先绑定车辆");
                        } else {
                            String msg=AllAppServiceActivity.this.getResources().getString(R.string.zhinengjiache);
                            homePresenter.doSaveEventBuriedPoint(msg);
                            Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                            // The VIN is appended straight after the constant and the plate
                            // follows as carNo; for example VIN ABC and plate X1 give the constant
                            // followed by ABC&carNo=X1, so the constant has to end where the VIN
                            // value belongs.
                            intent.putExtra("url", UrlH5.H5Intelligent_vehicle_inspection + carmode.getVin() + "&carNo=" + carmode.getLicenseNo());
                            startActivity(intent);
                        }
                    } else {
                        AllAppServiceActivity.this.startActivity(new Intent(AllAppServiceActivity.this, LoginActivity.class));
                    }
                } else if (listme.get(position).getName().equals("一键报修")) {
                    // One-tap repair needs coarse location. Without it, the system is asked first;
                    // later a dialog either requests the permission again or sends the user to the
                    // app settings.
                    if (ActivityCompat.checkSelfPermission(AllAppServiceActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Returns true only after an earlier denial without "don't ask again".
                        // Before the first request and after a permanent denial it returns false,
                        // so the first of those is told apart by locationPermissionRequested.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) && !locationPermissionRequested) {
                            // Setting the flag before requesting means that after a later
                            // permanent denial the next tap reaches the settings dialog instead of
                            // issuing another request that would show no prompt.
                            locationPermissionRequested = true;
                            // The request uses code 0; the repair page itself is opened by this
                            // handler only when the permission is already granted at tap time.
                            AllAppServiceActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            // Shown after an ordinary denial; the positive button repeats the
                            // system request, and the negative button's listener is empty.
                            showNotMissDialogRed("权限申请", getString(R.string.dingwei1), "去授权",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AllAppServiceActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                        }
                                    }, "暂不授权", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }
                            );

                        } else {
                            // With the direct request already used and no rationale due, asking
                            // again would show no prompt, so the positive button points the user
                            // to the app's settings page instead.
                            showNotMissDialogRed("权限申请", getString(R.string.dingwei), "去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toSelfSetting(AllAppServiceActivity.this);
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    } else {
                        // With permission granted, a null car or VIN opens the bound-vehicle page
                        // titled as the user's vehicles instead of the repair page; an empty VIN
                        // passes this check.
                        if (carmode == null || carmode.getVin() == null) {
                            Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                            intent.putExtra("url", UrlH5.H5bound_vehicle);
                            intent.putExtra("title", "我的车辆");
                            AllAppServiceActivity.this.startActivity(intent);
                        } else {
                            String msg=AllAppServiceActivity.this.getResources().getString(R.string.yijianbaoxiu);
                            homePresenter.doSaveEventBuriedPoint(msg);
                            Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                            // Unlike the other car tiles, this address adds its own "?"; for
                            // example VIN ABC, plate X1 and car id 7 give the constant followed by
                            // ?vin=ABC&licenseNo=X1&carId=7.
                            intent.putExtra("url", UrlH5.H5repair_service + "?vin=" + carmode.getVin() + "&licenseNo=" + carmode.getLicenseNo() + "&carId=" + carmode.getCarId());
                            intent.putExtra("title", "一键保修");
                            startActivity(intent);
                        }
                    }
                } else if (listme.get(position).getName().equals("轨迹查询")) {
                    // Same bound-vehicle fallback as the repair tile, but with no permission
                    // check; otherwise the VIN is appended directly and the plate as licenseNo,
                    // without a car id.
                    if (carmode == null || carmode.getVin() == null) {
                        Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5bound_vehicle);
                        intent.putExtra("title", "我的车辆");
                        AllAppServiceActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5track_playback_list + carmode.getVin() + "&licenseNo=" + carmode.getLicenseNo());
                        AllAppServiceActivity.this.startActivity(intent);
                    }
                } else if (listme.get(position).getName().equals("网点查询")) {
                    // Outlet search opens a native screen and needs neither login nor a bound car.
                    Intent intent = new Intent(AllAppServiceActivity.this, NetworkActivity.class);
                    AllAppServiceActivity.this.startActivity(intent);
                } else if (listme.get(position).getName().equals("专家咨询")) {
                    String msg=AllAppServiceActivity.this.getResources().getString(R.string.zhuanjiazixun);
                    homePresenter.doSaveEventBuriedPoint(msg);
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5expert_consultation);
                    AllAppServiceActivity.this.startActivity(intent);
                } else if (listme.get(position).getName().equals("增值伴侣")) {
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5maintenance_record);
                    startActivity(intent);
                } else if (listme.get(position).getName().equals("保养提醒")) {
                    // Uses the same null-only VIN check as the repair and track tiles, falling
                    // back to the bound-vehicle page.
                    if (carmode == null || carmode.getVin() == null) {
                        Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5bound_vehicle);
                        intent.putExtra("title", "我的车辆");
                        AllAppServiceActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                        // Carries VIN, plate and car id joined like the repair address, but the
                        // VIN is appended directly with no "?" added here.
                        intent.putExtra("url", UrlH5.H5maintenance_reminder + carmode.getVin() + "&licenseNo=" + carmode.getLicenseNo() + "&carId=" + carmode.getCarId());
                        AllAppServiceActivity.this.startActivity(intent);
                    }
                } else if (listme.get(position).getName().equals("车联网卡登记")) {
                    // This address is opened with a plain VIEW intent, so it goes to whatever
                    // installed app accepts the URI rather than WebActivity2; startActivity throws
                    // ActivityNotFoundException if no app does.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(UrlH5.H5chelianwang);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the third grid with four parts, points, community and fuel-saving tiles; each matched
     * tap opens WebActivity2, and only the community circle tile also passes a title extra.
     */
    public void initList3() {
        final List<ModelItemNew> listme = new ArrayList<>();
        listme.add(new ModelItemNew(R.drawable.mpj_service, "买配件", "车辆配件任您选"));
        listme.add(new ModelItemNew(R.drawable.zjf_service, "赚积分", "会员积分轻松赚"));
        listme.add(new ModelItemNew(R.drawable.kyq_service, "卡友圈", "卡车好友分享圈"));
        listme.add(new ModelItemNew(R.drawable.jykt_servie, "节油课堂", "车辆节油有妙招"));
        adapter3 = new MenuServiceAdapter(this, listme);
        gv_car3.setAdapter(adapter3);
        gv_car3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listme.get(position).getName().equals("卡友圈")) {
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5KayouCircle);
                    intent.putExtra("title", "卡友圈");
                    AllAppServiceActivity.this.startActivity(intent);
                } else if (listme.get(position).getName().equals("赚积分")) {
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.h5task_center);
                    AllAppServiceActivity.this.startActivity(intent);
                } else if (listme.get(position).getName().equals("防伪查询")) {
                    AllAppServiceActivity.this.showMessage("暂未开放敬请期待");
                 
                } else if (listme.get(position).getName().equals("节油课堂")) {
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5fuelSaving);
                    AllAppServiceActivity.this.startActivity(intent);
                } else if (listme.get(position).getName().equals("买配件")) {
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5luka);
                    AllAppServiceActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the fourth grid with a single used-car tile, which records an event and then opens the
     * used-car mall page.
     */
    public void initList4() {
        final List<ModelItemNew> listme = new ArrayList<>();
        listme.add(new ModelItemNew(R.drawable.mes_service, "买二手", "精品二手车等您选"));
        adapter4 = new MenuServiceAdapter(this, listme);
        gv_car4.setAdapter(adapter4);
        gv_car4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listme.get(position).getName().equals("买二手")) {
                    String msg=AllAppServiceActivity.this.getResources().getString(R.string.ershouche);
                    // The event is recorded on every tap before the page opens, with no login or
                    // car check.
                    homePresenter.doSaveEventBuriedPoint(msg);
                    Intent intent = new Intent(AllAppServiceActivity.this, WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5second_hand_mall);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * HomeView is implemented so the activity can be handed to HomePresenter's constructor; every
     * callback body below is empty, so data delivered through them has no effect on this screen.
     */
    @Override
    public void getbindcar(BindCarMode bindCarMode) {

    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> searchVehicleByModes) {

    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> searchSpareOilRoom) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> searchInformationPageModes) {

    }

    @Override
    public void getExpertListMode(List<ExpertListMode> searchInformationPageModes) {

    }

    @Override
    public void getcarcrm(CarFromCRMMode carFromCRMMode) {

    }

    @Override
    public void getVersionEntity(VersionEntity versionEntity) {

    }

    @Override
    public void getStageMode(List<StageMode> stageModes) {

    }

    @Override
    public void getBanner(List<BannerMode> bannerModes) {

    }

    @Override
    public void gettianqi(WenduDayMode wenduDayMode) {

    }

    @Override
    public void getCircleMode(List<CircleMode> circleModes) {

    }

    /**
     * Failure messages delivered through this callback are not shown to the user on this screen,
     * because the body is empty.
     */
    @Override
    public void loadFail(String failMsg) {

    }


    @Override
    public void getForumMode(List<ForumMode> plateModes) {

    }

    @Override
    public void getPlateMode(List<PlateMode> plateModes) {

    }
}
