package cn.jiguang.vaas.content.common.ui.mvp;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View 界面接口规范，用于以 MVP 架构实现的 Activity 和 Fragment
 */
public interface MvpView {

    /**
     *  是否正在展示
     */
    boolean isShow();

    /**
     *  用于创建 Activity、Fragment 对应 rootView
     */
    @Nullable
    View onCreateContentView(LayoutInflater inflater);

    /**
     * 根据 contentView 初始化界面
     */
    void initView(@NonNull View contentView);

    /**
     * toast 弹框
     */
    void showToast(String text);
}
