package vaas.example;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.vaas.content.ui.UiSdk;
import cn.jiguang.vaas.content.ui.category.ChannelFragment;

/**
 * The SDK's example host: what an app does to use cn.jiguang.vaas.content. It starts the SDK with the
 * app's access key and shows the channel feed. The key comes from the system property
 * {@code vaas.example.key}, else from the manifest meta-data of the same name; this class makes none.
 */
public class ExampleHostActivity extends FragmentActivity {

    public static final String KEY_SETTING = "vaas.example.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiSdk.getInstance().setApplication(getApplication()).setKey(accessKey()).init();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ChannelFragment())
                    .commit();
        }
    }

    private String accessKey() {
        String key = System.getProperty(KEY_SETTING);
        if (key != null && !key.isEmpty()) {
            return key;
        }
        try {
            Bundle meta = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            key = meta == null ? null : meta.getString(KEY_SETTING);
        } catch (PackageManager.NameNotFoundException e) {
            key = null;
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException("set the SDK access key in " + KEY_SETTING);
        }
        return key;
    }
}
