/*
 * Lists classroom items and opens the chosen one in WebActivity2. onCreate adds the activity to
 * the application's activity list, binds the views and sets an item-click handler. The handler
 * appends the item's getSpareId to UrlH5.H5fuelSaving. onResume sets the list to refreshing each
 * time the screen comes back into view.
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
import com.example.sqmobile.home.ui.view.ClassroomListView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.TemplateTitleBar;

public class ClassroomActivity extends BaseActivity {
    TemplateTitleBar bar;
    ClassroomListView classroomListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_classroom);
        MyApplication.getInstance().activityList.add(this);
        // Injection must follow setContentView, and it must run before the listener is set,
        // because classroomListView is null until then.
        ButterKnife.inject(this);
        classroomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassroomActivity.this, WebActivity2.class);
                // The id is joined straight onto the base string with no separator, so an id of 7
                // gives H5fuelSaving followed directly by 7.
                intent.putExtra("url", UrlH5.H5fuelSaving+classroomListView.getItem(position).getSpareId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        classroomListView.setRefreshing(true);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
