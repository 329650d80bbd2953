/*
 * Every registration shares one copy-on-write subscription list behind the singleton. register and
 * unregister change the list under a lock on it, while post reads a snapshot without locking. Each
 * annotated method becomes its own Subscription holding the subscriber, the reflected method, its
 * parameter type and its thread mode. deliver picks the thread for a Subscription and invoke makes
 * the reflective call. Unregistering removes the subscriptions and also clears their active flag,
 * and that flag is what stops deliveries already queued on the main looper or the background
 * scheduler.
 */
package cn.jiguang.vaas.content.common.event;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.coroutine.CoroutineScheduler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's in-process event bus. register finds the subscriber's methods annotated with
 * JGSubscribe (one parameter each, in the class and its superclasses); post calls every such
 * method whose parameter type the event is an instance of, on the thread its ThreadMode names.
 * A subscriber that is unregistered before a queued delivery runs does not receive it, and an
 * exception thrown by a subscriber is logged without stopping delivery to the others.
 */
public class EventBus {
    private static final String TAG = "JG_EVENT_BUS";

    /**
     * Volatile so the double-checked lock in getInstance gives other threads a fully built bus.
     */
    private static volatile EventBus instance;

    /**
     * Holds one entry per annotated method of every registered subscriber; being copy-on-write, it
     * lets post iterate a snapshot while register or unregister change it.
     */
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private volatile Handler mainHandler;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * The same bus as getInstance.
     */
    public static EventBus getDefault() {
        return getInstance();
    }

    /**
     * Registering an object twice keeps one registration.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Locked on the list so the duplicate check and the addAll below act as one step; two
        // threads registering the same object cannot both add it.
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                // Identity, not equals, decides whether the object is already registered.
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            List<Subscription> found = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            // Walks from the concrete class up through its superclasses and stops at the first
            // platform class, so methods of java, javax, android and androidx classes are never
            // scanned.
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    JGSubscribe annotation = m.getAnnotation(JGSubscribe.class);
                    // Annotated static methods are skipped without an error.
                    if (annotation == null || Modifier.isStatic(m.getModifiers())) {
                        continue;
                    }
                    Class<?>[] params = m.getParameterTypes();
                    // The throw comes before addAll, so an object with one bad method ends up with
                    // no subscriptions at all.
                    if (params.length != 1) {
                        throw new IllegalArgumentException("@JGSubscribe method " + c.getName() + "."
                                + m.getName() + " must have exactly one parameter");
                    }
                    // An overriding method is found once, in the most derived class.
                    String signature = m.getName() + "(" + params[0].getName() + ")";
                    // The key is the method name plus the parameter type, so overloads with
                    // different parameter types each subscribe, while any superclass method with
                    // the same key as a subclass one is skipped.
                    if (seen.contains(signature)) {
                        continue;
                    }
                    seen.add(signature);
                    m.setAccessible(true);
                    found.add(new Subscription(subscriber, m, params[0], annotation.threadMode()));
                }
            }
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription> gone = new ArrayList<>();
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    // Cleared before removal, so a delivery already queued, or taken from a
                    // snapshot that post is still iterating, is dropped when it reaches invoke.
                    s.active = false;
                    gone.add(s);
                }
            }
            subscriptions.removeAll(gone);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            // Matching uses isInstance, so a method taking a supertype also gets its subtypes: one
            // whose parameter is Object receives every event, while a primitive parameter type
            // never matches.
            if (s.eventType.isInstance(event)) {
                deliver(s, event);
            }
        }
    }

    private void deliver(final Subscription s, final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        switch (s.threadMode) {
            case MAIN:
                if (onMain) {
                    invoke(s, event);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(s, event);
                        }
                    });
                }
                break;
            case BACKGROUND:
                if (!onMain) {
                    invoke(s, event);
                } else {
                    CoroutineScheduler.instance.submit(Dispatcher.BACKGROUND, new Runnable() {
                        @Override
                        public void run() {
                            invoke(s, event);
                        }
                    });
                }
                break;
            default:
                // POSTING, and any other mode, calls the subscriber synchronously on the posting
                // thread.
                invoke(s, event);
                break;
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!s.active) {
            return;
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            // A failing subscriber is logged; the other subscribers still get the event.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Logger.logInfo(TAG, "subscriber " + s.method + " failed: " + cause);
            cause.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.logInfo(TAG, "cannot call " + s.method + ": " + e);
        }
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        // A class whose name starts with one of these prefixes ends the walk in register, for
        // example java.lang.Object for a plain subscriber.
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode threadMode;
        /**
         * Volatile because unregister writes it under the list lock while invoke reads it on main
         * or worker threads without one.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.threadMode = threadMode;
        }
    }
}
