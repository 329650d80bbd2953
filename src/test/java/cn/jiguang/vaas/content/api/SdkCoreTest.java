/*
 * Checks the SDK's core behaviour against a ContentStandIn server that is started fresh for each
 * test. @Before starts that server, runs UiSdk init with the shared test key and waits for the
 * logged refusal of the init-config request. @After logs the user out, clears the key, token and
 * URL slots, then stops the server. Content calls go through VideoApi.DEFAULT with a Recorder
 * callback, and SdkTestSupport.sent reads back what the server received. Answers reach the test
 * only when a test runs the main looper, which await and idleFor do between real sleeps. The
 * EventBus and scheduler tests drive the looper clock directly.
 */
package cn.jiguang.vaas.content.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static cn.jiguang.vaas.content.SdkTestSupport.KEY;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.setUser;
import static cn.jiguang.vaas.content.SdkTestSupport.sleep;

import android.app.Application;
import android.os.Looper;

import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.net.http.HttpClient;
import cn.jiguang.vaas.content.common.util.AesCipher;
import cn.jiguang.vaas.content.common.util.AppContext;
import cn.jiguang.vaas.content.common.util.HashUtil;
import cn.jiguang.vaas.content.coroutine.CancelableTask;
import cn.jiguang.vaas.content.coroutine.CoroutineScheduler;
import cn.jiguang.vaas.content.data.entity.Channel;
import cn.jiguang.vaas.content.data.entity.ChannelList;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.FollowCpListEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.UgcIsLike;
import cn.jiguang.vaas.content.data.entity.comment.AddCommentEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentListEntity;
import cn.jiguang.vaas.content.data.entity.comment.CommentParams;
import cn.jiguang.vaas.content.data.entity.comment.ReplyListEntity;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.endpoint.Endpoint;
import cn.jiguang.vaas.content.endpoint.Endpoints;
import cn.jiguang.vaas.content.endpoint.PathEndpoint;
import cn.jiguang.vaas.content.endpoint.ServiceLocator;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.player.ylplayer.JGPlayerConfig;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.sdk.prid.PridProvider;
import cn.jiguang.vaas.content.ui.UiSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.content.ContentStandIn;

/**
 * The SDK's core rules that its jobs rest on: init with a key, ContentApiImpl's request parameters and login
 * gate (against the content-server stand-in), the endpoint flags, AesCipher, EventBus dispatch by thread mode
 * and the coroutine scheduler's delayed and cancelled tasks.
 * <p>
 * Key rule: UiSdk derives the access token with the placeholder AES key, which is no valid key, so no token
 * exists and HttpClient refuses every sign-flagged request. Tests that exercise signed requests begin behind
 * that check: they give SdkManager a test token, the state a successful derivation would leave. The SDK has no
 * login of its own (nothing in it sets the user), so a logged-in user is made here as a host's login would.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    /**
     * Any non-null value works here. The signed-request test recomputes the HMAC with this same
     * string, so the two must match.
     */
    private static final String TEST_TOKEN = "token-set-by-the-test";
    /**
     * Passed to setUser. The user_hash that later requests carry is read back from JGUser rather
     * than assumed to equal this id.
     */
    private static final String USER = "userhash0001";
    /**
     * The exact `where` text each login-gated call must report when no user is logged in. The
     * comparison includes the full-width exclamation mark.
     */
    private static final String LOGIN_FIRST = "please login first！";

    private final VideoApi api = VideoApi.DEFAULT;
    private Application app;
    /**
     * The base URL returned by ContentStandIn.start. The init test expects every server URL slot
     * in AppSettings to equal it.
     */
    private String base;

    @Before
    public void initTheSdk() throws Exception {
        // Started before init, so the URL slots that init fills can point at this server's port.
        base = ContentStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Init runs again before every test. The previous test's key, token and URLs were cleared
        // in @After, so each run starts from none.
        UiSdk.getInstance().setApplication(app).setKey(KEY).init();
        // init asks for the server's init config; without a token it is refused before it goes out.
        awaitLog("JG_DATA_REQUEST", "no access token to sign /boot/appinit");
    }

    @After
    public void resetTheSdk() throws Exception {
        // Logs out through setUser(null), then nulls the key, token and URL slots. The server is
        // stopped only after that.
        resetUserAndSettings();
        ContentStandIn.stop();
    }

    // ---------------------------------------------------------------- init and the key

    @Test
    public void initKeepsTheKeyDerivesNoTokenFromThePlaceholderAndPointsTheSdkAtItsServer() {
        // The SDK stores the key with "1" appended. Any expected access_key, as in the
        // signed-request test, must add the same suffix.
        assertEquals("the key is kept with its suffix", KEY + "1", SdkManager.getInstance().getAccessKey());
        assertNull("the placeholder AES key derives no token", SdkManager.getInstance().getAccessToken());
        assertSame(app.getApplicationContext(), AppContext.getContext());
        assertSame("the player config is built", app.getApplicationContext(), JGPlayerConfig.getContext());
        // The signed-request test expects this same value again as the prid parameter of
        // /video/ugcfeed.
        assertEquals("2", PridProvider.getPrid());
        for (String slot : new String[]{AppSettings.getConfUrl(), AppSettings.getApidyUrl(), AppSettings.getApidyReportUrl(),
                AppSettings.getApisUrl(), AppSettings.getDataUrl()}) {
            assertEquals("vaas.baseUrl points the SDK at its server", base, slot);
        }
        // sent returns an empty list when the server saw nothing on that path. This holds only if
        // the request was refused before it left.
        assertTrue("the unsigned init-config request never went out", sent("/boot/appinit").isEmpty());
    }

    @Test
    public void aesCipherEncryptsWithAValidKeyAndRejectsThePlaceholder() throws Exception {
        // KEY is 15 bytes, so plain is 16. PKCS5 then adds a whole 16-byte padding block, which
        // gives the 32 bytes checked next.
        byte[] plain = (KEY + "1").getBytes("UTF-8");
        byte[] sealed = new AesCipher("0123456789abcdef", "fedcba9876543210").encrypt(plain);
        assertEquals("16 bytes and a full padding block", 32, sealed.length);
        // Decrypts with the JCE's own AES/CBC/PKCS5Padding, using the same key and IV. This shows
        // AesCipher writes standard CBC output, which a self round-trip would not.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes("UTF-8")));
        assertArrayEquals(plain, cipher.doFinal(sealed));
        String base64 = AesCipher.encodeBase64(sealed);
        // java.util.Base64's basic decoder rejects line breaks, so the encoding must be a single
        // unbroken line to decode below.
        assertFalse(base64.contains("\n"));
        assertArrayEquals(sealed, java.util.Base64.getDecoder().decode(base64));

        // "YOUR_AES_KEY_HERE" is 17 bytes, and AES takes only 16-, 24- or 32-byte keys. So encrypt
        // must throw InvalidKeyException.
        try {
            new AesCipher("YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE").encrypt(plain);
            fail("a 17-byte key is no AES key");
        } catch (InvalidKeyException expected) {
            // UiSdk catches this and leaves its derived key null (see the init test).
        }
    }

    // ---------------------------------------------------------------- endpoint flags and the gates

    @Test
    public void endpointTableGivesEachPathItsLoginAndSignFlags() throws Exception {
        // Exactly these six paths must have the sign flag. Every other path in the table must not.
        Set<String> signed = new HashSet<String>(Arrays.asList("/boot/appinit", "/video/play", "/video/feed",
                "/video/ugcfeed", "/community/login", "/video/getchannel"));
        Endpoints endpoints = ServiceLocator.getInstance().createEndpoints();
        // Each getter is invoked with no arguments and cast to Endpoint. The count of 34 pins the
        // table's size, so adding or removing an endpoint means changing this number.
        Method[] getters = Endpoints.class.getMethods();
        assertEquals(34, getters.length);
        for (Method getter : getters) {
            String path = ((Endpoint) getter.invoke(endpoints)).getPath();
            // The login flag is expected exactly on the /video/, /community/ and /boot/ prefixes.
            // So /comment/ paths have none, which the comment-list request below relies on.
            boolean login = path.startsWith("/video/") || path.startsWith("/community/") || path.startsWith("/boot/");
            assertEquals(path + " login", login, PathEndpoint.isLoginRequired(path));
            assertEquals(path + " sign", signed.contains(path), PathEndpoint.isSignRequired(path));
        }
        // A /video/ path outside the table has no login flag. This shows the flag comes from the
        // table, not from the prefix.
        assertFalse("an unknown path has no flags", PathEndpoint.isLoginRequired("/video/unknown"));
    }

    @Test
    public void gatedCallsWithoutAUserAnswerTheLoginErrorAndSendNothing() {
        // With a token set, a refusal here can only come from the missing user, not from signing.
        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        List<Recorder<?>> calls = new ArrayList<Recorder<?>>();
        Recorder<FollowCpListEntity> followed = new Recorder<FollowCpListEntity>();
        api.getFollowedCps(1, 20, followed);
        calls.add(followed);
        Recorder<MediaList> feed = new Recorder<MediaList>();
        api.getFeedMedia(1, 20, feed);
        calls.add(feed);
        Recorder<CpIsFollowEntity> isFollowing = new Recorder<CpIsFollowEntity>();
        api.isFollowingCp("cp1", isFollowing);
        calls.add(isFollowing);
        Recorder<UgcIsLike> isLiked = new Recorder<UgcIsLike>();
        api.isUgcLiked("v100", isLiked);
        calls.add(isLiked);
        Recorder<BaseEntity> follow = new Recorder<BaseEntity>();
        api.followCp("cp1", 0, follow);
        calls.add(follow);
        Recorder<BaseEntity> like = new Recorder<BaseEntity>();
        api.likeVideo("v100", 0, like);
        calls.add(like);
        // No looper run happens before this check. So every gated call must answer synchronously,
        // with code 0, msg "0" and LOGIN_FIRST as `where`.
        for (Recorder<?> call : calls) {
            assertTrue("answered at once", call.done);
            assertEquals(0, call.code);
            assertEquals("0", call.msg);
            assertEquals(LOGIN_FIRST, call.where);
        }
        // 200 ms of real time with the looper run, so any request that did go out would have
        // reached the server before the emptiness check.
        idleFor(200);
        assertTrue("no request went out: " + running().requests(), running().requests().isEmpty());
    }

    @Test
    public void signedRequestsGoOutOnlyWithATokenAndCarryTheKeyTimeAndSignature() throws Exception {
        Recorder<ChannelList> unsigned = new Recorder<ChannelList>();
        api.getChannels(1, unsigned);
        await(unsigned);
        // The token is still null from init, so the sign check refuses with ERROR_AUTH before
        // anything is sent.
        assertEquals("no token: refused", HttpClient.ERROR_AUTH, unsigned.code);
        assertTrue(sent("/video/getchannel").isEmpty());

        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        Recorder<ChannelList> channels = new Recorder<ChannelList>();
        api.getChannels(1, channels);
        await(channels);
        ContentStandIn.Request request = only(sent("/video/getchannel"));
        assertEquals("1", request.params.get("video_type"));
        assertEquals(KEY + "1", request.params.get("access_key"));
        assertNotNull(request.params.get("ts"));
        // Rebuilds the signature: drop sign, sort the rest by name with TreeMap, join as
        // name=value pairs with &, then take HMAC-SHA256 keyed by the token. Sorting puts
        // access_key before ts and ts before video_type. Values go in unencoded.
        Map<String, String> signedPart = new TreeMap<String, String>(request.params);
        String sign = signedPart.remove("sign");
        StringBuilder canonical = new StringBuilder();
        for (Map.Entry<String, String> entry : signedPart.entrySet()) {
            canonical.append(canonical.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        assertEquals(HashUtil.hmacSha256(canonical.toString(), TEST_TOKEN), sign);
        List<String> names = new ArrayList<String>();
        // The channel list from ContentStandIn must yield these four names in this order. None of
        // them may have the "web" template.
        for (Channel channel : channels.data.getData()) {
            names.add(channel.getName());
            assertFalse("web channels are dropped", "web".equals(channel.getTemplate()));
        }
        assertEquals(Arrays.asList("推荐", "搞笑", "美食", "旅行"), names);

        // A login-flagged path goes out only with the access key.
        SdkManager.getInstance().setAccessKey(null);
        Recorder<CpInfo> noKey = new Recorder<CpInfo>();
        api.getCpInfo("cp1", 1, noKey);
        await(noKey);
        // The token is still set, so the missing access key alone causes ERROR_AUTH on the
        // login-flagged cpinfo path.
        assertEquals(HttpClient.ERROR_AUTH, noKey.code);
        assertTrue(sent("/video/cpinfo").isEmpty());
        // The comment paths need neither key nor user.
        Recorder<CommentListEntity> comments = new Recorder<CommentListEntity>();
        api.getCommentList("v200", "", 1, comments);
        await(comments);
        assertEquals(2, comments.data.getData().getComment_num());
        // The access key was cleared just above. So no access_key here, together with no
        // user_hash, shows that commentlist goes out with neither.
        Map<String, String> sentParams = only(sent("/comment/commentlist")).params;
        assertEquals("v200", sentParams.get("video_id"));
        assertEquals("", sentParams.get("last_comment_id"));
        assertEquals("1", sentParams.get("pg"));
        assertFalse(sentParams.containsKey("access_key"));
        assertFalse("no user, no user_hash", sentParams.containsKey("user_hash"));
    }

    // ---------------------------------------------------------------- request parameters

    @Test
    public void channelFeedSendsItsLoadTypeAndRefusesAnEmptyChannelUnsent() {
        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        // The same channel is asked twice, with load_type 2 and then 0. The second answer's first
        // video must not appear among the first answer's six.
        MediaList first = call(new Feed("102", 2));
        MediaList more = call(new Feed("102", 0));
        assertEquals(6, first.getData().size());
        assertFalse("the next page holds other videos", first.getData().contains(more.getData().get(0)));
        List<ContentStandIn.Request> feeds = sent("/video/feed");
        assertEquals("2", feeds.get(0).params.get("load_type"));
        assertEquals("0", feeds.get(1).params.get("load_type"));
        assertEquals("102", feeds.get(1).params.get("channel_id"));

        Recorder<MediaList> empty = new Recorder<MediaList>();
        // An empty channel id is answered synchronously with code 0. The /video/feed count staying
        // at 2 shows nothing was sent.
        api.getMediaByType("", 2, empty);
        assertTrue(empty.done);
        assertEquals(0, empty.code);
        assertEquals(2, sent("/video/feed").size());
    }

    @Test
    public void mediaPageRelatedAndDetailMapTheirArguments() {
        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        Recorder<MediaList> page = new Recorder<MediaList>();
        // Worked mapping for getMediaPage(5, 12, ""): type 5 goes out as 0, num 12 is capped to 8,
        // and the empty group leaves channel_id out entirely.
        api.getMediaPage(5, 12, "", page);
        await(page);
        Map<String, String> params = only(sent("/video/getchoice")).params;
        assertEquals("types other than 0 and 1 go out as 0", "0", params.get("type"));
        assertEquals("the page is clamped to 8", "8", params.get("num"));
        assertFalse("an empty group is left out", params.containsKey("channel_id"));
        // udid must be filled in even though the test never sets one.
        assertFalse(params.get("udid").isEmpty());

        Recorder<MediaList> one = new Recorder<MediaList>();
        // getRelatedMedia("201", 3) must send sz 1, load_type 2 and channel_id 201. The answer
        // holds one video.
        api.getRelatedMedia("201", 3, one);
        await(one);
        params = only(sent("/video/ugcfeed")).params;
        assertEquals("1", params.get("sz"));
        assertEquals("type 3 loads as type 2", "2", params.get("load_type"));
        assertEquals("201", params.get("channel_id"));
        assertEquals("2", params.get("prid"));
        assertEquals(1, one.data.getData().size());

        Recorder<MediaInfo> detail = new Recorder<MediaInfo>();
        api.getMediaInfo("v103", detail);
        await(detail);
        assertEquals("v103", detail.data.getVideo_id());
        assertEquals("cp1", detail.data.getProvider().getId());
        assertEquals(4, detail.data.getAlbumInfo().getOrder_num());
        Recorder<MediaInfo> noId = new Recorder<MediaInfo>();
        // An empty id never calls the callback, so await would time out here. idleFor is used
        // instead, and the /video/detail count staying at 1 shows no request left.
        api.getMediaInfo("", noId);
        idleFor(200);
        assertFalse("an empty id gets no answer at all", noId.done);
        assertEquals(1, sent("/video/detail").size());
    }

    @Test
    public void followAndLikeSendTheUserAndTheIsDelFlag() throws Exception {
        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        // setUser blocks until the login answers. That login is itself a request, so it needs the
        // token set on the line before.
        setUser(USER);
        assertTrue(call(new Follow("cp1", 0)).isOk());
        Map<String, String> params = only(sent("/community/attentioncp")).params;
        assertEquals("cp1", params.get("id"));
        assertEquals("0", params.get("is_del"));
        assertEquals(JGUser.getInstance().getUserHash(), params.get("user_hash"));
        // Comma-joined ids give one state per id, in order: cp1, just followed, is 1 and cp2 is 0.
        assertEquals(Arrays.asList(1, 0), followStates(call(new IsFollowing("cp1,cp2"))));
        FollowCpListEntity followed = call(new Followed());
        assertEquals("cp1", followed.getData().cp.get(0).getId());
        // getFollowedCps(1, 20) must send its size argument as sz.
        assertEquals("20", only(sent("/community/myfollows")).params.get("sz"));

        assertTrue(call(new Like("v100", 0)).isOk());
        assertEquals("v100", only(sent("/community/likevideo")).params.get("id"));
        // The states come back in id order: v100, just liked, has islike 1 and v101 has 0.
        UgcIsLike liked = call(new IsLiked("v100,v101"));
        assertEquals(1, liked.getData().video.get(0).islike);
        assertEquals(0, liked.getData().video.get(1).islike);

        // Calling followCp again with isDel 1 must undo the follow, so cp1's state drops back to
        // 0.
        call(new Follow("cp1", 1));
        assertEquals("is_del 1 unfollows", Collections.singletonList(0), followStates(call(new IsFollowing("cp1"))));
    }

    @Test
    public void commentMapsGoOutWithTheUserAndAnEmptyMapIsRefusedUnsent() throws Exception {
        SdkManager.getInstance().setAccessToken(TEST_TOKEN);
        setUser(USER);
        // Built with createParams, given video_id and content, then passed through completeParams
        // before posting.
        Map<String, String> comment = CommentParams.createParams();
        comment.put("video_id", "v300");
        comment.put("content", "真好看");
        Recorder<AddCommentEntity> added = new Recorder<AddCommentEntity>();
        api.postComment(CommentParams.completeParams(comment), added);
        await(added);
        assertTrue(added.data.isOk());
        assertEquals(JGUser.getInstance().getUserHash(), only(sent("/comment/addcomment")).params.get("user_hash"));
        Recorder<CommentListEntity> list = new Recorder<CommentListEntity>();
        api.getCommentList("v300", "", 1, list);
        await(list);
        // The listed comment's user id equals the logged-in user's hash, which shows the post
        // carried user_hash.
        assertEquals("真好看", list.data.getData().getComments().get(0).getContent());
        assertEquals(JGUser.getInstance().getUserHash(), list.data.getData().getComments().get(0).getUser_id());

        Recorder<AddCommentEntity> noParams = new Recorder<AddCommentEntity>();
        // A null map and an empty map are both refused synchronously, with "params is null" as
        // `where`.
        api.postComment(null, noParams);
        Recorder<ReplyListEntity> noReplyParams = new Recorder<ReplyListEntity>();
        api.getReplyList(new HashMap<String, String>(), noReplyParams);
        for (Recorder<?> refused : Arrays.<Recorder<?>>asList(noParams, noReplyParams)) {
            assertTrue(refused.done);
            assertEquals("params is null", refused.where);
        }
        // These pass null or empty maps with a null callback, so they must neither throw nor send
        // anything. The count of 3 covers only the login, addcomment and commentlist requests.
        api.likeComment(null, null);
        api.deleteComment(new HashMap<String, String>(), null);
        idleFor(200);
        assertEquals("the login, the comment and the list", 3, running().requests().size());
    }

    // ---------------------------------------------------------------- event bus and scheduler

    @Test
    public void eventBusCallsEachSubscriberOnTheThreadOfItsMode() throws Exception {
        EventBus bus = EventBus.getInstance();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        try {
            // Posted on the main-looper thread. The MAIN subscriber therefore runs inline, and its
            // entry is there without running the looper.
            bus.post("a");
            assertEquals("MAIN runs at once on the main thread", Collections.singletonList("main:a@main"), subscriber.main);
            // Posted from the main thread, the BACKGROUND subscriber runs on another thread.
            // awaitBackground waits up to about 5 s for it.
            assertEquals("background:a@" + subscriber.awaitBackground().getName(), subscriber.background.get(0));
            assertFalse(subscriber.backgroundThreads.get(0) == Thread.currentThread());

            Thread poster = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Posted through getDefault while the subscriber was registered through
                    // getInstance. Receiving "b" requires both to be the same bus.
                    EventBus.getDefault().post("b");
                }
            }, "poster");
            poster.start();
            poster.join();
            assertEquals("BACKGROUND runs on the posting thread", "background:b@poster", subscriber.background.get(1));
            // A MAIN delivery posted from another thread waits on the main looper queue. It stays
            // pending until the idle on the next line.
            assertEquals("MAIN waits for the main looper", 1, subscriber.main.size());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("main:a@main", "main:b@main"), subscriber.main);

            bus.post(Integer.valueOf(3));
            // An Integer matches neither String subscriber method, so neither list grows.
            assertEquals("no String subscriber gets an Integer", 2, subscriber.main.size());
            bus.unregister(subscriber);
            bus.post("c");
            idleFor(200);
            assertEquals(2, subscriber.main.size());
            assertEquals(2, subscriber.background.size());
        } finally {
            bus.unregister(subscriber);
        }
    }

    @Test
    public void schedulerRunsDelayedTasksOnTimeAndCancelledOnesNever() throws Exception {
        AtomicInteger once = new AtomicInteger();
        AtomicInteger dropped = new AtomicInteger();
        AtomicInteger ticks = new AtomicInteger();
        // MAIN tasks run on the looper clock, which idleFor advances with no real waiting. Two
        // one-shot tasks are due at 500 ms, and a repeating task fires every 100 ms.
        CoroutineScheduler.instance.submitBackground(Dispatcher.MAIN, counter(once), 500);
        CancelableTask droppedTask = CoroutineScheduler.instance.submitBackground(Dispatcher.MAIN, counter(dropped), 500);
        CancelableTask ticking = CoroutineScheduler.instance.submitDelayed(Dispatcher.MAIN, counter(ticks), 100);
        // Cancelled before any clock time passes, so it must never run.
        droppedTask.cancel();
        // At 499 ms the one-shot task is not yet due. The repeat has fired at 100, 200, 300 and
        // 400, which is 4 times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, once.get());
        assertEquals("a delayed task repeats", 4, ticks.get());
        // One more millisecond reaches 500 ms. The one-shot task runs, and the repeat fires its
        // fifth time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, once.get());
        assertEquals(5, ticks.get());
        ticking.cancel();
        // A further 1000 ms after cancelling the repeat must add no ticks and no second one-shot
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("a one-shot task runs once", 1, once.get());
        assertEquals("a cancelled repeat stops", 5, ticks.get());
        assertEquals("a cancelled task never runs", 0, dropped.get());

        // On an IO worker thread the delay is real time.
        final CountDownLatch ran = new CountDownLatch(1);
        final long[] ranAt = new long[1];
        AtomicInteger droppedIo = new AtomicInteger();
        // Taken before submitting, so the measured gap includes all scheduling time and must be at
        // least the 200 ms delay.
        long submitted = System.nanoTime();
        CoroutineScheduler.instance.submitBackground(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                ranAt[0] = System.nanoTime();
                ran.countDown();
            }
        }, 200);
        CoroutineScheduler.instance.submitBackground(Dispatcher.IO, counter(droppedIo), 200).cancel();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue("ran after its delay", ranAt[0] - submitted >= TimeUnit.MILLISECONDS.toNanos(200));
        // The cancelled IO task was also due 200 ms after submission. Waiting 300 ms more gives it
        // well past its delay to show it never ran.
        Thread.sleep(300);
        assertEquals(0, droppedIo.get());
    }

    // ---------------------------------------------------------------- helpers

    /** Records one answer of a content call. */
    static class Recorder<T> extends ReportingCallback<T> {
        /**
         * Volatile because the callback can run on a thread other than the one polling. Both
         * callbacks write done last, so a reader that sees true also sees data, code, msg and
         * where.
         */
        volatile boolean done;
        T data;
        int code;
        String msg;
        String where;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String msg, String where) {
            this.code = code;
            this.msg = msg;
            this.where = where;
            done = true;
        }
    }

    /** One content call whose answer a test needs. */
    abstract class Call<T> {
        /**
         * Call is an inner class, not static, so each subclass can reach the test's api field.
         */
        abstract void send(Recorder<T> recorder);
    }

    final class Feed extends Call<MediaList> {
        final String channel;
        final int loadType;

        Feed(String channel, int loadType) {
            this.channel = channel;
            this.loadType = loadType;
        }

        void send(Recorder<MediaList> r) {
            api.getMediaByType(channel, loadType, r);
        }
    }

    final class Follow extends Call<BaseEntity> {
        final String cp;
        final int isDel;

        Follow(String cp, int isDel) {
            this.cp = cp;
            this.isDel = isDel;
        }

        void send(Recorder<BaseEntity> r) {
            api.followCp(cp, isDel, r);
        }
    }

    final class Like extends Call<BaseEntity> {
        final String video;
        final int isDel;

        Like(String video, int isDel) {
            this.video = video;
            this.isDel = isDel;
        }

        void send(Recorder<BaseEntity> r) {
            api.likeVideo(video, isDel, r);
        }
    }

    final class IsFollowing extends Call<CpIsFollowEntity> {
        final String ids;

        IsFollowing(String ids) {
            this.ids = ids;
        }

        void send(Recorder<CpIsFollowEntity> r) {
            api.isFollowingCp(ids, r);
        }
    }

    final class IsLiked extends Call<UgcIsLike> {
        final String ids;

        IsLiked(String ids) {
            this.ids = ids;
        }

        void send(Recorder<UgcIsLike> r) {
            api.isUgcLiked(ids, r);
        }
    }

    final class Followed extends Call<FollowCpListEntity> {
        void send(Recorder<FollowCpListEntity> r) {
            api.getFollowedCps(1, 20, r);
        }
    }

    /** Sends the call, waits for its answer and fails unless it succeeded. */
    private <T> T call(Call<T> call) {
        // Success is judged only by data being non-null. A success callback with null data also
        // fails, showing code 0 and a null `where`.
        Recorder<T> recorder = new Recorder<T>();
        call.send(recorder);
        await(recorder);
        if (recorder.data == null) {
            fail("failed (" + recorder.code + "): " + recorder.where);
        }
        return recorder.data;
    }

    private static List<Integer> followStates(CpIsFollowEntity entity) {
        List<Integer> states = new ArrayList<Integer>();
        // The follow state is held in the entry's islike field.
        for (CpIsFollowEntity.FollowState state : entity.getData().cp) {
            states.add(state.islike);
        }
        return states;
    }

    static final class Subscriber {
        /**
         * Synchronized because the BACKGROUND method appends from other threads while the test
         * thread reads.
         */
        final List<String> main = Collections.synchronizedList(new ArrayList<String>());
        final List<String> background = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> backgroundThreads = Collections.synchronizedList(new ArrayList<Thread>());

        @JGSubscribe(threadMode = ThreadMode.MAIN)
        public void onMain(String event) {
            // Records whether the call ran on the main looper's thread, as "main" or "other".
            main.add("main:" + event + "@" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        }

        @JGSubscribe(threadMode = ThreadMode.BACKGROUND)
        public void onBackground(String event) {
            backgroundThreads.add(Thread.currentThread());
            background.add("background:" + event + "@" + Thread.currentThread().getName());
        }

        Thread awaitBackground() throws InterruptedException {
            // Polls at most 500 times at 10 ms, about 5 s, for the first background delivery.
            for (int i = 0; i < 500 && backgroundThreads.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertFalse("the BACKGROUND subscriber ran", backgroundThreads.isEmpty());
            return backgroundThreads.get(0);
        }
    }

    private static Runnable counter(final AtomicInteger count) {
        return new Runnable() {
            @Override
            public void run() {
                count.incrementAndGet();
            }
        };
    }

    private static ContentStandIn running() {
        return ContentStandIn.running();
    }

    /**
     * Each round runs only the looper tasks already due, without advancing its clock, then sleeps
     * 10 ms so network threads can post answers. The limit is 500 rounds, about 5 s.
     */
    private static void await(Recorder<?> recorder) {
        for (int i = 0; i < 500 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!recorder.done) {
                sleep(10);
            }
        }
        assertTrue("answered", recorder.done);
    }

    /**
     * Real-time wait in 10 ms steps, so 200 gives 20 rounds. A final idle runs anything posted
     * during the last sleep.
     */
    private static void idleFor(long millis) {
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Substring match on Robolectric's captured log lines for the tag. It checks for up to 500
     * rounds of 10 ms and fails the test if no line matches.
     */
    private static void awaitLog(String tag, String text) {
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg != null && item.msg.contains(text)) {
                    return;
                }
            }
            sleep(10);
        }
        fail("no log line \"" + text + "\" under " + tag);
    }

}
