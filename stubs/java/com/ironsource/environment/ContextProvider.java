// Stand-in for IronSource's ContextProvider: holds the activity that demand-only ads show on.
package com.ironsource.environment;

import android.app.Activity;

public final class ContextProvider {

    private static final ContextProvider instance = new ContextProvider();
    private Activity activity;

    public static ContextProvider getInstance() {
        return instance;
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getCurrentActiveActivity() {
        return activity;
    }
}
