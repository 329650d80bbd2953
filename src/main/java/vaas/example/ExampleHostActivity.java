package vaas.example;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.ui.UiSdk;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

/**
 * The SDK's example host: what an app does to use cn.jiguang.vaas.content. It starts the SDK with the
 * app's access key and shows the channel feed. The key comes from the system property
 * {@code vaas.example.key}, else from the manifest meta-data of the same name; this class makes none.
 * When the SDK needs a user (a follow or a comment by nobody), the host's login hook logs in the user whose
 * id is set the same way in {@code vaas.example.user}; with none set, nobody is logged in.
 */
public class ExampleHostActivity extends FragmentActivity {

    public static final String KEY_SETTING = "vaas.example.key";
    public static final String USER_SETTING = "vaas.example.user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = setting(KEY_SETTING);
        if (key == null) {
            throw new IllegalStateException("set the SDK access key in " + KEY_SETTING);
        }
        UiSdk.getInstance().setApplication(getApplication()).setKey(key).init();
        JGUIConfig.getInstance().setLoginCallback(new JGUIConfig.LoginCallback() {
            @Override
            public void onNeedLogin() {
                String user = setting(USER_SETTING);
                if (user == null) {
                    Log.i("vaas.example", "no user to log in: set " + USER_SETTING);
                    return;
                }
                JGUser.getInstance().login(user);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ChannelFragment())
                    .commit();
        }
    }

    /** The system property name, else this activity's meta-data of that name; null when empty or not set. */
    private String setting(String name) {
        String value = System.getProperty(name);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        try {
            Bundle meta = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            value = meta == null ? null : meta.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            value = null;
        }
        return value == null || value.isEmpty() ? null : value;
    }
}
