package kb

typealias h0_2 = okhttp3.Request.Builder
typealias o0_2 = okhttp3.Response
