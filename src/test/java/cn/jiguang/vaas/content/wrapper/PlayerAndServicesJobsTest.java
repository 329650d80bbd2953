/*
 * Robolectric tests that run the SDK's player wrapper, play-URL and HLS resolution, DNS cache,
 * coroutine scheduler, event reporting and init config against a local HTTP server from
 * ContentStandIn. Each test starts the server and initialises UiSdk in setUp, which leaves a
 * refused /boot/appinit log line behind; most tests then set an access token so signed requests go
 * out. Work finishes on background threads or the main looper, so tests poll with waitFor, latches
 * and the await helpers rather than assuming order. Much of the state touched here is static
 * (PlayerWrapper.instances, ShadowMediaPlayer media info, settings, DNS singletons, a system
 * property), so tearDown resets all of it and stops the server last.
 */
package cn.jiguang.vaas.content.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static cn.jiguang.vaas.content.SdkTestSupport.KEY;
import static cn.jiguang.vaas.content.SdkTestSupport.TOKEN;
import static cn.jiguang.vaas.content.SdkTestSupport.clearPreloadedUrls;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetConfigs;
import static cn.jiguang.vaas.content.SdkTestSupport.resetPlayerSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.resetSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setStatic;
import static cn.jiguang.vaas.content.SdkTestSupport.sleep;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.ContentApiImpl;
import cn.jiguang.vaas.content.api.DomainConfigManager;
import cn.jiguang.vaas.content.callback.DataCallback;
import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.coroutine.CancelableTask;
import cn.jiguang.vaas.content.coroutine.CoroutineScheduler;
import cn.jiguang.vaas.content.data.entity.DomainEntity;
import cn.jiguang.vaas.content.data.entity.InitEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Play;
import cn.jiguang.vaas.content.dns.CachedDnsResolver;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.network.EndpointRegistry;
import cn.jiguang.vaas.content.network.LocalDns;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.player.ylplayer.PlayCallback;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerOptions;
import cn.jiguang.vaas.content.preload.PlaylistResolver;
import cn.jiguang.vaas.content.preload.ResolutionInfo;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.UiSdk;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.feed.JGFeedFragment;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.topic.TopicLittleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * SDK jobs against the content stand-in: the player wrapper (PlayerFactory, PlayerWrapper,
 * BasePlayer, JGPlayerView on Robolectric's shadowed MediaPlayer), play URLs and HLS master playlists
 * (PlaylistResolver), the DNS cache, the coroutine scheduler, reporting to the stand-in's /jlog sink, and the
 * server's init config in sdk.PlayerSettings.
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key, so HttpClient refuses the signed
 * requests (/video/play, /boot/appinit, the feeds). The tests begin behind that check: after init they give
 * SdkManager a test token, as SdkCoreTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAndServicesJobsTest {

    /**
     * View id of the cover image in every anchor; playMedia takes it to find the cover it hides
     * while a video plays and shows again when the player leaves.
     */
    private static final int COVER = R.id.iv_media_cover;

    /**
     * Root URL returned by ContentStandIn.start(); it is reassigned when a test restarts the
     * server, so stream() and the expected URLs follow the running server.
     */
    private String base;
    private Application app;
    /**
     * Activity controllers built by tests, kept so tearDown can pause, stop and destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void initTheSdk() throws Exception {
        // The server starts first because base feeds the expected URLs and the SDK must reach it
        // during init.
        base = ContentStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the DNS singletons before init, so the SDK builds fresh ones against this test's
        // application.
        resetDns();
        UiSdk.getInstance().setApplication(app).setKey(KEY).init();
        // init asks for the init config; without a token it is refused before it goes out.
        awaitLog("JG_DATA_REQUEST", "no access token to sign /boot/appinit");
    }

    @After
    public void resetTheSdk() throws Exception {
        // Reversed so the last activity opened is destroyed first, the reverse of the order they
        // were built.
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Static list of wrappers; clearing it keeps findByTag and findByVideoId in the next test
        // from finding a wrapper from this one.
        PlayerWrapper.instances.clear();
        clearPreloadedUrls();
        // Drops the media info that playable() registered, so a URL prepared in one test does not
        // prepare in another.
        ShadowMediaPlayer.resetStaticState();
        resetSettings();
        resetPlayerSettings();
        PlayerSettings.setWatermarkEnabled(false);
        resetConfigs();
        resetDns();
        // The property that ExampleHostActivity reads its key from, set by the reporting test.
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- the player wrapper

    @Test
    public void wrappersShareOneRootEachPlaysWithItsOwnSettingsAndAnotherVideoStopsTheOne() throws Exception {
        // Without a token the /video/play request is refused before sending, and no video could
        // play.
        SdkManager.getInstance().setAccessToken(TOKEN);
        // Both videos must be registered or the shadowed MediaPlayer fails to prepare their URLs.
        playable("v100", "v101");
        FrameLayout feedRow = anchor();
        FrameLayout detailBox = anchor();
        States feedStates = new States();
        States detailStates = new States();
        PlayerOptions feedControls = new PlayerOptions();
        // The engine as JGFeedFragment builds it.
        MediaPlayerApi root = PlayerFactory.createFromContext(app);
        // wrapWithTag puts the tag on the wrapper so findByTag can find it later; the settings
        // chained here belong to the feed wrapper.
        MediaPlayerApi feed = PlayerFactory.wrapWithTag(root, "CHANNEL_PLAYER")
                .setPage("PAGE_FEED").setLooping(false).setController(feedControls);
        feed.setPlayerCallBack(feedStates);
        feed.playMedia(media("v100"), feedRow, COVER);
        awaitPlaying(root, "v100");
        assertEquals(Arrays.asList("v100"), playRequests());
        // Reads BasePlayer's private decoder, so the test can follow whether the same MediaPlayer
        // carries on or a new one replaces it.
        MediaPlayer first = mediaPlayerOf(root);
        assertEquals(stream("v100"), shadowOf(first).getDataSource());
        assertFalse("the feed's looping", first.isLooping());
        assertEquals("PAGE_FEED", root.getPage());
        assertSame(feedControls, root.getController());
        assertSame(feedRow, root.getCurrentPlayerView().getParent());
        assertEquals("the cover hides while the video plays", View.GONE, cover(feedRow).getVisibility());
        // The feed callback saw exactly these three states in this order, one per step of
        // preparing and starting the decoder.
        assertEquals(Arrays.asList(PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.PLAYING), feedStates.list);

        // Lookups by tag and by video id give new wrappers over the same root.
        assertNull(PlayerFactory.findByTag("OTHER_PLAYER"));
        // Only the video currently held is found: v101 has not played yet, and an empty id finds
        // nothing.
        assertNull(PlayerFactory.findByVideoId("v101"));
        assertNull(PlayerFactory.findByVideoId(""));
        // Each lookup wraps the same root in a new wrapper, so it differs from feed but reports
        // the root's video and controller.
        MediaPlayerApi secondPage = PlayerFactory.findByTag("CHANNEL_PLAYER");
        assertNotSame(feed, secondPage);
        assertEquals("v100", secondPage.getCurrentVideoID());
        assertSame(feedControls, secondPage.getController());
        MediaPlayerApi detail = PlayerFactory.findByVideoId("v100");
        assertTrue(detail.isPlaying());

        // The detail page takes the playing video into its box, as JGVideoFragment does, with its own settings.
        PlayerOptions detailControls = new PlayerOptions().setRadius(28);
        // Each setter on the detail wrapper reaches the root while it holds the video, as the
        // asserts below show: callback, looping, container, anchor, controller and page all change
        // on the root.
        detail.setPlayerCallBack(detailStates);
        detail.setLooping(true);
        detail.setContainer(detailBox);
        detail.setAnchorView(detailBox, COVER);
        detail.setController(detailControls);
        detail.setPage("PAGE_DETAIL");
        // Moving the view into the detail box neither restarts the decoder nor sends a second play
        // request.
        assertSame("the same decoder goes on", first, mediaPlayerOf(root));
        assertTrue(root.isPlaying());
        assertEquals(1, playRequests().size());
        assertSame(detailBox, root.getCurrentPlayerView().getParent());
        // The feed row's cover shows again once the player view has left it, while the detail
        // box's cover hides.
        assertEquals(View.VISIBLE, cover(feedRow).getVisibility());
        assertEquals(View.GONE, cover(detailBox).getVisibility());
        assertTrue("the detail's looping", first.isLooping());
        assertSame(detailStates, root.getPlayerCallBack());
        assertSame(detailControls, root.getController());

        // Another video stops the one playing.
        detail.playMedia(media("v101"), detailBox, COVER);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        awaitPlaying(root, "v101");
        MediaPlayer second = mediaPlayerOf(root);
        assertEquals(stream("v101"), shadowOf(second).getDataSource());
        assertTrue(second.isLooping());
        assertEquals("PAGE_DETAIL", root.getPage());
        // The detail callback hears STOP for v100 first, then the three states of v101.
        assertEquals(Arrays.asList(PlayerState.STOP, PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.PLAYING),
                detailStates.list);
        // The feed callback still holds only its three v100 states, since the root's callback was
        // switched to the detail's.
        assertEquals("the feed heard only its own video", 3, feedStates.list.size());

        // Back on the feed: its settings return before its video plays again (its URL is still held).
        feed.playMedia(media("v100"), feedRow, COVER);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        awaitPlaying(root, "v100");
        assertEquals(Arrays.asList("v100", "v101"), playRequests());
        assertFalse(mediaPlayerOf(root).isLooping());
        assertEquals("PAGE_FEED", root.getPage());
        assertSame(feedStates, root.getPlayerCallBack());
        assertSame(feedControls, root.getController());
        assertSame(feedRow, root.getCurrentPlayerView().getParent());
        assertEquals(View.VISIBLE, cover(detailBox).getVisibility());
        // Entries 0 to 3 are STOP, PREPARING, PREPARED, PLAYING from v101, so the fifth entry is
        // the STOP of v101 when the feed took over.
        assertEquals("STOP heard by the detail", PlayerState.STOP, detailStates.list.get(4));
    }

    @Test
    public void theRootIsFreedOnlyWhenTheLastOfItsWrappersIsReleased() throws Exception {
        SdkManager.getInstance().setAccessToken(TOKEN);
        playable("v102");
        FrameLayout row = anchor();
        MediaPlayerApi root = PlayerFactory.createFromContext(app);
        // Two feed pages share the tagged engine; the detail page finds it by the video.
        MediaPlayerApi firstPage = PlayerFactory.wrapWithTag(root, "CHANNEL_PLAYER").setController(new PlayerOptions());
        // The second page gets a new wrapper over the same tagged root, and it is this wrapper
        // that plays.
        MediaPlayerApi secondPage = PlayerFactory.findByTag("CHANNEL_PLAYER");
        secondPage.playMedia(media("v102"), row, COVER);
        awaitPlaying(root, "v102");
        MediaPlayerApi detail = PlayerFactory.findByVideoId("v102");
        assertNotNull(detail);
        MediaPlayer playing = mediaPlayerOf(root);

        // Releasing two of the three wrappers leaves the root playing, since secondPage still
        // holds it.
        firstPage.release();
        detail.release();
        assertTrue("a wrapper still holds it", root.isPlaying());
        assertSame(playing, mediaPlayerOf(root));
        // The static list keeps secondPage and then firstPage in this order; detail is no longer
        // in it.
        assertEquals("the second page and the wrapper beneath it", Arrays.asList(secondPage, firstPage),
                PlayerWrapper.instances);

        // Releasing the last holder frees the root: the state turns STOP, the decoder ends, the
        // view and controller are dropped.
        secondPage.release();
        assertEquals(PlayerState.STOP, root.getPlayerState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertNull("the root let go of its view", root.getCurrentPlayerView());
        assertNull(root.getController());
        // The one child left is the cover, since the player view was taken out of the row.
        assertEquals(1, row.getChildCount());
        assertEquals(View.VISIBLE, cover(row).getVisibility());
        assertTrue(PlayerWrapper.instances.isEmpty());
    }

    @Test
    public void aVideoWithoutAPlayUrlOrWithAnUnreadableStreamEndsInErrorWithItsCoverShown() throws Exception {
        SdkManager.getInstance().setAccessToken(TOKEN);
        FrameLayout box = anchor();
        States states = new States();
        // The detail page's own player when no engine plays its video.
        MediaPlayerApi player = PlayerFactory.createFromView(box).setLooping(false);
        player.setPlayerCallBack(states);

        // v999 is unknown to the server, so the play request fails and the player ends in ERROR
        // without a decoder.
        player.playMedia(media("v999"), box, COVER);
        awaitState(player, PlayerState.ERROR);
        assertEquals(Arrays.asList("v999"), playRequests());
        assertNull(mediaPlayerOf(player));
        assertEquals(View.VISIBLE, cover(box).getVisibility());

        // The stand-in's stream of v103 is not one the shadowed MediaPlayer can open.
        player.playMedia(media("v103"), box, COVER);
        awaitState(player, PlayerState.ERROR);
        assertEquals(Arrays.asList("v999", "v103"), playRequests());
        assertNull(mediaPlayerOf(player));
        // Each failed attempt shows PREPARING then ERROR; nothing reaches PREPARED or PLAYING.
        assertEquals(Arrays.asList(PlayerState.PREPARING, PlayerState.ERROR, PlayerState.PREPARING, PlayerState.ERROR),
                states.list);
        assertEquals(View.VISIBLE, cover(box).getVisibility());
        player.release();
    }

    // ---------------------------------------------------------------- play URL and HLS

    @Test
    public void thePlayUrlComesFromThePlayEndpointWithItsHostAndTheMasterPlaylistGivesTheResolutions() throws Exception {
        SdkManager.getInstance().setAccessToken(TOKEN);
        // Taken before the request so it bounds the play's lastTime from below.
        long before = System.currentTimeMillis();
        Play play = resolvePlay("v100").play;
        String master = base + "/hls/v100/master.m3u8";
        // only() also checks that exactly one /video/play request reached the server.
        ContentStandIn.Request request = only(sent("/video/play"));
        assertEquals("v100", request.params.get("id"));
        assertNotNull("signed", request.params.get("sign"));
        assertEquals(master, play.getUri());
        assertEquals(master, field(play, "realUri"));
        assertEquals("127.0.0.1", field(play, "host"));
        // The log id is 32 characters long; a later request gets a different one.
        assertEquals(32, ((String) field(play, "logid")).length());
        assertTrue(play.lastTime >= before && play.lastTime <= System.currentTimeMillis());
        // The first resolve starts the address lookup but does not wait for it, so cdnIp is still
        // null.
        assertNull("the host's address is only being looked up", field(play, "cdnIp"));

        // Once LocalDns has the address, a later play URL carries it.
        waitFor("the cached address", new Check() {
            public boolean ok() {
                return LocalDns.getInstance(app).resolveAddress("127.0.0.1") != null;
            }
        });
        Play later = resolvePlay("v100").play;
        assertEquals("127.0.0.1", field(later, "cdnIp"));
        assertFalse("each request has its own log id", field(play, "logid").equals(field(later, "logid")));

        // The master playlist is parsed into resolutions keyed by height as a string, "360" and
        // "720" here.
        Map<String, ResolutionInfo> resolutions = parse(play.getUri()).map;
        assertEquals(new HashSet<String>(Arrays.asList("360", "720")), resolutions.keySet());
        ResolutionInfo sd = resolutions.get("360");
        assertEquals(640, sd.getWidth());
        assertEquals(360, sd.getHeight());
        assertEquals(base + "/hls/v100/360p/index.m3u8", sd.getUrl());
        ResolutionInfo hd = resolutions.get("720");
        assertEquals(1280, hd.getWidth());
        assertEquals(720, hd.getHeight());
        assertEquals(base + "/hls/v100/720p/index.m3u8", hd.getUrl());
    }

    @Test
    public void refusedOrUnknownVideosGetThePlayErrorAndOnlyAReachableMasterPlaylistGivesResolutions() throws Exception {
        // With no token the request is refused before it goes out, and onPlayError ends the wait
        // with play still null.
        PlayAnswer unsigned = resolvePlay("v100");
        assertNull("no token: refused", unsigned.play);
        assertTrue("and never sent", sent("/video/play").isEmpty());

        SdkManager.getInstance().setAccessToken(TOKEN);
        // With a token the request is sent, but the server has no v999, so the answer is again the
        // play error.
        PlayAnswer unknown = resolvePlay("v999");
        assertNull(unknown.play);
        assertEquals(Arrays.asList("v999"), playRequests());

        // A media playlist parses to an empty map, not null: it was read but lists no variants.
        assertTrue("a media playlist has no variants", parse(base + "/hls/v100/720p/index.m3u8").map.isEmpty());
        ContentStandIn.stop();
        // With the server stopped the fetch fails and the callback gets null, which tells a
        // failure apart from an empty playlist.
        assertNull("an unreachable server gives nothing", parse(base + "/hls/v100/master.m3u8").map);
    }

    // ---------------------------------------------------------------- the DNS cache

    @Test
    public void aMissStartsABackgroundLookupAndALaterCallGetsTheCachedAddress() throws Exception {
        // resetDns in setUp makes this a new instance with an empty cache.
        final CachedDnsResolver dns = CachedDnsResolver.getInstance(app);
        // An empty host name gives null.
        assertNull(dns.resolve(""));
        // A miss returns null at once and starts the lookup in the background, so a later call can
        // find the address.
        assertNull("a miss answers at once", dns.resolve("localhost"));
        waitFor("the lookup", new Check() {
            public boolean ok() {
                return dns.resolve("localhost") != null;
            }
        });
        String address = dns.resolve("localhost");
        assertTrue(InetAddress.getByName(address).isLoopbackAddress());
        // The cached address is the first one that InetAddress.getAllByName gives for the name.
        assertEquals(InetAddress.getAllByName("localhost")[0].getHostAddress(), address);
        assertSame("one cache per process", dns, CachedDnsResolver.getInstance(app));
        // Once the instance exists, getInstance(null) returns it with its cache, so the address is
        // found without an application.
        assertEquals(address, CachedDnsResolver.getInstance(null).resolve("localhost"));
    }

    // ---------------------------------------------------------------- the scheduler

    @Test
    public void mainIoAndBackgroundJobsRunWhereTheirDispatcherSaysAndARepeatingJobStopsWhenCancelled() throws Exception {
        final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
        // Counts only the IO and BACKGROUND jobs; the MAIN job runs only when the main looper is
        // idled below.
        final CountDownLatch offMain = new CountDownLatch(2);
        CoroutineScheduler.instance.submit(Dispatcher.MAIN, recorder("main", threads, null));
        CoroutineScheduler.instance.submit(Dispatcher.IO, recorder("io", threads, offMain));
        CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, recorder("background", threads, offMain));
        assertTrue(offMain.await(5, TimeUnit.SECONDS));
        // Checked before the looper idles, so a MAIN job that ran early would show here.
        assertFalse("MAIN waits for the main looper", threads.toString().contains("main@"));
        // Idling the main looper runs the posted MAIN job on the test's main thread.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> seen = new ArrayList<String>(threads);
        // Sorting fixes the order whatever the threads did: "background@" < "io@" < "main@".
        Collections.sort(seen);
        assertEquals(3, seen.size());
        assertEquals("background@JGCoroutineScope_BACKGROUND", seen.get(0));
        assertTrue(seen.get(1), seen.get(1).startsWith("io@JGCoroutineScope_IO_"));
        // Under Robolectric the test thread is the main looper's thread, so the MAIN job records
        // its name.
        assertEquals("main@" + Thread.currentThread().getName(), seen.get(2));

        // A repeating job on an IO worker runs every period until cancelled.
        final AtomicInteger ticks = new AtomicInteger();
        final List<String> tickThreads = Collections.synchronizedList(new ArrayList<String>());
        // The delayed IO job keeps running while the test waits; 40 is the value passed for its
        // delay.
        CancelableTask repeating = CoroutineScheduler.instance.submitDelayed(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                tickThreads.add(Thread.currentThread().getName());
                ticks.incrementAndGet();
            }
        }, 40);
        // Polls up to 300 times at 10 ms, about three seconds, for three ticks.
        for (int i = 0; i < 300 && ticks.get() < 3; i++) {
            Thread.sleep(10);
        }
        assertTrue("it repeats", ticks.get() >= 3);
        repeating.cancel();
        int atCancel = ticks.get();
        Thread.sleep(300);
        // One more tick is allowed, since a run may already be under way when cancel is called.
        assertTrue("a cancelled repeat stops: " + ticks.get() + " after " + atCancel, ticks.get() <= atCancel + 1);
        for (String name : tickThreads) {
            assertTrue(name, name.startsWith("JGCoroutineScope_IO_"));
        }
    }

    @Test
    public void backgroundJobsBeyondItsTwoWorkersWaitInTheQueueAndACancelledQueuedJobNeverRuns() throws Exception {
        // Holds every blocker inside run() until it is counted down, so the background workers
        // stay busy.
        final CountDownLatch gate = new CountDownLatch(1);
        final List<String> started = Collections.synchronizedList(new ArrayList<String>());
        try {
            CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, blocker("a", started, gate));
            // Waiting between submits makes a and b start one after the other before c and d are
            // queued.
            awaitStarted(started, 1);
            CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, blocker("b", started, gate));
            awaitStarted(started, 2);
            CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, blocker("c", started, gate));
            CancelableTask dropped = CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, blocker("d", started, gate));
            // Gives c and d time to start if a third background worker existed; they must not
            // have.
            Thread.sleep(300);
            assertEquals("both workers are busy, so c and d wait", Arrays.asList("a", "b"), names(started));
            // d is cancelled while it waits in the queue, so it never starts.
            dropped.cancel();
        } finally {
            gate.countDown();
        }
        // c starts once a worker frees up.
        awaitStarted(started, 3);
        // A further wait, so a d that wrongly ran would be seen.
        Thread.sleep(300);
        assertEquals(Arrays.asList("a", "b", "c"), names(started));
        for (String entry : started) {
            assertTrue(entry, entry.endsWith("@JGCoroutineScope_BACKGROUND"));
        }
    }

    // ---------------------------------------------------------------- reporting

    @Test
    public void theFeedReportsItsLoadItsRowsItsAlbumsAndAClickAndTheSinkKeepsThem() throws Exception {
        // ExampleHostActivity reads its key from this property; tearDown clears it.
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        // Only created here: the token is set before start and resume, so the feed's first
        // requests are signed.
        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class).create();
        opened.add(host);
        SdkManager.getInstance().setAccessToken(TOKEN);
        host.start().resume().visible();
        // The host puts a ChannelFragment in android.R.id.content.
        final ChannelFragment channels = (ChannelFragment) host.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        JGFeedFragment feed = currentFeed(channels, 0);
        View row = rowView(feed, 0);

        // The report's numbers come back as Double, hence 0.0 for status and 6.0 for the six rows
        // loaded.
        Map<String, Object> load = awaitReport("vaas_videofeed", null);
        assertEquals(0.0, load.get("status"));
        assertEquals(6.0, load.get("size"));
        assertEquals(EndpointRegistry.FeedPageType.getType(), load.get("api"));
        assertTrue(load.get("event_time") instanceof Double);
        // v304 is the first row of the first page, reported at position 0.
        Map<String, Object> shown = awaitReport("vaas_videoshow", "v304");
        assertEquals(0.0, shown.get("pos"));
        assertFalse("no referpage came with the media", shown.containsKey("referpage"));

        // Clicking the row's share button sends a user event for that video.
        row.findViewById(R.id.rl_share).performClick();
        Map<String, Object> share = awaitReport("vaas_userevent", "v304");
        assertEquals("click_share", share.get("event"));
        assertEquals("cp3", share.get("cpid"));
        assertEquals(0.0, share.get("action"));

        // The 美食 channel holds an album: its rows report the album shown.
        ViewPager pager = (ViewPager) channels.getView().findViewById(R.id.content);
        // Page 2 of the channel pager is the one with the album.
        pager.setCurrentItem(2);
        JGFeedFragment food = currentFeed(channels, 2);
        rowView(food, 0);
        Map<String, Object> album = awaitReport("vaas_userevent", "v107");
        assertEquals("album_show", album.get("event"));
        assertEquals("a1", album.get("albumid"));
        assertEquals(0.0, album.get("action"));
        // Every report the server kept is one of the three event names these steps send.
        for (Map<String, Object> report : ContentStandIn.running().reports()) {
            String name = (String) report.get("event_name");
            assertTrue(name, name.equals("vaas_videofeed") || name.equals("vaas_videoshow") || name.equals("vaas_userevent"));
        }
    }

    @Test
    public void withoutAReportBaseEventsAreDroppedAndAFailedUploadIsOnlyLogged() throws Exception {
        // With no report URL set the event is dropped before any upload and a log line says so.
        AppSettings.setApidyReportUrl(null);
        ReportManager.getInstance().report(0, 3, "/video/feed");
        awaitLog("JG_REPORT", "no report url, dropped vaas_videofeed");

        AppSettings.setApidyReportUrl(base);
        // The URL is set but the server is down, so the upload fails and is only logged.
        ContentStandIn.stop();
        MediaInfo media = media("v100");
        ReportManager.getInstance().report(media, 4);
        awaitLog("JG_REPORT", "report failed");
        // The server restarts and base may change, so the report URL is set again from the new
        // value.
        base = ContentStandIn.start();
        AppSettings.setApidyReportUrl(base);
        ReportManager.getInstance().report(media, 4);
        assertEquals(4.0, awaitReport("vaas_videoshow", "v100").get("pos"));
        // Only the last event reached the restarted server: the dropped one never left and the
        // failed one is not sent again.
        assertEquals("the dropped and the failed events never arrived", 1, ContentStandIn.running().reports().size());
    }

    // ---------------------------------------------------------------- the init config

    @Test
    public void theInitConfigSwitchesTheLittleVideoFeaturesBehindTheKeyCheckAndItsDomainsStayDiscarded() throws Exception {
        // The init request from setUp was refused before sending, so every switch still has its
        // default.
        assertTrue(sent("/boot/appinit").isEmpty());
        assertFalse(LittleVideoConfig.getInstance().isVideoLoop());
        assertFalse(TopicLittleModel.isTopicEnabled());
        assertFalse(PlayerSettings.isWebEntryEnabled());
        assertFalse(PlayerSettings.isSearchEnabled());

        SdkManager.getInstance().setAccessToken(TOKEN);
        // With a token the refresh sends /boot/appinit and applies the answer.
        DomainConfigManager.getInstance().refreshConfig();
        // The search switch turning on is taken as the sign that the config was applied.
        waitFor("the init config", new Check() {
            public boolean ok() {
                return PlayerSettings.isSearchEnabled();
            }
        });
        assertEquals("android", only(sent("/boot/appinit")).params.get("platform"));
        assertEquals(2, PlayerSettings.getLoopNum());
        assertTrue(LittleVideoConfig.getInstance().isVideoLoop());
        assertTrue(TopicLittleModel.isTopicEnabled());
        assertEquals(5, TopicLittleModel.getTopicInterval());
        assertTrue(PlayerSettings.isWebEntryEnabled());
        assertEquals(base + "/img/game.png", PlayerSettings.getWebEntryTitle());
        assertEquals(base + "/web/game.html", PlayerSettings.getWebEntryUrl());
        assertEquals(base + "/img/search.png", PlayerSettings.getSearchHint());

        // The pager reads the loop and topic switches when it opens.
        JGLittleVideoActivity.start(app, LittlePageConfig.DefaultConfig());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume so its fragment reads the
        // switches.
        ActivityController<JGLittleVideoActivity> pagerHost = Robolectric.buildActivity(JGLittleVideoActivity.class, intent).setup();
        opened.add(pagerHost);
        Fragment pager = pagerHost.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue("its player loops", ((MediaPlayerApi) field(pager, "playerEngine")).isLooping());
        // presenter is declared in JGBaseFragment, and getDeclaredField does not see fields of a
        // superclass, so the class is named here.
        Object presenter = fieldOf(JGBaseFragment.class, pager, "presenter");
        assertEquals(true, field(presenter, "topicEnabled"));
        assertEquals(5, field(presenter, "topicInterval"));

        // The server's domains never reach the SDK.
        final InitEntity[] answer = new InitEntity[1];
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        // A direct call reads the raw answer, to check what the parsed entity holds.
        ContentApiImpl.fetchInitConfig(params, new ReportingCallback<InitEntity>() {
            public void onSuccess(InitEntity data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the init answer", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        DomainEntity domains = answer[0].getData();
        assertEquals(2, domains.getLoopNum());
        for (String name : new String[]{"service_domain", "report_domain", "ad_domain", "init_domain"}) {
            // Each domain field of the parsed entity is null.
            assertNull(name, field(domains, name));
        }
        // The config URL is still the server's base, since no domain from the answer replaced it.
        assertEquals(base, AppSettings.getConfUrl());

        // A refused refresh (no token) leaves the switches as they were.
        SdkManager.getInstance().setAccessToken(null);
        DomainConfigManager.getInstance().refreshConfig();
        // Two refused lines: the one from init in setUp and the one from this refresh.
        awaitLogCount("JG_DATA_REQUEST", "no access token to sign /boot/appinit", 2);
        // Lets any late request or callback run before the counts are checked.
        idle(200);
        // Two requests in all: the refresh with the token and the direct fetch; the refused
        // refresh adds none.
        assertEquals(2, sent("/boot/appinit").size());
        assertTrue(PlayerSettings.isSearchEnabled());
        assertTrue(LittleVideoConfig.getInstance().isVideoLoop());
    }

    // ---------------------------------------------------------------- helpers

    static final class States implements OnPlayerCallBack {
        final List<PlayerState> list = new ArrayList<PlayerState>();

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            list.add(state);
        }
    }

    /**
     * Answer of one play-URL request; play stays null on a play error.
     */
    static final class PlayAnswer {
        /**
         * Written last by either callback, so a thread that sees it true also sees play as the
         * callback set it.
         */
        volatile boolean done;
        Play play;
    }

    /**
     * Answer of one master-playlist parse; map is null when the fetch failed and empty when no
     * variants were found.
     */
    static final class ParseAnswer {
        volatile boolean done;
        volatile HashMap<String, ResolutionInfo> map;
    }

    /**
     * Asks the resolver for the play URL and blocks until one of its callbacks has run.
     */
    private PlayAnswer resolvePlay(String videoId) {
        final PlayAnswer answer = new PlayAnswer();
        PlaylistResolver.getInstance().resolvePlayUrl(videoId, new PlayCallback() {
            @Override
            public void onPlayUrl(Play play) {
                answer.play = play;
                answer.done = true;
            }

            @Override
            public void onPlayError(String logid) {
                answer.done = true;
            }
        });
        waitFor("the play URL of " + videoId, new Check() {
            public boolean ok() {
                return answer.done;
            }
        });
        return answer;
    }

    /**
     * Parses the playlist at url and blocks until the callback has run, whatever it gave.
     */
    private static ParseAnswer parse(String url) {
        final ParseAnswer answer = new ParseAnswer();
        PlaylistResolver.getInstance().parseMasterPlaylist(url, new DataCallback<HashMap<String, ResolutionInfo>>() {
            @Override
            public void onResult(HashMap<String, ResolutionInfo> data) {
                answer.map = data;
                answer.done = true;
            }
        });
        waitFor("the playlist " + url, new Check() {
            public boolean ok() {
                return answer.done;
            }
        });
        return answer;
    }

    /**
     * A MediaInfo that carries only a video id, which is all these tests need.
     */
    private static MediaInfo media(String videoId) {
        MediaInfo media = new MediaInfo();
        media.setVideo_id(videoId);
        return media;
    }

    /**
     * A box holding only a cover ImageView with COVER's id, as a feed row or detail page would
     * provide.
     */
    private FrameLayout anchor() {
        FrameLayout box = new FrameLayout(app);
        ImageView cover = new ImageView(app);
        cover.setId(COVER);
        box.addView(cover);
        return box;
    }

    private static View cover(ViewGroup box) {
        return box.findViewById(COVER);
    }

    /** Registers the stand-in's HLS URLs of these videos with the shadowed MediaPlayer, so they prepare. */
    private void playable(String... videoIds) {
        for (String id : videoIds) {
            // 60000 ms of duration and a 10 ms preparation delay, so prepareAsync completes on the
            // shadowed player.
            ShadowMediaPlayer.addMediaInfo(stream(id), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    /**
     * Built the way the shadowed MediaPlayer records its data source, so the two compare equal.
     */
    private DataSource stream(String videoId) {
        return DataSource.toDataSource(app, Uri.parse(base + "/hls/" + videoId + "/master.m3u8"));
    }

    /**
     * The decoder lives in a private field of BasePlayer; null when no stream has prepared.
     */
    private static MediaPlayer mediaPlayerOf(MediaPlayerApi player) throws Exception {
        return (MediaPlayer) fieldOf(BasePlayer.class, player, "mediaPlayer");
    }

    /**
     * Both the video id and isPlaying must hold, so a previous video still playing does not end
     * the wait.
     */
    private static void awaitPlaying(final MediaPlayerApi player, final String videoId) {
        waitFor(videoId + " playing", new Check() {
            public boolean ok() {
                return videoId.equals(player.getCurrentVideoID()) && player.isPlaying();
            }
        });
    }

    private static void awaitState(final MediaPlayerApi player, final PlayerState state) {
        waitFor("state " + state, new Check() {
            public boolean ok() {
                return player.getPlayerState() == state;
            }
        });
    }

    /**
     * Video ids of the /video/play requests the server received, in the order sent.
     */
    private static List<String> playRequests() {
        List<String> ids = new ArrayList<String>();
        for (ContentStandIn.Request request : sent("/video/play")) {
            ids.add(request.params.get("id"));
        }
        return ids;
    }

    /**
     * Records "name@thread" and counts the latch down when one is given.
     */
    private static Runnable recorder(final String name, final List<String> threads, final CountDownLatch done) {
        return new Runnable() {
            @Override
            public void run() {
                threads.add(name + "@" + Thread.currentThread().getName());
                if (done != null) {
                    done.countDown();
                }
            }
        };
    }

    /**
     * Records "name@thread" on start, then holds its worker until the gate opens or ten seconds
     * pass; an interrupt is kept on the thread.
     */
    private static Runnable blocker(final String name, final List<String> started, final CountDownLatch gate) {
        return new Runnable() {
            @Override
            public void run() {
                started.add(name + "@" + Thread.currentThread().getName());
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, then asserts that at least count jobs
     * have started.
     */
    private static void awaitStarted(List<String> started, int count) throws InterruptedException {
        for (int i = 0; i < 500 && started.size() < count; i++) {
            Thread.sleep(10);
        }
        assertTrue("started " + started, started.size() >= count);
    }

    /**
     * A synchronizedList still needs manual locking while it is iterated; the thread part after
     * '@' is cut off and the names sorted.
     */
    private static List<String> names(List<String> started) {
        List<String> names = new ArrayList<String>();
        synchronized (started) {
            for (String entry : started) {
                names.add(entry.substring(0, entry.indexOf('@')));
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Waits until the pager shows the page and the current fragment is the adapter's item at it,
     * then returns that feed.
     */
    private static JGFeedFragment currentFeed(final ChannelFragment channels, final int page) {
        waitFor("feed page " + page, new Check() {
            public boolean ok() {
                ViewPager pager = channels.getView() == null ? null : (ViewPager) channels.getView().findViewById(R.id.content);
                if (pager == null || pager.getAdapter() == null || pager.getCurrentItem() != page) {
                    return false;
                }
                Fragment current = channels.getCurrentFragment();
                return current instanceof JGFeedFragment
                        && current == ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
            }
        });
        return (JGFeedFragment) channels.getCurrentFragment();
    }

    /**
     * Waits until the row at position is bound and the adapter holds more than position + 1 items.
     */
    private static View rowView(final JGFeedFragment feed, final int position) {
        waitFor("row " + position, new Check() {
            public boolean ok() {
                // past the footer, which is the only row while the page is empty
                return list(feed) != null && list(feed).getAdapter().getItemCount() > position + 1
                        && list(feed).findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list(feed).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Null until the feed's view exists.
     */
    private static RecyclerView list(JGFeedFragment feed) {
        return feed.getView() == null ? null : (RecyclerView) feed.getView().findViewById(R.id.rv_video);
    }

    /** The newest report of this event name (and video id, when given) that reached the stand-in's sink. */
    private static Map<String, Object> awaitReport(final String eventName, final String videoId) {
        // Cleared on each poll so only matches from the latest scan stay; the last one is the
        // newest.
        final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        waitFor("the report " + eventName + " " + videoId, new Check() {
            public boolean ok() {
                found.clear();
                for (Map<String, Object> report : ContentStandIn.running().reports()) {
                    if (eventName.equals(report.get("event_name"))
                            && (videoId == null || videoId.equals(report.get("videoid")))) {
                        found.add(report);
                    }
                }
                return !found.isEmpty();
            }
        });
        return found.get(found.size() - 1);
    }

    /** The DNS cache and LocalDns are process singletons; each test starts without them. */
    private static void resetDns() throws Exception {
        // Nulling the static instance fields makes the next getInstance build a new, empty
        // singleton.
        setStatic(CachedDnsResolver.class, "instance", null);
        setStatic(LocalDns.class, "instance", null);
    }

    /**
     * getDeclaredField looks only at the runtime class, so fields of a superclass need fieldOf
     * with that class.
     */
    private static Object field(Object target, String name) throws Exception {
        return fieldOf(target.getClass(), target, name);
    }

    private static Object fieldOf(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void awaitLog(String tag, String text) {
        awaitLogCount(tag, text, 1);
    }

    /**
     * Counts log lines under tag that contain text, idling the main looper between polls so posted
     * work can log; it gives up after 500 rounds of 10 ms.
     */
    private static void awaitLogCount(String tag, String text, int count) {
        for (int i = 0; i < 500; i++) {
            int seen = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg != null && item.msg.contains(text)) {
                    seen++;
                }
            }
            if (seen >= count) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        fail("no log line \"" + text + "\" under " + tag);
    }

    /**
     * Each step moves the main looper's clock 10 ms and also sleeps 10 ms, so posted work and
     * background threads both move on.
     */
    private static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

}
