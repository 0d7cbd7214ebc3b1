/*
 * Runs a unit of work off the main thread and hands its result back to the main thread. execute
 * posts to the main looper, where onPreExecute runs and the background step is queued on the
 * instance's single-thread executor. The result of doInBackground is then posted back to the main
 * thread for onPostExecute. Cancelling shuts that executor down.
 */
package com.cymevia.general.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class KPAsyncTask<Result> {

    private Handler handler;

    /**
     * One executor per task, so the work of a single instance runs one job at a time in submission
     * order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * cancels if currently running.
     */
    public void cancel() {
        if (executor != null) {
            // Interrupts a running doInBackground and drops queued work. A shut-down executor
            // rejects later submissions with RejectedExecutionException, so an instance cannot be
            // restarted after cancel.
            executor.shutdownNow();
        }
    }

    public abstract Result doInBackground();

    /**
     * After continuation completes, it executes on UI thread.
     *
     * @param result Completed result
     */
    public abstract void onPostExecute(final Result result);

    public void onPreExecute() {
    }

    public void execute() {
        getHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        preExecuteAndSchedule();
                    }
                }
        );
    }

    public Handler getHandler() {
        // Created lazily and always bound to the main looper, whichever thread calls this first.
        if (handler == null) {
            synchronized (KPAsyncTask.class) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    /**
     * returns whether the executor is missing, shut down or terminated.
     *
     * @return is cancelled.
     */
    public boolean isCancelled() {
        return executor == null || executor.isTerminated() || executor.isShutdown();
    }

    private void preExecuteAndSchedule() {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackgroundAndPost();
            }
        });
    }

    private void doInBackgroundAndPost() {
        final Result result = doInBackground();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                postExecute(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void postExecute(Object result) {
        onPostExecute((Result) result);
    }

    /**
     * These helpers run a step directly on the caller's thread, without the main-thread posting
     * that execute does.
     */
    public static void runPreExecuteAndSchedule(KPAsyncTask asyncTask) {
        asyncTask.preExecuteAndSchedule();
    }

    public static void runDoInBackgroundAndPost(KPAsyncTask asyncTask) {
        asyncTask.doInBackgroundAndPost();
    }

    public static void runPostExecute(KPAsyncTask asyncTask, Object result) {
        asyncTask.postExecute(result);
    }
}
