package network

typealias HttpRequest = okhttp3.Request.Builder
typealias HttpCallback = okhttp3.Callback
typealias HttpCall = okhttp3.Call
typealias HttpResponse = okhttp3.Response
