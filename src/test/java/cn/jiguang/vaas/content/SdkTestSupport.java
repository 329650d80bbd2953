package cn.jiguang.vaas.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.network.AppSettings;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.sdk.SdkManager;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.wrapper.BasePlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/** Helpers shared by the SDK's job tests: the test host, the stand-in's requests, resetting SDK state, waiting. */
public final class SdkTestSupport {

    /** The key the example host reads from its setting; it is not a valid key, so the SDK derives no token. */
    public static final String KEY = "host-access-key";
    /** The access token the tests set after init, standing for one the host got from its server. */
    public static final String TOKEN = "token-set-by-the-test";

    private SdkTestSupport() {
    }

    /** A condition that waitFor polls. */
    public interface Check {
        boolean ok();
    }

    /** Sends one SDK call with the callback that call() gives it. */
    public interface Sender {
        void send(ReportingCallback<BaseEntity> callback);
    }

    // ---------------------------------------------------------------- the example host

    /** Creates the example host (its init runs with the key setting), then sets the test token and user. */
    public static ActivityController<ExampleHostActivity> createHost(String token, String user) throws Exception {
        ActivityController<ExampleHostActivity> host = Robolectric.buildActivity(ExampleHostActivity.class).create();
        SdkManager.getInstance().setAccessToken(token);
        setUser(user);
        return host;
    }

    /** Shows the host and waits until its channel pages have a current page. */
    public static ChannelFragment showHost(ActivityController<ExampleHostActivity> host) {
        host.start().resume().visible();
        final ChannelFragment channels =
                (ChannelFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor("the channel pages", new Check() {
            public boolean ok() {
                return channels.getCurrentFragment() != null;
            }
        });
        return channels;
    }

    // ---------------------------------------------------------------- the stand-in's requests

    /** The requests the content stand-in got on a path (none when it is not running). */
    public static List<ContentStandIn.Request> sent(String path) {
        List<ContentStandIn.Request> found = new ArrayList<ContentStandIn.Request>();
        if (ContentStandIn.running() == null) {
            return found;
        }
        for (ContentStandIn.Request request : ContentStandIn.running().requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public static ContentStandIn.Request only(List<ContentStandIn.Request> requests) {
        assertEquals("one request: " + requests, 1, requests.size());
        return requests.get(0);
    }

    public static ContentStandIn.Request last(List<ContentStandIn.Request> requests) {
        assertFalse(requests.isEmpty());
        return requests.get(requests.size() - 1);
    }

    /** Sends a call and waits for its answer; an error answer fails the test. */
    public static void call(Sender sender) {
        final BaseEntity[] answer = new BaseEntity[1];
        sender.send(new ReportingCallback<BaseEntity>() {
            public void onSuccess(BaseEntity data) {
                answer[0] = data;
            }

            public void onError(int code, String msg, String where) {
                fail(where);
            }
        });
        waitFor("the answer", new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
    }

    // ---------------------------------------------------------------- views

    /** The first TextView under view whose text is text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SDK state

    /** Logs the user with this id in (waiting for the login's answer; it needs the token), or out for null. */
    public static void setUser(String userId) {
        if (userId == null) {
            JGUser.getInstance().logout();
            return;
        }
        final String[] answer = new String[1];
        JGUser.OnLoginCallBack heard = new JGUser.OnLoginCallBack() {
            public void onLoginSuccess() {
                answer[0] = "ok";
            }

            public void onLoginOut() {
            }

            public void onLoginError(String msg) {
                answer[0] = msg;
            }
        };
        JGUser.getInstance().addListener(heard);
        JGUser.getInstance().login(userId);
        waitFor("the login of " + userId, new Check() {
            public boolean ok() {
                return answer[0] != null;
            }
        });
        JGUser.getInstance().removeListener(heard);
        assertEquals("the login of " + userId, "ok", answer[0]);
    }

    /** Clears the key, the token and the server settings. */
    public static void resetSettings() {
        SdkManager.getInstance().setAccessKey(null).setAccessToken(null);
        AppSettings.setConfUrl(null);
        AppSettings.setApidyUrl(null);
        AppSettings.setApidyConfigUrl(null);
        AppSettings.setApidyReportUrl(null);
        AppSettings.setApisUrl(null);
        AppSettings.setDataUrl(null);
    }

    /** Logs the test user out, then clears the key, the token and the server settings. */
    public static void resetUserAndSettings() throws Exception {
        setUser(null);
        resetSettings();
    }

    /** Drops the FeedConfig and MemoryCache singletons. */
    public static void resetConfigs() throws Exception {
        setStatic(FeedConfig.class, "mInstance", null);
        setStatic(MemoryCache.class, "instance", null);
    }

    /** Drops the singletons the UI keeps, the login callback and the player wrappers. */
    public static void resetUiState() throws Exception {
        resetConfigs();
        JGUIConfig.getInstance().setLoginCallback(null);
        ((List<?>) getStatic(Class.forName("cn.jiguang.vaas.content.wrapper.PlayerWrapper"), "instances")).clear();
    }

    /** Play URLs fetched ahead name this stand-in's port; the next one listens on another. */
    public static void clearPreloadedUrls() {
        ((Map<?, ?>) field(BasePlayer.Preloader.getInstance(), BasePlayer.Preloader.class, "urls")).clear();
    }

    /** Puts the player settings that the init config gives back to their defaults. */
    public static void resetPlayerSettings() {
        PlayerSettings.setLoopNum(0);
        PlayerSettings.setGameDisplay(false);
        PlayerSettings.setGameIconUrl(null);
        PlayerSettings.setGameLandingUrl(null);
        PlayerSettings.setSearchDisplay(false);
        PlayerSettings.setSearchIconUrl(null);
        PlayerSettings.setTopicDisplay(false);
        PlayerSettings.setTopicInterval(0);
    }

    // ---------------------------------------------------------------- reflection

    public static Object field(Object target, String name) {
        return field(target, target.getClass(), name);
    }

    public static Object field(Object target, Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    // ---------------------------------------------------------------- waiting

    /** Runs the main looper for 400 ms of its clock (past the feed's 350 ms click debounce) and lets answers in. */
    public static void awaitIdle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(5);
        }
    }

    /** Runs the main looper in 10 ms steps, up to 500 times, until the check holds; says whether it did. */
    public static boolean poll(Check check) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (check.ok()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    public static void waitFor(String what, Check check) {
        if (!poll(check)) {
            fail("timed out waiting for " + what);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
