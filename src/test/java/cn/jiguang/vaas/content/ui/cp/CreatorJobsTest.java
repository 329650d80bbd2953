/*
 * Drives the creator page and the followed-creators list from the example host against
 * ContentStandIn. It checks both what the screens show and the requests recorded by sent(path).
 * Each test starts the host through startHost, taps to a page, and polls with waitFor, since
 * answers arrive after the tap. Every built activity goes into pages, and Heard is registered on
 * EventBus in setup, so teardown can destroy them all and unregister before resetting SDK state
 * and stopping ContentStandIn. Several helpers read private members by name (field, getMediaList,
 * the Content$Video and Content$Creator constructors), so renaming those members breaks these
 * tests.
 */
package cn.jiguang.vaas.content.ui.cp;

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
import static cn.jiguang.vaas.content.SdkTestSupport.clearPreloadedUrls;
import static cn.jiguang.vaas.content.SdkTestSupport.createHost;
import static cn.jiguang.vaas.content.SdkTestSupport.field;
import static cn.jiguang.vaas.content.SdkTestSupport.last;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.showHost;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.util.DeviceIdHelper;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.feed.JGFeedFragment;
import cn.jiguang.vaas.content.ui.follow.FollowFragment;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.video.VideoActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * SDK jobs from the example host against the content stand-in: the creator page (CpDetailActivity,
 * CpDetailFragment, CpDetailPresenter, CpDetailModel), opened from a feed row's creator header, and the list of
 * followed creators (JGCpFollowActivity), opened from the follow tab's creator strip.
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key. The tests begin behind that check:
 * after the host's init they give SdkManager a test token, and where a job needs a logged-in user they set
 * a user through JGUser's login, as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorJobsTest {

    /**
     * The user id handed to createHost and setUser. ContentStandIn stores follows under the
     * resulting user hash, not under this string.
     */
    private static final String USER = "userhash0010";

    private ActivityController<ExampleHostActivity> host;
    /**
     * The ChannelFragment shown by showHost; the feed and the follow tab are both reached through
     * it.
     */
    private ChannelFragment channels;
    /**
     * Every activity a test builds, so teardown can destroy them before the host.
     */
    private final List<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();
    /**
     * Registered on EventBus in setup, before any tap, so the first follow event is already heard.
     */
    private final Heard heard = new Heard();

    @Before
    public void startStandIn() throws Exception {
        ContentStandIn.start();
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        EventBus.getInstance().register(heard);
    }

    /**
     * Unregisters first so nothing posted during teardown is recorded. Logger.enabled is reset
     * because the ten-tap test turns it on, and ContentStandIn stops last, after every page is
     * gone.
     */
    @After
    public void resetTheSdk() throws Exception {
        EventBus.getInstance().unregister(heard);
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        if (host != null) {
            host.pause().stop().destroy();
        }
        resetUserAndSettings();
        resetUiState();
        Logger.enabled = false;
        ShadowMediaPlayer.resetStaticState();
        clearPreloadedUrls();
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- the creator page

    @Test
    public void creatorPageFromAFeedRowShowsTheHeaderAndGridFollowsUnfollowsAndOpensAVideoThroughJump() throws Exception {
        // A logged-in user makes the page ask for the follow state. It also makes a follow tap
        // send a request instead of asking the host to log in.
        startHost(USER);
        Creator page = openCreatorFromTheFeed();
        assertEquals("the first row of 推荐 is by 旅行日记", "cp3", page.provider().getId());
        // Five videos make seven adapter items: the header at position 0 and the footer last.
        page.awaitItems(5);

        ContentStandIn.Request info = only(sent("/video/cpinfo"));
        assertEquals("cp3", info.params.get("cp_id"));
        // cp_type 1 is the VideoType that the feed's creator header put in the intent.
        assertEquals("1", info.params.get("cp_type"));
        ContentStandIn.Request grid = only(sent("/video/v2/cpvideos"));
        assertEquals("cp3", grid.params.get("cp_id"));
        assertEquals("1", grid.params.get("video_type"));
        // Pages count from 1, with twenty videos each.
        assertEquals("1", grid.params.get("pg"));
        assertEquals("20", grid.params.get("sz"));
        // the feed behind may ask for its own rows' follow states at any time, so the page's own
        // request is looked for among them
        waitFor("the creator's follow state", new Check() {
            public boolean ok() {
                for (ContentStandIn.Request lookup : sent("/community/isattention")) {
                    if ("cp3".equals(lookup.params.get("ids"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        awaitIdle(); // its answer, which would otherwise land after the follow tap below

        // The header's count does not come from the grid: it reads 7 while the grid holds 5.
        page.awaitHeaderText(R.id.tv_videos, "发布视频 7");
        assertEquals("旅行日记", page.headerText(R.id.nick_name));
        assertEquals("在路上", page.headerText(R.id.desc));
        assertEquals("430", page.headerText(R.id.tv_fans_num));
        assertEquals("+ 关注", page.headerText(R.id.tv_follow));
        page.awaitAvatar();
        // Newest first, v304 down to v300.
        assertEquals(Arrays.asList("v304", "v303", "v302", "v301", "v300"), page.itemIds());
        // Five is fewer than the page size of twenty, so no second page is asked for and the
        // footer shows the end text at once.
        assertEquals("a short first page ends the grid", "已经到底了~", page.footerText());

        View follow = page.header().findViewById(R.id.tv_follow);
        // Checked straight after the tap, with no wait. The label, the fan count (430 to 431) and
        // the ProviderHolder event all change on the tap itself, before the request is answered.
        follow.performClick();
        assertEquals("已关注", page.headerText(R.id.tv_follow));
        assertEquals("431", page.headerText(R.id.tv_fans_num));
        assertEquals(Arrays.asList("cp3:true"), heard.follows);
        waitFor("the follow request", new Check() {
            public boolean ok() {
                return sent("/community/attentioncp").size() == 1;
            }
        });
        ContentStandIn.Request followed = only(sent("/community/attentioncp"));
        assertEquals("cp3", followed.params.get("id"));
        // is_del 0 marks a follow; the unfollow below sends 1.
        assertEquals("0", followed.params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), followed.params.get("user_hash"));

        // Moves the main looper's clock 1100 ms, so the unfollow tap comes more than a second
        // after the follow tap.
        idleFor(1100);
        follow.performClick();
        assertEquals("+ 关注", page.headerText(R.id.tv_follow));
        assertEquals("430", page.headerText(R.id.tv_fans_num));
        waitFor("the unfollow request", new Check() {
            public boolean ok() {
                return sent("/community/attentioncp").size() == 2;
            }
        });
        assertEquals("1", last(sent("/community/attentioncp")).params.get("is_del"));
        // ContentStandIn's own record for this user is empty again after the unfollow.
        assertEquals(0, followedCreators().size());

        // another creator followed elsewhere leaves this header as it is
        EventBus.getInstance().post(new ProviderHolder(new Gson().fromJson("{\"id\":\"cp4\",\"fans\":99,\"followd\":true}", Provider.class)));
        awaitIdle();
        assertEquals("+ 关注", page.headerText(R.id.tv_follow));
        assertEquals("430", page.headerText(R.id.tv_fans_num));

        // Position 0 is the header, so row 2 is the second video, v303.
        page.row(2).performClick();
        Intent video = nextActivity();
        assertEquals("a horizontal video goes through FeedConfig.jump", VideoActivity.class.getName(),
                video.getComponent().getClassName());
        assertEquals("v303", ((MediaInfo) video.getSerializableExtra("data")).getVideo_id());
        // One tap starts one activity; nothing else is queued after it.
        assertNull(nextActivity());
    }

    /**
     * cp3 gets twenty more horizontal videos, twenty-five in all, so page one is full (20) and
     * page two is short (5). No user is logged in, so no follow state is looked up.
     */
    @Test
    public void aFullPageLoadsTheNextAtTheLoadMoreThresholdAndAShortPageEndsTheGrid() throws Exception {
        // The videos are appended to ContentStandIn's lists; the test expects cp3's own five to
        // stay first, with v300 at index 4.
        addVideos("cp3", 20, 1);
        startHost(null);
        final Creator page = openCreatorFromTheFeed();
        page.awaitItems(20);
        assertEquals("nothing near the end is shown yet", 1, sent("/video/v2/cpvideos").size());
        // A full first page may have more behind it, so the footer shows the loading text instead
        // of the end text.
        assertEquals("加载中...", page.footerText());

        // Scrolling to adapter position 17 (video 17, since the header is position 0) is enough to
        // ask for page two.
        page.row(17);
        // 20 + 5 = 25.
        page.awaitItems(25);
        ContentStandIn.Request second = last(sent("/video/v2/cpvideos"));
        assertEquals("2", second.params.get("pg"));
        assertEquals("20", second.params.get("sz"));
        assertEquals("already loaded v300 is on the first page", "v300", page.itemIds().get(4));

        // Position 25 is the last video. The five-item page ended the grid, so no third request
        // follows.
        page.row(25);
        assertEquals("已经到底了~", page.footerText());
        awaitIdle();
        assertEquals("the short page was the last", 2, sent("/video/v2/cpvideos").size());
        assertEquals("no user: no follow state asked", 0, sent("/community/isattention").size());
    }

    /**
     * Opens the page directly through CpDetailActivity.start with video type 2, using a vertical
     * video found by search. It then checks what a tap hands to JGLittleVideoActivity.
     */
    @Test
    public void verticalVideosOpenThePagerOnTheCreatorsListAtThePageAlreadyLoaded() throws Exception {
        startHost(null);
        // Page 1 of a type-2 search; its first hit belongs to cp4.
        MediaInfo little = search("萌宠", 2).get(0);
        assertEquals("cp4", little.getProvider().getId());
        CpDetailActivity.start(host.get(), little.getProvider(), 2);
        Creator page = openCreator(nextActivity());
        page.awaitItems(8);
        assertEquals("2", only(sent("/video/v2/cpvideos")).params.get("video_type"));
        assertEquals("covers in a 3-column grid", 1, page.spanOf(1));

        // Position 3 is the third video, index 2 in itemIds, which is the id the pager is told to
        // start at.
        page.row(3).performClick();
        Intent pager = nextActivity();
        assertEquals(JGLittleVideoActivity.class.getName(), pager.getComponent().getClassName());
        LittlePageConfig config = (LittlePageConfig) pager.getSerializableExtra("page_config");
        assertEquals(JGLittleType.CP, config.littleType);
        assertEquals("cp4", config.cpId);
        assertEquals(2, config.videoType);
        assertEquals("page 1 is loaded, so the pager's CpLoader asks for page 2 next", 1, config.nowPage);
        assertEquals(page.itemIds().get(2), config.nowVideoId);
        // All eight loaded videos are handed over in the config.
        assertEquals(8, config.mediaList.size());
    }

    /**
     * Without a user, the tap only calls the host's LoginCallback. With a user but ContentStandIn
     * stopped, the tap flips the header and posts cp3:true. The request then fails, and the page
     * flips back, posting cp3:false and restoring 430 fans.
     */
    @Test
    public void followWithoutAUserAsksTheHostToLogInAndAFailedFollowIsTakenBack() throws Exception {
        final List<String> asks = new ArrayList<String>();
        startHost(null);
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            public void onNeedLogin() {
                asks.add("login");
            }
        });
        Creator page = openCreatorFromTheFeed();
        page.awaitHeaderText(R.id.nick_name, "旅行日记");
        // Nothing flips, nothing is posted and no request goes out; only the login ask is
        // recorded.
        page.header().findViewById(R.id.tv_follow).performClick();
        awaitIdle();
        assertEquals(Arrays.asList("login"), asks);
        assertEquals("+ 关注", page.headerText(R.id.tv_follow));
        assertTrue(heard.follows.isEmpty());
        assertTrue(sent("/community/attentioncp").isEmpty());

        setUser(USER);
        // With ContentStandIn stopped, the follow request cannot succeed.
        ContentStandIn.stop();
        // The same 1100 ms clock move as in the first test, placed between the earlier tap and
        // this one.
        idleFor(1100);
        page.header().findViewById(R.id.tv_follow).performClick();
        waitFor("the flip and its undoing", new Check() {
            public boolean ok() {
                return heard.follows.size() == 2;
            }
        });
        assertEquals(Arrays.asList("cp3:true", "cp3:false"), heard.follows);
        assertEquals("+ 关注", page.headerText(R.id.tv_follow));
        assertEquals("430", page.headerText(R.id.tv_fans_num));
    }

    /**
     * Nine taps on ll_container copy nothing and leave Logger off. The tenth tap turns Logger on
     * and puts three lines on the clipboard: accessKey, udid and packageName.
     */
    @Test
    public void tenTapsOnTheTitleCopyTheDiagnosticsAndNineDoNot() throws Exception {
        startHost(null);
        Creator page = openCreatorFromTheFeed();
        View title = page.fragment.getView().findViewById(R.id.ll_container);
        ClipboardManager clipboard = (ClipboardManager) page.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        // Lets 300 ms of main-looper time pass, so anything the ninth tap scheduled would already
        // have run.
        idleFor(300);
        assertFalse(clipboard.hasPrimaryClip());
        assertFalse(Logger.enabled);

        title.performClick();
        final ClipboardManager clip = clipboard;
        waitFor("the copied diagnostics", new Check() {
            public boolean ok() {
                return clip.hasPrimaryClip();
            }
        });
        assertTrue(Logger.enabled);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String[] lines = text.split("\n");
        assertEquals(3, lines.length);
        // Only the prefix is checked, not the key's value.
        assertTrue(lines[0], lines[0].startsWith("accessKey = "));
        assertEquals("udid = " + DeviceIdHelper.getInstance().getUdid(), lines[1]);
        assertEquals("packageName = " + page.activity().getPackageName(), lines[2]);
    }

    // ---------------------------------------------------------------- followed creators

    @Test
    public void followedCreatorsFromTheFollowTabToggleFollowAndOpenTheCreatorPage() throws Exception {
        // Needed for the follow tab, which the list is opened from at pager item 0.
        FeedConfig.getInstance().setFollowChannelAvailable(true);
        startHost(USER);
        // The follows go straight through VideoApi before the list opens. before counts them, so
        // the later waits count only the list's own requests.
        follow("cp1", "cp2", "cp4");
        final int before = sent("/community/attentioncp").size();
        final JGCpFollowActivity list = openFollowedFromTheFollowTab();
        // Three providers are not enough: row 2 must also be bound before its text can be read.
        waitFor("the followed creators", new Check() {
            public boolean ok() {
                return list.providers.size() == 3 && holder(list, 2) != null;
            }
        });
        ContentStandIn.Request page = last(sent("/community/myfollows"));
        assertEquals("1", page.params.get("pg"));
        assertEquals("20", page.params.get("sz"));
        assertEquals(JGUser.getInstance().getUserHash(), page.params.get("user_hash"));
        // Rows come as cp1, cp2, cp4; the row at position 2 is cp4, which is opened at the end.
        assertEquals("厨房小当家", rowText(list, 0, R.id.tv_nickName));
        assertEquals("段子手老王", rowText(list, 1, R.id.tv_nickName));
        assertEquals("萌宠时光", rowText(list, 2, R.id.tv_nickName));
        for (int i = 0; i < 3; i++) {
            assertEquals("已关注", rowText(list, i, R.id.iv_follow));
        }

        // Unfollowing cp2 flips its button at once and posts cp2:false. The row stays in the list,
        // so the same button can follow again.
        holder(list, 1).itemView.findViewById(R.id.iv_follow).performClick();
        awaitIdle();
        assertEquals("关注", rowText(list, 1, R.id.iv_follow));
        assertEquals(Arrays.asList("cp2:false"), heard.follows);
        waitFor("the unfollow request", new Check() {
            public boolean ok() {
                return sent("/community/attentioncp").size() == before + 1;
            }
        });
        assertEquals("cp2", last(sent("/community/attentioncp")).params.get("id"));
        assertEquals("1", last(sent("/community/attentioncp")).params.get("is_del"));
        assertEquals(Arrays.asList("cp1", "cp4"), followedCreators());

        holder(list, 1).itemView.findViewById(R.id.iv_follow).performClick();
        awaitIdle();
        assertEquals("已关注", rowText(list, 1, R.id.iv_follow));
        waitFor("the follow request", new Check() {
            public boolean ok() {
                return sent("/community/attentioncp").size() == before + 2;
            }
        });
        // is_del 0: the row's second tap was a follow.
        assertEquals("0", last(sent("/community/attentioncp")).params.get("is_del"));

        // Tapping the row itself, not its button, opens cp4's creator page with VideoType 1.
        holder(list, 2).itemView.performClick();
        Intent creator = nextActivity();
        assertEquals(CpDetailActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("cp4", ((Provider) creator.getSerializableExtra("Provider")).getId());
        assertEquals(1, creator.getIntExtra("VideoType", -1));
    }

    /**
     * Twenty-four new creators, cpx0 to cpx23, are all followed, so the list's page one holds 20
     * and page two holds 4.
     */
    @Test
    public void followedCreatorsLoadTheNextPageAtTheThresholdAndStopAfterAShortPage() throws Exception {
        startHost(USER);
        List<String> ids = addCreators(24);
        follow(ids.toArray(new String[0]));
        final JGCpFollowActivity list = openFollowed();
        waitFor("the first page", new Check() {
            public boolean ok() {
                return list.providers.size() == 20;
            }
        });
        // Twenty rows are loaded but only the first ones are laid out, so no second request goes
        // out yet.
        assertEquals("the rows near the end are not shown yet", 1, sent("/community/myfollows").size());

        // Position 16 is near enough to the end of twenty to ask for page two.
        scrollTo(list, 16);
        waitFor("the second page", new Check() {
            public boolean ok() {
                return list.providers.size() == 24;
            }
        });
        assertEquals("2", last(sent("/community/myfollows")).params.get("pg"));
        // cpx20, the twenty-first creator followed, opens page two.
        assertEquals(ids.get(20), list.providers.get(20).getId());
        // Reaching the last row asks for nothing more, since four is short of twenty.
        scrollTo(list, 23);
        awaitIdle();
        assertEquals("a page of 4 was the last", 2, sent("/community/myfollows").size());
    }

    /**
     * Without a user, opening the list neither requests /community/myfollows nor fills the
     * adapter.
     */
    @Test
    public void followedCreatorsWithoutAUserTakeTheLoginPathAndAskNothing() throws Exception {
        startHost(null);
        final JGCpFollowActivity list = openFollowed();
        awaitIdle();
        assertTrue(list.providers.isEmpty());
        assertEquals(0, list.adapter.getItemCount());
        assertTrue(sent("/community/myfollows").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Another screen on the event bus. */
    public static final class Heard {
        /**
         * Each ProviderHolder becomes "id:followd", for example "cp3:true", in arrival order.
         * Delivery is on the main thread, so a test can check the list right after a tap.
         */
        final List<String> follows = new ArrayList<String>();

        @JGSubscribe(threadMode = ThreadMode.MAIN)
        public void onFollow(ProviderHolder holder) {
            follows.add(holder.getProvider().getId() + ":" + holder.getProvider().isFollowd());
        }
    }

    /** The creator page under test. */
    final class Creator {
        /**
         * controller reaches the activity. fragment is the one in fragment_container, and every
         * lookup goes through its current view.
         */
        final ActivityController<CpDetailActivity> controller;
        final Fragment fragment;

        Creator(ActivityController<CpDetailActivity> controller, Fragment fragment) {
            this.controller = controller;
            this.fragment = fragment;
        }

        CpDetailActivity activity() {
            return controller.get();
        }

        /**
         * The creator the page was opened for, read back from the fragment's "Provider" argument.
         */
        Provider provider() {
            return (Provider) fragment.getArguments().getSerializable("Provider");
        }

        RecyclerView recycler() {
            return (RecyclerView) fragment.getView().findViewById(R.id.recycle_view);
        }

        List<MediaInfo> items() {
            // presenter is a field declared on JGBaseFragment, so it is read there; getMediaList
            // is then called by name. Any failure becomes an AssertionError that carries the
            // cause.
            Object presenter = field(fragment, cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment.class, "presenter");
            try {
                return (List<MediaInfo>) presenter.getClass().getMethod("getMediaList").invoke(presenter);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        List<String> itemIds() {
            List<String> ids = new ArrayList<String>();
            for (MediaInfo media : items()) {
                ids.add(media.getVideo_id());
            }
            return ids;
        }

        /**
         * The adapter holds a header and a footer besides the videos, so 5 items mean 7 adapter
         * items. Both counts must match, so items that are loaded but not yet shown keep the wait
         * going.
         */
        void awaitItems(final int count) {
            waitFor(count + " items", new Check() {
                public boolean ok() {
                    return items().size() == count && recycler().getAdapter().getItemCount() == count + 2;
                }
            });
        }

        /**
         * Scrolls first and then waits for the holder, since RecyclerView binds rows only on a
         * later layout pass.
         */
        View row(final int position) {
            recycler().scrollToPosition(position);
            waitFor("row " + position, new Check() {
                public boolean ok() {
                    return recycler().findViewHolderForAdapterPosition(position) != null;
                }
            });
            return recycler().findViewHolderForAdapterPosition(position).itemView;
        }

        /**
         * Scrolls back to the top as a side effect of row(0).
         */
        View header() {
            return row(0);
        }

        /**
         * Goes through header() on every call, so the row is found afresh after any scrolling in
         * between.
         */
        String headerText(int id) {
            return ((TextView) header().findViewById(id)).getText().toString();
        }

        void awaitHeaderText(final int id, final String text) {
            waitFor(text, new Check() {
                public boolean ok() {
                    return text.equals(headerText(id));
                }
            });
        }

        void awaitAvatar() {
            final ImageView avatar = (ImageView) header().findViewById(R.id.iv_header);
            waitFor("the avatar", new Check() {
                public boolean ok() {
                    return avatar.getDrawable() != null;
                }
            });
        }

        /**
         * The footer is the last adapter position. Its first visible TextView, in depth-first
         * order, gives the text; the result is null when none is visible.
         */
        String footerText() {
            List<String> texts = new ArrayList<String>();
            collectTexts(row(recycler().getAdapter().getItemCount() - 1), texts);
            return texts.isEmpty() ? null : texts.get(0);
        }

        /**
         * Asks the grid's SpanSizeLookup; the cast fails if the layout manager is not a
         * GridLayoutManager.
         */
        int spanOf(int position) {
            return ((androidx.recyclerview.widget.GridLayoutManager) recycler().getLayoutManager())
                    .getSpanSizeLookup().getSpanSize(position);
        }
    }

    /** Starts the example host with the test token (and user) given after its init. */
    private void startHost(String user) throws Exception {
        host = createHost(TOKEN, user);
        // channels is kept for the feed and follow-tab helpers.
        channels = showHost(host);
    }

    /** Taps the creator header of the first row of the shown feed and opens the page it starts. */
    private Creator openCreatorFromTheFeed() {
        // The cast expects the current page to be the feed. The wait needs JGFeedFragment's
        // private recyclerView and a first row that has layout_cp_header.
        final JGFeedFragment feed = (JGFeedFragment) channels.getCurrentFragment();
        waitFor("the feed's first row", new Check() {
            public boolean ok() {
                RecyclerView rows = (RecyclerView) field(feed, JGFeedFragment.class, "recyclerView");
                return rows != null && rows.findViewHolderForAdapterPosition(0) != null
                        && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_cp_header) != null;
            }
        });
        RecyclerView rows = (RecyclerView) field(feed, JGFeedFragment.class, "recyclerView");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_cp_header).performClick();
        Intent intent = nextActivity();
        assertNotNull("the creator header opens a page", intent);
        // The feed's creator header opens the page for horizontal videos, VideoType 1.
        assertEquals(1, intent.getIntExtra("VideoType", -1));
        return openCreator(intent);
    }

    private Creator openCreator(Intent intent) {
        assertEquals(CpDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its fragment already has
        // a view when this returns.
        ActivityController<CpDetailActivity> controller = Robolectric.buildActivity(CpDetailActivity.class, intent).setup();
        pages.add(controller);
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        return new Creator(controller, fragment);
    }

    private JGCpFollowActivity openFollowedFromTheFollowTab() {
        // The follow tab is pager item 0 when the follow channel is on.
        ViewPager pager = (ViewPager) channels.getView().findViewById(R.id.content);
        pager.setCurrentItem(0);
        waitFor("the follow tab", new Check() {
            public boolean ok() {
                return channels.getCurrentFragment() instanceof FollowFragment
                        && ((FollowFragment) channels.getCurrentFragment()).getView() != null;
            }
        });
        final RecyclerView rows = (RecyclerView) field(channels.getCurrentFragment(), FollowFragment.class, "recyclerView");
        waitFor("the creator strip", new Check() {
            public boolean ok() {
                return rows.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // im_next on the strip's first row opens the followed-creators list.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_next).performClick();
        return buildFollowed(nextActivity());
    }

    /** Opens the list as its other callers do (JGCpFollowActivity.start from an activity). */
    private JGCpFollowActivity openFollowed() {
        JGCpFollowActivity.start(host.get());
        return buildFollowed(nextActivity());
    }

    private JGCpFollowActivity buildFollowed(Intent intent) {
        assertNotNull(intent);
        assertEquals(JGCpFollowActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent and kept in pages for teardown.
        ActivityController<JGCpFollowActivity> controller = Robolectric.buildActivity(JGCpFollowActivity.class, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    private static RecyclerView recycler(JGCpFollowActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycle_view);
    }

    private static RecyclerView.ViewHolder holder(JGCpFollowActivity list, int position) {
        return recycler(list).findViewHolderForAdapterPosition(position);
    }

    private void scrollTo(final JGCpFollowActivity list, final int position) {
        recycler(list).scrollToPosition(position);
        // Waits for the holder after scrolling, for the same reason as Creator.row.
        waitFor("row " + position, new Check() {
            public boolean ok() {
                return holder(list, position) != null;
            }
        });
    }

    private String rowText(JGCpFollowActivity list, int position, int id) {
        // Scrolls first so the holder exists before its view is read.
        scrollTo(list, position);
        return ((TextView) holder(list, position).itemView.findViewById(id)).getText().toString();
    }

    private List<MediaInfo> search(String keyword, int videoType) {
        // A one-element array lets the anonymous callback hand its answer out; an error fails the
        // test with the place it came from.
        final MediaList[] answer = new MediaList[1];
        // Asks for page 1 of the search.
        VideoApi.DEFAULT.searchMedia(keyword, videoType, "", 1, new ReportingCallback<MediaList>() {
            public void onSuccess(MediaList data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the search", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        return answer[0].getData();
    }

    /** Follows the creators on the stand-in as the signed-in user. */
    private void follow(String... cpIds) {
        final List<Object> done = new ArrayList<Object>();
        for (String id : cpIds) {
            VideoApi.DEFAULT.followCp(id, 0, new ReportingCallback<BaseEntity>() {
                public void onSuccess(BaseEntity data) {
                    done.add(data);
                }

                public void onError(int code, String msg, String where) {
                    fail(where);
                }
            });
            // Each follow waits for its own answer before the next is sent, so the follows reach
            // ContentStandIn one at a time in the given order.
            final int count = done.size() + 1;
            waitFor("the follow of " + id, new Check() {
                public boolean ok() {
                    return done.size() == count;
                }
            });
        }
    }

    /** The creators the stand-in keeps as followed by USER. */
    private static List<String> followedCreators() {
        // The follows map is keyed by user hash and read under the content object's lock. The set
        // is copied to a list so it can be compared after the lock is released; a user with no
        // entry gives an empty list.
        Map<String, ?> follows = (Map<String, ?>) field(standInContent(), "follows");
        synchronized (standInContent()) {
            Object set = follows.get(JGUser.getInstance().getUserHash());
            return set == null ? new ArrayList<String>() : new ArrayList<String>((java.util.Set<String>) set);
        }
    }

    // The catalogue has no creator with a full page of videos and only four creators; these add to the
    // running stand-in's catalogue (gone with it at stop), oldest last as its lists keep them.

    private static Object standInContent() {
        return field(ContentStandIn.running(), "content");
    }

    private static void addVideos(String cpId, int count, int type) throws Exception {
        Object content = standInContent();
        // The new videos belong to the creator object already stored for cpId.
        Object creator = ((Map<?, ?>) field(content, "creators")).get(cpId);
        Class<?> videoClass = Class.forName("standin.content.Content$Video");
        Constructor<?> make = videoClass.getDeclaredConstructor(String.class, String.class, creator.getClass(),
                String.class, int.class, long.class, String.class, int.class);
        make.setAccessible(true);
        synchronized (content) {
            // Each video goes into both the list and the by-id map under the content lock, so
            // lookups by id find it too.
            List<Object> videos = (List<Object>) field(content, "videos");
            Map<String, Object> byId = (Map<String, Object>) field(content, "videoById");
            for (int i = 0; i < count; i++) {
                // Ids run xcp3_0, xcp3_1 and so on for cp3.
                String id = "x" + cpId + "_" + i;
                Object video = make.newInstance(id, "补充视频 " + i, creator, "104", type, 60L, "2024-03-01 00:00:00", 1);
                videos.add(video);
                byId.put(id, video);
            }
        }
    }

    private static List<String> addCreators(int count) throws Exception {
        Object content = standInContent();
        Constructor<?> make = Class.forName("standin.content.Content$Creator")
                .getDeclaredConstructor(String.class, String.class, String.class, int.class);
        make.setAccessible(true);
        List<String> ids = new ArrayList<String>();
        synchronized (content) {
            Map<String, Object> creators = (Map<String, Object>) field(content, "creators");
            for (int i = 0; i < count; i++) {
                // Ids run from cpx0 to cpx(count - 1), with names 作者0 and up.
                String id = "cpx" + i;
                creators.put(id, make.newInstance(id, "作者" + i, "", 0));
                ids.add(id);
            }
        }
        return ids;
    }

    private Intent nextActivity() {
        // Pops the next intent the application was asked to start, or null when none is queued, so
        // each call sees each start only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Walks the views depth first. A TextView counts only if it is itself visible, whatever its
     * parents' visibility.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

}
