/*
 * Lists expert questions and opens the chosen one in WebActivity2. onCreate adds the activity to
 * the application's activity list, binds the views and sets an item-click handler. The handler
 * appends the item's getQuestionId to UrlH5.H5question_details. onResume sets the list to
 * refreshing each time the screen comes back into view.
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
import com.example.sqmobile.home.ui.view.ExpertListView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.TemplateTitleBar;

public class ExpertHomeActivity extends BaseActivity {
    TemplateTitleBar bar;
    ExpertListView expertListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_expert);
        MyApplication.getInstance().activityList.add(this);
        // Injection must follow setContentView, and it must run before the listener is set,
        // because expertListView is null until then.
        ButterKnife.inject(this);
        expertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpertHomeActivity.this, WebActivity2.class);
                // The id is joined straight onto the base string with no separator, so an id of 12
                // gives H5question_details followed directly by 12.
                intent.putExtra("url", UrlH5.H5question_details+expertListView.getItem(position).getQuestionId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        expertListView.setRefreshing(true);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
