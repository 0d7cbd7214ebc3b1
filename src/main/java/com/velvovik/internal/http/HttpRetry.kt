package com.velvovik.internal.http

typealias HttpRetry = RetryingHttpCallback
