/*
 * Exercises the forum video player, MainVideoActivity, and the push path under Robolectric, using
 * the real app classes against the backend started by startBackend and JPush. Each test opens the
 * player through the open helper, which waits until the pager shows its first page. Backend state
 * is read through detail to compare against the screen. JiaoZi's player keeps static state: the
 * current player and the media manager. tearDown releases that, and videoEnds feeds completion
 * through it. settle advances the main looper's clock while giving backend replies real time to
 * arrive.
 */
package com.example.sqmobile.video;

import static com.example.sqmobile.JobTestSupport.await;
import static com.example.sqmobile.JobTestSupport.find;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.read;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.sleep;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.tap;
import static com.example.sqmobile.JobTestSupport.text;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.CodeUtils;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.biz.HomeBiz;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.ui.LoginActivity;
import com.example.sqmobile.tuisong.PushService;
import com.example.sqmobile.video.utils.MainVideoActivity;
import com.example.sqmobile.video.utils.MyVideoPlayer;
import com.example.sqmobile.video.utils.VideoMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jruilibrary.widget.jsbridje.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import standin.backend.BackendStandIn;

/**
 * The forum video player (MainVideoActivity) and push, through the real classes and the backend and JPush
 * stand-ins. The player's media is JiaoZi's MediaPlayer wrapper, which never gets a surface under
 * Robolectric: a started video stays "preparing", and its end is what the wrapper reports when the media
 * player completes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPushJobsTest {

    /**
     * Mobile used for SMS logins; its member's alias is derived after login.
     */
    private static final String MOBILE = "13900139013";
    /**
     * Device id registered in setUp and passed to every SMS login here.
     */
    private static final String DEVICE = "7c1e5a9d3b2f4068";
    /** Forum post 1 of the stand-in's catalogue: by m101, with one attachment, a video. */
    private static final String FORUM = "1";

    /**
     * Captured in setUp; used to build intents, set and clear the push alias, and read
     * notifications.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        startBackend();
        app = RuntimeEnvironment.getApplication();
        setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        // JZVideoPlayerManager and JZMediaManager hold the current player statically, so it is
        // released or the next test would see this one's player.
        JZVideoPlayer.releaseAllVideos();
        // Clearing the alias keeps a push from reaching a member of an earlier test.
        JPushInterface.setAlias(app, 0, null);
        stopBackend();
    }

    // ------------------------------------------------------------------ the player

    @Test
    public void h5AskVideoPlayOpensThePlayerWhichPlaysTheUploadAndStartsTheNextPageWhenOneEnds() throws Exception {
        // The bridge call below needs a logged-in member in MyApplication.user.
        logIn(MOBILE);
        WebActivity2 circle = Robolectric.buildActivity(WebActivity2.class,
                new Intent(app, WebActivity2.class).putExtra("url", UrlH5.H5KayouCircle)).setup().get();
        // Acts as the H5 page calling the native askVideoPlay handler with a JSON forumId.
        find(circle.getWindow().getDecorView(), BridgeWebView.class)
                .handlerCall("askVideoPlay", "{\"forumId\":\"" + FORUM + "\"}", "");
        Intent play = shadowOf(circle).getNextStartedActivity();
        assertEquals(MainVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(FORUM, play.getStringExtra("id"));

        MainVideoActivity video = open(play);
        VideoMode post = detail(FORUM);
        // Media URL is the full base plus "upload/" plus the first attachment's file name. The
        // backend must serve it as MP4.
        String url = SystemConfig.getFullUrl() + "upload/" + post.getForumAttchInfo().get(0).getURLNAME();
        assertEquals("video/mp4", new URL(url).openConnection().getContentType());
        RecyclerView pager = (RecyclerView) video.findViewById(R.id.recyclerView);
        // The pager starts with just the requested post.
        assertEquals(1, pager.getAdapter().getItemCount());
        View page = pager.getChildAt(0);
        assertEquals(post.getMbrName(), text(page, R.id.tv_name));
        assertEquals(post.getForumContent(), text(page, R.id.tv_context));
        // (the look-up above counted one more view than the player saw)
        assertEquals(post.getReleaseTime().split(" ")[0] + "|" + (post.getViewNum() - 1) + "次观看", text(page, R.id.tv_data));
        assertEquals(String.valueOf(post.getCommentNum()), text(page, R.id.tv_commentNum));

        MyVideoPlayer first = player(page);
        // Playback starts by itself on the first page with the upload's URL.
        assertEquals(url, first.getCurrentUrl());
        assertPlaying(first, url);

        // The video ends: the same page starts again, and a second page with the same upload follows it.
        videoEnds();
        // After the first end the pager holds two pages. The first player was restarted rather
        // than the pager moving.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertPlaying(first, url);

        // It ends again: the pager moves on to the second page, whose player starts.
        videoEnds();
        // Position 1's view at top 0 means the pager scrolled the second page fully into place.
        View second = pager.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0, second.getTop());
        assertPlaying(player(second), url);
        // Handing playback to the second page resets the first player to normal. A third page is
        // appended, so each move adds one page.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, first.currentState);
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    @Test
    public void likeUnlikeAndFollowGoToTheBackendAndOnlyItsYesChangesTheScreen() {
        // logged out: the backend refuses, nothing changes
        MainVideoActivity video = open(new Intent(app, MainVideoActivity.class).putExtra("id", FORUM));
        View page = ((RecyclerView) video.findViewById(R.id.recyclerView)).getChildAt(0);
        int likes = detail(FORUM).getLikeNum();
        assertEquals(String.valueOf(likes), text(page, R.id.tv_like));
        page.findViewById(R.id.iv_heart).performClick();
        page.findViewById(R.id.tv_guan).performClick();
        // Half a second lets the refusals come back. The count and the follow button must stay as
        // they were.
        settle(500);
        assertEquals(String.valueOf(likes), text(page, R.id.tv_like));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_guan).getVisibility());
        video.finish();

        logIn(MOBILE);
        video = open(new Intent(app, MainVideoActivity.class).putExtra("id", FORUM));
        final View heart;
        final TextView count;
        page = ((RecyclerView) video.findViewById(R.id.recyclerView)).getChildAt(0);
        heart = page.findViewById(R.id.iv_heart);
        count = (TextView) page.findViewById(R.id.tv_like);
        // The unliked heart is drawn from dianzan_new.
        assertEquals(R.drawable.dianzan_new, shadowOf(heart.getBackground()).getCreatedFromResId());

        heart.performClick();
        // waitUntil polls until the reply has raised the count by one. Only then is the drawable
        // and the backend's record checked.
        waitUntil(() -> count.getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(R.drawable.dianzan1_new, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals(1, detail(FORUM).getIsLike());
        assertEquals(likes + 1, detail(FORUM).getLikeNum());

        // the second tap takes the like back, as the screen now knows the post is liked
        heart.performClick();
        waitUntil(() -> count.getText().toString().equals(String.valueOf(likes)));
        assertEquals(R.drawable.dianzan_new, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals(0, detail(FORUM).getIsLike());
        assertEquals(likes, detail(FORUM).getLikeNum());

        // follow: the button goes once the backend says yes; it stays hidden for this author from now on
        final View follow = page.findViewById(R.id.tv_guan);
        // Tapping follow hides the button only once the backend's reply arrives.
        follow.performClick();
        waitUntil(() -> follow.getVisibility() == View.GONE);
        // The backend now reports isFocus as 2 for this post.
        assertEquals(2, detail(FORUM).getIsFocus());
        video.finish();
        // Reopening builds a fresh screen from a new detail request, so the hidden button shows
        // the follow is read back from the backend.
        video = open(new Intent(app, MainVideoActivity.class).putExtra("id", FORUM));
        page = ((RecyclerView) video.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(View.GONE, page.findViewById(R.id.tv_guan).getVisibility());
    }

    @Test
    public void commentPanelLoadsItsH5PageHoldsThePagerAndTellsThePageTheKeyboardHeight() throws Exception {
        MainVideoActivity video = open(new Intent(app, MainVideoActivity.class).putExtra("id", FORUM));
        RecyclerView pager = (RecyclerView) video.findViewById(R.id.recyclerView);
        View panel = video.findViewById(R.id.commit);
        View shade = video.findViewById(R.id.tv_shape);
        BridgeWebView web = (BridgeWebView) video.findViewById(R.id.webview);

        // The comment icon shows the panel and the shade and loads the comment H5 page with the
        // forum id appended.
        pager.getChildAt(0).findViewById(R.id.iv_commit).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, shade.getVisibility());
        String page = SystemConfig.getFullUrlFrontH5() + UrlH5.H5KayouCirclepinglun + FORUM;
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        String html = read(page);
        // The backend's page lists its query values as dt/dd pairs, so this confirms the forum id
        // arrived.
        assertTrue(html, html.contains("<dt>forumId</dt><dd>" + FORUM + "</dd>"));
        // Robolectric's WebView shadow loads nothing, so the page-finished callback is invoked by
        // hand to let the screen act on a loaded page.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);

        // while the panel is open an ended video does not move the pager on
        videoEnds();
        assertEquals(1, pager.getAdapter().getItemCount());
        // With the panel open, the ended video stays in auto-complete and no page is added.
        assertEquals(JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player(pager.getChildAt(0)).currentState);

        // the keyboard opens: the window's visible height drops by the keyboard's height
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int full = ShadowDisplay.getDefaultDisplay().getHeight();
        // Shrinking the display by 300 pixels stands for a keyboard of that height. The full
        // height minus the new height gives the 300 sent.
        display.setHeight(full - 300);
        relayout(video);
        // The value reaches the page as a returnHeight handler call in the evaluated JavaScript.
        assertSentToPage(web, "returnHeight", "300");
        // the page asks for it again
        web.handlerCall("askGetHeight", "", "");
        // settle(0) runs the posted reply to the page's request without advancing the clock.
        settle(0);
        assertSentToPage(web, "returnHeight", "300");
        // the keyboard closes
        display.setHeight(full);
        relayout(video);
        assertSentToPage(web, "returnHeight", "0");

        // the page's goBack with no web history closes the panel; ended videos move the pager again
        web.handlerCall("goBack", "", "");
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, shade.getVisibility());
        videoEnds();
        // With the panel closed, the end appends a page again: one page becomes two.
        assertEquals(2, pager.getAdapter().getItemCount());

        // the back key closes an open panel first, then the screen
        pager.getChildAt(0).findViewById(R.id.iv_commit).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // onKeyDown returns true when it consumes the key by closing the panel, so the screen does
        // not finish.
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(video.isFinishing());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }

    // ------------------------------------------------------------------ push

    @Test
    public void theAliasSetAtLoginReceivesPushesThroughTheDeclaredPushService() {
        // JPush is initialised first so the login can register its alias.
        JPushInterface.init(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(0);
        ((TextView) login.findViewById(R.id.phone)).setText(MOBILE);
        // The picture code is read from the activity's private codeUtils field, as a user would
        // read it off the image.
        CodeUtils picture = ReflectionHelpers.getField(login, "codeUtils");
        ((TextView) login.findViewById(R.id.imgcode)).setText(picture.getCode());
        tap(login.findViewById(R.id.getVerifyCode));
        // Polls the backend until it has issued an SMS code for this mobile.
        waitUntil(() -> BackendStandIn.running().smsCode(MOBILE) != null);
        ((TextView) login.findViewById(R.id.verifyCode)).setText(BackendStandIn.running().smsCode(MOBILE));
        ((CheckBox) login.findViewById(R.id.isagree)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(login::isFinishing);

        // The alias is "mbr_" followed by the member id; a member id of 7 would give "mbr_7".
        String alias = "mbr_" + MyApplication.user.getMemberId();
        assertEquals(alias, JPushInterface.getAlias());
        // Delivery to the alias registered at login is asserted to succeed. It starts a service
        // intent, inspected next.
        assertTrue(JPushInterface.deliverPush(app, alias, "保养提醒", "您的车辆已到保养里程", "{\"type\":\"4\"}"));
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        // The delivered intent is run through PushService's create and startCommand to let it post
        // its notification.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is shown, carrying the push's title and text.
        assertEquals(1, shown.size());
        assertEquals("保养提醒", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的车辆已到保养里程", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    // ------------------------------------------------------------------ helpers

    private static MainVideoActivity open(Intent intent) {
        // Builds and resumes the player screen, then polls until the adapter is set and the first
        // page is laid out.
        final MainVideoActivity video = Robolectric.buildActivity(MainVideoActivity.class, intent).setup().get();
        final RecyclerView pager = (RecyclerView) video.findViewById(R.id.recyclerView);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Runs anything the first page posted, such as autoplay, before the caller inspects it.
        settle(0);
        return video;
    }

    private static MyVideoPlayer player(View page) {
        return (MyVideoPlayer) page.findViewById(R.id.jzVideo);
    }

    /**
     * Asserts the player is JiaoZi's current one, sits in preparing because no surface ever
     * arrives, and has this URL as the media data source.
     */
    private static void assertPlaying(MyVideoPlayer player, String url) {
        assertSame(player, JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(url, JZMediaManager.getCurrentDataSource());
    }

    /** The media player reports the end of the video, as it does on the media thread. */
    private static void videoEnds() {
        ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).onCompletion(null);
        // Three seconds of looper time lets the posted completion handling and any pager scroll
        // finish.
        settle(3000);
    }

    private static void relayout(MainVideoActivity video) {
        // A layout pass fires the screen's layout listener, which measures the visible height and
        // reports the keyboard height to the page.
        video.getWindow().getDecorView().requestLayout();
        settle(100);
    }

    private static void assertSentToPage(BridgeWebView web, String handler, String data) {
        // Checks only the last evaluated script, so the call to check must be the latest one sent.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"handlerName\":\"" + handler + "\""));
        assertTrue(js, js.contains("\"data\":\"" + data + "\""));
    }

    private static VideoMode detail(final String forumId) {
        // Each lookup goes through the backend and, per the player test, counts one more view of
        // the post.
        return await(new Consumer<RequestCall<VideoMode>>() {
            @Override
            public void accept(RequestCall<VideoMode> call) {
                HomeBiz.instance().doForumDetail(forumId, call);
            }
        });
    }

    /** Logs in by SMS code and keeps the member as LoginActivity.loginOK does. */
    private static void logIn(final String mobile) {
        // Sets the logged-in member the way a completed login screen would.
        MyApplication.user = loginBySms(mobile, DEVICE, Pace.TEN_SECONDS).getUserModel();
    }

    /** Runs the main looper (and its clock) for the given time, letting server answers in. */
    private static void settle(long millis) {
        // Real waiting is capped at one second. For settle(3000) the looper clock jumps 3000 ms at
        // once, then the loop idles for up to 1000 ms of wall time so replies posted from network
        // threads run. For settle(0) the end time is already reached, so only tasks due now are
        // run.
        long end = System.currentTimeMillis() + Math.min(millis, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        while (System.currentTimeMillis() < end) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
