package com.example.sqmobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.jereibaselibrary.application.JrApp;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.youth.banner.Banner;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import standin.backend.BackendStandIn;

/**
 * What the app's job tests share: the backend stand-in, logging a member in, running the main looper
 * and waiting on it, and finding views.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    // ------------------------------------------------------------------ the backend stand-in

    /** Starts the backend stand-in; no session, nobody logged in. */
    public static void startBackend() throws Exception {
        BackendStandIn.start();
        JrApp.cookieStore.clear();
        MyApplication.user = null;
    }

    /** Stops the backend stand-in and forgets the session and the member. */
    public static void stopBackend() {
        BackendStandIn.stop();
        JrApp.cookieStore.clear();
        MyApplication.user = null;
    }

    public static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** A port nothing listens on. */
    public static int closedPort() {
        try {
            ServerSocket socket = new ServerSocket(0);
            try {
                return socket.getLocalPort();
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ logging in

    /** Asks the backend for an SMS login code for the phone and returns the code it sent. */
    public static String smsCode(final String mobile, Pace pace) {
        await(new Consumer<RequestCall<String>>() {
            @Override
            public void accept(RequestCall<String> call) {
                CommBiz.instance().Logincode(mobile, "", "", call);
            }
        }, pace);
        String code = BackendStandIn.running().smsCode(mobile);
        assertNotNull(code);
        return code;
    }

    /** Logs in by SMS code as LoginActivity does: the backend sends a code to the phone, which is typed in. */
    public static LoginCodeMemberModel loginBySms(final String mobile, final String device, Pace pace) {
        final String code = smsCode(mobile, pace);
        LoginCodeMemberModel login = await(new Consumer<RequestCall<LoginCodeMemberModel>>() {
            @Override
            public void accept(RequestCall<LoginCodeMemberModel> call) {
                CommBiz.instance().loginuser(mobile, code, device, "1.0", call);
            }
        }, pace);
        assertTrue(login.getModel().isStatus());
        return login;
    }

    /** Keeps the member as LoginActivity.loginOK keeps it: in memory and (alone) in the database. */
    public static UserModel keepMember(UserModel member) {
        MyApplication.user = member;
        DBHelper.newInstance().delete(UserModel.class);
        DBHelper.newInstance().saveOrUpdate(member);
        return member;
    }

    // ------------------------------------------------------------------ the main looper

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap; the looper then runs, as between two taps of a user (ButterKnife's click debounce needs it). */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * ButterKnife ignores every tap while a static flag is down; the flag comes back up on the main
     * looper after a tap, and a test that ends before its looper runs leaves it down for the next one.
     */
    public static void resetClickDebounce() throws Exception {
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Ten milliseconds of real time (for the backend stand-in's threads). */
    public static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            fail("interrupted");
        }
    }

    /** Lets the requests in flight come back: runs the looper's clock 20 ms ahead every 10 ms, 20 times. */
    public static void settleByClock() {
        for (int i = 0; i < 20; i++) {
            idleFor(20);
            sleep();
        }
    }

    // ------------------------------------------------------------------ waiting

    /** How a wait runs the main looper between two looks at its condition, and when it gives up. */
    public static class Pace {
        /** Idles the looper every 10 ms, for at most 10 s. */
        public static final Pace TEN_SECONDS = new Pace(10000, 0, 0);
        /** Idles the looper every 10 ms, for at most 20 s. */
        public static final Pace TWENTY_SECONDS = new Pace(20000, 0, 0);
        /** Idles the looper every 10 ms, for at most 1000 tries (about 10 s). */
        public static final Pace THOUSAND_TRIES = new Pace(0, 1000, 0);
        /** Runs the looper's clock 20 ms ahead every 10 ms (answers and layout passes), for at most 10 s. */
        public static final Pace CLOCK_TEN_SECONDS = new Pace(10000, 0, 20);

        private final long limitMillis;
        private final int tries;
        private final long clockMillis;

        /** Gives up after limitMillis of real time, or (limitMillis 0) after more than the given tries. */
        public Pace(long limitMillis, int tries, long clockMillis) {
            this.limitMillis = limitMillis;
            this.tries = tries;
            this.clockMillis = clockMillis;
        }

        /** The failure message when the wait gives up. */
        protected String timedOut() {
            return "timed out waiting for the app";
        }

        void until(BooleanSupplier condition) {
            long end = System.currentTimeMillis() + limitMillis;
            for (int tried = 0; !condition.getAsBoolean(); tried++) {
                if (limitMillis > 0 ? System.currentTimeMillis() > end : tried > tries) {
                    fail(timedOut());
                }
                if (clockMillis > 0) {
                    idleFor(clockMillis);
                } else {
                    idle();
                }
                sleep();
            }
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        Pace.TEN_SECONDS.until(condition);
    }

    public static void waitUntil(BooleanSupplier condition, Pace pace) {
        pace.until(condition);
    }

    public static void waitForText(final TextView view, final String text, Pace pace) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(view.getText().toString());
            }
        }, pace);
    }

    /** Makes the request and waits for its answer: {result, failure message, failure code}. */
    public static <T> Object[] call(Consumer<RequestCall<T>> request, Pace pace) {
        final Object[] outcome = new Object[3];
        final boolean[] done = new boolean[1];
        request.accept(new RequestCall<T>() {
            @Override
            public void success(T result) {
                outcome[0] = result;
                done[0] = true;
            }

            @Override
            public void failed(String message, int code) {
                outcome[1] = message;
                outcome[2] = code;
                done[0] = true;
            }
        });
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return done[0];
            }
        }, pace);
        return outcome;
    }

    /** The request's result, failing if the request failed. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<RequestCall<T>> request, Pace pace) {
        Object[] outcome = call(request, pace);
        assertNull("request failed: " + outcome[1] + " (" + outcome[2] + ")", outcome[1]);
        return (T) outcome[0];
    }

    public static <T> T await(Consumer<RequestCall<T>> request) {
        return await(request, Pace.TEN_SECONDS);
    }

    // ------------------------------------------------------------------ views and pages

    /** The text view showing exactly this text, in the view or below it (null: none). */
    public static TextView findText(View view, String text) {
        return findText(view, text, true);
    }

    /** The same, passing over the text fields unless editsToo. */
    public static TextView findText(View view, String text, boolean editsToo) {
        if (view instanceof TextView && (editsToo || !(view instanceof EditText))
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, editsToo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type, the view itself or below it (null: none). */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The pager a banner shows its slides in. */
    public static ViewPager pager(Banner banner) {
        return (ViewPager) banner.getChildAt(0);
    }

    /** Drops what the activity has started so far. */
    public static void clearStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was opened before
        }
    }

    /** The body of the page at the URL, as text. */
    public static String read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
