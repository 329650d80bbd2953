/*
 * Drives the Me tab end to end under Robolectric. Each test builds MainActivity, switches to the
 * fragment at pager position 4, clicks its views, and checks the Intents, dialogs, toasts and
 * texts that follow once the backend started in setUp answers. Login state is prepared outside the
 * UI by logIn, which writes the values the login screen keeps, and returnToMain pauses and resumes
 * the activity so the fragment reads that state again. Answers that arrive asynchronously are
 * polled with waitForText and waitUntil, using the suppliers built by visible, finishing and
 * iconIs, each bounded by PACE.
 */
package com.example.sqmobile.home.ui.fragment;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.call;
import static com.example.sqmobile.JobTestSupport.clearStarted;
import static com.example.sqmobile.JobTestSupport.closedPort;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.keepMember;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.sleep;
import static com.example.sqmobile.JobTestSupport.smsCode;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.waitForText;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.MySP;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.biz.MeBiz;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.ui.MipcaActivityCapture;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.SetActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.zxing.camera.CameraManager;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.ui.LoginActivity;
import com.example.sqmobile.login.ui.WelcomeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.listen.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.backend.BackendStandIn;

/**
 * The Me tab's jobs, from MainActivity's 我的 tab through the real fragment,
 * presenters and biz classes to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * The account used by logIn and setPassword; the tests expect the backend to report NICK as
     * this member's name.
     */
    private static final String MOBILE = "13800138000";
    private static final String NICK = "卡友8000";
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /**
     * Passed to every wait, await and call in this class, so one constant bounds how long any
     * asynchronous answer is polled for.
     */
    private static final Pace PACE = Pace.THOUSAND_TRIES;

    /**
     * Set by openMeTab, or directly in the older-fragment test. returnToMain, startedActivity and
     * assertStarts all read it, so they only work after a main screen has been built.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with a running backend and the same device
        // id, which loginBySms also receives.
        startBackend();
        setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never opened the scanner, and is called
        // before the backend is stopped.
        CameraManager.get().stopPreview();
        stopBackend();
    }

    // ------------------------------------------------------------------ 35: profile header / login prompt

    @Test
    public void meTabShowsLoginPromptLoggedOutAndTheProfileWithUnreadCountsLoggedIn() {
        // Logged out, the login row is shown, the info block is hidden, the points read "0", and
        // tapping the login text opens LoginActivity and nothing else.
        MeFragmentNew me = openMeTab();
        assertEquals(View.VISIBLE, me.ll_login.getVisibility());
        assertEquals(View.GONE, me.rl_info.getVisibility());
        assertEquals("0", me.tv_availPoints.getText().toString());
        assertStarts(me.tv_login, LoginActivity.class);

        // back from LoginActivity, logged in: the tab asks the backend for the profile and the counts
        logIn(MOBILE);
        // The fragment only looks at the stored member when it resumes, so the login made behind
        // its back shows up only after this pause and resume.
        returnToMain();
        assertEquals(View.VISIBLE, me.rl_info.getVisibility());
        assertEquals(View.GONE, me.ll_login.getVisibility());
        // The name is awaited because it arrives with the profile answer; the figures below are
        // read right after it, without their own wait.
        waitForText(me.tv_name, NICK, PACE);
        assertEquals("100", me.tv_availPoints.getText().toString());
        assertEquals("40", me.tv_perfectLevel.getText().toString());
        assertEquals("0", me.tv_car_num.getText().toString());
        assertEquals("0", me.tv_collection_num.getText().toString());
        assertEquals("0", me.tv_order_num.getText().toString());
        // five unread messages in the stand-in: the message icon carries the mark
        waitUntil(iconIs(me.iv_message, R.drawable.xiaoxi_my), PACE);

        // the member is stored but the backend no longer knows the session: back to the login prompt
        JrApp.cookieStore.clear();
        // The member is still stored but has no session cookies, so the resumed fragment's
        // requests go out without a session, and the tab drops back to the login view with zeroed
        // figures.
        returnToMain();
        waitUntil(visible(me.ll_login), PACE);
        assertEquals(View.GONE, me.rl_info.getVisibility());
        assertEquals("0", me.tv_availPoints.getText().toString());
        assertEquals("0", me.tv_perfectLevel.getText().toString());

        // the profile and the counts answer after the user has left the main screen: no crash
        logIn(MOBILE);
        // The profile and the counts are fetched directly through the biz singletons, so the
        // answers can be held until the activity is gone.
        MyInfoModel info = await(new Consumer<RequestCall<MyInfoModel>>() {
            @Override
            public void accept(RequestCall<MyInfoModel> call) {
                MeBiz.instance().getLoadAppUserInfo(call);
            }
        }, PACE);
        MessCountModel counts = await(new Consumer<RequestCall<MessCountModel>>() {
            @Override
            public void accept(RequestCall<MessCountModel> call) {
                MeBiz.instance().getFindAllTypeUnReadMessCount(call);
            }
        }, PACE);
        // The screen is destroyed first, and then both answers are handed to the fragment's
        // callbacks. The test passes as long as neither call throws on a fragment with no live
        // activity.
        main.pause().stop().destroy();
        me.getMessCountModel(counts);
        me.getMyInfoModel(info);
    }

    // ------------------------------------------------------------------ 36: H5 sections

    @Test
    public void h5SectionsAskForLoginWhereTheCodeDoesAndGateAuthorizationAndPerfectData() {
        // While logged out, only the about-us row opens a page; the feedback, authorization and
        // data rows each open LoginActivity instead.
        MeFragmentNew me = openMeTab();
        // logged out: about us opens, the member pages ask for login
        Intent about = assertStarts(me.ll_about_us, WebActivity2.class);
        assertEquals(UrlH5.H5about_us, about.getStringExtra("url"));
        assertStarts(me.rl_feedback, LoginActivity.class);
        assertStarts(me.rl_my_authorization, LoginActivity.class);
        assertStarts(me.ll_data, LoginActivity.class);

        // logged in, no car, level 40
        logIn(MOBILE);
        returnToMain();
        waitForText(me.tv_name, NICK, PACE);
        // Logged in, feedback and invitation open WebActivity2 with their H5 paths, and the
        // invitation also carries a title extra.
        assertEquals(UrlH5.H5feedback, assertStarts(me.rl_feedback, WebActivity2.class).getStringExtra("url"));
        Intent invitation = assertStarts(me.rl_invitation, WebActivity2.class);
        assertEquals(UrlH5.H5invitation, invitation.getStringExtra("url"));
        assertEquals("注册邀请", invitation.getStringExtra("title"));

        // Clears earlier starts so that each startedActivity call below only sees what the click
        // before it opened.
        clearStarted(main.get());
        me.rl_my_authorization.performClick();
        // This member has no car yet, so the authorization row shows a toast instead of opening a
        // page.
        assertNull("no page without a car", startedActivity());
        assertEquals("对不起，您不是车主，暂无权访问！", ShadowToast.getTextOfLatestToast());

        // At level 40, below 100, the data row shows a confirmation dialog instead of opening the
        // page straight away.
        me.ll_data.performClick();
        assertNull(startedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The dialog is not cancelable, so back or an outside touch leaves it showing and only its
        // own buttons dismiss it.
        assertFalse("only its buttons close it", shadowOf(prompt).isCancelable());
        assertNotNull(findText(prompt.getWindow().getDecorView(), "您的资料还不完整，是否去完善？"));
        // Confirming with tv_ok both dismisses the dialog and opens the perfect-data page.
        prompt.findViewById(R.id.tv_ok).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(UrlH5.H5perfect_data, startedActivity().getStringExtra("url"));

        // a car from the owners' register and a password: level 100, a car id
        await(new Consumer<RequestCall<CarFromCRMMode>>() {
            @Override
            public void accept(RequestCall<CarFromCRMMode> call) {
                HomeBiz.instance().doSynchCarFromCRM(call);
            }
        }, PACE);
        setPassword(MOBILE, "abc12345");
        returnToMain();
        waitForText(me.tv_perfectLevel, "100", PACE);
        assertEquals("2", me.tv_car_num.getText().toString());
        assertEquals(UrlH5.H5my_authorization, assertStarts(me.rl_my_authorization, WebActivity2.class).getStringExtra("url"));
        Intent data = assertStarts(me.ll_data, WebActivity2.class);
        assertEquals(UrlH5.H5perfect_data, data.getStringExtra("url"));
        // The latest dialog is still the one from the level-40 click, which proves that no new
        // prompt was built at level 100.
        assertSame("no prompt at 100", prompt, ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ 38: version check

    @Test
    public void versionCheckToastsWhenCurrentAndHandsANewVersionToMainActivitysUpdateStep() {
        MeFragmentNew me = openMeTab();
        // The fragment's huiDiao callback is MainActivity itself, so a version answer is handed to
        // the activity's own update step.
        assertSame(main.get(), me.huiDiao);
        me.rl_version.performClick();
        // The check runs asynchronously, so the up-to-date toast is polled rather than read right
        // after the click.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.showedToast("当前已是最新版本无需更新");
            }
        }, PACE);

        // Once the backend publishes 1.1, the next check reports a newer version, and a dialog
        // offers it with both a later button and an update-now button.
        BackendStandIn.running().publishAppVersion("1.1");
        me.rl_version.performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), "发现新版本V1.1") != null;
            }
        }, PACE);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("the update can be put off", findText(offer.getWindow().getDecorView(), "以后再说"));
        clearStarted(main.get());
        // Update-now dismisses the offer and starts an ACTION_VIEW Intent on the H5 download page,
        // with the version as the v query, for example "download.html?v=1.1".
        findText(offer.getWindow().getDecorView(), "立即更新").performClick();
        Intent download = startedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(SystemConfig.getFullUrlFrontH5() + "download.html?v=1.1"), download.getData());
        assertFalse(offer.isShowing());
    }

    // ------------------------------------------------------------------ 37: QR scan

    @Test
    public void qrScanAsksForTheCameraThenDecodesAFrameAndHandsTheCodeOn() throws Exception {
        MeFragmentNew me = openMeTab();
        Application app = RuntimeEnvironment.getApplication();

        // never asked: the system asks for the camera
        me.iv_mipca.performClick();
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        clearStarted(main.get());

        // refused for good: the dialog sends the user to the app's settings
        me.iv_mipca.performClick();
        assertNull(startedActivity());
        Dialog settings = ShadowDialog.getLatestDialog();
        View root = settings.getWindow().getDecorView();
        assertNotNull(findText(root, "权限申请"));
        assertNotNull(findText(root, app.getString(R.string.photo)));
        findText(root, "去设置").performClick();
        Intent toSettings = startedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.getAction());
        // The settings Intent targets this app through a "package:" URI built from the package
        // name.
        assertEquals("package:" + app.getPackageName(), toSettings.getData().toString());

        // refused once: the dialog asks again for the camera
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        me.iv_mipca.performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(settings, ask);
        assertNotNull(findText(ask.getWindow().getDecorView(), app.getString(R.string.photo1)));
        findText(ask.getWindow().getDecorView(), "去授权").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(0, request.requestCode);
        clearStarted(main.get());

        // granted: the scanner opens
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = assertStarts(me.iv_mipca, MipcaActivityCapture.class);

        // a web address: a frame without a code does nothing, the frame with one opens the page
        ActivityController<MipcaActivityCapture> capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup();
        // A plain grey frame decodes to nothing, so the scanner stays open and starts no activity.
        assertTrue(CameraManager.get().feedFrame(frame(null)));
        idle();
        assertFalse(capture.get().isFinishing());
        assertNull(shadowOf(capture.get()).getNextStartedActivity());
        // A decoded web address opens WebActivity2 with that URL and a scan title. The scanner
        // also finishes with RESULT_OK and the text under EXTRA_RESULT.
        String page = SystemConfig.getFullUrlFrontH5() + UrlH5.H5about_us;
        assertTrue(CameraManager.get().feedFrame(frame(page)));
        idle();
        Intent web = shadowOf(capture.get()).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        assertEquals("扫一扫", web.getStringExtra("title"));
        assertTrue(capture.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture.get()).getResultCode());
        assertEquals(page, shadowOf(capture.get()).getResultIntent().getStringExtra(MipcaActivityCapture.EXTRA_RESULT));
        assertFalse("the scan has ended", CameraManager.get().feedFrame(frame(page)));
        capture.pause().stop().destroy();

        // any other text: shown, and 确定 closes the scanner
        ActivityController<MipcaActivityCapture> second = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup();
        String vin = "VIN:LZZ1BLSJ0NW000101";
        assertTrue(CameraManager.get().feedFrame(frame(vin)));
        idle();
        assertNull(shadowOf(second.get()).getNextStartedActivity());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(findText(shown.getWindow().getDecorView(), "扫描结果"));
        assertNotNull(findText(shown.getWindow().getDecorView(), vin));
        assertFalse(second.get().isFinishing());
        findText(shown.getWindow().getDecorView(), "确定").performClick();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void theOlderMeTabAlsoLetsTheSystemAskForTheCameraFirst() {
        // The older MeFragment is added over android.R.id.content instead of through the tab bar,
        // and its first scan click should also go to the system permission request.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MeFragment older = new MeFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, older).commitNow();
        idle();
        older.iv_mipca.performClick();
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    // ------------------------------------------------------------------ 39: settings

    @Test
    public void settingsRowsOpenTheirPages() {
        MeFragmentNew me = openMeTab();
        Intent set = assertStarts(me.iv_set, SetActivity.class);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, set).setup().get();
        // rows and pages are paired by index, so each row's click must open WebActivity2 with the
        // H5 path at the same index. The two arrays have to stay the same length and in the same
        // order.
        int[] rows = {R.id.rl_xieyi, R.id.rl_yinsi, R.id.rl_account_security, R.id.rl_logout_prompt};
        String[] pages = {UrlH5.H5zhucexieyi, UrlH5.H5yinsizhengce, UrlH5.H5account_security, UrlH5.H5logout_prompt};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            idle();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertNotNull(pages[i], page);
            assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
        }
        assertFalse(settings.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionClearsTheStoredLoginAndTheNextStartStaysLoggedOut() {
        // The login happens before the tab is opened, so the fragment resumes with a member and
        // loads the profile at once.
        logIn(MOBILE);
        MeFragmentNew me = openMeTab();
        waitForText(me.tv_name, NICK, PACE);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, assertStarts(me.iv_set, SetActivity.class)).setup().get();

        // the backend can't be reached: nothing is forgotten
        String backend = System.getProperty(SystemConfig.BASE_URL_PROPERTY);
        System.setProperty(SystemConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort() + "/sqmobile/");
        try {
            settings.findViewById(R.id.exitLogin).performClick();
            // A failed logout changes nothing that could be polled for, so the looper is simply
            // run for a fixed real time.
            idleWhile(1500);
        } finally {
            System.setProperty(SystemConfig.BASE_URL_PROPERTY, backend);
        }
        // After the failure, the activity is still open, and the in-memory user, the stored
        // UserModel row and the istuichu value all remain.
        assertFalse(settings.isFinishing());
        assertNotNull(MyApplication.user);
        assertNotNull(DBHelper.newInstance().findObject(UserModel.class, ""));
        assertEquals(MOBILE, SharedPreferencesTool.newInstance().getStringData("istuichu"));

        // Against the reachable backend, logout finishes SetActivity, clears the user and the
        // stored row, and sets istuichu to the empty string.
        settings.findViewById(R.id.exitLogin).performClick();
        waitUntil(finishing(settings), PACE);
        assertNull(MyApplication.user);
        assertNull(DBHelper.newInstance().findObject(UserModel.class, ""));
        assertEquals("", SharedPreferencesTool.newInstance().getStringData("istuichu"));
        // the backend ended the session
        assertEquals("请登录", fails(new Consumer<RequestCall<MyInfoModel>>() {
            @Override
            public void accept(RequestCall<MyInfoModel> call) {
                MeBiz.instance().getLoadAppUserInfo(call);
            }
        }));
        returnToMain();
        waitUntil(visible(me.ll_login), PACE);

        // the next start: the welcome screen goes on to the main screen without logging in
        MySP.firstLoginFinish();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitUntil(finishing(welcome), PACE);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.user);
        assertTrue(JrApp.cookieStore.isEmpty());
        MeFragmentNew again = openMeTab();
        assertEquals(View.VISIBLE, again.ll_login.getVisibility());
        assertEquals(View.GONE, again.rl_info.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private MeFragmentNew openMeTab() {
        // A new MainActivity is built on every call. The fragment is looked up by the tag the
        // pager adapter gives it, "android:switcher:" plus the pager id and position 4, and must
        // already be resumed.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_me).performClick();
        idle();
        MeFragmentNew me = (MeFragmentNew) main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":4");
        assertTrue(me.isResumed());
        return me;
    }

    /** The main screen comes to the front again (after a page it opened has closed). */
    private void returnToMain() {
        // Pausing and resuming re-runs the fragment's resume path, the same way it runs when a
        // page opened from the main screen closes.
        main.pause().resume();
        idle();
    }

    private Intent startedActivity() {
        // Idling first lets posted clicks complete their starts. getNextStartedActivity then
        // consumes one Intent, so repeated calls walk through the starts in order.
        idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** Clicks the view on the main screen and returns the one page it opened, of the given class. */
    private Intent assertStarts(View view, Class<? extends Activity> page) {
        // Earlier starts are cleared first, and after the expected Intent is taken, the queue must
        // be empty, so a click that opens two pages fails.
        clearStarted(main.get());
        view.performClick();
        Intent intent = startedActivity();
        assertNotNull("nothing opened for " + page.getSimpleName(), intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertNull("one page only", shadowOf(main.get()).getNextStartedActivity());
        return intent;
    }

    /** Logs in by SMS code and keeps the login as LoginActivity.loginOK does. */
    private static void logIn(final String mobile) {
        // The member from the SMS login is kept the way the app does it, and account and istuichu
        // are set to the mobile number. The logout test later checks that istuichu is cleared to
        // the empty string.
        keepMember(loginBySms(mobile, DEVICE, PACE).getUserModel());
        SharedPreferencesTool.newInstance().saveData("account", mobile);
        SharedPreferencesTool.newInstance().saveData("istuichu", mobile);
    }

    private static void setPassword(final String mobile, final String password) {
        // A fresh SMS code for the number is fetched and then used to set the password through the
        // forgot-password call, whose answer must report a true status.
        final String code = smsCode(mobile, PACE);
        LoginCodeMemberModel changed = await(new Consumer<RequestCall<LoginCodeMemberModel>>() {
            @Override
            public void accept(RequestCall<LoginCodeMemberModel> call) {
                CommBiz.instance().UpdatePwdForForget(mobile, code, password, call);
            }
        }, PACE);
        assertTrue(changed.getModel().isStatus());
    }

    /** A 480x640 camera frame: grey, with the QR code of the text (if any) in the middle. */
    private static Bitmap frame(String text) throws WriterException {
        // The code is placed in the middle of the frame. For a 300x300 matrix, left = (480 - 300)
        // / 2 = 90 and top = (640 - 300) / 2 = 170, so module (x, y) lands at index (170 + y) *
        // 480 + 90 + x.
        int width = 480;
        int height = 640;
        int[] pixels = new int[width * height];
        // A uniform mid-grey fill gives the decoder nothing to find, and the frame(null) case
        // relies on that.
        java.util.Arrays.fill(pixels, Color.rgb(0x80, 0x80, 0x80));
        if (text != null) {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // UTF-8 is set so that text outside Latin-1 is encoded without loss; the test's own
            // texts are ASCII.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    pixels[(top + y) * width + left + x] = code.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        // ARGB_8888 keeps each int from the pixel array unchanged, with a stride equal to the
        // width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static BooleanSupplier visible(final View view) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static BooleanSupplier finishing(final Activity activity) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.isFinishing();
            }
        };
    }

    private static BooleanSupplier iconIs(final ImageView view, final int drawable) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Compares the resource id the drawable was created from, so a null drawable or
                // any other icon keeps the wait going.
                return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
            }
        };
    }

    /** The message of the request's failure. */
    private static <T> String fails(Consumer<RequestCall<T>> request) {
        // The failure message is read from the second slot of the outcome. A request that succeeds
        // leaves that slot null and fails the assertion with its message.
        Object[] outcome = call(request, PACE);
        assertNotNull("the request went through", outcome[1]);
        return (String) outcome[1];
    }

    /** Runs the main looper for about the given real time (for answers that change nothing on screen). */
    private static void idleWhile(long millis) {
        // The loop counts 10 ms per pass of idle and sleep, so 1500 gives 150 passes. A final idle
        // then runs anything posted during the last sleep.
        for (long waited = 0; waited < millis; waited += 10) {
            idle();
            sleep();
        }
        idle();
    }
}
