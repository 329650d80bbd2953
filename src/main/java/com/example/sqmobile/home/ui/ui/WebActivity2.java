/*
 * Hosts a bridged WebView that loads an H5 page and answers the page's named bridge calls with
 * native work: WeChat and Alipay payment, WeChat login and sharing, picture and video upload,
 * location, contacts, dialing, map navigation and PDF download. onCreate resolves the start URL,
 * registers the handler names on this activity and loads the page. handler dispatches each call,
 * and most features reply later through weebView.callHandler with a return* name. Results come
 * back through onActivityResult request codes, the upload and payment view callbacks, and
 * mHandler; picName, thumbBmp, popSingle and MyApplication.ordertype carry state between a request
 * and its callback.
 */
package com.example.sqmobile.home.ui.ui;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.AndroidDownloadManager;
import com.example.sqmobile.common.AndroidDownloadManagerListener;
import com.example.sqmobile.common.DataCleanManager;
import com.example.sqmobile.common.DeviceUtil;
import com.example.sqmobile.common.SystemConstant;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.ffmpeg.CompressListener;
import com.example.sqmobile.ffmpeg.Compressor;
import com.example.sqmobile.ffmpeg.GetPathFromUri;
import com.example.sqmobile.ffmpeg.InitListener;
import com.example.sqmobile.home.ui.common.CTelephoneInfo;
import com.example.sqmobile.home.ui.entity.MyCarEntity;
import com.example.sqmobile.home.ui.entity.PayInfo;
import com.example.sqmobile.home.ui.presenter.CarPresenter;
import com.example.sqmobile.home.ui.presenter.PaymentPresenter;
import com.example.sqmobile.home.ui.view.PaymentView;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.ui.LoginActivity;
import com.example.sqmobile.video.utils.MainVideoActivity;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.image.JRBitmapUtils;
import com.jereibaselibrary.tools.JRFileUtils;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jrfunclibrary.base.comm.PicUtils;
import com.jrfunclibrary.fileupload.presenter.UploadImagePresenter;
import com.jrfunclibrary.fileupload.view.ImageUpLoadView;
import com.jrfunclibrary.model.AttachmentModelNew;
import com.jruilibrary.widget.TemplateTitleBar;
import com.jruilibrary.widget.jsbridje.BridgeHandler;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.jruilibrary.widget.jsbridje.CallBackFunction;
import com.sh.zsh.code.baidumap_sdk.listenner.MyLocationListenner;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vincent.videocompressor.VideoCompress;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * BridgeHandler receives calls from the page, ImageUpLoadView receives upload results from
 * uploadImagePresenter, and PaymentView receives order info from paymentPresenter; both presenters
 * are built in onCreate with this activity as their view.
 */
public class WebActivity2 extends BaseActivity implements BridgeHandler, ImageUpLoadView, PaymentView {

    /**
     * Message.what value that doAliPay's worker thread sets and mHandler switches on; both sides
     * must use this same constant.
     */
    static final int ALIPAY = 1;

    /**
     * Container that InsideWebChromeClient fills with a page's full-screen custom view while
     * weebView is hidden; assigned by the view injector.
     */
    FrameLayout mFrameLayout;
    private InsideWebChromeClient mInsideWebChromeClient;

    /**
     * Bridge-enabled WebView assigned by the view injector; every native reply to the page goes
     * out through its callHandler.
     */
    BridgeWebView weebView;

    /**
     * Start URL, made absolute against the H5 base in onCreate; reload, cookie sync and isAppPage
     * fall back to it.
     */
    String url;
    LinearLayout theForm;
    LoginPresenter loginPresenter;
    UploadImagePresenter uploadImagePresenter;
    private PaymentPresenter paymentPresenter;
    /**
     * Created in onCreate with APP_ID, then replaced by getOrderInfo and the wxShare branch with a
     * client registered under SystemConstant.WXAPPID; later WeChat calls such as askWxInfo use
     * whichever client was created last.
     */
    IWXAPI api;
    MyCarEntity oneFirstCar;
    MyApplication application;
    int paytype;
    CarPresenter carPresenter;
    /**
     * Share thumbnail written by returnBitMap's worker thread and read by the share popup's
     * buttons; it keeps its last value between shares, so a share with no image reuses the
     * previous thumbnail.
     */
    Bitmap thumbBmp;
    TemplateTitleBar bar;
    private View parentView;
    private LinearLayout ll_popup;
    private boolean isphoto = true;
    /**
     * Name of the page handler the next uploadImageSuccess replies to; each picture branch in
     * handler overwrites it, so starting a new request before an upload finishes redirects that
     * upload's reply.
     */
    String picName;
    int fla = 0;
    private String takephotoName = "takePhoto0";
    /**
     * Popup built most recently by either initSingle overload; gotoPicPicker shows it and animates
     * ll_popup, so one of the overloads must run first.
     */
    private PopupWindow popSingle = null;
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private Compressor mCompressor;


    /**
     * 视频拍摄保存的本地文件夹路径
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/apeng/";

    /**
     * 输出视频路径
     */

    private String currentOutputVideoPath = PATH + GetPathFromUri.getVideoFileName();

    /**
     * Width, height and rotation that startCompress reads to choose the output size; all three
     * start at 0.
     */
    private int videoWidth =0;
    private int videoHeight= 0;
    private int videoGotation=0;
    /**
     * Passed as the third argument of every addPictrues call in handler.
     */
    private int num = 9;

   /**
    * Shared with returnBitMap's worker thread, which stores the decoded image and then its
    * thumbnail here.
    */
   Bitmap bitmap =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);
        parentView = getWindow().getDecorView();
        // Must follow setContentView, because the injector looks up mFrameLayout, weebView,
        // theForm and bar in the layout that call inflated.
        ButterKnife.inject(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        // Both presenters get this activity as their view, so their results arrive in
        // getOrderInfo, getzfOrderInfo, loadFail and the upload callbacks below.
        paymentPresenter = new PaymentPresenter(this);
        uploadImagePresenter = new UploadImagePresenter(this);

        // A value not starting with http is treated as a path under the H5 base; for example
        // "page/a.html" becomes the base followed by "page/a.html", while an absolute http or
        // https address is kept.
        url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = SystemConfig.getFullUrlFrontH5() + url;
        }
        // Pages outside the H5 base always show the native title bar; pages inside it hide the bar
        // only when the intent also carries a title extra.
        if (!url.startsWith(SystemConfig.getFullUrlFrontH5())) {
            bar.setVisibility(View.VISIBLE);
        } else {

            if (getIntent().getStringExtra("title") != null) {
                bar.setVisibility(View.GONE);

            } else {
                bar.setVisibility(View.VISIBLE);

            }


        }
        // Every registered name is dispatched to handler(String, String, CallBackFunction) on this
        // activity; wxPay appears twice in the list and still reaches the same method.
        weebView.registerHandler("goBack", this);
        weebView.registerHandler("askMemberInfo", this);
        weebView.registerHandler("wxPay", this);
        weebView.registerHandler("zhifubao", this);
        weebView.registerHandler("closeWindow", this);
        weebView.registerHandler("askNowLocationInfo", this);
        weebView.registerHandler("askChooseLocationInfo", this);
        weebView.registerHandler("wxShare", this);
        weebView.registerHandler("wxActShare", this);
        weebView.registerHandler("returnMemberMobile", this);
        weebView.registerHandler("askUploadPic", this);
        weebView.registerHandler("askJrUserId", this);
        weebView.registerHandler("askSetPersonal", this);
        weebView.registerHandler("askBackPic", this);
        weebView.registerHandler("askLivePic", this);
        weebView.registerHandler("askToRepairs", this);
        weebView.registerHandler("carRunning", this);
        weebView.registerHandler("downPhoto", this);
        weebView.registerHandler("askDownPdf", this);
        weebView.registerHandler("askToFeedback", this);
        weebView.registerHandler("chooseCar", this);
        weebView.registerHandler("asktoSecurity", this);
        weebView.registerHandler("askClearCache", this);
        weebView.registerHandler("askDeviceNo", this);
        weebView.registerHandler("addCar", this);
        weebView.registerHandler("askCall", this);
        weebView.registerHandler("askToMap", this);
        weebView.registerHandler("askToLogin", this);
        weebView.registerHandler("askToTellList", this);
        weebView.registerHandler("askNowLocation", this);
        weebView.registerHandler("askMsgInfo", this);
        weebView.registerHandler("askWxInfo", this);
        weebView.registerHandler("askVideoPlay", this);
        weebView.registerHandler("askAllPicInfo", this);
        weebView.registerHandler("askToStation", this);
        weebView.registerHandler("askWeixinInfo", this);
        weebView.registerHandler("askNewWeixinInfo", this);
        weebView.registerHandler("askUploadVideo", this);
        weebView.registerHandler("wxPay", this);
        weebView.registerHandler("zfbPay", this);
        weebView.registerHandler("weiXinPay", this);
        weebView.registerHandler("zhiFuBaoPay", this);
        weebView.registerHandler("askWord", this);
        weebView.registerHandler("mobileCode", this);
        weebView.registerHandler("reload", this);
        weebView.registerHandler("openMap", this);
        weebView.registerHandler("askToService", this);
        weebView.registerHandler("askToken", this);
        weebView.registerHandler("takePhoto", this);


        weebView.setDefaultHandler(this);
        WebSettings localWebSettings = weebView.getSettings();
        localWebSettings.setTextZoom(100);
        // Runs before loadUrl so whatever this sync puts in place applies to the first page
        // request.
        JrApp.getContext().syncCookie(weebView, this.url);
        mInsideWebChromeClient = new InsideWebChromeClient();
        WebViewClient mInsideWebViewClient = new InsideWebViewClient();
        // This plain chrome client is replaced right after loadUrl by a subclass, and that
        // subclass is the one that stays installed.
        weebView.setWebChromeClient(mInsideWebChromeClient);

        weebView.loadUrl(this.url);
        // Keeps InsideWebChromeClient's full-screen video handling and adds title tracking: each
        // received title triggers getWebTitle, which copies the current history entry's title into
        // the bar.
        weebView.setWebChromeClient(new InsideWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getWebTitle();
            }
        });
        // A non-empty cancel extra clears history 2000 ms later; clearHistory keeps only the entry
        // current at that moment, and the delay lets the start page become that entry, so back
        // then leaves the activity.
        String cancel = this.getIntent().getStringExtra("cancel");
        if (cancel != null && !cancel.equals("")) {
            weebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    weebView.clearHistory();

                }

            }, 2000);
        }

        // Title bar back arrow: steps back through web history when there is any, otherwise closes
        // the activity, the same rule as the goBack bridge call and the hardware back key.
        bar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weebView.canGoBack()) {
                    weebView.goBack();
                    Log.v("webvicew", "3");

                } else {
                    finish();
                }

            }
        });
    }


    /**
     * Runs on every return to this screen, so cookies, the page's personal data and the WeChat
     * identity push are refreshed each time, not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        JrApp.getContext().syncCookie(weebView, this.url);


        // Notifies the page through its setPersonalRefresh handler; the empty callback ignores
        // whatever the page answers.
        weebView.callHandler("setPersonalRefresh", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });


        /*判断用户是否绑定过*/
        SharedPreferences sp = getSharedPreferences("userInfo", getApplicationContext().MODE_PRIVATE);
        // Defaults to an empty string, so nothing is pushed until responseInfo has been stored in
        // the userInfo preferences.
        String getUserInfo = sp.getString("responseInfo", "");

        Log.v("weixin", getUserInfo);
        // Only pages under the H5 base receive the WeChat identity and device id; a missing
        // unionid, openid or nickname key makes getString throw, the catch logs it and nothing is
        // sent.
        if (!getUserInfo.isEmpty() && isAppPage()) {
            try {
                CTelephoneInfo cTelephoneInfo = CTelephoneInfo.getInstance(WebActivity2.this);
                cTelephoneInfo.setCTelephoneInfo();
                // IMEI of the first SIM slot, read after setCTelephoneInfo has filled the helper,
                // and sent to the page as facilityNo.
                String IMEI1 = cTelephoneInfo.getImeiSIM1();
                JSONObject jsonObject = new JSONObject(getUserInfo);
                Map<String, Object> mapUser = new HashMap<String, Object>();
                mapUser.put("unionid", jsonObject.getString("unionid"));
                mapUser.put("openid", jsonObject.getString("openid"));
                mapUser.put("nickname", jsonObject.getString("nickname"));
                mapUser.put("facilityNo", IMEI1);
                JSONObject jsonObjectUser = new JSONObject(mapUser);
                weebView.callHandler("returnWxInfo", jsonObjectUser.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 微信支付
     */
    @Override
    public void getOrderInfo(PayInfo payInfo) {
        // PaymentView callback for the WeChat order requested by the wxPay and weiXinPay branches;
        // on success it builds a PayReq from the server's prepay fields and hands it to the WeChat
        // app, otherwise the server's error message is shown.
        if (payInfo.isSuccess()) {
            // Swaps in a client registered under SystemConstant.WXAPPID so that the client and
            // req.appId use the same id.
            api = WXAPIFactory.createWXAPI(this, SystemConstant.WXAPPID);
            api.registerApp(SystemConstant.WXAPPID);
            application = (MyApplication) getApplication();
            // Hands weebView to the application object so code outside this activity can reach
            // this page.
            application.setWebview(weebView);
            PayReq req = new PayReq();
            req.appId = SystemConstant.WXAPPID;
            if (payInfo != null) {
                req.partnerId = payInfo.getPartnerid();
                req.prepayId = payInfo.getPrepayid();
                // The package value is fixed text; the other fields come straight from the
                // server's response, with the timestamp turned into a string.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payInfo.getNoncestr();
                req.timeStamp = payInfo.getTimestamp() + "";
                req.sign = payInfo.getSign();
            }
            // sendReq's boolean only says whether the request was handed over to WeChat, not
            // whether the payment succeeded, and it is only logged.
            Log.v("paywx", api.sendReq(req) + "---");

        } else {
            showMessage(payInfo.getErrorMessage());
        }

    }
    /**
     * 支付宝支付
     */
    @Override
    public void getzfOrderInfo(String info) {
        // Alipay order string from PaymentPresenter.zhifubaoorder; null or empty is ignored
        // without any message.
        if (info!=null&&!info.equals("")){
            doAliPay(info);
        }
    }

    @Override
    public void loadFail(String message) {
        showMessage(message);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // 横屏：全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                // 竖屏：重置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Bridge dispatcher: s is the handler name and data its JSON payload. Each branch is a
     * separate if on s.contains, so a name containing another runs both; for example
     * askNowLocationInfo also matches askNowLocation and is answered through returnNowLocation.
     * callBackFunction is not used; replies go out as new calls to named page handlers such as
     * returnToken. Branches combined with isAppPage answer only pages under the H5 base.
     */
    @Override
    public void handler(String s, String data, CallBackFunction callBackFunction) {
        if (s != null && s.contains("goBack")) {
            if (weebView.canGoBack()) {
                weebView.goBack();

            } else {
                finish();
            }


        }
        // Sends the stored memberId and token as JSON to returnToken; the surrounding empty
        // strings turn a null stored value into the text "null".
        if (s.contains("askToken") && isAppPage()) {

            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("memberId", "" + SharedPreferencesTool.newInstance().getStringData("memberId") + "");
            map1.put("token", "" + SharedPreferencesTool.newInstance().getStringData("token") + "");
            JSONObject jsonObject = new JSONObject(map1);

            weebView.callHandler("returnToken", jsonObject.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });


        }
        // Starts WeChat authorization with the snsapi_userinfo scope; the answer is delivered
        // through the WeChat SDK, not back into this method.
        if (s.contains("askNewWeixinInfo")) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(WebActivity2.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);

            }

        }

        // Only app pages receive the device id from DeviceUtil, sent under the handler name
        // returnMbileCode.
        if (s.contains("mobileCode") && isAppPage()) {
            String IMEI = DeviceUtil.getDeviceId(WebActivity2.this);
            weebView.callHandler("returnMbileCode", IMEI, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }

            });
        }
        // Caches are cleared only after the user confirms; the cancel button has no listener and
        // just closes the dialog.
        if (s.contains("askClearCache")) {

            showAlertDialog("提示", "确定要清空缓存吗？", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DataCleanManager.clearAllCache(WebActivity2.this);
                    showMessage("清理完成");

                }
            }, "取消", null);

        }
        // The picture branches differ only in picName, which decides the reply handler in
        // uploadImageSuccess; askAllPicInfo additionally gets the full attachment record instead
        // of a URL.
        if (s.contains("askUploadPic")) {
            isphoto = true;
            picName = "returnUploadPic";
            addPictrues(false, null, num);

        }
        if (s.contains("askBackPic")) {
            isphoto = true;

            picName = "returnBackPic";
            addPictrues(false, null, num);

        }
        if (s.contains("askLivePic")) {
            isphoto = true;
            picName = "returnLivePic";
            addPictrues(false, null, num);

        }
        if (s.contains("askAllPicInfo")) {
            isphoto = true;
            picName = "returnAllPicInfo";
            addPictrues(false, null, num);

        }
        if (s.contains("closeWindow")) {

            finish();


        }

        // Opens imgUrl with a VIEW intent so the system picks a suitable app to show or save the
        // image.
        if (s.contains("downPhoto")) {
            JSONUtil jsonUtil = new JSONUtil(data);
            String s1 = jsonUtil.getObject(String.class, "imgUrl");
            Intent browN = new Intent();
            browN.setAction("android.intent.action.VIEW");
            Uri pp = Uri.parse(s1);
            browN.setData(pp);
            startActivity(browN);
            String url = jsonUtil.getObject(String.class, "imgUrl");


        }
        // Storage gate: if either read or write permission is missing, a dialog is shown instead
        // of downloading, and the download only happens on a later call once both are granted.
        if (s.contains("askDownPdf")) {
            if (ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != 0 || ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != 0) {
                // The rationale check is true after an earlier plain denial, so the dialog
                // requests again in-app; it is false before the first request and after a
                // permanent denial, and both of those cases point the user to the system settings.
                if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    showNotMissDialogRed("权限申请", getString(R.string.cunchu1), "去授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(WebActivity2.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }, "暂不授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    showNotMissDialogRed("权限申请", getString(R.string.cunchu), "去设置", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            toSelfSetting(WebActivity2.this);
                        }
                    }, "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });

                }
            } else {

                JSONUtil jsonUtil = new JSONUtil(data);
                String pdfUrl = jsonUtil.getObject(String.class, "url");

                if (pdfUrl != null && !pdfUrl.equals("")) {
                    String sub = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                    AndroidDownloadManager androidDownloadManager = new AndroidDownloadManager(this, pdfUrl, sub);
                    // The listener shows a progress dialog while preparing, closes it on either
                    // outcome, and on success opens the saved file with JRFileUtils.openFile.
                    androidDownloadManager.setListener(new AndroidDownloadManagerListener() {
                        @Override
                        public void onPrepare() {
                            showProgress("正在下载...");
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            closeProgress();
                            showMessage("下载成功");
                            JRFileUtils.openFile(WebActivity2.this, filePath);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            //下载失败
                            closeProgress();
                            showMessage("下载失败");
                        }
                    }).download();
                }
            }
        }

        // Unlike the picture branches, isphoto is false and takephotoName records the full handler
        // name, but the reply still goes to returnPhoto through picName.
        if (s.contains("takePhoto")) {
            picName = "returnPhoto";
            isphoto = false;
            addPictrues(false, null, num);
            takephotoName = s;

        }

        // Reads the shared location listener's last fix; when province or city is still null, a
        // fixed fallback location is sent instead, though area is still taken from the listener.
        if (s.contains("askNowLocation")) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            if (MyLocationListenner.newInstance().province != null && MyLocationListenner.newInstance().city != null) {

                dataMap.put("lat", MyLocationListenner.newInstance().latitude);
                dataMap.put("lng", MyLocationListenner.newInstance().longitude);
                dataMap.put("province", MyLocationListenner.newInstance().province);
                dataMap.put("city", MyLocationListenner.newInstance().city);
                dataMap.put("address", MyLocationListenner.newInstance().addr);
                dataMap.put("area", MyLocationListenner.newInstance().district);

            } else {
                dataMap.put("lat", 39.5427);
                dataMap.put("lng", 116.2317);
                dataMap.put("province", "北京市");
                dataMap.put("city", "北京市");
                dataMap.put("address", "北京市东城区天安门");
                dataMap.put("area", MyLocationListenner.newInstance().district);
            }
            JSONObject json = new JSONObject(dataMap);
            String dataJson = json.toString();
            weebView.callHandler("returnNowLocation", json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
        // Video upload checks storage first and camera second; only with all three permissions
        // does MyaddPictruesVideo show its source chooser, even for the gallery option.
        if (s.contains("askUploadVideo")) {

            if (ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != 0 || ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != 0) {
                if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    showNotMissDialogRed("权限申请", getString(R.string.cunchu1), "去授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(WebActivity2.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }, "暂不授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    showNotMissDialogRed("权限申请", getString(R.string.cunchu), "去设置", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            toSelfSetting(WebActivity2.this);
                        }
                    }, "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });

                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, CAMERA) != 0) {
                    if (shouldShowRequestPermissionRationale(CAMERA)) {
                        showNotMissDialogRed("权限申请", getString(R.string.photo1), "去授权", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(WebActivity2.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                            }
                        }, "暂不授权", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } else {
                        showNotMissDialogRed("权限申请", getString(R.string.photo), "去设置", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                toSelfSetting(WebActivity2.this);
                            }
                        }, "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                            }
                        });

                    }
                } else {
                    MyaddPictruesVideo();
                }
            }
        }
        // Reloads the start URL rather than the current page, after re-syncing cookies, and
        // removes the title bar's extra image and text actions.
        if (s.contains("reload")) {

            JrApp.getContext().syncCookie(weebView, this.url);
            weebView.loadUrl(this.url);
            bar.setMoreImgAction(0, null);
            bar.setMoreTextContextAction("", null);
        }

        // A null or empty payload, or a blank telNo, shows the same wrong-number message and dials
        // nothing.
        if (s.contains("askCall")) {
            if (data!=null&&!data.equals("")){
                if (ActivityCompat.checkSelfPermission(this, CALL_PHONE) != 0) {
                    // requestPermissions is asynchronous, so the check below still sees the old
                    // state on this call; the dialer opens only on a call made after the
                    // permission is already held.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 0);

                }

                JSONUtil jsonUtil = new JSONUtil(data);
                String telN = jsonUtil.getObject(String.class, "telNo");
                if (StringUtils.isNotBlank(telN)) {
                    if (ActivityCompat.checkSelfPermission(this, CALL_PHONE) != 0 ){

                            if (shouldShowRequestPermissionRationale(CALL_PHONE)) {
                                showNotMissDialogRed("权限申请", getString(R.string.tel1), "去授权", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        ActivityCompat.requestPermissions(WebActivity2.this, new String[]{android.Manifest.permission.CALL_PHONE}, 0);
                                    }
                                }, "暂不授权", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                            } else {
                                showNotMissDialogRed("权限申请", getString(R.string.tel), "去设置", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        toSelfSetting(WebActivity2.this);
                                    }
                                }, "取消", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                            }
                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Intent apple = new Intent(Intent.ACTION_DIAL);
                            Uri telur = Uri.parse("tel:" + telN);
                            apple.setData(telur);
                            startActivity(apple);
                        }

                } else {
                    showMessage("在线客服电话号码错误");

                }




            }else {
                showMessage("在线客服电话号码错误");
            }


        }
        // Installation is checked on the current client, then a client registered with
        // SystemConstant.WXAPPID is used for the share.
        if (s.contains("wxShare")) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(WebActivity2.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                api = WXAPIFactory.createWXAPI(this, SystemConstant.WXAPPID);
                api.registerApp(SystemConstant.WXAPPID);

                JSONUtil jsonUtil = new JSONUtil(data);
                String shareTitle = jsonUtil.getObject(String.class, "shareTitle");
                String shareUrl = jsonUtil.getObject(String.class, "shareUrl");
                String shareImg = jsonUtil.getObject(String.class, "shareImg");
                String shareDesc = jsonUtil.getObject(String.class, "shareDesc");

                // Starts the thumbnail download before the popup appears; the assignment gets
                // returnBitMap's value at the moment its worker starts, normally null, and the
                // worker later writes the finished thumbnail into thumbBmp itself.
                if (shareImg != null && !shareImg.equals("")) {
                    thumbBmp = returnBitMap(shareImg);

                }
                // Builds the share popup for these values, then shows it; the order matters
                // because gotoPicPicker needs the popSingle and ll_popup that initSingle creates.
                initSingle(shareTitle, shareUrl, shareImg, shareDesc);

                gotoPicPicker();
            }

        }
        /*调起导航*/
        if (s.contains("askToMap")) {
            // lat, lng and address are read as strings and placed unchanged into the navigation
            // URIs built by the three-argument initSingle.
            JSONUtil jsonUtil = new JSONUtil(data);
            String lht = jsonUtil.getObject(String.class, "lat");//纬度
            String lnt = jsonUtil.getObject(String.class, "lng");//经度
            String lf = jsonUtil.getObject(String.class, "address");//地址
            initSingle(lht, lnt, lf);

            gotoPicPicker();

        }
        if (s.contains("askToLogin")) {
            startActivity(new Intent(WebActivity2.this, LoginActivity.class));


        }

        /*调起通讯录*/
        if (s.contains("askToTellList") && isAppPage()) {
            // The contacts picker opens only with READ_CONTACTS granted; the chosen contact comes
            // back in onActivityResult under request code 100.
            if (ActivityCompat.checkSelfPermission(this, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
                    //是否应该显示请求权限说明
                    showNotMissDialogRed("权限申请", getString(R.string.tel2), "去授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(WebActivity2.this, new String[]{android.Manifest.permission.READ_CONTACTS}, 0);
                        }
                    }, "暂不授权", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    showNotMissDialogRed("权限申请", getString(R.string.tel3), "去设置", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            toSelfSetting(WebActivity2.this);
                        }
                    }, "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });

                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 100);
            }


        }
        // Fields are filled only when a member is logged in; otherwise an empty JSON object goes
        // to returnMemberInfo, and a null mobile becomes the text "null".
        if (s.contains("askMemberInfo") && isAppPage()) {
            Map<String, Object> dataMap = new HashMap<String, Object>();

            if (CommBiz.instance().loginMember() != null) {
                UserModel userModel = CommBiz.instance().loginMember();
                dataMap.put("userId", userModel.getMemberId() + "");
                dataMap.put("mobile", userModel.getMobile() + "");
            }
            JSONObject json = new JSONObject(dataMap);
            String dataJson = json.toString();
            weebView.callHandler("returnMemberInfo", json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
        // Echoes the title, date and content extras this activity was started with back to the
        // page through returnMsgInfo; this branch is not limited to app pages.
        if (s.contains("askMsgInfo")) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("title", getIntent().getStringExtra("title"));
            dataMap.put("date", getIntent().getStringExtra("date"));
            dataMap.put("content", getIntent().getStringExtra("content"));

            JSONObject json = new JSONObject(dataMap);
            String dataJson = json.toString();
            weebView.callHandler("returnMsgInfo", json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
        if (s.contains("askWxInfo")) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(WebActivity2.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);

            }

        }
        // Opens NetworkActivity on the repair service H5 page from UrlH5.
        if (s.contains("askToStation")) {
            Intent intent = new Intent(WebActivity2.this, NetworkActivity.class);
            intent.putExtra("url", UrlH5.H5repair_service);
            startActivity(intent);

        }
        // forumId from the payload is passed as the id extra to MainVideoActivity.
        if (s.contains("askVideoPlay")) {
            JSONUtil jsonUtil = new JSONUtil(data);
            String id = jsonUtil.getObject(String.class, "forumId");

            Intent intent = new Intent(WebActivity2.this, MainVideoActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);

        }


        // The four pay branches differ in the order type string sent to the presenter and in
        // MyApplication.ordertype, 0 with ec_order and 1 with ec_truck_order, which mHandler reads
        // after an Alipay result to choose the order page.
        if (s.contains("wxPay")) {
            MyApplication.ordertype = 0;
            JSONUtil jsonUtil = new JSONUtil(data);
            String orderId = jsonUtil.getObject(String.class, "payId");
            paymentPresenter.getOrderInfo(orderId, "ec_order");


        }
        if (s.contains("weiXinPay")) {
            MyApplication.ordertype = 1;
            JSONUtil jsonUtil = new JSONUtil(data);
            String orderId = jsonUtil.getObject(String.class, "payId");
            paymentPresenter.getOrderInfo(orderId, "ec_truck_order");


        }
        if (s.contains("zfbPay")) {
            MyApplication.ordertype = 0;
            JSONUtil jsonUtil = new JSONUtil(data);
            String orderId = jsonUtil.getObject(String.class, "payId");
            paymentPresenter.zhifubaoorder(orderId, "ec_order");
        }
        if (s.contains("zhiFuBaoPay")) {
            MyApplication.ordertype = 1;
            JSONUtil jsonUtil = new JSONUtil(data);
            String orderId = jsonUtil.getObject(String.class, "payId");
            paymentPresenter.zhifubaoorder(orderId, "ec_truck_order");
        }

    if (s.contains("askWord")){}
    }

    /**
     * True when the page now shown, or the start URL if the WebView reports none yet, begins with
     * the H5 base; after navigating to another host it turns false, and token, device id, contact
     * and member info requests go unanswered.
     */
    private boolean isAppPage() {
        String current = weebView.getUrl();
        if (current == null) {
            current = this.url;
        }
        return current != null && current.startsWith(SystemConfig.getFullUrlFrontH5());
    }

    /**
     * Takes a picked or recorded video and sends it two ways: startCompress begins an ffmpeg
     * re-encode whose success callback uploads the compressed copy, and right after that the
     * original is uploaded directly if its size allows.
     */
    @Override
    public void getPhoneVideo(File file, String type) {

        if (file.exists()) {
            // Creates PATH with mkdir, which makes only the last directory level.
            makeRootDirectory(PATH);
            startCompress(file.getPath());
            showProgress("正在上传");

            long fileS = 0;
            try {
                fileS = getFileSizes(new File(file.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 20 * 1024 * 1024 = 20,971,520 bytes; a file of exactly that size is still uploaded,
            // only larger ones get the too-large message.
            if (fileS > 20 * 1024 * 1024) {
                showMessage("文件超过20M,请重新上传");
            } else {
                uploadImagePresenter.uploadVideo(new File(file.getPath()));

            }
        } else {
            showMessage("文件不存在，请重新选择");

        }
    }


    /**
     * 取得指定文件的大小
     */

    public static long getFileSizes(File f) throws Exception {
        // Size comes from FileInputStream.available(), an int, which for a local file is its
        // length; a missing file is created empty and reports 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            System.out.println("文件夹不存在");
        }
        return size;

    }

    /**
     * Uses the first entry of the configuration's locale list on API 24 and up, and the single
     * deprecated locale field below that.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Builds and runs an ffmpeg command re-encoding mediaFile into currentOutputVideoPath at
     * 800x480 or 480x800. Rotation 90 or 270 forces portrait; otherwise width greater than height
     * picks landscape. With the fields at their initial 0 values, the rotation test fails and 0 >
     * 0 is false, so the 480x800, 9:16 command is used. Any exception is logged and nothing is
     * compressed.
     */
    private void startCompress(String mediaFile) {

        try {
            mCompressor = new Compressor(this);


            // Both load callbacks are empty, so execCommand below is reached whatever the load
            // outcome.
            mCompressor.loadBinary(new InitListener() {
                @Override
                public void onLoadSuccess() {
                }

                @Override
                public void onLoadFail(String reason) {
                }
            });


            // An empty path shows a re-record toast and skips compression entirely.
            if (TextUtils.isEmpty(mediaFile)) {
                Toast.makeText(this, "请重新录制视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // The old output is deleted here and again in execCommand; -y in the command also lets
            // ffmpeg overwrite an existing output.
            File f = new File(currentOutputVideoPath);
            if (f.exists()) {
                f.delete();
            }
            String commandStr = null;
            // Rotation metadata of 90 or 270 means the stored frames are sideways, so the output
            // is encoded as portrait.
            if (videoGotation == 90 || videoGotation == 270) {
                //旋转过的视频按竖版输出
                commandStr = "-y -i " + mediaFile + " -strict -2 -vcodec libx264 " +
                        "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k " +
                        "-s 480x800 -aspect 9:16 " + currentOutputVideoPath;
            } else {
                //判断是横版还是竖版
                if (videoWidth > videoHeight) {
                    // Shared options: libx264 video with the ultrafast preset at CRF 24, AAC audio
                    // at 44,100 Hz, two channels and 96 kbit/s; only -s and -aspect differ between
                    // the branches.
                    commandStr = "-y -i " + mediaFile + " -strict -2 -vcodec libx264 " +
                            "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k " +
                            "-s 800x480 -aspect 16:9 " + currentOutputVideoPath;
                } else {
                    commandStr = "-y -i " + mediaFile + " -strict -2 -vcodec libx264 " +
                            "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k " +
                            "-s 480x800 -aspect 9:16 " + currentOutputVideoPath;
                }
            }


            execCommand(commandStr);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mkdir creates only the final folder, so it does nothing when a parent is missing; its result
     * and any exception are ignored.
     */
    public void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                Boolean bool = file.mkdir();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs the command through mCompressor, which startCompress must already have created; on
     * success the compressed file's size is checked and it is uploaded, on failure the progress
     * dialog is closed and a message shown.
     */
    private void execCommand(String commandStr) {

        File f = new File(currentOutputVideoPath);
        if (f.exists()) {
            f.delete();
        }
        showProgress("正在上传");


        mCompressor.execCommand(commandStr, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                long videoSize = 0;
                try {
                    videoSize = getFileSizes(new File(currentOutputVideoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 10 * 1024 * 1024 = 10,485,760 bytes; compressed output above that is refused
                // with a message instead of being uploaded.
                if (videoSize > 10 * 1024 * 1024) {
                    showMessage("文件超过10M,请重新上传");
                } else {
                    uploadImagePresenter.uploadVideo(new File(currentOutputVideoPath));

                }
            }

            @Override
            public void onExecFail(String reason) {
                closeProgress();
                showMessage("视频压缩失败,请重新上传");
            }

            @Override
            public void onExecProgress(String message) {

            }
        });
    }


    /**
     * URLs handed over by the bridge: tel links are ignored, the UnionPay app-control page goes to
     * an external app through a VIEW intent, and anything else is loaded in weebView.
     */
    @Override
    public void urlHandler(final String url, CallBackFunction function) {
        if (url.startsWith("tel")) {
            // 电话链接不处理
        } else if (url.contains("core/control/thirdparty/unionpay/wap/control_app.jsp")) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            Log.v("webvicew", "1");
            weebView.loadUrl(url);
            Log.v("", "");
        }
    }


    /**
     * Routes results by request code; in this class 66 comes from the Matisse video picker, 9006
     * from the video camera and 100 from the contact picker. resultCode is not consulted, so a
     * cancelled screen is recognized only through a null intent or missing data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            // Resolves the first selected video's file path, takes its extension and passes both
            // to getPhoneVideo.
            case   66:
                if (intent != null) {
                    List<Uri> mSelected = Matisse.obtainResult(intent);
                    String selectedFilePath = PicUtils.getPath(this, mSelected.get(0));
                    File file = new File(selectedFilePath);
                    // Extension from the last path segment: for "/sdcard/DCIM/clip.mp4" the
                    // segment is "clip.mp4", the last '.' (char 46) is at index 4, so type becomes
                    // ".mp4"; "clip" and "clip." both give null.
                    String[] arr = selectedFilePath.split("/");

                    String type = arr[arr.length - 1];
                    if (type == null || type.equals("")) {
                        type = null;
                    } else {
                        int pos = type.lastIndexOf(46);

                        if ((pos > -1) && (pos < type.length() - 1)) {
                            type = type.substring(pos);
                        } else {
                            type = null;
                        }
                    }

                    getPhoneVideo(file, type);


                }
                break;
            // Decodes the image at iamgeUri through MediaStore, shrinks it with
            // compressByBitmapSizeM and uploads it; this case reads nothing from the intent.
            case   9003: {
                try {
                    getPhonePhoto(JRBitmapUtils.compressByBitmapSizeM((MediaStore.Images.Media.getBitmap(getContentResolver(), iamgeUri))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Uploads the image at the returned content URI without extra compression; returning
            // here ends the method just as break would.
            case   9001: {

                if (intent != null && intent.getData() != null) {
                    try {
                        getPhonePhoto(MediaStore.Images.Media.getBitmap(getContentResolver(),
                                intent.getData()));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                return;

            }
            case   1001:
                break;
            // Result of the VIDEO_CAPTURE intent from MyaddPictruesVideo; the recorded file's path
            // is found from getData and handled like the Matisse case.
            case 9006:
                if (intent != null && intent.getData() != null) {
                    String selectedFilePath = PicUtils.getPath(this, intent.getData());
                    File file = new File(selectedFilePath);
                    String[] arr = selectedFilePath.split("/");

                    String type = arr[arr.length - 1];
                    if (type == null || type.equals("")) {
                        type = null;
                    } else {
                        int pos = type.lastIndexOf(46);

                        if ((pos > -1) && (pos < type.length() - 1)) {
                            type = type.substring(pos);
                        } else {
                            type = null;
                        }
                    }

                    getPhoneVideo(file, type);
                }
                break;
            // Only the phone number, bs[1], goes to returnTel; it is null when the contact has no
            // phone row.
            case   100:
                if (intent != null && intent.getData() != null) {
                    String[] bs = getPhoneContacts(intent.getData());
                    if (bs != null) {
                        Log.v("contacttel", bs[0] + "==" + bs[1]);
                        weebView.callHandler("returnTel", bs[1], new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                }
                break;
            // The addr extra is held in lat, latitude in lng and longitude in lat1; the JSON keys
            // follow the extra names, so latitude and longitude reach the page under their own
            // keys, and missing doubles default to 0.
            case 1003:
                if (intent != null) {
                    String lat = intent.getStringExtra("addr");//地址
                    double lng = intent.getDoubleExtra("latitude", 0);//纬度
                    double lat1 = intent.getDoubleExtra("longitude", 0);//经度
                    String province = intent.getStringExtra("provincename");
                    String city = intent.getStringExtra("cityname");


                    Map<String, Object> dataMap = new HashMap<String, Object>();

                    dataMap.put("latitude", lng);
                    dataMap.put("longitude", lat1);
                    dataMap.put("province", province);
                    dataMap.put("city", city);
                    dataMap.put("address", lat);
                    JSONObject json = new JSONObject(dataMap);
                    String dataJson = json.toString();
                    weebView.callHandler("returnChooseLocationInfo", json.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });

                }
                break;
            // Each path in selected_result is decoded, compressed with compressByBitmapSize and
            // uploaded separately, so uploadImageSuccess fires once per picture with the same
            // picName.
            case 4132:
                if (intent != null) {
                    //获取选择器返回的数据
                    ArrayList<String> mSelected = intent.getStringArrayListExtra("selected_result");
                    for (int i = 0; i < mSelected.size(); i++) {

                        getPhonePhoto(JRBitmapUtils.compressByBitmapSize(WebActivity2.getBitmap(mSelected.get(i))));
                    }


                }
                break;

        }
    }

    //分享网页到微信好友或朋友圈
    public void shareUrlToWX(boolean isTimelineCb, String url, Bitmap bitmap, String title, String des) {
        // Wraps the URL in a WeChat webpage message with title, description and thumbnail;
        // isTimelineCb picks the timeline scene over a chat session, and the current time in
        // milliseconds serves as the transaction id.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    /**
     * Shows the popup last built by initSingle at the bottom of the decor view and slides its
     * panel in; calling this before either initSingle overload finds popSingle and ll_popup still
     * null.
     */
    public void gotoPicPicker() {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        popSingle.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Share popup: tapping the background or cancel closes it, the chat button shares to a WeChat
     * friend and the timeline button to Moments. Both buttons reuse thumbBmp when it is set and
     * otherwise start another download through returnBitMap before sharing.
     */
    private void initSingle(final String title, final String url, final String img, final String describ) {
        popSingle = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popSingle.setWidth(LayoutParams.MATCH_PARENT);
        popSingle.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the window dismiss the popup.
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(true);
        popSingle.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        LinearLayout wx = (LinearLayout) view.findViewById(R.id.wx);
        LinearLayout wxpy = (LinearLayout) view.findViewById(R.id.wxpyq);
        TextView cancelbtn = (TextView) view.findViewById(R.id.cancelbtn);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();

            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (thumbBmp == null) {
                    if (img != null && !img.equals("")) {
                        thumbBmp = returnBitMap(img);
                    }

                }
                shareUrlToWX(false, url, thumbBmp, title, describ);
                popSingle.dismiss();
                ll_popup.clearAnimation();

            }
        });
        wxpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbBmp == null) {
                    thumbBmp = returnBitMap(img);

                }
                shareUrlToWX(true, url, thumbBmp, title, describ);
                popSingle.dismiss();
                ll_popup.clearAnimation();

            }
        });

    }
    /**
     * Downloads the image on a new thread, scales it to a 200x200 thumbnail and stores it in both
     * thumbBmp and bitmap. The method returns right after starting the thread, so its return value
     * is whatever bitmap holds then, normally the null set on the first line; the thumbnail
     * arrives later through thumbBmp. A malformed URL or I/O error is only logged.
     */
    public Bitmap returnBitMap(final String url) {
        bitmap = null;
        new Thread(new Runnable() {

            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (myFileUrl != null){
                    try {

                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap != null) {
                            getBitmapSize( bitmap);
                            thumbBmp = createBitmapThumbnail(bitmap);
                            bitmap = thumbBmp;
                            getBitmapSize( bitmap);
                        }
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        return bitmap;
    }
    /**
     * Bytes of pixel memory by API level: allocation size from KitKat, getByteCount from 3.1,
     * otherwise row bytes times height; a 200x200 ARGB_8888 bitmap gives 800 × 200 = 160,000
     * bytes.
     */
    public static int getBitmapSize(Bitmap bitmap){
        // Pre HC-MR1
        //在低版本中用一行的字节x高度
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            return bitmap.getAllocationByteCount();
        }
        //在3.1及以上的版本
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    /**
     * Decodes the image file at path; null when it cannot be read as an image.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
    /**
     * Scales to exactly 200x200 with separate x and y factors, so aspect ratio is not kept:
     * 800x400 gives factors 0.25 and 0.5, both yielding 200 pixels. The final true turns on
     * filtering while scaling.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 200;
        int newHeight = 200;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return newBitMap;
    }

    /**
     * Back key walks the web history and consumes the event; with no history it calls finish() and
     * still passes the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (weebView.canGoBack()) {

                weebView.getUrl();
                weebView.goBack();
                Log.v("webvicew", "2");
                return true;

            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // 判断手机是否安装某应用
    private boolean isAvilible(Context ctx, String packageName1) {
        // 获取packagemanager
        final PackageManager packageManager = ctx.getPackageManager();
        // Gathers the package names of all installed packages this app can see and checks for
        // packageName1; package visibility rules on recent Android versions limit what
        // getInstalledPackages returns.
        int i = 0;
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 存储所有已安装的应用程序包名
        List<String> names = new ArrayList<String>();
        // 循环判断所需的应用
        if (packageInfos != null) {
            for (i = 0; i < packageInfos.size(); i++) {
                names.add(packageInfos.get(i).packageName);
            }
        }
        return names.contains(packageName1);
    }

    /**
     * Keeps link navigation inside the given WebView by loading the URL itself and returning true;
     * onPageFinished does nothing.
     */
    private class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

    }

    @Override
    public void handler(String data, CallBackFunction function) {

    }
    /**
     * Shows a page's full-screen custom view, such as HTML5 video, in mFrameLayout while weebView
     * is hidden, and reverses this on hide. mCustomView doubles as the already-showing flag: a
     * second show request is refused at once through its callback's onCustomViewHidden.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        private View mCustomView;

        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mFrameLayout.addView(mCustomView);

            mCustomViewCallback = callback;

            weebView.setVisibility(View.GONE);
            // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation; a switch to
            // landscape then reaches onConfigurationChanged, which turns full screen on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        @Override
        public void onHideCustomView() {
            weebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);

            // Telling the page's callback that the view is gone lets the WebView leave full-screen
            // mode; clearing mCustomView afterwards lets the next show request through.
            mCustomViewCallback.onCustomViewHidden();

            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            super.onHideCustomView();
        }

    }
    /**
     * Replaces every WebView cookie with the entries of JrApp.cookieStore, each set as key=value
     * for url5, allows third-party cookies for weebView, then flushes. removeAllCookie runs first,
     * so cookies set by pages are dropped as well.
     */
    private void syncCookie5(String url5) {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager localCookieManager = CookieManager.getInstance();
            localCookieManager.setAcceptCookie(true);
            Map<String, String> cookieStore = JrApp.cookieStore;
            localCookieManager.removeAllCookie();
            for (String key : cookieStore.keySet()) {
                localCookieManager.setCookie(url5, key + "=" + cookieStore.get(key));
            }

            localCookieManager.setAcceptThirdPartyCookies(weebView, true);

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as syncCookie5 without the third-party cookie setting; an empty cookieStore leaves the
     * WebView with no cookies.
     */
    private void syncCookie(String url) {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager localCookieManager = CookieManager.getInstance();
            localCookieManager.setAcceptCookie(true);
            Map<String, String> cookieStore = JrApp.cookieStore;
            localCookieManager.removeAllCookie();
            for (String key : cookieStore.keySet()) {
                localCookieManager.setCookie(url, key + "=" + cookieStore.get(key));
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void uploadImageFail(View animView, String message) {

    }

    @Override
    public void getPhonePhoto(Bitmap bitmap) {
        // All picture paths end here; uploadImage gets null as its second argument and reports
        // back through uploadImageSuccess.
        uploadImagePresenter.uploadImage(bitmap, null);
    }

    @Override
    public void uploadImageSuccess(Bitmap bmp, View animView, AttachmentModelNew amn) {
        // The URL is pathName and fileName joined with nothing in between: "img/" and "a.jpg" give
        // "img/a.jpg".
        String picUrl = amn.getPathName() + amn.getFileName();

        // returnAllPicInfo gets the whole attachment record as JSON; every other picName gets only
        // the joined URL.
        if ("returnAllPicInfo".equals(picName)) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("attachmentDetailId", amn.getAttachmentDetailId());
            dataMap.put("attachmentId", amn.getAttachmentId());
            dataMap.put("originalName", amn.getOriginalName());
            dataMap.put("fileName", amn.getFileName());
            dataMap.put("pathName", amn.getPathName());
            dataMap.put("fileType", amn.getFileType());
            dataMap.put("fileSize", amn.getFileSize());
            dataMap.put("remark", amn.getRemark());
            dataMap.put("createUserId", amn.getCreateUserId());
            dataMap.put("createDate", amn.getCreateDate());
            dataMap.put("lastModifyUserId", amn.getLastModifyUserId());
            dataMap.put("lastModifyDate", amn.getLastModifyDate());
            dataMap.put("versionId", amn.getVersionId());
            dataMap.put("createUserName", amn.getCreateUserName());
            dataMap.put("attachTypeId", amn.getAttachTypeId());
            JSONObject json = new JSONObject(dataMap);
            String dataJson = json.toString();
            weebView.callHandler(picName, json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }


            });
        } else {
            weebView.callHandler(picName, picUrl, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }

    }

    @Override
    public void uploadVideoSuccess(AttachmentModelNew amn) {
        Log.v("shipin", amn.getPathName() + amn.getFileName());
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("attachmentDetailId", amn.getAttachmentDetailId());
        dataMap.put("attachmentId", amn.getAttachmentId());
        dataMap.put("originalName", amn.getOriginalName());
        dataMap.put("fileName", amn.getFileName());
        dataMap.put("pathName", amn.getPathName());
        dataMap.put("fileType", amn.getFileType());
        dataMap.put("fileSize", amn.getFileSize());
        dataMap.put("remark", amn.getRemark());
        dataMap.put("createUserId", amn.getCreateUserId());
        dataMap.put("createDate", amn.getCreateDate());
        dataMap.put("lastModifyUserId", amn.getLastModifyUserId());
        dataMap.put("lastModifyDate", amn.getLastModifyDate());
        dataMap.put("versionId", amn.getVersionId());
        dataMap.put("createUserName", amn.getCreateUserName());
        dataMap.put("attachTypeId", amn.getAttachTypeId());
        JSONObject json = new JSONObject(dataMap);
        String dataJson = json.toString();
        weebView.callHandler("returnUploadVideo", json.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }

        });

    }

    @Override
    public void uploadVideoFail(String message) {
        showMessage(message);

    }
    /////////////支付支付////////////////////////////////////////////////////////////////

    private Handler mHandler = new Handler() {

        // The handler is created on the main thread during construction, so this runs there and
        // may touch toasts and the WebView; doAliPay posts the payV2 result map with what set to
        // ALIPAY.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ALIPAY:
                    //支付宝返回信息
                    @SuppressWarnings("unchecked")
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为"9000"则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebActivity2.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // ordertype, set by the pay branch in handler, picks the user order page
                        // or the vehicle order page; the type query value differs between success
                        // and failure.
                        if (MyApplication.ordertype == 0) {
                            weebView.loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order+"?type=20");
                        } else {
                            weebView.loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order+"?type=20");
                        }
                        // clearHistory keeps only the current entry, so it waits 1000 ms for the
                        // order page load to become current; back then cannot return to the
                        // payment pages.
                        weebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                weebView.clearHistory();
                            }
                        }, 1000);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(WebActivity2.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if (MyApplication.ordertype == 0) {
                            weebView.loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order+"?type=0");
                        } else {
                            weebView.loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order+"?type=0");
                        }
                        weebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                weebView.clearHistory();
                            }
                        }, 1000);
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map goes to
     * mHandler and is handled on the main thread, not here.
     */
    private void doAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Alternative compression through VideoCompress at low quality; the start, failure and
     * progress callbacks are empty. Success measures and uploads currentOutputVideoPath, not
     * targetVideoPath, so the compressed file is what gets uploaded only when the caller passes
     * that path as the target.
     */
    public void vivo(String mediaFile,String targetVideoPath){
        VideoCompress.CompressListener listener = new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                //压缩开始执行
            }

            @Override
            public void onSuccess() {
                //压缩成功

                long videoSize = 0;
                try {
                    videoSize = getFileSizes(new File(currentOutputVideoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoSize > 10 * 1024 * 1024) {
                    showMessage("文件超过10M,请重新上传");
                } else {
                    uploadImagePresenter.uploadVideo(new File(currentOutputVideoPath));

                }
            }

            @Override
            public void onFail() {
                //压缩失败
            }

            @Override
            public void onProgress(float percent) {
                //压缩进度
            }

        };

        VideoCompress.compressVideoLow(mediaFile,targetVideoPath, listener);


    }

    /*底部弹框*/
    private void initSingle(final String lat, final String lnt, final String addres) {
        // Builds the navigation popup and replaces popSingle and ll_popup; unlike the share popup,
        // outside touches do not dismiss it, so the background view and the cancel button close
        // it.
        popSingle = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_daohang, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popSingle.setWidth(LayoutParams.MATCH_PARENT);
        popSingle.setHeight(LayoutParams.WRAP_CONTENT);
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(false);
        popSingle.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        LinearLayout baidumap = (LinearLayout) view.findViewById(R.id.baidumap);
        LinearLayout gaodemap = (LinearLayout) view.findViewById(R.id.gaodemap);
        TextView cancelbtn = (TextView) view.findViewById(R.id.cancelbtn);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();

            }
        });
        //百度地图
        baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Baidu Maps receives a driving-direction URI with destination lat,lng and the
                // address passed through UrlH5.queryValue; when the app is missing, a toast
                // appears and the popup stays open.
                if (isAvilible(WebActivity2.this, "com.baidu.BaiduMap")) {
                    Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lnt + "|name:" + UrlH5.queryValue(addres) + "&mode=driving");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    popSingle.dismiss();
                    ll_popup.clearAnimation();
                } else {
                    //未安装，提示用户

                    Toast.makeText(WebActivity2.this, "请先安装百度地图", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //高德地图
        gaodemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amap receives a route-plan URI with dlat, dlon and the address as dname; dev and
                // t are passed as written.
                if (isAvilible(WebActivity2.this, "com.autonavi.minimap")) {
                    Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lnt
                            + "&dname=" + UrlH5.queryValue(addres) + "&dev=0&t=0");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    popSingle.dismiss();
                    ll_popup.clearAnimation();
                } else {

                    Toast.makeText(WebActivity2.this, "请先安装高德地图", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    //！！！cursor.close();要记着关闭游标
    private String[] getPhoneContacts(Uri uri) {
        // Returns {display name, first phone number} for the picked contact, or null when the
        // query gives no cursor. The number comes from a second query on the phone table filtered
        // by CONTACT_ID equal to the contact's _ID; with no phone row, contact[1] stays null.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * Copies the title of the current history entry into the title bar; with no current entry the
     * bar is left unchanged.
     */
    private void getWebTitle() {
        WebBackForwardList mWebBackForwardList = weebView.copyBackForwardList();
        if (mWebBackForwardList.getCurrentItem() != null) {
            //获取到当前页面的标题
            String title = mWebBackForwardList.getCurrentItem().getTitle();
            bar.setTitleText(title);
        }
    }

    /**
     * With both storage permissions it offers gallery, camera and cancel: gallery opens Matisse
     * for one video (result 66), camera checks CAMERA and starts the system video recorder (result
     * 9006), cancel only closes the dialog. Without them it shows the same rationale-or-settings
     * dialog as the handler branches.
     */
    public void MyaddPictruesVideo() {
        if (ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String[] items = {"从相册选择", "拍照", "取消"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("上传视频");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    switch (which) {
                        case 0:
                            Matisse.from(WebActivity2.this)

                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Zhihu)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .forResult(66);
                            break;

                        case 1:
                            if (ActivityCompat.checkSelfPermission(WebActivity2.this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                if (shouldShowRequestPermissionRationale(CAMERA)) {
                                    //是否应该显示请求权限说明
                                    showNotMissDialogRed("权限申请", getString(R.string.photo1), "去授权", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            ActivityCompat.requestPermissions(WebActivity2.this, new String[]{android.Manifest.permission.CAMERA}, 0);
                                        }
                                    }, "暂不授权", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                } else {
                                    showNotMissDialogRed("权限申请", getString(R.string.photo), "去设置", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            toSelfSetting(WebActivity2.this);
                                        }
                                    }, "取消", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });

                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.media.action.VIDEO_CAPTURE");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivityForResult(intent, 9006);
                            }
                            break;

                    }
                }
            });
            AlertDialog ad = builder.create();
            ad.show();
        } else {
            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                showNotMissDialogRed("权限申请", getString(R.string.cunchu1), "去授权", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(WebActivity2.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 0);
                    }
                }, "暂不授权", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                showNotMissDialogRed("权限申请", getString(R.string.cunchu), "去设置", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        toSelfSetting(WebActivity2.this);
                    }
                }, "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                });

            }
        }


    }

    /**
     * 获取本地视频文件时长
     *
     * @return 时长(单位:秒)
     */
    public static int getLocalVideoDuration(String filePath) {

        // Reads the duration metadata in milliseconds and divides by 1000 with integer division,
        // so 125,900 ms gives 125 seconds; a missing value or any failure returns 0.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);

            // 时长(ms)
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (duration != null) {
                // 转化为秒
                return Integer.parseInt(duration) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
