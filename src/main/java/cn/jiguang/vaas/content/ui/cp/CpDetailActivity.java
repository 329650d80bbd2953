/*
 * Hosts a creator detail screen. Static start packs a Provider and a video type into the launch
 * Intent. onCreate reads them back, from the saved bundle when there is one and otherwise from the
 * Intent extras, then puts a CpDetailFragment built from them into the fragment container.
 * onNewIntent rereads the extras and replaces the fragment, and onSaveInstanceState writes the
 * same two keys so a recreated activity restores the same values.
 */
package cn.jiguang.vaas.content.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.ui.UIBaseActivity;
import cn.jiguang.vaas.content.ui.cp.detail.CpDetailFragment;

public class CpDetailActivity extends UIBaseActivity {

    /**
     * Read from the "Provider" key. If it is still null after restoring, onCreate finishes the
     * activity without showing any fragment.
     */
    Provider provider;

    /**
     * Falls back to 0 when the "VideoType" key is absent.
     */
    int videoType;

    CpDetailFragment fragment;

    private void showFragment() {
        // Each call builds a new fragment and replaces whatever the container holds, so the
        // previous fragment's state is discarded.
        fragment = CpDetailFragment.newInstance(provider, videoType);
        ViewUtil.FragmentSwitcher.from(getSupportFragmentManager()).replaceFragment(R.id.fragment_container, fragment);
    }

    public static void start(Context context, Provider provider, int videoType) {
        Intent intent = new Intent(context, CpDetailActivity.class);
        intent.putExtra("Provider", provider);
        intent.putExtra("VideoType", videoType);
        context.startActivity(intent);
    }

    /**
     * Saved state takes priority: the Intent extras are read only when no bundle is passed in. If
     * neither source exists, both fields keep their current values.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
            }
        }
        if (bundle != null) {
            provider = (Provider) bundle.getSerializable("Provider");
            videoType = bundle.getInt("VideoType", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the layout extends under a transparent status bar. KitKat only
        // supports the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.jg_activity_cpdetail);
        restoreState(savedInstanceState);
        // Checked after restoreState, so a Provider missing from both saved state and extras
        // closes the screen.
        if (provider == null) {
            finish();
            return;
        }
        showFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // If the new Intent has no extras, restoreState falls back to getIntent(), which here
            // still returns the launch Intent because setIntent is never called.
            restoreState(intent.getExtras());
            showFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as start and newInstance, so restoreState reads saved state and
        // Intent extras the same way.
        outState.putSerializable("Provider", provider);
        outState.putInt("VideoType", videoType);
    }
}
