/*
 * Turns horizontal flings on a view into onSwipeLeft or onSwipeRight callbacks, which subclasses
 * override; touches are fed to a GestureDetector whose listener classifies each fling.
 */
package com.cymevia.general.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public void onSwipeLeft() {
    }


    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the touch unconsumed, so the view and other handlers still
        // receive it.
        return false;
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_VELOCITY_THRESHOLD = 80;
        private static final int SWIPE_DISTANCE_THRESHOLD = 90;

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the detector keep tracking the gesture and
            // report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            KPLogger.w("FLING");

            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // A swipe needs more x than y travel, more than 90 pixels of x travel and more than 80
            // pixels per second of x velocity. Example: dx -150, dy 20 and vx -400 call
            // onSwipeLeft.
            if (Math.abs(distanceX) > Math.abs(distanceY)
                    && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
                return true;
            }
            return false;
        }
    }
}
