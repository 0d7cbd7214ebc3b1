package com.velvovik.internal.integration

import android.app.Activity

class j_2(private val activity: Activity?) {
    fun getActivity(): Activity? = activity
}
