/*
 * Lists the messages of one category in a self-loading MyMsgListView. The "linktype" extra chooses
 * the type parameter, and every resume triggers a refresh. Tapping a message opens WebActivity2 on
 * the H5 details page and passes the item's title, send date and content. The MeView and readItem
 * callbacks here have empty bodies. The file repeats the whole-day date helpers.
 */
package com.example.sqmobile.home.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.view.MeView;
import com.example.sqmobile.home.ui.view.MyMsgListView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.TemplateTitleBar;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class MyMessageTwoActivity extends BaseActivity implements MeView, MyMsgListView.readItem {

    TemplateTitleBar bar;
    MyMsgListView msgListView;

    MePresenter mePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymsg_two);
        MyApplication.getInstance().activityList.add(this);
        ButterKnife.inject(this);
        mePresenter = new MePresenter(this);
        // Only the label "交易消息" maps to type "2", and every other label maps to "4".
        if (getIntent().getStringExtra("linktype").equals("交易消息")) {
            msgListView.putParam("type", "2");
        } else {
            msgListView.putParam("type", "4");
        }
        // Registers this activity as the list's readItem callback, whose getItem here does
        // nothing.
        msgListView.setType(this);
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MyMessageTwoActivity.this, WebActivity2.class);
                i.putExtra("url", UrlH5.H5MessageDetails);
                // Title, date and content are read from the list's item at the tapped position and
                // passed as separate extras.
                i.putExtra("title", msgListView.getItem(position).getTitle());
                i.putExtra("date", msgListView.getItem(position).getSendDate());
                i.putExtra("content", msgListView.getItem(position).getContent());
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a message's details refreshes the list.
        msgListView.setRefreshing(true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void getItem(int m) {
    }

    @Override
    public void getMessCountModel(MessCountModel t) {
    }

    @Override
    public void getMyInfoModel(MyInfoModel t) {

    }

    @Override
    public void getReadAllMess(String m) {

    }

    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel m) {

    }

    @Override
    public void getloging(String m) {

    }

    /**
     * Whole days from startTime to endTime, found by subtracting the parsed yyyy-MM-dd millisecond
     * values and truncating toward zero, for example 61 for 2020-09-20 to 2020-11-20.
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
     * True only when the gap exceeds 30 days, and exactly 30 returns false.
     */
    public static boolean expireMonth(String startTime, String endTime) {
        if (margin(startTime, endTime) > 30)
            return true;
        return false;
    }

    /**
     * Prints the day gap for two fixed dates.
     */
    public static void main(String[] args) {
        String startTime = "2020-09-20";
        String endTime = "2020-11-20";
        int margin = margin(startTime, endTime);
        System.out.println("结果" + margin);
    }

}
