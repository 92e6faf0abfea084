/*
 * Keeps track of an app's activities through lifecycle callbacks registered on the Application.
 * Created activities are appended to an internal stack and removed when destroyed. Start and stop
 * calls keep a count of visible activities, from which the foreground state is derived and
 * reported to a single static listener. getCurrentActivity prefers the most recently started
 * activity and otherwise falls back to the newest stacked one. Static helpers can query the stack,
 * finish tracked activities or end the process; their state stays empty until init has run.
 */
package com.vd.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.LinkedList;
import java.util.List;

public class AppManager {

    /*---------------------------------- 初始化监听 ----------------------------------*/
    private int activeCount = 0;
    /**
     * Only one listener is held; each setOnForegroundListener call replaces the previous one, and
     * null turns notifications off.
     */
    private static OnForegroundListener onForegroundListener;

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * Lazily creates the single instance while holding the class lock, so concurrent first calls
     * cannot create two.
     */
    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }
            return instance;
        }
    }

    //初始化
    public void init(Application application) {
        // Each init call registers another callback set, so init should run once per Application
        // or every event will be counted more than once.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.add(activity);
                if (onForegroundListener != null) {
                    onForegroundListener.life("onCreated", activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                activeCount++;
                // The previous value is kept so that check fires only on a
                // background-to-foreground transition. If a second activity starts while one is
                // already visible, _isForeground is already true and the listener is not called.
                boolean _isForeground = isForeground;
                isForeground = true;
                if (onForegroundListener != null && !_isForeground) {
                    onForegroundListener.check(isForeground);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // After the current activity stops, getCurrentActivity() falls back to the newest activity in STACK.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                activeCount--;
                // When moving from A to B, B starts (count 2) before A stops (count 1), so the
                // count never reaches zero and no background report happens. Only when the last
                // visible activity stops does it drop to 0.
                if (activeCount <= 0) {
                    //真的在后台了
                    isForeground = false;
                    if (onForegroundListener != null) {
                        onForegroundListener.check(isForeground);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Entries are removed on destroy, not on stop, so stopped activities in the back
                // stack remain listed.
                ActivityStack.remove(activity);
            }
        });
    }

    public static void setOnForegroundListener(OnForegroundListener onForegroundListener) {
        AppManager.onForegroundListener = onForegroundListener;
    }

    public interface OnForegroundListener {
        void life(String type, String data);

        void check(boolean foreground);
    }

    /**
     * Static state shared by the callbacks and the static getters below.
     */
    private static boolean isForeground;
    private static Activity currentActivity;

    public static boolean isForeground() {
        return isForeground;
    }

    public static Activity getCurrentActivity() {
        // If nothing is started and the stack is empty, the fallback's getLast throws
        // NoSuchElementException.
        return currentActivity == null ? ActivityStack.getCurrentActivity() : currentActivity;
    }

    public static boolean isTop(Class<? extends Activity> activity) {
        // Compares fully qualified class names, and it inherits getCurrentActivity's exception on
        // an empty stack.
        return getCurrentActivity().getClass().getName().equals(activity.getName());
    }

    public static boolean isExists(Class<? extends Activity> activity) {
        // Matching is by simple class name, so same-named activities from different packages are
        // treated as equal.
        return ActivityStack.isExists(activity);
    }

    public static void finishOthers(Class<? extends Activity> activity) {
        ActivityStack.finishOthers(activity);
    }

    public static void finishAll() {
        ActivityStack.finishAll();
    }

    public static void exitApp() {
        ActivityStack.exitApp();
    }

    /*---------------------------------- 内部实现 ----------------------------------*/
    //维护Activity 的list
    private static class ActivityStack {
        /**
         * Holds activities in creation order, with the newest last.
         */
        private static final LinkedList<Activity> STACK = new LinkedList<>();

        /**
         * 添加Activity
         *
         * @param activity 待添加的activity
         */
        private static void add(Activity activity) {
            synchronized (ActivityStack.class) {
                Logutil.d("Logutil_i", "开启:(" + activity.getClass().getSimpleName() + ".java:80)");
                STACK.addLast(activity);
            }
        }

        /**
         * 移除Activity
         *
         * @param activity 待移除的activity
         */
        private static void remove(Activity activity) {
            synchronized (ActivityStack.class) {
                Logutil.d("Logutil_i", "移除:(" + activity.getClass().getSimpleName() + ".java:80)");
                STACK.remove(activity);
            }
        }

        /**
         * 获取最后一个activity
         *
         * @return 最后一个activity
         */
        private static Activity getCurrentActivity() {
            // LinkedList.getLast throws NoSuchElementException when the stack is empty.
            return STACK.getLast();
        }

        /**
         * 判断一个Activity 是否存在(按类的简单名比较)
         *
         * @param clazz 要查找的Activity 类
         * @return 是否存在
         */
        private static boolean isExists(Class<? extends Activity> clazz) {
            for (Activity activity : STACK) {
                if (activity.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 结束所有的Activity
         */
        private static void finishAll() {
            synchronized (ActivityStack.class) {
                // The loop runs over a copy so that removals from STACK during destroy callbacks
                // cannot disturb the iteration.
                List<Activity> copy = new LinkedList<>(STACK);
                for (Activity activity : copy) {
                    activity.finish();
                }
                copy.clear();
            }
        }

        /**
         * 结束Activity&并且结束进程
         */
        private static void exitApp() {
            synchronized (ActivityStack.class) {
                List<Activity> copy = new LinkedList<>(STACK);
                if (!copy.isEmpty()) {
                    for (Activity activity : copy) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                    copy.clear();
                }
                // Activities are asked to finish first, then the process is killed, and
                // System.exit follows as a further termination step.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }

        /**
         * 关闭除指定Activity 以外的所有Activity
         *
         * @param clazz 指定的Activity
         */
        private static void finishOthers(Class<? extends Activity> clazz) {
            synchronized (ActivityStack.class) {
                List<Activity> copy = new LinkedList<>(STACK);
                if (!copy.isEmpty()) {
                    for (Activity activity : copy) {
                        // Uses exact class equality, unlike isExists, so every instance of clazz
                        // survives while subclasses and all other activities are finished.
                        if (activity != null && !activity.getClass().equals(clazz) && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                    copy.clear();
                }
            }
        }
    }

}
