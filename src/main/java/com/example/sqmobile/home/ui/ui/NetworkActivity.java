/*
 * Hosts a NetworkFragment in the net_work container of its layout.
 */
package com.example.sqmobile.home.ui.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.fragment.NetworkFragment;
import com.jrfunclibrary.base.activity.BaseActivity;

public class NetworkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        MyApplication.getInstance().activityList.add(this);
        ButterKnife.inject(this);
        // replace discards any fragment already in the container, and commitAllowingStateLoss lets
        // the commit go through even after state is saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.net_work, new NetworkFragment()).commitAllowingStateLoss();
    }
}
