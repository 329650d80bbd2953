package cn.jiguang.vaas.content.presenter;

/**
 * A presenter that its view starts once the view is ready.
 */
public interface BasePresenter {
    void start();
}
