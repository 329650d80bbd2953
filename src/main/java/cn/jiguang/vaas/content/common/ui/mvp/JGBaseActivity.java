/*
 * Base activity that builds its presenter by reflection, can join the event bus and forwards
 * lifecycle calls to the presenter. onCreate fixes the order: the presenter is created and bound
 * to this view, then bus registration, then the content view is set, then the presenter's intent
 * data, initView and the presenter's data. The showing flag is true only between onResume and
 * onPause. Back presses go to child fragments before the default handling.
 */
package cn.jiguang.vaas.content.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.BaseActivity;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 适配 MVP 架构以及 Event Bus 框架
 */
public abstract class JGBaseActivity<P extends BasePresenter> extends BaseActivity
        implements MvpView {

    protected P presenter;

    private boolean showing = false;

    /**
     * 重写，如果使用 eventbus 框架就返回 true
     */
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if(!fragmentList.isEmpty()) {
            // Fragments are asked from last to first; for [A, B], B goes before A. The first
            // JGBaseFragment whose onBackPressed returns true consumes the press.
            for(int i = fragmentList.size() - 1; i >= 0; i --) {
                Fragment fragment = fragmentList.get(i);
                if(fragment instanceof JGBaseFragment
                        && ((JGBaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 反射创建 presenter
        try {
            // This needs the runtime class to extend JGBaseActivity directly with a type argument,
            // and the presenter class to have an accessible no-arg constructor. A subclass of a
            // subclass makes this cast fail, and either failure surfaces as IllegalStateException.
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
            presenter = presenterClass.newInstance();
            presenter.init(this);
        } catch (Exception e) {
            Logger.logInfo("JG_COMM_BASE_A", "presenter create error");
            e.printStackTrace();
            throw new IllegalStateException("presenter create error", e);
        }

        if(useEventBus()) {
            EventBus.getInstance().register(this);
        }

        View contentView = onCreateContentView(LayoutInflater.from(this));
        setContentView(contentView);

        presenter.initIntentData();
        initView(contentView);
        presenter.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        if(useEventBus()) {
            EventBus.getInstance().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        presenter.onResume();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }
}
