package com.example.sqmobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.fragment.CarBuyingFragment;
import com.example.sqmobile.home.ui.fragment.HomeFragmentNew;
import com.example.sqmobile.home.ui.fragment.MeFragmentNew;
import com.example.sqmobile.home.ui.fragment.ServiceFragment;
import com.example.sqmobile.home.ui.fragment.ShoppingNewFragment;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.ui.FragmenHuiDiao;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.activity.BaseActivity;

import java.util.List;

/**
 * The tab host: five pages in a ViewPager (首页, 服务, 购车, 商城, 我的) with a bottom tab bar.
 * <p>
 * The pager adapter uses the user-visible-hint behaviour, because the tabs read
 * {@code setUserVisibleHint} to know whether they are on screen. The Me tab reports through
 * {@link FragmenHuiDiao}: {@code onhuidiaoClick(1)} means the server has another app version, and this
 * activity then runs the update step (fetch the version, ask, open its download link in the browser).
 * A "type" extra (first launch) is handed on to LoginActivity, which then asks for permissions.
 */
public class MainActivity extends BaseActivity implements HomeView, FragmenHuiDiao {

    /** Position of each tab in the pager, in the order of the tab bar. */
    private static final int TAB_HOME = 0;
    private static final int TAB_SERVICE = 1;
    private static final int TAB_CAR = 2;
    private static final int TAB_SHOPPING = 3;
    private static final int TAB_ME = 4;
    private static final int TAB_COUNT = 5;

    /** The host callback code that MeFragmentNew sends when an update is available. */
    private static final int CALLBACK_UPDATE = 1;

    private static final int[] TAB_BUTTONS = {
            R.id.rb_main_home, R.id.rb_main_service, R.id.rb_main_car, R.id.rb_main_shopping, R.id.rb_main_me};

    private ViewPager vpMain;
    private RadioGroup rgTabs;
    private HomePresenter homePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homePresenter = new HomePresenter(this);

        vpMain = (ViewPager) findViewById(R.id.vp_main);
        rgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
        vpMain.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // Keeps all five tabs alive, so switching back shows a tab as it was left.
        vpMain.setOffscreenPageLimit(TAB_COUNT - 1);
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (rgTabs.getCheckedRadioButtonId() != TAB_BUTTONS[position]) {
                    rgTabs.check(TAB_BUTTONS[position]);
                }
            }
        });
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position = tabOf(checkedId);
                if (position >= 0 && vpMain.getCurrentItem() != position) {
                    vpMain.setCurrentItem(position, false);
                }
            }
        });

        String type = getIntent().getStringExtra("type");
        if (savedInstanceState == null && type != null) {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("type", type);
            startActivity(login);
        }
    }

    /** Shows the tab at the given position (0 = 首页 ... 4 = 我的). */
    public void selectTab(int position) {
        if (position >= 0 && position < TAB_COUNT) {
            rgTabs.check(TAB_BUTTONS[position]);
        }
    }

    private static int tabOf(int buttonId) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] == buttonId) {
                return i;
            }
        }
        return -1;
    }

    /** A tab asks the host to act; 1 (from the Me tab) starts the update step. */
    @Override
    public void onhuidiaoClick(int position) {
        if (position == CALLBACK_UPDATE) {
            homePresenter.doGetAppVersion();
        }
    }

    /** The server's current version: offer it and open its download link when the user agrees. */
    @Override
    public void getVersionEntity(VersionEntity data) {
        if (data == null || TextUtils.isEmpty(data.getAndroidPath())) {
            showMessage("暂无可下载的新版本");
            return;
        }
        if (data.getVersion() != null && data.getVersion().equals(getVerName(this))) {
            showMessage("当前已是最新版本无需更新");
            return;
        }
        final String link = data.getAndroidPath().startsWith("http")
                ? data.getAndroidPath() : SystemConfig.getFullUrl() + data.getAndroidPath();
        StringBuilder msg = new StringBuilder();
        if (!TextUtils.isEmpty(data.getDescription())) {
            msg.append(data.getDescription());
        }
        if (!TextUtils.isEmpty(data.getAppSize())) {
            if (msg.length() > 0) {
                msg.append('\n');
            }
            msg.append("安装包大小：").append(data.getAppSize());
        }
        // A forced update offers no way to put it off.
        boolean force = "1".equals(data.getForceUpdate());
        showNotMissDialogRed("发现新版本V" + (data.getVersion() == null ? "" : data.getVersion()),
                msg.length() > 0 ? msg.toString() : "是否下载新版本？", "立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDownload(link);
                    }
                }, force ? "" : "以后再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    private void openDownload(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            showMessage("没有可以打开下载链接的应用");
        }
    }

    @Override
    public void loadFail(String error) {
        showMessage(TextUtils.isEmpty(error) ? "检查更新失败" : error);
    }

    // The other HomeView results belong to the tabs; the host only asks for the app version.

    @Override
    public void getBanner(List<BannerMode> data) {
    }

    @Override
    public void getStageMode(List<StageMode> data) {
    }

    @Override
    public void getPlateMode(List<PlateMode> data) {
    }

    @Override
    public void getCircleMode(List<CircleMode> data) {
    }

    @Override
    public void getForumMode(List<ForumMode> data) {
    }

    @Override
    public void getbindcar(BindCarMode data) {
    }

    @Override
    public void getcarcrm(CarFromCRMMode data) {
    }

    @Override
    public void getExpertListMode(List<ExpertListMode> data) {
    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> data) {
    }

    @Override
    public void gettianqi(WenduDayMode data) {
    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> data) {
    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> data) {
    }

    /** The five tab fragments. A fragment restored after a restart gets the host callback again. */
    private class TabAdapter extends FragmentPagerAdapter {

        @SuppressWarnings("deprecation")
        TabAdapter(FragmentManager fm) {
            // The tabs rely on setUserVisibleHint, which only this behaviour calls.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_HOME:
                    return new HomeFragmentNew();
                case TAB_SERVICE:
                    return new ServiceFragment();
                case TAB_CAR:
                    return new CarBuyingFragment();
                case TAB_SHOPPING:
                    return new ShoppingNewFragment();
                default:
                    return new MeFragmentNew();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof MeFragmentNew) {
                ((MeFragmentNew) item).huidiaofanhhui(MainActivity.this);
            }
            return item;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
