/*
 * Drives the app's login flows end to end under Robolectric: each test builds the real activities,
 * fills their fields, taps their views, and then waits on toasts, dialogs or an activity finishing
 * through JobTestSupport's polling, bounded by PACE. BackendStandIn, restarted for each test,
 * answers the app's requests and gives back the SMS codes it sent, so the test can read a code as
 * a user reads the inbox. WeChatStandIn hands out authorization codes and unionids per nickname.
 * Robolectric only records started activities, so the test takes each intent off the queue with
 * nextStarted and builds the next screen itself. WeChat's answers are built as SendAuth responses
 * and sent through the SDK's MMessageActV2 channel from a context that reports WeChat's package
 * name.
 */
package com.example.sqmobile.login.ui;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.find;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.idleFor;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.resetClickDebounce;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.smsCode;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.tap;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.sqmobile.JobTestSupport;
import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.wxapi.WXEntryActivity;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;
import standin.backend.BackendStandIn;
import standin.wechat.WeChatStandIn;

/**
 * The login screens' jobs (SMS code, password with the SMS step-up, first-run permissions, WeChat,
 * WeChat phone binding, forgotten password, agreement links), through the real activities, presenter
 * and biz, the backend stand-in and the WeChat sign-in stand-in. The test plays the user, the phone's
 * SMS inbox and the WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Every test registers or logs in with this number, and BackendStandIn files its sent SMS
     * codes under it.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Set as the device id in setUp. A password login from the device that registered goes
     * straight through, and a successful login stores this id under "deviceId".
     */
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /** Waits at most 10 s, and names the last toast when it gives up. */
    private static final Pace PACE = new Pace(10000, 0, 0) {
        @Override
        protected String timedOut() {
            // Failed backend answers reach the user as toasts, so the last toast usually tells why
            // a wait never ended.
            return "timed out waiting for the app (last toast: " + ShadowToast.getTextOfLatestToast() + ")";
        }
    };
    /**
     * Switching to this id before a password login makes the app treat the phone as new and ask
     * for the SMS step-up.
     */
    private static final String OTHER_DEVICE = "0a1b2c3d4e5f6071";
    /**
     * Used as the installed package's name, as the package a sign-in request must target, and as
     * the sender's package in deliverFromWeChat.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The screen in WeChat that takes an app's requests. */
    private static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    /**
     * Each test starts from a freshly started backend and the device id DEVICE; the debounce reset
     * comes first so an early tap in this test is not swallowed.
     */
    @Before
    public void setUp() throws Exception {
        resetClickDebounce();
        startBackend();
        setDeviceId(DEVICE);
    }

    /**
     * idle() runs pending main-looper work before the backend stops, so late callbacks of this
     * test still find it. The JPush alias is cleared so the next test's alias check sees only its
     * own login.
     */
    @After
    public void tearDown() {
        idle();
        stopBackend();
        WeChatStandIn.stop();
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, null);
    }

    // ------------------------------------------------------------------ SMS code login

    @Test
    public void smsCodeLoginFromTheMeTabKeepsTheMemberAndSetsThePushAlias() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 4 is the tab holding the login entry; while no member is logged in its
        // tv_login view is visible.
        main.selectTab(4);
        idle();
        View meLogin = main.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, meLogin.getVisibility());
        tap(meLogin);
        // The "me" tab only records the start, so the login screen is built from the recorded
        // intent.
        Intent open = nextStarted(LoginActivity.class.getName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        // The screen opens in SMS-code mode; the toggle's text names the mode it switches to.
        assertEquals("密码登录", login.tv_mode.getText().toString());
        login.phone.setText(MOBILE);
        // The image code must match the one codeUtils generated, or no SMS is asked for.
        login.imgcode.setText(login.codeUtils.getCode());
        tap(login.getVerifyCode);
        waitForToast("验证码发送出成功");
        // Reading the code from the backend plays the phone's SMS inbox.
        String code = BackendStandIn.running().smsCode(MOBILE);
        assertNotNull("no SMS was sent", code);
        // One simulated second lets the countdown tick, so the button is disabled and its text
        // ends with "秒后重新获取".
        idleFor(1000);
        assertFalse(login.getVerifyCode.isEnabled());
        assertTrue(login.getVerifyCode.getText().toString(), login.getVerifyCode.getText().toString().endsWith("秒后重新获取"));
        // After another 60 s the countdown has ended, so it lasts no more than 61 s from the
        // request, and the button takes new requests again.
        idleFor(60000);
        assertTrue(login.getVerifyCode.isEnabled());
        assertTrue("a new code can be asked for", login.getVerifyCode.isClickable());
        assertEquals("获取验证码", login.getVerifyCode.getText().toString());

        login.verifyCode.setText(code);
        login.isagree.setChecked(true);
        tap(login.tv_login);
        // The login screen finishes itself once the login succeeds, which marks the end of the
        // asynchronous call.
        waitUntilFinishing(login);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserModel user = MyApplication.user;
        assertEquals(MOBILE, user.getMobile());
        assertTrue(user.getMemberId() > 0);
        // The member is kept in four places: MyApplication.user, the database row, the preferences
        // ("account", "istuichu", "deviceId", "memberId") and the push alias, e.g. member 7 gives
        // the alias "mbr_7".
        assertEquals(MOBILE, DBHelper.newInstance().findObject(UserModel.class, "").getMobile());
        assertEquals(MOBILE, SharedPreferencesTool.newInstance().getStringData("account"));
        assertEquals(MOBILE, SharedPreferencesTool.newInstance().getStringData("istuichu"));
        assertEquals(DEVICE, SharedPreferencesTool.newInstance().getStringData("deviceId"));
        assertEquals(String.valueOf(user.getMemberId()), SharedPreferencesTool.newInstance().getStringData("memberId"));
        assertEquals("mbr_" + user.getMemberId(), JPushInterface.getAlias());
    }

    @Test
    public void smsCodeLoginRefusesAWrongImageCodeAnEmptyPhoneAndAWrongSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String imageCode = login.codeUtils.getCode();

        login.phone.setText(MOBILE);
        // A guaranteed wrong image code: "6789" when the generated code is "2345", "2345"
        // otherwise.
        login.imgcode.setText(imageCode.equals("2345") ? "6789" : "2345");
        tap(login.getVerifyCode);
        // Read without waiting, so the image code is checked on the main thread before any request
        // is made.
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());

        login.phone.setText("");
        login.imgcode.setText(imageCode);
        tap(login.getVerifyCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        // Half a second later no code is stored for MOBILE, so neither refusal reached the
        // backend.
        assertNull("an SMS went out", BackendStandIn.running().smsCode(MOBILE));

        login.phone.setText(MOBILE);
        tap(login.getVerifyCode);
        waitForToast("验证码发送出成功");
        String code = BackendStandIn.running().smsCode(MOBILE);
        // Same trick as the image code: a six-digit code that cannot equal the one sent.
        login.verifyCode.setText(code.equals("000000") ? "111111" : "000000");
        tap(login.tv_login);
        // The agreement checkbox is checked before the code goes to the backend, again
        // synchronously.
        assertEquals("请先阅读用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        login.isagree.setChecked(true);
        tap(login.tv_login);
        waitForToast("验证码错误");
        // After the backend refuses, the login button can be tapped again and the screen stays
        // open with no member.
        assertTrue("login button stays usable", login.tv_login.isClickable());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.user);

        // the right code still works after the wrong one
        login.verifyCode.setText(code);
        // The same code is accepted after a refused try, so a wrong guess does not use it up.
        tap(login.tv_login);
        waitUntilFinishing(login);
        assertEquals(MOBILE, MyApplication.user.getMobile());
    }

    // ------------------------------------------------------------------ password login

    @Test
    public void passwordLoginOnAnotherPhoneAsksForAnSmsCodeAndThenLogsIn() {
        // Registers on DEVICE and sets a password; switching to OTHER_DEVICE afterwards makes this
        // login come from an unknown phone.
        registerWithPassword(MOBILE, "abc12345");
        setDeviceId(OTHER_DEVICE);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Password mode: the toggle's text flips to "验证码登录", the password fields show and the
        // SMS-code row hides.
        tap(login.tv_mode);
        assertEquals("验证码登录", login.tv_mode.getText().toString());
        assertEquals(View.VISIBLE, login.pwdLoginLayout.getVisibility());
        assertEquals(View.GONE, login.ll_code.getVisibility());
        login.account.setText(MOBILE);
        login.passWord.setText("abc12345");
        login.isagree.setChecked(true);
        tap(login.tv_login);

        // The backend's answer shows the step-up dialog asynchronously, so the test polls for a
        // showing dialog holding tv_ok.
        final Dialog stepUp = waitForDialogWith(R.id.tv_ok);
        tap(stepUp.findViewById(R.id.tv_ok));
        assertFalse(stepUp.isShowing());
        // Confirming closes the dialog and shows a second code row (ll_code_two) with its own
        // image code in codeUtils2; no member is logged in yet.
        assertEquals(View.VISIBLE, login.ll_code_two.getVisibility());
        assertNull(MyApplication.user);

        login.imgcode2.setText(login.codeUtils2.getCode());
        tap(login.randCodeBtn);
        waitForToast("验证码发送出成功");
        String code = BackendStandIn.running().smsCode(MOBILE);
        assertNotNull(code);
        idleFor(1000);
        assertTrue(login.randCodeBtn.getText().toString().endsWith("秒后重新获取"));
        // The two countdowns are separate: only randCodeBtn counts down.
        assertEquals("the SMS-mode button is left alone", "获取验证码", login.getVerifyCode.getText().toString());

        login.rand_code.setText(code);
        tap(login.tv_login);
        waitUntilFinishing(login);
        assertEquals(MOBILE, MyApplication.user.getMobile());
        // A login through the step-up stores the new phone's id.
        assertEquals(OTHER_DEVICE, SharedPreferencesTool.newInstance().getStringData("deviceId"));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAWrongStepUpCode() {
        registerWithPassword(MOBILE, "abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.tv_mode);
        login.account.setText(MOBILE);
        login.isagree.setChecked(true);
        tap(login.tv_login);
        // An empty password is refused on the spot, with no request.
        assertEquals("请输登录密码", ShadowToast.getTextOfLatestToast());

        login.passWord.setText("abc123456");
        tap(login.tv_login);
        // "abc123456" differs from the registered "abc12345" by one extra digit, which the backend
        // refuses.
        waitForToast("账号或密码错误");
        assertTrue(login.tv_login.isClickable());
        assertFalse(login.isFinishing());

        // another phone: the step-up, with a code that is not the one sent
        setDeviceId(OTHER_DEVICE);
        login.passWord.setText("abc12345");
        tap(login.tv_login);
        // From OTHER_DEVICE the right password brings up the step-up; confirming it and tapping
        // login with an empty code gives a local refusal.
        tap(waitForDialogWith(R.id.tv_ok).findViewById(R.id.tv_ok));
        tap(login.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        login.imgcode2.setText(login.codeUtils2.getCode());
        tap(login.randCodeBtn);
        waitForToast("验证码发送出成功");
        String code = BackendStandIn.running().smsCode(MOBILE);
        // A code that cannot equal the one sent; the backend refuses it and no member is kept.
        login.rand_code.setText(code.equals("000000") ? "111111" : "000000");
        tap(login.tv_login);
        waitForToast("验证码错误");
        assertNull(MyApplication.user);
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------------ first-run permissions

    @Test
    public void firstRunAsksForPermissionsThroughTheDialog() {
        // The "type" extra makes MainActivity open the login screen at once, and the recorded
        // intent carries what makes LoginActivity show the permission dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "type")).setup().get();
        Intent open = nextStarted(LoginActivity.class.getName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        View root = ask.getWindow().getDecorView();
        // The dialog is recognised by its text from R.string.chushi1 and its "去授权" button,
        // searched among views other than text fields.
        assertNotNull(findText(root, login.getString(R.string.chushi1)));
        tap(findText(root, "去授权"));
        assertFalse(ask.isShowing());

        // Tapping "去授权" both closes the dialog and makes the activity request permissions, which
        // the shadow records.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertNotNull("no permission request", request);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        // Each of these five must be among those asked for; the request may name others too.
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}) {
            assertTrue(permission + " not asked: " + asked, asked.contains(permission));
        }

        // "暂不授权" closes the dialog and asks for nothing; without "type" there is no dialog
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        Dialog second = ShadowDialog.getLatestDialog();
        tap(findText(second.getWindow().getDecorView(), "暂不授权"));
        assertFalse(second.isShowing());
        assertNull(shadowOf(later).getLastRequestedPermission());
        Robolectric.buildActivity(LoginActivity.class).setup();
        // A screen built without the intent's extras shows no dialog, so the latest dialog is
        // still the declined one.
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ WeChat

    @Test
    public void weChatLoginOfABoundAccountGoesThroughWeChatAndItsSignInApi() throws Exception {
        WeChatStandIn weChat = WeChatStandIn.start();
        // Binds the WeChat account of "老王" to MOBILE on the backend before the app asks, so the
        // sign-in finds a member.
        bindWeChat("老王", MOBILE);
        // Without a package named like WeChat the app refuses to start the sign-in (checked in the
        // cancel test).
        installWeChat();

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.isagree.setChecked(true);
        tap(login.wxloginBtn);
        Intent request = nextStarted(WECHAT_ENTRY);
        // Pausing the login screen plays WeChat coming to the front; the answer arrives while it
        // is in the background.
        controller.pause();

        WXEntryActivity entry = runEntry(weChatConfirms(request, "老王"));
        SharedPreferences userInfo = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // WXEntryActivity hands its result to the login screen through the "userInfo" preferences:
        // status "1" and a response holding the unionid.
        assertEquals("1", userInfo.getString("status", ""));
        assertTrue(userInfo.getString("responseInfo", ""), userInfo.getString("responseInfo", "").contains(weChat.unionid("老王")));
        assertTrue(entry.isFinishing());

        // On resume the login screen reads that stored response, logs the member in and empties
        // "responseInfo".
        controller.resume();
        waitUntilFinishing(login);
        assertEquals(MOBILE, MyApplication.user.getMobile());
        assertEquals("mbr_" + MyApplication.user.getMemberId(), JPushInterface.getAlias());
        assertEquals("", userInfo.getString("responseInfo", ""));
    }

    @Test
    public void weChatLoginOfANewAccountBindsAPhoneAndThenLogsIn() throws Exception {
        WeChatStandIn.start();
        installWeChat();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.isagree.setChecked(true);
        tap(login.wxloginBtn);
        Intent request = nextStarted(WECHAT_ENTRY);
        controller.pause();
        // "小李" has no bound account, so after resuming the login screen starts the phone-binding
        // screen for a result instead of logging in.
        runEntry(weChatConfirms(request, "小李"));
        controller.resume();

        final ShadowActivity shadow = shadowOf(login);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Started-for-result intents are taken off the queue one per poll; any that are not for
        // WxBindingPhoneActivity are dropped. The one-element array carries the match out of the
        // anonymous class.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
                if (next != null && WxBindingPhoneActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        }, PACE);
        ShadowActivity.IntentForResult bind = started[0];
        // The binding screen is started with request code 100 and the WeChat profile as extras:
        // nickname, unionid and openid.
        assertEquals(100, bind.requestCode);
        assertEquals("小李", bind.intent.getStringExtra("nickname"));
        assertEquals(WeChatStandIn.running().unionid("小李"), bind.intent.getStringExtra("unionid"));
        assertNotNull(bind.intent.getStringExtra("openid"));
        assertNull(MyApplication.user);

        WxBindingPhoneActivity binding = Robolectric.buildActivity(WxBindingPhoneActivity.class, bind.intent).setup().get();
        tap(binding.tv_binding);
        // Empty phone and empty code are refused on the spot, each before any request.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        binding.et_phone.setText(MOBILE);
        tap(binding.getVerifyCode);
        waitForToast("验证码发送出成功");
        idleFor(1000);
        assertTrue(binding.getVerifyCode.getText().toString().endsWith("秒后重新获取"));
        tap(binding.tv_binding);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        binding.verifyCode.setText(BackendStandIn.running().smsCode(MOBILE));
        tap(binding.tv_binding);
        waitUntilFinishing(binding);
        // On success the binding screen finishes with result code 100, the same number as the
        // request code.
        assertEquals(100, shadowOf(binding).getResultCode());

        // back on the login screen, the result restarts the WeChat sign-in, which now logs in
        shadow.receiveResult(bind.intent, 100, shadowOf(binding).getResultIntent());
        // Handing the result back makes the login screen send a new sign-in request to WeChat; a
        // fresh authorization for "小李" now finds the bound member.
        Intent again = nextStarted(WECHAT_ENTRY);
        controller.pause();
        runEntry(weChatConfirms(again, "小李"));
        controller.resume();
        waitUntilFinishing(login);
        assertEquals(MOBILE, MyApplication.user.getMobile());
    }

    @Test
    public void weChatLoginStopsWithoutWeChatOnCancelAndOnARefusedCode() throws Exception {
        WeChatStandIn.start();
        bindWeChat("老王", MOBILE);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        tap(login.wxloginBtn);
        // The agreement is checked before WeChat's installation, and neither refusal starts any
        // activity.
        assertEquals("请先阅读用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        login.isagree.setChecked(true);
        tap(login.wxloginBtn);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        installWeChat();
        tap(login.wxloginBtn);
        Intent request = nextStarted(WECHAT_ENTRY);
        // A cancelled answer echoes the request's state, as WeChat's answer would.
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.state = new SendAuth.Req(request.getExtras()).state;
        controller.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, deliverFromWeChat(cancelled)).setup().get();
        assertTrue(entry.isFinishing());
        SharedPreferences userInfo = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // On cancel the entry screen closes at once and stores status "0", so the login screen
        // does nothing on resume.
        assertEquals("0", userInfo.getString("status", ""));
        controller.resume();
        idleFor(500);
        assertFalse(login.isFinishing());

        // the same answer handled again (the entry screen made anew): its code is used up, WeChat's API
        // refuses the token, the entry keeps no profile, and the login screen tries no login
        tap(login.wxloginBtn);
        Intent answer = weChatConfirms(nextStarted(WECHAT_ENTRY), "老王");
        controller.pause();
        runEntry(answer);
        // The first handling of the answer stores a profile with a unionid.
        assertTrue(userInfo.getString("responseInfo", "").contains("unionid"));
        // Handling the same intent again reuses the authorization code; the entry then stores
        // status "0" and an empty response.
        runEntry(answer);
        assertEquals("0", userInfo.getString("status", ""));
        assertEquals("", userInfo.getString("responseInfo", ""));
        controller.resume();
        idleFor(1000);
        assertNull(MyApplication.user);
        assertFalse(login.isFinishing());
        assertEquals("", userInfo.getString("responseInfo", ""));
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        registerBySms(MOBILE);
        // registerBySms leaves a logged-in session; clearing the cookies and the user makes the
        // login screen start logged out.
        JrApp.cookieStore.clear();
        MyApplication.user = null;

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_update opens the forgotten-password screen, which is built from the recorded intent.
        tap(login.tv_update);
        Intent open = nextStarted(ForgetPwdActivity.class.getName());
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, open).setup().get();
        forget.noText.setText(MOBILE);
        forget.imgcode.setText(forget.codeUtils.getCode());
        tap(forget.smsCodeBtn);
        waitForToast("验证码发送出成功");
        idleFor(1000);
        assertTrue(forget.smsCodeBtn.getText().toString().endsWith("秒后重新获取"));
        forget.code.setText(BackendStandIn.running().smsCode(MOBILE));
        forget.newPwd.setText("new12345");
        forget.confirmPwd.setText("new12345");
        tap(forget.subBtn);
        waitUntilFinishing(forget);
        // A successful reset finishes that screen with the toast "修改成功".
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The same login screen, still open behind, then logs in by password with the new one.
        tap(login.tv_mode);
        login.account.setText(MOBILE);
        login.passWord.setText("new12345");
        login.isagree.setChecked(true);
        tap(login.tv_login);
        waitUntilFinishing(login);
        assertEquals(MOBILE, MyApplication.user.getMobile());
    }

    @Test
    public void forgottenPasswordRefusesWeakOrUnmatchedPasswordsAndAWrongCode() {
        registerWithPassword(MOBILE, "old12345");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        forget.noText.setText(MOBILE);
        forget.imgcode.setText(forget.codeUtils.getCode());
        tap(forget.smsCodeBtn);
        waitForToast("验证码发送出成功");
        String code = BackendStandIn.running().smsCode(MOBILE);
        forget.code.setText(code);

        String rule = "密码要求至少包含字母，符号或数字中的两项且长度超过8位";
        // Refused in turn: letters only, digits only, 7 characters, a space, and 17 characters.
        // Since "new12345" with 8 characters passes, the accepted length includes 8 but neither 7
        // nor 17.
        for (String weak : new String[]{"abcdefgh", "12345678", "ab12345", "abc 12345", "abcdefgh123456789"}) {
            forget.newPwd.setText(weak);
            forget.confirmPwd.setText(weak);
            tap(forget.subBtn);
            // The weak password is the failure message, so a failing assertion names the
            // candidate.
            assertEquals(weak, rule, ShadowToast.getTextOfLatestToast());
        }
        forget.newPwd.setText("new12345");
        forget.confirmPwd.setText("new12346");
        tap(forget.subBtn);
        // Matching passwords are checked after strength, still with no request.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        forget.confirmPwd.setText("new12345");
        // Only the code is wrong here, so the backend refuses and the screen stays open.
        forget.code.setText(code.equals("000000") ? "111111" : "000000");
        tap(forget.subBtn);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
        // the old password still holds
        assertTrue(loginWithPassword(MOBILE, "old12345").getModel().isStatus());
    }

    // ------------------------------------------------------------------ agreement links

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each agreement link passes a page name to WebActivity2, which loads it under the H5 base
        // address.
        assertLinkOpens(login, R.id.xieyi, "zhucexieyi.html");
        assertLinkOpens(login, R.id.zc, "yinsizhengce.html");
    }

    // ------------------------------------------------------------------ helpers

    private static void assertLinkOpens(LoginActivity login, int link, String page) {
        // The link starts WebActivity2 with only the page name in "url"; the built activity's
        // WebView must then have loaded SystemConfig.getFullUrlFrontH5() followed by that name.
        tap(login.findViewById(link));
        Intent intent = nextStarted(WebActivity2.class.getName());
        assertEquals(page, intent.getStringExtra("url"));
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, intent).setup().get();
        assertEquals(SystemConfig.getFullUrlFrontH5() + page,
                shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** The next activity started for the class name (earlier ones in the queue are passed over). */
    private static Intent nextStarted(String className) {
        Intent next;
        // Each call takes intents off the application's shared queue, so unmatched intents before
        // the match are gone for later calls.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // fail throws, so the null return is never reached.
        fail("nothing started " + className);
        return null;
    }

    /** The phone has WeChat installed (a package with WeChat's name; the app checks no signature). */
    private static void installWeChat() {
        // PackageInfo and its ApplicationInfo both carry WeChat's package name before being
        // registered with the shadow package manager.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT_PACKAGE;
        weChat.versionName = "8.0.49";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat gets the app's sign-in request, its user confirms, and WeChat hands the answer to the app's
     * WXEntryActivity (returned: the intent that starts it).
     */
    private static Intent weChatConfirms(Intent request, String nickname) {
        // Checks the request as WeChat would read it: aimed at WeChat's package, command type
        // COMMAND_SENDAUTH under "_wxapi_command_type", scope "snsapi_userinfo".
        assertNotNull("the app sent nothing to WeChat", request);
        assertEquals(WECHAT_PACKAGE, request.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra("_wxapi_command_type", 0));
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code comes from WeChatStandIn for this nickname, and the state is echoed from the
        // request.
        resp.code = WeChatStandIn.running().authorize(nickname);
        resp.state = req.state;
        return deliverFromWeChat(resp);
    }

    /** Sends an answer to the app the way WeChat does: through the SDK's message channel, from WeChat's package. */
    private static Intent deliverFromWeChat(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response is written into a bundle and marked with the SDK's message token, then
        // addressed to the app's WXEntryActivity.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message leaves as if WeChat sent it.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT_PACKAGE;
            }
        };
        // send must succeed; the entry intent it started is then taken off the queue.
        assertTrue(MMessageActV2.send(weChat, args));
        return nextStarted(WXEntryActivity.class.getName());
    }

    /** Starts WXEntryActivity with WeChat's answer and waits until it has asked the sign-in API and closed. */
    private static WXEntryActivity runEntry(Intent delivered) {
        // The entry screen finishes once it has handled the answer, which the test waits for.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
        waitUntilFinishing(entry);
        return entry;
    }

    /** A member whose WeChat account (the stand-in user with this nickname) is bound to the mobile. */
    private static void bindWeChat(final String nickname, final String mobile) {
        // Gets a fresh SMS code for the mobile and the unionid WeChatStandIn gives this nickname,
        // then binds them through the biz call, waiting for its answer.
        final String code = smsCode(mobile, PACE);
        final String unionid = WeChatStandIn.running().unionid(nickname);
        LoginCodeMemberModel bound = await(new Consumer<RequestCall<LoginCodeMemberModel>>() {
            @Override
            public void accept(RequestCall<LoginCodeMemberModel> call) {
                // The openid is a fixed literal, while the unionid comes from WeChatStandIn.
                CommBiz.instance().getwxBindPhone("o-any", unionid, nickname, mobile, code, DEVICE, "1.0", call);
            }
        }, PACE);
        assertTrue(bound.getModel().isStatus());
        // The binding call leaves a session in the shared cookie store, which is cleared so the
        // app's screens start logged out.
        JrApp.cookieStore.clear();
    }

    /** A member registered by an SMS login on this phone. */
    private static void registerBySms(final String mobile) {
        // Logs in by SMS on DEVICE, which creates the member on first use.
        loginBySms(mobile, DEVICE, PACE);
    }

    /** A member registered on this phone who has set a password. */
    private static void registerWithPassword(final String mobile, final String password) {
        // After registering, a second SMS code sets the password through the forgotten-password
        // call, then the session cookies are dropped.
        registerBySms(mobile);
        final String code = smsCode(mobile, PACE);
        await(new Consumer<RequestCall<LoginCodeMemberModel>>() {
            @Override
            public void accept(RequestCall<LoginCodeMemberModel> call) {
                CommBiz.instance().UpdatePwdForForget(mobile, code, password, call);
            }
        }, PACE);
        JrApp.cookieStore.clear();
    }

    /**
     * A password login straight through the biz, without the screens, returning the backend's
     * model.
     */
    private static LoginCodeMemberModel loginWithPassword(final String mobile, final String password) {
        return await(new Consumer<RequestCall<LoginCodeMemberModel>>() {
            @Override
            public void accept(RequestCall<LoginCodeMemberModel> call) {
                CommBiz.instance().LoginWithPwd(mobile, password, DEVICE, "1.0", call);
            }
        }, PACE);
    }

    /**
     * Polls until the latest dialog is showing and contains the view, then returns that dialog.
     */
    private static Dialog waitForDialogWith(final int id) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        }, PACE);
        return ShadowDialog.getLatestDialog();
    }

    /** The view showing this text, passing over the text fields. */
    private static View findText(View view, String text) {
        return JobTestSupport.findText(view, text, false);
    }

    /**
     * Only the latest toast is compared, so the wait passes once a poll sees this exact text.
     */
    private static void waitForToast(final String text) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, PACE);
    }

    /**
     * The screens under test finish themselves on success, so finishing serves as the sign that an
     * asynchronous flow is done.
     */
    private static void waitUntilFinishing(final android.app.Activity activity) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.isFinishing();
            }
        }, PACE);
    }
}
