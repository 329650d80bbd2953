/*
 * Drives WelcomeActivity under Robolectric against a backend that startBackend brings up fresh for
 * each test. The tests cover the first-launch consent dialog with its countdown and agreement
 * links, the push and location setup, and the automatic login of a member stored by an earlier SMS
 * login. setUp and tearDown frame every test so that each launch sees only the state that test
 * arranged. Each test builds the activity, runs the main looper so timers and callbacks fire, and
 * then inspects the intents the screen started.
 */
package com.example.sqmobile.login.ui;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.find;
import static com.example.sqmobile.JobTestSupport.idleFor;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.read;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.MySP;
import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.model.UserModel;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;
import standin.backend.BackendStandIn;

/** The welcome screen's jobs, through the real classes and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Used for the SMS login that seeds the stored member. Later compared with the restored user's
     * mobile and the member-info name.
     */
    private static final String MOBILE = "13800138000";
    /**
     * The auto-login only succeeds while this id matches the one the seeding SMS login used. The
     * third test swaps it to make the backend refuse.
     */
    private static final String DEVICE = "5f0c2a9e7b3d4e61";

    @Before
    public void setUp() throws Exception {
        // a new process: no session, nobody logged in, this phone's device id
        startBackend();
        // Registered before any launch so WelcomeActivity's login request carries this phone's id.
        setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
        // Only the push-and-location test sets this city property, so it is cleared to keep it
        // from leaking into the next test.
        System.clearProperty(BaiduMapHelper.PROP_CITY);
    }

    @Test
    public void firstLaunchAsksConsentWithCountdownOpensAgreementsAndGoesOnToMain() throws Exception {
        // setup() runs create, start and resume. On a fresh install MySP still reports a first
        // launch, so the consent dialog appears at once.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.readlin).getVisibility());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView agree = (TextView) consent.findViewById(R.id.tv_ok);
        // One second into the countdown the button is still disabled. Its label shows the seconds
        // left, somewhere from 1 to 5.
        idleFor(1000);
        assertFalse(agree.isEnabled());
        assertTrue(agree.getText().toString(), agree.getText().toString().matches("同意 [1-5] 秒"));

        // Both links are checked while the dialog is still counting down, so they work before
        // consent is given.
        assertAgreementOpens(welcome, consent.findViewById(R.id.tv_xieyi), "zhucexieyi.html", "服务协议");
        assertAgreementOpens(welcome, consent.findViewById(R.id.tv_yinsi), "yinsizhengce.html", "隐私政策");

        // Six more seconds, seven in all, carries the countdown past its end, enabling the button
        // and dropping the seconds from its label.
        idleFor(6000);
        assertTrue(agree.isEnabled());
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        assertFalse(consent.isShowing());
        // Agreeing in the dialog also ticks the screen's own consent checkbox.
        assertTrue(((CheckBox) welcome.findViewById(R.id.isagree)).isChecked());

        welcome.findViewById(R.id.gointo).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with a "type" extra whose value is the string "type" itself.
        assertEquals("type", main.getStringExtra("type"));
        assertTrue(welcome.isFinishing());
        // Going on clears the first-launch flag that the other tests set directly with
        // firstLoginFinish.
        assertFalse(MySP.isFirstLogin());
    }

    @Test
    public void setsUpPushAndLocationThroughTheirStandIns() {
        // With the first launch marked done, no consent dialog appears and the screen proceeds by
        // itself.
        MySP.firstLoginFinish();
        System.setProperty(BaiduMapHelper.PROP_CITY, "西安市");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of looper time lets the push init and the location callback run.
        idleFor(1000);

        assertTrue(JPushInterface.isInitialized());
        assertFalse(JPushInterface.getRegistrationID(welcome).isEmpty());
        boolean registered = false;
        // Scans the JPush log tag for the registration entry, proving init ran during this launch.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            registered |= item.msg.startsWith("init: registration id");
        }
        assertTrue("push was not set up by this launch", registered);
        // The city set in the system property reaches the location listener's shared instance.
        assertEquals("西安市", MyLocationListenner.newInstance().city);
        // nobody stored: straight on to the main screen, logged out
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.user);
    }

    @Test
    public void returningUserIsLoggedInAgainAndAFailedAutoLoginClearsTheStoredLogin() {
        // what an earlier SMS login on this phone left behind (as LoginActivity stores it)
        UserModel member = loginBySms(MOBILE, DEVICE, Pace.TEN_SECONDS).getUserModel();
        // Stores the member and the "istuichu" mobile as a login would. Clearing the cookies
        // removes the session, so the launch must log in anew.
        DBHelper.newInstance().saveOrUpdate(member);
        SharedPreferencesTool.newInstance().saveData("istuichu", MOBILE);
        MySP.firstLoginFinish();
        JrApp.cookieStore.clear();

        WelcomeActivity welcome = launchAndWaitUntilItLeaves();
        assertEquals(MOBILE, MyApplication.user.getMobile());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // the new session is the member's: a member-only call answers with their data
        MyInfoModel info = await(new Consumer<RequestCall<MyInfoModel>>() {
            @Override
            public void accept(RequestCall<MyInfoModel> call) {
                MeBiz.instance().getLoadAppUserInfo(call);
            }
        });
        assertEquals(MOBILE, info.getMbrName());

        // the same stored login on another phone: the backend asks for an SMS code, so the app forgets it
        setDeviceId("0a1b2c3d4e5f6071");
        // Cookies and the in-memory user are reset so the second launch starts like a new process,
        // holding only the stored login.
        JrApp.cookieStore.clear();
        MyApplication.user = null;
        welcome = launchAndWaitUntilItLeaves();
        assertNull(MyApplication.user);
        // The refused auto-login deletes the stored member row, so the lookup finds nothing.
        assertNull(DBHelper.newInstance().findObject(UserModel.class, ""));
        assertEquals("", SharedPreferencesTool.newInstance().getStringData("istuichu"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a link, expects a WebActivity2 intent with the page name in "url", and builds that
     * activity from the intent. It then checks the WebView loaded the H5 base plus the page, and
     * fetches the page to confirm its title. It consumes the next started activity, so each call
     * must follow exactly one click.
     */
    private static void assertAgreementOpens(WelcomeActivity welcome, View link, String page, String title) throws Exception {
        link.performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getStringExtra("url"));
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, intent).setup().get();
        String url = SystemConfig.getFullUrlFrontH5() + page;
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        String html = read(url);
        assertTrue(html, html.contains("<title>" + title + "</title>"));
    }

    private static WelcomeActivity launchAndWaitUntilItLeaves() {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The looper is first advanced one second so the login request goes out. waitUntil then
        // polls until the screen finishes, however long the backend takes.
        idleFor(1000);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return welcome.isFinishing();
            }
        });
        return welcome;
    }
}
