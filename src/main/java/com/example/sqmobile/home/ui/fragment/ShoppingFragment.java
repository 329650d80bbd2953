/*
 * Hosts the mall H5 page in a BridgeWebView and answers the page's bridge calls. onCreateView
 * inflates and binds the views, registers this fragment for each call name, loads the page and
 * pushes the logged-in member's info. handler then dispatches on the call type to send member
 * info, go back, open login, share a link, dial a number or open a map app. Sharing and map choice
 * both use a bottom popup built by an initSingle overload and shown by gotoPicPicker. The share
 * thumbnail is fetched on a background thread and handed back on the main thread through thumbBmp,
 * pendingShare and loadingThumbUrl, while a first askCall without phone permission is parked in
 * pendingCallData and replayed from onRequestPermissionsResult.
 */
package com.example.sqmobile.home.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.common.SystemConstant;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.ui.FragmenHuiDiao;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.IOSAlertDialogRed;
import com.jruilibrary.widget.TemplateTitleBar;
import com.jruilibrary.widget.jsbridje.BridgeHandler;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.jruilibrary.widget.jsbridje.CallBackFunction;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * BridgeHandler supplies the handler and urlHandler callbacks that are registered on weebView
 * below.
 */
public class ShoppingFragment extends BaseFragment implements BridgeHandler {
    /**
     * The four view fields are filled by ShoppingFragment$$ViewInjector during onCreateView and
     * nulled in onDestroyView.
     */
    FrameLayout mFrameLayout;
    TemplateTitleBar bar;
    BridgeWebView weebView;
    TextView tv_gao_du;
    /**
     * Receives onhuidiaoClick(1) when back is pressed with no web history left. It must be set
     * through huidiaofanhhui before that, since it is called without a null check.
     */
    public FragmenHuiDiao huiDiao;
    /**
     * Mirrors the user-visible hint; askToLogin only opens the login screen while this is true.
     */
    private boolean iskejian;
    /**
     * Replaced by each initSingle call, together with ll_popup; gotoPicPicker shows whichever
     * popup was built last.
     */
    private PopupWindow popSingle = null;
    /**
     * Full-screen view handed over by the chrome client. It is non-null only while one is showing,
     * which is how a second onShowCustomView gets refused.
     */
    private View mCustomView;
    private InsideWebChromeClient mInsideWebChromeClient;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private LinearLayout ll_popup;
    private View parentView;//顶层zhan布局
    //微信分享的
    Bitmap bitmap = null;
    /**
     * Scaled share thumbnail from the last accepted download. It is cleared at every wxShare so an
     * earlier page's image is not reused.
     */
    private Bitmap thumbBmp;
    private IWXAPI api;
    /**
     * URL of the download in flight, or null. It is used both to avoid starting a second download
     * and to drop results from an older one.
     */
    private String loadingThumbUrl;
    /**
     * Share waiting for the thumbnail; the download's main-thread callback runs it at most once.
     */
    private Runnable pendingShare;
    /**
     * True from the first permission request until its result is handled, so the replayed askCall
     * does not request again.
     */
    private boolean callPermissionAsked;
    /**
     * askCall payload held while the permission request is open.
     */
    private String pendingCallData;

    /**
     * Page address loaded at start and used for cookie syncing in onCreateView and onResume.
     */
    String url;
    public void huidiaofanhhui(FragmenHuiDiao huiDiao) {
        this.huiDiao = huiDiao;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping, null);
        // Binding must come before any use of weebView or bar below.
        ButterKnife.inject(this, view);
        // Kept as the anchor for showAtLocation in gotoPicPicker.
        parentView = view;
        //微信===============
        api = WXAPIFactory.createWXAPI(getActivity(), SystemConstant.WXAPPID, false);
        // 将该app注册到微信
       api .registerApp(SystemConstant.WXAPPID);
        //==================
        url= UrlH5.H5mall_home_page;


        //注册监听
        weebView.registerHandler("goBack",this);
        weebView.registerHandler("getUserInfo",this);
        weebView.registerHandler("goLogin",this);
        weebView.registerHandler("getLocation",this);
        weebView.registerHandler("getImage",this);
        weebView.registerHandler("share",this);
        weebView.registerHandler("callTel",this);
        weebView.registerHandler("goIndex",this);
        weebView.registerHandler("goUserCenter",this);
        weebView.registerHandler("askMemberInfo",this);
        weebView.registerHandler("askToLogin",this);
        weebView.registerHandler("wxShare",this);
        weebView.registerHandler("askCall",this);
        weebView.registerHandler("askToMap",this);
        // This fragment is also the bridge's default handler. handler tells calls apart only by
        // what its first argument contains.
        weebView.setDefaultHandler(this);

        // Cookies are synced for the page URL before the first load, and again in onResume.
        JrApp.getContext().syncCookie(weebView, url);
        mInsideWebChromeClient = new InsideWebChromeClient();
        InsideWebViewClient client = new InsideWebViewClient();
        weebView.setWebChromeClient(mInsideWebChromeClient);

        weebView.loadUrl(url);
        // When a member is logged in, their id and mobile go to the page right after loading
        // starts, in the same shape askMemberInfo returns. The reply callback ignores the page's
        // answer.
        if (CommBiz.instance().loginMember() != null) {
            Map<String, String> map = new HashMap<>();
            UserModel member = CommBiz.instance().loginMember();
            if (member != null) {
                map.put("userId", "" + member.getMemberId());
                map.put("mobile", "" + member.getMobile());
            }
            JSONObject objx = new JSONObject(map);
            String json = objx.toString();
            if (weebView != null) {
                weebView.callHandler("returnMemberInfo", objx.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }

        // Title-bar back steps back through web history first and only hands control to huiDiao
        // with code 1 once nothing is left, the same rule as the goBack bridge call.
        bar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (weebView.canGoBack()) {
                        weebView.goBack();
                    } else {
                            huiDiao.onhuidiaoClick(1);
                    }
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        JrApp.getContext().syncCookie(weebView, url);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the injector's reset; the web view and title bar are
        // unusable until the next onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * Lets the host consume a back press inside the page; isonKeyDownChild reports whether there
     * is history to go back to.
     */
    public void onKeyDownChild() {
        if (weebView.canGoBack()) {
            weebView.goBack();
        }
    }

    public boolean isonKeyDownChild() {
            return weebView.canGoBack();
    }

    /**
     * Keeps iskejian in step with the visibility hint the framework passes to this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            iskejian = true;
        } else {
            iskejian = false;
        }
    }


    //注册JS

    @Override
    public void handler(String data, String aa,CallBackFunction function) {
        // data carries the call type and aa its JSON payload. Each branch below is a separate
        // contains test rather than else-if, so a type string containing several keywords runs
        // every matching branch in order. function is not answered here; replies reach the page
        // through callHandler.
        String type = data;
        // Sends {userId, mobile} of the logged-in member to the page's returnMemberInfo, or an
        // empty object when nobody is logged in.
        if (type.contains("askMemberInfo")) {
            //原会员信息
            Map<String, String> map = new HashMap<>();
            if (CommBiz.instance().loginMember() != null) {
                UserModel member = CommBiz.instance().loginMember();
                if (member != null) {
                    // Concatenating with an empty string turns each value into text, so member id
                    // 42 is sent as "42" and a null mobile as the text null.
                    map.put("userId", "" + member.getMemberId());
                    map.put("mobile", "" + member.getMobile());
                }
            }
            JSONObject objx = new JSONObject(map);
            String json = objx.toString();
            if (weebView != null) {
                weebView.callHandler("returnMemberInfo", objx.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }

        if (type != null && type.contains("goBack")){
            //返回按扭 如果可以返回就是返回否则关掉这个H5
            if (weebView.canGoBack()){
                weebView.goBack();
            }else {
                huiDiao.onhuidiaoClick(1);
            }

        }
        if (type.contains("askToLogin")) {

            Log.v("tan11","弹窗了");
            // LoginActivity opens only while this fragment is the visible one, so a login request
            // from an off-screen page is ignored.
            if (iskejian) {
                Intent mainIntent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivity(mainIntent);
            }
        }

        //微信分享======================
        if (type.contains("wxShare")) {
            // 是否安装了微信客户端
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this.getContext(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                api= WXAPIFactory.createWXAPI(getContext(), SystemConstant.WXAPPID);
                api.registerApp(SystemConstant.WXAPPID);
                // 分享地址
                //分享标题
                JSONUtil jsonUtil = new JSONUtil(aa);
                // Reads shareTitle, shareUrl, shareImg and shareDesc from the payload.
                final String title = jsonUtil.getObject(String.class, "shareTitle");
                final String url = jsonUtil.getObject(String.class, "shareUrl");
                final  String img = jsonUtil.getObject(String.class, "shareImg");
                final String describ = jsonUtil.getObject(String.class, "shareDesc");
                //分享地址，标题，内容，图片
                thumbBmp = null;
                // Resetting the three share fields drops any earlier share's thumbnail, queued
                // share and in-flight download. That download's late result is then ignored
                // because its URL no longer matches loadingThumbUrl, unless it is for the same
                // image.
                pendingShare = null;
                loadingThumbUrl = null;
                // The thumbnail download starts before the popup opens, so it can run while the
                // user chooses a target.
                if (img != null && !img.equals("")){
                    returnBitMap(img);
                }

                // The popup is built first and then shown, because gotoPicPicker relies on
                // popSingle and ll_popup being set by initSingle.
                initSingle(title, url, img,describ);
                gotoPicPicker();
            }
        }
        if (type.contains("askCall")) {

            if (aa != null && !aa.equals("")){
                //验证是否许可权限
                if (!callPermissionAsked && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    //申请权限，结果返回后再继续处理
                    callPermissionAsked = true;
                    // On the first attempt without permission, the payload is kept, CALL_PHONE is
                    // requested with code 0 and the method stops. onRequestPermissionsResult
                    // replays this branch with callPermissionAsked still true, so the replay skips
                    // this block and goes on to the checks below.
                    pendingCallData = aa;
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                    return;
                }
                JSONUtil jsonUtil = new JSONUtil(aa);
                String tel = jsonUtil.getObject(String.class, "telNo");
                // Permission is checked again because the replay arrives whether or not it was
                // granted. For example, telNo 5551234 becomes tel:5551234 and the call starts only
                // if permission is held; otherwise a dialog explains why it is needed.
                if (StringUtils.isNotBlank(tel)) {
                    //检查权限 没有的话 开启dialog 显示权限是干嘛的
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // If the system would show a rationale (the user denied before without
                        // blocking further requests), the dialog offers to ask again. Otherwise it
                        // offers the app's settings page, where the permission can be granted by
                        // hand.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            showNotMissDialogRed("权限申请", getString(R.string.tel1), "去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This request goes through the activity with code 0.
                                    // callPermissionAsked is already false here, so this
                                    // fragment's result handler does not replay it.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CALL_PHONE}
                                            , 0);
                                }
                            }, "暂不授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                        } else {
                            showNotMissDialogRed("权限申请", getString(R.string.tel), "去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BaseActivity.toSelfSetting(getActivity());
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    } else {
                        //拨打电话
                        Intent intent =new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+tel));
                        startActivityForResult(intent,20);
                    }
                } else {
                    //电话替换后的值 不正确
                    showMessage("在线客服电话号码错误");
                }
            } else {
                //没有值 就提示
                showMessage("在线客服电话号码错误");
            }
        }
       //地图
        if (type.contains("askToMap")) {

            // lat, lng and address stay as raw strings here; they are only URI-encoded when a map
            // app is launched.
            JSONUtil jsonUtil = new JSONUtil(aa);
            final String lat = jsonUtil.getObject(String.class, "lat");
            final String lnt = jsonUtil.getObject(String.class, "lng");
            final  String addres = jsonUtil.getObject(String.class, "address");

            // Three-argument overload: the map-choice popup, not the share popup.
            initSingle(lat, lnt, addres);
            gotoPicPicker();

        }
    }

    @Override
    public void urlHandler(String aa,CallBackFunction function) {
        // Loads whatever URL the bridge passes into the same web view; skipped once the views have
        // been reset.
        if (weebView != null) {
            weebView.loadUrl(aa);
        }
    }


    /**
     * Keeps every link inside this web view by loading it here and reporting the load as handled.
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

    /**
     * Handles HTML5 full-screen video by moving the player view into mFrameLayout in landscape and
     * back out in portrait. It also feeds page titles to the title bar.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            //如果一个视图已经存在，那么立刻终止

            if (mCustomView != null) {
                // A second full-screen request while one is showing is refused at once by
                // reporting it hidden.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;

            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            // Hiding the web view and forcing landscape are both undone in onHideCustomView.
            weebView.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {

            // The web view is shown again even if no custom view is tracked, so a stray hide call
            // still leaves the page visible.
            weebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The page is told the full-screen view is gone before the reference is dropped, so a
            // later onShowCustomView is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title comes from the current history entry, not from the title argument.
            getWebTitle();
        }
    }


    /**
     * Builds the share popup. Tapping the backdrop or cancel only dismisses it; wx shares to a
     * chat and wxpyq to the timeline, each then dismissing. The arguments are captured by the
     * click handlers, so the popup shares the payload it was built with.
     */
    private void initSingle(final String title, final String url, final String img, final String describ) {
        popSingle = new PopupWindow(getContext());
        View customerPage = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) customerPage.findViewById(R.id.ll_popup);
        //此处对应弹出时布局的大小
        popSingle.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popSingle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setOutsideTouchable is paired with a background drawable, which older platform versions
        // need before an outside tap dismisses the popup.
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(true);
        popSingle.setContentView(customerPage);

        RelativeLayout parent = (RelativeLayout) customerPage
                .findViewById(R.id.parent);
        LinearLayout wx = (LinearLayout) customerPage
                .findViewById(R.id.wx);
        LinearLayout wxpyq = (LinearLayout) customerPage
                .findViewById(R.id.wxpyq);
        TextView btn_cancel = (TextView) customerPage
                .findViewById(R.id.cancelbtn);

        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });


        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片为空的话 从url中下载
                shareWhenThumbReady(false, url, img, title, describ);
                // Dismissing right away is fine even while the thumbnail downloads; the queued
                // share is then sent from the download callback.
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

        wxpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // true selects the timeline scene in shareUrlToWX.
                shareWhenThumbReady(true, url, img, title, describ);
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Sends at once if a thumbnail is ready or none was requested. Otherwise it queues the share
     * as pendingShare and starts a download only when none is in flight. For example, with img set
     * and the download still running, a click just queues; when the bitmap arrives the queued
     * share runs with it. A second click before then replaces the queued share, so only the last
     * choice is sent.
     */
    private void shareWhenThumbReady(final boolean isWeiXin, final String url, final String img, final String title, final String describ) {
        Runnable share = new Runnable() {
            @Override
            public void run() {
                // thumbBmp is read when the share runs, not when it is built, so a queued share
                // picks up the downloaded bitmap.
                shareUrlToWX(isWeiXin, url, thumbBmp, title, describ);
            }
        };
        if (thumbBmp == null && img != null && !img.equals("")) {
            pendingShare = share;
            if (loadingThumbUrl == null) {
                returnBitMap(img);
            }
        } else {
            share.run();
        }
    }

    //微信朋友和朋友圈分享
    public void shareUrlToWX(boolean isWeiXin, String url,Bitmap small, String title, String describ) {
        // Wraps link, title and description in a webpage message with a thumbnail flattened onto
        // white. isWeiXin true sends to the timeline scene and false to a chat session. The
        // transaction id is the current time in milliseconds.
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = url;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = describ;
        //====
        localWXMediaMessage.setThumbImage(changeColor(small));
        //====
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.message = localWXMediaMessage;
        localReq.scene = isWeiXin ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(localReq);
    }


    /**
     * 从底部弹出窗口
     * */
    public void gotoPicPicker()  {
            // Slides ll_popup in and shows popSingle at the bottom of parentView. initSingle must
            // run first; otherwise these fields refer to an earlier popup or are null.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.activity_translate_in));
            popSingle.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

    }



    /**
     * 根据网络地址下载图片
     */

    private Bitmap returnBitMap(final String url){

        // Marks the URL as in flight, then downloads and decodes it on a new thread. The bitmap
        // reaches thumbBmp only through the main-thread post, and both callers ignore the return
        // value.
        loadingThumbUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    // Undecodable data gives a null bitmap, which skips scaling and is still
                    // posted.
                    if (bitmap != null) {
                        getBitmapSize(bitmap);
                        bitmap = createBitmapThumbnail(bitmap);

                        getBitmapSize(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Posting from finally means the main thread hears back even when the download
                    // fails, so a queued share is still sent, just with a null thumbnail.
                    final Bitmap result = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the download matching loadingThumbUrl may set thumbBmp; a
                            // result for an image no longer wanted is dropped. The queued share is
                            // cleared before it runs, so it cannot fire twice.
                            if (url.equals(loadingThumbUrl)) {
                                loadingThumbUrl = null;
                                thumbBmp = result;
                                if (pendingShare != null) {
                                    Runnable share = pendingShare;
                                    pendingShare = null;
                                    share.run();
                                }
                            }
                        }
                    });
                }

            }
        }).start();

        return bitmap;
    }
    /*
 * api<12
 * 12<api<19
 * api>19
 * 是三种Bitmap字段占用内存计算方法
 * */
    private static void getBitmapSize(Bitmap bitmap) {
        //Api 大于>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reads the bitmap's memory size with the accessor the running API level supports:
            // allocation bytes from KitKat on, byte count from API 12, and row bytes with height
            // below that.
            bitmap.getAllocationByteCount();
        }
        //API 12 < HoneyComb
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmap.getByteCount();
        } else { //API < 12
            bitmap.getRowBytes();
            bitmap.getHeight();
        }
    }

    private Bitmap createBitmapThumbnail(Bitmap bitmap) {
        // Scales width and height separately to 200 pixels, so the aspect ratio is not kept. For
        // example, 800x400 gives factors 0.25 and 0.5 and a 200x200 result.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWH = 200;
        // 计算缩放比例
        float scaleWidth = ((float) newWH) / width;
        float scaleHeight = ((float) newWH) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
         matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }
    /**
     * 像素点颜色及透明度处理
     * @param  bp
     */
    public static Bitmap changeColor(Bitmap bp) {
        // Null in, null out, so a share without a thumbnail passes null on to setThumbImage.
        if (bp == null) {
            return null;
        }
        int w = bp.getWidth(), h = bp.getHeight();
        // Holds w*h ints, filled row by row so that pos equals row*w+column, the layout that
        // createBitmap expects.
        int[] pixels = new int[w * h];
        int pos = 0;
        for (int row = 0; row < h; row++) {
            for (int column = 0; column < w; column++) {
                //获得像素的颜色
                int color = bp.getPixel(column, row);
                //修改每个像素的颜色透明度变为100%
                color = getMixtureWhite(color);
                pixels[pos++] = color;
            }
        }
        //用上面已经变色的颜色数组创建一张新图(第二个参数是bitmap的宽，第三个参数是bitmap的高)
        bp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        // The result is fully opaque ARGB_8888, because getMixtureWhite sets alpha to 255.
        return bp;
    }
    /**
     * 得到混合白后的透明色。<p>
     * 综合考虑了透明度和RGB的影响
     * @param color 16进制的数据。包含 8位 大小 的 透明度alpha 和 RGB数据
     * @return  16进制的数据。包含 8位 大小 的 透明度alpha（mixed后到固定值255） 和 RGB数据
     */
    private static int getMixtureWhite(int color){

        // Composites the pixel over white: each channel is blended by getSingleMixtureWhite, and
        // Color.rgb fixes alpha at 255.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // For example, red 200 at alpha 128 gives 200*128/255 + 255 - 128 = 100 + 127 = 227. Alpha
        // 255 keeps 200, and alpha 0 gives 255, pure white.
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }
    /**
     * 得到混合白后的 单个RGB 值<p>
     *　ｒ　ｇ　ｂ　ａｌｐｈａ　取值范围都是　０－２５５ 且都是int
     */
    private static int getSingleMixtureWhite(int color, int alpha){
        //alpha是百分比，当alpha=128时，就是透明度为50%；当alpha=255时，就是完全不透明；当alpha=0时，就是完全透明。
        int mixed = color * alpha / 255 + 255 - alpha;       //这是计算前景色颜色透明度改变后应该显示的颜色，公式于背景无关。
        //上面的公式需要保证的是输入的值是int，而不能是float和double。
        return mixed <= 255 ? mixed : 255;
    }

    /**
     * Uses the title of the current back/forward entry; nothing changes when there is no entry or
     * the view is gone.
     */
    private void getWebTitle() {   if (weebView != null) {
        WebBackForwardList webBackForwardList = weebView.copyBackForwardList();
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        //设置title
        if (webHistoryItem != null) {
            //加载完毕时设置title
            bar.setTitleText(webHistoryItem.getTitle());
        }
    }
    }

    public void showNotMissDialogRed(String title, String content,
                                     String position, View.OnClickListener listener1,
                                     String negative, View.OnClickListener listener2) {


        // Not cancellable, so the user must pick a button. An empty or null negative label leaves
        // only the positive button.
        IOSAlertDialogRed builder = new IOSAlertDialogRed(getContext())
                .builder()
                .setTitle(title)
                .setMsg(content)
                .setPositiveButton(position,
                        listener1);
        if (!TextUtils.isEmpty(negative)){
            builder.setNegativeButton(negative, listener2);
        }
        builder.setCancelable(false)
                .show();
    }


    /**
     * Checks for an exact package-name match against the full installed-package list; a null list
     * counts as not installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
                //获取手机上所有已经安装的包参数
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //保存包名的list集合
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Same popup pattern as the share overload but with the map layout, and outside taps do not
     * dismiss it. Each map button launches its app only if that package is installed; otherwise it
     * shows a toast and leaves the popup open.
     */
    private void initSingle(final String lat, final String lnt, final String addres) {
        popSingle = new PopupWindow(getContext());

        View customerPage = getLayoutInflater().inflate(R.layout.item_popupwindows_daohang, null);
        ll_popup = (LinearLayout) customerPage.findViewById(R.id.ll_popup);
        //此处对应弹出时布局的大小
        popSingle.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popSingle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(false);
        popSingle.setContentView(customerPage);

        RelativeLayout parent = (RelativeLayout) customerPage
                .findViewById(R.id.parent);
        LinearLayout wx = (LinearLayout) customerPage
                .findViewById(R.id.baidumap);
        LinearLayout wxpyq = (LinearLayout) customerPage
                .findViewById(R.id.gaodemap);
        TextView btn_cancel = (TextView) customerPage
                .findViewById(R.id.cancelbtn);

        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });


        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度地图


                if (isAvilible(getContext(), "com.baidu.BaiduMap")){
                    Intent intent =new Intent(Intent.ACTION_VIEW);
                    // Coordinates and address are URI-encoded so that commas, spaces or non-ASCII
                    // text in the address stay inside their parameters.
                    intent.setData(Uri.parse("baidumap://map/direction?" +
                             //终点
                            "destination=latlng:"+Uri.encode(lat)+","+Uri.encode(lnt)+"|name:"+Uri.encode(addres) +        //终点名称
                            "&mode=driving"));          //导航路线方式
                    startActivity(intent); //启动调用
                    popSingle.dismiss();
                    ll_popup.clearAnimation();
                }else {
                    //未安装
                    Toast.makeText(getContext(),"请先安装百度地图",Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Second map button: same install check and dismissal, but it builds that app's route-plan
        // URI.
        wxpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //高德地图
                if (isAvilible(getContext(), "com.autonavi.minimap")){
                    Intent intent =new Intent(Intent.ACTION_VIEW);
                    //将功能Scheme以URI的方式传入data
                    intent.setData(Uri.parse(
                            "amapuri://route/plan/"+
                                    "?dlat="+Uri.encode(lat) +                   //纬度*必填
                            "&dlon="+Uri.encode(lnt) +                   //经度*必填
                            "&dname="+Uri.encode(addres) +   //POI 名称*必填
                            "&dev="+0+               //坐标系为：GPS坐标*必填
                            "&t="+0));               //出行方式*必填
                    startActivity(intent); //启动调用
                    popSingle.dismiss();
                    ll_popup.clearAnimation();
                }else {
                    Toast.makeText(getContext(),"请先安装高德地图",Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public void handler(String data, CallBackFunction function) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replays the parked askCall whatever the outcome. The flag is cleared only after the
        // replay, so the replay does not request again, and a later askCall without permission
        // starts a fresh request.
        if (requestCode == 0 && callPermissionAsked) {
            handler("askCall", pendingCallData, null);
            callPermissionAsked = false;
        }
    }

}
