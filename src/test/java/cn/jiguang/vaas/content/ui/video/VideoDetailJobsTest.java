/*
 * Robolectric tests that open the video detail page and check what it requests from
 * ContentStandIn, what it shows, and how its like and follow buttons behave. Each test reads the
 * requests the server received through sent() and polls with waitFor until asynchronous answers
 * arrive. Helpers call VideoApi.DEFAULT directly, outside the page: they hand each callback's
 * result back through a one-element array and then wait until that slot is filled. Reflection
 * reaches the page's presenter, model and player, and CommentDialog's tag. The before and after
 * methods bracket every test, so no test depends on another's server state, user or player media.
 */
package cn.jiguang.vaas.content.ui.video;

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
import static cn.jiguang.vaas.content.SdkTestSupport.createHost;
import static cn.jiguang.vaas.content.SdkTestSupport.field;
import static cn.jiguang.vaas.content.SdkTestSupport.last;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.data.entity.comment.CommentParams;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.holder.VideoItemHolder;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.UiSdk;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.callback.LikeCallback;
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
import java.util.Map;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * The SDK's video detail page (VideoActivity, JGVideoFragment, VideoPresenter2, VideoModel), entered
 * the way the feed enters it (FeedConfig.jump with a feed item), against the content stand-in; and the like
 * and the follow from that page.
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key; the tests begin behind that check by
 * giving SdkManager a test token after init, and log a user in through JGUser where a job needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailJobsTest {

    /**
     * User hash passed to setUser and createHost in the tests that need a logged-in user.
     */
    private static final String USER = "userhash0077";

    /**
     * Root URL returned by ContentStandIn.start; playable builds the player's stream URLs from it.
     */
    private String base;
    private Application app;
    /**
     * Controller of the detail activity built by the current test; null in a test that never opens
     * it.
     */
    private ActivityController<VideoActivity> page;
    /**
     * Set only by the test that opens the page from a host activity.
     */
    private ActivityController<ExampleHostActivity> host;
    /**
     * Collects the like and follow events that other screens would receive from the event bus.
     */
    private final Heard heard = new Heard();

    @Before
    public void initTheSdk() throws Exception {
        // Started first, so base is known before any SDK call or playable registration.
        base = ContentStandIn.start();
        app = RuntimeEnvironment.getApplication();
        UiSdk.getInstance().setApplication(app).setKey(KEY).init();
        SdkManager.getInstance().setAccessToken(TOKEN);
        // Registered per test instance, so the likes and follows lists start empty in every test.
        EventBus.getInstance().register(heard);
    }

    @After
    public void resetTheSdk() throws Exception {
        // Unregistered before teardown, so this instance does not stay on the process-wide bus
        // into the next test.
        EventBus.getInstance().unregister(heard);
        if (page != null) {
            // setup() left the page resumed, so it is taken down in lifecycle order.
            page.pause().stop().destroy();
        }
        if (host != null) {
            host.destroy();
        }
        // Only the host test sets this property; clearing it keeps the key setting from reaching
        // later tests.
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        resetUserAndSettings();
        resetUiState();
        // Drops the media info registered by playable, so each test registers its own sources.
        ShadowMediaPlayer.resetStaticState();
        clearPreloadedUrls();
        // Stopped last, after the page and host that send requests to it are destroyed.
        ContentStandIn.stop();
    }

    @Test
    public void detailLoadsMediaCreatorLikeAndRelatedShowsTheHeadersPlaysARelatedRowInPlaceAndOpensComments() throws Exception {
        // With a user set, the page also asks for the follow and like states.
        setUser(USER);
        MediaInfo media = feedItem("103", "v107");
        // Likes v107 on the server before the page opens, so the like-state answer reports it as
        // liked.
        likeOnTheStandIn("v107");
        // v107 plays when the page opens and v100 plays after its related row is clicked, so both
        // need registered media.
        playable("v107", "v100");
        final JGVideoFragment detail = open(media);
        waitFor("the related rows", new Check() {
            public boolean ok() {
                // 2 + 7 + 1 = 10 rows: the video header at 0, the album header at 1, seven related
                // videos at 2 to 8, and one further row after them.
                return adapter(detail).getItemCount() == 2 + 7 + 1;
            }
        });
        assertEquals("v107", only(sent("/video/detail")).params.get("id"));
        ContentStandIn.Request cp = only(sent("/video/cpinfo"));
        assertEquals("cp1", cp.params.get("cp_id"));
        // The two state requests arrive asynchronously, so the test waits for one of each before
        // asserting.
        waitFor("follow and like states", new Check() {
            public boolean ok() {
                return sent("/community/isattention").size() == 1 && sent("/community/islike").size() == 1;
            }
        });
        assertEquals("cp1", only(sent("/community/isattention")).params.get("ids"));
        assertEquals("v107", only(sent("/community/islike")).params.get("ids"));
        assertEquals("v107", only(sent("/video/relation")).params.get("id"));

        // Read through reflection; the state answers update this same object.
        final MediaInfo current = presenter(detail).currentMediaInfo();
        assertEquals("the feed's item", media.getVideo_id(), current.getVideo_id());
        awaitHeader(detail);
        // The like-state answer sets isLike to 1 because likeOnTheStandIn liked v107 first.
        waitFor("the like state's answer", new Check() {
            public boolean ok() {
                return current.getIsLike() == 1;
            }
        });
        assertEquals(String.valueOf(current.getLike_num()), text(detail, R.id.tv_like));
        assertEquals(current.getTitle(), text(detail, R.id.ui_video_title));
        assertEquals("厨房小当家", text(detail, R.id.ui_video_cp_name));
        // Only the prefix is checked, so the count must be followed by whatever the page appends.
        assertTrue(text(detail, R.id.tv_fans_video).startsWith("粉丝数量 1200"));
        // The user does not follow cp1, so the follow button shows.
        assertEquals("not followed: the button shows", View.VISIBLE, header(detail).findViewById(R.id.bt_video_follow).getVisibility());
        assertNotNull("the album header", holderAt(detail, 1).itemView.findViewById(R.id.album_content));
        List<String> related = new ArrayList<String>();
        // Positions 2 to 8 hold the seven related videos, in the order the server returned them.
        for (int i = 2; i < 9; i++) {
            related.add(((VideoItemHolder) holderAt(detail, i)).getData().getVideo_id());
        }
        assertEquals(Arrays.asList("v100", "v101", "v102", "v103", "v104", "v105", "v106"), related);
        // The opened video plays without a click, and it sends exactly one play request.
        awaitPlaying(detail, "v107");
        assertEquals("v107", only(sent("/video/play")).params.get("id"));

        // Clicking the first related row (v100) loads it in the same page: it sends a new detail
        // request and a new play request.
        holderAt(detail, 2).itemView.performClick();
        awaitPlaying(detail, "v100");
        assertEquals("v100", presenter(detail).currentMediaInfo().getVideo_id());
        assertEquals("v100", last(sent("/video/detail")).params.get("id"));
        assertEquals("v100", last(sent("/video/play")).params.get("id"));
        // open() already took the first started intent, so null here means the click started no
        // activity.
        assertNull("the same page plays it", shadowOf(app).getNextStartedActivity());
        // The header rebinds asynchronously; the test waits until the title shows v100's text.
        waitFor("the header of v100", new Check() {
            public boolean ok() {
                return text(detail, R.id.ui_video_title).contains("第1集");
            }
        });

        // The comment button on the header opens the comment sheet; awaitIdle lets the fragment
        // transaction commit.
        header(detail).findViewById(R.id.rl_comment).performClick();
        awaitIdle();
        Fragment sheet = page.get().getSupportFragmentManager().findFragmentByTag(commentTag());
        assertTrue("the comment dialog", sheet instanceof CommentDialog.CommentSheet);
        assertTrue(sheet.isAdded());
        waitFor("the comments", new Check() {
            public boolean ok() {
                return !sent("/comment/commentlist").isEmpty();
            }
        });
        // Comments are fetched for the video now playing (v100), not for the one first opened.
        assertEquals("v100", last(sent("/comment/commentlist")).params.get("video_id"));
    }

    @Test
    public void aVideoWithoutAnAlbumHasOnlyTheVideoHeaderAndNoStatesWithoutAUser() throws Exception {
        // v207 in channel 102 has no album and no user is set.
        MediaInfo media = feedItem("102", "v207");
        final JGVideoFragment detail = open(media);
        waitFor("the related rows", new Check() {
            public boolean ok() {
                return adapter(detail).getItemCount() > 2 && !sent("/video/relation").isEmpty();
            }
        });
        // Without an album header, row 1 is already a related video.
        assertTrue(holderAt(detail, 1) instanceof VideoItemHolder);
        // Lets pending work finish, so a state request would already show in sent() if the page
        // sent one.
        awaitIdle();
        assertTrue(sent("/community/isattention").isEmpty());
        assertTrue(sent("/community/islike").isEmpty());
    }

    @Test
    public void likeAndFollowOnTheDetailFlipAtOnceReachOtherScreensTheStandInKeepsThemAndTheHostHears() throws Exception {
        setUser(USER);
        final List<String> hostLikes = new ArrayList<String>();
        // The host's like callback records each call; the page's like flow still runs, as the
        // assertions below show.
        FeedConfig.getInstance().setLikeCallback(new LikeCallback() {
            public boolean onLike(String videoId, boolean like) {
                hostLikes.add(videoId + ":" + like);
                return false;
            }
        });
        MediaInfo media = feedItem("102", "v207");
        final JGVideoFragment detail = open(media);
        awaitHeader(detail);
        // Waits for the state answers, so the isLike read next is the settled value.
        awaitIdle();
        final MediaInfo current = presenter(detail).currentMediaInfo();
        assertEquals(0, current.getIsLike());
        int likes = current.getLike_num();

        // The like applies locally before any request: count and text rise by one, the cache holds
        // the same object, the bus and the host callback hear it, and the request follows.
        header(detail).findViewById(R.id.rl_like).performClick();
        assertEquals("flipped at once", 1, current.getIsLike());
        assertEquals(likes + 1, current.getLike_num());
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.tv_like));
        assertSame(current, MemoryCache.getInstance().get("v207", MediaInfo.class));
        assertEquals("v207:1", heard.likes.get(0));
        assertEquals(Arrays.asList("v207:true"), hostLikes);
        waitFor("the like request", new Check() {
            public boolean ok() {
                return sent("/community/likevideo").size() == 1;
            }
        });
        // is_del "0" is the value sent for a like, the same one likeOnTheStandIn passes to
        // likeVideo.
        assertEquals("0", only(sent("/community/likevideo")).params.get("is_del"));
        assertEquals("v207", only(sent("/community/likevideo")).params.get("id"));

        int fans = current.getProvider().getFans();
        // The follow also applies at once: isFollowd turns true, fans rise by one, the button
        // hides and the bus hears "cp2:true".
        header(detail).findViewById(R.id.bt_video_follow).performClick();
        assertTrue("flipped at once", current.getProvider().isFollowd());
        assertEquals(fans + 1, current.getProvider().getFans());
        assertEquals("followed: the button hides", View.GONE, header(detail).findViewById(R.id.bt_video_follow).getVisibility());
        assertEquals("cp2:true", heard.follows.get(0));
        waitFor("the follow request", new Check() {
            public boolean ok() {
                // Also waits for followInProgress to clear, so the answer is fully handled before
                // the server is queried.
                return sent("/community/attentioncp").size() == 1 && !model(detail).followInProgress;
            }
        });
        ContentStandIn.Request follow = only(sent("/community/attentioncp"));
        assertEquals("cp2", follow.params.get("id"));
        assertEquals("0", follow.params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), follow.params.get("user_hash"));
        // isFollowing asks the server afresh; 1 means cp2 is now followed.
        assertEquals("the stand-in keeps it", 1, isFollowing("cp2"));
    }

    @Test
    public void followOnTheDetailWithoutAUserAsksTheHostToLogInAndSendsNothing() throws Exception {
        final List<String> asks = new ArrayList<String>();
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            public void onNeedLogin() {
                asks.add("login");
            }
        });
        // No user is set in this test.
        JGVideoFragment detail = open(feedItem("102", "v207"));
        awaitHeader(detail);
        header(detail).findViewById(R.id.bt_video_follow).performClick();
        awaitIdle();
        // Exactly one login request reaches the host, and nothing is flipped, broadcast or sent.
        assertEquals(Arrays.asList("login"), asks);
        assertFalse(presenter(detail).currentMediaInfo().getProvider().isFollowd());
        assertTrue(heard.follows.isEmpty());
        assertTrue(sent("/community/attentioncp").isEmpty());
    }

    @Test
    public void backLeavesTheDetailPageWhileItsVideoPlays() throws Exception {
        playable("v207");
        JGVideoFragment detail = open(feedItem("102", "v207"));
        awaitPlaying(detail, "v207");
        // Back finishes the activity even while its video plays.
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void anEmptyVideoIdEndsTheDetailPageWithoutBuildingIt() throws Exception {
        // An empty id still starts the activity; the page must end itself during setup.
        VideoActivity.start(app, "");
        page = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(page.get().isFinishing());
        // No fragment is added to the root layout.
        assertNull(page.get().getSupportFragmentManager().findFragmentById(R.id.layout_root));
    }

    @Test
    public void aHostOpensTheDetailByItsIdAloneAndThePageFillsInTheCreatorCountsRelatedAndFollow() throws Exception {
        // The host activity reads the key from this system property.
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        host = createHost(TOKEN, USER);
        Map<String, String> comment = CommentParams.createParams();
        comment.put("video_id", "v206");
        comment.put("content", "跳得好");
        // Posts one comment on v206 first, so the header's comment count reads "1".
        VideoApi.DEFAULT.postComment(CommentParams.completeParams(comment), new ReportingCallback<AddCommentEntity>() {
            public void onSuccess(AddCommentEntity data) {
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the comment", new Check() {
            public boolean ok() {
                return !sent("/comment/addcomment").isEmpty();
            }
        });
        playable("v206");
        // Starts the page with the id alone, so the page must load the detail and creator itself.
        VideoActivity.start(host.get(), "v206");
        page = Robolectric.buildActivity(VideoActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        final JGVideoFragment detail = (JGVideoFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.layout_root);
        awaitPlaying(detail, "v206");
        waitFor("the creator and related rows", new Check() {
            public boolean ok() {
                return !sent("/video/cpinfo").isEmpty() && adapter(detail).getItemCount() > 2;
            }
        });
        awaitIdle();
        // Fetches the same detail independently, to compare the title and like count the page
        // shows.
        MediaInfo served = fetchDetail("v206");
        assertEquals(served.getTitle(), text(detail, R.id.ui_video_title));
        assertEquals(String.valueOf(served.getLike_num()), text(detail, R.id.tv_like));
        assertEquals("1", text(detail, R.id.tv_comment));
        assertEquals("cp2", only(sent("/video/cpinfo")).params.get("cp_id"));
        assertEquals("段子手老王", text(detail, R.id.ui_video_cp_name));
        assertTrue(text(detail, R.id.tv_fans_video).startsWith("粉丝数量 860"));
        assertTrue(holderAt(detail, 1) instanceof VideoItemHolder);

        // The host logged USER in, so the follow request is sent.
        header(detail).findViewById(R.id.bt_video_follow).performClick();
        waitFor("the follow request", new Check() {
            public boolean ok() {
                return sent("/community/attentioncp").size() == 1;
            }
        });
        assertEquals("cp2", only(sent("/community/attentioncp")).params.get("id"));
    }

    // ---------------------------------------------------------------- helpers

    /** Another screen on the event bus. */
    public static final class Heard {
        final List<String> likes = new ArrayList<String>();
        final List<String> follows = new ArrayList<String>();

        @JGSubscribe(threadMode = ThreadMode.MAIN)
        public void onLike(MediaInfoHolder holder) {
            // isLike is an int, so a like reads as "v207:1".
            likes.add(holder.getMediaInfo().getVideo_id() + ":" + holder.getMediaInfo().getIsLike());
        }

        @JGSubscribe(threadMode = ThreadMode.MAIN)
        public void onFollow(ProviderHolder holder) {
            // isFollowd is a boolean, so a follow reads as "cp2:true".
            follows.add(holder.getProvider().getId() + ":" + holder.getProvider().isFollowd());
        }
    }

    /** The item of the channel's first feed page, as the feed holds it. */
    private MediaInfo feedItem(String channel, String videoId) {
        final MediaList[] answer = new MediaList[1];
        // Any error fails the test and names where it happened.
        VideoApi.DEFAULT.getMediaByType(channel, 2, new ReportingCallback<MediaList>() {
            public void onSuccess(MediaList data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the feed page", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        for (MediaInfo media : answer[0].getData()) {
            if (videoId.equals(media.getVideo_id())) {
                return media;
            }
        }
        throw new AssertionError(videoId + " is not on the first page of " + channel);
    }

    /** Opens the detail page as a feed item click does (FeedConfig.jump), and returns its fragment. */
    private JGVideoFragment open(MediaInfo media) {
        FeedConfig.jump(app, media);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Confirms the jump targets the detail activity before building it.
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        final Fragment fragment = page.get().getSupportFragmentManager().findFragmentById(R.id.layout_root);
        assertTrue(fragment instanceof JGVideoFragment);
        return (JGVideoFragment) fragment;
    }

    /**
     * Likes a video directly on the server with is_del 0, and returns once the answer arrives.
     */
    private void likeOnTheStandIn(String videoId) {
        final BaseEntity[] answer = new BaseEntity[1];
        VideoApi.DEFAULT.likeVideo(videoId, 0, new ReportingCallback<BaseEntity>() {
            public void onSuccess(BaseEntity data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the like", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
    }

    /**
     * Fetches a video's detail as the server serves it, outside the page.
     */
    private MediaInfo fetchDetail(String videoId) {
        final MediaInfo[] answer = new MediaInfo[1];
        VideoApi.DEFAULT.getMediaInfo(videoId, new ReportingCallback<MediaInfo>() {
            public void onSuccess(MediaInfo data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the detail", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /**
     * Returns the islike field of the first cp entry in the follow-state answer; here 1 means
     * followed.
     */
    private int isFollowing(String cpId) {
        final CpIsFollowEntity[] answer = new CpIsFollowEntity[1];
        VideoApi.DEFAULT.isFollowingCp(cpId, new ReportingCallback<CpIsFollowEntity>() {
            public void onSuccess(CpIsFollowEntity data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the follow state", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        return answer[0].getData().cp.get(0).islike;
    }

    /**
     * Registers each video's stream URL with the shadow player as 60000 ms long with a 10 ms
     * preparation delay.
     */
    private void playable(String... videoIds) {
        for (String id : videoIds) {
            // The URL must match exactly the one the page passes to the player: base, then
            // /hls/<id>/master.m3u8.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(base + "/hls/" + id + "/master.m3u8")),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    /**
     * True only when the page's player both holds the given id and is playing.
     */
    private void awaitPlaying(final JGVideoFragment detail, final String videoId) {
        waitFor(videoId + " playing", new Check() {
            public boolean ok() {
                MediaPlayerApi player = (MediaPlayerApi) field(detail, "player");
                return videoId.equals(player.getCurrentVideoID()) && player.isPlaying();
            }
        });
    }

    /**
     * The title and fans texts are non-empty only after the header has been bound with the detail
     * and creator answers.
     */
    private void awaitHeader(final JGVideoFragment detail) {
        waitFor("the header", new Check() {
            public boolean ok() {
                return holderAt(detail, 0) != null && text(detail, R.id.ui_video_title).length() > 0
                        && text(detail, R.id.tv_fans_video).length() > 0;
            }
        });
    }

    private static VideoPresenter2 presenter(JGVideoFragment detail) {
        try {
            // The field is declared on JGBaseFragment, and getDeclaredField finds only fields
            // declared by that exact class.
            Field field = cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (VideoPresenter2) field.get(detail);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The model field is declared on BasePresenter and read from the presenter.
     */
    private static VideoModel model(JGVideoFragment detail) {
        try {
            Field field = cn.jiguang.vaas.content.common.ui.mvp.BasePresenter.class.getDeclaredField("model");
            field.setAccessible(true);
            return (VideoModel) field.get(presenter(detail));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView recycler(JGVideoFragment detail) {
        return (RecyclerView) detail.getView().findViewById(R.id.ui_recycler_relation);
    }

    private static RecyclerView.Adapter<?> adapter(JGVideoFragment detail) {
        return recycler(detail).getAdapter();
    }

    /**
     * Scrolls first, because RecyclerView only has holders for laid-out positions, then waits for
     * a layout pass to create the holder.
     */
    private RecyclerView.ViewHolder holderAt(final JGVideoFragment detail, final int position) {
        recycler(detail).scrollToPosition(position);
        waitFor("row " + position, new Check() {
            public boolean ok() {
                return recycler(detail).findViewHolderForAdapterPosition(position) != null;
            }
        });
        return recycler(detail).findViewHolderForAdapterPosition(position);
    }

    /**
     * Row 0 is the video header.
     */
    private View header(JGVideoFragment detail) {
        return holderAt(detail, 0).itemView;
    }

    /**
     * Looks the id up inside the header row only, so it re-binds after every scroll.
     */
    private String text(JGVideoFragment detail, int id) {
        return ((TextView) header(detail).findViewById(id)).getText().toString();
    }

    /**
     * TAG is a private static field, so it is read with a null receiver.
     */
    private static String commentTag() throws Exception {
        Field tag = CommentDialog.class.getDeclaredField("TAG");
        tag.setAccessible(true);
        return (String) tag.get(null);
    }

}
