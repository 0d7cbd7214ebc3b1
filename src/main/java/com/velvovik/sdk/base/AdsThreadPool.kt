package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The SDK's worker pool and its main-thread handler, which runs the delayed and UI-bound work.
 */
object AdsThreadPool {

    /**
     * Two worker threads; execute, run, sendEvent and the one-argument post all run here, not on
     * the main thread.
     */
    @JvmStatic
    var executor: Executor = Executors.newFixedThreadPool(2)

    @JvmField
    val handler = MainHandler()

    /**
     * All these names are the same main-thread handler.
     */
    @JvmField val mainHandler = handler
    @JvmField val mainThread = handler
    @JvmField val uiHandler = handler
    @JvmField val timer = handler
    @JvmField val main = handler
    @JvmField val shared = handler

    @JvmStatic
    fun execute(task: Runnable) = executor.execute(task)

    @JvmStatic
    fun run(task: Runnable) = execute(task)

    @JvmStatic
    fun sendEvent(task: Runnable) = execute(task)

    @JvmStatic
    fun post(task: Runnable) = execute(task)

    @JvmStatic
    fun post(delayMs: Int, task: Runnable): AdTimer = handler.post(delayMs, task)

    @JvmStatic
    fun schedule(delayMs: Int, task: Runnable): AdTimer = handler.post(delayMs, task)

    @JvmStatic
    fun postDelayed(delayMs: Int, task: Runnable): AdTimer = handler.post(delayMs, task)

    @JvmStatic
    fun scheduleDelayed(delayMs: Int, task: Runnable): AdTimer = handler.post(delayMs, task)

    @JvmStatic
    fun runDelayed(delayMs: Int, task: Runnable): AdTimer = handler.post(delayMs, task)

    /**
     * Compares loopers, so it is false on every worker of the pool.
     */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun isUiThread(): Boolean = isMainThread()

    class MainHandler : Handler(Looper.getMainLooper()) {

        /** A timer still running after its run ticks again a second later (the banner refresh). */
        override fun dispatchMessage(msg: android.os.Message) {
            val timer = msg.callback as? AdTimer
            super.dispatchMessage(msg)
            // isRunning is checked after the run, so a timer that stops during its run is not
            // posted again; repeats always wait 1000 ms, whatever the first delay.
            if (timer != null && timer.isRunning()) postDelayed(timer, 1000)
        }

        /**
         * A task that is itself a timer gets this handler, so it can cancel itself; any other
         * task is wrapped in a timer that removes it.
         */
        fun post(delayMs: Int, task: Runnable): AdTimer {
            // A task that is already a timer is posted unwrapped and cancels by its own means; a
            // wrapped one is cancelled by removing it from this handler.
            val timer = task as? AdTimer ?: HandlerTimer(this, task)
            timer.setHandler(this)
            // Even a zero delay runs on a later pass of the main looper, never within this call.
            postDelayed(timer, delayMs.toLong())
            return timer
        }

        fun schedule(delayMs: Int, task: Runnable): AdTimer = post(delayMs, task)

        fun runDelayed(delayMs: Int, task: Runnable): AdTimer = post(delayMs, task)

        fun add(delayMs: Int, task: Runnable): AdTimer = post(delayMs, task)
    }

    /**
     * isRunning stays false, so a wrapped task runs once.
     */
    private class HandlerTimer(val handler: Handler, val task: Runnable) : AdTimer {
        override fun run() = task.run()

        override fun cancel() = handler.removeCallbacks(this)
    }
}
