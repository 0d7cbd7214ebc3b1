/*
 * Dispatches a posted action by taskId, casting target to the type that branch expects, so each id
 * has to be paired with a matching target or the cast throws. Most branches forward to a single
 * method. The longer ones notify listener lists, finish a one-shot release, settle a side sheet or
 * migrate a persisted entry under locks. Any id without its own branch, such as 11, reaches the
 * last one, which expects a JSONObject.
 */
package com.velvovik.internal.content

import android.app.Application
import android.util.Log
import com.velvovik.internal.consent.SheetStateTracker
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.Services
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0
import com.inmobi.media.A7
import com.inmobi.media.B0
import com.inmobi.media.E1
import com.inmobi.media.F
import com.inmobi.media.G1
import com.inmobi.media.I
import com.inmobi.media.J4
import com.inmobi.media.M2
import com.inmobi.media.O4
import com.inmobi.media.Oe
import com.inmobi.media.W9
import com.inmobi.media.Y1
import com.inmobi.media.Ya
import org.json.JSONObject

// Runs one of several posted actions on the target, chosen by taskId
internal class TaskRunnable(val target: Any, val taskId: Int) : Runnable {

    // Decrements the pending counter under the lock; fails below zero, finishes at zero
    private fun decrementPending() {
        // Once l is set, nothing runs. Otherwise the decrement and the check both happen under
        // callback.a, so concurrent runs can't both see zero.
        val callback = target as b6.d_2
        synchronized(callback.a) {
            if (!callback.l) {
                callback.k -= 1L
                val pending = callback.k
                if (pending <= 0L) {
                    if (pending < 0L) {
                        callback.b(IllegalStateException())
                    } else {
                        callback.a()
                    }
                }
            }
        }
    }

    override fun run() {
        when (taskId) {
            0 -> {
                // Every element must be an AdRequest, and onAdapterReady is called in list order.
                for (listener in target as ArrayList<*>) {
                    (listener as AdRequest).onAdapterReady()
                }
            }
            1 -> (target as AdRequest).run {
                startLoad()
            }
            2 -> {
                val adapter = target as MainAdAdapter
                val listeners = adapter.initListeners
                if (listeners != null) {
                    val error = adapter.initError
                    val privacy = Services.privacy
                    // Privacy is refreshed only when its status isn't 1, the config level is at
                    // most 3 and the regulation isn't "ccpa".
                    if (privacy.status != 1 && Services.config.level <= 3 && privacy.regulation != "ccpa") {
                        privacy.refresh()
                    }
                    // Each listener only produces a log line here, and the catch keeps one failure
                    // from stopping the rest.
                    for (listener in listeners) {
                        try {
                            Log.d("CAS", "Init done. error=$error")
                        } catch (e: Throwable) {
                            Log.println(Log.ERROR, "CAS.AI", adapter.logTag + ": Init listener" + ": $e")
                        }
                    }
                    // On error the list is kept, so a later run of this task sees the same
                    // listeners again.
                    if (error == null) {
                        adapter.initListeners = null
                    }
                }
            }
            3 -> Services.initialize(target as Application)
            4 -> (target as m1.s1_2).d()
            5 -> {
                val collector = target as k5.p_2
                // The same time value is passed to both calls.
                val eventTime = collector.a()
                collector.h(eventTime, 1028, j5.a2_2(eventTime, 1))
                collector.g.n()
            }
            6 -> {
                val reference = target as o5.f_2
                // d makes this branch one-shot: after the first run, later posts do nothing.
                if (!reference.d) {
                    val session = reference.c
                    session?.e(reference.b)
                    reference.e.n.remove(reference)
                    reference.d = true
                }
            }
            7 -> (target as com.google.android.exoplayer2.drm.a_2).e(null)
            8 -> decrementPending()
            9 -> (target as i6.m_2).a()
            10 -> (target as CarouselLayoutManager).o0()
            12 -> {
                val tracker = target as SheetStateTracker
                // This is cleared first so that a new settle can be posted while this one runs.
                tracker.posted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper still returns true from f(), settle is called again with
                // the same target state.
                if (dragHelper != null && dragHelper.f()) {
                    tracker.settle(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.a(tracker.targetState)
                }
            }
            13 -> (target as a8.d_2).t(true)
            14 -> {
                val delegate = target as a8.k_2
                val popupShowing = delegate.h.isPopupShowing
                delegate.t(popupShowing)
                // The same popup state goes to t and into m.
                delegate.m = popupShowing
            }
            15 -> (target as TextInputLayout).e.requestLayout()
            16 -> {
                val installations = target as w8.a_2
                // Holds both the class-level lock and the one from l5.m_2.a. The second may be
                // null, and it is released in finally even if reading or writing throws.
                val entry = synchronized(w8.a_2.m) {
                    val app = installations.a
                    app.a()
                    val lock = l5.m_2.a(app.a)
                    try {
                        var current = installations.c.p()
                        val status = current.b
                        // Only entries in NOT_GENERATED or ATTEMPT_MIGRATION get a new id from f
                        // and are saved as UNREGISTERED before the locks are released; other
                        // entries pass through unchanged.
                        if (status == x8.c_2.NOT_GENERATED || status == x8.c_2.ATTEMPT_MIGRATION) {
                            val fid = installations.f(current)
                            val persisted = installations.c
                            val builder = current.a()
                            builder.a = fid
                            builder.i(x8.c_2.UNREGISTERED)
                            current = builder.f()
                            persisted.k(current)
                        }
                        current
                    } finally {
                        lock?.q()
                    }
                }
                installations.i(entry)
                // The follow-up is executed on installations.i after the entry has been handed to
                // i(entry).
                installations.i.execute(o1.p_2(3, installations, false))
            }
            // Ids 17 to 28 forward the target to a static method of an InMobi class, and id 24
            // expects a List.
            17 -> InMobiAudio.a(target as InMobiAudio)
            18 -> A0.a(target as B0)
            19 -> A7.a(target as A7)
            20 -> E1.a(target as E1)
            21 -> F.a(target as I)
            22 -> G1.a(target as G1)
            23 -> J4.a(target as J4)
            24 -> M2.a(target as List<*>)
            25 -> O4.a(target as O4)
            26 -> Oe.a(target as Oe)
            27 -> W9.a(target as W9)
            28 -> Y1.a(target as Y1)
            else -> Ya.b(target as JSONObject)
        }
    }

}
