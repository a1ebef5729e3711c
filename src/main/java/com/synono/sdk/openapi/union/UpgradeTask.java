/*
 * Downloads one upgrade APK from a URL to a file and reports each step to an UpgradeListener.
 * start queues download on a single worker thread shared by all tasks, and download streams the
 * body into a .part file, then renames it over the target. Once start has set state 2, state and
 * progress change only inside post on the main looper.
 */
package com.synono.sdk.openapi.union;

import android.os.Handler;
import android.os.Looper;

import com.synono.sdk.openapi.base.open.http.BaseHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one APK on a worker thread. States: 1 ready, 2 waiting, 3 connecting, 4 downloading,
 * 6 failed (start again to retry), 7 finished. The dialog also knows 5 paused and 8 cancelled,
 * which this task, having no pause or cancel, never enters.
 */
public class UpgradeTask {
    /**
     * One thread for all tasks, so a second task waits in state 2 until the first ends; downloads
     * never run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file;
    private final UpgradeListener listener;
    private int state = 1;
    private int progress;

    UpgradeTask(String url, File file, UpgradeListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public File getFile() {
        return file;
    }

    public void start() {
        // Waiting, connecting, downloading and finished tasks ignore start; ready (1) and failed
        // (6) tasks begin again from zero.
        if (state >= 2 && state <= 4 || state == 7) {
            return;
        }
        // Set on the calling thread, unlike the later states, so a second start before the worker
        // runs already sees 2 and is ignored.
        state = 2;
        EXECUTOR.execute(this::download);
    }

    /**
     * The worker only reads and writes the file; each change of state and progress is applied on
     * the main thread together with its event, so a listener reading the task sees the state of
     * the event it is handling.
     */
    private void download() {
        post(3, 0, listener::onStart);
        // Writing to a side file keeps a half-downloaded body from ever sitting at the final path.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BaseHttp.redirect(url)).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new BaseHttp.HttpException(code, connection.getResponseMessage());
                }
                long total = connection.getContentLengthLong();
                // Creates the download folder on first use; the FileOutputStream below would fail
                // without it.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Percent is whole and is only sent when it changes: with total 20000 and
                        // full 8192-byte reads, the events are 40, 81, then 100. With an unknown
                        // length (total -1) it stays 0, so no progress event is sent at all.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            post(4, percent, () -> listener.onProgress(total, percent));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            // Clears any earlier file at the target so the rename can replace it.
            file.delete();
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            post(7, 100, () -> listener.onComplete(file));
        } catch (Exception e) {
            // Any failure, including a non-2xx response or a failed rename, discards the partial
            // file and ends in state 6, so start can retry.
            part.delete();
            post(6, 0, () -> listener.onError(e));
        }
    }

    private void post(int newState, int newProgress, Runnable event) {
        MAIN.post(() -> {
            state = newState;
            progress = newProgress;
            event.run();
        });
    }
}
