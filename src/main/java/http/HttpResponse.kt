package http

typealias HttpResponse = okhttp3.Response
