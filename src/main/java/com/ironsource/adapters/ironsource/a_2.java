package com.ironsource.adapters.ironsource;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void y(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }
}
