/*
 * Plays videos in a vertical pager and opens an H5 comment panel. onCreate sets a black status
 * bar, starts measuring keyboard height through a global layout listener, and asks VideoPresenter
 * for details when the intent has an "id". The views, list and adapter are set up only when
 * getvidemode receives the result. Selecting the bottom page appends the same URL again, and a
 * finished video scrolls onward unless isScroll is false, which it is while the comment panel is
 * open. The panel's web page talks back through the goBack and askGetHeight handlers and gets the
 * keyboard height through returnHeight.
 */
package com.example.sqmobile.video.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.view.VideoView;
import com.example.sqmobile.video.CommitAdapter;
import com.example.sqmobile.video.interfaces.OnViewPagerListener;
import com.google.gson.Gson;
import com.jereibaselibrary.constant.SystemConfig;
import com.jruilibrary.widget.jsbridje.BridgeHandler;
import com.jruilibrary.widget.jsbridje.BridgeWebView;
import com.jruilibrary.widget.jsbridje.CallBackFunction;

import java.util.ArrayList;
import java.util.List;

public class MainVideoActivity extends FragmentActivity  implements  VideoView, BridgeHandler {


    private RecyclerView recyclerView;
    private View commit;
    private TextView tv_shape;
    private LinearLayout ll_cancel;
    private VideoAdapter adapter;
    private CommitAdapter commitAdapter;
    private PagerLayoutManager mLayoutManager;
    private List<String> myData;

    private RelativeLayout rl_all;

    private BridgeWebView webview;
    private Animation showAction;

    private String videourl;
    private VideoPresenter videoPresenter;
    private VideoMode vmode;

    private SoftKeyBoardListener softKeyBoardListener;
    // 首次全局布局时的窗口可见高度
    private int mWindowHeight = 0;
    // 鍵盤高度
    int softKeyboardHeight = 0;

    private View viewvideo;
    private TextView viewvideo1;

    private MyVideoPlayer jzVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags are in place when the layout is created.
        setInit();
        setContentView(R.layout.activity_main_video);

        // Registered on the decor view and removed again in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        videoPresenter = new VideoPresenter(this);

        // With no "id" extra no request is made, so getvidemode never runs and the views stay
        // unbound.
        if(getIntent().getStringExtra("id")!=null){
            videoPresenter.doForumDetail(getIntent().getStringExtra("id"));
        }
        setSoftKeyBoardListener();

    }


    /**
     * The first layout pass records the visible height as a baseline, and later passes store the
     * difference. For example, a baseline of 1800 and a visible height of 1100 give a
     * softKeyboardHeight of 700. When the keyboard hides, the height is back to 1800 and matches
     * the baseline, so softKeyboardHeight keeps 700.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // Rect像是坐標紙。將對象看併框限制，就可以將對象放置到適當的坐標位置中
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // r頂端y座標= 狀態列高度
            // r左端x座標= 0
            // r右端x座標= 螢幕寬度
            // r底端y座標= 應用程式高度 + 狀態列高度


            int mDisplayHeight = r.height();
            // 判斷系統在呼叫應用程式主介面時是否執行第一次全域事件，如果是，則取得應用程式高度
            if (mWindowHeight == 0) {
                mWindowHeight = mDisplayHeight;
            } else {
                // 如果系統不是在呼叫應用程式主介面時執行第一次全域事件，且目前應用程式高度已變更，則表示鍵盤已彈出
                // 或者鍵盤收縮，取得鍵盤高度
                if (mWindowHeight != mDisplayHeight) {
                    softKeyboardHeight = mWindowHeight - mDisplayHeight;
                    System.out.println("SoftKeyboard height = " + softKeyboardHeight);

                    Log.v("zsjgaodu","高度="+softKeyboardHeight);

                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // jzVideo is null until the first page has been played.
        if (null != jzVideo) {
            jzVideo.goOnPlayOnResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //请求音频焦点
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient audio focus on STREAM_MUSIC, and the listener ignores every focus
        // change.
        am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }


    private void setInit() {
        // setStatusBarColor exists only from Lollipop. It takes effect only when
        // FLAG_TRANSLUCENT_STATUS is cleared and the window draws system bar backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xff000000);
        }
    }


    /**
     * Post-incremented on each auto-advance, so the first finished video targets position 0, the
     * next position 1, and so on.
     */
    private int positionClick = 0;
    /**
     * Gates auto-advance. It is false while the comment panel is visible and is set back to true
     * by every path that closes the panel.
     */
    private boolean isScroll = true;

    /**
     * Called from getvidemode rather than onCreate, and it replaces myData with a new empty list
     * each time.
     */
    private void setView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        commit = findViewById(R.id.commit);
        tv_shape = (TextView) findViewById(R.id.tv_shape);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        webview = (BridgeWebView) findViewById(R.id.webview);

        // Stops the RecyclerView from intercepting gestures inside the web view. Returning false
        // still lets the WebView handle the touch.
        webview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        myData = new ArrayList<>();
    }


    private void addData() {
        // videourl must already be set, which getvidemode does before calling this.
        myData.add(videourl);
    }


    private void setAdapter(VideoMode mode) {

        // The adapter holds the same myData list, so later adds in playVideo appear after
        // notifyDataSetChanged.
        adapter = new VideoAdapter(this, myData, mode);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete(View itemView) {
                // The first page plays without appending anything.
                playVideo(itemView,false);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View itemView) {
                // isBottom true appends another copy of the same URL, so one item becomes two and
                // the user can keep swiping.
                playVideo(itemView, isBottom);
            }
        });


        adapter.setOnItemClickListerer(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String a, View view, TextView textView, View viewanim) {
                   // Stored for every tag so that getsaveFocus can change the view that was tapped
                   // last.
                   viewvideo = view;


                    if(a.equals("back")){
                        // The activity finishes only when the player's backPress returns false.
                        if(!jzVideo.backPress()) {
                            finish();
                        }
                    }else if(a.equals("commit")){
                        showCommitDialog();
                    }else if(a.equals("heart")){
                        viewvideo1 = textView;

                        // The current like state picks the request, and vmode changes only after
                        // getsaveFocus reports success.
                        if(mode.getIsLike()==1){
                            videoPresenter.doCancelLike(mode.getForumId()+"");
                        }else {
                            videoPresenter.doLike(mode.getForumId()+"");
                        }
                    }else if(a.equals("guan")){

                        videoPresenter.saveFocus(mode.getMbrId()+"");

                    }


            }
        });


    }



    /**
     * Keeps the started player in jzVideo for onResume and back handling, and attaches the finish
     * listener that drives auto-advance.
     */
    private void playVideo(View itemView, boolean notifyAdd) {
        if (itemView == null) {
            return;
        }

        jzVideo = itemView.findViewById(R.id.jzVideo);
        jzVideo.startVideo();

if(notifyAdd){
    myData.add(videourl);
    adapter.notifyDataSetChanged();
}




        jzVideo.setFinishListerer(new MyVideoPlayer.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if(isScroll) {
                    smoothMoveToPosition(recyclerView, positionClick++);
                }
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // For example, when item 0 is the only visible item, position 0 takes the second branch
        // and scrolls one screen height minus the status bar, while position 1 takes the third
        // branch.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前


                mRecyclerView.smoothScrollToPosition(position);

        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围内，滚动一屏（减去状态栏高度）
            mRecyclerView.smoothScrollBy(0, GetScreenWinth.getHeight(this) - Resources.getSystem().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")));
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }







    /**
     * vmode must already be set by getvidemode, because the forum id goes into the URL. All bridge
     * calls, including the default ones, are routed to handler.
     */
    public void showCommitDialog(){


        webview.loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5KayouCirclepinglun+ vmode.getForumId());
        webview.registerHandler("goBack",this);
        webview.registerHandler("askGetHeight",this);
        webview.setDefaultHandler(this);

        showAction = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);

        // Stops finished videos from scrolling the pager while the panel is open.
        isScroll = false;



        // The cancel button, the overlay tap, the goBack handler and onKeyDown each close the
        // panel the same way, so a change must be made in all four.
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);

                isScroll = true;


            }
        });

        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);

                isScroll = true;


            }
        });

    }



    /**
     * On show this sends softKeyboardHeight from the layout listener, not the height argument. On
     * hide it sends "0".
     */
    private void setSoftKeyBoardListener(){
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.v("zsjgaodu","显示");

                webview.callHandler("returnHeight", softKeyboardHeight+"", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });



            }

            @Override
            public void keyBoardHide(int height) {
                Log.v("zsjgaodu","隐藏");

                webview.callHandler("returnHeight", "0", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        });


    }



    @Override
    public void onBackPressed() {
        // The player gets the back press first.
        if(jzVideo!=null&&jzVideo.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel; otherwise it goes to onBackPressed. It returns true in both
        // cases, so default key handling never runs for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.commit != null && commit.getVisibility() == View.VISIBLE) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);

                isScroll = true;

                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }


    @Override
    public void backAction(Object action) {

    }

    @Override
    public void getDetails(Object result) {

    }

    /**
     * i selects the action: 1 hides the tapped view, 2 marks a like and 3 removes it, each only
     * when result is "true". For example, a likeNum of 5 becomes 6 after a like and 5 again after
     * a cancel.
     */
    @Override
    public void getsaveFocus(String result,int i) {
        if(i==1){
            if(result.equals("true")){
              viewvideo.setVisibility(View.GONE);
            }
        }else if(i==2){
            if(result.equals("true")){
                viewvideo.setBackgroundResource(R.drawable.dianzan1_new);
                vmode.setIsLike(1);
                int likeNum = vmode.getLikeNum();
                vmode.setLikeNum(likeNum+1);
                viewvideo1.setText(vmode.getLikeNum()+"");
            }
        }else if(i==3){
            if(result.equals("true")){
                viewvideo.setBackgroundResource(R.drawable.dianzan_new);
                int likeNum = vmode.getLikeNum();
                vmode.setLikeNum(likeNum-1);
                vmode.setIsLike(0);
                viewvideo1.setText(vmode.getLikeNum()+"");
            }
        }

    }

    @Override
    public void getvidemode(VideoMode videoMode) {
        if (videoMode != null) {
            vmode = videoMode;
            Log.v("zsjview",new Gson().toJson(videoMode));
            // Only the first attachment is used, so the model needs at least one.
            videourl = SystemConfig.getFullUrl() + "upload/" + videoMode.getForumAttchInfo().get(0).getURLNAME();
            setView();
            addData();
            setAdapter(vmode);
        }
    }

    /**
     * Both checks match on the data text, not on function, and run independently. A payload naming
     * both triggers both actions. goBack steps back through web history before it closes the
     * panel.
     */
    @Override
    public void handler(String data, String function, CallBackFunction callBackFunction) {
        if (data != null && data.contains("goBack")) {
            if (webview.canGoBack())
                webview.goBack();
            else{
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);

                isScroll = true;
            }

        }

        if (data != null && data.contains("askGetHeight")) {


            // The reply goes out through the returnHeight handler rather than through
            // callBackFunction.
            webview.callHandler("returnHeight", softKeyboardHeight+"", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {

    }

    /**
     * The message and progress callbacks are no-ops, so nothing is shown for them.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void urlHandler(String url, CallBackFunction callBackFunction) {

    }
}
