/*
 * Drives the mall tab (pager position 3 of MainActivity) under Robolectric against the backend
 * from startBackend. It checks the points mall's category list and paged gift grid, the parts
 * mall's grouped goods and scroll-linked header, and the header buttons that start other screens.
 * Every test first calls openMall, which stores the activity in main; assertStarts and assertWeb
 * read started intents from that field, so they work only after openMall. Waits go through
 * waitUntil at the PACE pace and through settleByClock.
 */
package com.example.sqmobile.home.ui.fragment;

import static com.example.sqmobile.JobTestSupport.clearStarted;
import static com.example.sqmobile.JobTestSupport.idle;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.pager;
import static com.example.sqmobile.JobTestSupport.setDeviceId;
import static com.example.sqmobile.JobTestSupport.settleByClock;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.text;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.adapter.CarShoppingAdapterNew;
import com.example.sqmobile.home.ui.adapter.MenuCarShoppingAdapter;
import com.example.sqmobile.home.ui.ui.BdSpeechSearchActivity;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.ui.LoginActivity;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mall tab's jobs: the points mall, the parts mall, and the header's
 * search, customer service and messages, from MainActivity's 商城 tab through the real fragment,
 * presenter and biz to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTabJobsTest {

    private static final String MOBILE = "13800138000";
    private static final String DEVICE = "5f0c2a9e7b3d4e61";
    /**
     * The pace every wait in this class passes to waitUntil and loginBySms.
     */
    private static final Pace PACE = Pace.CLOCK_TEN_SECONDS;

    /**
     * Set by openMall and read by assertStarts.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startBackend();
        // The device id is set before any activity launches.
        setDeviceId(DEVICE);
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    // ------------------------------------------------------------------ 30: points mall

    @Test
    public void pointsMallListsCategoriesAndPagesTheChosenCategorysGifts() {
        final ShoppingNewFragment mall = openMall();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits until all three categories are laid out as children of the sideways list.
                return mall.listView3.getChildCount() == 3;
            }
        }, PACE);
        assertEquals(Arrays.asList("生活用品", "车载用品", "优惠券"), categoryNames(mall));
        // The first category starts selected.
        assertSelectedCategory(mall, 0);
        // the first category's gifts, best sellers first
        waitForGifts(mall, "毛巾套装", "雨伞", "保温杯");
        assertEquals(View.GONE, mall.tv_nodata.getVisibility());

        // the top banner
        waitUntil(bannerReady(mall.mainBanner), PACE);
        assertEquals(View.VISIBLE, mall.bannerLin.getVisibility());
        assertEquals(2, pager(mall.mainBanner).getAdapter().getCount());
        // The first slide opens the task center page.
        assertWeb(slide(mall.mainBanner, 0), "task_center.html");

        // another category: its first page of ten replaces the list; load-more adds the rest
        tap(mall.listView3, mall.listView3.getChildAt(1));
        assertSelectedCategory(mall, 1);
        // Only the first page of ten gifts is shown.
        waitForGifts(mall, "方向盘套", "脚垫", "车载充电器", "车载吸尘器", "颈枕", "遮阳挡", "香薰", "手机支架",
                "应急启动电源", "行车记录仪");
        // autoLoadmore starts loading the next page and returns true when it does.
        assertTrue(mall.sRefresh.autoLoadmore());
        waitForGifts(mall, "方向盘套", "脚垫", "车载充电器", "车载吸尘器", "颈枕", "遮阳挡", "香薰", "手机支架",
                "应急启动电源", "行车记录仪", "车载冰箱", "胎压计");
        // Once the last two gifts arrive, loading has finished and the state is back to None.
        assertEquals(RefreshState.None, mall.sRefresh.getState());
        // past the last page: loading ends and the list stays as it is
        assertTrue(mall.sRefresh.autoLoadmore());
        // After loading past the last page, the state returns to None and the grid keeps its
        // twelve gifts.
        settleByClock();
        assertEquals(RefreshState.None, mall.sRefresh.getState());
        assertEquals(12, mall.gv_shopping.getAdapter().getCount());
        assertEquals(View.GONE, mall.tv_nodata.getVisibility());

        // a gift opens its detail page
        assertWeb(gridTap(mall.gv_shopping, 11), "point_gift_detail.html?pointGiftId=16");
        assertWeb(gridTap(mall.gv_shopping, 0), "point_gift_detail.html?pointGiftId=8");

        // the third category starts again from its first page
        tap(mall.listView3, mall.listView3.getChildAt(2));
        assertSelectedCategory(mall, 2);
        waitForGifts(mall, "保养代金券50元");
        assertWeb(gridTap(mall.gv_shopping, 0), "point_gift_detail.html?pointGiftId=5");
    }

    // ------------------------------------------------------------------ 31: parts mall

    @Test
    public void partsMallShowsHotGoodsInGroupedGridsUnderItsBannerAndTheHeaderFadesIn() {
        final ShoppingNewFragment mall = openMall();
        // Lets the points mall's launch requests finish before switching tabs.
        settleByClock();
        // Switching to parts shows its header and scroll view and hides the points list.
        mall.tv_parts.performClick();
        idle();
        assertEquals(View.VISIBLE, mall.rl_pei.getVisibility());
        assertEquals(View.VISIBLE, mall.car_scrollvew.getVisibility());
        assertEquals(View.GONE, mall.sRefresh.getVisibility());

        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return mall.list_car.getAdapter() != null;
            }
        }, PACE);
        // Each group row holds its own grid of goods.
        ListAdapter groups = mall.list_car.getAdapter();
        assertTrue(groups instanceof CarShoppingAdapterNew);
        assertEquals(2, groups.getCount());
        View oils = groups.getView(0, null, mall.list_car);
        assertEquals("油品", ((TextView) oils.findViewById(R.id.tv_title)).getText().toString());
        ListAdapter goods = ((GridView) oils.findViewById(R.id.gv_goods)).getAdapter();
        assertTrue(goods instanceof MenuCarShoppingAdapter);
        assertEquals(3, goods.getCount());
        View cell = goods.getView(0, null, (ViewGroup) oils.findViewById(R.id.gv_goods));
        assertEquals("柴油机油 CI-4 18L", text(cell, R.id.tv_car_name));
        assertEquals("￥680", text(cell, R.id.tv_minPrice));
        assertEquals("￥720", text(cell, R.id.tv_oilPrice));
        // The original price is struck through through its paint flags.
        assertTrue((((TextView) cell.findViewById(R.id.tv_oilPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("图号:P-1001", text(cell, R.id.tv_part_no));
        View filters = groups.getView(1, null, mall.list_car);
        assertEquals("滤清器", ((TextView) filters.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((GridView) filters.findViewById(R.id.gv_goods)).getAdapter().getCount());

        // its own banner
        waitUntil(bannerReady(mall.mainBanner2), PACE);
        assertEquals(View.VISIBLE, mall.bannerLin2.getVisibility());
        assertEquals(2, pager(mall.mainBanner2).getAdapter().getCount());
        assertWeb(slide(mall.mainBanner2, 1), "goods_list.html?kw=轮胎");

        // the header is clear at the top, fades in over the first 200 px, then is white with dark icons
        assertEquals(0, headerAlpha(mall));
        scrollPartsTo(mall, 100);
        assertEquals(25, headerAlpha(mall));
        scrollPartsTo(mall, 150);
        assertEquals(38, headerAlpha(mall));
        // While the header is only partly shown, the text stays white; at full alpha it turns
        // dark.
        assertEquals(color(R.color.white), mall.tv_life.getCurrentTextColor());
        scrollPartsTo(mall, 250);
        assertEquals(255, headerAlpha(mall));
        assertEquals(color(R.color.hei), mall.tv_life.getCurrentTextColor());
        // Scrolling back to the top clears the header and whitens the text again.
        scrollPartsTo(mall, 0);
        assertEquals(0, headerAlpha(mall));
        assertEquals(color(R.color.white), mall.tv_life.getCurrentTextColor());
    }

    // ------------------------------------------------------------------ 32: search, customer service, messages

    @Test
    public void searchCustomerServiceAndMessagesOpenAndTheTabSwitchRecolours() {
        ShoppingNewFragment mall = openMall();
        settleByClock();
        // The search screen's title extra names the current tab.
        assertEquals("车生活", assertStarts(mall.iv_search, BdSpeechSearchActivity.class).getStringExtra("title"));
        assertEquals("http://kefu.shop.example/hiappChat/TestEntry/customer",
                assertStarts(mall.iv_kefu, WebActivity2.class).getStringExtra("url"));
        // Logged out, messages lead to login; after logIn they open the messages screen.
        assertStarts(mall.iv_message, LoginActivity.class);
        logIn(MOBILE);
        assertStarts(mall.iv_message, MyMessageActivity.class);

        mall.tv_parts.performClick();
        idle();
        // The chosen tab's text is 18 dp and the other is 14 dp.
        assertEquals(18f, textSizeDp(mall.tv_parts), 0.01f);
        assertEquals(14f, textSizeDp(mall.tv_life), 0.01f);
        assertEquals("车配件", assertStarts(mall.iv_search, BdSpeechSearchActivity.class).getStringExtra("title"));

        // scrolled down the header is dark; going back to 车生活 makes it light again
        settleByClock();
        // Scrolling past the fade makes the header text dark.
        scrollPartsTo(mall, 300);
        assertEquals(color(R.color.hei), mall.tv_parts.getCurrentTextColor());
        // Returning to the points tab whitens both labels, swaps the sizes and hides the parts
        // header.
        mall.tv_life.performClick();
        idle();
        assertEquals(color(R.color.white), mall.tv_life.getCurrentTextColor());
        assertEquals(color(R.color.white), mall.tv_parts.getCurrentTextColor());
        assertEquals(18f, textSizeDp(mall.tv_life), 0.01f);
        assertEquals(14f, textSizeDp(mall.tv_parts), 0.01f);
        assertEquals(View.GONE, mall.rl_pei.getVisibility());
        assertEquals(View.VISIBLE, mall.sRefresh.getVisibility());
        assertEquals("车生活", assertStarts(mall.iv_search, BdSpeechSearchActivity.class).getStringExtra("title"));
    }

    // ------------------------------------------------------------------ helpers

    private ShoppingNewFragment openMall() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the shopping radio button switches MainActivity's pager to the mall.
        main.findViewById(R.id.rb_main_shopping).performClick();
        idle();
        ShoppingNewFragment mall = (ShoppingNewFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":3");
        // Checks that the fragment really became active after the tab click.
        assertTrue(mall.isResumed());
        return mall;
    }

    private static List<String> categoryNames(ShoppingNewFragment mall) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < mall.listView3.getChildCount(); i++) {
            names.add(text(mall.listView3.getChildAt(i), R.id.textView));
        }
        return names;
    }

    /** Only the chosen category is highlighted. */
    private static void assertSelectedCategory(ShoppingNewFragment mall, int chosen) {
        for (int i = 0; i < mall.listView3.getChildCount(); i++) {
            TextView name = (TextView) mall.listView3.getChildAt(i).findViewById(R.id.textView);
            // The chosen category uses text06 and every other category uses jiu.
            assertEquals("category " + i, color(i == chosen ? R.color.text06 : R.color.jiu), name.getCurrentTextColor());
        }
    }

    private static void waitForGifts(final ShoppingNewFragment mall, String... names) {
        final List<String> expected = Arrays.asList(names);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Compares the whole list in order, so extra or reordered gifts do not match.
                return expected.equals(giftNames(mall));
            }
        }, PACE);
    }

    private static List<String> giftNames(ShoppingNewFragment mall) {
        List<String> names = new ArrayList<String>();
        ListAdapter gifts = mall.gv_shopping.getAdapter();
        // A null adapter gives an empty list.
        for (int i = 0; gifts != null && i < gifts.getCount(); i++) {
            names.add(text(gifts.getView(i, null, mall.gv_shopping), R.id.tv_name));
        }
        return names;
    }

    /** A finger tap (down, up) on the child of the sideways list. */
    private static void tap(View list, final View child) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits for layout, since a child without width has no position to tap.
                return child.getWidth() > 0;
            }
        }, PACE);
        // The x coordinate is the child's centre in the list's scrolled frame; for example left
        // 100, width 80 and scrollX 20 give 120.
        float x = child.getLeft() + child.getWidth() / 2f - list.getScrollX();
        float y = list.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up fall on the same point 50 ms apart, so the list treats them as a tap, not a
        // drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** A view whose click taps the grid's item at this position. */
    private static View gridTap(final AdapterView<?> grid, final int position) {
        // A plain view that assertStarts can click; its click performs the grid's item click.
        View tap = new View(grid.getContext());
        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid.performItemClick(v, position, position);
            }
        });
        return tap;
    }

    private static BooleanSupplier bannerReady(final Banner banner) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pager(banner).getAdapter() != null;
            }
        };
    }

    private static View slide(Banner banner, int position) {
        // Builds the slide at that position with the banner's pager as its container.
        return (View) pager(banner).getAdapter().instantiateItem(pager(banner), position);
    }

    private static void scrollPartsTo(ShoppingNewFragment mall, int y) {
        mall.car_scrollvew.scrollTo(0, y);
        idle();
        // Checks that the content is tall enough for the scroll to reach y.
        assertEquals("the parts page scrolls that far", y, mall.car_scrollvew.getScrollY());
    }

    private static int headerAlpha(ShoppingNewFragment mall) {
        // The header background's alpha ranges from 0 to 255.
        return ((ColorDrawable) mall.rl_pei.getBackground()).getAlpha();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static float textSizeDp(TextView view) {
        // Converts pixels to dp; for example 36 px at density 2 gives 18.
        return view.getTextSize() / view.getResources().getDisplayMetrics().density;
    }

    private Intent assertStarts(View view, Class<? extends Activity> page) {
        // Clears intents started earlier, so only this click counts.
        clearStarted(main);
        view.performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The click must start exactly one screen.
        assertNull("one page only", shadowOf(main).getNextStartedActivity());
        return intent;
    }

    private void assertWeb(View view, String url) {
        assertEquals(url, assertStarts(view, WebActivity2.class).getStringExtra("url"));
    }

    /** Logs in by SMS code and keeps the member as LoginActivity does. */
    private static void logIn(final String mobile) {
        // Sets only the in-memory user; unlike the home test's logIn, it stores no member.
        MyApplication.user = loginBySms(mobile, DEVICE, PACE).getUserModel();
    }
}
