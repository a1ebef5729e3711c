/*
 * One shared cached thread pool: threads are made on demand and reused when idle, and nothing here
 * shuts the pool down.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the client's background work (file reads, id loading) off the main thread.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
