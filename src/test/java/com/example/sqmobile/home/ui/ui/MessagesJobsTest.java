/*
 * Drives the message screens end to end under Robolectric, against a backend that is started
 * before each test and stopped after it. Each test logs in, opens MyMessageActivity from the Me
 * tab and checks the unread badges for each message type. It then follows a type into
 * MyMessageTwoActivity and a message into WebActivity2. Each screen is built from the intent the
 * previous one started, read back through shadowOf, so every step checks both the intent's extras
 * and the screen it produces. Counts and rows arrive asynchronously, so every check of backend
 * data goes through waitUntil with the countsAre or rowCount conditions. setUp's order matters:
 * the backend must answer before the SMS login in logIn can succeed.
 */
package com.example.sqmobile.home.ui.ui;

import static com.example.sqmobile.JobTestSupport.find;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.keepMember;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.MsgEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jruilibrary.widget.jsbridje.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The messages jobs: from the Me tab's message icon to MyMessageActivity, a type's
 * list in MyMessageTwoActivity and a message's page in WebActivity2, against the backend stand-in
 * (three unread 平台消息 and two unread 交易消息 at start).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /**
     * The SMS login uses this number, and logIn also saves it under the istuichu key.
     */
    private static final String MOBILE = "13800138000";
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /**
     * Limit handed to every waitUntil in this class and to the SMS login.
     */
    private static final Pace PACE = Pace.THOUSAND_TRIES;

    @Before
    public void setUp() throws Exception {
        // Runs first because logIn, two steps later, needs the backend to answer the SMS login.
        startBackend();
        setDeviceId(DEVICE);
        logIn(MOBILE);
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    @Test
    public void messageTypesShowTheirCountsPullReloadsAndAllReadClearsThem() {
        MyMessageActivity messages = openMessages();
        // assertCounts waits before it checks, so this first check tolerates the types list still
        // loading.
        assertCounts(messages, 3, 2);
        // both rows are on screen, under the title bar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, messages.msgListView.getChildCount());
        // The pull-to-refresh container must be at least as tall as the list it wraps, or part of
        // the list would fall outside it.
        assertTrue(messages.scroll.getHeight() >= messages.msgListView.getHeight());

        // the trade messages are read on their own list; a pull on the types brings the new counts
        messages.msgListView.performItemClick(null, 1, 1);
        // Position 1 is the trade row. Robolectric records the started intent without launching
        // it, so the test builds the next screen itself from that intent.
        Intent trade = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyMessageTwoActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("交易消息", trade.getStringExtra("linktype"));
        // The test expects that opening this list marks its two trade messages read on the
        // backend.
        final MyMessageTwoActivity list = Robolectric.buildActivity(MyMessageTwoActivity.class, trade).setup().get();
        waitUntil(rowCount(list, 2), PACE);
        // Still 3 and 2: the types screen keeps its old counts until it is refreshed.
        assertCounts(messages, 3, 2);
        pullDown(messages.scroll);
        // The trade badge is hidden once its count reaches 0, and shownCount reads a hidden badge
        // as 0. The next line checks the hidden state directly.
        waitUntil(countsAre(messages, 3, 0), PACE);
        assertEquals(View.GONE, typeRow(messages, 1).findViewById(R.id.tv_num).getVisibility());

        // 全部已读: the backend marks everything read and the counts drop
        TextView allRead = findText(messages.bar, "全部已读");
        // Fails with a clear assertion before performClick if the bar has no such label.
        assertNotNull(allRead);
        allRead.performClick();
        // Both counts reach zero only after the backend's answer has been applied to the list,
        // hence the wait.
        waitUntil(countsAre(messages, 0, 0), PACE);
        assertEquals(View.GONE, typeRow(messages, 0).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void aTypeListsItsMessagesAndAMessageOpensItsPageWhichAsksForItsContent() throws Exception {
        MyMessageActivity messages = openMessages();
        // Waiting for the counts also guarantees the adapter exists before position 0 is clicked.
        waitUntil(countsAre(messages, 3, 2), PACE);
        messages.msgListView.performItemClick(null, 0, 0);
        Intent platform = shadowOf(messages).getNextStartedActivity();
        assertEquals("平台消息", platform.getStringExtra("linktype"));
        MyMessageTwoActivity list = Robolectric.buildActivity(MyMessageTwoActivity.class, platform).setup().get();
        // Three rows, not five: only platform messages are listed.
        waitUntil(rowCount(list, 3), PACE);
        // only this type's messages, newest first
        String[] titles = {"服务站春检活动", "积分商城上新", "欢迎使用卡友服务"};
        for (int i = 0; i < titles.length; i++) {
            // getItem on msgListView gives the entity, while rows() reaches the inner ListView for
            // views and clicks.
            MsgEntity row = list.msgListView.getItem(i);
            assertEquals("平台消息", row.getMessageTypeName());
            assertEquals(titles[i], row.getTitle());
        }
        // With convertView null, the adapter binds a fresh view for position 0, independent of
        // what is on screen.
        View first = rows(list).getAdapter().getView(0, null, rows(list));
        // The row's msgtitle view holds the type name, while the message title sits in msgContent.
        assertEquals("平台消息", ((TextView) first.findViewById(R.id.msgtitle)).getText().toString());
        assertEquals("服务站春检活动", ((TextView) first.findViewById(R.id.msgContent)).getText().toString());
        assertEquals("2024-03-10 08:00:00", ((TextView) first.findViewById(R.id.date)).getText().toString());

        // The tap passes the row's title, date and content to WebActivity2 as extras, which are
        // checked below.
        rows(list).performItemClick(first, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(UrlH5.H5MessageDetails, detail.getStringExtra("url"));
        assertEquals("服务站春检活动", detail.getStringExtra("title"));
        assertEquals("2024-03-10 08:00:00", detail.getStringExtra("date"));
        assertEquals("三月底前到站检车免工时费。", detail.getStringExtra("content"));

        // the page loads, then asks for the message through the bridge and gets it back
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, detail).setup().get();
        BridgeWebView view = find(web.getWindow().getDecorView(), BridgeWebView.class);
        // The page address is SystemConfig's H5 base followed by the message-details path.
        String url = SystemConfig.getFullUrlFrontH5() + UrlH5.H5MessageDetails;
        assertEquals(url, shadowOf((WebView) view).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the test calls onPageFinished itself before the
        // page's side of the bridge calls in.
        shadowOf((WebView) view).getWebViewClient().onPageFinished(view, url);
        // Acts as the page's script calling askMsgInfo with callback id js_1. The activity answers
        // by evaluating JavaScript on the view.
        view.handlerCall("askMsgInfo", "", "js_1");
        idle();
        String js = shadowOf((WebView) view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        // The text between the first '(' and the last ')' is a JSON message whose data field is
        // itself a JSON string, hence the two parses.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("returnMsgInfo", message.getString("handlerName"));
        JSONObject info = new JSONObject(message.getString("data"));
        assertEquals("服务站春检活动", info.getString("title"));
        assertEquals("2024-03-10 08:00:00", info.getString("date"));
        assertEquals("三月底前到站检车免工时费。", info.getString("content"));

        // a session the backend no longer knows: the list says so and shows nothing
        JrApp.cookieStore.clear();
        MyMessageTwoActivity refused = Robolectric.buildActivity(MyMessageTwoActivity.class, platform).setup().get();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // showedToast matches any toast shown so far, not only the latest one.
                return ShadowToast.showedToast("请登录");
            }
        }, PACE);
        // The refused load leaves the inner list's adapter with no rows.
        assertEquals(0, rows(refused).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the messages from the Me tab's message icon. */
    private static MyMessageActivity openMessages() {
        // Each call builds a new MainActivity and goes to the Me tab through its radio button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, and position
        // 4 is the Me page here.
        View me = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":4").getView();
        // Draining the started intents makes the next read return the message screen, not an
        // intent the tabs started while setting up.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the tabs opened before
        }
        me.findViewById(R.id.iv_message).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
    }

    private static void assertCounts(MyMessageActivity messages, int platform, int trade) {
        waitUntil(countsAre(messages, platform, trade), PACE);
        // The row labels are checked only after the wait, so the type order, platform first and
        // trade second, is part of the assertion.
        assertEquals("平台消息", ((TextView) typeRow(messages, 0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("交易消息", ((TextView) typeRow(messages, 1).findViewById(R.id.tv_type)).getText().toString());
    }

    private static BooleanSupplier countsAre(final MyMessageActivity messages, final int platform, final int trade) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The adapter is null until the types first load, and the null check keeps the
                // condition false instead of throwing.
                ListAdapter adapter = messages.msgListView.getAdapter();
                // Exactly two rows are required before typeRow is called for positions 0 and 1.
                return adapter != null && adapter.getCount() == 2
                        && shownCount(typeRow(messages, 0)) == platform && shownCount(typeRow(messages, 1)) == trade;
            }
        };
    }

    private static View typeRow(MyMessageActivity messages, int position) {
        // Binds a new view each time instead of reading an on-screen child, so it works before
        // layout and shows the adapter's current data.
        return messages.msgListView.getAdapter().getView(position, null, messages.msgListView);
    }

    /** The badge's number, 0 when it is hidden. */
    private static int shownCount(View row) {
        TextView num = (TextView) row.findViewById(R.id.tv_num);
        // parseInt throws if a visible badge holds anything but digits.
        return num.getVisibility() == View.VISIBLE ? Integer.parseInt(num.getText().toString()) : 0;
    }

    private static ListView rows(MyMessageTwoActivity list) {
        // msgListView wraps a ListView, and find digs it out for adapter, view and click access.
        return find(list.msgListView, ListView.class);
    }

    private static BooleanSupplier rowCount(final MyMessageTwoActivity list, final int count) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Counts adapter entries, not laid-out children, so the condition can hold before
                // the list is drawn.
                return rows(list).getAdapter().getCount() == count;
            }
        };
    }

    /** A finger pulls the view down from its top and lets go: it refreshes. */
    private static void pullDown(PullToRefreshBase<?> view) {
        // lets the screen lay out (frames run on the looper's clock), so the pull header has its size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Every event shares this down time, and each move comes 16 ms after the previous one.
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down at y=5, just inside the top edge, in the horizontal centre.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 5, 0));
        float y = 5;
        // Forty moves of 20 px each carry the finger from y=5 to y=805, well past the pull
        // header's height.
        for (int i = 1; i <= 40; i++) {
            y += 20;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift comes at the last position, 41 steps of 16 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 41 * 16, MotionEvent.ACTION_UP, x, y, 0));
        // A pull too short to trigger, or one the view ignored, leaves isRefreshing false and
        // fails here.
        assertTrue("the pull did not start a refresh", view.isRefreshing());
        // Lets the refresh request and its response run.
        idle();
    }

    private static void logIn(final String mobile) {
        // kept as LoginActivity.loginOK keeps it
        keepMember(loginBySms(mobile, DEVICE, PACE).getUserModel());
        // Besides keeping the member, the mobile is stored under the istuichu key in shared
        // preferences.
        SharedPreferencesTool.newInstance().saveData("istuichu", mobile);
    }
}
