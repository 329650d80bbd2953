package cn.jiguang.vaas.content.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's full-screen pages, with helpers for the system bars.
 */
public class UIBaseActivity extends FragmentActivity {

    /**
     * Black status and navigation bars; can run before super.onCreate, the window exists by then.
     */
    public void blackBarAndNavigation(Activity activity) {
        setStatusBarColor(Color.BLACK, activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Colours the status bar (Android 5.0 and later; earlier versions keep theirs).
     */
    public void setStatusBarColor(int color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
