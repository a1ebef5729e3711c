package com.synono.host;

import com.synono.stub.server.SdkRoutes;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as Android would (application, then the launcher activity, with the
 * server stand-in up and the init permissions granted) and plays Unity's part. It calls the
 * activity's public methods named in the {@code calls} setting, in order, each as
 * {@code name} or {@code name(arg,arg,...)}, separated by {@code ;}, and prints each Unity message
 * that comes back and the text on screen. The person in front of the screen has two steps of
 * their own: {@code @click(text)} clicks the view showing that text, {@code @back} presses the
 * back key, and {@code @wait(ms)} lets that much time pass on the app's clock. Before the start,
 * the settings {@code appInfo} and {@code sdkConfig} ({@code key=value,...}) change the stand-in
 * server's app info and the SDK config the app ships with.
 * <pre>mvn -q test -Dtest=AppHost -Dcalls="checkJYSDKInited;getJYSDKChannel;loginJYSDK"</pre>
 */
public class AppHost extends HostTestBase {
    private int printed;

    @Test
    public void run() throws Exception {
        for (String[] pair : pairs("appInfo")) {
            SdkRoutes.app(SdkRoutes.PID).put(pair[0], pair[1].matches("-?\\d+") ? (Object) Integer.valueOf(pair[1]) : pair[1]);
        }
        for (String[] pair : pairs("sdkConfig")) {
            setConfig(pair[0], pair[1]);
        }
        grantPermissions();
        launch();
        settle(3000);
        report("start");
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            String name = call;
            List<String> args = new ArrayList<>();
            int open = call.indexOf('(');
            if (open > 0 && call.endsWith(")")) {
                name = call.substring(0, open).trim();
                String inner = call.substring(open + 1, call.length() - 1);
                if (inner.trim().startsWith("{")) {
                    args.add(inner.trim()); // one JSON argument, commas and all
                } else if (!inner.trim().isEmpty()) {
                    for (String arg : inner.split(",")) {
                        args.add(arg.trim());
                    }
                }
            }
            Object result = name.equals("@back") ? back() : name.equals("@click") ? clickText(args.get(0)) : name.equals("@wait") ? passTime(Long.parseLong(args.get(0)))
                    : invoke(name, args);
            settle(1500);
            report(call + (result == null ? "" : " -> " + result));
        }
    }

    /** The {@code key=value} pairs of a comma-separated setting. */
    private static List<String[]> pairs(String setting) {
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

    private Object back() {
        (topActivity() != null ? topActivity() : activity).onBackPressed();
        return null;
    }

    private Object passTime(long millis) {
        advance(millis);
        return null;
    }

    private Object invoke(String name, List<String> args) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                return method.invoke(activity, values);
            }
        }
        throw new IllegalArgumentException("no public method " + name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == int.class) return Integer.parseInt(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }

    private void report(String step) {
        System.out.println("== " + step);
        List<String[]> messages = com.unity3d.player.UnityPlayer.getMessages();
        for (int i = printed; i < messages.size(); i++) {
            System.out.println("unity: " + messages.get(i)[1] + " " + messages.get(i)[2]);
        }
        printed = messages.size();
        String screen = screenText();
        if (!screen.isEmpty()) {
            System.out.println("screen: " + screen);
        }
    }
}
