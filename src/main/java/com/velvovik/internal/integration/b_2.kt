package com.velvovik.internal.integration

class b_2(val name: String)
