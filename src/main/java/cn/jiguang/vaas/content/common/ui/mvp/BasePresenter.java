package cn.jiguang.vaas.content.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.vaas.content.common.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter of an MVP page. V is the page (a JGBaseFragment or JGBaseActivity), M the model: when
 * M is a PresenterHolder, an instance is built with its no-arg constructor and given this presenter.
 * The page calls init, then initIntentData before and initData after it set up its views,
 * onResume/onPause as it is shown or hidden, and onDestroy at the end.
 */
public abstract class BasePresenter<V extends MvpView, M> {

    private static final String TAG = "JG_COMM_BASE_P";

    protected WeakReference<V> ui = new WeakReference<>(null);
    protected M model;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Runnable> showTasks = new LinkedHashSet<>();

    @SuppressWarnings("unchecked")
    public BasePresenter() {
        model = (M) createModel();
        if (model instanceof PresenterHolder) {
            ((PresenterHolder) model).setPresenter(this);
        }
    }

    private Object createModel() {
        for (Class<?> c = getClass(); c != null && c != BasePresenter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BasePresenter.class) {
                Type modelType = ((ParameterizedType) type).getActualTypeArguments()[1];
                if (modelType instanceof Class && PresenterHolder.class.isAssignableFrom((Class<?>) modelType)) {
                    try {
                        Constructor<?> constructor = ((Class<?>) modelType).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        return constructor.newInstance();
                    } catch (Exception e) {
                        Logger.logInfo(TAG, "model create error: " + e);
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void init(V view) {
        ui = new WeakReference<>(view);
    }

    protected void initIntentData() {
    }

    protected void initData() {
    }

    /**
     * The page is shown: runs the tasks that waited for it.
     */
    protected void onResume() {
        List<Runnable> tasks = new ArrayList<>(showTasks);
        showTasks.clear();
        for (Runnable task : tasks) {
            doUITask(task);
        }
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        showTasks.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (model instanceof PresenterHolder) {
            ((PresenterHolder) model).onDestroy();
        }
        ui.clear();
    }

    /**
     * Runs task on the main thread (at once when called there) while the page is alive; after
     * onDestroy it is dropped.
     */
    protected void doUITask(final Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (ui.get() != null) {
                task.run();
            }
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ui.get() != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * Like doUITask, but while the page is not shown the task waits until it is shown again. A
     * task passed several times meanwhile runs once.
     */
    public void doUITaskOnShow(final Runnable task) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (ui.get().isShow()) {
                    task.run();
                } else {
                    showTasks.add(task);
                }
            }
        });
    }

    public void showToast(final String text) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showToast(text);
            }
        });
    }
}
