/*
 * Runs the example host's login path end to end against ContentStandIn and checks the requests it
 * recorded. Setup starts ContentStandIn and sets the system properties ExampleHostActivity reads
 * for its key and its user id. Each test then builds the host, drives taps or JGUser calls, and
 * polls with waitFor until views or recorded requests settle. Teardown destroys the host before
 * resetting user, settings and UI state, and stops ContentStandIn last.
 */
package cn.jiguang.vaas.content.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.jiguang.vaas.content.SdkTestSupport.KEY;
import static cn.jiguang.vaas.content.SdkTestSupport.TOKEN;
import static cn.jiguang.vaas.content.SdkTestSupport.awaitIdle;
import static cn.jiguang.vaas.content.SdkTestSupport.createHost;
import static cn.jiguang.vaas.content.SdkTestSupport.findText;
import static cn.jiguang.vaas.content.SdkTestSupport.only;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUiState;
import static cn.jiguang.vaas.content.SdkTestSupport.resetUserAndSettings;
import static cn.jiguang.vaas.content.SdkTestSupport.sent;
import static cn.jiguang.vaas.content.SdkTestSupport.showHost;
import static cn.jiguang.vaas.content.SdkTestSupport.waitFor;

import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.SdkTestSupport.Check;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * The host's login and logout (JGUser.login/logout, the example host's login hook) from the example host,
 * behind the key check: the tests give SdkManager a test token after the host's init.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoginJobsTest {

    /**
     * Null until a test calls createHost, which is why teardown checks it before destroying.
     */
    private ActivityController<ExampleHostActivity> host;

    @Before
    public void startStandIn() throws Exception {
        ContentStandIn.start();
        System.setProperty(ExampleHostActivity.KEY_SETTING, KEY);
        // The host's login hook logs this id in, and the first test expects it as user_id in every
        // /community/login request.
        System.setProperty(ExampleHostActivity.USER_SETTING, "reader-7");
    }

    @After
    public void resetTheSdk() throws Exception {
        if (host != null) {
            host.pause().stop().destroy();
        }
        resetUserAndSettings();
        resetUiState();
        System.clearProperty(ExampleHostActivity.KEY_SETTING);
        System.clearProperty(ExampleHostActivity.USER_SETTING);
        ContentStandIn.stop();
    }

    /**
     * With no user, the first follow tap only triggers the host's login: the follow tab appears
     * and no /community/attentioncp request goes out. The second tap sends the follow, signed with
     * the user hash. Logout removes the tab, and the next tap logs reader-7 in again. That gives
     * two login requests, the same hash, and still only one follow.
     */
    @Test
    public void aFollowTapLogsTheHostsUserInWhichAddsTheFollowTabAndSignsTheFollowAndLogoutTakesThemAway() throws Exception {
        // Without this the follow tab never shows, logged in or not, and the tab checks below
        // would prove nothing.
        FeedConfig.getInstance().setFollowChannelAvailable(true);
        // The token is given after init and there is no user, so the feed starts logged out.
        host = createHost(TOKEN, null);
        ChannelFragment channels = showHost(host);
        assertNull(followTab(channels));

        followButton(channels).performClick();
        awaitFollowTab(channels, true);
        assertEquals("reader-7", only(sent("/community/login")).params.get("user_id"));
        String hash = JGUser.getInstance().getUserHash();
        // The first tap was spent on logging in; its follow is not sent afterwards.
        assertTrue(sent("/community/attentioncp").isEmpty());

        followButton(channels).performClick();
        waitFor("the follow", new Check() {
            public boolean ok() {
                return !sent("/community/attentioncp").isEmpty();
            }
        });
        assertEquals(hash, only(sent("/community/attentioncp")).params.get("user_hash"));

        // Logs out through JGUser directly, as a host would, not through the UI.
        JGUser.getInstance().logout();
        awaitFollowTab(channels, false);
        followButton(channels).performClick();
        awaitFollowTab(channels, true);
        assertEquals("the tap asked the host, which logged its user in again", 2, sent("/community/login").size());
        assertEquals("the same id gets the same hash", hash, JGUser.getInstance().getUserHash());
        assertEquals("nothing followed while logged out", 1, sent("/community/attentioncp").size());
    }

    /**
     * The first login, made with no token, fails before anything is sent. The second is sent with
     * an empty user id and refused by the server. Both failures reach onLoginError in that order,
     * and nobody ends up logged in.
     */
    @Test
    public void aLoginRefusedUnsentOrByTheServerReachesOnLoginErrorAndLogsNobodyIn() throws Exception {
        // No token at first, so the first login cannot be signed.
        host = createHost(null, null);
        // Successes are recorded in the same list, so an unexpected success would break the exact
        // comparison below.
        final List<String> errors = new ArrayList<String>();
        JGUser.OnLoginCallBack heard = new JGUser.OnLoginCallBack() {
            public void onLoginSuccess() {
                errors.add("success");
            }

            public void onLoginOut() {
            }

            public void onLoginError(String msg) {
                errors.add(msg);
            }
        };
        JGUser.getInstance().addListener(heard);
        JGUser.getInstance().login("reader-7");
        // The token is set between the two logins, so only the second one goes out.
        SdkManager.getInstance().setAccessToken(TOKEN);
        JGUser.getInstance().login("");
        waitFor("two answers", new Check() {
            public boolean ok() {
                return errors.size() == 2;
            }
        });
        // The local refusal is heard first, then the server's answer.
        assertEquals(Arrays.asList("no access token to sign /community/login", "user_id is required"), errors);
        assertEquals("only the signed one went out", "", only(sent("/community/login")).params.get("user_id"));
        assertFalse(JGUser.getInstance().isLogin());
        // Removed before returning so the listener does not hear logins from later tests.
        JGUser.getInstance().removeListener(heard);
    }

    /**
     * Searches tab_layout for a view with the text "关注"; returns null when the follow tab is not
     * there.
     */
    private static View followTab(ChannelFragment channels) {
        return findText(channels.getView().findViewById(R.id.tab_layout), "关注");
    }

    /**
     * Waits until the tab's presence matches shown. Then it lets queued main-thread work run, so
     * the next tap meets a settled page.
     */
    private static void awaitFollowTab(final ChannelFragment channels, final boolean shown) {
        waitFor(shown ? "the follow tab" : "no follow tab", new Check() {
            public boolean ok() {
                return (followTab(channels) != null) == shown;
            }
        });
        awaitIdle();
    }

    /** The follow button of the shown feed's first row. */
    private static View followButton(final ChannelFragment channels) {
        // The current fragment is looked up on every poll and again at the end, not cached, so a
        // page that is replaced while waiting is still found.
        waitFor("a feed row", new Check() {
            public boolean ok() {
                View page = channels.getCurrentFragment() == null ? null : channels.getCurrentFragment().getView();
                return page != null && page.findViewById(R.id.jg_feed_follow) != null;
            }
        });
        return channels.getCurrentFragment().getView().findViewById(R.id.jg_feed_follow);
    }
}
