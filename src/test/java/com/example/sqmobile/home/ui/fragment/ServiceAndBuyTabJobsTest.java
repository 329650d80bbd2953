/*
 * Drives MainActivity under Robolectric through the service tab, the car switcher, the buy-car tab
 * and the outlet search. Each test checks what the real fragments show once the backend answers,
 * and which page each tap opens. Every test starts with a running backend and a fixed device id.
 * tearDown stops the backend, clears the location properties and feeds the shared location
 * listener a zero position with null place fields. A tab is opened by clicking its radio button
 * and looking up the pager's fragment by tag. A tap is judged by the single Intent it leaves on an
 * activity's shadow. Asynchronous answers are polled through waitUntil, waitForText and await,
 * never read at once.
 */
package com.example.sqmobile.home.ui.fragment;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.clearStarted;
import static com.example.sqmobile.JobTestSupport.closedPort;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.pager;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.settleByClock;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.text;
import static com.example.sqmobile.JobTestSupport.waitForText;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.adapter.CarPopListAdapter;
import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.CarBuyingMode;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.NetworkActivity;
import com.example.sqmobile.home.ui.ui.PopCarActivity;
import com.example.sqmobile.home.ui.ui.SetActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The service tab, switching the default car, the buy-car tab and the outlet search, from
 * MainActivity's tabs through the real fragments, presenters and biz classes to the
 * backend stand-in and the location stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndBuyTabJobsTest {

    /**
     * The member that most tests log in; the car-switch test later logs in a second number whose
     * member ends up with no car list.
     */
    private static final String MOBILE = "13800138000";
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /**
     * Passed to each waitUntil, waitForText, await and loginBySms call here, so all polling in
     * this class shares one bound.
     */
    private static final Pace PACE = Pace.CLOCK_TEN_SECONDS;
    /**
     * Every location property a test may set. tearDown clears each one, so a place set by
     * locateAt, or the address set in the outlet test, does not carry into the next test.
     */
    private static final String[] LOCATION_PROPERTIES = {BaiduMapHelper.PROP_LAT, BaiduMapHelper.PROP_LNG,
            BaiduMapHelper.PROP_PROVINCE, BaiduMapHelper.PROP_CITY, BaiduMapHelper.PROP_DISTRICT, BaiduMapHelper.PROP_ADDRESS};

    /**
     * Set only by openTab and read by returnToMain and the two-argument assertStarts and
     * assertNothingStarts. A test must open a tab before using those helpers; logIn and syncCars
     * need no screen and may run earlier.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Each test gets a running backend first, then the device id that logIn also hands to
        // loginBySms.
        startBackend();
        setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        stopBackend();
        for (String property : LOCATION_PROPERTIES) {
            System.clearProperty(property);
        }
        // Hands the shared listener a location of 0, 0 with null province, city, district and
        // address, so the listener does not keep the last place.
        MyLocationListenner.newInstance().onReceiveLocation(0, 0, null, null, null, null);
    }

    // ------------------------------------------------------------------ 25: service tab

    @Test
    public void serviceTabShowsTheBoundCarOrThePlaceholderAndItsTilesAskForLoginOrVin() {
        // Position 1 is rb_main_service in openTab's button array; openTab also asserts the
        // fragment found there is a ServiceFragment.
        ServiceFragment service = openTab(1, ServiceFragment.class);
        // logged out: the tiles that need a member send to login, the rest open their pages
        assertStarts(tile(service.gv_yong, "智能车检"), LoginActivity.class);
        assertStarts(service.iv_message, LoginActivity.class);
        // The customer-service page is reached by WebActivity2 through its "url" extra, and it
        // opens whether or not a member is logged in.
        assertEquals("http://kefu.carservice.example/hiappChat/TestEntry/customer",
                assertStarts(service.iv_kf, WebActivity2.class).getStringExtra("url"));
        assertStarts(tile(service.gv_yong, "网点查询"), NetworkActivity.class);
        assertWeb(tile(service.gv_yong, "专家咨询"), "expert_consultation.html");
        assertWeb(tile(service.gv_yang, "赚积分"), "task_center.html");

        // a member with no car: the placeholder car, and the tiles that need a VIN say so
        logIn(MOBILE);
        // Pausing and resuming the main screen lets the tab reload after logIn set the member. The
        // plate is awaited rather than read, because the car arrives from an asynchronous call.
        returnToMain();
        waitForText(service.tv_licenseNo, "陕A88888", PACE);
        assertEquals("VIN:888888", service.tv_vin.getText().toString());
        assertEquals("添加车辆", service.tv_switch.getText().toString());
        // With only the placeholder car, the stored VIN is the empty string.
        assertEquals("", SharedPreferencesTool.newInstance().getStringData("VIN"));
        // Without a bound car the switch button adds one. It opens the vehicle page with the title
        // extra, not PopCarActivity.
        Intent add = assertStarts(service.tv_switch, WebActivity2.class);
        assertEquals("bound_vehicle.html", add.getStringExtra("url"));
        assertEquals("我的车辆", add.getStringExtra("title"));
        // A tile needing a VIN opens nothing and only raises a toast, so the check is both that no
        // Intent was recorded and what the latest toast says.
        assertNothingStarts(tile(service.gv_yong, "智能车检"));
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
        assertWeb(tile(service.gv_yong, "轨迹查询"), "bound_vehicle.html");
        assertWeb(tile(service.gv_yong, "保养提醒"), "bound_vehicle.html");
        assertStarts(service.iv_message, MyMessageActivity.class);

        // the member's cars come from the owners' register: the default one heads the tab
        syncCars();
        returnToMain();
        waitForText(service.tv_licenseNo, "京A12345", PACE);
        assertEquals("VIN:NW000101", service.tv_vin.getText().toString());
        assertEquals("里程：58200KM", service.tv_mileage.getText().toString());
        assertEquals("定位：北京市朝阳区", service.tv_location.getText().toString());
        assertEquals("切换车辆", service.tv_switch.getText().toString());
        assertEquals("LZZ1BLSJ0NW000101", SharedPreferencesTool.newInstance().getStringData("VIN"));
        // The car tiles carry the stored VIN and the plate as query parameters. The maintenance
        // tile also carries carId, here 1 for the default car.
        assertWeb(tile(service.gv_yong, "智能车检"), "Intelligent_vehicle_inspection.html?vin=LZZ1BLSJ0NW000101&carNo=京A12345");
        assertWeb(tile(service.gv_yong, "轨迹查询"), "track_playback_list.html?vin=LZZ1BLSJ0NW000101&licenseNo=京A12345");
        assertWeb(tile(service.gv_yong, "保养提醒"), "maintenance_reminder.html?vin=LZZ1BLSJ0NW000101&licenseNo=京A12345&carId=1");

        // one-click repair needs the location permission: without it the system asks first, then a dialog
        // explains, with it the page opens
        tile(service.gv_yong, "一键报修").performClick();
        idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        // A second tap, still without the grant, opens no page and a dialog is left showing. The
        // dialog is dismissed so it does not stay latest for later checks.
        assertNothingStarts(tile(service.gv_yong, "一键报修"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.dismiss();
        // Granting on the application's shadow makes the next permission check pass, so the third
        // tap opens the repair page with VIN, plate and carId.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertWeb(tile(service.gv_yong, "一键报修"), "repair_service.html?vin=LZZ1BLSJ0NW000101&licenseNo=京A12345&carId=1");
        // The my-car area opens the vehicle page even with a car bound, unlike tv_switch, which
        // then opens the switcher.
        assertEquals("bound_vehicle.html", assertStarts(service.rl_mycar, WebActivity2.class).getStringExtra("url"));

        // logged out in the settings: no car is shown any more, and the button adds one
        final SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.exitLogin).performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return settings.isFinishing();
            }
        }, PACE);
        returnToMain();
        // After logout and a resume the tab falls back to the placeholder plate and VIN, and the
        // switch button again adds a car.
        waitForText(service.tv_licenseNo, "陕A88888", PACE);
        assertEquals("VIN:888888", service.tv_vin.getText().toString());
        assertEquals("bound_vehicle.html", assertStarts(service.tv_switch, WebActivity2.class).getStringExtra("url"));
    }

    @Test
    public void withoutAnAnswerTheServiceTabShowsNoCarAndItsButtonAddsOne() {
        // The base URL points at a port from closedPort, so every request fails. It is set before
        // openTab, so the tab's first load already uses it.
        System.setProperty(SystemConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort() + "/sqmobile/");
        ServiceFragment service = openTab(1, ServiceFragment.class);
        // Lets the clock run until requests have given up, then reads the tab as it stands; no
        // text is awaited because nothing will arrive.
        settleByClock();
        assertEquals("陕A88888", service.tv_licenseNo.getText().toString());
        assertEquals("VIN:888888", service.tv_vin.getText().toString());
        assertEquals("bound_vehicle.html", assertStarts(service.tv_switch, WebActivity2.class).getStringExtra("url"));
    }

    // ------------------------------------------------------------------ 26: switch the default car

    @Test
    public void popCarListMarksTheDefaultAndOkMakesTheChosenCarDefault() {
        // Logging in and binding cars before the tab opens lets its first load already find two
        // cars.
        logIn(MOBILE);
        syncCars();
        ServiceFragment service = openTab(1, ServiceFragment.class);
        waitForText(service.tv_licenseNo, "京A12345", PACE);

        // With cars bound, tv_switch opens PopCarActivity. The recorded Intent is reused to build
        // that activity, so it gets the same extras the tab sent.
        Intent switchCar = assertStarts(service.tv_switch, PopCarActivity.class);
        final PopCarActivity pop = Robolectric.buildActivity(PopCarActivity.class, switchCar).setup().get();
        final AdapterView<ListAdapter> cars = (AdapterView<ListAdapter>) pop.findViewById(R.id.carListview);
        // The list has no adapter until the member's cars have arrived, so the adapter's
        // appearance is the signal to go on.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cars.getAdapter() != null;
            }
        }, PACE);
        CarPopListAdapter adapter = (CarPopListAdapter) cars.getAdapter();
        assertEquals(2, adapter.getCount());
        // typenum gives the index of the car marked as default; 0 means the first row, and the
        // confirm button is shown.
        assertEquals("the first car is the default", 0, adapter.typenum());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_ok).getVisibility());
        // getView with a null convertView builds a fresh row, so its checkbox shows the adapter's
        // marking at the moment of the call.
        View second = adapter.getView(1, null, cars);
        assertEquals("京A67890", ((TextView) second.findViewById(R.id.tv_license)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.cb_default)).isChecked());

        // Position 1 and id 1 go to the list's item listener, which moves the mark. Fresh rows
        // then show row 1 checked and row 0 not.
        cars.performItemClick(second, 1, 1);
        assertEquals("the tapped car is marked instead", 1, adapter.typenum());
        assertTrue(((CheckBox) adapter.getView(1, null, cars).findViewById(R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) adapter.getView(0, null, cars).findViewById(R.id.cb_default)).isChecked());

        // OK sends the chosen car to the backend and closes the page when done. The toast is read
        // only after isFinishing turns true.
        pop.findViewById(R.id.tv_ok).performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pop.isFinishing();
            }
        }, PACE);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());

        // the backend keeps the choice: the tab shows the new default car when it comes back
        returnToMain();
        // The new default's plate, VIN and mileage come back from the backend on resume, not from
        // the activity that was just closed.
        waitForText(service.tv_licenseNo, "京A67890", PACE);
        assertEquals("VIN:NW000102", service.tv_vin.getText().toString());
        assertEquals("里程：9300KM", service.tv_mileage.getText().toString());

        // a member with no car gets no button to confirm
        JrApp.cookieStore.clear();
        logIn("13700137000");
        // Built without extras. For a member with no car the confirm button ends up GONE and the
        // list never gets an adapter.
        final PopCarActivity empty = Robolectric.buildActivity(PopCarActivity.class).setup().get();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return empty.findViewById(R.id.tv_ok).getVisibility() == View.GONE;
            }
        }, PACE);
        assertNull(((AdapterView<?>) empty.findViewById(R.id.carListview)).getAdapter());
    }

    // ------------------------------------------------------------------ 27, 28: buy-car tab

    @Test
    public void buyTabShowsTheNearestDealerItsEntriesAndHandsNavigationToAMapApp() {
        // Sets the place before the tab opens, so the buy tab's nearest-dealer search has a
        // position to send.
        locateAt("34.3416", "108.9398", "西安市");
        final CarBuyingFragment buy = openTab(2, CarBuyingFragment.class);
        waitForText(buy.tv_name, "西安秦通汽车销售", PACE);
        // The address is shown after a leading "|" separator, exactly as asserted.
        assertEquals("|未央区凤城八路9号", buy.tv_address.getText().toString());
        // The distance has one decimal and a "Km" suffix, e.g. "0.9Km" for this dealer.
        assertEquals("0.9Km", buy.tv_distance.getText().toString());
        // Waits until the icon holds a drawable not created from R.drawable.fwzmo, that is, until
        // another image has been set on it.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return buy.iv_icon.getDrawable() != null
                        && shadowOf(buy.iv_icon.getDrawable()).getCreatedFromResId() != R.drawable.fwzmo;
            }
        }, PACE);

        // the banner's slides open their links
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // pager digs the ViewPager out of the banner; its adapter exists only once the
                // banner data has come.
                return pager(buy.mainBanner).getAdapter() != null;
            }
        }, PACE);
        assertEquals(View.VISIBLE, buy.bannerLin.getVisibility());
        assertEquals(2, pager(buy.mainBanner).getAdapter().getCount());
        // instantiateItem at position 1 builds the second slide's view in the pager; clicking that
        // view opens its link page.
        View slide = (View) pager(buy.mainBanner).getAdapter().instantiateItem(pager(buy.mainBanner), 1);
        assertWeb(slide, "financialHomepage.html");

        // the entries
        assertWeb(buy.ll_shop, "dealer_details.html?shopId=5");
        assertWeb(buy.ll_car, "vehicle_list.html");
        assertWeb(buy.iv_car, "recommend_buying_car.html");
        assertWeb(buy.ll_car_er, "second_hand_mall.html");
        // The test-drive entry opens the outlet search with the title extra; the outlet test later
        // shows that this title selects the dealer kind first.
        assertEquals("试驾", assertStarts(buy.ll_wangdian, NetworkActivity.class).getStringExtra("title"));
        assertStarts(buy.iv_message, LoginActivity.class);

        // navigation: a map app that is not installed is named; an installed one gets the dealer's place
        PopupWindow popup = openNavigation(buy);
        // Before any map app is installed, the map option opens nothing, shows the toast and
        // leaves the popup open; cancel then closes it.
        assertNothingStarts(popup.getContentView().findViewById(R.id.baidumap));
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.cancelbtn).performClick();
        assertFalse(popup.isShowing());

        // Registering bare package names with the shadow package manager makes both map apps look
        // installed to the app's lookups.
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        popup = openNavigation(buy);
        // A null page skips the component check, since this Intent names no activity class, only
        // an action and a URI.
        Intent baidu = assertStarts(popup.getContentView().findViewById(R.id.baidumap), null);
        assertEquals(Intent.ACTION_VIEW, baidu.getAction());
        // The destination uses the dealer's own coordinates and address, 34.35,108.94, not the
        // user's position 34.3416,108.9398 set by locateAt.
        assertEquals("baidumap://map/direction?destination=latlng:34.35,108.94|name:未央区凤城八路9号&mode=driving",
                baidu.getData().toString());
        // Choosing a map closes the popup, so openNavigation is called again before trying the
        // second map.
        assertFalse(popup.isShowing());
        popup = openNavigation(buy);
        Intent amap = assertStarts(popup.getContentView().findViewById(R.id.gaodemap), null);
        assertEquals("amapuri://route/plan/?dlat=34.35&dlon=108.94&dname=未央区凤城八路9号&dev=0&t=0",
                amap.getData().toString());

        // the dealer answers after the user has left the main screen: no crash
        CarBuyingMode nearest = await(new Consumer<RequestCall<CarBuyingMode>>() {
            @Override
            public void accept(RequestCall<CarBuyingMode> call) {
                HomeBiz.instance().doSearchNearbyShopInfo(call);
            }
        }, PACE);
        main.pause().stop().destroy();
        buy.getCarBuyingMode(nearest);
    }

    @Test
    public void withoutALocationTheBuyTabHasNoDealerAndItsDealerEntriesDoNothing() {
        // No locateAt here, and tearDown cleared the properties, so the tab opens with no
        // position.
        CarBuyingFragment buy = openTab(2, CarBuyingFragment.class);
        settleByClock();
        assertEquals("", buy.tv_name.getText().toString());
        // With no dealer loaded, the dealer entry and the navigation button open nothing.
        assertNothingStarts(buy.ll_shop);
        assertNothingStarts(buy.iv_daohang);
        // No popup window was ever created, so the navigation button did not even show the map
        // choice.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // ------------------------------------------------------------------ 29: outlet search

    @Test
    public void outletSearchFiltersByKindCityAndTextAndEachHitOpensDialsAndNavigates() {
        // Sets a Beijing position before the tab and the search page open.
        locateAt("39.9042", "116.4074", "北京市");
        ServiceFragment service = openTab(1, ServiceFragment.class);
        Intent open = assertStarts(tile(service.gv_yong, "网点查询"), NetworkActivity.class);
        // The Intent from the outlet tile is reused to build NetworkActivity, so the page gets the
        // extras the tile sent.
        NetworkActivity network = Robolectric.buildActivity(NetworkActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) network.findViewById(R.id.rv_network);

        // service stations of the city
        View row = waitForRows(list, 1).get(0);
        assertEquals("北京东区服务站", text(row, R.id.tv_name));
        assertEquals("朝阳区东五环外101号", text(row, R.id.tv_addres));
        assertEquals("一级站", text(row, R.id.tv_paraname));
        // The distance is computed from the position, so only its form is checked: digits, a dot,
        // one digit and "Km", e.g. "12.3Km".
        assertTrue(text(row, R.id.tv_distance), text(row, R.id.tv_distance).matches("\\d+\\.\\dKm"));
        assertEquals("当前位置：北京市东城区东长安街",
                ((TextView) network.findViewById(R.id.tv_network_location)).getText().toString());
        // Pages opened from this row are recorded on the NetworkActivity, so the three-argument
        // assertStarts reads that activity's shadow.
        assertEquals("service_station_details.html?shopNo=S1001",
                assertStarts(network, row.findViewById(R.id.rl_fwz), WebActivity2.class).getStringExtra("url"));
        assertEquals("service_station_details.html?shopNo=S1001",
                assertStarts(network, row.findViewById(R.id.ll_add), WebActivity2.class).getStringExtra("url"));

        // dialling asks for the phone permission first
        Intent ask = started(network, row.findViewById(R.id.ll_tel));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant the same tap starts ACTION_DIAL with the outlet's number as a tel: URI.
        Intent dial = started(network, row.findViewById(R.id.ll_tel));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getData().toString());

        // navigation hands the outlet's place on
        row.findViewById(R.id.ll_dh).performClick();
        // The navigation choice is the latest popup on the application's shadow; choosing a map
        // starts an Intent on the NetworkActivity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Intent baidu = started(network, popup.getContentView().findViewById(R.id.baidumap));
        assertEquals("baidumap://map/direction?destination=latlng:39.912,116.53|name:北京东区服务站&mode=driving",
                Uri.decode(baidu.getData().toString()));

        // dealers keep their shop ids
        row = search(list, network.findViewById(R.id.rb_network_dealer), 1).get(0);
        assertEquals("北京远通汽车销售", text(row, R.id.tv_name2));
        // Only the end is fixed: the distance in front varies with the position, as in "3.2Km  |
        // ...".
        assertTrue(text(row, R.id.tv_addres2), text(row, R.id.tv_addres2).endsWith("Km  |  丰台区南四环西路88号"));
        assertEquals("dealer_details.html?shopId=3",
                assertStarts(network, row.findViewById(R.id.rl_jsx), WebActivity2.class).getStringExtra("url"));

        // the typed text narrows the search; nothing found says so
        assertEquals("北京卡友配件城", text(search(list, network.findViewById(R.id.rb_network_parts), 1).get(0), R.id.tv_name2));
        ((TextView) network.findViewById(R.id.et_network_search)).setText("试驾");
        // Zero rows under the current kind for the typed text, and the empty notice shows.
        search(list, network.findViewById(R.id.tv_network_search), 0);
        assertEquals(View.VISIBLE, network.findViewById(R.id.tv_network_empty).getVisibility());
        // Another kind with the same text finds one outlet, and the empty notice hides again.
        assertEquals("北京试驾中心", text(search(list, network.findViewById(R.id.rb_network_other), 1).get(0), R.id.tv_name2));
        assertEquals(View.GONE, network.findViewById(R.id.tv_network_empty).getVisibility());

        // petrol stations, nearest first, and a gas station; their places come as Baidu POI locations
        View[] gas = search(list, network.findViewById(R.id.rb_network_gas), 2).toArray(new View[0]);
        assertEquals("南苑加油站", text(gas[0], R.id.tv_name2));
        assertEquals("京东加油站", text(gas[1], R.id.tv_name2));
        assertEquals(View.GONE, gas[0].findViewById(R.id.ll_tel).getVisibility());
        gas[0].findViewById(R.id.ll_dh).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Intent amap = started(network, popup.getContentView().findViewById(R.id.gaodemap));
        assertNotNull("no navigation for a petrol station", amap);
        // The destination is the petrol station's own place, 39.81,116.39, handed to the second
        // map app.
        assertEquals("amapuri://route/plan/?dlat=39.81&dlon=116.39&dname=南苑加油站&dev=0&t=0", Uri.decode(amap.getData().toString()));
        assertEquals("东坝LNG加气站", text(search(list, network.findViewById(R.id.rb_network_cng), 1).get(0), R.id.tv_name2));

        // from the buy-car tab's test-drive entry the dealers come first
        Intent testDrive = new Intent(network, NetworkActivity.class).putExtra("title", "试驾");
        NetworkActivity dealers = Robolectric.buildActivity(NetworkActivity.class, testDrive).setup().get();
        assertTrue(((RadioButton) dealers.findViewById(R.id.rb_network_dealer)).isChecked());
        assertEquals("北京远通汽车销售",
                text(waitForRows((RecyclerView) dealers.findViewById(R.id.rv_network), 1).get(0), R.id.tv_name2));

        // located in a province: the line shows the address as located
        System.setProperty(BaiduMapHelper.PROP_ADDRESS, "山东省济南市历下区泉城路88号");
        locateAt("36.6612", "117.0211", "济南市");
        NetworkActivity jinan = Robolectric.buildActivity(NetworkActivity.class, open).setup().get();
        // Read through the decor view. The whole address is shown as located, not the short
        // city-and-district form seen in Beijing.
        assertEquals("当前位置：山东省济南市历下区泉城路88号", text(jinan.getWindow().getDecorView(), R.id.tv_network_location));
    }

    // ------------------------------------------------------------------ helpers

    private <T> T openTab(int position, Class<T> page) {
        // Builds and fully sets up a new MainActivity, keeps its controller in main, and switches
        // tabs by clicking the radio button at this position.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        int[] buttons = {R.id.rb_main_home, R.id.rb_main_service, R.id.rb_main_car, R.id.rb_main_shopping, R.id.rb_main_me};
        main.get().findViewById(buttons[position]).performClick();
        idle();
        // Fragments of the pager are found under "android:switcher:<pager id>:<position>", e.g.
        // ":2" for the buy tab. The exact-class assert catches a wrong position before the cast.
        Object fragment = main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + position);
        assertEquals(page, fragment.getClass());
        return page.cast(fragment);
    }

    /** The main screen comes to the front again (after a page it opened has closed). */
    private void returnToMain() {
        // Runs onPause and onResume on the kept controller, then idle lets the work they posted
        // run.
        main.pause().resume();
        idle();
    }

    /** The location stand-in reports this place, as WelcomeActivity starts it. */
    private static void locateAt(String lat, String lng, String city) {
        // The place is passed as system properties, then the helper is started as WelcomeActivity
        // starts it, so the listener gets this position.
        System.setProperty(BaiduMapHelper.PROP_LAT, lat);
        System.setProperty(BaiduMapHelper.PROP_LNG, lng);
        System.setProperty(BaiduMapHelper.PROP_CITY, city);
        BaiduMapHelper.init(RuntimeEnvironment.getApplication());
        BaiduMapHelper.startLocation();
    }

    private static void install(String packageName) {
        // A PackageInfo with only the package name is enough for the app's installed check in
        // these tests.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private PopupWindow openNavigation(CarBuyingFragment buy) {
        // The tap is followed by idle so the popup is shown; the latest popup must exist and be
        // showing.
        buy.iv_daohang.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** A tile of a service grid, found by its name; clicking the returned view taps it. */
    private static View tile(final AdapterView<?> grid, String name) {
        // Builds each cell through the adapter and picks the first whose views contain the name.
        // The returned view is detached; clicking it calls performItemClick with the position as
        // both position and id, so the grid's item listener runs as for a real tap. A missing tile
        // fails the test.
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View cell = adapter.getView(i, null, (android.view.ViewGroup) grid);
            if (findText(cell, name) != null) {
                View tap = new View(grid.getContext());
                tap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grid.performItemClick(v, position, position);
                    }
                });
                return tap;
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** Clicks what starts a search and waits for the new answer's rows. */
    private static java.util.List<View> search(final RecyclerView list, View trigger, int count) {
        // The adapter identity is kept, since each search sets a new adapter; waiting for a change
        // keeps the previous answer's rows from being read.
        final RecyclerView.Adapter<?> before = list.getAdapter();
        trigger.performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter() != before;
            }
        }, PACE);
        return waitForRows(list, count);
    }

    /** Waits until the list shows this many rows, laid out, and returns them. */
    private static java.util.List<View> waitForRows(final RecyclerView list, final int count) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both the item count and the child count must match, so the rows are laid out;
                // they are then read in layout order, top first.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.getChildCount() == count;
            }
        }, PACE);
        java.util.List<View> rows = new java.util.ArrayList<View>();
        for (int i = 0; i < count; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Clicks the view and returns the one page it opened (null: none). */
    private Intent started(Activity activity, View view) {
        // Recorded starts are cleared first, so the Intent read belongs to this click. A second
        // read must be empty, which allows at most one page per tap.
        clearStarted(activity);
        view.performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull("one page only", shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    /**
     * A null page only requires that something started, used for map and dial Intents; otherwise
     * the component's class name must match.
     */
    private Intent assertStarts(Activity activity, View view, Class<? extends Activity> page) {
        Intent intent = started(activity, view);
        assertNotNull("nothing opened", intent);
        if (page != null) {
            assertEquals(page.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /**
     * Judges taps on the main screen, so openTab must have run first.
     */
    private Intent assertStarts(View view, Class<? extends Activity> page) {
        return assertStarts(main.get(), view, page);
    }

    private void assertNothingStarts(View view) {
        assertNull("a page opened", started(main.get(), view));
    }

    /**
     * A web page is asserted by its "url" extra only; the title extra is checked separately where
     * it matters.
     */
    private void assertWeb(View view, String url) {
        assertEquals(url, assertStarts(view, WebActivity2.class).getStringExtra("url"));
    }

    /** Logs in by SMS code and keeps the member as LoginActivity does. */
    private static void logIn(final String mobile) {
        // Sets the static member directly from the SMS login's user model, without opening
        // LoginActivity.
        MyApplication.user = loginBySms(mobile, DEVICE, PACE).getUserModel();
    }

    /** Binds the member's vehicles from the owners' register, as the home tab's sync does. */
    private static void syncCars() {
        // Waits for HomeBiz's answer through the request callback; binding counts as done only if
        // the answer's status is true.
        CarFromCRMMode synced = await(new Consumer<RequestCall<CarFromCRMMode>>() {
            @Override
            public void accept(RequestCall<CarFromCRMMode> call) {
                HomeBiz.instance().doSynchCarFromCRM(call);
            }
        }, PACE);
        assertTrue(synced.isStatus());
    }
}
