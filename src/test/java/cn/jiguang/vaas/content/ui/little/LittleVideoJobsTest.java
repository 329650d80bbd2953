/*
 * Robolectric tests that drive the SDK's little-video screens from ExampleHostActivity against
 * ContentStandIn, a local server whose recorded requests and reports the assertions read. Each
 * test gets a fresh server, host and SDK token from startHost. It opens screens through the SDK's
 * own start methods, then builds the started Intent into an activity with launch, which records
 * its controller in opened. Private presenter, adapter and layout state is read by reflection, and
 * asynchronous results are polled with waitFor, which on timeout fails with the last eight
 * requests. resetTheSdk destroys the opened activities newest first, then the host, then resets
 * the SDK's shared singletons and stops the server.
 */
package cn.jiguang.vaas.content.ui.little;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static cn.jiguang.vaas.content.SdkTestSupport.KEY;
import static cn.jiguang.vaas.content.SdkTestSupport.TOKEN;
import static cn.jiguang.vaas.content.SdkTestSupport.awaitIdle;
import static cn.jiguang.vaas.content.SdkTestSupport.call;
import static cn.jiguang.vaas.content.SdkTestSupport.clearPreloadedUrls;
import static cn.jiguang.vaas.content.SdkTestSupport.last;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.poll;
import static cn.jiguang.vaas.content.SdkTestSupport.resetPlayerSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.SdkTestSupport.Sender;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.DomainConfigManager;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.event.MediaSelectedEvent;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.player.utils.LastPlayCache;
import cn.jiguang.vaas.content.relate.RelatedDialog;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.album.AlbumPopFragment;
import cn.jiguang.vaas.content.ui.album.LittleAlbumActivity;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.little.channel.JGLittleChannelFragment;
import cn.jiguang.vaas.content.ui.littlevideo.KSLittleVideoFragment;
import cn.jiguang.vaas.content.ui.search.JGSearchActivity;
import cn.jiguang.vaas.content.ui.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * SDK jobs from the example host against the content stand-in: the little-video pager
 * (its loaders, paging, like/follow/comment, the last video restored, preloading, start by id), the
 * little-video channel tabs with the followed-creators strip, topics, the two-column grid, albums and
 * the related-videos dialog.
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key, so HttpClient refuses the signed
 * little-video feed. The tests begin behind that check: after the host's init they give SdkManager a test
 * token, and where a job needs a logged-in user they set a user through JGUser's login, as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class LittleVideoJobsTest {

    /**
     * Passed to setUser wherever a job needs a logged-in user; the assertions compare user_hash
     * parameters with JGUser.getInstance().getUserHash() rather than with this constant.
     */
    private static final String USER = "userhash0017";
    /** The stand-in's little videos (video_type 2), newest first, as /video/ugcfeed pages them. */
    private static final List<String> LITTLE = Arrays.asList("s203", "s202", "s201", "s200", "s107", "s106",
            "s105", "s104", "s103", "s102", "s101", "s100");

    /**
     * Base URL returned by ContentStandIn.start(), used to build the HLS URLs registered with
     * ShadowMediaPlayer and to check the web entry's URL.
     */
    private String base;
    /**
     * Controller of the example host; every pager is started from it and it is destroyed last,
     * after the activities opened from it.
     */
    private ActivityController<ExampleHostActivity> host;
    /**
     * Controllers of the activities the test built, in build order; closeLast pops the newest one,
     * and teardown destroys the rest in reverse.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * MediaSelectedEvents collected by onMediaSelected while this test object is registered on
     * EventBus, which only the album paging test does.
     */
    private final List<Object> selected = new ArrayList<Object>();

    /**
     * The order of steps matters: the key property is set before create(), and the token goes in
     * after create() but before start()/resume(), so the first page the host shows already carries
     * it.
     */
    @Before
    public void startHost() throws Exception {
        base = ContentStandIn.start();
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        host = Robolectric.buildActivity(ExampleHostActivity.class).create();
        SdkManager.getInstance().setAccessToken(TOKEN);
        host.start().resume().visible();
        // Every little video (s…) and album episode (v…) the tests play, registered up front so
        // any pager or preload can prepare them.
        playable("s100", "s101", "s102", "s103", "s104", "s105", "s106", "s107", "s200", "s201", "s202", "s203",
                "v100", "v101", "v102", "v103", "v104", "v105", "v106", "v107");
    }

    /**
     * Runs after every test, passed or failed; unregistering is harmless for tests that never
     * registered on EventBus.
     */
    @After
    public void resetTheSdk() throws Exception {
        EventBus.getInstance().unregister(this);
        // Newest first, so an activity started from another is destroyed before the one that
        // started it, and all before the host.
        Collections.reverse(opened);
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        host.pause().stop().destroy();
        // The SDK keeps its user, settings, UI state, preloaded URLs and player shadows in
        // process-wide state; clearing them here keeps one test's state out of the next.
        resetUserAndSettings();
        resetPlayerSettings();
        resetUiState();
        clearPreloadedUrls();
        ShadowMediaPlayer.resetStaticState();
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        // Stopped last so the activities destroyed above can still finish talking to the server.
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- the little-video pager

    @Test
    public void aPagerTheHostAddsWithoutArgumentsOpensEmptyAndAsksForNothing() throws Exception {
        // Built directly instead of through JGLittleVideoActivity.start, so the fragment gets no
        // page config and has nothing to load.
        JGLittleVideoFragment pager = new JGLittleVideoFragment();
        // commitNow adds the fragment synchronously, so after one idle it is already resumed and
        // can be checked.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        awaitIdle();
        assertTrue(pager.isResumed());
        assertTrue(ids(pager).isEmpty());
        assertTrue(sent("/video/ugcfeed").isEmpty());
    }

    /**
     * Covers the recommended feed's three load types: the first page (load_type 2), a page
     * appended while swiping or pulling up (0), and a pull-down refresh (1).
     */
    @Test
    public void pagerLoadsTheFeedAppendsNearTheEndAndAPullDownReplacesTheList() throws Exception {
        JGLittleVideoFragment pager = openPager(LittlePageConfig.DefaultConfig());
        awaitItems(pager, 8);
        assertEquals(LITTLE.subList(0, 8), ids(pager));
        // The first request alone, with load_type 2 and a page size of 8, matching the 8 videos
        // shown.
        ContentStandIn.Request first = only(sent("/video/ugcfeed"));
        assertEquals("2", first.params.get("load_type"));
        assertEquals("8", first.params.get("sz"));
        awaitPlaying(pager, "s203");

        // Three pages before the end the next page is asked for and appended.
        goTo(pager, 4);
        awaitIdle();
        assertEquals("not yet", 1, sent("/video/ugcfeed").size());
        goTo(pager, 5);
        awaitItems(pager, 12);
        assertEquals("0", last(sent("/video/ugcfeed")).params.get("load_type"));
        assertEquals(LITTLE, ids(pager));
        // Appending the four further videos must not move the current index off the page in view.
        assertEquals("the page in view stays", 5, presenter(pager).getCurrentIndex());

        // Pulled down at the top: a fresh page replaces the list.
        pager.recyclerView.scrollToPosition(0);
        awaitIdle();
        pull(pager.refreshLayout, true);
        waitFor("the list replaced", new Check() {
            public boolean ok() {
                // Three requests means first page, appended page and refresh; a size of 8 (down
                // from 12) shows the refresh replaced the list instead of adding to it.
                return sent("/video/ugcfeed").size() == 3 && presenter(pager).getMediaList().size() == 8;
            }
        });
        assertEquals("1", last(sent("/video/ugcfeed")).params.get("load_type"));
        assertEquals(LITTLE.subList(0, 8), ids(pager));
        awaitPlaying(pager, "s203");
        // After the replace the pager is back on the first video, s203.
        assertEquals(0, presenter(pager).getCurrentIndex());

        // Pulled up at the last page: the next page is asked for and added after the list, never
        // in its place (the stand-in has no more, so the list stays as it is).
        goTo(pager, 7);
        awaitItems(pager, 12);
        pager.recyclerView.scrollToPosition(11);
        awaitIdle();
        // Counted before the pull so the check below looks for exactly one more request, whatever
        // came earlier in the test.
        final int before = sent("/video/ugcfeed").size();
        pull(pager.refreshLayout, false);
        waitFor("a load-more request", new Check() {
            public boolean ok() {
                return sent("/video/ugcfeed").size() == before + 1;
            }
        });
        awaitIdle();
        assertEquals("0", last(sent("/video/ugcfeed")).params.get("load_type"));
        assertEquals(LITTLE, ids(pager));
    }

    /**
     * Opens the pager with each list type (creator, search, follow, related, topic) and checks
     * which endpoint each one pages from, with what parameters, and what it shows.
     */
    @Test
    public void eachPageTypeLoadsThroughItsLoader() throws Exception {
        setUser(USER);
        // Following cp4 first gives the FOLLOW pager below a feed to load; each of its videos is
        // then expected to be by cp4.
        call(new Sender() {
            public void send(ReportingCallback<BaseEntity> callback) {
                VideoApi.DEFAULT.followCp("cp4", 0, callback);
            }
        });

        // A creator's list opens with the page its creator page loaded and pages on from there.
        List<MediaInfo> cpPage = page(new MediaPage() {
            public void send(ReportingCallback<cn.jiguang.vaas.content.data.entity.MediaList> callback) {
                // Page 1 of cp3's type-2 videos, 20 a page, fetched as the creator's page would
                // before opening the pager on it.
                VideoApi.DEFAULT.getCpMedia("cp3", 2, 1, 20, callback);
            }
        });
        // nowPage 1 with its list handed over means the pager's own first request asks for page 2
        // of the same creator, type and size.
        JGLittleVideoFragment cp = openPager(new LittlePageConfig().setLittleType(JGLittleType.CP).setCpId("cp3")
                .setVideoType(2).setNowPage(1).setMediaList(cpPage).setNowVideoId("s202"));
        awaitItems(cp, 2);
        ContentStandIn.Request cpRequest = last(sent("/video/v2/cpvideos"));
        assertEquals("cp3", cpRequest.params.get("cp_id"));
        assertEquals("the next page", "2", cpRequest.params.get("pg"));
        assertEquals("20", cpRequest.params.get("sz"));
        assertEquals("2", cpRequest.params.get("video_type"));
        // cp3's two little videos from the handed-over page, the pager opened on s202 as chosen by
        // nowVideoId.
        assertEquals(Arrays.asList("s202", "s200"), ids(cp));
        awaitPlaying(cp, "s202");
        assertFalse("no pull-down on a creator's list", refreshEnabled(cp));
        // Each pager is closed before the next opens, so launch picks up the right Intent and only
        // one pager plays at a time.
        closeLast();

        List<MediaInfo> found = page(new MediaPage() {
            public void send(ReportingCallback<cn.jiguang.vaas.content.data.entity.MediaList> callback) {
                // The keyword search, type 2, page 1, returns three videos; the pager opened on
                // them is then expected to ask for page 2 by itself.
                VideoApi.DEFAULT.searchMedia("猫", 2, "", 1, callback);
            }
        });
        assertEquals(3, found.size());
        JGLittleVideoFragment search = openPager(new LittlePageConfig().setLittleType(JGLittleType.SEARCH).setKeyword("猫")
                .setVideoType(2).setNowPage(1).setMediaList(found).setNowVideoId("s102"));
        // Two search requests: the one made above and the pager's own request for the next page.
        waitFor("the next search page", new Check() {
            public boolean ok() {
                return sent("/video/search").size() == 2;
            }
        });
        ContentStandIn.Request searchRequest = last(sent("/video/search"));
        assertEquals("猫", searchRequest.params.get("keyword"));
        assertEquals("2", searchRequest.params.get("pg"));
        assertEquals("2", searchRequest.params.get("video_type"));
        awaitPlaying(search, "s102");
        // s102 is second in the search results, so opening on it gives index 1.
        assertEquals("it opens at the tapped video", 1, presenter(search).getCurrentIndex());
        closeLast();

        // A FOLLOW pager needs no list or page: it loads page 1 of 20 from the follow feed for the
        // logged-in user.
        JGLittleVideoFragment follow = openPager(new LittlePageConfig().setLittleType(JGLittleType.FOLLOW));
        awaitItems(follow, 1);
        ContentStandIn.Request followRequest = only(sent("/community/followvideo"));
        assertEquals(JGUser.getInstance().getUserHash(), followRequest.params.get("user_hash"));
        assertEquals("1", followRequest.params.get("pg"));
        assertEquals("20", followRequest.params.get("sz"));
        for (MediaInfo media : medias(follow)) {
            assertEquals("cp4", media.getProvider().getId());
            assertTrue("the follow feed marks its creators followed", media.getProvider().isFollowd());
        }
        awaitPlaying(follow, ids(follow).get(0));
        closeLast();

        // The related list and the topics are fetched before the request count is taken, so their
        // own requests are not counted against the pagers below.
        List<MediaInfo> related = detail("s201", "s105");
        TopicList topics = topics();
        // Index into the server's recorded requests; listRequests(requests) returns only the list
        // requests sent after this point.
        int requests = ContentStandIn.running().requests().size();
        JGLittleVideoFragment relate = openPager(new LittlePageConfig().setLittleType(JGLittleType.RELATE).setMediaList(related));
        awaitItems(relate, 2);
        awaitIdle();
        assertEquals(Arrays.asList("s201", "s105"), ids(relate));
        assertFalse(refreshEnabled(relate));
        // A RELATE pager shows just the list it was given and sends no list request of any kind.
        assertEquals("a related list loads nothing more", 0, listRequests(requests).size());
        closeLast();

        LittlePageConfig topicConfig = new LittlePageConfig().setLittleType(JGLittleType.TOPIC);
        // The TopicList goes in extra; the pager builds its list from it without a further
        // request.
        topicConfig.extra = topics;
        JGLittleVideoFragment topic = openPager(topicConfig);
        awaitItems(topic, 9);
        // The nine ids are the videos carried in the TopicList, in order, with none fetched
        // separately.
        assertEquals(Arrays.asList("s200", "s201", "s202", "s203", "s100", "s101", "s102", "s103", "s104"), ids(topic));
        assertEquals("the topic's videos come with the page: " + listRequests(requests), 0, listRequests(requests).size());
        // topicInfoView is private to the fragment, so it is read by reflection through getField.
        TextView topicInfo = (TextView) getField(topic, "topicInfoView");
        assertEquals(View.VISIBLE, topicInfo.getVisibility());
        assertEquals("#话题 山顶日出", topicInfo.getText().toString());
    }

    /**
     * A logged-in user likes, follows and opens the comments from a KS pager page, then, logged
     * out, tries to follow again.
     */
    @Test
    public void likeFollowAndCommentFromThePage() throws Exception {
        setUser(USER);
        List<MediaInfo> list = detail("s200", "s100");
        JGLittleVideoFragment pager = openPager(new LittlePageConfig().setLittleType(JGLittleType.KS).setMediaList(list));
        awaitPlaying(pager, "s200");
        // Waits for the page's like and follow state queries, so the clicks below act on the state
        // the server returned instead of racing its answers.
        waitFor("the page's states", new Check() {
            public boolean ok() {
                return !sentWith("/community/islike", "ids", "s200").isEmpty()
                        && !sentWith("/community/isattention", "ids", "cp3").isEmpty();
            }
        });
        View page = pageView(pager, 0);
        // Like count before the click, compared with the count after it.
        int likes = presenter(pager).getCurrentMedia().getLike_num();

        page.findViewById(R.id.ll_like).performClick();
        awaitIdle();
        ContentStandIn.Request like = only(sent("/community/likevideo"));
        assertEquals("s200", like.params.get("id"));
        assertEquals("is_del 0 likes", "0", like.params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), like.params.get("user_hash"));
        MediaInfo current = presenter(pager).getCurrentMedia();
        assertTrue(current.isLike());
        assertEquals(likes + 1, current.getLike_num());
        // The count shown on the page must match the media's count, so the view is refreshed and
        // not just the data.
        assertEquals(String.valueOf(likes + 1), likeCountText(page));
        awaitReport("click_like");

        View followButton = page.findViewById(R.id.iv_follow);
        assertEquals("not followed: the follow button shows", View.VISIBLE, followButton.getVisibility());
        followButton.performClick();
        awaitIdle();
        ContentStandIn.Request follow = only(sent("/community/attentioncp"));
        assertEquals("cp3", follow.params.get("id"));
        assertEquals("0", follow.params.get("is_del"));
        assertTrue(current.getProvider().isFollowd());
        // Once followed, the follow button hides.
        assertEquals(View.GONE, followButton.getVisibility());
        awaitReport("click_follow");

        page.findViewById(R.id.ll_comment).performClick();
        awaitIdle();
        // The comment sheet is a child fragment of the pager, found by its tag; its arguments name
        // the video the comments belong to.
        Fragment sheet = pager.getChildFragmentManager().findFragmentByTag("jg_comment_dialog");
        assertNotNull("the comment sheet opens", sheet);
        assertEquals("s200", sheet.getArguments().getString("video_id"));
        waitFor("the comments", new Check() {
            public boolean ok() {
                return !sent("/comment/commentlist").isEmpty();
            }
        });
        assertEquals("s200", sent("/comment/commentlist").get(0).params.get("video_id"));
        awaitReport("click_comment");

        // Without a user the follow button is not shown and a follow only asks the host to log in.
        setUser(null);
        final List<String> asks = new ArrayList<String>();
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            public void onNeedLogin() {
                asks.add("login");
            }
        });
        // Called on the presenter directly with the follow button's view, as a tap would; the
        // attentioncp count staying at 1 shows no request went out.
        presenter(pager).onItemClick(followButton, 0, current);
        assertEquals(Collections.singletonList("login"), asks);
        assertEquals(1, sent("/community/attentioncp").size());
    }

    /**
     * The pager remembers a video of the last page it loaded; the next pager puts it first, only
     * once and only if it was saved less than a day ago.
     */
    @Test
    public void theLastVideoOfAPageIsRestoredOnceWithinADay() throws Exception {
        JGLittleVideoFragment first = openPager(LittlePageConfig.DefaultConfig());
        awaitItems(first, 8);
        // s104 is the eighth and last video of the first page (LITTLE index 7), and that is the
        // one kept.
        assertTrue("the page's last video is kept", LastPlayCache.getMediaJson().contains("\"s104\""));
        closeLast();

        JGLittleVideoFragment again = openPager(LittlePageConfig.DefaultConfig());
        // Nine items: the restored s104 in front of a fresh page of eight, so s104 appears twice.
        awaitItems(again, 9);
        awaitPlaying(again, "s104");
        assertEquals("restored first, the page follows it", "s104", ids(again).get(0));
        assertEquals(LITTLE.subList(0, 8), ids(again).subList(1, 9));
        closeLast();

        // Restored once: with the server gone (so no page saves a new one) the next pager shows nothing.
        ContentStandIn.stop();
        JGLittleVideoFragment once = openPager(LittlePageConfig.DefaultConfig());
        assertEquals(Collections.singletonList("s104"), ids(once));
        closeLast();
        JGLittleVideoFragment twice = openPager(LittlePageConfig.DefaultConfig());
        assertTrue("used once, it is gone", presenter(twice).getMediaList().isEmpty());
        closeLast();

        // Kept over a day ago: not restored.
        LastPlayCache.saveMediaJson(new com.google.gson.Gson().toJson(medias(first).get(3)));
        // Back-dates the save time by 25 hours (90,000,000 ms), more than a day, in the SDK's own
        // preferences file; with the server still down the stale pager stays empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.jiguang.vaas.content_sdk_ui", 0).edit()
                .putLong("jg_last_media_time", System.currentTimeMillis() - 25L * 3600 * 1000).commit();
        JGLittleVideoFragment stale = openPager(LittlePageConfig.DefaultConfig());
        assertTrue(presenter(stale).getMediaList().isEmpty());
    }

    /**
     * After a video starts, the pager requests play addresses for the next two videos of its list,
     * and not the third.
     */
    @Test
    public void nextPagesArePreloadedAfterAPagePlays() throws Exception {
        JGLittleVideoFragment pager = openPager(LittlePageConfig.DefaultConfig());
        awaitPlaying(pager, "s203");
        // Right after the first video starts, only its own play request has gone out; the
        // preloading comes later.
        assertEquals(Collections.singletonList("s203"), playRequests());
        // Advances the paused main looper's clock by 800 ms so the tasks due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor("the next two preloaded", new Check() {
            public boolean ok() {
                return playRequests().containsAll(Arrays.asList("s202", "s201"));
            }
        });
        // s200 is the third video after s203, beyond the two preloaded.
        assertFalse(playRequests().contains("s200"));

        // On another list the next two are preloaded as well.
        closeLast();
        // cp4's videos, opened on s105, so the two after it in that list are s104 and s103.
        List<MediaInfo> cpPage = page(new MediaPage() {
            public void send(ReportingCallback<cn.jiguang.vaas.content.data.entity.MediaList> callback) {
                VideoApi.DEFAULT.getCpMedia("cp4", 2, 1, 20, callback);
            }
        });
        JGLittleVideoFragment cp = openPager(new LittlePageConfig().setLittleType(JGLittleType.CP).setCpId("cp4")
                .setVideoType(2).setNowPage(1).setMediaList(cpPage).setNowVideoId("s105"));
        awaitPlaying(cp, "s105");
        // Before the clock is advanced nothing after s105 has been requested yet.
        assertFalse(playRequests().contains("s104"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor("the next two preloaded", new Check() {
            public boolean ok() {
                return playRequests().containsAll(Arrays.asList("s104", "s103"));
            }
        });
    }

    /**
     * JGLittleVideoActivity.start with a video id shows a loading dialog, fetches the media, and
     * only then adds the pager; a failed fetch, or an activity destroyed before the answer comes,
     * adds no pager.
     */
    @Test
    public void startWithAVideoIdFetchesTheMediaFirstAndAFailureLeavesThePageEmpty() throws Exception {
        JGLittleVideoActivity.start(host.get(), "s104");
        // setup() takes the activity through create, start and resume, so the fetch starts and its
        // dialog shows.
        final ActivityController<JGLittleVideoActivity> controller = Robolectric.buildActivity(JGLittleVideoActivity.class, nextStarted()).setup();
        opened.add(controller);
        assertTrue("a loading dialog while it fetches", ShadowDialog.getLatestDialog() != null);
        waitFor("the page", new Check() {
            public boolean ok() {
                return controller.get().getSupportFragmentManager().findFragmentById(R.id.content) != null;
            }
        });
        assertEquals("s104", only(sent("/video/detail")).params.get("id"));
        List<String> order = new ArrayList<String>();
        for (ContentStandIn.Request request : ContentStandIn.running().requests()) {
            order.add(request.path);
        }
        // Compared by position in the server's log of all requests: the detail request must come
        // before the first feed request.
        assertTrue("the media is fetched before the page loads: " + order,
                order.indexOf("/video/detail") < order.indexOf("/video/ugcfeed"));
        JGLittleVideoFragment pager = (JGLittleVideoFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        awaitPlaying(pager, "s104");
        assertEquals("s104", ids(pager).get(0));
        // Nine: the fetched s104 ahead of the first feed page of eight.
        awaitItems(pager, 9);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An id the server does not know makes the detail request fail with 404.
        JGLittleVideoActivity.start(host.get(), "nosuchvideo");
        final ActivityController<JGLittleVideoActivity> failed = Robolectric.buildActivity(JGLittleVideoActivity.class, nextStarted()).setup();
        opened.add(failed);
        waitFor("the dialog closed", new Check() {
            public boolean ok() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(failed.get().getSupportFragmentManager().findFragmentById(R.id.content));
        assertTrue("the error shows: " + toasts(), toasts().get(toasts().size() - 1).startsWith("HTTP 404"));
        // The failure is shown as a toast but the activity stays open, empty.
        assertFalse(failed.get().isFinishing());

        // the page goes before the media comes: its dialog goes with it and the late media is dropped
        JGLittleVideoActivity.start(host.get(), "s105");
        // Only create(), so the activity never resumes before it is destroyed.
        ActivityController<JGLittleVideoActivity> gone = Robolectric.buildActivity(JGLittleVideoActivity.class, nextStarted()).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        gone.destroy();
        assertFalse(loading.isShowing());
        waitFor("the media asked for", new Check() {
            public boolean ok() {
                return "s105".equals(last(sent("/video/detail")).params.get("id"));
            }
        });
        awaitIdle();
        // The detail answer comes after the destroy and must not add the pager to the dead
        // activity.
        assertNull(gone.get().getSupportFragmentManager().findFragmentById(R.id.content));
    }

    /**
     * The channel screen has two tabs, the follow feed first and the recommended feed second,
     * selected at start; the follow tab also shows a strip of the creators the user follows.
     */
    @Test
    public void channelTabsShowTheFollowFeedWithTheFollowedCreatorsStripAndTheRecommendedFeed() throws Exception {
        setUser(USER);
        // Following cp2 and cp3 gives the follow tab six videos, all by one of the two.
        call(new Sender() {
            public void send(ReportingCallback<BaseEntity> callback) {
                VideoApi.DEFAULT.followCp("cp2", 0, callback);
            }
        });
        call(new Sender() {
            public void send(ReportingCallback<BaseEntity> callback) {
                VideoApi.DEFAULT.followCp("cp3", 0, callback);
            }
        });
        JGLittleChannelFragment channel = JGLittleChannelFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, channel).commitNow();
        // Tab titles are gathered from the tab layout's text views in view order, which is tab
        // order.
        final ViewPager viewPager = (ViewPager) channel.getView().findViewById(R.id.vp_channel);
        List<String> titles = new ArrayList<String>();
        collectTexts(channel.getView().findViewById(R.id.tab_layout), titles);
        assertEquals(Arrays.asList("关注", "推荐"), titles);
        // The second tab, the recommended feed, is the one selected at start.
        assertEquals("推荐 is selected", 1, viewPager.getCurrentItem());
        final JGLittleVideoFragment recommended = (JGLittleVideoFragment) pageAt(viewPager, 1);
        final JGLittleVideoFragment followed = (JGLittleVideoFragment) pageAt(viewPager, 0);
        awaitItems(recommended, 8);
        assertEquals(LITTLE.subList(0, 8), ids(recommended));
        awaitPlaying(recommended, "s203");
        // The follow tab's fragment already exists as the ViewPager's neighbouring page but is not
        // the one shown.
        assertFalse("the follow tab is not shown", followed.isShow());

        awaitItems(followed, 6);
        assertEquals(JGUser.getInstance().getUserHash(), only(sent("/community/followvideo")).params.get("user_hash"));
        for (MediaInfo media : medias(followed)) {
            assertTrue(Arrays.asList("cp2", "cp3").contains(media.getProvider().getId()));
        }
        // The strip asks for page 1 of up to five followed creators.
        ContentStandIn.Request strip = only(sent("/community/myfollows"));
        assertEquals("5", strip.params.get("sz"));
        assertEquals("1", strip.params.get("pg"));
        View panel = ((ViewGroup) followed.getView()).findViewById(R.id.recycle_head);
        waitFor("the strip", new Check() {
            public boolean ok() {
                return followed.cpAdapter.getItemCount() == 2;
            }
        });
        List<String> cps = new ArrayList<String>();
        for (Provider provider : presenter(followed).getProviders()) {
            cps.add(provider.getName());
        }
        assertEquals(Arrays.asList("段子手老王", "旅行日记"), cps);
        // The strip's parent is shown only when there are creators in it.
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());

        // A creator in the strip opens its page.
        RecyclerView stripList = (RecyclerView) panel;
        // Measured and laid out by hand at 480×200 so the RecyclerView binds rows;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        stripList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stripList.layout(0, 0, 480, 200);
        stripList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is the second followed creator, cp3, passed whole to the creator page as a
        // Provider extra.
        Intent creator = nextStarted();
        assertEquals(CpDetailActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("cp3", ((Provider) creator.getSerializableExtra("Provider")).getId());

        // Switching tabs flips which fragment reports itself as shown.
        viewPager.setCurrentItem(0, false);
        awaitIdle();
        assertTrue(followed.isShow());
        assertFalse(recommended.isShow());
    }

    // ---------------------------------------------------------------- topics

    @Test
    public void topicsComeFromTheStandInAndTheEntryShowsEveryIntervalPlusOneVideos() throws Exception {
        // refreshConfig fetches the server's settings; the topic flag and interval come from
        // there, so the test waits for the flag first.
        DomainConfigManager.getInstance().refreshConfig();
        waitFor("the init config", new Check() {
            public boolean ok() {
                return PlayerSettings.isTopicDisplay();
            }
        });
        assertEquals(5, PlayerSettings.getTopicInterval());
        // Zeroed before the pager opens so the setting starts from a known value in this test.
        PlayerSettings.setLoopNum(0);
        JGLittleVideoFragment pager = openPager(LittlePageConfig.DefaultConfig());
        awaitItems(pager, 8);
        assertEquals("2", only(sent("/video/topiclist")).params.get("video_type"));
        final TextView entry = (TextView) getField(pager, "topicEnterView");
        waitFor("the topics", new Check() {
            public boolean ok() {
                return presenter(pager).getTopicList() != null;
            }
        });
        assertEquals(2, presenter(pager).getTopicList().getTopicList().size());
        // With an interval of 5 the entry is placed every interval + 1 = 6 videos: at indexes 0
        // and 6 of the eight, and the next (12) is past the end.
        assertEquals(new java.util.HashSet<Integer>(Arrays.asList(0, 6)), presenter(pager).topicStartIndexes);

        awaitPlaying(pager, "s203");
        assertEquals("shown on the first video", View.VISIBLE, entry.getVisibility());
        assertTrue(entry.getText().toString().startsWith("#话题"));
        // Steps through indexes 1 to 6: the entry stays hidden on 1–5 and shows again on 6.
        for (int position = 1; position <= 6; position++) {
            goTo(pager, position);
            assertEquals("position " + position, position == 6 ? View.VISIBLE : View.GONE, entry.getVisibility());
        }

        // The entry opens the topic's list.
        TopicList.TopicEntity shown = presenter(pager).getCurrentTopic();
        entry.performClick();
        Intent topicPage = nextStarted();
        LittlePageConfig config = (LittlePageConfig) topicPage.getSerializableExtra("page_config");
        assertEquals(JGLittleType.TOPIC, config.littleType);
        // The topic page opens on the first video of the tapped topic and carries the whole
        // TopicList, both topics, as extra.
        assertEquals(shown.getVideo_list().get(0).getVideo_id(), config.nowVideoId);
        assertEquals(2, ((TopicList) config.extra).getTopicList().size());
    }

    // ---------------------------------------------------------------- the two-column grid

    @Test
    public void gridPagesRefreshesShowsItsEntriesByTheFlagsAndOpensThePagerAndTheCreator() throws Exception {
        // The web entry and search entry flags come from the server's settings, so the test waits
        // for both before opening the grid.
        DomainConfigManager.getInstance().refreshConfig();
        waitFor("the init config", new Check() {
            public boolean ok() {
                return PlayerSettings.isSearchEnabled() && PlayerSettings.isWebEntryEnabled();
            }
        });
        // A grid for channel 202 pages the feed with the same load types as the pager: 2 first, 0
        // for more, 1 on refresh.
        final KSLittleVideoFragment grid = KSLittleVideoFragment.newInstance("202");
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, grid).commitNow();
        final RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.rv_video);
        waitFor("the first page", new Check() {
            public boolean ok() {
                return gridIds(grid).size() == 6;
            }
        });
        // Scrolled to its end, the grid asks for the next page; at the end of that, for one more.
        list.scrollToPosition(5);
        waitFor("the second page", new Check() {
            public boolean ok() {
                return gridIds(grid).size() == 8;
            }
        });
        // At the end of eight, a third request finds nothing left and the list stays at eight.
        list.scrollToPosition(7);
        waitFor("two pages", new Check() {
            public boolean ok() {
                return gridIds(grid).size() == 8 && sentWith("/video/feed", "channel_id", "202").size() >= 3;
            }
        });
        assertEquals(Arrays.asList("s107", "s106", "s105", "s104", "s103", "s102", "s101", "s100"), gridIds(grid));
        List<String> loadTypes = new ArrayList<String>();
        for (ContentStandIn.Request request : sentWith("/video/feed", "channel_id", "202")) {
            loadTypes.add(request.params.get("load_type"));
        }
        assertEquals("first page, the next, then none left", Arrays.asList("2", "0", "0"), loadTypes);
        // The end of the list is told by a toast whose text is matched as the SDK shows it.
        waitFor("the end of the list told", new Check() {
            public boolean ok() {
                return toasts().contains("没有视频啦～");
            }
        });

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getView().findViewById(R.id.refresh_layout);
        // The listener is reached by reflection because SwipeRefreshLayout calls it only for a
        // user's drag, not for setRefreshing(true).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.scrollToPosition(0);
        awaitIdle();
        // Set first so the layout is in the refreshing state a drag would leave; the check below
        // shows the refresh turns it off again.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("the refresh", new Check() {
            public boolean ok() {
                return "1".equals(last(sentWith("/video/feed", "channel_id", "202")).params.get("load_type"));
            }
        });
        awaitIdle();
        // A refresh brings back the first page of six, replacing the eight.
        assertEquals("a refresh replaces the list",
                Arrays.asList("s107", "s106", "s105", "s104", "s103", "s102"), gridIds(grid));
        assertFalse(refresh.isRefreshing());

        // The top bar: the web entry (game block) and the search entry, both switched on by the server.
        View title = grid.getView().findViewById(R.id.ks_title);
        final ViewGroup entries = (ViewGroup) grid.getView().findViewById(R.id.top_container);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(2, entries.getChildCount());
        // The icons load asynchronously; the clicks wait until both show as bitmaps.
        waitFor("the entries' icons", new Check() {
            public boolean ok() {
                return ((ImageView) entries.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) entries.getChildAt(1)).getDrawable() instanceof BitmapDrawable;
            }
        });
        entries.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web entry opens the server's game page under the same base URL.
        assertEquals(base + "/web/game.html", web.getStringExtra("url"));
        entries.getChildAt(1).performClick();
        assertEquals(JGSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An item opens the pager at the rest of the list; an avatar opens the creator.
        waitFor("row 2", new Check() {
            public boolean ok() {
                return list.findViewHolderForAdapterPosition(2) != null;
            }
        });
        // Row 2 opens the pager on it and every row after it, in grid order.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        row.performClick();
        Intent pagerIntent = nextStarted();
        assertEquals(JGLittleVideoActivity.class.getName(), pagerIntent.getComponent().getClassName());
        LittlePageConfig config = (LittlePageConfig) pagerIntent.getSerializableExtra("page_config");
        assertEquals(JGLittleType.KS, config.littleType);
        List<String> rest = new ArrayList<String>();
        for (MediaInfo media : config.mediaList) {
            rest.add(media.getVideo_id());
        }
        assertEquals(gridIds(grid).subList(2, gridIds(grid).size()), rest);

        row.findViewById(R.id.ic_head).performClick();
        Intent creator = nextStarted();
        assertEquals(CpDetailActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals(config.mediaList.get(0).getProvider().getId(), ((Provider) creator.getSerializableExtra("Provider")).getId());
        // The avatar of the row's creator opens the creator page for little videos (video type 2).
        assertEquals(2, creator.getIntExtra("VideoType", -1));
    }

    /**
     * Without refreshConfig the search and web flags stay off, so the grid adds no entries and
     * hides the title bar.
     */
    @Test
    public void gridWithoutTheServersFlagsShowsNoTopBar() throws Exception {
        KSLittleVideoFragment grid = KSLittleVideoFragment.newInstance("201");
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, grid).commitNow();
        assertEquals(0, ((ViewGroup) grid.getView().findViewById(R.id.top_container)).getChildCount());
        assertEquals(View.GONE, grid.getView().findViewById(R.id.ks_title).getVisibility());
    }

    // ---------------------------------------------------------------- albums

    @Test
    public void albumPagesBackAndForwardAndChoosingAnEpisodeMovesThePager() throws Exception {
        // Registered so onMediaSelected receives the episode choice made in the list; teardown
        // unregisters it.
        EventBus.getInstance().register(this);
        // The album entry of a pager page opens the album screen.
        JGLittleVideoActivity.start(host.get(), "v107");
        // Opened by id like any pager; v107 belongs to album a1, so its page shows an album entry.
        final ActivityController<JGLittleVideoActivity> byId = launch(JGLittleVideoActivity.class);
        waitFor("the page", new Check() {
            public boolean ok() {
                return byId.get().getSupportFragmentManager().findFragmentById(R.id.content) != null;
            }
        });
        JGLittleVideoFragment start = (JGLittleVideoFragment) byId.get().getSupportFragmentManager().findFragmentById(R.id.content);
        awaitPlaying(start, "v107");
        View albumEntry = pageView(start, 0).findViewById(R.id.album_view);
        assertEquals(View.VISIBLE, albumEntry.getVisibility());
        albumEntry.performClick();
        Map<String, Object> click = awaitReport("album_click");
        // The album report names the album of the tapped video.
        assertEquals("a1", click.get("albumid"));
        Intent albumIntent = nextStarted();
        assertEquals(LittleAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        assertEquals("v107", ((MediaInfo) albumIntent.getSerializableExtra("data")).getVideo_id());

        // The album screen holds the pager in content and the episode list (AlbumPopFragment) in
        // album_frag_content.
        ActivityController<LittleAlbumActivity> album = Robolectric.buildActivity(LittleAlbumActivity.class, albumIntent).setup();
        opened.add(album);
        final JGLittleVideoFragment pager = (JGLittleVideoFragment) album.get().getSupportFragmentManager().findFragmentById(R.id.content);
        final AlbumPopFragment pop = (AlbumPopFragment) album.get().getSupportFragmentManager().findFragmentById(R.id.album_frag_content);
        waitFor("the episodes before it", new Check() {
            public boolean ok() {
                return presenter(pager).getMediaList().size() == 7;
            }
        });
        awaitIdle();
        // v107 is episode 8, so the first request (order_num 8) returns episodes 2–8, v101–v107,
        // and v100 is still to come.
        assertEquals(Arrays.asList("v101", "v102", "v103", "v104", "v105", "v106", "v107"), ids(pager));
        for (ContentStandIn.Request request : sent("/video/albumvideo")) {
            assertEquals("a1", request.params.get("album_id"));
            assertEquals("8", request.params.get("order_num"));
        }
        // The episode list's adapter data, by reflection; the same list object is read later, so
        // it is changed in place rather than replaced.
        final List<?> popList = (List<?>) getField(getField(pop, "adapter"), "data");
        assertEquals(7, popList.size());
        assertTrue("episode 1 is still to come", refreshEnabledOrLoadMore(pager, true));
        assertFalse("nothing after the last episode", refreshEnabledOrLoadMore(pager, false));
        RefreshLayout popPull = (RefreshLayout) pop.getView().findViewById(R.id.refresh_layout);
        assertTrue("the list pulls down for earlier episodes", (Boolean) getField(popPull, "refreshEnabled"));
        assertFalse("but not up", (Boolean) getField(popPull, "loadMoreEnabled"));

        // Pulled down at the first episode shown: the page before it (episode 1).
        pager.recyclerView.scrollToPosition(0);
        awaitIdle();
        pull(pager.refreshLayout, true);
        waitFor("episode 1", new Check() {
            public boolean ok() {
                return presenter(pager).getMediaList().size() == 8;
            }
        });
        assertEquals("v100", ids(pager).get(0));
        ContentStandIn.Request previous = last(sent("/video/albumvideo"));
        // order_num carries the first episode shown (v101, number 2), and load_type 0 asks for the
        // episodes before it; v100 comes back and is added in front.
        assertEquals("0", previous.params.get("load_type"));
        assertEquals("2", previous.params.get("order_num"));
        // The episode list grows with the pager.
        assertEquals(8, popList.size());

        // Pulled down again: the page before episode 1, which is empty, ends the pulling.
        pager.recyclerView.scrollToPosition(0);
        awaitIdle();
        final int sentBefore = sent("/video/albumvideo").size();
        pull(pager.refreshLayout, true);
        waitFor("the page before episode 1", new Check() {
            public boolean ok() {
                return sent("/video/albumvideo").size() == sentBefore + 1;
            }
        });
        // Now the first shown is v100, episode 1, so order_num 1; nothing comes before it.
        assertEquals("1", last(sent("/video/albumvideo")).params.get("order_num"));
        awaitIdle();
        assertEquals(8, presenter(pager).getMediaList().size());
        // An empty earlier page turns pulling down off on both the pager and the episode list.
        assertFalse("nothing before episode 1", refreshEnabledOrLoadMore(pager, true));
        assertFalse(popPull.isShown() && (Boolean) getField(popPull, "refreshEnabled"));
        assertFalse((Boolean) getField(popPull, "refreshEnabled"));

        // Choosing an episode in the list moves the pager to it.
        album.get().findViewById(R.id.rl_album).performClick();
        awaitIdle();
        assertTrue(pop.isShow());
        awaitReport("album_click");
        final RecyclerView popRows = (RecyclerView) pop.getView().findViewById(R.id.recycle_view);
        // Scrolled first so row 5 is laid out before it is looked up.
        popRows.scrollToPosition(5);
        waitFor("row 5 (list " + popRows.getWidth() + "x" + popRows.getHeight() + ")", new Check() {
            public boolean ok() {
                return popRows.findViewHolderForAdapterPosition(5) != null;
            }
        });
        // Row 5 is v105, episode 6: the list posts a MediaSelectedEvent, which moves the pager to
        // index 5.
        popRows.findViewHolderForAdapterPosition(5).itemView.performClick();
        awaitIdle();
        assertEquals(1, selected.size());
        assertEquals("v105", ((MediaInfo) getField(selected.get(0), "mediaInfo")).getVideo_id());
        waitFor("the pager on episode 6", new Check() {
            public boolean ok() {
                return presenter(pager).getCurrentIndex() == 5;
            }
        });
        assertEquals("v105", presenter(pager).getCurrentMedia().getVideo_id());
        assertFalse("the list closes", pop.isShow());
        Map<String, Object> report = awaitReport("album_video_click");
        assertEquals("a1", report.get("albumid"));
        assertEquals("v105", report.get("videoid"));
    }

    /**
     * Opening the album screen on v103 loads the episodes on each side with one request each and
     * plays v103 first, before any other video.
     */
    @Test
    public void albumStartOpensOnAndPlaysTheChosenEpisodeWithOneRequestAPage() throws Exception {
        LittleAlbumActivity.start(host.get(), detail("v103").get(0));
        JGLittleVideoFragment pager = (JGLittleVideoFragment) launch(LittleAlbumActivity.class).get()
                .getSupportFragmentManager().findFragmentById(R.id.content);
        awaitItems(pager, 8);
        awaitPlaying(pager, "v103");
        // v103 is episode 4 of v100–v107, so index 3.
        assertEquals(3, presenter(pager).getCurrentIndex());
        assertEquals("v100", ids(pager).get(0));
        assertEquals("v103", playRequests().get(0));
        assertEquals("one request a side", 2, sent("/video/albumvideo").size());
    }

    /**
     * Called on the main thread by EventBus for each MediaSelectedEvent while this test object is
     * registered.
     */
    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onMediaSelected(MediaSelectedEvent event) {
        selected.add(event);
    }

    // ---------------------------------------------------------------- related videos

    @Test
    public void relatedDialogAtTheEndOfARelatedListLoadsTheGridAndATapOpensThePagerThere() throws Exception {
        // The registrations from startHost are cleared so s201 and s105 can be given different
        // lengths: s105 lasts 1000 ms, so it ends within the 1500 ms idled below.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(base + "/hls/s201/master.m3u8")), new ShadowMediaPlayer.MediaInfo(60000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(base + "/hls/s105/master.m3u8")), new ShadowMediaPlayer.MediaInfo(1000, 10));
        JGLittleVideoFragment pager = openPager(new LittlePageConfig().setLittleType(JGLittleType.RELATE)
                .setMediaList(detail("s201", "s105")));
        awaitPlaying(pager, "s201");
        goTo(pager, 1);
        awaitPlaying(pager, "s105");
        // Playing the related list asks for no relation list until its last video ends.
        assertTrue(sent("/video/relation").isEmpty());
        // The last video plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor("the related dialog", new Check() {
            public boolean ok() {
                return ShadowDialog.getLatestDialog() instanceof RelatedDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final RelatedDialog dialog = (RelatedDialog) ShadowDialog.getLatestDialog();
        assertEquals("s105", only(sent("/video/relation")).params.get("id"));
        // The grid fills asynchronously; the dialog's private adapter is read by reflection.
        waitFor("the grid", new Check() {
            public boolean ok() {
                return adapterOf(dialog) != null && adapterOf(dialog).getItemCount() == 7;
            }
        });
        assertFalse("the video pauses under the dialog", pager.playerEngine.isPlaying());
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.recycle_view);
        List<String> related = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            related.add(((MediaInfo) ((List<?>) getField(adapterOf(dialog), "data")).get(i)).getVideo_id());
        }
        assertEquals(Arrays.asList("s107", "s106", "s104", "s103", "s102", "s101", "s100"), related);
        // The tapped video is s104, third in the grid.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextStarted();
        LittlePageConfig config = (LittlePageConfig) next.getSerializableExtra("page_config");
        assertEquals(JGLittleType.RELATE, config.littleType);
        List<String> order = new ArrayList<String>();
        for (MediaInfo media : config.mediaList) {
            order.add(media.getVideo_id());
        }
        // The new list runs from the tapped video to the end and then wraps to the ones before it:
        // s104…s100, then s107, s106.
        assertEquals("starts at the tapped one", Arrays.asList("s104", "s103", "s102", "s101", "s100", "s107", "s106"), order);
        Map<String, Object> report = awaitReport("rec_play");
        assertEquals("s104", report.get("videoid"));
        // The report names the tapped video and the video whose end opened the dialog.
        assertEquals("s105", report.get("referpage"));
    }

    /**
     * With the server down the related dialog still opens, shows the failure toast and an empty
     * grid, and closes from its close button.
     */
    @Test
    public void relatedDialogShowsTheCodesMessageWhenTheListFails() throws Exception {
        JGLittleVideoFragment pager = openPager(new LittlePageConfig().setLittleType(JGLittleType.RELATE)
                .setMediaList(detail("s201")));
        awaitPlaying(pager, "s201");
        ContentStandIn.stop();
        // Called directly, as the end of the last video would, to open the dialog for s201.
        pager.onClickRelate("s201");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RelatedDialog);
        waitFor("the failure message", new Check() {
            public boolean ok() {
                return toasts().contains("数据获取失败");
            }
        });
        assertEquals(0, adapterOf(dialog).getItemCount());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    interface MediaPage {
        /**
         * The single list request whose answer page() collects, so each test can choose which
         * VideoApi call loads the page.
         */
        void send(ReportingCallback<cn.jiguang.vaas.content.data.entity.MediaList> callback);
    }

    /** A page of videos as a list page of the SDK would have loaded it before opening the pager. */
    private static List<MediaInfo> page(MediaPage sender) {
        // A list so the anonymous callback can hand its answer out of the effectively final local;
        // waitFor polls it until it fills.
        final List<List<MediaInfo>> answer = new ArrayList<List<MediaInfo>>();
        sender.send(new ReportingCallback<cn.jiguang.vaas.content.data.entity.MediaList>() {
            public void onSuccess(cn.jiguang.vaas.content.data.entity.MediaList data) {
                answer.add(data.getData());
            }

            public void onError(int code, String msg, String where) {
                // Any error fails the test at once with where it came from.
                fail(where);
            }
        });
        waitFor("the page", new Check() {
            public boolean ok() {
                return !answer.isEmpty();
            }
        });
        return answer.get(0);
    }

    /** Opens the pager with config as an app page would (JGLittleVideoActivity.start) and returns its fragment. */
    private JGLittleVideoFragment openPager(LittlePageConfig config) {
        // start queues the Intent with the host; launch then takes that Intent and builds the
        // activity from it.
        JGLittleVideoActivity.start(host.get(), config);
        ActivityController<JGLittleVideoActivity> controller = launch(JGLittleVideoActivity.class);
        return (JGLittleVideoFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Takes the next started Intent, checks it is for type, builds the activity through resume
     * with setup() and records it for closeLast and teardown.
     */
    @SuppressWarnings("unchecked")
    private <A extends Activity> ActivityController<A> launch(Class<A> type) {
        // Robolectric hands out started Intents one at a time in start order, so every start must
        // be consumed in turn; the class check catches a start left over.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        awaitIdle();
        return controller;
    }

    /**
     * Destroys only the newest activity, then idles so the work its teardown posts runs before the
     * next pager opens.
     */
    private void closeLast() {
        ActivityController<? extends Activity> controller = opened.remove(opened.size() - 1);
        controller.pause().stop().destroy();
        awaitIdle();
    }

    /**
     * Fails at once, rather than with a NullPointerException later, when nothing was started.
     */
    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /**
     * The presenter is a private field declared on JGBaseFragment; reflection failures become
     * AssertionErrors so callers need no throws clause.
     */
    private static LittleVideoPresenter2 presenter(JGLittleVideoFragment fragment) {
        try {
            Field field = JGBaseFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (LittleVideoPresenter2) field.get(fragment);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getMediaList holds plain objects; each is cast to MediaInfo.
     */
    private static List<MediaInfo> medias(JGLittleVideoFragment fragment) {
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        for (Object item : presenter(fragment).getMediaList()) {
            list.add((MediaInfo) item);
        }
        return list;
    }

    private static List<String> ids(JGLittleVideoFragment fragment) {
        List<String> ids = new ArrayList<String>();
        for (MediaInfo media : medias(fragment)) {
            ids.add(media.getVideo_id());
        }
        return ids;
    }

    /**
     * Same reflection as presenter(), but the grid's presenter is a LittleVideoPresenter from the
     * littlevideo package.
     */
    private static List<String> gridIds(KSLittleVideoFragment grid) {
        List<String> ids = new ArrayList<String>();
        try {
            Field field = JGBaseFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            for (MediaInfo media : ((cn.jiguang.vaas.content.ui.littlevideo.LittleVideoPresenter) field.get(grid)).getMediaList()) {
                ids.add(media.getVideo_id());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /**
     * At least count, so a list that has already grown past count also passes.
     */
    private static void awaitItems(final JGLittleVideoFragment fragment, final int count) {
        waitFor(count + " videos", new Check() {
            public boolean ok() {
                return presenter(fragment).getMediaList().size() >= count;
            }
        });
    }

    /**
     * The RefreshLayout's own private flag, read by reflection.
     */
    private static boolean refreshEnabled(JGLittleVideoFragment fragment) throws Exception {
        return (Boolean) getField(fragment.refreshLayout, "refreshEnabled");
    }

    /** Whether pulling down (refresh) or up (load more) is on. */
    private static boolean refreshEnabledOrLoadMore(JGLittleVideoFragment fragment, boolean down) throws Exception {
        // Picks the flag by direction: refreshEnabled for down, loadMoreEnabled for up.
        return (Boolean) getField(fragment.refreshLayout, down ? "refreshEnabled" : "loadMoreEnabled");
    }

    /** Moves the pager to position as a swipe does and waits for the page change. */
    private static void goTo(final JGLittleVideoFragment fragment, final int position) {
        // smoothScrollToPosition runs the pager's page-change path as a swipe would; jumping
        // straight to the position might skip it.
        fragment.recyclerView.smoothScrollToPosition(position);
        waitFor("page " + position, new Check() {
            public boolean ok() {
                return presenter(fragment).getCurrentIndex() == position;
            }
        });
        // Lets the work that follows a page change finish before the next step.
        awaitIdle();
    }

    /**
     * A page's view exists only once the RecyclerView has laid it out, so it is waited for.
     */
    private static View pageView(final JGLittleVideoFragment fragment, final int position) {
        waitFor("page view " + position, new Check() {
            public boolean ok() {
                return fragment.recyclerView.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The like count is taken to be the second child of the like button's group.
     */
    private static String likeCountText(View page) {
        ViewGroup like = (ViewGroup) page.findViewById(R.id.ll_like);
        return ((TextView) like.getChildAt(1)).getText().toString();
    }

    /** A finger pulling the layout down (refresh) or up (load more) past its trigger and letting go. */
    private static void pull(RefreshLayout layout, boolean down) {
        int height = layout.getHeight();
        float from = down ? height * 0.2f : height * 0.8f;
        float sign = down ? 1 : -1;
        // All events share one down time and are stamped 20 ms apart, then lifted at 200 ms, so
        // the layout reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, from + sign * 40, from + sign * 120, from + sign * 260, from + sign * 300};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        awaitIdle();
    }

    /**
     * The dialog's private adapter field, looked up through its class hierarchy.
     */
    private static RecyclerView.Adapter<?> adapterOf(Dialog dialog) {
        try {
            return (RecyclerView.Adapter<?>) getField(dialog, "adapter");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the ViewPager has created the page at position and given it a view, then returns
     * the adapter's item there.
     */
    private static Fragment pageAt(final ViewPager viewPager, final int position) {
        waitFor("page " + position, new Check() {
            public boolean ok() {
                return ((androidx.fragment.app.FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(position).getView() != null;
            }
        });
        return ((androidx.fragment.app.FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(position);
    }

    /** Registers the HLS URLs of the stand-in's videos with the shadowed MediaPlayer, so they prepare. */
    private void playable(String... videoIds) {
        for (String id : videoIds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(base + "/hls/" + id + "/master.m3u8")), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    /**
     * The message is built before polling, so on a timeout it shows the player's video and state
     * as the wait began.
     */
    private static void awaitPlaying(final JGLittleVideoFragment fragment, final String videoId) {
        waitFor(videoId + " playing (" + (fragment.playerEngine == null ? "no player"
                : fragment.playerEngine.getCurrentVideoID() + " " + fragment.playerEngine.getPlayerState()) + ")", new Check() {
            public boolean ok() {
                // Only the engine's current video id playing counts, not a video that is prepared
                // or paused.
                return fragment.playerEngine != null && videoId.equals(fragment.playerEngine.getCurrentVideoID())
                        && fragment.playerEngine.isPlaying();
            }
        });
    }

    /** The media as the stand-in's detail path gives it. */
    private static List<MediaInfo> detail(String... videoIds) {
        // One request per id, each waited for before the next, so the list keeps the argument
        // order.
        final List<MediaInfo> list = new ArrayList<MediaInfo>();
        for (String id : videoIds) {
            final MediaInfo[] answer = new MediaInfo[1];
            VideoApi.DEFAULT.getMediaInfo(id, new ReportingCallback<MediaInfo>() {
                public void onSuccess(MediaInfo data) {
                    answer[0] = data;
                }

                public void onError(int code, String msg, String where) {
                    fail(where);
                }
            });
            waitFor("media " + id, new Check() {
                public boolean ok() {
                    return answer[0] != null;
                }
            });
            list.add(answer[0]);
        }
        return list;
    }

    /** The topics as the stand-in gives them. */
    private static TopicList topics() {
        // Fetched with video_type 2, the same type the pager asks for in its topiclist request.
        final TopicList[] answer = new TopicList[1];
        Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("video_type", "2");
        cn.jiguang.vaas.content.api.ContentApiImpl.fetchTopics(params, new ReportingCallback<TopicList>() {
            public void onSuccess(TopicList data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the topics", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /** The list requests of any pager sent after the first `from` requests. */
    private static List<ContentStandIn.Request> listRequests(int from) {
        // Every path any pager pages from, including topiclist, so a list loaded by any route is
        // counted.
        List<String> listPaths = Arrays.asList("/video/ugcfeed", "/video/v2/cpvideos", "/video/search",
                "/community/followvideo", "/video/albumvideo", "/video/topiclist");
        List<ContentStandIn.Request> all = ContentStandIn.running().requests();
        List<ContentStandIn.Request> found = new ArrayList<ContentStandIn.Request>();
        // from is an index taken from the same log earlier; only the requests after it are looked
        // at.
        for (ContentStandIn.Request request : all.subList(from, all.size())) {
            if (listPaths.contains(request.path)) {
                found.add(request);
            }
        }
        return found;
    }

    private static List<String> playRequests() {
        List<String> ids = new ArrayList<String>();
        // Ids of every play request in send order: the playing video's and those of the preloads.
        for (ContentStandIn.Request request : sent("/video/play")) {
            ids.add(request.params.get("id"));
        }
        return ids;
    }

    private static Map<String, Object> awaitReport(final String event) {
        final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        waitFor("the report " + event, new Check() {
            public boolean ok() {
                // Emptied on each poll so the same report is not collected twice.
                found.clear();
                for (Map<String, Object> report : ContentStandIn.running().reports()) {
                    if (event.equals(report.get("event"))) {
                        found.add(report);
                    }
                }
                return !found.isEmpty();
            }
        });
        // The newest matching report, so a repeated event yields the latest one.
        return found.get(found.size() - 1);
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        // Messages logged under the Toast_Util tag, which these tests read as the toasts shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Toast_Util")) {
            texts.add(item.msg);
        }
        return texts;
    }

    /**
     * Depth first in child order, so texts come out as they are laid out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<ContentStandIn.Request> sentWith(String path, String key, String value) {
        List<ContentStandIn.Request> found = new ArrayList<ContentStandIn.Request>();
        for (ContentStandIn.Request request : sent(path)) {
            // Compared as value.equals, so a request without key is skipped rather than failing.
            if (value.equals(request.params.get(key))) {
                found.add(request);
            }
        }
        return found;
    }

    private static Object getField(Object target, String name) throws Exception {
        // Walks from the runtime class up to Object; the first class declaring name wins, so a
        // subclass field hides one of the same name above it.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the chain declares name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Declared here, it takes precedence over the statically imported SdkTestSupport.waitFor, so
     * every wait in this class reports the last requests on timeout.
     */
    private static void waitFor(String what, Check check) {
        if (poll(check)) {
            return;
        }
        // running() is null once the server is stopped, as several tests do; an empty list is
        // reported then.
        List<ContentStandIn.Request> requests = ContentStandIn.running() == null
                ? new ArrayList<ContentStandIn.Request>() : ContentStandIn.running().requests();
        // Only the last eight requests, or fewer if fewer were sent.
        fail("timed out waiting for " + what + "; last requests: "
                + requests.subList(Math.max(0, requests.size() - 8), requests.size()));
    }

}
