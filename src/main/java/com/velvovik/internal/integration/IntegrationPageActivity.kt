package com.velvovik.internal.integration

import android.app.Activity

open class IntegrationPageActivity : Activity()
