/*
 * Drives the home tab of MainActivity under Robolectric against the backend that startBackend
 * brings up: it taps real views and checks the screens they start, the texts they show and what
 * the backend records. Each test launches MainActivity through launchMain and finds
 * HomeFragmentNew with home. Because requests finish asynchronously, it then waits with waitUntil,
 * settle or the waitFor helpers before asserting. Started screens are read one at a time through
 * next, which takes intents off the shadow activity's queue in order. Login state lives in
 * MyApplication.user and the stored member, so a test calls logIn before the step that needs a
 * member. The helpers marked public static can be called from other test classes.
 */
package com.example.sqmobile.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.idleFor;
import static com.example.sqmobile.JobTestSupport.keepMember;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.pager;
import static com.example.sqmobile.JobTestSupport.read;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.tap;
import static com.example.sqmobile.JobTestSupport.text;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.DataMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.ui.AllAppServiceActivity;
import com.example.sqmobile.home.ui.ui.BdSpeechSearchActivity;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.ui.LoginActivity;
import com.google.gson.Gson;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.backend.BackendStandIn;

/** The jobs of the home tab (HomeFragmentNew in MainActivity), through the real classes and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

    /**
     * Member number every login in this class uses; public so other test classes can log in as the
     * same member.
     */
    public static final String MOBILE = "13800138000";
    /**
     * Device id that logIn passes to loginBySms with each login.
     */
    public static final String DEVICE = "5f0c2a9e7b3d4e61";

    /**
     * Runs before every test, so each test gets a freshly started backend and no location fix.
     */
    @Before
    public void setUp() throws Exception {
        // Started before any activity is launched, so the requests the tabs make on launch get
        // answers.
        startBackend();
        // Clears any fix a previous test left on the location listener, so city and weather start
        // empty.
        noLocation();
    }

    @After
    public void tearDown() {
        idle(); // lets ButterKnife's click debounce re-arm (it is static)
        // Stopped only after the final idle, so requests already queued on the main looper still
        // find the backend.
        stopBackend();
        // Clears the fix again, because tests such as the resume test start location and the
        // listener outlives the test.
        noLocation();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void bannerShowsTheSlidesThroughGlideAndATapOpensItsLink() {
        // The controller is kept, not only the activity, because the helpers take it and it allows
        // lifecycle steps later.
        ActivityController<MainActivity> main = launchMain();
        final HomeFragmentNew home = home(main.get());
        // The banner's pager gets its adapter only once the slides have arrived from the backend.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pager(home.mainBanner).getAdapter() != null;
            }
        });
        assertEquals(View.VISIBLE, home.bannerLin.getVisibility());
        PagerAdapter slides = pager(home.mainBanner).getAdapter();
        // The backend serves three slides, so the adapter reports three pages.
        assertEquals(3, slides.getCount());

        // instantiateItem builds the page at position 1 with the banner's pager as its container.
        // The test waits until Glide has put a drawable in it before clicking, so the click lands
        // on a loaded slide.
        final ImageView second = (ImageView) slides.instantiateItem(pager(home.mainBanner), 1);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return second.getDrawable() != null;
            }
        });
        second.performClick();
        // next idles first, so the click handler has run before the started intent is read.
        Intent web = next(main.get());
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        // The url extra is the page name relative to the web front, not a full address.
        assertEquals("repair_service.html", web.getStringExtra("url"));
    }

    @Test
    public void cityAndWeatherShowOnceTheLocationArrives() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        HomeFragmentNew home = home(main.get());
        // Three seconds of clock pass with no fix; any weather attempt in that time has no city,
        // so the text stays empty.
        idleFor(3000);
        assertEquals("no location yet: no weather", "", home.tv_tianqi.getText().toString());

        // the location service delivers a fix (as WelcomeActivity starts it); the next retry asks for the weather
        BaiduMapHelper.init(RuntimeEnvironment.getApplication());
        // After init, startLocation delivers a fix; idleFor(1600) gives the tab's next retry time
        // to use it.
        BaiduMapHelper.startLocation();
        idleFor(1600);
        final TextView weather = home.tv_tianqi;
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return weather.getText().length() > 0;
            }
        });
        // Fetches the same forecast the tab asks for, with the city name URL-encoded as UTF-8, and
        // parses it into WenduDayMode, so the expected text comes from the backend's data.
        WenduDayMode forecast = new Gson().fromJson(read("http://wthrcdn.etouch.cn/weather_mini?city="
                + URLEncoder.encode("北京市", "UTF-8")), WenduDayMode.class);
        // The shown text is the first forecast day's type, two spaces, the current temperature and
        // "°C"; for example a wendu of 25 gives "<type>  25°C".
        assertEquals(forecast.getData().getForecast().get(0).getType() + "  " + forecast.getData().getWendu() + "°C",
                weather.getText().toString());
        assertEquals("北京市", home.tv_city.getText().toString());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        // The activity object alone is enough here; no lifecycle steps follow.
        MainActivity main = launchMain().get();
        HomeFragmentNew home = home(main);
        // Lets the launch requests finish before the first tap.
        settle();

        // Each assertOpens taps the view, idles, then checks the started class and, when given,
        // the url extra.
        assertOpens(main, home.ll_book_car, WebActivity2.class, "vehicle_list.html");
        assertOpens(main, home.ll_second_hand, WebActivity2.class, "second_hand_mall.html");
        // The second-hand tap also records an event point whose id is this string resource; the
        // test waits until the backend has it.
        waitForEvent(main.getString(R.string.ershouche));
        assertOpens(main, home.rl_kefu, WebActivity2.class, "http://kefu.example/hiappChat/TestEntry/customer");
        // Both customer-service views open the same chat address.
        assertOpens(main, home.iv_kf, WebActivity2.class, "http://kefu.example/hiappChat/TestEntry/customer");
        // A null url skips the url check; the services screen still receives a carmode extra while
        // logged out.
        Intent services = assertOpens(main, home.ll_service, AllAppServiceActivity.class, null);
        assertNotNull(services.getSerializableExtra("carmode"));
        assertOpens(main, home.rl_search, BdSpeechSearchActivity.class, null);
        // Logged out, the message icon leads to login instead of the messages screen.
        assertOpens(main, home.iv_message, LoginActivity.class, null);

        logIn(MOBILE);
        // After logIn the same icon opens the messages screen and records the message event point.
        assertOpens(main, home.iv_message, MyMessageActivity.class, null);
        waitForEvent(main.getString(R.string.message));

        // hiding the customer-service button asks first
        tap(home.iv_gkefu);
        // getLatestDialog returns the confirmation the tap just showed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The first round taps the cancel button found in the dialog's decor view and leaves
        // rl_kefu visible. The second round confirms and hides it.
        tap(findText(ask.getWindow().getDecorView(), "取消"));
        assertEquals(View.VISIBLE, home.rl_kefu.getVisibility());
        tap(home.iv_gkefu);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(View.GONE, home.rl_kefu.getVisibility());
    }

    @Test
    public void recommendFeedFollowAndLikeNeedLoginChangeTheCountsAndAreKept() {
        MainActivity main = launchMain().get();
        final HomeFragmentNew home = home(main);
        // Waits until the recommend feed holds exactly five posts.
        waitForRows(home.list_forum, 5);
        assertEquals(View.VISIBLE, home.ll_gengduo.getVisibility());
        ForumMode first = (ForumMode) home.list_forum.getAdapter().getItem(0);
        int likes = first.getLikeNum();
        // row binds a fresh view from the adapter; its click listeners are the adapter's own, so
        // taps on it run the real follow and like handlers.
        View row = row(home.list_forum, 0);
        assertEquals(first.getForumContent(), text(row, R.id.tv_title));
        assertEquals("+ 关注", text(row, R.id.tv_follow));

        // logged out: both ask for login and change nothing
        tap(row.findViewById(R.id.tv_follow));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        tap(row.findViewById(R.id.ll_dianzan));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // Settles before comparing, so a late request could not change the count unnoticed.
        settle();
        // Compares against the same ForumMode object that was read before the taps.
        assertEquals(likes, first.getLikeNum());

        logIn(MOBILE);
        tap(row.findViewById(R.id.ll_dianzan));
        // waitForLikes polls the list's current first post, because the tab may reload the list
        // after the like.
        waitForLikes(home.list_forum, likes + 1);
        tap(row.findViewById(R.id.tv_follow));
        // A follow is done when the first post's isFocus reads 2; after unfollowing it reads 1.
        waitForFocus(home.list_forum, 2);
        // Binds the row again, because the earlier view still shows the data from before the like
        // and follow.
        row = row(home.list_forum, 0);
        assertEquals(String.valueOf(likes + 1), text(row, R.id.tv_spot));
        // backgroundOf gives the drawable resource the like icon was set from, here the liked
        // state.
        assertEquals(R.drawable.dianzan_home_o, backgroundOf(row.findViewById(R.id.iv_spot)));
        assertEquals("已关注", text(row, R.id.tv_follow));

        // the stand-in keeps them: a fresh home tab shows the like and the follow (on every post of that author)
        MainActivity again = launchMain().get();
        HomeFragmentNew home2 = home(again);
        waitForRows(home2.list_forum, 5);
        first = (ForumMode) home2.list_forum.getAdapter().getItem(0);
        assertEquals(likes + 1, first.getLikeNum());
        assertEquals(1, first.getIsLike());
        for (int i = 0; i < 5; i++) {
            ForumMode post = (ForumMode) home2.list_forum.getAdapter().getItem(i);
            // For each of the five posts, the followed label must appear exactly when the post
            // shares the first post's author id.
            assertEquals(post.getMbrId().equals(first.getMbrId()) ? "已关注" : "+ 关注", text(row(home2.list_forum, i), R.id.tv_follow));
        }
        row = row(home2.list_forum, 0);
        // Tapping like and follow again undoes them: likes return to the first count and isFocus
        // to 1.
        tap(row.findViewById(R.id.ll_dianzan));
        waitForLikes(home2.list_forum, likes);
        tap(row.findViewById(R.id.tv_follow));
        waitForFocus(home2.list_forum, 1);
        assertEquals("+ 关注", text(row(home2.list_forum, 0), R.id.tv_follow));
        // Reads the post fresh from the adapter, because the feed may have reloaded.
        assertEquals(0, firstPost(home2.list_forum).getIsLike());

        // a post opens its detail page; "更多" the circle
        home2.list_forum.performItemClick(row, 2, 2);
        Intent detail = next(again);
        assertEquals("dynamicDetails.html?forumId=" + ((ForumMode) home2.list_forum.getAdapter().getItem(2)).getForumId(),
                detail.getStringExtra("url"));
        assertEquals("卡友圈详情", detail.getStringExtra("title"));
        // The "more" link opens the circle page with the circle's title.
        Intent more = assertOpens(again, home2.ll_gengduo, WebActivity2.class, "KayouCircle.html");
        assertEquals("卡友圈", more.getStringExtra("title"));
    }

    @Test
    public void circlePlatesOpenTheirPageWithTheBuiltQuery() {
        MainActivity main = launchMain().get();
        HomeFragmentNew home = home(main);
        settle();
        // Tapping the circle header swaps the forum list out for the circle list.
        tap(home.ll_circle);
        waitForRows(home.list_circle, 2);
        assertEquals(View.VISIBLE, home.list_circle.getVisibility());
        assertEquals(View.GONE, home.list_forum.getVisibility());
        View group = row(home.list_circle, 0);
        assertEquals("车型圈", text(group, R.id.tv_name));
        // Each circle group row holds its plates in a grid of its own.
        GridView plates = (GridView) group.findViewById(R.id.gridview);
        assertEquals(2, plates.getAdapter().getCount());
        // Item click at position 1 with a null view picks the second plate. The url query joins
        // that plate's type id and title with the group's sector id and code name.
        plates.performItemClick(null, 1, 1);
        Intent page = next(main);
        assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals("KayouCircle.html?plateTypeId=12&plateTitle=自卸车圈&sectorId=1&codeName=车型圈",
                page.getStringExtra("url"));
        assertEquals("卡友圈", page.getStringExtra("title"));
    }

    @Test
    public void drivingAnalysisPageIsAnsweredThroughTheBridge() throws Exception {
        // Logs in before launch, so the member info sent to the page at start belongs to this
        // member.
        UserModel member = logIn(MOBILE);
        MainActivity main = launchMain().get();
        HomeFragmentNew home = home(main);
        settle();
        BridgeWebView page = home.weebView;
        shadowOf(page).performSuccessfulPageLoadClientCallbacks(); // the page loads from now on
        // Tapping the car entry shows the frame holding the web view and loads the driving
        // analysis page.
        tap(home.ll_car);
        assertEquals(View.VISIBLE, home.mFrameLayout.getVisibility());
        // The expected address is the H5 front address from SystemConfig plus the page name.
        String url = SystemConfig.getFullUrlFrontH5() + "driving_analysis.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The backend serves that page with this title, so the load reached a real page.
        assertTrue(read(url).contains("<title>驾驶分析</title>"));

        // once loaded, the member info sent at start reaches it
        JSONObject info = lastMessage(page, "returnMemberInfo");
        assertEquals(String.valueOf(member.getMemberId()), info.getString("userId"));
        assertEquals(MOBILE, info.getString("mobile"));

        // the page asks again
        page.handlerCall("askMemberInfo", "", "js_1");
        assertEquals(MOBILE, lastMessage(page, "returnMemberInfo").getString("mobile"));

        // askNetworking takes the url field and drops its leading slash:
        // "/maintenance_record.html" becomes "maintenance_record.html".
        page.handlerCall("askNetworking", "{\"url\":\"/maintenance_record.html\"}", "");
        Intent networking = next(main);
        assertEquals(WebActivity2.class.getName(), networking.getComponent().getClassName());
        assertEquals("maintenance_record.html", networking.getStringExtra("url"));

        // askHide strips hideUrl the same way and opens the page with the title "h5".
        page.handlerCall("askHide", "{\"hideUrl\":\"/my_points.html\"}", "");
        Intent hidden = next(main);
        assertEquals("my_points.html", hidden.getStringExtra("url"));
        assertEquals("h5", hidden.getStringExtra("title"));

        page.handlerCall("askToLogin", "", "");
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // from a tab that is not on screen, the page's login request is not followed
        main.selectTab(1);
        // Lets the tab switch take effect before the page asks again.
        idle();
        page.handlerCall("askToLogin", "", "");
        assertNull(shadowOf(main).getNextStartedActivity());

        // logged out, the member info is empty
        MyApplication.user = null;
        DBHelper.newInstance().delete(UserModel.class);
        page.handlerCall("askMemberInfo", "", "");
        assertEquals(0, lastMessage(page, "returnMemberInfo").length());
    }

    @Test
    public void informationPlatesAndStationColumnsOpenTheirPages() {
        MainActivity main = launchMain().get();
        HomeFragmentNew home = home(main);
        settle();

        // Tapping the information header shows its grid, which has three plates.
        tap(home.ll_information);
        waitForRows(home.gv_information, 3);
        assertEquals(View.VISIBLE, home.gv_information.getVisibility());
        assertEquals("用车养车", text(row(home.gv_information, 1), R.id.tv_name));
        // Position 1's url carries that plate's type id and title.
        home.gv_information.performItemClick(null, 1, 1);
        assertEquals("news_information.html?plateTypeId=2&plateTitle=用车养车", next(main).getStringExtra("url"));

        // Tapping the station header shows its list of two columns.
        tap(home.ll_station);
        waitForRows(home.list_stage, 2);
        assertEquals(View.VISIBLE, home.list_stage.getVisibility());
        StageMode stories = (StageMode) home.list_stage.getAdapter().getItem(1);
        View column = row(home.list_stage, 1);
        assertEquals(stories.getCodeName(), text(column, R.id.tv_name));
        // The column's "more" view opens the column's stage list by its codeId.
        column.findViewById(R.id.rl_gengduo).performClick();
        assertEquals("stage.html?codeId=" + stories.getCodeId(), next(main).getStringExtra("url"));

        GridView items = (GridView) column.findViewById(R.id.gridview);
        StageMode.InfoListBean plain = stories.getInfoList().get(0);
        // The first item has no outside link, so it opens the detail page by its informationId.
        assertEquals("", plain.getOutsideUrl());
        items.performItemClick(null, 0, 0);
        assertEquals("stage_detail.html?informationId=" + plain.getInformationId(), next(main).getStringExtra("url"));

        // an item with an outside link opens that link, and the backend counts the view
        StageMode.InfoListBean outside = stories.getInfoList().get(1);
        assertFalse(outside.getOutsideUrl().isEmpty());
        // Before any opening, the second item's view counter reads zero.
        assertEquals("0人围观", text(row((GridView) items, 1), R.id.tv_num));
        items.performItemClick(null, 1, 1);
        assertEquals(outside.getOutsideUrl(), next(main).getStringExtra("url"));
        settle();
        // Reopening the station columns reloads them, so the row shows the count the backend now
        // keeps.
        tap(home.ll_station);
        settle();
        View again = row(home.list_stage, 1);
        assertEquals("1人围观", text(row((GridView) again.findViewById(R.id.gridview), 1), R.id.tv_num));
    }

    @Test
    public void resumeRefreshesBoundCarReminderUnreadIconAndEventPoint() {
        // Location starts before launch, so the event point later carries a city and a latitude.
        BaiduMapHelper.init(RuntimeEnvironment.getApplication());
        BaiduMapHelper.startLocation();
        // logged out: no car is kept and the icon stays plain
        ActivityController<MainActivity> out = launchMain();
        HomeFragmentNew outHome = home(out.get());
        settle();
        // getCreatedFromResId shows which drawable the icon was set from; message_on is the plain
        // state.
        assertEquals(R.drawable.message_on, shadowOf(outHome.iv_message.getDrawable()).getCreatedFromResId());
        // No car is bound while logged out, so no VIN is kept.
        assertTrue(SharedPreferencesTool.newInstance().getStringData("VIN") == null
                || SharedPreferencesTool.newInstance().getStringData("VIN").isEmpty());

        // a member whose two cars came from the register; the one near its service is the default; all read
        final UserModel member = logIn(MOBILE);
        // await issues the request and returns what its callback delivers; the sync from the
        // register finds two cars.
        CarFromCRMMode synced = await(new Consumer<RequestCall<CarFromCRMMode>>() {
            @Override
            public void accept(RequestCall<CarFromCRMMode> call) {
                HomeBiz.instance().doSynchCarFromCRM(call);
            }
        });
        assertEquals("2", synced.getCarCount());
        List<MyCarEntity> cars = await(new Consumer<RequestCall<List<MyCarEntity>>>() {
            @Override
            public void accept(RequestCall<List<MyCarEntity>> call) {
                MeBiz.instance().getCarList(String.valueOf(member.getMemberId()), call);
            }
        });
        // The second car of the member's list becomes the default car.
        final MyCarEntity near = cars.get(1);
        await(new Consumer<RequestCall<DataMode>>() {
            @Override
            public void accept(RequestCall<DataMode> call) {
                MeBiz.instance().getMakeDefaultCart(String.valueOf(near.getCarId()), call);
            }
        });
        // Marks everything read and checks that the unread total is 0.
        readAll();
        assertEquals(0, unread());

        ActivityController<MainActivity> main = launchMain();
        HomeFragmentNew home = home(main.get());
        // Waits until the backend reports one unread message after launch, so the resume below has
        // something to show.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return unread() == 1;
            }
        });
        // Pausing and resuming drives the fragment's resume refresh of car, reminder, icon and
        // event point.
        main.pause().resume();
        settle();
        // The default car's VIN and plate number are stored in preferences.
        assertEquals(near.getVin(), SharedPreferencesTool.newInstance().getStringData("VIN"));
        assertEquals(near.getLicenseNo(), SharedPreferencesTool.newInstance().getStringData("carNo"));
        // message_off marks that there are unread messages.
        assertEquals(R.drawable.message_off, shadowOf(home.iv_message.getDrawable()).getCreatedFromResId());
        // The resume records an event point with the member id, dataFrom "3", dataId "0", the city
        // and the listener's latitude.
        Map<String, Object> event = waitForEvent(main.get().getString(R.string.xinwenzixuan));
        assertEquals(String.valueOf(member.getMemberId()), String.valueOf(event.get("mbrId")));
        assertEquals("3", event.get("dataFrom"));
        assertEquals("0", event.get("dataId"));
        assertEquals("北京市", event.get("cityName"));
        assertEquals(String.valueOf(MyLocationListenner.newInstance().latitude), event.get("latitude"));

        // the bound car goes on to all services
        tap(home.ll_service);
        // The services screen receives the default car as its BindCarMode extra.
        BindCarMode car = (BindCarMode) next(main.get()).getSerializableExtra("carmode");
        assertEquals(near.getVin(), car.getVin());

        // everything read elsewhere: the next resume shows the plain icon again
        readAll();
        main.pause().resume();
        settle();
        assertEquals(R.drawable.message_on, shadowOf(home.iv_message.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ helpers (also used by the search/services test)

    public static ActivityController<MainActivity> launchMain() {
        // setup() runs create, start and resume; the idle then drains what they posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static HomeFragmentNew home(MainActivity main) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", and
        // position 0 is the home tab. The lookup gives null if the fragment is not added yet, so
        // call it after launchMain.
        return (HomeFragmentNew) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
    }

    /** Logs in by SMS code and keeps the member as LoginActivity does. */
    public static UserModel logIn(final String mobile) {
        // Logs in at the TEN_SECONDS pace, then keepMember stores the member and returns it.
        return keepMember(loginBySms(mobile, DEVICE, Pace.TEN_SECONDS).getUserModel());
    }

    /** The next screen started from the activity (failing if none), after its requests ran. */
    public static Intent next(android.app.Activity activity) {
        // Idles first, so the tap and anything it queued have run before the intent is read.
        idle();
        // getNextStartedActivity removes the intent it returns. Successive calls therefore see
        // successive screens, and an intent left unread would be returned before newer ones.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        return intent;
    }

    public static Intent assertOpens(android.app.Activity activity, View view, Class<?> screen, String url) {
        // Taps the view before reading what it started.
        tap(view);
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null url skips the url check.
        if (url != null) {
            assertEquals(url, intent.getStringExtra("url"));
        }
        return intent;
    }

    /** Waits until the stand-in has recorded an event point with this id and returns the last such. */
    public static Map<String, Object> waitForEvent(final String eventId) {
        // A one-element array, because the anonymous class cannot assign a local variable.
        final Object[] found = new Object[1];
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Scans the whole event list on each poll; a later match overwrites an earlier
                // one, so the last one is returned.
                for (Map<String, Object> event : BackendStandIn.running().events()) {
                    if (eventId.equals(event.get("eventId"))) {
                        found[0] = event;
                    }
                }
                return found[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Map<String, Object> event = (Map<String, Object>) found[0];
        return event;
    }

    /** Lets the requests in flight come back (the stand-in answers within milliseconds). */
    public static void settle() {
        // Runs 30 rounds of idle plus a 20 ms sleep, about 600 ms of wall time. In that time
        // backend threads can answer and the callbacks they post to the main looper run.
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    // ------------------------------------------------------------------ private helpers

    private static void noLocation() {
        // Delivers a fix with latitude and longitude 0 and null fields to the listener.
        MyLocationListenner.newInstance().onReceiveLocation(0, 0, null, null, null, null);
    }

    private static void waitForRows(final AdapterView<?> list, final int count) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits for an exact count; a list that grows past it never matches.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** The row the list shows at this position, as its adapter binds it. */
    private static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row on each call, so a row must be
        // fetched again to see newly bound data.
        return ((ListAdapter) list.getAdapter()).getView(position, null, (ViewGroup) list);
    }

    private static int backgroundOf(View view) {
        // The resource id the background drawable was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The first post as the list holds it now (the tab may load the list again while a test waits). */
    private static ForumMode firstPost(AdapterView<?> list) {
        return (ForumMode) list.getAdapter().getItem(0);
    }

    private static void waitForLikes(final AdapterView<?> list, final int likes) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return firstPost(list).getLikeNum() == likes;
            }
        });
    }

    private static void waitForFocus(final AdapterView<?> list, final int focus) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return firstPost(list).getIsFocus() == focus;
            }
        });
    }

    /** The data of the last message of this name sent into the page. */
    private static JSONObject lastMessage(BridgeWebView page, String handler) throws Exception {
        // Only the most recent script is kept, so each check must follow the send it concerns.
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertNotNull("nothing was sent into the page", js);
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        // Keeps the text between the prefix and the last ')' and parses it as JSON; for
        // "prefix(X)" that text is X.
        JSONObject message = new JSONObject(js.substring(prefix.length(), js.lastIndexOf(')')));
        assertEquals(handler, message.getString("handlerName"));
        // The data field is itself a JSON string, so it is parsed a second time.
        return new JSONObject(message.getString("data"));
    }

    private static int unread() {
        // Asks the backend for the unread counts of every message type.
        MessCountModel counts = await(new Consumer<RequestCall<MessCountModel>>() {
            @Override
            public void accept(RequestCall<MessCountModel> call) {
                MeBiz.instance().getFindAllTypeUnReadMessCount(call);
            }
        });
        // The unread total is the order count plus the platform count.
        return counts.getOrderCount() + counts.getPlatformCount();
    }

    private static void readAll() {
        await(new Consumer<RequestCall<String>>() {
            @Override
            public void accept(RequestCall<String> call) {
                // Marks all messages read on the backend.
                MeBiz.instance().getReadAllMess(call);
            }
        });
    }
}
