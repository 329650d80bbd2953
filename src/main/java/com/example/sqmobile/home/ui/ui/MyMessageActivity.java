/*
 * Shows a two-row list of message categories with unread counts, fed by MePresenter, whose results
 * come back through the MeView callbacks. Each resume and each pull-to-refresh asks the presenter
 * for counts, and getMessCountModel rebuilds the rows and ends the refresh. The title bar's
 * read-all action asks the presenter to mark everything read, and a "true" reply triggers a fresh
 * count. Tapping a row opens MyMessageTwoActivity with that row's label. Static helpers also
 * compute whole-day gaps between yyyy-MM-dd dates.
 */
package com.example.sqmobile.home.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.adapter.MsgTypeAdapter;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MsgTypeEntity;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.view.MeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.TemplateTitleBar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements MeView {


    TemplateTitleBar bar;
    ListView msgListView;
    MePresenter mePresenter;
    /**
     * Rebuilt on every count result with the platform row at index 0 and the order row at index 1,
     * and the item click reads it by position.
     */
    List<MsgTypeEntity> typeList = new ArrayList<MsgTypeEntity>();
    PullToRefreshScrollView scroll;
    LinearLayout nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymsg);
        MyApplication.getInstance().activityList.add(this);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // hierarchy, and must precede the listener setup, which uses those fields.
        ButterKnife.inject(this);
        // Created before the listeners because the read-all, refresh and resume paths all call it.
        mePresenter = new MePresenter(this);
        bar.setMoreTextContextAction("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mePresenter.getReadAllMess();
            }
        });
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MyMessageActivity.this, MyMessageTwoActivity.class);
                // The row's label is the extra, and MyMessageTwoActivity compares it with "交易消息"
                // to choose which message type to load.
                i.putExtra("linktype", typeList.get(position).getType());
                startActivity(i);
            }
        });
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mePresenter.getOrderCount();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so counts change after the user reads messages
        // in the detail screen.
        mePresenter.getOrderCount();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void getMessCountModel(MessCountModel m) {
        // Ends the pull-to-refresh spinner started by onRefresh, and also runs when the load came
        // from onResume.
        scroll.onRefreshComplete();
        // Clearing first keeps repeated results from stacking duplicate rows.
        typeList.clear();
        MsgTypeEntity msgTypeEntity = new MsgTypeEntity();
        msgTypeEntity.setNum(m.getPlatformCount());
        msgTypeEntity.setType("平台消息");
        typeList.add(msgTypeEntity);
        MsgTypeEntity msgTypeEntity2 = new MsgTypeEntity();
        msgTypeEntity2.setNum(m.getOrderCount());
        msgTypeEntity2.setType("交易消息");
        typeList.add(msgTypeEntity2);
        MsgTypeAdapter msgTypeAdapter = new MsgTypeAdapter(this, typeList);
        msgListView.setAdapter(msgTypeAdapter);
    }

    @Override
    public void getMyInfoModel(MyInfoModel m) {

    }

    @Override
    public void getReadAllMess(String m) {
        // Only the exact string "true" reloads the counts, and any other reply leaves the list
        // unchanged.
        if (m.equals("true"))
            mePresenter.getOrderCount();
    }

    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel m) {

    }

    @Override
    public void getloging(String m) {

    }

    /**
     * Parses both dates as yyyy-MM-dd in the default time zone, subtracts the millisecond values
     * and divides by 86,400,000, truncating toward zero. For 2020-09-20 to 2020-11-20 this gives
     * 61, and an end date before the start gives a negative count. A span that crosses a
     * daylight-saving jump forward is an hour short, so truncation gives one day less.
     */
    private static int margin(String startTime, String endTime) {
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        java.util.Date date1 = sdf.parse(startTime, pos1);
        long l1 = date1.getTime();

        java.util.Date date2 = sdf.parse(endTime, pos2);
        long l2 = date2.getTime();

        return (int) ((l2 - l1) / (1000 * 60 * 60 * 24));
    }

    /**
     * True only for more than 30 whole days, so a gap of exactly 30 days returns false.
     */
    public static boolean expireMonth(String startTime, String endTime) {
        if (margin(startTime, endTime) > 30)
            return true;
        return false;
    }

    /**
     * Standalone check that prints the day gap for two fixed dates, 61 for this pair.
     */
    public static void main(String[] args) {
        String startTime = "2020-09-20";
        String endTime = "2020-11-20";
        int margin = margin(startTime, endTime);
        System.out.println("结果" + margin);
    }


}
