/*
 * Shows a sortable list whose items open a detail web page. onCreate binds the views, sets the
 * list's sort parameter and adds a click handler. That handler builds the page address from a
 * fixed base plus the tapped item's id. onResume asks the list to refresh each time the screen
 * comes to the front.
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
import com.example.sqmobile.home.ui.view.StarHomeListView;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jruilibrary.widget.TemplateTitleBar;

public class StarHomeActivity extends BaseActivity {
    TemplateTitleBar bar;
    StarHomeListView starHomeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_starhome);
        MyApplication.getInstance().activityList.add(this);
        ButterKnife.inject(this);
        // The sort parameter is set before any refresh, so the first load in onResume already uses
        // it.
        starHomeListView.putParam("sort", "ht:d");
        starHomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StarHomeActivity.this, WebActivity2.class);
                // The page address is the UrlH5 base with the item's id appended directly.
                intent.putExtra("url", UrlH5.H5vehicle_view + starHomeListView.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        starHomeListView.setRefreshing(true);
    }

    @Override
    public void finish() {
        // Only delegates, so closing behaves exactly as in BaseActivity.
        super.finish();
    }
}
