/*
 * Stand-in for the part of Android that hosts the app's screens, on Robolectric: it starts the
 * activities the app asks for (the launcher first), closes the ones that finish, keeps the one on
 * top resumed, runs the main looper on a clock, and tells what is on screen (top activity or
 * dialog, with its visible texts). It never taps anything: that is a user's or a test's part.
 */
package com.example.moliao.backend;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream log;
    private int toasts = ShadowToast.shownToastCount();
    private boolean topResumed;
    private ShadowActivity.PermissionsRequest asked, answered;

    /** @param log where toasts, outside intents and crashes are told; null for none */
    public AppHost(PrintStream log) {
        this.log = log;
        // Android names the main thread "main", and the app tells its threads apart by that name.
        Thread.currentThread().setName("main");
        // A crash the app doesn't catch ends its process on a device; here the host tells it
        // instead of letting the app's handler end the JVM that runs it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                tell("crash in " + thread.getName() + ": " + e);
                if (AppHost.this.log != null) e.printStackTrace(AppHost.this.log);
            }
        });
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        start(intent);
        return top();
    }

    /** Runs the main looper for ms of its clock, handing the app's started and finished activities. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step(Math.min(50, ms - t));
        }
    }

    /** Runs until the condition holds or ms pass; returns the condition. */
    public boolean runUntil(java.util.concurrent.Callable<Boolean> condition, long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            if (condition.call()) return true;
            step(50);
        }
        return condition.call();
    }

    private void step(long ms) {
        try {
            Thread.sleep(5);// the network threads' turn
            shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            tell("crash: " + e);
            if (log != null) e.printStackTrace(log);
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) close(c);
        }
        if (!stack.isEmpty() && !topResumed) {
            stack.get(stack.size() - 1).resume();
            topResumed = true;
        }
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request != null && request != asked) {
            asked = request;
            tell("system asks for permission: " + Arrays.toString(request.requestedPermissions));
        }
        while (ShadowToast.shownToastCount() > toasts) {
            toasts++;
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            tell("toast: " + (text != null ? text : toast != null && toast.getView() != null ? texts(toast.getView()) : ""));
        }
    }

    /** Starts an activity as the system would for the app's intent. */
    @SuppressWarnings("unchecked")
    public void start(Intent intent) {
        ComponentName component = intent.getComponent();
        String name = component != null ? component.getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info == null || info.activityInfo == null ? null : info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = name == null ? null : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null) {
            tell("intent outside the app: " + intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.get(stack.size() - 1));
        }
        int found = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls) found = i;
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (found >= 0 && (clearTop || (singleTop && found == stack.size() - 1))) {
            while (stack.size() > found + 1) close(stack.get(stack.size() - 1));
            ActivityController<? extends Activity> c = stack.get(found);
            if (topResumed) c.pause();
            c.newIntent(intent).resume();
            topResumed = true;
            return;
        }
        if (!stack.isEmpty() && topResumed) {
            stack.get(stack.size() - 1).pause();
        }
        topResumed = false;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        try {
            c.setup();
            topResumed = true;
        } catch (RuntimeException e) {
            tell("crash starting " + cls.getSimpleName() + ": " + e);
            if (log != null) e.printStackTrace(log);
            stack.remove(c);
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        boolean wasTop = !stack.isEmpty() && stack.get(stack.size() - 1) == c;
        int index = stack.indexOf(c);
        stack.remove(c);
        if (index > 0 && c.get().isFinishing()) {
            // Hands the result back to the screen below, if it started this one for a result.
            Activity caller = stack.get(index - 1).get();
            try {
                shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
        }
        try {
            if (wasTop && topResumed) c.pause();
            c.stop().destroy();
        } catch (RuntimeException e) {
            tell("crash closing " + c.get().getClass().getSimpleName() + ": " + e);
        }
        if (wasTop) topResumed = false;
    }

    /**
     * The user's answer to the top activity's last permission request, passed back as the system
     * does; returns false when none is pending.
     */
    public boolean answerPermissions(boolean grant) {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The activity on top, or null once the app has closed them all. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The latest dialog still showing, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** "activity X [texts]", and "dialog Y [texts]" when one shows. */
    public String screen() {
        Activity top = top();
        if (top == null) return "(no screen: the app has closed)";
        String s = "activity " + top.getClass().getSimpleName() + " " + texts(top.getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            s += "\n  dialog " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView());
        }
        return s;
    }

    /** The visible texts under root (an empty field shows its hint), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && tv instanceof EditText) text = tv.getHint();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // Only the page a pager shows.
                if (g instanceof ViewPager && g.getWidth() > 0 && child.getLeft() != g.getScrollX()) continue;
                collect(child, out);
            }
        }
    }

    /** The first visible view showing text under the top dialog, else the top activity; null if none. */
    public View find(String text) {
        Dialog d = dialog();
        View found = d != null && d.getWindow() != null ? find(d.getWindow().getDecorView(), text) : null;
        return found != null || top() == null ? found : find(top().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tell(String line) {
        if (log != null) log.println(line);
    }
}
