/*
 * Drives MainActivity under Robolectric with both base URLs and the HTTP proxy pointed at one
 * loopback port that was bound and released just before, so every request the tabs make fails
 * instead of reaching a server. The four system properties are set in the @Before method and
 * cleared in the @After method, so they do not leak into other test classes. The tab test moves
 * between pages by taps and by the pager, running the main looper after each move, then checks
 * every page with assertShown. assertShown finds the pages through pageAt.
 */
package com.example.sqmobile;

import static com.example.sqmobile.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.sqmobile.home.ui.fragment.CarBuyingFragment;
import com.example.sqmobile.home.ui.fragment.HomeFragmentNew;
import com.example.sqmobile.home.ui.fragment.MeFragmentNew;
import com.example.sqmobile.home.ui.fragment.ServiceFragment;
import com.example.sqmobile.home.ui.fragment.ShoppingNewFragment;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.constant.SystemConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The tab host: each of the five tabs shows its own page, and the first-launch "type" goes on to
 * the login screen. No backend runs here: every request goes to a closed loopback port and fails,
 * which the tabs must survive.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TAB_BUTTONS, TAB_LABELS and TAB_PAGES are parallel arrays indexed by pager position: entry i
     * of each describes pager item i, so changing the order of one without the others breaks every
     * assertion in assertShown.
     */
    private static final int[] TAB_BUTTONS = {
            R.id.rb_main_home, R.id.rb_main_service, R.id.rb_main_car, R.id.rb_main_shopping, R.id.rb_main_me};
    private static final String[] TAB_LABELS = {"首页", "服务", "购车", "商城", "我的"};
    private static final Class<?>[] TAB_PAGES = {
            HomeFragmentNew.class, ServiceFragment.class, CarBuyingFragment.class,
            ShoppingNewFragment.class, MeFragmentNew.class};

    private static final String[] PROPERTIES = {
            SystemConfig.BASE_URL_PROPERTY, SystemConfig.H5_URL_PROPERTY, "http.proxyHost", "http.proxyPort"};

    @Before
    public void pointRequestsAtAClosedPort() throws IOException {
        // closedPort binds port 0, reads the port the system chose and closes the socket, so
        // nothing listens there when the requests are made.
        int port = JobTestSupport.closedPort();
        System.setProperty(SystemConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/sqmobile/");
        System.setProperty(SystemConfig.H5_URL_PROPERTY, "http://127.0.0.1:" + port + "/sqmobile-h5/");
        // Outside hosts that the code names (the weather service) go to the same closed port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // System properties hold strings, hence the conversion of the port number.
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void clearProperties() {
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    @Test
    public void eachTabShowsItsPage() throws InterruptedException {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // work the fragments posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        assertEquals("the first tab shows at start", 0, pager.getCurrentItem());
        assertShown(activity, 0);

        // Tap the tabs from the last to the first, then swipe the pages back the other way.
        for (int tab = TAB_BUTTONS.length - 1; tab >= 0; tab--) {
            RadioButton button = (RadioButton) activity.findViewById(TAB_BUTTONS[tab]);
            assertEquals(TAB_LABELS[tab], button.getText().toString());
            // The click only posts the page change and the fragment lifecycle calls; idle() runs
            // them before the checks.
            button.performClick();
            idle();
            assertEquals(TAB_LABELS[tab], tab, pager.getCurrentItem());
            assertShown(activity, tab);
        }
        // Starts at 1 because the tap loop ends on tab 0, so each setCurrentItem is a real move.
        for (int tab = 1; tab < TAB_BUTTONS.length; tab++) {
            pager.setCurrentItem(tab);
            idle();
            assertShown(activity, tab);
        }

        // Position 4 is the last tab, whose class TAB_PAGES gives as MeFragmentNew, so the cast
        // matches what assertShown already checked.
        MeFragmentNew me = (MeFragmentNew) pageAt(activity, 4);
        assertSame("the Me tab reports to the host", activity, me.huiDiao);

        // Let the failed requests come back; the tabs stay up.
        for (int i = 0; i < 5; i++) {
            // Real sleep lets the failing connections finish on their own threads; idle then
            // delivers their callbacks on the main looper.
            Thread.sleep(100);
            idle();
        }
        assertFalse(activity.isFinishing());
        assertShown(activity, 4);
    }

    @Test
    public void firstLaunchTypeGoesOnToLogin() {
        Intent start = new Intent().putExtra("type", "type");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each intent is read once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("type", next.getStringExtra("type"));

        // Built with no intent extras, this activity must start nothing during setup.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("no login screen without the extra", shadowOf(plain).getNextStartedActivity());
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the position;
     * a page not yet created gives null.
     */
    private static Fragment pageAt(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + position);
    }

    /** The page of the tab is on screen, resumed and marked visible, and only its tab is checked. */
    private static void assertShown(MainActivity activity, int tab) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            RadioButton button = (RadioButton) activity.findViewById(TAB_BUTTONS[i]);
            assertEquals(TAB_LABELS[i] + " checked", i == tab, button.isChecked());
            Fragment page = pageAt(activity, i);
            if (i == tab) {
                assertNotNull(TAB_LABELS[i] + " page", page);
                assertEquals(TAB_PAGES[i], page.getClass());
                assertTrue(TAB_LABELS[i] + " resumed", page.isResumed());
                assertTrue(TAB_LABELS[i] + " visible", page.isVisible());
                assertTrue(TAB_LABELS[i] + " marked visible", page.getUserVisibleHint());
            } else if (page != null) {
                assertFalse(TAB_LABELS[i] + " not marked visible", page.getUserVisibleHint());
            }
        }
    }
}
