/*
 * Static helpers that decide whether a device shows a software navigation bar and how tall it is.
 * Several combine the framework resources config_showNavigationBar and navigation_bar_height with
 * the qemu.hw.mainkeys system property, read by reflection on the hidden SystemProperties class,
 * where 1 forces no bar and 0 forces one. Others infer the bar from missing hardware menu and back
 * keys, from the gap between real and usable display size, or from brand-specific global settings.
 * No state is kept between calls.
 */
package com.example.sqmobile.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 工具类
 */
public class ScreenUtils {

    /**
     * 获取navigation bar的高度
     *
     * @param context Context
     * @return int
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // A height is reported only when hasNavBar agrees; otherwise, or when the framework dimen
        // is missing, the result stays 0.
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static boolean hasNavBar(Context context) {
        boolean hasNav;
        Resources res = context.getResources();
        // 判断是否有navigation bar
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such bool, which selects the
        // hardware-key fallback below.
        if (resourceId != 0) {
            hasNav = res.getBoolean(resourceId);
            //检查系统属性中的覆盖标志
            String sNavBarOverride = getNavBarOverride();
            // The property overrides the resource value: 1 forces false, 0 forces true, and null
            // or any other value keeps the resource setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
        } else {
            //没有该资源时，以是否有实体菜单键判断
            hasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNav;
    }

    /**
     * 通过反射读取系统属性 qemu.hw.mainkeys
     * @return 属性值，读取失败时为 null
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Below KitKat the property is not read and null is returned, so hasNavBar keeps the
        // resource value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is not in the public SDK, so its get method is found and called
                // by reflection. Any Throwable, including a missing class or method, leaves the
                // result null.
                Class c = Class.forName("android.os.SystemProperties");
                //利用反射，获取虚拟键状态
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机机身的按键)来确定是否有navigation bar
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        // A pure hardware-key check: true only when the device reports neither a permanent menu
        // key nor a back key.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 判断华为设备是否使用了底部虚拟导航按键
     *
     * @param context Context
     * @return boolean
     */
    public static boolean checkHuaWeiDeviceHasNavigationBar(Context context) {
        // Starts false, so a missing config_showNavigationBar resource means no bar unless the
        // property says 0.
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
        } catch (Exception e) {
            // A failure while reading the resource returns false at once and skips the property
            // check.
            return false;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);

            // get is static, so the Class object passed as the receiver is ignored. Errors here
            // are swallowed and the resource value stands.
            String navigationBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navigationBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navigationBarOverride)) {
                hasNavigationBar = true;
            }

        } catch (Exception e) {

        }


        return hasNavigationBar;

    }

    /*
    判断Android设备时候存在NavigationBar（底部导航控制栏）
     */
    public static boolean isNavigationBarShow(Context context) {
        // The context must be an Activity; any other Context fails this cast.
        Activity activity = (Activity) context;
        boolean show;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Only heights are compared: with a real height of 1920 and a usable height of 1794,
            // the bar counts as shown.
            show = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a bar is assumed when neither a menu key nor a back key exists.
            show = !(menu || back);
        }
        return show;
    }

    /**
     * 判断虚拟导航栏是否显示
     * return true为显示
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isNavigationBarHasShown(Context context) {
        String mBrand = Build.BRAND;
        String mSettingsName = null;
        // On HUAWEI and XIAOMI brands, matched without regard to case, a global setting decides
        // instead of the display metrics.
        if (mBrand.equalsIgnoreCase("HUAWEI")) {
            mSettingsName = "navigationbar_is_min";
        } else if (mBrand.equalsIgnoreCase("XIAOMI")) {
            mSettingsName = "force_fsg_nav_bar";
        }
        if (!TextUtils.isEmpty(mSettingsName)) {
            // A missing setting reads as 0, so the bar counts as shown unless the setting is
            // exactly 1.
            return Settings.Global.getInt(context.getContentResolver(),
                    mSettingsName, 0) != 1;
        }
        Object wm = context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service, the bar is reported as hidden.
        if (wm == null) {
            return false;
        }
        WindowManager windowMgr = (WindowManager) wm;
        Display d = windowMgr.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // 可用尺寸加上导航栏高度超过真实尺寸时，视为导航栏未显示
        if (displayHeight>displayWidth){
            int hei = getNavigateHeight(context) + displayHeight;

            if (hei>realHeight){
                return false;
            }
        }else {
            int wid = getNavigateHeight(context) + displayWidth;
            if (wid>realWidth){
                return false;
            }
        }
        // Reached only when the sums fit; any shortfall of usable size against real size in either
        // dimension means the bar is shown.
        return realWidth - displayWidth > 0 ||
                realHeight - displayHeight > 0;
    }
    /**
     * Reads the framework navigation_bar_height dimen in pixels without checking whether a bar is
     * present; a missing resource or any exception gives 0.
     */
    public static int getNavigateHeight(Context activity) {
        int resourceIde = 0;
        int navigateH = 0;
        try {
            Resources resources = activity.getResources();
            resourceIde = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceIde > 0) {
                navigateH = resources.getDimensionPixelSize(resourceIde);
            }
        } catch (Exception e) {

        }
        return navigateH;
    }
}
