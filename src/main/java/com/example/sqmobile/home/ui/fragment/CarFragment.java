/*
 * Shows a driving-analysis web page in a bridge-enabled WebView and answers the page's bridge
 * calls with native actions. onCreateView binds the views, registers the WeChat API, registers
 * handler names with this fragment as the handler, syncs cookies, loads url and then pushes the
 * logged-in member's id and mobile number to the page. handler chooses what to do by substring
 * matches on the call name: member info, back navigation, login, WeChat sharing through a bottom
 * PopupWindow, phone calls that need the CALL_PHONE permission, and handing a destination to a map
 * app. popSingle, ll_popup and thumbBmp are shared by the two initSingle overloads, gotoPicPicker
 * and the background thumbnail download, so initSingle must build a popup before gotoPicPicker
 * shows it.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 驾驶评分
 */

public class CarFragment  extends BaseFragment implements BridgeHandler {
    /**
     * Title bar set by the ViewInjector; its back arrow walks web history, and its title follows
     * the current page title through getWebTitle.
     */
    @InjectView(R.id.bar)
    TemplateTitleBar bar;
    /**
     * Bridge web view that receives every handler registration and page load, and that is hidden
     * while a full-screen custom view is shown.
     */
    @InjectView(R.id.weebView)
    BridgeWebView weebView;
    /**
     * Container that holds the full-screen view supplied by onShowCustomView, and loses it again
     * in onHideCustomView.
     */
    @InjectView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @InjectView(R.id.tv_gao_car)
    TextView tv_gao_car;
    /**
     * Reloads url from the start when tapped, whatever page the web view is showing at that
     * moment.
     */
    @InjectView(R.id.buttone)
    Button buttone;
    /**
     * Base page address, set in onCreateView and reused for cookie syncing in onResume and for the
     * reload button.
     */
    String url;
    /**
     * Last address the page asked to open through urlHandler.
     */
    private String oldurl;
    /**
     * Non-null exactly while a full-screen custom view is attached to mFrameLayout;
     * onShowCustomView uses it to refuse a second one.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private InsideWebChromeClient mInsideWebChromeClient;
    /**
     * Mirrors getUserVisibleHint; the askToLogin branch opens the login screen only while this is
     * true.
     */
    private boolean iskejian;
    /**
     * Set the first time askCall runs without CALL_PHONE, so the bare system request fires only
     * once per fragment instance; later calls show the explanatory dialogs instead.
     */
    private boolean callPermissionRequested;
    /**
     * Receives onhuidiaoClick(1) when back is pressed and the page has no history; it must be
     * supplied through huidiaofanhhui before that happens.
     */
    public FragmenHuiDiao huiDiao;
    public void huidiaofanhhui(FragmenHuiDiao huiDiao) {
        this.huiDiao=huiDiao;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent; the root view is kept in parentView as the anchor for both
        // popups.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car, null);
        // Injection must come before any view field is used below, since until then the fields are
        // null.
        ButterKnife.inject(this, view);
        parentView = view;
        // Created here so that the wxShare branch can call isWXAppInstalled on it before the
        // branch re-creates it.
        api = WXAPIFactory.createWXAPI(getActivity(), SystemConstant.WXAPPID, false);
        api.registerApp(SystemConstant.WXAPPID);// 将appid与微信进行注册
        url= UrlH5.H5driving_analysis;
        // Every name points to this fragment, and the default handler is this fragment as well;
        // handler tells the calls apart by substring checks on the name.
        weebView.registerHandler("goBack",this);
        weebView.registerHandler("getUserInfo", this);
        weebView.registerHandler("goLogin", this);
        weebView.registerHandler("getLocation",this);
        weebView.registerHandler("getImage",this);
        weebView.registerHandler("share",this);
        weebView.registerHandler("callTel",this);
        weebView.registerHandler("goIndex",this);
        weebView.registerHandler("goUserCenter",this);
        weebView.registerHandler("askMemberInfo",this);
        weebView.registerHandler("wxShare",this);//微信分享
        weebView.registerHandler("askCall",this);//呼叫电话
        weebView.registerHandler("askToMap",this);//跳转地图
        weebView.setDefaultHandler(this);
        // Cookies are synced before loadUrl so that the first request for url already carries
        // them.
        JrApp.getContext().syncCookie(weebView, url);
        // Drives full-screen video and title updates; an InsideWebViewClient is constructed on the
        // next line but is not passed to setWebChromeClient or any setter.
        mInsideWebChromeClient = new InsideWebChromeClient();
        new InsideWebViewClient();
        weebView.setWebChromeClient(mInsideWebChromeClient);
        weebView.loadUrl(url);
        // When someone is logged in, sends the same userId/mobile JSON that the askMemberInfo
        // branch sends, and ignores the page's reply.
        if (CommBiz.instance().loginMember()!=null) {
            Map<String, String> map = new HashMap<>();
            UserModel userModel = CommBiz.instance().loginMember();
            if (userModel != null) {
                map.put("userId", userModel.getMemberId() + "");
                map.put("mobile", userModel.getMobile() + "");
            }
            JSONObject json = new JSONObject(map);
            json.toString();
            if (weebView != null) {
                weebView.callHandler("returnMemberInfo", json.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }
        // Back goes through web history first; only when there is none is the host told through
        // huiDiao, with code 1.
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
        buttone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               weebView.loadUrl(url);
            }
        });
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the ButterKnife.inject call in onCreateView; after this the view fields are null
        // until the view is created again.
        ButterKnife.reset(this);
    }

    /**
     * Keeps every link inside this web view: shouldOverrideUrlLoading loads the address itself and
     * returns true, so the system browser never takes over.
     */
    private class InsideWebViewClient extends WebViewClient {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }
    private class InsideWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {//全屏播放按钮
            super.onShowCustomView(view, callback);
            // A second request while one is already showing is turned away at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            weebView.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The web view is made visible before the null check, so it comes back even when no
            // custom view was attached.
            weebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The saved callback is notified before the field is cleared, and the orientation then
            // goes back to portrait to undo onShowCustomView.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Ignores the title argument and reads the title of the current history item instead.
            getWebTitle();
        }
    }
    /**
     * Paired with isonKeyDownChild: the host can ask first whether the page has history and then
     * call this to step back, which does nothing when there is none.
     */
    public void onKeyDownChild() {
        if (weebView.canGoBack()) {
            weebView.goBack();
        }
    }
    public boolean isonKeyDownChild() {
        return weebView.canGoBack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 判断当前页卡是否可见
        if (this.getUserVisibleHint()) {
            iskejian = true;
        } else {
            iskejian = false;
        }
    }
    @Override
    public void handler(String s, String data, CallBackFunction function) {
      if (s.contains("askMemberInfo")){
          // With nobody logged in the map stays empty, and the page receives "{}".
          Map<String, String> map = new HashMap<>();
              if (CommBiz.instance().loginMember()!=null){
                  UserModel userModel = CommBiz.instance().loginMember();
                  if (userModel != null) {
                      map.put("userId", userModel.getMemberId() + "");
                      map.put("mobile", userModel.getMobile() + "");
                  }
              }
          JSONObject json = new JSONObject(map);
          json.toString();

          if (weebView != null) {
              weebView.callHandler("returnMemberInfo", json.toString(), new CallBackFunction() {
                  @Override
                  public void onCallBack(String data) {

                  }
              });
          }
      }
        // Same rule as the title bar's back arrow: go back in web history if possible, otherwise
        // signal the host with code 1.
        if (s!=null&&s.contains("goBack")) {
            if (weebView.canGoBack()) {
                weebView.goBack();
            } else {
                huiDiao.onhuidiaoClick(1);
            }
        }
        // Launches LoginActivity only while the fragment is visible, so a page in a hidden tab
        // does not pop up the login screen.
        if (s.contains("askToLogin")) {
            Log.v("tan11","弹窗了");
            if (iskejian){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        if (s.contains("wxShare")){
            // Without the WeChat client installed a toast is shown and no popup is built.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getContext(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                // Re-creates and re-registers the API object on every share, replacing the one
                // made in onCreateView.
                api = WXAPIFactory.createWXAPI(getContext(), SystemConstant.WXAPPID);// 将该app注册到微信
                api.registerApp(SystemConstant.WXAPPID);
                JSONUtil jsonUtil = new JSONUtil(data);
              String shareTitle= jsonUtil.getObject(String.class,"shareTitle");
              String shareUrl=  jsonUtil.getObject(String.class,"shareUrl");
              String shareImg=  jsonUtil.getObject(String.class,"shareImg");
              String shareDesc=  jsonUtil.getObject(String.class,"shareDesc");
                // Cleared so a thumbnail from an earlier share is not reused; returnBitMap returns
                // null at once and fills thumbBmp later on the main thread.
                thumbBmp = null;
                thumbUrl = null;
                if (shareImg!=null&&!shareImg.equals("")){
                    thumbBmp=returnBitMap(shareImg);
                }
                // The popup must be built before gotoPicPicker animates ll_popup and shows
                // popSingle.
                initSingle(shareTitle,shareUrl ,shareImg,shareDesc);
                gotoPicPicker();
            }

        }

        if (s.contains("askCall")){
            // Blank or null data skips everything and shows the "number wrong" message.
            if (data!=null&&!data.equals("")){
                // First call without permission: asks the system once and returns, so this call
                // never reaches telNo; the page must send askCall again after the permission is
                // granted.
                if (!callPermissionRequested && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    callPermissionRequested = true;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
                    return;
                }
               String telNo=  new JSONUtil(data).getObject(String.class,"telNo");
                if (StringUtils.isNotBlank(telNo)){
                    // Still not granted: if the system says to show a rationale, the dialog asks
                    // again; otherwise the user is sent to the app settings.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Check Permissions Now
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            showNotMissDialogRed("权限申请", getString(R.string.tel1), "去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 申请权限
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                                            0);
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
                    } else {// 拥有marshmallow权限
                        // ACTION_CALL dials at once instead of opening the dialer; request code 20
                        // has no handling, because onActivityResult is empty.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + telNo));
                        startActivityForResult(intent, 20);
                    }
                }else {
                    showMessage("在线客服电话号码错误");
                }
            }else {
                showMessage("在线客服电话号码错误");
            }
        }
        // Reads lat, lng and address from the same JSON and passes them, in that order, to the
        // three-argument initSingle, which builds the map-choice popup.
        if (s.contains("askToMap")){

          String  lat=  new JSONUtil(data).getObject(String.class,"lat");//	纬度	是
            String    lng=new JSONUtil(data).getObject(String.class,"lng");//	经度	是
            String    address=new JSONUtil(data).getObject(String.class,"address");//	地址	是
            initSingle(lat,lng ,address);
            gotoPicPicker();
        }

    }

    @Override
    public void handler(String s, CallBackFunction function) {

    }

    @Override
    public void urlHandler(String oldurl, CallBackFunction function) {
        if (weebView!=null){
            this.oldurl=oldurl;
            weebView.loadUrl(oldurl);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume so that cookie changes, such as a login in another screen,
        // reach the page before it is next loaded.
        JrApp.getContext().syncCookie(weebView, url);
    }
    private PopupWindow popSingle = null;

    private IWXAPI api;


    /**
     * Builds the share popup; the title, link, image address and description are captured by the
     * two share buttons' listeners.
     */
    private void initSingle(final String title,final String url, final String img,final  String description) {//分享
        popSingle = new PopupWindow(getContext());
        final View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popSingle.setWidth(LayoutParams.FILL_PARENT);
        popSingle.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup close it.
        popSingle.setBackgroundDrawable(new BitmapDrawable());
        popSingle.setFocusable(true);
        popSingle.setOutsideTouchable(true);
        popSingle.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        LinearLayout wx = (LinearLayout) view.findViewById(R.id.wx);
        LinearLayout wxpyq = (LinearLayout) view.findViewById(R.id.wxpyq);
        TextView cancelbtn = (TextView) view.findViewById(R.id.cancelbtn);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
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
        wx.setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View v) {
                // If the background download has not finished, it is started again; that is also
                // asynchronous, so this tap may share with a null thumbnail, which changeColor
                // passes through.
                if (thumbBmp==null){
                    if (img!=null&&!img.equals("")){
                        thumbBmp=returnBitMap(img);
                    }
                }
                shareUrlToWX(false, url, thumbBmp, title, description);
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

        wxpyq.setOnClickListener(new View.OnClickListener() {//微信朋友圈
            @Override
            public void onClick(View v) {
                if (thumbBmp==null){
                    if (img!=null&&!img.equals("")){
                        thumbBmp=returnBitMap(img);
                    }
                }
                shareUrlToWX(true, url, thumbBmp, title,description);
                popSingle.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }
    /**
     * Sends a web-page message to WeChat: isShareTimeLine true targets the timeline scene, and
     * false targets a chat session.
     */
    public void shareUrlToWX(boolean isShareTimeLine, String webUrl, Bitmap thumbBmp, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Transparent thumbnail pixels are blended onto white before they are attached; a null
        // bitmap gives a null thumbnail.
        msg.setThumbImage(changeColor(thumbBmp));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id, which tells
        // apart two shares sent in different milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isShareTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * Requires an initSingle call first, which sets popSingle and ll_popup, and onCreateView,
     * which sets parentView; the popup slides in at the bottom of the screen.
     */
    public void gotoPicPicker() {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.activity_translate_in));
        popSingle.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
    private View parentView;
    private LinearLayout ll_popup;
    private Bitmap thumbBmp;
    Bitmap  bitmap=null;
    private String thumbUrl;
    /**
     * Starts a download on a new thread and returns null at once; the scaled bitmap reaches
     * thumbBmp later through the main looper.
     */
    private Bitmap returnBitMap(final String url){
        // Records the most recent address asked for; the check at the end of the thread keeps only
        // that address's result.
        thumbUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try{
                    conn = (HttpURLConnection)myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    // decodeStream gives null for data it cannot decode, and the resize is then
                    // skipped, so null is what gets delivered.
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null) {
                        getBitmapSize(bitmap);
                        bitmap= createBitmapThumbnail(bitmap);
                        getBitmapSize(bitmap);
                    }
                } catch(IOException e){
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
                }
                final Bitmap result = bitmap;
                // Posting to the main looper means thumbBmp is only ever assigned on the UI
                // thread, where the share listeners read it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A download that finishes after a newer request has replaced thumbUrl is
                        // dropped, so an older image cannot overwrite the current share's
                        // thumbnail.
                        if (url.equals(thumbUrl)) {
                            thumbBmp = result;
                        }
                    }
                });
            }

        }).start();
        return null;
    }
    /**
     * Picks the byte-count API by SDK level: allocation byte count from level 19, byte count from
     * level 12, and otherwise row bytes times height.
     */
    private static void getBitmapSize(Bitmap bitmap) {
        int count=0;
        //API 19
        if (Build.VERSION.SDK_INT >= 19) {
             count=  bitmap.getAllocationByteCount();
            return;
        }
        //API 12
        if (Build.VERSION.SDK_INT >= 12) {
              count= bitmap.getByteCount();
            return;
        }
         count = bitmap.getRowBytes() * bitmap.getHeight();
    }
    //压缩图片
    private Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales each side on its own to 200 pixels, so the aspect ratio is not kept; for example,
        // 800x400 gives scales 0.25 and 0.5, and both sides come out at 200.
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
     * Returns a new opaque ARGB_8888 copy in which every pixel has been blended onto white by its
     * alpha value.
     */
    public static Bitmap changeColor(Bitmap oldBitmap) {
        if (oldBitmap == null) {
            return null;
        }
        int oldw = oldBitmap.getWidth();
        int oldh = oldBitmap.getHeight();
        // Filled row by row, so the pixel at column j and row i lands at index i*oldw+j, which is
        // the layout createBitmap expects.
        int[] pixels = new int[oldw * oldh];// 用于存储原始图片上的像素信息
        int k = 0;
        int somePixle = 0;
        for (int i = 0; i < oldh; i++) {
            for (int j = 0; j < oldw; j++) {
                somePixle = oldBitmap.getPixel(j, i);
                pixels[k] = getMixtureWhite(somePixle);// 替换颜色
                k++;
            }
        }
        return Bitmap.createBitmap(pixels, oldw, oldh, Bitmap.Config.ARGB_8888);// 创建新图片

    }

    // 将像素按透明度与白色混合，返回不透明的颜色
    private static int getMixtureWhite(int pixel) {
        // 分别获取像素的ARGB值
        int alpha = Color.alpha(pixel);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        red = getSingleMixtureWhite(red, alpha);// 获取red的新值
        green = getSingleMixtureWhite(green, alpha);// 获取green的新值
        blue = getSingleMixtureWhite(blue, alpha);// 获取blue的新值
        return Color.rgb(red, green, blue);// 返回新的color值
    }
    private static int getSingleMixtureWhite(int color, int alpha) {
        // Blends one channel onto white: with color 200 and alpha 128, 200*128/255 is 100 after
        // integer division, and 100+255-128 gives 227; alpha 255 keeps the color, and alpha 0
        // gives 255.
        int newColor = color * alpha / 255 + 255 - alpha;
        return newColor <= 255 ? newColor : 255;
    }
    private void getWebTitle() {//加载的页面的标题
        // Takes the title from the current back-forward item, and leaves the bar's title unchanged
        // when there is no current item.
        if (weebView != null) {
            WebHistoryItem webHistoryItem = weebView.copyBackForwardList().getCurrentItem();
            if (webHistoryItem != null) {//这就是title了
                bar.setTitleText(webHistoryItem.getTitle());
            }
        }
    }
    /**
     * Shows a dialog that cannot be cancelled; the negative button is added only when cancelTitle
     * is not empty.
     */
    public void showNotMissDialogRed(String title, String msg, String okTitle, View.OnClickListener clickListener, String cancelTitle, View.OnClickListener clickListeners) {
        IOSAlertDialogRed alertRed = new IOSAlertDialogRed(getContext()).builder().setTitle(title).setMsg(msg).setPositiveButton(okTitle, clickListener);
        if (!TextUtils.isEmpty(cancelTitle)) {
            alertRed.setNegativeButton(cancelTitle, clickListeners);
        }
        alertRed.setCancelable(false);
        alertRed.show();
    }
    /**
     * 导航
     */
   private void initSingle(final String lat,final String lng, final String address ) {
       // Navigation popup: it overwrites the same popSingle and ll_popup as the share popup, and
       // because outside touches are off here, only the background view or cancel button closes
       // it.
       popSingle = new PopupWindow(getContext());
       final View view = getLayoutInflater().inflate(R.layout.item_popupwindows_daohang, null);
       ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
       popSingle.setWidth(LayoutParams.FILL_PARENT);
       popSingle.setHeight(LayoutParams.WRAP_CONTENT);
       popSingle.setBackgroundDrawable(new BitmapDrawable());
       popSingle.setFocusable(true);
       popSingle.setOutsideTouchable(false);
       popSingle.setContentView(view);
       RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
       LinearLayout wx = (LinearLayout) view.findViewById(R.id.baidumap);
       LinearLayout wxpyq = (LinearLayout) view.findViewById(R.id.gaodemap);
       TextView cancelbtn = (TextView) view.findViewById(R.id.cancelbtn);
       parent.setOnClickListener(new View.OnClickListener() {
           @Override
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
       wx.setOnClickListener(new View.OnClickListener() {//百度
           @Override
           public void onClick(View v) {
               // The URI is opened only when the package is installed; otherwise a toast appears
               // and the popup stays open.
               if (isAvilible(getContext(), "com.baidu.BaiduMap")) {//传入指定应用包名

                   // Only the address is URI-encoded; lat and lng go into the URI exactly as the
                   // page sent them.
                   Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(address) + "&mode=driving");
                   startActivity(new Intent("android.intent.action.VIEW",  uri));
                   popSingle.dismiss();
                   ll_popup.clearAnimation();
               } else {//未安装
                   Toast.makeText(getContext(), "请先安装百度地图", Toast.LENGTH_SHORT).show();

               }

           }
       });
       wxpyq.setOnClickListener(new View.OnClickListener() {//高德
           @Override
           public void onClick(View v) {
               if (isAvilible(getContext(), "com.autonavi.minimap")) {//传入指定应用包名
                   // dlat, dlon and dname carry the latitude, longitude and encoded place name to
                   // the route-planning URI.
                   Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0&t=0");//高德地图的url   dlat - 纬度  dlon - 经度  dname - 位置名称
                   startActivity(new Intent("android.intent.action.VIEW",  uri));
                   popSingle.dismiss();
                   ll_popup.clearAnimation();
               } else {//未安装
                   Toast.makeText(getContext(), "请先安装高德地图", Toast.LENGTH_SHORT).show();
               }
           }
       });
   }
    /**
     * 检查包是否存在
     */
    private boolean isAvilible(Context context, String packageName) {
        // Lists every installed package, copies the package names into a list, and checks whether
        // packageName is among them; a null package list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
