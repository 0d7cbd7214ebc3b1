package com.velvovik.sdk

typealias b_2 = AdFormat
