package com.velvovik.internal.integration

class c_2 {
    val items = ArrayList<b_2>()

    fun a(item: b_2) {
        items.add(item)
    }
}
