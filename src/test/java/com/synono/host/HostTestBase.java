/*
 * Runs the app under Robolectric for the host and its tests. Before each test, startServer starts
 * the stub server, empties Unity's message log and tracks the resumed activity. launch builds the
 * game activity, and pump plays Android's part: it starts activities the app asked for onto stack,
 * tears down finished ones and lets WebHost answer. advance and waitFor drive the main looper
 * around pump; click, find and screenText search dialogs, free windows and activities in a fixed
 * order; and after each test resetStatics clears the app's singleton fields. launch must come
 * before any step that uses activity.
 */
package com.synono.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.quabezo.qmkd.MainActivity;
import com.synono.stub.server.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run's host: the app under Robolectric as Android starts it (application, then the launcher
 * activity) with the server stand-in up, and Unity's part played by calling the activity's public
 * methods. Tests and the start command ({@link AppHost}) share it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the server setting must be in place before the app starts
public abstract class HostTestBase {
    /**
     * The permissions grantPermissions grants before launch; a permission request answered later
     * is granted by what it names.
     */
    public static final String[] INIT_PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    /**
     * The game activity: null until launch, then the target of reflective calls and the fallback
     * for finding views and for back.
     */
    protected MainActivity activity;
    /** The activities the host has started, bottom first. */
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Static so that the static helpers can read it. The callbacks set it on resume and clear it
     * only when that same activity pauses, so another activity's pause leaves it unchanged.
     */
    private static Activity resumed;

    @Before
    public void startServer() {
        // Each test starts the stub server and empties the Unity message log, so unity() and
        // unityLog() see only this test's messages.
        server = StubServer.start();
        UnityPlayer.clearMessages();
        resumed = null;
        // Under LazyApplication, application() creates the app on first access, so the app is
        // created here, after the server has started.
        application().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed = a; }
            @Override public void onActivityPaused(Activity a) { if (resumed == a) resumed = null; }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    /** Changes one SDK config value (as if the app had shipped it) for this test. */
    @SuppressWarnings("unchecked")
    protected static void setConfig(String key, String value) {
        try {
            Object helper = com.synono.sdk.openapi.base.open.helper.SDKConfigHelper.getInstance();
            // The value is read once through getSDKConfigValue before the private config map is
            // changed, so the put goes into the map as that getter leaves it.
            helper.getClass().getMethod("getSDKConfigValue", String.class).invoke(helper, key);
            Field field = helper.getClass().getDeclaredField("config");
            field.setAccessible(true);
            ((java.util.Map<String, String>) field.get(helper)).put(key, value);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a missing config field, fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** Grants the permissions that init asks for. */
    protected void grantPermissions() {
        shadowOf(application()).grantPermissions(INIT_PERMISSIONS);
    }

    protected Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the launcher activity as Android would. */
    protected MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is resumed
        // and the lifecycle callback makes it topActivity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The game activity is the bottom of stack, so pump pauses it when the app starts another
        // activity.
        stack.add(controller);
        return activity;
    }

    /** Launches the app with the permissions granted and waits for the init result. */
    protected MainActivity launchAndInit() {
        grantPermissions();
        launch();
        // Waits until Unity has at least one OnJYSDKInit message, and fails after 10 seconds.
        waitFor(() -> !unity("OnJYSDKInit").isEmpty());
        return activity;
    }

    /**
     * Runs what is due on the main looper, then does Android's part: starts each activity the app
     * asked for (pausing the one below it), destroys finished ones (resuming the one below), and
     * lets the web host answer pages.
     */
    protected void pump() {
        // Due looper work runs first, so start requests made by queued tasks are seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(application()).getNextStartedActivity()) != null) {
            // Intents without an explicit component, and classes that are missing or are not
            // activities, are dropped without starting anything.
            if (next.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                continue;
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // The activity below the new one is paused unless it is finishing; a finishing one
                // is paused in the destroy pass below.
                if (!below.get().isFinishing()) {
                    below.pause();
                }
            }
            // The new activity gets the intent it was started with and the full setup, so it ends
            // up resumed and on top of stack.
            stack.add(Robolectric.buildActivity(type, next).setup());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walking from the top down keeps the lower indexes valid after stack.remove. Only an
        // activity that was on top resumes the one below it: with [game, A] and A finishing, A is
        // paused, stopped and destroyed, and the game resumes.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> item = stack.get(i);
            if (item.get().isFinishing() && !item.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                item.pause().stop().destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    stack.get(stack.size() - 1).resume();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        WebHost.pump();
        // A final idle runs whatever WebHost.pump left on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (timers, delayed posts). */
    protected void advance(long millis) {
        // idleFor moves the looper's clock and runs the tasks due by then; pump then handles the
        // activity starts and finishes those tasks asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
    }

    /** Pumps until the condition holds; fails after 10 seconds. */
    protected void waitFor(BooleanSupplier condition) {
        // The 10-second deadline is on the real clock. pump runs only tasks already due, so the
        // looper's clock never moves here, and only immediate posts or work from other threads can
        // make the condition true.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                // The failure message carries the whole Unity log and the screen text.
                throw new AssertionError("timed out waiting; Unity got " + unityLog() + "; screen: " + screenText());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is kept for the caller, and the wait ends without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The messages Unity got under one method name, oldest first. */
    public static List<String> unity(String method) {
        // Index 1 of each message is compared with the method name and index 2 is collected; a
        // method with no messages gives an empty list.
        List<String> list = new ArrayList<>();
        for (String[] message : UnityPlayer.getMessages()) {
            if (message[1].equals(method)) {
                list.add(message[2]);
            }
        }
        return list;
    }

    public static String unityLog() {
        StringBuilder builder = new StringBuilder();
        for (String[] message : UnityPlayer.getMessages()) {
            builder.append(message[1]).append(' ').append(message[2]).append('\n');
        }
        return builder.toString();
    }

    /**
     * Clicks the view showing this text: in the newest dialog that has one, else in a window of its
     * own, else in the top activity, else the game's. A view that takes no click is tapped instead.
     */
    public void click(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("nothing on screen shows \"" + text + "\"; screen: " + screenText());
        }
        // performClick returns false when no click listener ran; the tap then goes through touch
        // dispatch, which reaches views that handle touches themselves.
        if (!view.performClick()) {
            tap(view);
        }
        // pump afterwards carries out the activity starts and finishes that the click caused.
        pump();
    }

    /** A finger's press and release on the middle of the view, through its window's root. */
    private static void tap(View view) {
        // The tap lands on the view's centre in window coordinates: a 200x100 view at (40, 300) is
        // touched at (140, 350), and DOWN and UP share one timestamp.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            touch(view.getRootView(), action, now, now, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        }
    }

    /** One touch event of a finger that went down at {@code down}, handed to the view at {@code x, y}. */
    /** A web view's request for this URL, for the main frame or for a resource of the page. */
    protected static WebResourceRequest webRequest(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A one-pointer event with no meta state; it is recycled right after dispatch, so the view it
     * reaches must not keep it.
     */
    protected static void touch(View view, int action, long down, long at, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view showing this text in the newest dialog that has one, else a window of its own, else the top activity, else the game's; or null. */
    public View find(String text) {
        // The first root holding a match wins, so a dialog's button hides a view with the same
        // text under it; the resumed activity and the game activity can be the same and are then
        // searched twice.
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.addAll(windows());
        for (Activity shown : new Activity[]{topActivity(), activity}) {
            if (shown != null && shown.getWindow() != null) {
                roots.add(shown.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Views that are hidden or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Runs of whitespace count as one space on both sides, but nothing is trimmed: "Sure\nOK"
        // matches "Sure OK", while "OK\n" does not match "OK". A matching TextView is returned
        // before its children, depth first.
        if (view instanceof TextView && text.replaceAll("\\s+", " ").equals(((TextView) view).getText().toString().replaceAll("\\s+", " "))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs an action that ends the process, stopping its System.exit; fails if it does not exit. */
    public static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is refused; the SecurityException from
        // System.exit lands in the catch, and finally puts the previous manager back in every
        // case.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Returning normally is a failure; this AssertionError is not a SecurityException, so
            // it passes through the catch.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** The dialogs on screen, newest last. */
    public static List<Dialog> shownDialogs() {
        List<Dialog> list = new ArrayList<>();
        // Dialogs that were shown and have since been dismissed are dropped by the isShowing
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                list.add(dialog);
            }
        }
        return list;
    }

    /** The roots of the windows added straight to the window manager (float views), not an activity's or a dialog's. */
    public static List<View> windows() {
        List<View> list = new ArrayList<>();
        // Activity and dialog windows have a DecorView root and are excluded by that simple class
        // name, so only views added straight to the window manager remain.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!root.getClass().getSimpleName().equals("DecorView")) {
                list.add(root);
            }
        }
        return list;
    }

    /** The text of the resumed activity, of every dialog and of every window of its own on screen. */
    public static String screenText() {
        StringBuilder builder = new StringBuilder();
        // The text starts with the resumed activity's simple name in brackets, and each text ends
        // with " | ", giving "[MainActivity] Login | Cancel |" after the trim. Dialogs and windows
        // each start a new line, and a window with no visible text is left out.
        Activity top = topActivity();
        if (top != null && top.getWindow() != null) {
            builder.append('[').append(top.getClass().getSimpleName()).append("] ");
            collectText(top.getWindow().getDecorView(), builder);
        }
        for (Dialog dialog : shownDialogs()) {
            builder.append("\n[dialog] ");
            collectText(dialog.getWindow().getDecorView(), builder);
        }
        for (View window : windows()) {
            StringBuilder text = new StringBuilder();
            collectText(window, text);
            if (text.length() > 0) {
                builder.append("\n[window] ").append(text);
            }
        }
        return builder.toString().trim();
    }

    /** The activity resumed last and not paused since, or null. */
    public static Activity topActivity() {
        return resumed;
    }

    public static void collectText(View view, StringBuilder builder) {
        // Invisible branches are skipped whole and empty texts add nothing; a view's text comes
        // before its children's, depth first.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                builder.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), builder);
            }
        }
    }

    /**
     * Renews the app's singletons (a fresh instance, or none where the class has no plain
     * constructor), so that the next test starts as a fresh process would.
     */
    @After
    public void resetStatics() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // The class root is MainActivity's .class resource path minus its relative name, decoded
        // so that escaped characters such as %20 become spaces.
        String marker = MainActivity.class.getName().replace('.', '/') + ".class";
        String path = loader.getResource(marker).getPath();
        File classes = new File(java.net.URLDecoder.decode(path.substring(0, path.length() - marker.length()), "UTF-8"));
        List<String> names = new ArrayList<>();
        listClasses(classes, "", names);
        List<Field> renewed = new ArrayList<>();
        for (String name : names) {
            // Only classes in the app's own packages are touched; a class that fails to load or
            // read is skipped.
            if (!(name.startsWith("com.synono.sdk.") || name.startsWith("com.quabezo."))) {
                continue;
            }
            try {
                Class<?> type = Class.forName(name, false, loader);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    Class<?> owner = type.getEnclosingClass();
                    // A field counts as a singleton when it is static, not final, and typed as its
                    // own class or the enclosing class, as in a static Foo field in Foo or in
                    // Foo's inner Holder.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType() == type || field.getType() == owner)) {
                        field.setAccessible(true);
                        // Only fields that held a value are cleared and remembered for renewal.
                        if (field.get(null) != null) {
                            field.set(null, null);
                            renewed.add(field);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Singletons a lazy getInstance() would not rebuild get a fresh instance, after all are cleared.
        for (Field field : renewed) {
            try {
                // A field that is non-null again is left alone; otherwise its type's no-argument
                // constructor makes a fresh instance, and a type without one keeps null.
                if (field.get(null) == null) {
                    Constructor<?> constructor = field.getType().getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.set(null, constructor.newInstance());
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Each directory adds its name and a dot to the prefix, so a/b/C.class under the root becomes
     * a.b.C; a directory that cannot be listed adds nothing.
     */
    private static void listClasses(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listClasses(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
