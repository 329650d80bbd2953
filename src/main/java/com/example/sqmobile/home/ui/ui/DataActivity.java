/*
 * Shows the activity_data layout, adds the activity to the application's activity list and binds
 * rl_xieyi through ButterKnife.
 */
package com.example.sqmobile.home.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.jrfunclibrary.base.activity.BaseActivity;

public class DataActivity extends BaseActivity {

    RelativeLayout rl_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        MyApplication.getInstance().activityList.add(this);
        // Injection comes after setContentView because the ids are looked up in the content view.
        ButterKnife.inject(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
