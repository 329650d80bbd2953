/*
 * Holds a presenter set through setPresenter; its onDestroy does nothing here.
 */
package cn.jiguang.vaas.content.common.ui.mvp;

/**
 * 持有 presenter 的基类
 */
public class PresenterHolder<P extends BasePresenter> {

    protected P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void onDestroy() {

    }
}
