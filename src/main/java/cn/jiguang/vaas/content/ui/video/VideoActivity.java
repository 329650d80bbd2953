/*
 * Hosts the video detail screen. The static start methods pack a MediaInfo and a show-comment flag
 * into the intent. onCreate reads them back, preferring saved state, and hands them to a new
 * JGVideoFragment as arguments under the same keys. A missing or empty video id closes the
 * activity with a toast. Later intents, back presses and pause or resume calls are forwarded to
 * the fragment.
 */
package cn.jiguang.vaas.content.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.holder.MediaClickListener;
import cn.jiguang.vaas.content.ui.UIBaseActivity;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;

public class VideoActivity extends UIBaseActivity {

    private Fragment videoFragment;
    private MediaInfo mediaInfo;
    private boolean showComment;

    private void getIntentData(Bundle savedInstanceState) {
        // Saved state wins over the intent, so after recreation the media last stored by
        // onSaveInstanceState is used rather than the launching one.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null && getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            mediaInfo = (MediaInfo) bundle.getSerializable("data");
            showComment = bundle.getBoolean("show_comment");
        }
    }

    private MediaInfo getMediaInfo(Intent intent) {
        return intent != null ? (MediaInfo) intent.getSerializableExtra("data") : null;
    }

    public static void start(Context context, MediaInfo data) {
        start(context, data, false);
    }

    public static void start(Context context, MediaInfo data, boolean showComment) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("show_comment", showComment);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as there
        // is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String videoId) {
        // Builds a MediaInfo that holds only the id, which is enough to pass the video id check in
        // onCreate.
        MediaInfo info = new MediaInfo();
        info.setVideo_id(videoId);
        start(context, info);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back, for full screen or an open album
        // popup.
        boolean backPress = videoFragment instanceof JGVideoFragment && ((JGVideoFragment) videoFragment).onBackPressed();
        if (backPress) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.BLACK, this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When configured, the page shows over the lock screen. API 27 and above use
        // setShowWhenLocked; older versions add window flags that also dismiss the keyguard.
        if (FeedConfig.getInstance().isVideoDetailShowInLock()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        setContentView(R.layout.jg_activity_video);
        getIntentData(savedInstanceState);
        // The check runs before any fragment is created, so a start without a video id never
        // reaches the player.
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getVideo_id())) {
            ToastUtil.showToast(this, R.string.jg_video_null);
            finish();
            return;
        }
        videoFragment = JGVideoFragment.newInstance();
        Bundle bundle = new Bundle();
        if (mediaInfo != null) {
            bundle.putSerializable("data", mediaInfo);
            bundle.putBoolean("show_comment", showComment);
        }
        videoFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even if the activity's state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, videoFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MediaInfo info = getMediaInfo(intent);
        // The stored media is replaced only when the new intent carries one, while the fragment
        // still receives the raw value and ignores null itself.
        if (info != null) {
            mediaInfo = info;
        }
        if (videoFragment instanceof MediaClickListener) {
            ((MediaClickListener) videoFragment).onMediaClick(info);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the intent extras, so getIntentData can read either source.
        outState.putSerializable("data", mediaInfo);
        outState.putBoolean("show_comment", showComment);
    }

    public void pauseVideo() {
        // Forwarded only while the fragment is attached to the activity.
        if (videoFragment != null && videoFragment.isAdded()) {
            if (videoFragment instanceof JGVideoFragment) {
                ((JGVideoFragment) videoFragment).pausePlayer();
            }
        }
    }

    public void resumeVideo() {
        if (videoFragment != null && videoFragment.isAdded()) {
            if (videoFragment instanceof JGVideoFragment) {
                ((JGVideoFragment) videoFragment).resumePlayer();
            }
        }
    }
}
