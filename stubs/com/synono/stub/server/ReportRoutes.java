package com.synono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Part of the server stand-in ({@link StubServer}) for the SDK's log, version and sensitive-word
 * servers: the log posts (activation, log report, ad log, ad tracking; the requests stay recorded in
 * the server), the upgrade check (newer or not, from the request's version against the release kept
 * here), the message check (a verdict from the text and a word list kept here), and the APK
 * downloads, served as bytes.
 */
public class ReportRoutes {
    public static final String ACTIVATE = "/api/v1/android/users/activate";
    public static final String LOG_REPORT = "/api/v3/log/report";
    public static final String AD_LOG = "/api/v1/android/ad/log";
    public static final String AD_TRACK = "/api/v2/ad_track/event";
    public static final String MSG_SEC_CHECK = "/api/v2/sensitive_word/check";
    public static final String UPGRADE_CHECK = "/api/open/apk_version/check";
    /** The path of the download address that JYSDKActivity.appJYSDKUpgrade gives. */
    public static final String GAME_APK = "/16891/apk/FA48766BA12A41A1D619CB4B152889C6.apk";

    private static final Map<String, byte[]> APKS = new HashMap<>();
    private static final Map<String, Integer> ACTIVATIONS = new HashMap<>();
    private static final List<String> WORDS = new ArrayList<>();
    private static StubServer server;
    private static String latestVersion;
    private static boolean forced;

    /**
     * Each install resets the word list, the served files and the activation counts, and sets the
     * offered release back to 1.0.0 and not forced. It also serves a fixed-size generated file at
     * GAME_APK.
     */
    public static synchronized void install(StubServer stubServer) {
        server = stubServer;
        APKS.clear();
        ACTIVATIONS.clear();
        WORDS.clear();
        WORDS.addAll(Arrays.asList("赌博", "诈骗", "外挂", "cheat"));
        latestVersion = "1.0.0";
        forced = false;
        putApk(GAME_APK, apk(GAME_APK, 300 * 1024));
        server.route(ACTIVATE, ReportRoutes::activate);
        server.route(LOG_REPORT, request -> log(request, "type"));
        server.route(AD_LOG, request -> log(request, "scene"));
        server.route(AD_TRACK, request -> log(request, "event_type"));
        server.route(MSG_SEC_CHECK, ReportRoutes::msgSecCheck);
        server.route(UPGRADE_CHECK, ReportRoutes::upgradeCheck);
    }

    /** The release the version server offers (at first the app's own version, so no upgrade). */
    public static synchronized void setLatest(String versionName, boolean forcedUpgrade) {
        latestVersion = versionName;
        forced = forcedUpgrade;
    }

    /** Serves {@code bytes} as the file at {@code path}. */
    public static synchronized void putApk(String path, byte[] bytes) {
        APKS.put(path, bytes);
        server.route(path, request -> apkBytes(path));
    }

    private static synchronized Object apkBytes(String path) {
        return APKS.get(path);
    }

    /** Stand-in APK content of a given size: a zip signature and then bytes that follow from the name. */
    public static byte[] apk(String name, int size) {
        byte[] bytes = new byte[size];
        // Seeding with the name's hash makes the same name give the same bytes on every run. The
        // content is not a real APK beyond its first four bytes.
        new Random(name.hashCode()).nextBytes(bytes);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, bytes, 0, 4);
        return bytes;
    }


    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** A log is taken when it names the app and has its required field. */
    private static Object log(StubServer.Request request, String required) {
        if (empty(request.param("pid"))) {
            return StubServer.answer(400, "missing pid", null);
        }
        if (empty(request.param(required))) {
            return StubServer.answer(400, "missing " + required, null);
        }
        return StubServer.answer(0, "ok", null);
    }

    /** Counts the activations of each device. */
    private static synchronized Object activate(StubServer.Request request) {
        String uuid = request.param("uuid");
        if (empty(request.param("pid")) || empty(uuid)) {
            return StubServer.answer(400, "missing pid or uuid", null);
        }
        int times = ACTIVATIONS.merge(uuid, 1, Integer::sum);
        JSONObject data = new JSONObject(true);
        data.put("activate_times", times);
        return StubServer.answer(0, "ok", data);
    }

    private static synchronized Object msgSecCheck(StubServer.Request request) {
        String content = request.param("content");
        if (empty(content)) {
            return StubServer.answer(400, "content is empty", null);
        }
        String lower = content.toLowerCase(Locale.ROOT);
        JSONArray hits = new JSONArray();
        for (String word : WORDS) {
            if (lower.contains(word.toLowerCase(Locale.ROOT))) {
                hits.add(word);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("pass", hits.isEmpty() ? 1 : 0);
        data.put("words", hits);
        return StubServer.answer(0, hits.isEmpty() ? "ok" : "sensitive words: " + String.join(",", hits.toJavaList(String.class)), data);
    }

    private static synchronized Object upgradeCheck(StubServer.Request request) throws Exception {
        String version = request.param("version_name");
        String pkg = request.param("package_name");
        if (empty(version) || empty(pkg)) {
            return StubServer.answer(400, "missing version_name or package_name", null);
        }
        JSONObject data = new JSONObject(true);
        boolean newer = compare(latestVersion, version) > 0;
        data.put("has_upgrade", newer ? 1 : 0);
        if (newer) {
            String path = "/apk/" + pkg + "/" + latestVersion + ".apk";
            // An upgrade file is generated once per path and then kept, so repeated checks report
            // the same size and md5 until install clears it.
            if (!APKS.containsKey(path)) {
                putApk(path, apk(path, 200 * 1024));
            }
            byte[] bytes = APKS.get(path);
            data.put("title", "发现新版本");
            data.put("version_name", latestVersion);
            data.put("file_size", bytes.length / 1024f);
            data.put("publish_time", 1767268800L);
            data.put("content", "版本 " + latestVersion + " 更新内容：修复已知问题。");
            data.put("is_forced", forced ? 1 : 0);
            data.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
            data.put("download_url", "https://packtool-api.gamesdk.example" + path);
        }
        return StubServer.answer(0, "ok", data);
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
