/*
 * Drives the example host activity under Robolectric against ContentStandIn, then checks both what
 * the UI shows and which requests the server recorded, read back through sent(). The usual order
 * is: startStandIn runs before each test, startHost gives the host the token and optional user,
 * then currentFeed and awaitRows wait for the asynchronous loads before any row is read or
 * clicked. The host controller and the channels fragment are fields shared by the test and its
 * helpers. Some helpers read package fields of JGFeedFragment; others use reflection to reach its
 * presenter and model for the item list and the pending-follow flag. The @After method destroys
 * the host, calls the SdkTestSupport reset helpers, clears the player's static state and stops the
 * server, so the next test starts over.
 */
package cn.jiguang.vaas.content.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static cn.jiguang.vaas.content.SdkTestSupport.KEY;
import static cn.jiguang.vaas.content.SdkTestSupport.TOKEN;
import static cn.jiguang.vaas.content.SdkTestSupport.awaitIdle;
import static cn.jiguang.vaas.content.SdkTestSupport.clearPreloadedUrls;
import static cn.jiguang.vaas.content.SdkTestSupport.call;
import static cn.jiguang.vaas.content.SdkTestSupport.createHost;
import static cn.jiguang.vaas.content.SdkTestSupport.findText;
import static cn.jiguang.vaas.content.SdkTestSupport.last;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.showHost;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.SdkTestSupport.Sender;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.UiSdk;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.callback.LikeCallback;
import cn.jiguang.vaas.content.ui.follow.FollowFragment;
import cn.jiguang.vaas.content.ui.video.VideoActivity;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;
import cn.jiguang.vaas.content.wrapper.MediaPlayerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * SDK jobs from the example host against the content stand-in: the channel tabs, a channel's feed
 * (load types, follow states, inline play, item click), like/unlike and follow/unfollow from the feed.
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key, so HttpClient refuses the signed
 * channel and feed requests. The tests begin behind that check: after the host's init they give SdkManager
 * a test token, and where a job needs a logged-in user they set a user through JGUser's login, as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * User passed to startHost and setUser for the jobs that need a logged-in user; tests that
     * pass null run with no user, which drops the follow tab and the follow-state requests.
     */
    private static final String USER = "userhash0042";

    /**
     * Root URL returned by ContentStandIn.start; playable builds the HLS URLs of the videos from
     * it.
     */
    private String base;
    /**
     * Stays null until startHost or a test builds the activity, which is why teardown checks it
     * before driving the lifecycle.
     */
    private ActivityController<ExampleHostActivity> host;
    /**
     * Every pager, tab and feed helper reads through this fragment, so each of them needs
     * startHost, or an equivalent lookup, to have run first.
     */
    private ChannelFragment channels;
    /**
     * Records each onNeedLogin call; it is an instance field, so every test starts with an empty
     * list.
     */
    private final List<String> loginAsks = new ArrayList<String>();

    @Before
    public void startStandIn() throws Exception {
        // A fresh server per test means the recorded requests and the follow and like state start
        // empty each time.
        base = ContentStandIn.start();
        // Publishes KEY under the host's setting property before any test creates the host.
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
    }

    @After
    public void resetTheSdk() throws Exception {
        // Guards a test that failed before building the host.
        if (host != null) {
            // The controller is moved through pause, stop and destroy in lifecycle order, so the
            // fragments and their players are torn down before the SDK state is reset.
            host.pause().stop().destroy();
        }
        resetUserAndSettings();
        resetUiState();
        // ShadowMediaPlayer keeps the media infos registered by playable in static state; without
        // this reset they would carry over into the next test.
        ShadowMediaPlayer.resetStaticState();
        clearPreloadedUrls();
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        // Stopped last, after the host is destroyed, so no page is still talking to the server
        // while it goes down.
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- channel tabs

    @Test
    public void channelTabsComeFromTheStandInWithoutWebPlusFollowForAUserAndSwitchPages() throws Exception {
        // Set before the host starts so that the tab list built from the channel answer includes
        // the follow tab.
        FeedConfig.getInstance().setFollowChannelAvailable(true);
        startHost(USER);

        // The first title belongs to the follow page checked two lines below; the other four come
        // from the server's channel list, in its order.
        assertEquals(Arrays.asList("关注", "推荐", "搞笑", "美食", "旅行"), tabTitles());
        ViewPager pager = pager();
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof FollowFragment);
        // Index 0 is null because the follow page carries no Channel argument, which is why the
        // loop starts at 1.
        String[] ids = {null, "101", "102", "103", "104"};
        for (int i = 1; i < 5; i++) {
            assertEquals("one feed page per channel", ids[i], channelOf(adapter.getItem(i)).getId());
        }
        // The pager opens on index 1, not 0, because the follow tab takes the first slot.
        assertEquals("the first channel after the follow tab is selected", 1, pager.getCurrentItem());
        JGFeedFragment recommended = currentFeed();
        assertSame(adapter.getItem(1), recommended);
        awaitRows(recommended, 6);
        // One feed request, for channel 101, shows that pages the adapter creates but does not
        // show do not load.
        assertEquals("only the shown page loads", 1, sent("/video/feed").size());
        assertEquals("101", sent("/video/feed").get(0).params.get("channel_id"));

        // clickTab waits for idle, so the pager has already switched by the next assertion.
        clickTab("搞笑");
        assertEquals(2, pager.getCurrentItem());
        JGFeedFragment funny = currentFeed();
        assertEquals("102", channelOf(funny).getId());
        awaitRows(funny, 6);
        assertEquals("102", last(sent("/video/feed")).params.get("channel_id"));
        // isShow moves with the selection: the new page reports shown and the page that was left
        // reports not shown.
        assertTrue(funny.isShow());
        assertFalse("the page left is no longer shown", recommended.isShow());
    }

    @Test
    public void refusedChannelsShowNoNetAndRetryLoadsThemWithoutAFollowTabForNoUser() throws Exception {
        FeedConfig.getInstance().setFollowChannelAvailable(true);
        // Built here instead of through startHost, so no token is given and the signed channel
        // request cannot go out.
        host = Robolectric.buildActivity(ExampleHostActivity.class).create().start().resume().visible();
        // The channel fragment is the one the host placed in android.R.id.content.
        channels = (ChannelFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        final LoadingView loading = (LoadingView) channels.getView().findViewById(R.id.loading_view);
        // Waits until the loading view is visible and the network-error text inside it is shown.
        waitFor("the no-net state", new Check() {
            public boolean ok() {
                return loading.getVisibility() == View.VISIBLE && hasText(loading, "网络错误，请检查网络后重试");
            }
        });
        // Nothing was recorded at the server, so the request was refused on the client before
        // sending.
        assertTrue("without a token nothing went out", sent("/video/getchannel").isEmpty());
        // No adapter means no tabs were built from a failed load.
        assertNull(pager().getAdapter());

        // The token is given only now, so the retry below is the first attempt that can reach the
        // server.
        SdkManager.getInstance().setAccessToken(TOKEN);
        // performClick returns true only when a click listener ran, so this also proves the retry
        // text is wired to an action.
        assertTrue(findText(loading, "重试").performClick());
        waitFor("the tabs", new Check() {
            public boolean ok() {
                return pager().getAdapter() != null;
            }
        });
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, sent("/video/getchannel").size());
        // Even with the follow channel enabled, no user means no follow tab, so the first channel
        // sits at index 0.
        assertEquals("no user, no follow tab", Arrays.asList("推荐", "搞笑", "美食", "旅行"), tabTitles());
        assertEquals(0, pager().getCurrentItem());
    }

    // ---------------------------------------------------------------- channel feed

    @Test
    public void feedFirstLoadPullToRefreshAndLoadMoreSendTheirLoadTypesAndFetchFollowStates() throws Exception {
        // The stand-in knows the user follows cp3 before the feed opens (the host's init is made early).
        UiSdk.getInstance().setApplication(RuntimeEnvironment.getApplication()).setKey(KEY).init();
        // The token and user are set before the follow below, so that request is signed and tied
        // to USER.
        SdkManager.getInstance().setAccessToken(TOKEN);
        setUser(USER);
        // Follows cp3 through the SDK's own API before the host opens, so the first follow-state
        // answer already marks cp3.
        call(new Sender() {
            public void send(ReportingCallback<BaseEntity> cb) {
                VideoApi.DEFAULT.followCp("cp3", 0, cb);
            }
        });
        // startHost applies the same token and user to the host it creates.
        startHost(USER);
        final JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        // 推荐 holds every video, newest first: the five trips (cp3) then v207.
        assertEquals(Arrays.asList("v304", "v303", "v302", "v301", "v300", "v207"), ids(feed));
        // One follow-state request for the first page; its ids list one provider per row in row
        // order, duplicates included, so five cp3 rows send cp3 five times.
        ContentStandIn.Request states = only(sent("/community/isattention"));
        assertEquals("cp3,cp3,cp3,cp3,cp3,cp2", states.params.get("ids"));
        // The follow states are asked for the current user's hash.
        assertEquals(JGUser.getInstance().getUserHash(), states.params.get("user_hash"));
        assertEquals("已关注", followText(feed, 0));
        // Row 4 (cp3) is followed and row 5 (cp2) is not, matching the follow made before the host
        // opened.
        assertTrue(((MediaInfo) items(feed).get(4)).getProvider().isFollowd());
        assertFalse(((MediaInfo) items(feed).get(5)).getProvider().isFollowd());

        // Fires the refresh listener the way a finished pull gesture would.
        pullToRefresh(feed);
        // The refresh replaces the list, so the old first row disappearing marks the new page.
        waitFor("the newer page", new Check() {
            public boolean ok() {
                return !ids(feed).contains("v304");
            }
        });
        assertEquals(Arrays.asList("v206", "v205", "v204", "v203", "v202", "v201"), ids(feed));

        // Lets pending callbacks settle before scrolling, so the load-more trigger sees a finished
        // refresh.
        awaitIdle();
        // Scrolling to the last row triggers loading of the next older page.
        feed.recyclerView.scrollToPosition(5);
        waitFor("the older page appended", new Check() {
            public boolean ok() {
                // 12 rows = the 6 refreshed rows plus the 6 older rows appended after them.
                return ids(feed).size() == 12;
            }
        });
        // The appended page starts at index 6 with v200, right after the refreshed v201.
        assertEquals("v200", ids(feed).get(6));
        List<String> loadTypes = new ArrayList<String>();
        for (ContentStandIn.Request request : sent("/video/feed")) {
            loadTypes.add(request.params.get("load_type"));
            assertEquals("101", request.params.get("channel_id"));
        }
        // Each load type carries its own code in the request: first load sends 2, refresh sends 1,
        // load more sends 0, all for channel 101.
        assertEquals("first load, refresh, more", Arrays.asList("2", "1", "0"), loadTypes);
        // One follow-state request per page: first load, refresh and load more.
        assertEquals("follow states for each page", 3, sent("/community/isattention").size());
    }

    @Test
    public void inlinePlayStartsTheFirstRowAfterALoadAndATappedRowUnlessItPlaysAlready() throws Exception {
        // Inline feed play with auto-play, so the first row starts playing on its own once a load
        // ends.
        FeedConfig.getInstance().setPlayerStyle(FeedConfig.STYLE_FEED_PLAY).setFeedPlayAuto(true);
        // Without these registrations the shadowed player could not prepare the six URLs.
        playable("v304", "v303", "v302", "v301", "v300", "v207");
        startHost(null);
        final JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        awaitPlaying(feed, "v304");
        // Exactly one play request so far, for the auto-started first row.
        assertEquals("v304", only(sent("/video/play")).params.get("id"));

        awaitIdle();
        // In the inline style, tapping another row plays it in place.
        rowView(feed, 1).performClick();
        awaitPlaying(feed, "v303");
        assertEquals("v303", last(sent("/video/play")).params.get("id"));
        // The inline tap started no activity.
        assertFalse("no detail page", nextActivity() != null);

        awaitIdle();
        // A second tap on the row that is already playing.
        rowView(feed, 1).performClick();
        awaitIdle();
        // The play count stays at 2, so the tap on the playing row sent no new play request.
        assertEquals("a tap on the playing row restarts nothing", 2, sent("/video/play").size());
        assertEquals("v303", feed.playerEngine.getCurrentVideoID());

        // A scroll that comes to rest plays the row across the list's middle.
        final RecyclerView list = feed.recyclerView;
        // Scrolls by two row heights; smoothScrollBy animates, so the loop below waits for the
        // list to come to rest.
        list.smoothScrollBy(0, rowView(feed, 1).getHeight() * 2);
        waitFor("the scroll to end", new Check() {
            public boolean ok() {
                return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // The child under the list's horizontal centre and vertical midpoint is the row the test
        // expects to play.
        View middle = list.findChildViewUnder(list.getWidth() / 2f, (list.getTop() + list.getBottom()) / 2f);
        assertNotNull(middle);
        String expected = ids(feed).get(list.getChildAdapterPosition(middle));
        // The expected row must differ from the two rows already played, so a match proves the
        // resting scroll started it.
        assertFalse(expected, Arrays.asList("v304", "v303").contains(expected));
        awaitPlaying(feed, expected);
        assertEquals(expected, last(sent("/video/play")).params.get("id"));
    }

    @Test
    public void backLeavesTheFeedAndTheFollowTabWhileTheirPlayerPlaysInline() throws Exception {
        FeedConfig.getInstance().setPlayerStyle(FeedConfig.STYLE_FEED_PLAY).setFeedPlayAuto(true);
        FeedConfig.getInstance().setFollowChannelAvailable(true);
        playable("v304");
        startHost(USER);
        awaitPlaying(currentFeed(), "v304");
        // With the feed playing inline, the channel fragment still reports that it can go back.
        assertTrue(channels.canBack());
        clickTab("关注");
        // The follow tab becomes the current fragment and still reports that it can go back.
        assertTrue(channels.getCurrentFragment() instanceof FollowFragment);
        assertTrue(channels.canBack());
    }

    @Test
    public void itemClickOpensTheDetailPageThroughJumpUnlessTheHostConsumesIt() throws Exception {
        // In the native style, a row click leads to the detail page instead of inline play.
        FeedConfig.getInstance().setPlayerStyle(FeedConfig.STYLE_NATIVE);
        startHost(null);
        JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        awaitIdle();
        rowView(feed, 2).performClick();
        // The shadow application pops one started intent per call, so a later null means no new
        // activity was started.
        Intent detail = nextActivity();
        assertNotNull(detail);
        assertEquals(VideoActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's MediaInfo travels as the Serializable extra "data"; row 2 is v302.
        assertEquals("v302", ((MediaInfo) detail.getSerializableExtra("data")).getVideo_id());
        // The native style sent no play requests while the feed loaded and the row was clicked.
        assertTrue("style 0 plays nothing inline", sent("/video/play").isEmpty());

        final List<String> hostClicks = new ArrayList<String>();
        // The host listener returns true, consuming the click.
        FeedConfig.getInstance().setOnItemClickListener(new FeedConfig.OnClickListener() {
            public boolean onClick(Context context, MediaInfo mediaInfo) {
                hostClicks.add(mediaInfo.getVideo_id());
                return true;
            }
        });
        awaitIdle();
        rowView(feed, 3).performClick();
        assertEquals(Arrays.asList("v301"), hostClicks);
        // After the host consumed the click, no activity was started.
        assertNull("the host consumed the click", nextActivity());
    }

    // ---------------------------------------------------------------- like

    @Test
    public void likeFlipsAtOnceIsCachedReachesTheOtherPageTheStandInKeepsItAndTellsTheHost() throws Exception {
        // Records each like callback as "id:like", so the order and the direction of both clicks
        // can be checked.
        final List<String> hostLikes = new ArrayList<String>();
        FeedConfig.getInstance().setLikeCallback(new LikeCallback() {
            public boolean onLike(String videoId, boolean like) {
                hostLikes.add(videoId + ":" + like);
                return false;
            }
        });
        startHost(USER);
        JGFeedFragment recommended = currentFeed();
        awaitRows(recommended, 6);
        clickTab("搞笑");
        JGFeedFragment funny = currentFeed();
        awaitRows(funny, 6);
        // v207 is row 0 on the second channel and row 5 on the first; each page holds its own
        // MediaInfo for it.
        MediaInfo liked = (MediaInfo) items(funny).get(0);
        MediaInfo sameOnOtherPage = (MediaInfo) items(recommended).get(5);
        assertEquals("v207", liked.getVideo_id());
        assertEquals("v207", sameOnOtherPage.getVideo_id());
        assertEquals(0, liked.getIsLike());
        // Kept so the count can be checked after the like (+1) and after the unlike (back to this
        // value).
        int likes = liked.getLike_num();

        // The like is applied to the model and the row before any reply from the server.
        rowView(funny, 0).findViewById(R.id.rl_like).performClick();
        assertEquals("flipped at once", 1, liked.getIsLike());
        assertEquals(likes + 1, liked.getLike_num());
        assertEquals(String.valueOf(likes + 1), ((TextView) rowView(funny, 0).findViewById(R.id.tv_like)).getText().toString());
        // The MemoryCache entry under the video id is the same object the row shows.
        assertSame(liked, MemoryCache.getInstance().get("v207", MediaInfo.class));
        // The other page's separate object was updated by the same click, without its page being
        // touched.
        assertEquals("the event bus carried it to 推荐", 1, sameOnOtherPage.getIsLike());
        assertEquals(likes + 1, sameOnOtherPage.getLike_num());
        assertEquals(Arrays.asList("v207:true"), hostLikes);
        // The request itself is asynchronous, so the test polls for it.
        waitFor("the like request", new Check() {
            public boolean ok() {
                return sent("/community/likevideo").size() == 1;
            }
        });
        ContentStandIn.Request like = only(sent("/community/likevideo"));
        assertEquals("v207", like.params.get("id"));
        // is_del is 0 for a like and 1 for an unlike.
        assertEquals("0", like.params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), like.params.get("user_hash"));
        // isLiked asks the server back, so this proves it stored the like.
        assertEquals("the stand-in keeps it", 1, isLiked("v207"));

        // A second click on the same button reverses the like on both pages and in the host
        // callback.
        rowView(funny, 0).findViewById(R.id.rl_like).performClick();
        assertEquals(0, liked.getIsLike());
        assertEquals(likes, liked.getLike_num());
        assertEquals(0, sameOnOtherPage.getIsLike());
        assertEquals(Arrays.asList("v207:true", "v207:false"), hostLikes);
        waitFor("the unlike request", new Check() {
            public boolean ok() {
                return sent("/community/likevideo").size() == 2;
            }
        });
        assertEquals("1", last(sent("/community/likevideo")).params.get("is_del"));
        assertEquals(0, isLiked("v207"));
    }

    // ---------------------------------------------------------------- follow

    @Test
    public void followFlipsAtOnceTheStandInKeepsItAndAFailedRequestRevertsIt() throws Exception {
        startHost(USER);
        final JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        // Row 5 is the cp2 row, which USER does not follow.
        MediaInfo row = (MediaInfo) items(feed).get(5);
        assertEquals("cp2", row.getProvider().getId());
        int fans = row.getProvider().getFans();
        assertEquals("+关注", followText(feed, 5));

        // The follow is shown before the server answers: the flag flips, fans rise by one, and the
        // text changes.
        rowView(feed, 5).findViewById(R.id.jg_feed_follow).performClick();
        assertTrue("flipped at once", row.getProvider().isFollowd());
        assertEquals(fans + 1, row.getProvider().getFans());
        assertEquals("已关注", followText(feed, 5));
        waitFor("the follow request", new Check() {
            public boolean ok() {
                // Waiting for followPending to clear as well ensures the model finished handling
                // the reply before the next click.
                return sent("/community/attentioncp").size() == 1 && !model(feed).followPending;
            }
        });
        ContentStandIn.Request follow = only(sent("/community/attentioncp"));
        assertEquals("cp2", follow.params.get("id"));
        assertEquals("0", follow.params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), follow.params.get("user_hash"));

        // A failed unfollow (the server is gone) puts the state back.
        ContentStandIn.stop();
        // With the server down, the unfollow still flips the row at once.
        rowView(feed, 5).findViewById(R.id.jg_feed_follow).performClick();
        assertFalse(row.getProvider().isFollowd());
        // The failed request clears followPending once its error is handled.
        waitFor("the revert", new Check() {
            public boolean ok() {
                return !model(feed).followPending;
            }
        });
        // The revert restores both the followed flag and the raised fan count.
        assertTrue("reverted", row.getProvider().isFollowd());
        assertEquals(fans + 1, row.getProvider().getFans());
        assertEquals("已关注", followText(feed, 5));
    }

    @Test
    public void followShowsOnEveryRowOfTheCreator() throws Exception {
        startHost(USER);
        final JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        // Rows 0 to 4 belong to cp3, so one follow must reach all five.
        assertEquals("cp3", ((MediaInfo) items(feed).get(4)).getProvider().getId());
        // One click on row 0 changes the follow text of every cp3 row.
        rowView(feed, 0).findViewById(R.id.jg_feed_follow).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals("row " + i, "已关注", followText(feed, i));
        }
        // Waits for the request to finish so it does not outlive the test's server.
        waitFor("the follow request", new Check() {
            public boolean ok() {
                return !model(feed).followPending;
            }
        });
    }

    @Test
    public void followWithoutAUserAsksTheHostToLogInAndSendsNothing() throws Exception {
        startHost(null);
        // Set after the host starts but before the click that needs it.
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            public void onNeedLogin() {
                loginAsks.add("login");
            }
        });
        JGFeedFragment feed = currentFeed();
        awaitRows(feed, 6);
        MediaInfo row = (MediaInfo) items(feed).get(0);

        rowView(feed, 0).findViewById(R.id.jg_feed_follow).performClick();
        // A follow without a user asks the host to log in exactly once, and the row stays
        // unfollowed.
        assertEquals(Arrays.asList("login"), loginAsks);
        assertFalse(row.getProvider().isFollowd());
        assertEquals("+关注", followText(feed, 0));
        // Lets anything queued run before asserting that no follow request went out.
        awaitIdle();
        assertTrue(sent("/community/attentioncp").isEmpty());
        // Without a user the feed also skips the follow-state request.
        assertTrue("no follow states without a user", sent("/community/isattention").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the example host with the test token (and user) given after its init. */
    private void startHost(String user) throws Exception {
        // createHost applies the token and the optional user to the host it builds; showHost
        // brings it up and returns the channel fragment.
        host = createHost(TOKEN, user);
        channels = showHost(host);
    }

    private ViewPager pager() {
        // The pager sits under R.id.content inside the channel fragment's view.
        return (ViewPager) channels.getView().findViewById(R.id.content);
    }

    private JGFeedFragment currentFeed() {
        // The page is current once the channel fragment's current fragment is the adapter item at
        // the pager's index; this assumes the tabs have loaded and the adapter exists.
        waitFor("the current page", new Check() {
            public boolean ok() {
                Fragment current = channels.getCurrentFragment();
                FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager().getAdapter();
                return current != null && current == adapter.getItem(pager().getCurrentItem());
            }
        });
        // The cast assumes a channel page; on the follow tab it would fail.
        return (JGFeedFragment) channels.getCurrentFragment();
    }

    private List<String> tabTitles() {
        List<String> titles = new ArrayList<String>();
        // Collects every TextView text under the tab layout, depth first, so the titles come out
        // in tab order.
        collectTexts(channels.getView().findViewById(R.id.tab_layout), titles);
        return titles;
    }

    private void clickTab(String title) {
        // findText returns the view carrying the text, or null, which the assertion reports by
        // title.
        View tab = findText(channels.getView().findViewById(R.id.tab_layout), title);
        assertNotNull(title, tab);
        tab.performClick();
        awaitIdle();
    }

    private static Channel channelOf(Fragment page) {
        // Each channel page gets its Channel as a Serializable argument under BUNDLE_CATEGORY.
        return (Channel) page.getArguments().getSerializable(JGFeedFragment.BUNDLE_CATEGORY);
    }

    private void awaitRows(final JGFeedFragment feed, final int rows) {
        waitFor(rows + " rows", new Check() {
            public boolean ok() {
                // Ready means the adapter exists, the presenter holds at least the requested
                // number of rows (more may already be appended), and row 0 is laid out.
                return feed.multiAdapter != null && items(feed).size() >= rows
                        && feed.recyclerView.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Once rows show, the loading view must be gone.
        assertEquals(View.GONE, feed.loadingView.getVisibility());
    }

    private static FeedPresenter presenter(JGFeedFragment feed) {
        try {
            // The presenter is a private field of JGBaseFragment, so reflection reads it; any
            // failure becomes an AssertionError that fails the test.
            Field field = cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (FeedPresenter) field.get(feed);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JGFeedModel model(JGFeedFragment feed) {
        try {
            // The model is private in BasePresenter and is read from the feed's presenter.
            Field field = cn.jiguang.vaas.content.common.ui.mvp.BasePresenter.class.getDeclaredField("model");
            field.setAccessible(true);
            return (JGFeedModel) field.get(presenter(feed));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<Object> items(JGFeedFragment feed) {
        // Returns an empty list until the adapter exists, so polling callers never reach the
        // presenter before the feed is set up.
        return feed.multiAdapter == null ? new ArrayList<Object>() : presenter(feed).getItems();
    }

    private static List<String> ids(JGFeedFragment feed) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items(feed)) {
            // Assumes every feed item is a MediaInfo.
            ids.add(((MediaInfo) item).getVideo_id());
        }
        return ids;
    }

    /** The row's view at adapter position, scrolled into the laid-out part of the list. */
    private View rowView(final JGFeedFragment feed, final int position) {
        // Scrolls first because RecyclerView only keeps view holders for laid-out positions.
        feed.recyclerView.scrollToPosition(position);
        waitFor("row " + position, new Check() {
            public boolean ok() {
                return feed.recyclerView.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // The wait above guarantees this holder exists.
        return feed.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String followText(JGFeedFragment feed, int position) {
        return ((TextView) rowView(feed, position).findViewById(R.id.jg_feed_follow)).getText().toString();
    }

    private static void pullToRefresh(JGFeedFragment feed) throws Exception {
        // mListener is private in SwipeRefreshLayout, so the refresh is fired through reflection
        // instead of a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Shows the refreshing state first, as a finished pull would.
        feed.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.refreshLayout)).onRefresh();
    }

    /** Registers the HLS URLs of the stand-in's videos with the shadowed MediaPlayer, so they prepare. */
    private void playable(String... videoIds) {
        for (String id : videoIds) {
            // Each video plays from base + "/hls/" + id + "/master.m3u8";
            // ShadowMediaPlayer.MediaInfo(60000, 10) gives a 60000 ms duration and a 10 ms
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(base + "/hls/" + id + "/master.m3u8")), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    private void awaitPlaying(final JGFeedFragment feed, final String videoId) {
        waitFor(videoId + " playing", new Check() {
            public boolean ok() {
                MediaPlayerApi engine = feed.playerEngine;
                // Both must hold: the engine is on this video and is actually playing, not only
                // preparing.
                return videoId.equals(engine.getCurrentVideoID()) && engine.isPlaying();
            }
        });
    }

    private Intent nextActivity() {
        // Pops the next started intent, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int isLiked(final String videoId) {
        // A one-element array lets the anonymous callback hand its answer back to this method.
        final UgcIsLike[] answer = new UgcIsLike[1];
        VideoApi.DEFAULT.isUgcLiked(videoId, new ReportingCallback<UgcIsLike>() {
            public void onSuccess(UgcIsLike data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                // An error fails the test, with the reported location as the message.
                fail(where);
            }
        });
        waitFor("the like state", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        // Reads islike of the first video in the answer: 1 after the like, 0 after the unlike.
        return answer[0].getData().video.get(0).islike;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Leaves add their text; groups recurse into their children in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean hasText(View view, String text) {
        View found = findText(view, text);
        // isShown requires the view and all its ancestors to be visible, so text inside a hidden
        // container does not count.
        return found != null && found.isShown();
    }

}
