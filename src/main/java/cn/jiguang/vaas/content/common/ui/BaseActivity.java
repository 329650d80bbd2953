package cn.jiguang.vaas.content.common.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's activities built on fragments.
 */
public class BaseActivity extends FragmentActivity {
}
