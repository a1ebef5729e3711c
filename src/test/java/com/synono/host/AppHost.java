/*
 * Drives the app from system properties and prints what happens. run() first applies the appInfo
 * and sdkConfig pairs, an optional newer release and the init permissions, then launches the game
 * activity. It then walks the semicolon-separated calls setting one step at a time. Each step is
 * parsed into a name and argument strings and sent to a person step (@back, @click, @wait, @grant,
 * @deny), to UnionSdkManager for names starting with sdk., or to the activity; invoke and convert
 * match the strings to a public method's parameters. After every step, settle lets time pass and
 * report prints what is new since the last report, using printed, answered and heard to carry
 * state between reports.
 */
package com.synono.host;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.union.UnionSdkManager;
import com.synono.stub.server.ReportRoutes;
import com.synono.stub.server.SdkRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would (application, then the launcher activity, with the
 * server stand-in up and the init permissions granted) and plays Unity's part. It calls the
 * activity's public methods named in the {@code calls} setting, in order, each as
 * {@code name} or {@code name(arg,arg,...)}, separated by {@code ;}, and prints each Unity message
 * that comes back and the text on screen. A step {@code sdk.name(arg,...)} calls the SDK's own
 * public method of that name and number of arguments on {@link UnionSdkManager}: a parameter written
 * {@code _} is filled by the host (the game's activity, a new container added to it, a listener
 * that prints each of its callbacks, null for anything else), and an {@link ADSize} is written as
 * its four numbers {@code x y width height}. The person in front of the screen has steps of
 * their own: {@code @click(text)} clicks (or taps) the view showing that text, {@code @back} presses
 * the back key, {@code @wait(ms)} lets that much time pass on the app's clock, and {@code @grant} or
 * {@code @deny} answers the permission request on screen. Before the start, the settings
 * {@code appInfo} and {@code sdkConfig} ({@code key=value,...}) change the stand-in server's app
 * info and the SDK config the app ships with, {@code grantPermissions=false} leaves the init
 * permissions for the person to answer, and {@code latestVersion} gives the version server a newer
 * release.
 * <pre>mvn -q test -Dtest=AppHost -Dcalls="checkJYSDKInited;getJYSDKChannel;loginJYSDK"</pre>
 */
public class AppHost extends HostTestBase {
    /** What the listeners that the host handed to the SDK heard since the last report. */
    private static final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * How many of UnityPlayer's messages report has already printed, so each report prints only
     * newer ones; it starts at 0, so the start report prints every message since launch.
     */
    private int printed;
    /**
     * The last permission request answered by answer; the shadow still returns that request
     * afterwards, so comparing with this keeps it from being answered twice or listed on screen
     * again.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        // The settings are applied before launch() so the app starts with them; a missing setting
        // gives no pairs and changes nothing.
        for (String[] pair : pairs("appInfo")) {
            // A value of digits with an optional leading minus is stored as an Integer, so
            // appInfo=status=1,name=x stores 1 as a number and "x" as text.
            SdkRoutes.app(SdkRoutes.PID).put(pair[0], pair[1].matches("-?\\d+") ? (Object) Integer.valueOf(pair[1]) : pair[1]);
        }
        for (String[] pair : pairs("sdkConfig")) {
            setConfig(pair[0], pair[1]);
        }
        if (System.getProperty("latestVersion") != null) {
            ReportRoutes.setLatest(System.getProperty("latestVersion"), false);
        }
        // Only the text "true", in any case, grants; the default is "true", and any other value
        // leaves the permissions for @grant or @deny.
        if (Boolean.parseBoolean(System.getProperty("grantPermissions", "true"))) {
            grantPermissions();
        }
        launch();
        // Three seconds of real time, with the app's clock moving along, pass before the start
        // report, so it shows what the app did after launching.
        settle(3000);
        report("start");
        String calls = System.getProperty("calls", "");
        // An empty calls setting yields one empty step, which is skipped, so only the start report
        // prints.
        for (String call : calls.split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            String name = call;
            List<String> args = new ArrayList<>();
            // Arguments are read only when a '(' comes after the first character and the step ends
            // with ')'; "name()" gets none, and "(x)" is taken whole as a name.
            int open = call.indexOf('(');
            if (open > 0 && call.endsWith(")")) {
                name = call.substring(0, open).trim();
                String inner = call.substring(open + 1, call.length() - 1);
                // Other argument lists are split on commas and trimmed, so "f(1, a)" gives "1" and
                // "a".
                if (inner.trim().startsWith("{")) {
                    args.add(inner.trim()); // one JSON argument, commas and all
                } else if (!inner.trim().isEmpty()) {
                    for (String arg : inner.split(",")) {
                        args.add(arg.trim());
                    }
                }
            }
            // Person steps read only their first argument, so @click or @wait with none throws and
            // ends the run. Names starting with "sdk." lose those four characters and go to
            // UnionSdkManager's instance; all others go to the game activity.
            Object result = name.equals("@back") ? back() : name.equals("@click") ? clickText(args.get(0)) : name.equals("@wait") ? passTime(Long.parseLong(args.get(0)))
                    : name.equals("@grant") || name.equals("@deny") ? answer(name.equals("@grant"))
                    : name.startsWith("sdk.") ? invoke(UnionSdkManager.getInstance(), name.substring(4), args) : invoke(activity, name, args);
            // Each step gets 1.5 seconds of settling before its report; a non-null return value is
            // printed after " -> ".
            settle(1500);
            report(call + (result == null ? "" : " -> " + result));
        }
    }

    /** The {@code key=value} pairs of a comma-separated setting. */
    private static List<String[]> pairs(String setting) {
        // Pieces without '=' or starting with it are skipped; only the first '=' splits, so
        // "a=b=c" gives key a and value "b=c".
        List<String[]> list = new ArrayList<>();
        for (String pair : System.getProperty(setting, "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                list.add(new String[]{pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()});
            }
        }
        return list;
    }

    /** Lets a while of real time pass, the app's clock with it, so that server answers and timers arrive. */
    private void settle(long millis) {
        // Steps of 20 ms on the app's clock alternate with 20 ms sleeps, so the clock moves about
        // as fast as real time while work on other threads gets real time to finish; an interrupt
        // ends the wait early.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Object clickText(String text) {
        click(text);
        return null;
    }

    /**
     * Back goes to the activity resumed last, or to the game activity when none is resumed; like
     * the other person steps it returns null, so nothing follows the step in its report.
     */
    private Object back() {
        (topActivity() != null ? topActivity() : activity).onBackPressed();
        return null;
    }

    private Object passTime(long millis) {
        advance(millis);
        return null;
    }

    /** Answers the permission request on screen as the person would. */
    private Object answer(boolean grant) {
        // Only the game activity's last request is looked at; a request made by another activity
        // is not seen here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request already answered counts as none, so two @grant steps in a row throw on the
        // second.
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission request on screen");
        }
        if (grant) {
            // Granting also marks the permissions as granted for the application, so later
            // permission checks agree with the answer; a denial leaves them as they were.
            shadowOf(application()).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same result: @deny on a request for three
        // permissions passes three PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        // answered is set before the callback, so a new request the callback makes is a different
        // object and still counts as on screen.
        answered = request;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return null;
    }

    /** Calls the target's public method of that name whose parameters the arguments can give. */
    private Object invoke(Object target, String name, List<String> args) throws Exception {
        // Methods come in getMethods() order, which is not fixed. The first method with the right
        // name and argument count whose arguments all convert is called. A failed conversion,
        // including a NumberFormatException, moves on to the next overload, so f(1) may reach an
        // int overload or a String one.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                try {
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(types[i], args.get(i));
                    }
                } catch (IllegalArgumentException otherForm) {
                    continue;
                }
                // An exception thrown inside the method arrives wrapped in
                // InvocationTargetException and ends the run.
                return method.invoke(target, values);
            }
        }
        throw new IllegalArgumentException("no public method " + name + " with " + args.size() + " arguments");
    }

    private Object convert(Class<?> type, String text) {
        // Numbers and booleans are parsed from the text; Boolean.parseBoolean never fails, so any
        // text fits a boolean parameter, and String or Object parameters take the text as is.
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == int.class) return Integer.parseInt(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == String.class || type == Object.class) return text;
        if (type == ADSize.class) {
            // The text is split on whitespace, so "0 100 320 50" gives x 0, y 100, width 320 and
            // height 50, built against the game activity.
            String[] numbers = text.trim().split("\\s+");
            if (numbers.length != 4) {
                throw new IllegalArgumentException("an ADSize is x y width height");
            }
            return new ADSize(activity, Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), Integer.parseInt(numbers[2]), Integer.parseInt(numbers[3]));
        }
        // Every other type accepts only "_"; any other text fails, so invoke tries the next
        // overload.
        if (!text.equals("_")) {
            throw new IllegalArgumentException("the host fills a " + type.getSimpleName());
        }
        // Interfaces are checked before the activity, so an interface the activity implements
        // still gets a recording listener rather than the activity.
        if (type.isInterface()) {
            return listener(type);
        }
        // Types the activity is an instance of, such as Activity or Context, get the game
        // activity.
        if (type.isInstance(activity)) {
            return activity;
        }
        // Only a parameter declared exactly as ViewGroup gets a new full-width FrameLayout that
        // wraps its height and is added over the activity's content; a FrameLayout parameter gets
        // null.
        if (type == ViewGroup.class) {
            FrameLayout container = new FrameLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return container;
        }
        return null;
    }

    /** A listener that notes each of its callbacks with their arguments. */
    private static Object listener(Class<?> type) {
        // Object's methods are answered here: the proxy equals only itself, hashes by identity and
        // prints as the interface's simple name. Every other call is recorded in heard and returns
        // null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, values) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == values[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // A call with no arguments comes with null values and is noted as "name()"; onLoad(3,
            // ok) is noted as "listener: onLoad(3, ok)".
            heard.add("listener: " + method.getName() + "(" + (values == null ? "" : Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(", "))) + ")");
            return null;
        });
    }

    private void report(String step) {
        System.out.println("== " + step);
        // Index 1 of each message is printed as the method and index 2 as its text; only messages
        // from printed onward are new.
        List<String[]> messages = com.unity3d.player.UnityPlayer.getMessages();
        for (int i = printed; i < messages.size(); i++) {
            System.out.println("unity: " + messages.get(i)[1] + " " + messages.get(i)[2]);
        }
        printed = messages.size();
        // heard is read and cleared under the synchronized list's own lock, so a callback from
        // another thread is neither lost nor printed twice.
        synchronized (heard) {
            heard.forEach(System.out::println);
            heard.clear();
        }
        String screen = screenText();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request not yet answered is appended to the screen line, so the person knows that
        // @grant or @deny is due.
        if (request != null && request != answered) {
            screen = (screen + "\n[permission request] " + String.join(", ", request.requestedPermissions)).trim();
        }
        if (!screen.isEmpty()) {
            System.out.println("screen: " + screen);
        }
    }
}
