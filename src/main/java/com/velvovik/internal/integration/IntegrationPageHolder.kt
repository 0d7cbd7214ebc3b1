package com.velvovik.internal.integration

import android.app.Activity

class IntegrationPageHolder(private val activity: Activity?) {
    fun getActivity(): Activity? = activity
}
