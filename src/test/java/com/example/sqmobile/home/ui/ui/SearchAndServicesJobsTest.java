/*
 * Covers the all-services screen and the search screen, reached through the home tab of a freshly
 * launched MainActivity, and search from the mall tab. Shared steps such as logIn, launchMain,
 * next, settle and waitForEvent come from HomeTabJobsTest. HomeBiz is called directly through
 * await to sync the member's car or to read the search history the backend holds. The tests check
 * each started intent and its url, the gates on login, bound car and location permission, and that
 * the search history is kept newest first and cleared. tearDown idles, stops the backend, then
 * pushes a zero location to the shared location listener.
 */
package com.example.sqmobile.home.ui.ui;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.tap;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.MOBILE;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.home;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.launchMain;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.logIn;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.next;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.settle;
import static com.example.sqmobile.home.ui.fragment.HomeTabJobsTest.waitForEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.sqmobile.MainActivity;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.entity.SearchHistoryModel;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jrlibrary.baiduspeech_sdk.view.SpeechRecognizerListener;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** All services and search, opened from the home tab (or the mall tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndServicesJobsTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    @After
    public void tearDown() {
        idle(); // lets ButterKnife's click debounce re-arm (it is static)
        stopBackend();
        // MyLocationListenner is reached through newInstance, and each test ends by handing it
        // coordinates 0,0 with null details.
        MyLocationListenner.newInstance().onReceiveLocation(0, 0, null, null, null, null);
    }

    // ------------------------------------------------------------------ all services

    @Test
    public void everyServiceTileOpensItsPageWithTheBoundCar() {
        logIn(MOBILE);
        CarFromCRMMode synced = await(new Consumer<RequestCall<CarFromCRMMode>>() {
            @Override
            public void accept(RequestCall<CarFromCRMMode> call) {
                // Syncs the member's cars from CRM, so the home tab has a bound car to hand to the
                // services screen.
                HomeBiz.instance().doSynchCarFromCRM(call);
            }
        });
        assertTrue(synced.isStatus());
        // Granted up front so the one-tap repair tile can open its page instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AllAppServiceActivity services = openServices();
        // The services screen receives the bound car as the Serializable carmode extra. Its vin,
        // plate and id build the expected urls.
        BindCarMode car = (BindCarMode) services.getIntent().getSerializableExtra("carmode");
        String vin = car.getVin();
        assertEquals("LZZ1BLSJ0NW000101", vin);
        String plate = car.getLicenseNo();

        // Each row holds a grid, the label expected at the next position in it, and the target: a
        // url, an Activity class, or ACTION_VIEW for an outside view intent. A grid's rows are
        // listed together in position order.
        Object[][] tiles = {
                {services.gv_car1, "买新车", "vehicle_list.html"},
                {services.gv_car1, "热销车型", "recommend_buying_car.html"},
                {services.gv_car1, "金融管理", "financialHomepage.html"},
                {services.gv_car1, "增值伴侣", "maintenance_record.html"},
                {services.gv_car2, "一键报修", "repair_service.html?vin=" + vin + "&licenseNo=" + plate + "&carId=" + car.getCarId()},
                {services.gv_car2, "轨迹查询", "track_playback_list.html?vin=" + vin + "&licenseNo=" + plate},
                {services.gv_car2, "智能车检", "Intelligent_vehicle_inspection.html?vin=" + vin + "&carNo=" + plate},
                {services.gv_car2, "保养提醒", "maintenance_reminder.html?vin=" + vin + "&licenseNo=" + plate + "&carId=" + car.getCarId()},
                {services.gv_car2, "网点查询", NetworkActivity.class},
                {services.gv_car2, "车联网卡登记", Intent.ACTION_VIEW},
                {services.gv_car2, "专家咨询", "expert_consultation.html"},
                {services.gv_car3, "买配件", "luka.html"},
                {services.gv_car3, "赚积分", "task_center.html"},
                {services.gv_car3, "卡友圈", "KayouCircle.html"},
                {services.gv_car3, "节油课堂", "fuelSaving.html?spareId="},
                {services.gv_car4, "买二手", "second_hand_mall.html"}};
        GridView previous = null;
        int position = 0;
        for (Object[] tile : tiles) {
            GridView grid = (GridView) tile[0];
            // The position restarts at 0 when the grid changes and otherwise advances. So 一键报修 is
            // position 0 of gv_car2 and 网点查询 is position 4.
            position = grid == previous ? position + 1 : 0;
            previous = grid;
            // A freshly bound view, so the label check and the click do not depend on layout.
            View cell = grid.getAdapter().getView(position, null, grid);
            assertEquals(tile[1], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            grid.performItemClick(cell, position, position);
            Intent opened = next(services);
            if (tile[2] instanceof Class) {
                assertEquals(((Class<?>) tile[2]).getName(), opened.getComponent().getClassName());
            } else if (Intent.ACTION_VIEW.equals(tile[2])) {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                // The registration tile hands the H5chelianwang address to an outside viewer
                // through ACTION_VIEW.
                assertEquals(UrlH5.H5chelianwang, opened.getDataString());
            } else {
                // The tile's label is the failure message, naming the tile that opened the wrong
                // page.
                assertEquals(tile[1].toString(), WebActivity2.class.getName(), opened.getComponent().getClassName());
                assertEquals(tile[1].toString(), tile[2], opened.getStringExtra("url"));
            }
        }
        // The table must cover every tile of the four grids: 4 + 7 + 4 + 1 = 16.
        assertEquals(grid(services.gv_car1) + grid(services.gv_car2) + grid(services.gv_car3) + grid(services.gv_car4), tiles.length);
        // These three taps also log events on the backend, each waited for by its string resource.
        waitForEvent(services.getString(R.string.jinrongguanli));
        waitForEvent(services.getString(R.string.zhinengjiache));
        waitForEvent(services.getString(R.string.yijianbaoxiu));
    }

    @Test
    public void tilesThatNeedLoginACarOrLocationAskForThem() {
        // logged out, no car
        AllAppServiceActivity services = openServices();
        // Logged out, position 2, 智能车检, goes to LoginActivity.
        click(services.gv_car2, 2);
        assertEquals(LoginActivity.class.getName(), next(services).getComponent().getClassName());
        // Positions 1 and 3, 轨迹查询 and 保养提醒, send a user with no car to the bind-vehicle page
        // titled 我的车辆.
        for (int position : new int[]{1, 3}) {
            click(services.gv_car2, position);
            Intent bind = next(services);
            assertEquals(UrlH5.H5bound_vehicle, bind.getStringExtra("url"));
            assertEquals("我的车辆", bind.getStringExtra("title"));
        }
        // one-tap repair without the location permission: the system asks first, then a dialog explains; nothing opens
        click(services.gv_car2, 0);
        // Without ACCESS_COARSE_LOCATION, the first tap on position 0, 一键报修, triggers the system
        // permission request.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(services).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so the null check below sees only what the second tap starts.
        shadowOf(services).clearNextStartedActivities();
        click(services.gv_car2, 0);
        // The second tap, still without the permission, shows a dialog instead.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        idle();
        assertNull(shadowOf(services).getNextStartedActivity());
        ask.dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(services.gv_car2, 0);
        // With the permission granted, the tap gets past the location check, but with no car it
        // opens the bind page.
        assertEquals(UrlH5.H5bound_vehicle, next(services).getStringExtra("url"));

        // logged in without a car: the inspection asks to bind one
        logIn(MOBILE);
        // A new services screen picks up the logged-in member.
        services = openServices();
        click(services.gv_car2, 2);
        // Idling lets any posted start run before the test asserts that nothing opened.
        idle();
        assertNull(shadowOf(services).getNextStartedActivity());
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchShowsSavesAndClearsTheHistory() {
        logIn(MOBILE);
        ActivityController<BdSpeechSearchActivity> search = openSearchFromHome();
        BdSpeechSearchActivity screen = search.get();
        // Search opened from home shows the history block, while search from the mall hides it.
        assertEquals(View.VISIBLE, screen.his_lin.getVisibility());
        // A member who has just logged in starts with no history tags.
        assertEquals(new ArrayList<String>(), tags(screen));

        // a search from the keyboard, another from the button: both are kept, newest first
        type(screen, "牵引车");
        // IME_ACTION_SEARCH from the keyboard runs the same search as the button.
        screen.mTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The term goes into the vehicle list url as the keyWords parameter.
        assertEquals("vehicle_list.html?keyWords=牵引车", next(screen).getStringExtra("url"));
        // Saving the history is a backend call, so the test waits until the stored history has one
        // entry.
        waitForHistory(1);
        type(screen, "自卸车");
        tap(findText(screen.getWindow().getDecorView(), "搜索"));
        assertEquals("vehicle_list.html?keyWords=自卸车", next(screen).getStringExtra("url"));
        waitForHistory(2);
        // Pause and resume reload the tags. Newest first puts 自卸车 before 牵引车.
        search.pause().resume();
        settle();
        assertEquals(list("自卸车", "牵引车"), tags(screen));

        // a history tag searches at once
        tap(screen.idFlowlayout.getChildAt(1));
        assertEquals("vehicle_list.html?keyWords=牵引车", next(screen).getStringExtra("url"));
        assertEquals("牵引车", screen.mTextView.getText().toString());

        // clearing empties the tags and the backend's history
        tap(screen.findViewById(R.id.del_img));
        // Lets the clear request and the redraw finish.
        settle();
        assertEquals(new ArrayList<String>(), tags(screen));
        waitForHistory(0);
        // A newly opened search also shows no tags, so the clear reached the backend and not only
        // the view.
        BdSpeechSearchActivity reopened = openSearchFromHome().get();
        assertEquals(new ArrayList<String>(), tags(reopened));

        // an ampersand in the term stays part of the keyword
        type(reopened, "A&B车");
        reopened.mTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // & is percent-encoded as %26 while the Chinese characters are left as they are, so the
        // url still has a single keyWords parameter.
        assertEquals("vehicle_list.html?keyWords=A%26B车", next(reopened).getStringExtra("url"));
    }

    @Test
    public void searchFromTheMallOpensTheListOfItsTitleAndKeepsNoHistory() {
        logIn(MOBILE);
        MainActivity main = launchMain().get();
        // Tab 3 is the mall, found below by the pager's android:switcher tag.
        main.selectTab(3);
        settle();
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":3");

        // 车配件: the goods list
        tap(mall.getView().findViewById(R.id.tv_parts));
        // tv_parts selects 车配件 first, so the search icon opens search with that title.
        tap(mall.getView().findViewById(R.id.iv_search));
        Intent parts = next(main);
        assertEquals("车配件", parts.getStringExtra("title"));
        BdSpeechSearchActivity screen = Robolectric.buildActivity(BdSpeechSearchActivity.class, parts).setup().get();
        settle();
        // Search opened from the mall hides the history block.
        assertEquals(View.GONE, screen.his_lin.getVisibility());
        type(screen, "机油");
        screen.mTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("goods_list.html?kw=机油", next(screen).getStringExtra("url"));
        type(screen, "轮胎");
        // With text in the field, cancelbtn runs the search too, putting kw in the goods list url.
        tap(screen.findViewById(R.id.cancelbtn));
        assertEquals("goods_list.html?kw=轮胎", next(screen).getStringExtra("url"));

        // 车生活: the points mall
        tap(mall.getView().findViewById(R.id.tv_life));
        tap(mall.getView().findViewById(R.id.iv_search));
        Intent life = next(main);
        assertEquals("车生活", life.getStringExtra("title"));
        screen = Robolectric.buildActivity(BdSpeechSearchActivity.class, life).setup().get();
        type(screen, "保温杯");
        tap(screen.findViewById(R.id.cancelbtn));
        // 车生活 searches go to the points mall url with the same kw parameter.
        assertEquals("point_mall.html?kw=保温杯", next(screen).getStringExtra("url"));

        settle();
        // Neither mall search added an entry to the backend's history.
        assertEquals(0, history().size());
    }

    @Test
    public void recognisedSpeechRunsTheSameSearch() {
        logIn(MOBILE);
        BdSpeechSearchActivity screen = openSearchFromHome().get();
        // Built on the screen itself, so recognition results can be fed straight into
        // onRecognised.
        SpeechRecognizerListener speech = new SpeechRecognizerListener(screen);
        // The surrounding spaces are trimmed, so both the field and the keyword read 冷藏车.
        speech.onRecognised(" 冷藏车 ");
        assertEquals("冷藏车", screen.mTextView.getText().toString());
        assertEquals("vehicle_list.html?keyWords=冷藏车", next(screen).getStringExtra("url"));
        // The search also logs an event under the message string, with the term as eventContent.
        assertEquals("冷藏车", waitForEvent(screen.getString(R.string.message)).get("eventContent"));
        // nothing recognised: no search
        speech.onRecognised("");
        // Idling lets any work from the empty result run, after which nothing may have started.
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptySearchAsksForTextAndOpensNothing() {
        BdSpeechSearchActivity screen = openSearchFromHome().get();
        type(screen, "");
        screen.mTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search from the keyboard only shows a toast.
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        // Reset so the next check proves that cancelbtn shows its own toast, not the leftover one.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.cancelbtn));
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // An empty search writes no history entry.
        settle();
        assertEquals(0, history().size());
    }

    // ------------------------------------------------------------------ helpers

    /** All services as the home tab's shortcut opens it (with the car the home tab knows). */
    private static AllAppServiceActivity openServices() {
        // Any login must happen before this, since the main screen is built here.
        MainActivity main = launchMain().get();
        settle();
        // ll_service on the home fragment opens all services, carrying whatever car the home tab
        // holds.
        tap(home(main).getView().findViewById(R.id.ll_service));
        Intent intent = next(main);
        assertEquals(AllAppServiceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AllAppServiceActivity.class, intent).setup().get();
    }

    private static ActivityController<BdSpeechSearchActivity> openSearchFromHome() {
        MainActivity main = launchMain().get();
        settle();
        tap(home(main).getView().findViewById(R.id.rl_search));
        Intent intent = next(main);
        // The controller is returned so a test can pause and resume the screen.
        ActivityController<BdSpeechSearchActivity> search = Robolectric.buildActivity(BdSpeechSearchActivity.class, intent).setup();
        settle();
        return search;
    }

    private static void click(GridView grid, int position) {
        // Binds a fresh view for the position, so the grid need not be laid out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int grid(GridView grid) {
        return grid.getAdapter().getCount();
    }

    /** Types into the search field, which has the focus (Robolectric's activity keeps its focus apart). */
    private static void type(BdSpeechSearchActivity screen, String text) {
        screen.mTextView.setText(text);
        // Checking hasFocus first makes a screen that moved focus elsewhere fail here rather than
        // later.
        assertTrue(screen.mTextView.hasFocus());
        shadowOf(screen).setCurrentFocus(screen.mTextView);
    }

    private static List<String> tags(BdSpeechSearchActivity screen) {
        List<String> tags = new ArrayList<String>();
        // Each tag is a TextView child of the flow layout, read in display order.
        for (int i = 0; i < screen.idFlowlayout.getChildCount(); i++) {
            tags.add(((TextView) screen.idFlowlayout.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<String>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    private static List<SearchHistoryModel> history() {
        // await runs the HomeBiz request and returns its result, so the test reads the backend's
        // stored history directly.
        return await(new Consumer<RequestCall<List<SearchHistoryModel>>>() {
            @Override
            public void accept(RequestCall<List<SearchHistoryModel>> call) {
                HomeBiz.instance().getAppSearchHistory(call);
            }
        });
    }

    private static void waitForHistory(final int size) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each check fetches the history anew from the backend.
                return history().size() == size;
            }
        });
    }
}
