/*
 * Drives WebActivity2 the way its H5 pages do and checks what the app sends back to them.
 * controller starts the activity from an Intent carrying "url" and an optional "title", then
 * finishes the page load by hand. call sends a handler name and JSON data through handlerCall. The
 * PageSide shadow records every script evaluated in the page, and messages, answers, answer and
 * awaitAnswer turn those scripts back into per-handler replies. setUp starts the backend and sets
 * the device id. tearDown stops the backend and resets the static order type and the location
 * state, because those are process-wide and would otherwise carry into the next test.
 */
package com.example.sqmobile.home.ui.ui;

import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.idleFor;
import static com.example.sqmobile.JobTestSupport.keepMember;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.ui.LoginActivity;
import com.example.sqmobile.video.utils.MainVideoActivity;
import com.example.sqmobile.wxapi.WXEntryActivity;
import com.example.sqmobile.wxapi.WXPayEntryActivity;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.backend.BackendStandIn;

/**
 * The H5 container's jobs, driven as its pages drive them: each JS call goes in through
 * {@link com.jruilibrary.widget.jsbridje.BridgeWebView#handlerCall} and the app's answers are read where the
 * page receives them (the bridge messages the view evaluates in the page). Real classes, the backend
 * stand-in, the real WeChat and Alipay SDKs (their apps are absent, so nothing gets paid).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebActivity2JobsTest.PageSide.class)
public class WebActivity2JobsTest {

    /**
     * Phone number used for the SMS login; askMemberInfo is expected to report it back as
     * "mobile".
     */
    private static final String MOBILE = "13800138000";
    /**
     * Device id set in setUp. mobileCode is expected to return it as plain text, and the WeChat
     * sign-in answer is expected to carry it as "facilityNo".
     */
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /**
     * Time bound handed to the SMS login and to every waitUntil in this class.
     */
    private static final Pace PACE = Pace.TWENTY_SECONDS;
    /**
     * Prefix of every script the bridge evaluates to deliver a message to the page. Stripping it
     * and the last ')' leaves the message JSON, e.g. the text between the parentheses of
     * _handleMessageFromNative({"handlerName":"returnToken","data":"..."}).
     */
    private static final String BRIDGE_CALL = "WebViewJavascriptBridge._handleMessageFromNative(";

    /**
     * Set in setUp; used for permissions, installed packages, shared preferences, popups, toasts
     * and the cache directory.
     */
    private Application app;
    /**
     * Grows on each call, so every callback id is distinct: js_1, js_2, and so on.
     */
    private int calls;

    /** The page side of the web view: keeps every script the app evaluates in the page. */
    @Implements(WebView.class)
    public static class PageSide extends ShadowWebView {
        /**
         * Scripts in evaluation order. There is one list per WebView, because each view has its
         * own shadow; reads therefore always go through the view of the activity being checked.
         */
        final List<String> scripts = new ArrayList<String>();

        /**
         * Records the script first, then defers to ShadowWebView so its own bookkeeping still
         * happens.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Order matters: the backend must be up before any test logs in or uploads. ordertype is
     * static, and the pay handlers set it (weiXinPay leaves 1), so it is zeroed for each test.
     */
    @Before
    public void setUp() throws Exception {
        startBackend();
        MyApplication.ordertype = 0;
        app = RuntimeEnvironment.getApplication();
        setDeviceId(DEVICE);
    }

    /**
     * The location test sets system properties, initialises BaiduMapHelper with the app and leaves
     * a fix in the listener singleton. Here the listener is fed a zero fix with null fields, the
     * helper is initialised with null and both properties are cleared, so the next test again sees
     * no fix.
     */
    @After
    public void tearDown() {
        stopBackend();
        MyApplication.ordertype = 0;
        MyLocationListenner.newInstance().onReceiveLocation(0, 0, null, null, null, null);
        BaiduMapHelper.init(null);
        System.clearProperty(BaiduMapHelper.PROP_CITY);
        System.clearProperty(BaiduMapHelper.PROP_PROVINCE);
    }

    // ------------------------------------------------------------------ opening a page

    @Test
    public void opensARelativePageUnderTheH5BaseWithTheSessionCookieAndTheBarAsTheCodeSays() throws Exception {
        logIn();
        // The SMS login put the session into JrApp's cookie store; the page must later carry the
        // same value.
        String session = JrApp.cookieStore.get("SQSESSION");
        assertNotNull("the login left a session cookie", session);
        // Expected address: the H5 base followed by the relative page path.
        String page = SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order;

        WebActivity2 titled = open(UrlH5.H5user_order, "我的订单");
        assertEquals(page, shadowOf(titled.weebView).getLastLoadedUrl());
        // An own page opened with a title hides the bar.
        assertEquals("an own page with a title hides the bar", View.GONE, titled.bar.getVisibility());
        String cookies = CookieManager.getInstance().getCookie(page);
        // The container copies the session into CookieManager for the page's url, so requests the
        // page makes carry the login.
        assertTrue(cookies, cookies.contains("SQSESSION=" + session));
        // Fetching that address from the backend proves the resolved url names a page that is
        // actually served.
        assertTrue(fetch(page).contains("<title>user_order</title>"));

        // With title null, open adds no "title" extra at all, and the bar stays visible.
        assertEquals("no title: the bar shows", View.VISIBLE, open(UrlH5.H5user_order, null).bar.getVisibility());
        // An absolute url is loaded unchanged, and a page of another site keeps the bar even
        // though a title is given.
        WebActivity2 other = open("http://other.example/news.html", "新闻");
        assertEquals("an absolute url stays as it is", "http://other.example/news.html",
                shadowOf(other.weebView).getLastLoadedUrl());
        assertEquals("another site's page always has the bar", View.VISIBLE, other.bar.getVisibility());
    }

    // ------------------------------------------------------------------ handlers that answer from the app

    @Test
    public void answersTokenMemberDeviceAndMessageFromTheApp() throws Exception {
        UserModel member = logIn();
        // askMsgInfo echoes the title, date and content extras of the Intent that opened the
        // container.
        Intent message = new Intent().putExtra("url", UrlH5.H5MessageDetails).putExtra("title", "保养提醒")
                .putExtra("date", "2024-05-01").putExtra("content", "请按时保养");
        WebActivity2 web = open(message);

        // askToken answers on returnToken with JSON whose memberId is the id the login stored.
        call(web, "askToken", "");
        JSONObject token = new JSONObject(answer(web, "returnToken"));
        assertEquals("the member id the login stored", String.valueOf(member.getMemberId()), token.getString("memberId"));
        // The id is positive, so the equality above is not a match of two unset values.
        assertTrue(member.getMemberId() > 0);

        call(web, "askMemberInfo", "");
        JSONObject info = new JSONObject(answer(web, "returnMemberInfo"));
        assertEquals(String.valueOf(member.getMemberId()), info.getString("userId"));
        assertEquals(MOBILE, info.getString("mobile"));

        // The handler is named mobileCode but answers on returnMbileCode. Its data is the bare
        // device id, not JSON.
        call(web, "mobileCode", "");
        assertEquals(DEVICE, answer(web, "returnMbileCode"));

        call(web, "askMsgInfo", "");
        JSONObject msg = new JSONObject(answer(web, "returnMsgInfo"));
        assertEquals("保养提醒", msg.getString("title"));
        assertEquals("2024-05-01", msg.getString("date"));
        assertEquals("请按时保养", msg.getString("content"));
    }

    @Test
    public void goesBackClosesAndReloadsWithFreshCookies() throws Exception {
        WebActivity2 web = open(UrlH5.H5my_points, "积分");
        String page = SystemConfig.getFullUrlFrontH5() + UrlH5.H5my_points;
        ShadowWebView view = shadowOf(web.weebView);

        // a link inside the page, then reload: the container's own page comes back, with the cookies of now
        view.getWebViewClient().shouldOverrideUrlLoading(web.weebView,
                SystemConfig.getFullUrlFrontH5() + "point_gift_detail.html?pointGiftId=3");
        // A link inside the page goes through the WebViewClient and ends up loaded in the same
        // view.
        assertTrue(view.getLastLoadedUrl().endsWith("pointGiftId=3"));
        // The session changes after the page loaded, so the check below shows that reload sets the
        // current cookies again instead of the earlier ones.
        JrApp.cookieStore.put("SQSESSION", "later-session");
        call(web, "reload", "");
        // reload returns to the container's own page, not to the link the view last showed.
        assertEquals(page, view.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("SQSESSION=later-session"));

        // canGoBack picks the branch. With history, goBack steps back in the view and the activity
        // stays open; without it, goBack finishes the activity.
        view.setCanGoBack(true);
        call(web, "goBack", "");
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
        view.setCanGoBack(false);
        call(web, "goBack", "");
        assertTrue("no history left: the container closes", web.isFinishing());

        // A fresh container is used for closeWindow, because the first one is already finishing.
        WebActivity2 other = open(UrlH5.H5my_points, "积分");
        call(other, "closeWindow", "");
        assertTrue(other.isFinishing());
    }

    @Test
    public void opensAppScreensDialerBrowserAndMapApps() throws Exception {
        WebActivity2 web = open(UrlH5.H5service_list, "服务");
        ShadowActivity screen = shadowOf(web);

        call(web, "askToLogin", "");
        // askToLogin starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        // askToStation opens NetworkActivity on the repair-service page.
        call(web, "askToStation", "");
        Intent station = screen.getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), station.getComponent().getClassName());
        assertEquals(UrlH5.H5repair_service, station.getStringExtra("url"));

        // The page's forumId is passed on to MainVideoActivity as the "id" extra.
        call(web, "askVideoPlay", "{\"forumId\":\"F1002\"}");
        Intent video = screen.getNextStartedActivity();
        assertEquals(MainVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("F1002", video.getStringExtra("id"));

        String image = SystemConfig.getFullUrl() + "upload/img/avatar.png";
        // downPhoto does not save the image; it hands the image url to a browser through an
        // ACTION_VIEW intent.
        call(web, "downPhoto", "{\"imgUrl\":\"" + image + "\"}");
        Intent browser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(image, browser.getDataString());

        // CALL_PHONE is granted first; without it askCall shows a permission dialog instead, as a
        // later test checks.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // telNo becomes an ACTION_DIAL intent with a "tel:" data url.
        call(web, "askCall", "{\"telNo\":\"4006181234\"}");
        Intent dial = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006181234", dial.getDataString());

        // Only the Baidu map package is installed. The gaodemap option therefore only toasts that
        // its app is missing, and the baidumap option starts a direction intent.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        call(web, "askToMap", "{\"lat\":\"36.0671\",\"lng\":\"120.3826\",\"address\":\"青岛服务站\"}");
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        choice.getContentView().findViewById(R.id.gaodemap).performClick();
        assertTrue(ShadowToast.showedToast("请先安装高德地图"));
        choice.getContentView().findViewById(R.id.baidumap).performClick();
        Intent map = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Worked case: lat 36.0671, lng 120.3826 and the address build
        // destination=latlng:36.0671,120.3826|name:<address>&mode=driving.
        assertEquals("baidumap://map/direction?destination=latlng:36.0671,120.3826|name:青岛服务站&mode=driving",
                map.getDataString());
        // Choosing an app also closes the popup.
        assertFalse(choice.isShowing());
    }

    @Test
    public void answersTheLocationClearsTheCacheAndPassesOnAPickedContact() throws Exception {
        WebActivity2 web = open(UrlH5.H5service_list, "服务");

        // no fix yet: the code's fallback place
        call(web, "askNowLocationInfo", "");
        // Before any fix arrives, askNowLocationInfo answers on returnNowLocation with a fixed
        // fallback address.
        assertEquals("北京市东城区天安门", new JSONObject(answer(web, "returnNowLocation")).getString("address"));
        // the location stand-in delivers a fix
        System.setProperty(BaiduMapHelper.PROP_PROVINCE, "山东省");
        System.setProperty(BaiduMapHelper.PROP_CITY, "青岛市");
        BaiduMapHelper.init(app);
        BaiduMapHelper.startLocation();
        // askNowLocation answers on the same returnNowLocation handler as askNowLocationInfo.
        call(web, "askNowLocation", "");
        JSONObject here = new JSONObject(answer(web, "returnNowLocation"));
        assertEquals("山东省", here.getString("province"));
        assertEquals("青岛市", here.getString("city"));
        // lat, address and area are compared with the listener singleton's latitude, addr and
        // district, so the answer must come from the delivered fix. area carries district.
        assertEquals(MyLocationListenner.newInstance().latitude, here.getDouble("lat"), 1e-9);
        assertEquals(MyLocationListenner.newInstance().addr, here.getString("address"));
        assertEquals(MyLocationListenner.newInstance().district, here.getString("area"));

        // A file under the activity's cache directory serves as evidence that the cache was
        // emptied.
        File cached = new File(web.getCacheDir(), "pages/old.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "old".getBytes("UTF-8"));
        // askClearCache only asks first. The file is gone and the done toast shows only after the
        // confirm button is clicked.
        call(web, "askClearCache", "");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        clickText(confirm, "确定");
        assertFalse(cached.exists());
        assertTrue(ShadowToast.showedToast("清理完成"));

        // PhoneContacts is registered under the contacts authority, so the app's contact and phone
        // queries reach it.
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        contacts.add(7, "王师傅", "13912345678");
        // READ_CONTACTS is granted, so askToTellList starts the picker instead of the permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        call(web, "askToTellList", "");
        // The picker is started for a result. Feeding back the content url of contact 7 makes the
        // app look up that contact's phone rows and answer returnTel with the number.
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", answer(web, "returnTel"));

        // a contact without a number: the page is answered without one
        contacts.add(8, "李师傅", null);
        call(web, "askToTellList", "");
        pick = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        // Both answers in order. The second is "", the text answers reads when a message's data is
        // empty or missing.
        assertEquals(Arrays.asList("13912345678", ""), answers((PageSide) Shadow.extract(web.weebView), "returnTel"));
    }

    @Test
    public void weChatSignInNeedsTheAppAndItsStoredResultGoesToThePageOnResume() throws Exception {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<WebActivity2> screen = controller(new Intent().putExtra("url", UrlH5.H5perfect_data).putExtra("title", "资料"));
        WebActivity2 web = screen.get();
        // No package of the WeChat app is installed, so both sign-in handlers only toast.
        call(web, "askWxInfo", "");
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The toast log is cleared so the second handler's toast is checked on its own.
        ShadowToast.reset();
        call(web, "askNewWeixinInfo", "");
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Neither handler sends anything to the page's returnWxInfo.
        assertNull(answer(web, "returnWxInfo"));

        // what WXEntryActivity stores after a WeChat sign-in
        app.getSharedPreferences("userInfo", 0).edit()
                .putString("responseInfo", "{\"openid\":\"oX1\",\"unionid\":\"uX1\",\"nickname\":\"老王\",\"sex\":1}")
                .putString("status", "1").commit();
        // Pausing and then resuming makes the activity pick up the stored result. idle lets the
        // reply reach the page, with unionid, openid and nickname from the stored JSON and
        // facilityNo set to the device id.
        screen.pause().resume();
        idle();
        JSONObject wx = new JSONObject(answer(web, "returnWxInfo"));
        assertEquals("uX1", wx.getString("unionid"));
        assertEquals("oX1", wx.getString("openid"));
        assertEquals("老王", wx.getString("nickname"));
        assertEquals(DEVICE, wx.getString("facilityNo"));
    }

    // ------------------------------------------------------------------ photo upload

    @Test
    public void uploadsPhotosFromGalleryAndCameraAndGivesThePageTheStoredFile() throws Exception {
        logIn();
        WebActivity2 web = open(UrlH5.H5driving_license_added, "行驶证");

        // askUploadPic: the gallery (Robolectric's media store hands back a picture of its own for the Uri)
        Uri picked = Uri.parse("content://media/external/images/media/31");
        // askUploadPic shows a two-item list; item 1 is the gallery, which starts ACTION_PICK for
        // a result.
        call(web, "askUploadPic", "");
        choose(2, 1);
        Intent galleryPick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galleryPick.getAction());
        shadowOf(web).receiveResult(galleryPick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload finishes off the main thread, so the test waits for a new returnUploadPic
        // answer: a path under attachment/ ending in .jpg.
        String path = awaitAnswer(web, "returnUploadPic");
        assertTrue(path, path.startsWith("attachment/") && path.endsWith(".jpg"));
        // The stored image is decoded from the backend. Its width and height must equal those of
        // the bitmap the media store gives for the picked Uri.
        Bitmap stored = storedImage(path);
        Bitmap sent = MediaStore.Images.Media.getBitmap(app.getContentResolver(), picked);
        assertEquals(sent.getWidth(), stored.getWidth());
        assertEquals(sent.getHeight(), stored.getHeight());

        // askAllPicInfo: the camera, and the page gets the whole stored attachment
        call(web, "askAllPicInfo", "");
        // Item 0 is the camera. The capture intent names an output Uri through EXTRA_OUTPUT.
        choose(2, 0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // As a camera app would, the test writes a 64x96 PNG to the file the app named, then
        // returns RESULT_OK with no data Intent; the app must read its own output file.
        copy(pngFile(64, 96, Color.BLUE), new File(shot.getPath()));
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        // returnAllPicInfo carries pathName, fileName and fileSize. fileSize must equal the byte
        // length of the file fetched back from the backend.
        JSONObject all = new JSONObject(awaitAnswer(web, "returnAllPicInfo"));
        assertTrue(all.getString("fileName").endsWith(".jpg"));
        storedImage(all.getString("pathName") + all.getString("fileName"));
        assertEquals(String.valueOf(fetchBytes(SystemConfig.getFullUrl() + "upload/" + all.getString("pathName")
                + all.getString("fileName")).length), all.getString("fileSize"));
    }

    // ------------------------------------------------------------------ video upload

    @Test
    public void uploadsAPickedVideoAndItsCompressedCopyUnderTheSizeRules() throws Exception {
        logIn();
        WebActivity2 web = open(UrlH5.H5myCardCircle, "卡友圈");
        // All three permissions are granted; otherwise askUploadVideo shows the storage permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A 300 KiB clip, well under the size limits checked in the next test.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            // A varying byte pattern (i * 31 cut to a byte), so the byte-for-byte comparison below
            // is meaningful.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(clip.toPath(), bytes);

        call(web, "askUploadVideo", "");
        choose(3, 0);
        Intent matisse = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, matisse.getAction());
        assertEquals("video/*", matisse.getType());
        shadowOf(web).receiveResult(matisse, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        // A small video is expected to be uploaded twice: as picked and as a compressed copy. The
        // wait ends when both answers have reached the page.
        final PageSide page = Shadow.extract(web.weebView);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return answers(page, "returnUploadVideo").size() == 2;
            }
        }, PACE);
        List<String> names = new ArrayList<String>();
        for (String answer : answers(page, "returnUploadVideo")) {
            JSONObject video = new JSONObject(answer);
            names.add(video.getString("originalName"));
            // Each of the two uploads holds exactly the clip's bytes.
            assertTrue("the stored video is the clip",
                    Arrays.equals(bytes, fetchBytes(SystemConfig.getFullUrl() + "upload/" + video.getString("pathName") + video.getString("fileName"))));
        }
        assertTrue(names.toString(), names.contains("clip.mp4"));
        // The two answers may come in either order, so the compressed copy, whose name starts with
        // VID_, may be first or second.
        assertTrue("the compressed copy", names.get(0).startsWith("VID_") || names.get(1).startsWith("VID_"));
    }

    @Test
    public void aRecordedVideoOverTenMegabytesIsUploadedOnlyAsRecordedAndNotAsItsCompressedCopy() throws Exception {
        logIn();
        WebActivity2 web = open(UrlH5.H5myCardCircle, "卡友圈");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File big = new File(app.getCacheDir(), "big.mp4");
        RandomAccessFile raf = new RandomAccessFile(big, "rw");
        // setLength makes a 15 MiB file (15 * 1024 * 1024 = 15728640 bytes) without writing its
        // contents.
        raf.setLength(15L * 1024 * 1024);
        raf.close();

        call(web, "askUploadVideo", "");
        // Item 1 records a video with ACTION_VIDEO_CAPTURE; the result Intent points at the large
        // file.
        choose(3, 1);
        Intent recorder = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        shadowOf(web).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        // Above 10 MB the over-10M toast appears, yet the recording itself is still uploaded once,
        // with originalName big.mp4 and fileSize 15728640.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.showedToast("文件超过10M,请重新上传");
            }
        }, PACE);
        JSONObject uploaded = new JSONObject(awaitAnswer(web, "returnUploadVideo"));
        assertEquals("big.mp4", uploaded.getString("originalName"));
        assertEquals(String.valueOf(15L * 1024 * 1024), uploaded.getString("fileSize"));
        // After extra time there is still exactly one answer and no over-20M toast, so no
        // compressed copy was uploaded.
        idleFor(500);
        assertEquals(1, answers((PageSide) Shadow.extract(web.weebView), "returnUploadVideo").size());
        assertFalse(ShadowToast.showedToast("文件超过20M,请重新上传"));
    }

    // ------------------------------------------------------------------ PDF download

    @Test
    public void downloadsAPdfFromTheBackendAndOpensIt() throws Exception {
        // A minimal PDF, stored on the backend through its upload path so that askDownPdf has a
        // real url to fetch.
        byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes("US-ASCII");
        String url = SystemConfig.getFullUrl() + "upload/" + storeOnBackend("contract.pdf", "application/pdf", pdf);
        // Maps the pdf extension to application/pdf, so the viewer intent can carry that type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WebActivity2 web = open(UrlH5.H5myOrder, "订单");

        // The download runs in the background; the success toast marks its end.
        call(web, "askDownPdf", "{\"url\":\"" + url + "\"}");
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.showedToast("下载成功");
            }
        }, PACE);
        // The viewer is started from the application context, so it is read from the application's
        // shadow.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(viewer.getData().getPath());
        // The saved file takes the url's last path segment as its name, lies in the app's external
        // Downloads directory and holds the same bytes.
        assertEquals(url.substring(url.lastIndexOf('/') + 1), saved.getName());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(saved.toPath())));
    }

    // ------------------------------------------------------------------ WeChat share

    @Test
    public void sharesThePageToWeChatWithItsThumbnailAndTheShareResponseIsToasted() throws Exception {
        final WebActivity2 web = open(UrlH5.H5invitation, "邀请");
        String share = "{\"shareTitle\":\"邀请好友\",\"shareUrl\":\"" + SystemConfig.getFullUrlFrontH5() + UrlH5.H5invitation
                + "\",\"shareImg\":\"" + SystemConfig.getFullUrl() + "upload/img/avatar.png\",\"shareDesc\":\"一起来\"}";
        // With no WeChat package installed, wxShare only toasts and shows no popup.
        call(web, "wxShare", share);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());

        // an app under WeChat's package name but not signed as WeChat: the SDK sees an app, yet won't send to it
        PackageInfo weChat = new PackageInfo();
        // The package is present but with a signature that is not WeChat's, so the SDK gets past
        // its installed check and then refuses to send.
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        call(web, "wxShare", share);
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        // Waits for the share image to reach web.bitmap at 200 pixels wide, since thumbBmp is
        // checked right after the click below.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return web.bitmap != null && web.bitmap.getWidth() == 200;
            }
        }, PACE);
        // Logs are cleared so logged only sees what the SDK writes for this click.
        ShadowLog.clear();
        // Clicking the wxpyq option closes the popup and sends the request with a 200x200
        // thumbnail.
        choice.getContentView().findViewById(R.id.wxpyq).performClick();
        assertFalse(choice.isShowing());
        assertNotNull("the thumbnail fetched from the page's image", web.thumbBmp);
        assertEquals(200, web.thumbBmp.getWidth());
        assertEquals(200, web.thumbBmp.getHeight());
        assertTrue("the request went to the real SDK, which finds no genuine WeChat to send it to",
                logged("sendReq failed for wechat app signature check failed"));

        // The share response is delivered to a separately built WXEntryActivity. ERR_OK toasts
        // success and finishes that activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(shared);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    // ------------------------------------------------------------------ WeChat Pay

    @Test
    public void weChatPayOrdersAtTheBackendSendsThePayRequestAndTheUnpaidResponseReloadsTheOrderPage() throws Exception {
        UserModel member = logIn();
        final WebActivity2 web = open(UrlH5.H5user_order, "订单");
        // Logs are cleared so the wait below only matches a line written during this payment.
        ShadowLog.clear();
        // wxPay places the order at the backend and sends the pay request; the test waits for the
        // "false---" log line the flow writes.
        call(web, "wxPay", "{\"payId\":\"EC2024001\"}");
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return logged("false---");
            }
        }, PACE);
        // wxPay leaves ordertype at 0. The application keeps this very web view, which the result
        // activity reloads later.
        assertEquals(0, MyApplication.ordertype);
        assertSame(web.weebView, ((MyApplication) app).getWebview());
        // The backend recorded the order with its payId, ec_order as business type, wxpay as
        // channel, the member's id and the state NOTPAY.
        Map<String, Object> order = BackendStandIn.running().payments().get(0);
        assertEquals("EC2024001", order.get("payId"));
        assertEquals("ec_order", order.get("payBizType"));
        assertEquals("wxpay", order.get("channel"));
        assertEquals(member.getMemberId(), ((Number) order.get("mbrId")).longValue());
        assertEquals("NOTPAY", order.get("state"));

        // ERR_COMM toasts failure and finishes the activity. It reloads the kept view on
        // H5user_order?type=0, because ordertype is 0.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        result.onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertEquals(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order + "?type=0",
                shadowOf(web.weebView).getLastLoadedUrl());
        // History is cleared only after a delay, hence the wait before the check.
        idleFor(1000);
        assertTrue(shadowOf(web.weebView).wasClearHistoryCalled());

        // a vehicle order: the other order page
        call(web, "weiXinPay", "{\"payId\":\"TR2024007\"}");
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return BackendStandIn.running().payments().size() == 2;
            }
        }, PACE);
        assertEquals("ec_truck_order", BackendStandIn.running().payments().get(1).get("payBizType"));
        assertEquals(1, MyApplication.ordertype);
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(cancel);
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order + "?type=0",
                shadowOf(web.weebView).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ Alipay

    @Test
    public void alipayGetsTheOrderStringRunsTheSdkAndReloadsTheOrderPageUnpaid() throws Exception {
        logIn();
        final WebActivity2 web = open(UrlH5.H5vehicle_order, "订单");
        final String unpaidPage = SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order + "?type=0";
        // zhiFuBaoPay fetches the order string from the backend and runs the Alipay SDK. With no
        // Alipay app the payment fails, and the unpaid vehicle-order page loads.
        call(web, "zhiFuBaoPay", "{\"payId\":\"TR2024009\"}");
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return unpaidPage.equals(shadowOf(web.weebView).getLastLoadedUrl());
            }
        }, PACE);
        // The Alipay path also sets ordertype to 1; the order is recorded with alipay as channel
        // and the state NOTPAY.
        assertEquals(1, MyApplication.ordertype);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = BackendStandIn.running().payments().get(0);
        assertEquals("TR2024009", order.get("payId"));
        assertEquals("ec_truck_order", order.get("payBizType"));
        assertEquals("alipay", order.get("channel"));
        assertEquals("NOTPAY", order.get("state"));
        // As with WeChat Pay, history is cleared after a delay.
        idleFor(1000);
        assertTrue(shadowOf(web.weebView).wasClearHistoryCalled());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void pagesOfOtherSitesGetNoMemberDataAndCannotReachTheContacts() throws Exception {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        WebActivity2 other = open("http://other.example/promo.html", null);
        // A page of another site asks for token, member info, device id and contacts with
        // READ_CONTACTS granted.
        for (String ask : new String[]{"askToken", "askMemberInfo", "mobileCode", "askToTellList"}) {
            call(other, ask, "");
        }
        // None of the three data handlers answers. On failure the message lists everything the
        // page did receive.
        assertTrue(messages((PageSide) Shadow.extract(other.weebView)).toString(),
                answers((PageSide) Shadow.extract(other.weebView), "returnToken").isEmpty()
                        && answers((PageSide) Shadow.extract(other.weebView), "returnMemberInfo").isEmpty()
                        && answers((PageSide) Shadow.extract(other.weebView), "returnMbileCode").isEmpty());
        // askToTellList starts no contact picker for that page.
        assertNull(shadowOf(other).getNextStartedActivityForResult());
    }

    @Test
    public void withoutPermissionsTheHandlersAskForThemInsteadOfActing() throws Exception {
        // No permission is granted here, so each handler must show the permission-request dialog
        // with its own message.
        WebActivity2 web = open(UrlH5.H5myOrder, "订单");
        call(web, "askDownPdf", "{\"url\":\"" + SystemConfig.getFullUrl() + "upload/x.pdf\"}");
        // Each dialog is dismissed inside assertPermissionDialog, so the next handler's dialog is
        // the latest one.
        assertPermissionDialog(getString(R.string.cunchu));
        call(web, "askUploadVideo", "");
        assertPermissionDialog(getString(R.string.cunchu));
        call(web, "askToTellList", "");
        assertPermissionDialog(getString(R.string.tel3));
        call(web, "askCall", "{\"telNo\":\"4006181234\"}");
        assertPermissionDialog(getString(R.string.tel));
        // Drains every started activity; none may be a dial or a pick, since no handler may act
        // without its permission.
        for (Intent next; (next = shadowOf(web).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), Intent.ACTION_DIAL.equals(next.getAction()) || Intent.ACTION_PICK.equals(next.getAction()));
        }

        // A blank telNo and empty data both give the wrong-number toast before any permission
        // check.
        call(web, "askCall", "{\"telNo\":\" \"}");
        assertEquals("在线客服电话号码错误", ShadowToast.getTextOfLatestToast());
        call(web, "askCall", "");
        assertEquals("在线客服电话号码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingWithoutALoginIsRefusedByTheBackend() throws Exception {
        WebActivity2 web = open(UrlH5.H5user_order, "订单");
        // Without a login the backend refuses the order. The login toast appears, no payment is
        // recorded and the page is not reloaded.
        call(web, "zfbPay", "{\"payId\":\"EC2024003\"}");
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.showedToast("请登录");
            }
        }, PACE);
        assertTrue(BackendStandIn.running().payments().isEmpty());
        assertEquals(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order, shadowOf(web.weebView).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ the page side

    private WebActivity2 open(String url, String title) {
        // The "title" extra is added only when a title is given; the no-title case needs the extra
        // to be absent, not null.
        Intent intent = new Intent().putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return open(intent);
    }

    private WebActivity2 open(Intent intent) {
        return controller(intent).get();
    }

    /** Starts the container and lets its page finish loading, so the bridge is in the page. */
    private ActivityController<WebActivity2> controller(Intent intent) {
        // setup runs the activity through create, start and resume. Robolectric does not actually
        // load pages, so onPageFinished is called by hand. The controller is returned so callers
        // can pause and resume.
        ActivityController<WebActivity2> controller = Robolectric.buildActivity(WebActivity2.class, intent).setup();
        WebView view = controller.get().weebView;
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        idle();
        return controller;
    }

    /** The page calls a native handler, as its script does through the bridge. */
    private void call(WebActivity2 web, String handler, String data) {
        // Each call gets a fresh callback id. idle runs what the handler posted to the main thread
        // before the caller asserts.
        web.weebView.handlerCall(handler, data, "js_" + (++calls));
        idle();
    }

    /**
     * Keeps only bridge deliveries, in order, and decodes each one's JSON. A delivery that does
     * not parse fails the test, with the script as the message.
     */
    private static List<JSONObject> messages(PageSide page) {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (String script : page.scripts) {
            if (script.startsWith(BRIDGE_CALL)) {
                try {
                    messages.add(new JSONObject(script.substring(BRIDGE_CALL.length(), script.lastIndexOf(')'))));
                } catch (Exception e) {
                    throw new AssertionError(script, e);
                }
            }
        }
        return messages;
    }

    /** Everything the app handed to the page's handler, in order. */
    private static List<String> answers(PageSide page, String handler) {
        List<String> data = new ArrayList<String>();
        for (JSONObject message : messages(page)) {
            if (handler.equals(message.optString("handlerName"))) {
                data.add(message.optString("data"));
            }
        }
        return data;
    }

    /** The last thing the app handed to the page's handler, or null. */
    private static String answer(WebActivity2 web, String handler) {
        List<String> data = answers((PageSide) Shadow.extract(web.weebView), handler);
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    /**
     * The count is taken on entry, so this must be called before the awaited answer arrives; an
     * answer that came earlier would not count and the wait would run out. It returns the newest
     * answer once the count grows.
     */
    private static String awaitAnswer(final WebActivity2 web, final String handler) {
        final PageSide page = Shadow.extract(web.weebView);
        final int before = answers(page, handler).size();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return answers(page, handler).size() > before;
            }
        }, PACE);
        return answer(web, handler);
    }

    // ------------------------------------------------------------------ the phone and the backend

    /** Logs in by SMS code and keeps what LoginActivity keeps after a login. */
    private static UserModel logIn() {
        UserModel member = keepMember(loginBySms(MOBILE, DEVICE, PACE).getUserModel());
        SharedPreferencesTool.newInstance().saveData("account", member.getMobile());
        SharedPreferencesTool.newInstance().saveData("memberId", member.getMemberId());
        return member;
    }

    /** Puts a file on the backend through its upload path; returns its path under "upload/". */
    private static String storeOnBackend(String name, String type, byte[] content) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), content)).build();
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(SystemConfig.getFullUrl() + "common/doUploadFile.do").post(body).build()).execute();
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            return data.getString("pathName") + data.getString("fileName");
        } finally {
            response.close();
        }
    }

    /**
     * Fetches the file under upload/ and fails the test unless it decodes as an image.
     */
    private static Bitmap storedImage(String path) throws IOException {
        byte[] bytes = fetchBytes(SystemConfig.getFullUrl() + "upload/" + path);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull("the backend holds an image at " + path, bitmap);
        return bitmap;
    }

    /**
     * Reads in 8192-byte chunks until read returns -1 at end of stream; the stream is closed even
     * on failure.
     */
    private static byte[] fetchBytes(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String fetch(String url) throws IOException {
        return new String(fetchBytes(url), "UTF-8");
    }

    /**
     * A solid-colour ARGB_8888 bitmap written as PNG to a temp file in the app's cache directory.
     * PNG is lossless, so the quality value has no effect.
     */
    private File pngFile(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("pic", ".png", app.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * The parent directories are created first, because the camera output path may name a
     * directory that does not exist yet.
     */
    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.write(to.toPath(), Files.readAllBytes(from.toPath()));
    }

    /** The phone's contacts app: contacts by id, each with one number or none (null). */
    public static class PhoneContacts extends ContentProvider {
        private final MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME});
        private final List<Object[]> phones = new ArrayList<Object[]>();

        void add(long id, String name, String number) {
            people.addRow(new Object[]{id, name});
            if (number != null) {
                phones.add(new Object[]{id, number});
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries are answered from the text after '=' in the selection. For example, a
            // selection of "contact_id = 7" yields "7", which is matched against each phone row's
            // id.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                String wanted = selection.substring(selection.indexOf('=') + 1).trim();
                MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (Object[] phone : phones) {
                    if (String.valueOf(phone[0]).equals(wanted)) {
                        numbers.addRow(phone);
                    }
                }
                return numbers;
            }
            // Any other url is read as a contact url whose last segment is the id, e.g.
            // .../contacts/7. The matching row is copied into a new cursor, so the caller never
            // moves the shared people cursor.
            String id = uri.getLastPathSegment();
            MatrixCursor one = new MatrixCursor(people.getColumnNames());
            for (people.moveToFirst(); !people.isAfterLast(); people.moveToNext()) {
                if (people.getString(0).equals(id)) {
                    one.addRow(new Object[]{people.getLong(0), people.getString(1)});
                }
            }
            return one;
        }

        @Override
        public String getType(Uri uri) {
            // The type, insert, delete and update operations are not used by these tests, so they
            // do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ dialogs, toasts, logs, waiting

    /** Picks an item of the latest list dialog (which must have the given number of items). */
    private static void choose(int items, int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        assertEquals(items, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /**
     * Finds the view showing the text anywhere in the dialog's window and clicks it; a missing
     * text fails with its name.
     */
    private static void clickText(Dialog dialog, String text) {
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
        idle();
    }

    /**
     * Checks the request title and the specific message, then dismisses the dialog so the next
     * handler's dialog becomes the latest.
     */
    private void assertPermissionDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull("权限申请", findText(dialog.getWindow().getDecorView(), "权限申请"));
        assertNotNull(message, findText(dialog.getWindow().getDecorView(), message));
        dialog.dismiss();
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /**
     * True when any captured log message contains the text; entries with a null message are
     * skipped.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
