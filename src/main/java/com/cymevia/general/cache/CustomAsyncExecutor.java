/*
 * Subclasses supply the background work and the main-thread follow-up. Every instance shares one
 * thread pool.
 */
package com.cymevia.general.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs executeAsync on a background thread, then postExecute with its result on the main thread.
 */
public abstract class CustomAsyncExecutor<S, T> {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones. Daemon threads do not
     * keep the process's JVM from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CustomAsyncExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public abstract T executeAsync(S param);

    public abstract void postExecute(T result);

    public void execute(final S param) {
        // The handler is bound to the main looper, so postExecute runs on the UI thread whichever
        // thread called execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            // If this throws, the task ends on the worker thread and postExecute is never posted.
            final T result = executeAsync(param);
            handler.post(() -> postExecute(result));
        });
    }
}
