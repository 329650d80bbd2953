/*
 * Exercises the screens that only the older tab fragments open, starting each one directly with
 * Robolectric and reading its views. One test checks four lists filled from the backend and the
 * detail url each row opens, which is an H5 path with the row's id appended. Another walks the
 * per-member app menu: the logged-out edit button, SelectTabActivity's limit of four, reordering
 * by drag, saving with result code 916 and reading the saved order back. The last two check that
 * DataActivity ignores its tap and that MainActivity's pager hosts none of the older fragment
 * classes. Only the menu test logs in, and the backend is started and stopped around every test.
 */
package com.example.sqmobile.home.ui.ui;

import static com.example.sqmobile.JobTestSupport.find;
import static com.example.sqmobile.JobTestSupport.findText;
import static com.example.sqmobile.JobTestSupport.idleFor;
import static com.example.sqmobile.JobTestSupport.loginBySms;
import static com.example.sqmobile.JobTestSupport.startBackend;
import static com.example.sqmobile.JobTestSupport.stopBackend;
import static com.example.sqmobile.JobTestSupport.text;
import static com.example.sqmobile.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.sqmobile.JobTestSupport.Pace;
import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.common.ListDataSave;
import com.example.sqmobile.home.ui.entity.ModelItem;
import com.example.sqmobile.home.ui.fragment.CarFragment;
import com.example.sqmobile.home.ui.fragment.HomeFragment;
import com.example.sqmobile.home.ui.fragment.MeFragment;
import com.example.sqmobile.home.ui.fragment.ShoppingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.backend.BackendStandIn;

/**
 * The screens that only the older tab fragments open, each started by intent as those fragments start
 * them, through the real classes and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensJobsTest {

    /**
     * The menu choices are saved and read back under this number through ListDataSave.
     */
    private static final String MOBILE = "13700137016";
    private static final String DEVICE = "3d9b6f0e1a2c4857";

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    @Test
    public void theFourListsShowTheBackendsRowsAndOpenTheTappedRowsDetailPage() {
        // news, newest first
        ListView news = openList(InfomationActivity.class, 7);
        // getChildAt indexes laid-out children. openList guarantees at least two, and child 0 is
        // row 0 while the list is unscrolled.
        assertEquals("驾驶室空调滤芯更换周期", text(news.getChildAt(0), R.id.tv_title));
        assertEquals("2024-03-20 09:40:00", text(news.getChildAt(0), R.id.tv_time));
        assertEquals("浏览量  66", text(news.getChildAt(0), R.id.tv_browse));
        assertEquals("点赞  4", text(news.getChildAt(0), R.id.tv_spot));
        // Tapping row 0 opens the detail path with the row's id, 7, appended.
        assertEquals(UrlH5.H5information_details + "7", detailOfRow(news, 0));

        // fuel-saving classroom, newest first
        ListView classroom = openList(ClassroomActivity.class, 4);
        assertEquals("空载与满载的油耗差异", text(classroom.getChildAt(0), R.id.tv_title));
        assertEquals("合理配载，减少空驶。", text(classroom.getChildAt(0), R.id.tv_name));
        assertEquals("69", text(classroom.getChildAt(0), R.id.tv_num));
        // Classroom rows append their id to the fuel-saving path in the same way, 4 for the first
        // row.
        assertEquals(UrlH5.H5fuelSaving + "4", detailOfRow(classroom, 0));

        // vehicles, most asked about first ("ht:d")
        ListView vehicles = openList(StarHomeActivity.class, 5);
        assertEquals("重卡牵引车 6x4 460马力", text(vehicles.getChildAt(0), R.id.tv_title));
        assertEquals("用途：牵引", text(vehicles.getChildAt(0), R.id.tv_purpose));
        assertEquals("询价：86次", text(vehicles.getChildAt(0), R.id.tv_inquiry));
        // Rows are sorted by inquiry count, so 86 comes before 71.
        assertEquals("询价：71次", text(vehicles.getChildAt(1), R.id.tv_inquiry));
        // The second vehicle row has id 3.
        assertEquals(UrlH5.H5vehicle_view + "3", detailOfRow(vehicles, 1));

        // expert questions, newest first; the best-answer block only for answered ones
        ListView experts = openList(ExpertHomeActivity.class, 4);
        View answered = experts.getChildAt(0);
        View open = experts.getChildAt(1);
        assertEquals("尿素泵报警如何处理？", text(answered, R.id.tv_wen));
        // The best-answer block is VISIBLE for the answered question and GONE for the open one.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_bestAnswer).getVisibility());
        assertEquals("检查尿素液位与管路是否结晶。", text(answered, R.id.tv_bestAnswer));
        assertEquals("刹车有异响是什么原因？", text(open, R.id.tv_wen));
        assertEquals(View.GONE, open.findViewById(R.id.ll_bestAnswer).getVisibility());
        // The unanswered question in row 1 still opens its detail page, with id 3.
        assertEquals(UrlH5.H5question_details + "3", detailOfRow(experts, 1));
    }

    @Test
    public void theMenuIsEditedPerUserAtMostFourByTapAndDragAndComesBackWith916() {
        // The controller is kept so the menu can later be paused and resumed, which reloads its
        // grid.
        ActivityController<AllApplicationActivity> controller = Robolectric.buildActivity(AllApplicationActivity.class).setup();
        AllApplicationActivity all = controller.get();
        GridView mine = (GridView) all.findViewById(R.id.myListview);
        List<String> defaults = Arrays.asList("智能车检", "智能控车", "积分兑换", "金融管理");
        // Before any login the grid holds these four defaults.
        assertEquals(defaults, names(mine));
        // logged out, "编辑" only asks for a login
        View edit = findText(all.getWindow().getDecorView(), "编辑");
        edit.performClick();
        // Logged out, the tap starts nothing and only shows the login string as a toast.
        assertNull(shadowOf(all).getNextStartedActivity());
        assertEquals(all.getString(R.string.login), ShadowToast.getTextOfLatestToast());

        // logIn sets MyApplication.user before the same edit button is tapped again.
        logIn(MOBILE);
        edit.performClick();
        // Started for a result with request code 0, so the menu hears back when SelectTabActivity
        // finishes.
        ShadowActivity.IntentForResult started = shadowOf(all).getNextStartedActivityForResult();
        // Cleared so later getNextStartedActivity calls see only what the tile taps start.
        shadowOf(all).clearNextStartedActivities();
        assertEquals(0, started.requestCode);
        Intent next = started.intent;
        assertEquals(SelectTabActivity.class.getName(), next.getComponent().getClassName());
        SelectTabActivity select = Robolectric.buildActivity(SelectTabActivity.class, next).setup().get();
        // Lets both grids lay out, because tap reads their children.
        idleFor(100);
        GridView chosen = (GridView) select.findViewById(R.id.gridView_channel);
        GridView others = (GridView) select.findViewById(R.id.gridView_channel_other);
        assertEquals(defaults, names(chosen));
        assertEquals(Arrays.asList("专家咨询", "防伪查询", "节油课堂", "轨迹查询"), names(others));

        // four are chosen already: a fifth is refused
        tap(others, 0);
        // With four already chosen, tapping an other item only shows a toast, and the chosen count
        // stays 4.
        assertEquals("最多添加4个应用", ShadowToast.getTextOfLatestToast());
        assertEquals(4, chosen.getAdapter().getCount());
        // one out, then the expert service in
        tap(chosen, 0);
        // Others position 0 is now 专家咨询, and tapping it appends it to the end of the chosen list.
        tap(others, 0);
        assertEquals(Arrays.asList("智能控车", "积分兑换", "金融管理", "专家咨询"), names(chosen));
        assertEquals(Arrays.asList("防伪查询", "节油课堂", "轨迹查询", "智能车检"), names(others));

        // drag the last one to the front, then the front one two cells on
        idleFor(100);
        // Moving index 3 to index 0 shifts the other three one place to the right.
        drag(chosen, 3, 0);
        assertEquals(Arrays.asList("专家咨询", "智能控车", "积分兑换", "金融管理"), names(chosen));
        // Moving index 0, 专家咨询, to index 2 shifts 智能控车 and 积分兑换 left one place each, leaving 专家咨询
        // third.
        drag(chosen, 0, 2);
        List<String> saved = Arrays.asList("智能控车", "积分兑换", "专家咨询", "金融管理");
        assertEquals(saved, names(chosen));

        findText(select.getWindow().getDecorView(), "保存").performClick();
        // Saving finishes the screen with result code 916.
        assertEquals(916, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
        // A new ListDataSave reads the stored list, so the test checks what was persisted, not
        // only the grid on screen.
        assertEquals(saved, namesOf(new ListDataSave(select, MOBILE).getDataList(MOBILE)));

        // back on the menu: the member's own order, and its tiles open their pages
        controller.pause().resume();
        idleFor(100);
        assertEquals(saved, names(mine));
        // Tile 1, 积分兑换, opens the points mall page.
        tap(mine, 1);
        assertEquals(UrlH5.H5point_mall_index, shadowOf(all).getNextStartedActivity().getStringExtra("url"));
        // The backend also logs an event whose eventId is the tile's name. lastEvent returns the
        // newest entry.
        waitUntil(() -> lastEvent() != null && "积分兑换".equals(lastEvent().get("eventId")));
        tap(mine, 2);
        assertEquals(UrlH5.H5expert_consultation, shadowOf(all).getNextStartedActivity().getStringExtra("url"));
        // Tile 0, 智能控车, is not open yet, so it only shows a toast and starts nothing.
        tap(mine, 0);
        assertEquals("暂未开放敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(all).getNextStartedActivity());
        // no bound car was handed over: the inspection in the full grid asks for one
        tap((GridView) all.findViewById(R.id.wholeListView), 0);
        // The menu was built without a car extra, so the inspection tile in the full grid stops at
        // the bind-a-car toast.
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void dataScreenShowsItsRowAndIgnoresTaps() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        assertNotNull(data.rl_xieyi);
        assertEquals(View.VISIBLE, data.rl_xieyi.getVisibility());
        assertNotNull(findText(data.getWindow().getDecorView(), "服务协议"));
        // onClick is called directly with the row, and nothing may start and the screen must stay
        // open.
        data.onClick(data.rl_xieyi);
        assertNull(shadowOf(data).getNextStartedActivity());
        assertFalse(data.isFinishing());
    }

    @Test
    public void theOlderTabFragmentsStayOutOfTheTabHost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(100);
        // None of these four classes may appear among the pager's fragments.
        List<Class<?>> older = Arrays.<Class<?>>asList(HomeFragment.class, MeFragment.class, ShoppingFragment.class,
                CarFragment.class);
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        // Visiting every page makes the pager create each page's fragment before the check.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idleFor(50);
        }
        List<Fragment> hosted = main.getSupportFragmentManager().getFragments();
        // Five fragments are expected once every page has been shown.
        assertEquals(5, hosted.size());
        for (Fragment fragment : hosted) {
            // The class name is the failure message, naming the fragment that should not be there.
            assertFalse(fragment.getClass().getName(), older.contains(fragment.getClass()));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the list screen and waits until its rows from the backend are laid out. */
    private static ListView openList(Class<? extends Activity> screen, final int rows) {
        // Built without an intent, since these list screens need no extras here.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        final ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // Waits on the adapter count, then idles so the rows are laid out as children.
        waitUntil(() -> list.getAdapter().getCount() == rows);
        idleFor(100);
        // At least two rows must be laid out, because callers read children 0 and 1.
        assertTrue(list.getChildCount() >= 2);
        return list;
    }

    /** Taps the row and returns the url that the opened WebActivity2 gets. */
    private static String detailOfRow(ListView list, int row) {
        // getChildAt takes an on-screen index, while position and id are the row index. The two
        // agree only while the list is unscrolled.
        list.performItemClick(list.getChildAt(row), row, row);
        // The list's context is its activity, whose shadow records the started intent.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static void tap(GridView grid, int position) {
        idleFor(50);
        // Subtracting the first visible position turns the adapter position into a child index.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        idleFor(50);
    }

    /** A long press on one cell, a move over another and a lift, as a finger does it. */
    private static void drag(GridView grid, int from, int to) {
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, start);
        // The finger is held past the tap and long-press timeouts, plus 100 ms, so a long press
        // has begun before the move.
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        // A single move to the target cell's centre and a lift there complete the drop.
        touch(grid, down, MotionEvent.ACTION_MOVE, end);
        touch(grid, down, MotionEvent.ACTION_UP, end);
        idleFor(50);
    }

    private static void touch(GridView grid, long down, int action, View cell) {
        // Every event shares the down time and points at the cell's centre in grid coordinates.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        // Returned to MotionEvent's pool once the grid has handled it.
        event.recycle();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads the adapter's items rather than drawn views, so every item counts whether or
            // not it is on screen.
            names.add(((ModelItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<String> namesOf(List<ModelItem> items) {
        List<String> names = new ArrayList<String>();
        for (ModelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private static Map<String, Object> lastEvent() {
        List<Map<String, Object>> events = BackendStandIn.running().events();
        // Null when nothing has been logged yet, which the caller's condition treats as not ready.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** Logs in by SMS code and keeps the member as LoginActivity.loginOK does. */
    private static void logIn(final String mobile) {
        // Sets MyApplication.user, allowing the SMS login ten seconds.
        MyApplication.user = loginBySms(mobile, DEVICE, Pace.TEN_SECONDS).getUserModel();
    }
}
