/*
 * Runs upload work on one daemon thread, so tasks never overlap: execute queues a task now,
 * schedule queues it after three seconds, and tasks run in the order they become due.
 */
package com.dataeye.cache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for the uploads.
 */
public final class TaskExecutor {

    /** How long schedule waits before it runs a task. */
    static final long SCHEDULE_DELAY_MILLIS = 3000L;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "DataEye-upload");
                    // Daemon, so a pending task does not keep the process from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void schedule(Runnable task) {
        executor.schedule(task, SCHEDULE_DELAY_MILLIS, TimeUnit.MILLISECONDS);
    }
}
