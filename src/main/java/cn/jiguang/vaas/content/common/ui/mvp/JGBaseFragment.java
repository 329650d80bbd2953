package cn.jiguang.vaas.content.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.BaseV4Fragment;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Fragment side of the MVP pages, the counterpart of JGBaseActivity. P is built in onCreate from
 * the subclass's type argument (its no-arg constructor) and follows the fragment: initIntentData,
 * then initView, then initData once the view exists; onResume/onPause as the fragment is shown or
 * hidden; onDestroy with the fragment. A subclass whose useEvent returns true is registered on the
 * EventBus while its view exists.
 */
public abstract class JGBaseFragment<P extends BasePresenter> extends BaseV4Fragment implements MvpView {

    private static final String TAG = "JG_COMM_BASE_F";

    protected P presenter;

    /**
     * Overridden to return true by fragments with JGSubscribe methods.
     */
    protected boolean useEvent() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = (P) presenterClass().newInstance();
            presenter.init(this);
        } catch (Exception e) {
            Logger.logInfo(TAG, "presenter create error: " + e);
            throw new IllegalStateException("presenter create error", e);
        }
    }

    private Class<?> presenterClass() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == JGBaseFragment.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(getClass().getName() + " names no presenter class");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEvent()) {
            EventBus.getInstance().register(this);
        }
        presenter.initIntentData();
        initView(view);
        presenter.initData();
    }

    @Override
    protected void onShow(boolean show) {
        super.onShow(show);
        if (presenter == null) {
            return;
        }
        if (show) {
            presenter.onResume();
        } else {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useEvent()) {
            EventBus.getInstance().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showToast(String text) {
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), text);
        }
    }
}
