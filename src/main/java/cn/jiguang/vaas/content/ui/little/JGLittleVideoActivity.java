/*
 * Full-screen host for JGLittleVideoFragment. The start overloads put either a LittlePageConfig or
 * a single video id into the intent. onCreate reads them, from saved state when present and
 * otherwise from the intent. A config shows the fragment at once; with only an id, the activity
 * fetches that media behind a loading dialog and wraps it in a default one-item config.
 * onSaveInstanceState writes both values back, so a page rebuilt after a successful fetch skips
 * the network call.
 */
package cn.jiguang.vaas.content.ui.little;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.relate.LoadingDialog;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.UIBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JGLittleVideoActivity extends UIBaseActivity {

    private String videoId;
    private LittlePageConfig config;
    private LoadingDialog loadingDialog;

    /**
     * Saved state wins; the intent's extras are read only when no bundle was given. The keys
     * "page_config" and "videoId" must match those used by start and onSaveInstanceState.
     */
    private void getIntentData(Bundle bundle) {
        if(bundle == null && getIntent() != null){
            bundle = getIntent().getExtras();
        }
        if(bundle != null){
            config = (LittlePageConfig) bundle.getSerializable("page_config");
            videoId = bundle.getString("videoId");
        }
    }
    private Fragment littleFragment;

    private void showLittleFragment() {
        littleFragment = JGLittleVideoFragment.newInstance(config);
        // commitAllowingStateLoss lets this run from a network callback even after state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, littleFragment).commitAllowingStateLoss();
    }

    public static void start(Context context, LittlePageConfig config) {
        Intent intent = new Intent(context, JGLittleVideoActivity.class);
        intent.putExtra("page_config", config);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String videoId) {
        Intent intent = new Intent(context, JGLittleVideoActivity.class);
        intent.putExtra("videoId", videoId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, List<MediaInfo> media) {
        Intent intent = new Intent(context, JGLittleVideoActivity.class);
        intent.putExtra("page_config", LittlePageConfig.DefaultConfig().setMediaList(media));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the closing animation.
        overridePendingTransition(0 ,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the bars are styled before the window is set up.
        blackBarAndNavigation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jg_activity_littlevideo);

        findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getIntentData(savedInstanceState);

        if (config != null) {
            showLittleFragment();
        } else {
            tryGetVideosById();
        }
    }

    private void tryGetVideosById() {
        // With neither a config nor an id there is nothing to show, so the page closes.
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        VideoApi.DEFAULT.getMediaInfo(videoId, new ReportingCallback<MediaInfo>() {
            @Override
            public void onSuccess(MediaInfo data) {
                onMediaLoaded(data);
            }
            // A null result only closes the dialog and leaves the page empty.
            public void onMediaLoaded(MediaInfo info) {
                if (info == null) {
                    loadingDialog.dismiss();
                    return;
                }
                List<MediaInfo> list = new ArrayList<>();
                // A result that arrives after the dialog is already gone (the page was destroyed)
                // is dropped.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    list.add(info);
                    config = LittlePageConfig.DefaultConfig().setMediaList(list);
                    showLittleFragment();
                }
            }
            @Override
            public void onError(int errorCode, String target, String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(JGLittleVideoActivity.this , msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here makes a later isShowing check false, so a late network result does not
        // add the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys getIntentData reads. Once a fetch has succeeded, config is set
        // and recreation goes straight to the fragment.
        outState.putSerializable("page_config" , config);
        outState.putSerializable("videoId" , videoId);
    }
}
