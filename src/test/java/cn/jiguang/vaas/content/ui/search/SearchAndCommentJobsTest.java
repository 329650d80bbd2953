/*
 * Runs the SDK's comment sheet and search screens end to end under Robolectric, with
 * ContentStandIn answering the HTTP calls and keeping each request so tests can assert on its path
 * and parameters. Each test builds the example host through createHost and showHost, opens screens
 * the way the SDK does, then polls with waitFor until views or recorded requests reach the
 * expected state. The Sheet helper wraps the comment bottom sheet, found by CommentDialog's own
 * TAG. Call, Recorder, send and call push VideoApi requests through CommentParams.completeParams
 * and block until a callback fires. Heard collects AddCommentEvent from the EventBus, and each
 * opened activity goes into pages so teardown can destroy it before the host and the static SDK
 * state are reset.
 */
package cn.jiguang.vaas.content.ui.search;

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
import static cn.jiguang.vaas.content.SdkTestSupport.field;
import static cn.jiguang.vaas.content.SdkTestSupport.findText;
import static cn.jiguang.vaas.content.SdkTestSupport.last;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.SdkTestSupport;
import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.api.ContentApiImpl;
import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.net.NetCallback;
import cn.jiguang.vaas.content.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentParams;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.data.entity.comment.VideoCommentEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.listener.CommentActionListener;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.comment.detail.CommentDetailAdapter;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.PlayerConfig;
import cn.jiguang.vaas.content.ui.feed.JGFeedFragment;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.search.keyword.KeywordFragment;
import cn.jiguang.vaas.content.ui.search.result.SearchResultFragment;
import cn.jiguang.vaas.content.ui.video.VideoActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * SDK jobs from the example host against the content stand-in: the comment sheet (CommentDialog,
 * CommentDetailAdapter rows, AddCommentEvent to the screens that count comments, the comment API calls) and
 * search (JGSearchActivity with KeywordFragment and SearchResultFragment, the pager in search mode).
 * <p>
 * Key rule: UiSdk derives no access token from the placeholder AES key. The tests begin behind that check:
 * after the host's init they give SdkManager a test token, and where a job needs a logged-in user they set
 * a user through JGUser's login, as a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCommentJobsTest {

    /**
     * User handed to createHost when a test needs a logged-in user; the tests compare the sent
     * user_hash with JGUser's current hash, not with this literal, so they do not depend on how
     * login turns it into a hash.
     */
    private static final String USER = "userhash0012";

    /**
     * Controller of the example host; null until createHost runs, which is why teardown checks it
     * before destroying.
     */
    private ActivityController<ExampleHostActivity> host;
    /**
     * Set by showHost; its current fragment is the feed that the first comment test reads rows
     * from.
     */
    private ChannelFragment channels;
    /**
     * Every activity started from the host (detail page, search screen, little-video pager) is
     * built here so teardown destroys it; the recreate test also takes the last entry as the
     * search screen just opened.
     */
    private final List<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();
    /**
     * Registered for the whole test so AddCommentEvents posted by any screen are recorded in
     * order.
     */
    private final Heard heard = new Heard();

    /**
     * ContentStandIn is started and the key property set before any host exists, because
     * ExampleHostActivity reads KEY_SETTING during its init; heard is registered before a screen
     * can post an event.
     */
    @Before
    public void startStandIn() throws Exception {
        ContentStandIn.start();
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        EventBus.getInstance().register(heard);
    }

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
        ShadowMediaPlayer.resetStaticState();
        clearPreloadedUrls();
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- comments

    @Test
    public void commentsOfAFeedRowListInPagesWithTheCountAndAPostedOneCountsOnEveryListeningScreen() throws Exception {
        // Eleven comments are posted before the feed loads, so its first row already shows 11, and
        // the sheet needs two pages: ten on page 1 and one on page 2.
        createHost(USER);
        for (int i = 1; i <= 11; i++) {
            post("v304", "评论" + i);
        }
        showHost();
        final JGFeedFragment feed = (JGFeedFragment) channels.getCurrentFragment();
        final RecyclerView feedRows = (RecyclerView) field(feed, JGFeedFragment.class, "recyclerView");
        // The row may be bound before its comment counter exists, so the check waits for both the
        // holder and tv_comment.
        waitFor("the feed's first row", new Check() {
            public boolean ok() {
                return feedRows.findViewHolderForAdapterPosition(0) != null
                        && feedRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment) != null;
            }
        });
        View feedRow = feedRows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("11", text(feedRow, R.id.tv_comment));
        // The holder's bound data confirms that the row showing 11 is really video v304.
        MediaInfo media = (MediaInfo) ((cn.jiguang.vaas.content.adapter.BaseViewHolder<?>)
                feedRows.findViewHolderForAdapterPosition(0)).getData();
        assertEquals("v304", media.getVideo_id());
        // Opening the detail page now puts a second screen on the event bus, so the later post can
        // be checked on both the feed row and the detail header.
        final View detailHeader = openDetail(media);
        assertEquals("11", text(detailHeader, R.id.tv_comment));

        // The comment button on the row opens the sheet in the feed's parent fragment manager,
        // which is where Sheet looks for it.
        feedRow.findViewById(R.id.rl_comment).performClick();
        final Sheet sheet = new Sheet(feed.getParentFragmentManager());
        sheet.awaitRows(10);
        assertEquals("11条评论", sheet.title());
        // The first page request names the video, page 1 and an empty last_comment_id, and carries
        // the logged-in user's hash.
        ContentStandIn.Request first = only(sent("/comment/commentlist"));
        assertEquals("v304", first.params.get("video_id"));
        assertEquals("", first.params.get("last_comment_id"));
        assertEquals("1", first.params.get("pg"));
        assertEquals(JGUser.getInstance().getUserHash(), first.params.get("user_hash"));
        // The list is newest first: the last seeded comment, 评论11, is row 0.
        assertEquals("newest first", "评论11", sheet.rowText(0, R.id.tv_comment));

        // Scrolling far past the end makes the sheet ask for page 2; the 11th row is then the
        // oldest comment, 评论1, at position 10.
        sheet.scrollDown();
        sheet.awaitRows(11);
        assertEquals("2", sent("/comment/commentlist").get(1).params.get("pg"));
        assertEquals("评论1", sheet.rowText(10, R.id.tv_comment));

        // Padded with spaces to show the sent content is trimmed: "  好吃  " goes out as "好吃".
        sheet.input().setText("  好吃  ");
        sheet.send().performClick();
        waitFor("the posted comment", new Check() {
            public boolean ok() {
                return heard.comments.size() == 1 && "12条评论".equals(sheet.title());
            }
        });
        // 12 requests to addcomment: the 11 seeded through post plus the one from the sheet.
        assertEquals("11 seeded and the sheet's", 12, sent("/comment/addcomment").size());
        ContentStandIn.Request posted = last(sent("/comment/addcomment"));
        assertEquals("v304", posted.params.get("video_id"));
        assertEquals("好吃", posted.params.get("content"));
        assertEquals(JGUser.getInstance().getUserHash(), posted.params.get("user_hash"));
        // Heard records "videoId:isAdd:count", so one added comment on v304 reads "v304:true:1".
        assertEquals("v304:true:1", heard.comments.get(0));
        assertEquals("the box empties", "", sheet.input().getText().toString());
        // After a post the sheet reloads from page 1, so it again holds 10 rows with the new
        // comment first.
        assertEquals("the list reloads from page 1", "1", last(sent("/comment/commentlist")).params.get("pg"));
        sheet.awaitRows(10);
        assertEquals("好吃", sheet.rowText(0, R.id.tv_comment));
        assertEquals("the feed row counts it", "12",
                text(feedRows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_comment));
        // The detail page updates from the same event, possibly later, so the test polls instead
        // of asserting at once.
        waitFor("the detail page counting it", new Check() {
            public boolean ok() {
                return "12".equals(text(detailHeader(), R.id.tv_comment));
            }
        });
    }

    @Test
    public void anEmptyCommentIsRefusedAndWritingWithoutAUserAsksTheHostToLogIn() throws Exception {
        // No user here, so writing must go through the host's login hook instead of the API.
        createHost(null);
        showHost();
        List<String> asks = loginAsks();
        Sheet sheet = openSheet("v200");
        sheet.awaitRows(2);
        assertEquals("2条评论", sheet.title());

        // Sending without a user asks for a login once and leaves the text in the box.
        sheet.input().setText("想说两句");
        sheet.send().performClick();
        awaitIdle();
        assertEquals(Arrays.asList("login"), asks);
        assertEquals("the text stays for after the login", "想说两句", sheet.input().getText().toString());

        // Even with a user set, an empty and a blank text are refused locally: no login request,
        // no addcomment call, no event and the title keeps 2条评论.
        setUser(USER);
        for (String empty : new String[]{"", "   "}) {
            sheet.input().setText(empty);
            sheet.send().performClick();
        }
        awaitIdle();
        assertEquals(1, asks.size());
        assertTrue(sent("/comment/addcomment").isEmpty());
        assertTrue(heard.comments.isEmpty());
        assertEquals("2条评论", sheet.title());
    }

    @Test
    public void repliesCommentLikesAndDeletesGoThroughTheirApiCallsAndTheSheetShowsWhatTheyDid() throws Exception {
        // Calls the comment API directly, then checks the sheet shows what the server now holds.
        createHost(USER);
        showHost();
        // Posted first, so it is newest: index 0 is this user's own comment, and index 2 is the
        // older seeded comment by someone else.
        post("v200", "我的评论");
        JsonArray comments = commentsOnTheServer("v200");
        String mine = comments.get(0).getAsJsonObject().get("comment_id").getAsString();
        String others = comments.get(2).getAsJsonObject().get("comment_id").getAsString();

        // is_del "0" marks this as a like, not an unlike.
        Map<String, String> like = CommentParams.createParams();
        like.put("comment_id", others);
        like.put("is_del", "0");
        assertTrue(call(new Call<BaseEntity>() {
            public void send(Map<String, String> params, Recorder<BaseEntity> answer) {
                VideoApi.DEFAULT.likeComment(params, (ReportingCallback) answer);
            }
        }, like).isOk());
        assertEquals(JGUser.getInstance().getUserHash(), only(sent("/comment/like")).params.get("user_hash"));

        // A post carrying comment_id is a reply: the top-level count stays 3 and the parent's
        // reply_num becomes 1.
        Map<String, String> reply = CommentParams.createParams();
        reply.put("video_id", "v200");
        reply.put("comment_id", others);
        reply.put("content", "同意");
        assertTrue(call(new Call<AddCommentEntity>() {
            public void send(Map<String, String> params, Recorder<AddCommentEntity> answer) {
                VideoApi.DEFAULT.postComment(params, answer);
            }
        }, reply).isOk());
        Map<String, String> replies = CommentParams.createParams();
        replies.put("comment_id", others);
        replies.put("pg", "1");
        assertTrue(call(new Call<ReplyListEntity>() {
            public void send(Map<String, String> params, Recorder<ReplyListEntity> answer) {
                VideoApi.DEFAULT.getReplyList(params, answer);
            }
        }, replies).isOk());
        assertEquals(others, only(sent("/comment/replylist")).params.get("comment_id"));
        assertEquals("a reply is no top-level comment", 3, commentsOnTheServer("v200").size());
        assertEquals(1, commentsOnTheServer("v200").get(2).getAsJsonObject().get("reply_num").getAsInt());

        // Only the author's row shows btn_del; the liked comment shows count 1 and its entity
        // reports isLike.
        Sheet sheet = openSheet("v200");
        sheet.awaitRows(3);
        assertEquals("3条评论", sheet.title());
        assertEquals("我的评论", sheet.rowText(0, R.id.tv_comment));
        assertEquals("its author may delete it", View.VISIBLE, sheet.row(0).findViewById(R.id.btn_del).getVisibility());
        assertEquals("哈哈哈太真实了", sheet.rowText(2, R.id.tv_comment));
        assertEquals("1", sheet.rowText(2, R.id.tv_like));
        assertEquals(View.GONE, sheet.row(2).findViewById(R.id.btn_del).getVisibility());
        assertTrue(sheet.entity(2).isLike());
        sheet.close();

        // send, not call, is used because the refusal has no data and call would fail the test;
        // the 403 is read from Recorder.code.
        Map<String, String> deleteOthers = CommentParams.createParams();
        deleteOthers.put("comment_id", others);
        Recorder<BaseEntity> refused = send(new Call<BaseEntity>() {
            public void send(Map<String, String> params, Recorder<BaseEntity> answer) {
                VideoApi.DEFAULT.deleteComment(params, (ReportingCallback) answer);
            }
        }, deleteOthers);
        assertEquals("only its author deletes a comment", 403, refused.code);
        Map<String, String> delete = CommentParams.createParams();
        delete.put("comment_id", mine);
        assertTrue(call(new Call<BaseEntity>() {
            public void send(Map<String, String> params, Recorder<BaseEntity> answer) {
                VideoApi.DEFAULT.deleteComment(params, (ReportingCallback) answer);
            }
        }, delete).isOk());

        // After deleting its own comment the sheet lists 2 comments again, the newest being the
        // seeded 老王又来了.
        sheet = openSheet("v200");
        sheet.awaitRows(2);
        assertEquals("2条评论", sheet.title());
        assertEquals("老王又来了", sheet.rowText(0, R.id.tv_comment));
    }

    @Test
    public void commentRowsShowTheirFieldsAndPassTheirActionsToTheListener() throws Exception {
        // Logged in as the seeded author of 哈哈哈太真实了, so row 1 is this user's own comment and row 0
        // is someone else's.
        createHost("seeduser0001");
        showHost();
        Sheet sheet = openSheet("v200");
        sheet.awaitRows(2);
        View other = sheet.row(0);
        assertEquals("用户seedus", text(other, R.id.tv_name));
        assertEquals("老王又来了", text(other, R.id.tv_comment));
        assertEquals("2024-05-01 09:30:00", text(other, R.id.tv_time));
        assertEquals("0", text(other, R.id.tv_like));
        assertEquals(View.GONE, other.findViewById(R.id.btn_del).getVisibility());
        View own = sheet.row(1);
        assertEquals("哈哈哈太真实了", text(own, R.id.tv_comment));
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_del).getVisibility());

        // The listener set here receives the clicks, so the list records each action and its
        // position without any request being sent.
        final List<String> actions = new ArrayList<String>();
        sheet.adapter().setListener(new CommentActionListener() {
            public void onLike(VideoCommentEntity comment, int position) {
                actions.add("like " + comment.getContent() + " @" + position);
            }

            public void onReply(VideoCommentEntity comment, int position) {
                actions.add("reply " + comment.getContent());
            }

            public void onShowAllReplies(VideoCommentEntity comment, int position) {
                actions.add("all " + comment.getContent());
            }

            public void onDelete(VideoCommentEntity comment, int position) {
                actions.add("delete " + comment.getContent() + " @" + position);
            }
        });
        // Clicks in this order give the expected list order: like on row 0, then delete, reply and
        // show-all on row 1.
        other.findViewById(R.id.layout_like).performClick();
        own.findViewById(R.id.btn_del).performClick();
        own.findViewById(R.id.btn_reply).performClick();
        own.findViewById(R.id.tv_all_reply).performClick();
        assertEquals(Arrays.asList("like 老王又来了 @0", "delete 哈哈哈太真实了 @1", "reply 哈哈哈太真实了",
                "all 哈哈哈太真实了"), actions);

        // The like is made through the API, then the sheet is reopened so the row is bound from
        // the server's liked state.
        Map<String, String> like = CommentParams.createParams();
        like.put("comment_id", commentsOnTheServer("v200").get(0).getAsJsonObject().get("comment_id").getAsString());
        like.put("is_del", "0");
        call(new Call<BaseEntity>() {
            public void send(Map<String, String> params, Recorder<BaseEntity> answer) {
                VideoApi.DEFAULT.likeComment(params, (ReportingCallback) answer);
            }
        }, like);
        sheet.close();
        sheet = openSheet("v200");
        sheet.awaitRows(2);
        assertTrue(sheet.entity(0).isLike());
        // A fresh listener counts a second like; since actions stays at 4 after the click, a liked
        // row does not pass the like on.
        sheet.adapter().setListener(new CommentActionListener() {
            public void onLike(VideoCommentEntity comment, int position) {
                actions.add("like again");
            }

            public void onReply(VideoCommentEntity comment, int position) {
            }

            public void onShowAllReplies(VideoCommentEntity comment, int position) {
            }

            public void onDelete(VideoCommentEntity comment, int position) {
            }
        });
        sheet.row(0).findViewById(R.id.layout_like).performClick();
        assertEquals("a liked comment takes no second like", 4, actions.size());
    }

    @Test
    public void rowActionsLikeReplyShowTheRepliesUnderTheirCommentAndDeleteAndAskForALoginWithoutAUser() throws Exception {
        // Without a user, a like asks the host to log in and sends nothing.
        createHost(null);
        showHost();
        List<String> asks = loginAsks();
        final Sheet sheet = openSheet("v200");
        sheet.awaitRows(2);
        sheet.row(0).findViewById(R.id.layout_like).performClick();
        awaitIdle();
        assertEquals(Arrays.asList("login"), asks);
        assertTrue(sent("/comment/like").isEmpty());

        // The user is set while the sheet stays open, so the same row's next like goes through.
        setUser("seeduser0001");
        String others = sheet.entity(0).getComment_id();
        sheet.row(0).findViewById(R.id.layout_like).performClick();
        // The row's like count changes to 1 once the like is answered, which is what the check
        // waits for.
        waitFor("the like", new Check() {
            public boolean ok() {
                return "1".equals(sheet.rowText(0, R.id.tv_like));
            }
        });
        assertEquals(others, only(sent("/comment/like")).params.get("comment_id"));
        assertEquals(JGUser.getInstance().getUserHash(), only(sent("/comment/like")).params.get("user_hash"));

        // Tapping reply makes the next send a reply to that comment: the request carries its
        // comment_id and the reply row appears right under it at position 1.
        sheet.row(0).findViewById(R.id.btn_reply).performClick();
        sheet.input().setText("同意");
        sheet.send().performClick();
        sheet.awaitRows(3);
        assertEquals(others, only(sent("/comment/addcomment")).params.get("comment_id"));
        assertEquals("the reply under its comment", "同意", sheet.rowText(1, R.id.tv_comment));
        // A reply posts no AddCommentEvent, so no counting screen changes.
        assertTrue("a reply is no comment of the video", heard.comments.isEmpty());
        sheet.close();
        // A reopened sheet lists only the 2 top-level comments; tapping tv_all_reply loads the
        // replies through replylist and inserts them under their comment.
        final Sheet again = openSheet("v200");
        again.awaitRows(2);
        assertEquals(View.VISIBLE, again.row(0).findViewById(R.id.tv_all_reply).getVisibility());
        again.row(0).findViewById(R.id.tv_all_reply).performClick();
        again.awaitRows(3);
        assertEquals(others, last(sent("/comment/replylist")).params.get("comment_id"));
        assertEquals("同意", again.rowText(1, R.id.tv_comment));

        // Position 2 is the user's own comment once the reply sits at position 1; deleting it
        // sends delcomment, posts "v200:false:1" and leaves the title at 1条评论.
        String own = again.entity(2).getComment_id();
        again.row(2).findViewById(R.id.btn_del).performClick();
        again.awaitRows(1);
        assertEquals(own, only(sent("/comment/delcomment")).params.get("comment_id"));
        assertEquals(Arrays.asList("v200:false:1"), heard.comments);
        assertEquals("1条评论", again.title());
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchListsKeywordsATappedOneFillsTheBoxAndSearchesAndALittleVideoOpensThePagerThatLoadsOnByKeyword() throws Exception {
        // No user is needed for searching.
        createHost(null);
        showHost();
        final JGSearchActivity search = openSearch();
        // The keyword page is a fragment tagged "keyword"; its list has 6 entries once loaded.
        KeywordFragment keywords = (KeywordFragment) search.getSupportFragmentManager().findFragmentByTag("keyword");
        final RecyclerView keywordRows = (RecyclerView) keywords.getView().findViewById(R.id.recycler);
        waitFor("the keywords", new Check() {
            public boolean ok() {
                return keywordRows.getAdapter().getItemCount() == 6 && keywordRows.findViewHolderForAdapterPosition(1) != null;
            }
        });
        assertEquals("是的", text(rowAt(keywordRows, 0), R.id.text_title));
        assertEquals("爱活动", text(rowAt(keywordRows, 1), R.id.text_title));

        // Tapping a keyword both fills the box and runs the search, showing the fragment tagged
        // "result" and hiding the keyword page.
        rowAt(keywordRows, 1).performClick();
        assertEquals("爱活动", box(search).getText().toString());
        final SearchResultFragment results = resultPage(search);
        assertTrue(results.isVisible());
        assertTrue(keywords.isHidden());
        waitFor("the search", new Check() {
            public boolean ok() {
                return sent("/video/search").size() == 1;
            }
        });
        // The default search asks for video_type 2, page 1 with size 10 and no category filter.
        ContentStandIn.Request first = only(sent("/video/search"));
        assertEquals("爱活动", first.params.get("keyword"));
        assertEquals("2", first.params.get("video_type"));
        assertEquals("", first.params.get("category_ids"));
        assertEquals("1", first.params.get("pg"));
        assertEquals("10", first.params.get("sz"));
        waitFor("the empty result", new Check() {
            public boolean ok() {
                return visibleTexts(results.getView()).contains("这里啥也没有");
            }
        });

        // Back from results shows the keywords again instead of closing the activity.
        search.onBackPressed();
        awaitIdle();
        assertFalse("back returns to the keywords", results.isVisible());
        assertFalse(keywords.isHidden());
        assertFalse(search.isFinishing());

        // Typed text plus the 搜索 button runs a search just as a tapped keyword does.
        box(search).setText("萌宠");
        findText(search.getWindow().getDecorView(), "搜索").performClick();
        assertTrue(results.isVisible());
        final RecyclerView resultRows = (RecyclerView) results.getView().findViewById(R.id.recycler);
        waitFor("8 little videos", new Check() {
            public boolean ok() {
                return resultRows.getAdapter().getItemCount() == 8 && resultRows.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertEquals("萌宠", last(sent("/video/search")).params.get("keyword"));
        // Little videos (type 2) are laid out in a grid of two columns.
        assertEquals(2, ((GridLayoutManager) resultRows.getLayoutManager()).getSpanCount());
        View cell = rowAt(resultRows, 5);
        assertEquals("萌宠时光", text(cell, R.id.cpname));

        // Tapping cell 5 opens the little-video pager with a LittlePageConfig that carries the
        // keyword, type, page 1, position 5, all 8 loaded items and the tapped video's id.
        cell.performClick();
        Intent intent = nextActivity();
        assertEquals(JGLittleVideoActivity.class.getName(), intent.getComponent().getClassName());
        LittlePageConfig config = (LittlePageConfig) intent.getSerializableExtra("page_config");
        assertEquals(JGLittleType.SEARCH, config.littleType);
        assertEquals("萌宠", config.keyword);
        assertEquals(2, config.videoType);
        assertEquals(1, config.nowPage);
        assertEquals(5, config.nowPosition);
        assertEquals(8, config.mediaList.size());
        assertEquals(config.mediaList.get(5).getVideo_id(), config.nowVideoId);

        // The pager loads the next page itself, making the third search request: page 2 with the
        // same keyword, type and size.
        pages.add(Robolectric.buildActivity(JGLittleVideoActivity.class, intent).setup());
        waitFor("the pager's next page", new Check() {
            public boolean ok() {
                return sent("/video/search").size() == 3;
            }
        });
        ContentStandIn.Request more = last(sent("/video/search"));
        assertEquals("KeywordLoader goes on with the keyword", "萌宠", more.params.get("keyword"));
        assertEquals("2", more.params.get("video_type"));
        assertEquals("2", more.params.get("pg"));
        assertEquals("10", more.params.get("sz"));
    }

    @Test
    public void otherVideoTypesListVideoRowsThatOpenTheVideoPageAndLoadTheNextPageOnPullUp() throws Exception {
        createHost(null);
        showHost();
        JGSearchActivity search = openSearch();
        // Two searches in a row: the answer for the first keyword must not overwrite the second
        // one's list.
        search.search("萌宠", 1);
        search.search("家常菜", 1);
        SearchResultFragment results = resultPage(search);
        final RecyclerView rows = (RecyclerView) results.getView().findViewById(R.id.recycler);
        waitFor("8 videos", new Check() {
            public boolean ok() {
                return rows.getAdapter().getItemCount() == 8 && rows.findViewHolderForAdapterPosition(0) != null;
            }
        });
        awaitIdle();
        // After the queue drains the list still holds exactly the 8 rows of the second search.
        assertEquals("the answer to the earlier keyword is dropped", 8, rows.getAdapter().getItemCount());
        assertEquals("1", last(sent("/video/search")).params.get("video_type"));
        // Type 1 videos are shown as a plain list, not a grid.
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);

        RefreshLayout layout = (RefreshLayout) results.getView().findViewById(R.id.refresh_layout);
        pullUp(layout);
        waitFor("the next page", new Check() {
            public boolean ok() {
                return sent("/video/search").size() == 3;
            }
        });
        ContentStandIn.Request next = last(sent("/video/search"));
        assertEquals("家常菜", next.params.get("keyword"));
        assertEquals("1", next.params.get("video_type"));
        assertEquals("2", next.params.get("pg"));
        assertEquals("10", next.params.get("sz"));
        awaitIdle();
        // An empty later page keeps the 8 rows, puts the layout back to state 0 and turns further
        // loading off.
        assertEquals("an empty later page keeps the list", 8, rows.getAdapter().getItemCount());
        assertEquals("and ends the loading", 0, field(layout, RefreshLayout.class, "state"));
        assertFalse("and the paging", (Boolean) field(layout, RefreshLayout.class, "loadMoreEnabled"));

        // Tapping a type 1 row opens VideoActivity with the row's MediaInfo in the "data" extra.
        rowAt(rows, 0).performClick();
        Intent intent = nextActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v107", ((MediaInfo) intent.getSerializableExtra("data")).getVideo_id());
    }

    @Test
    public void aRecreatedSearchScreenPutsItsPagesBackInTheirContainer() throws Exception {
        createHost(null);
        showHost();
        // openSearch added the search screen to pages, so the last entry is its controller.
        openSearch().search("家常菜", 1);
        ActivityController<?> page = pages.get(pages.size() - 1);
        // Recreating rebuilds the fragments from saved state; the result page must come back
        // visible and the keyword page hidden.
        page.recreate();
        JGSearchActivity again = (JGSearchActivity) page.get();
        assertTrue(resultPage(again).isVisible());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("keyword").isHidden());
    }

    @Test
    public void anEmptyKeywordSearchesNothingAndKeepsTheKeywordPage() throws Exception {
        createHost(null);
        showHost();
        JGSearchActivity search = openSearch();
        View go = findText(search.getWindow().getDecorView(), "搜索");
        // Empty and blank text through the button, then an empty keyword straight to
        // KeywordFragment.search, must create no result fragment and send no request.
        for (String empty : new String[]{"", "   "}) {
            box(search).setText(empty);
            go.performClick();
        }
        ((KeywordFragment) search.getSupportFragmentManager().findFragmentByTag("keyword")).search("");
        awaitIdle();
        assertNull("no result page", search.getSupportFragmentManager().findFragmentByTag("result"));
        assertTrue(sent("/video/search").isEmpty());
        assertEquals("", box(search).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    interface Call<T> {
        /**
         * Sends one request with the completed parameters and reports through the given Recorder.
         */
        void send(Map<String, String> params, Recorder<T> answer);
    }

    /**
     * Keeps the outcome of one request; done is set after data or code, so a waiter that sees done
     * also sees the value, and the fields are volatile because the answer may arrive on another
     * thread.
     */
    static class Recorder<T> extends ReportingCallback<T> {
        volatile boolean done;
        volatile T data;
        volatile int code;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String msg, String where) {
            this.code = code;
            done = true;
        }
    }

    /** Another screen on the event bus. */
    public static final class Heard {
        /**
         * One entry per event, such as "v304:true:1" for one added comment on v304.
         */
        final List<String> comments = new ArrayList<String>();

        /**
         * MAIN mode delivers on the main thread, where the tests read the list after waiting.
         */
        @JGSubscribe(threadMode = ThreadMode.MAIN)
        public void onComment(AddCommentEvent event) {
            comments.add(event.getVideoId() + ":" + event.isAdd() + ":" + event.getCount());
        }
    }

    /** The comment sheet shown in a fragment manager. */
    final class Sheet {
        final FragmentManager manager;

        /**
         * Waits until the fragment under CommentDialog's tag is a CommentSheet with a view, since
         * the sheet is added asynchronously after show or a click.
         */
        Sheet(final FragmentManager manager) {
            this.manager = manager;
            waitFor("the comment sheet", new Check() {
                public boolean ok() {
                    Fragment sheet = manager.findFragmentByTag(commentTag());
                    return sheet instanceof CommentDialog.CommentSheet && sheet.getView() != null;
                }
            });
        }

        CommentDialog.CommentSheet fragment() {
            return (CommentDialog.CommentSheet) manager.findFragmentByTag(commentTag());
        }

        View root() {
            return fragment().getView();
        }

        /**
         * The sheet's first visible text is its title, such as 11条评论, because collectTexts walks
         * the views depth first.
         */
        String title() {
            return visibleTexts(root()).get(0);
        }

        /**
         * The first RecyclerView and the first EditText found depth first are the comment list and
         * the input box.
         */
        RecyclerView list() {
            return (RecyclerView) find(root(), RecyclerView.class);
        }

        CommentDetailAdapter adapter() {
            return (CommentDetailAdapter) list().getAdapter();
        }

        EditText input() {
            return (EditText) find(root(), EditText.class);
        }

        View send() {
            return findText(root(), "发送");
        }

        /**
         * Requires laid-out children as well as the item count, so later row lookups find bound
         * holders.
         */
        void awaitRows(final int count) {
            waitFor(count + " comments", new Check() {
                public boolean ok() {
                    return list().getAdapter().getItemCount() == count && list().getChildCount() > 0;
                }
            });
        }

        View row(int position) {
            return rowAt(list(), position);
        }

        String rowText(int position, int id) {
            return text(row(position), id);
        }

        /**
         * row() scrolls the position into view first; otherwise the holder, whose private entity
         * field is read, may not exist.
         */
        VideoCommentEntity entity(int position) {
            row(position);
            return (VideoCommentEntity) field(list().findViewHolderForAdapterPosition(position),
                    CommentDetailAdapter.CommentViewHolder.class, "entity");
        }

        void scrollDown() {
            // 5000 pixels is far beyond the visible rows, so the list reaches its end and asks for
            // the next page.
            list().scrollBy(0, 5000);
        }

        /**
         * Closing through the sheet's own 关闭 text, then checking the fragment is gone, lets the
         * next openSheet find a fresh one.
         */
        void close() {
            findText(root(), "关闭").performClick();
            awaitIdle();
            assertNull(manager.findFragmentByTag(commentTag()));
        }
    }

    private void createHost(String user) throws Exception {
        // The test token goes in here because the host's init derives no token from the
        // placeholder key; a null user leaves the SDK logged out.
        host = SdkTestSupport.createHost(TOKEN, user);
    }

    private void showHost() {
        channels = SdkTestSupport.showHost(host);
    }

    /** Hands in a login hook in place of the host's; the list gets "login" for each time it is asked. */
    private static List<String> loginAsks() {
        final List<String> asks = new ArrayList<String>();
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            public void onNeedLogin() {
                asks.add("login");
            }
        });
        return asks;
    }

    /** Opens the sheet as the SDK's screens do. */
    private Sheet openSheet(String videoId) {
        // Arguments as the SDK's screens pass them: the host's fragment manager, the video id and
        // the comment type from PlayerConfig.
        new CommentDialog(host.get(), host.get().getSupportFragmentManager(), videoId,
                PlayerConfig.getInstance().getCommentType(), 0).show();
        return new Sheet(host.get().getSupportFragmentManager());
    }

    /**
     * Set by openDetail and read by detailHeader while the detail page lives.
     */
    private JgVideo detail;

    /** The detail page of media, opened as a feed click does (FeedConfig.jump); returns its header row. */
    private View openDetail(MediaInfo media) {
        // FeedConfig.jump only records the start intent; the page is then built from that intent
        // by hand.
        FeedConfig.jump(host.get(), media);
        Intent intent = nextActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // A real start parcels the extras, so the page gets its own copy; Robolectric passes the object itself.
        intent.putExtra("data", copy((MediaInfo) intent.getSerializableExtra("data")));
        ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        pages.add(page);
        // The detail page's content fragment sits in R.id.layout_root.
        detail = new JgVideo(page.get().getSupportFragmentManager().findFragmentById(R.id.layout_root));
        // The header first shows the bare word 评论 before the count is loaded, so the wait lasts
        // until it holds a real count.
        waitFor("the detail header", new Check() {
            public boolean ok() {
                View header = detailHeader();
                return header != null && text(header, R.id.tv_comment).length() > 0
                        && !"评论".equals(text(header, R.id.tv_comment));
            }
        });
        return detailHeader();
    }

    /**
     * Serializes and reads back the MediaInfo, giving an object that shares nothing with the
     * feed's; any failure becomes an AssertionError.
     */
    private static MediaInfo copy(MediaInfo media) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(media);
            out.close();
            return (MediaInfo) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View detailHeader() {
        return detail.header();
    }

    /** The detail page's list. */
    static final class JgVideo {
        final Fragment fragment;

        JgVideo(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The header is the row at adapter position 0 of ui_recycler_relation; null while the view
         * or that holder is missing, so callers can keep polling.
         */
        View header() {
            if (fragment.getView() == null) {
                return null;
            }
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.ui_recycler_relation);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder == null ? null : holder.itemView;
        }
    }

    private JGSearchActivity openSearch() {
        // start only records the intent; the activity is built from it so the test gets its
        // controller.
        JGSearchActivity.start(host.get());
        Intent intent = nextActivity();
        assertNotNull(intent);
        assertEquals(JGSearchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<JGSearchActivity> page = Robolectric.buildActivity(JGSearchActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    /**
     * Asserts the fragment tagged "result" exists and is a SearchResultFragment; before any search
     * it is absent.
     */
    private static SearchResultFragment resultPage(JGSearchActivity search) {
        Fragment page = search.getSupportFragmentManager().findFragmentByTag("result");
        assertTrue(page instanceof SearchResultFragment);
        return (SearchResultFragment) page;
    }

    /**
     * The screen's first EditText is the search box.
     */
    private static EditText box(JGSearchActivity search) {
        return (EditText) find(search.getWindow().getDecorView(), EditText.class);
    }

    /** Pulls the list up past the trigger and lets go, as a finger does. */
    private static void pullUp(RefreshLayout layout) throws Exception {
        // triggerDistance is declared on RefreshLayout's superclass while onRelease is on
        // RefreshLayout, so each is looked up on its own class; releasing at that distance starts
        // loading the next page.
        Field trigger = layout.getClass().getSuperclass().getDeclaredField("triggerDistance");
        trigger.setAccessible(true);
        Method release = RefreshLayout.class.getDeclaredMethod("onRelease", int.class);
        release.setAccessible(true);
        release.invoke(layout, trigger.getInt(layout));
    }

    /**
     * Posts one comment through the API as the current user and fails the test if the server
     * refuses it.
     */
    private void post(String videoId, String content) {
        Map<String, String> params = CommentParams.createParams();
        params.put("video_id", videoId);
        params.put("content", content);
        assertTrue(call(new Call<AddCommentEntity>() {
            public void send(Map<String, String> p, Recorder<AddCommentEntity> answer) {
                VideoApi.DEFAULT.postComment(p, answer);
            }
        }, CommentParams.completeParams(params)).isOk());
    }

    /**
     * Returns the answer's data, failing with the error code when there is none; refusals the test
     * expects go through send instead.
     */
    private <T> T call(Call<T> call, Map<String, String> params) {
        Recorder<T> answer = send(call, params);
        if (answer.data == null) {
            fail("refused: " + answer.code);
        }
        return answer.data;
    }

    /**
     * Completes the parameters, sends, and waits until the Recorder has an outcome of either kind.
     */
    private <T> Recorder<T> send(Call<T> call, Map<String, String> params) {
        final Recorder<T> answer = new Recorder<T>();
        call.send(CommentParams.completeParams(params), answer);
        waitFor("the answer", new Check() {
            public boolean ok() {
                return answer.done;
            }
        });
        return answer;
    }

    /** The video's comments as the server lists them. */
    private JsonArray commentsOnTheServer(String videoId) {
        // Only video_id and page 1 are sent, and the reply's data.comments is read as the server
        // lists them, newest first, independent of any sheet.
        Map<String, String> params = new HashMap<String, String>();
        params.put("video_id", videoId);
        params.put("pg", "1");
        // A one-slot array lets the anonymous callback hand back the body; any error fails the
        // test at once.
        final String[] body = new String[1];
        ContentApiImpl.sendRequest(AppSettings.getApidyReportUrl() + "/comment/commentlist", params, new NetCallback<String>() {
            public void onSuccess(String data) {
                body[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }

            public void onErrorWithInfo(int code, String msg, String reqId, String requestId, String where) {
                fail(where);
            }
        });
        waitFor("the comment list", new Check() {
            public boolean ok() {
                return body[0] != null;
            }
        });
        JsonObject answer = JsonParser.parseString(body[0]).getAsJsonObject();
        return answer.getAsJsonObject("data").getAsJsonArray("comments");
    }

    /**
     * Reads CommentDialog's private static TAG, so the test finds the sheet under the same tag the
     * dialog adds it with.
     */
    private static String commentTag() {
        try {
            Field tag = CommentDialog.class.getDeclaredField("TAG");
            tag.setAccessible(true);
            return (String) tag.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A RecyclerView binds holders only near the visible area, so the position is scrolled to and
     * then polled for until bound.
     */
    private static View rowAt(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, new Check() {
            public boolean ok() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fails with a ClassCastException or NullPointerException if the row has no TextView under
     * that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded start intent off Robolectric's queue, so each started activity is
     * read once; null when none was started.
     */
    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth first, returning the view itself if it matches, else the first match among
     * descendants, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    /**
     * Invisible and gone subtrees are skipped whole, so hidden labels such as an empty-state text
     * do not count until shown.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
