/*
 * Wraps another OMSessionAdapter so that start and finish reach it at most once each, and only in
 * that order. start is forwarded only from notStarted and finish only from started. Any other call
 * is logged and dropped. The state lives in this instance, so each wrapped session needs its own
 * decorator.
 */
package com.cymevia.sdk.omid;

import com.cymevia.general.utils.KPLogger;

public class OMSessionAdapterSafeStateDecorator implements OMSessionAdapter {
    public static final String TAG = OMSessionAdapterSafeStateDecorator.class.getSimpleName();

    public enum SessionState {
        notStarted, started, finished;
    }

    private OMSessionAdapter adSession;
    /**
     * This state only moves forward, from notStarted to started to finished, because nothing else
     * assigns it; a finished decorator therefore ignores any later start call as well.
     */
    private SessionState sessionState = SessionState.notStarted;

    public OMSessionAdapterSafeStateDecorator(OMSessionAdapter adSession) {
        this.adSession = adSession;
    }

    @Override
    public void finish() {
        if (sessionState == SessionState.started) {
            KPLogger.d(TAG, "OMSDK implementation: OMSessionAdapter.finish() invoked");
            adSession.finish();
            KPLogger.d(TAG, "OMSDK implementation: OMSessionAdapter.finish() complete");
            // The state is set only after the wrapped finish returns, so if that call throws, the
            // state stays started and a second finish would be forwarded again.
            sessionState = SessionState.finished;
        } else {
            KPLogger.d(TAG, "OMSDK implementation: OMSessionAdapter.finish() is called, while session state is " + sessionState.name() + ", ignoring");
        }
    }

    @Override
    public void start() {
        if (sessionState == SessionState.notStarted) {
            KPLogger.d(TAG, "OMSDK implementation: OMSessionAdapter.start() invoked");
            adSession.start();
            KPLogger.d(TAG, "OMSDK implementation: OMSessionAdapter.start() complete");
            // As in finish, the state advances only after the wrapped call completes; a throwing
            // start leaves notStarted, so the next start is forwarded again.
            sessionState = SessionState.started;
        } else {
            KPLogger.w(TAG, "OMSDK implementation: OMSessionAdapter.start() is called, while session state is " + sessionState.name() + ", ignoring");
        }
    }
}
