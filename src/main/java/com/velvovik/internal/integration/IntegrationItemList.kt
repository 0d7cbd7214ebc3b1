package com.velvovik.internal.integration

class IntegrationItemList {
    val items = ArrayList<IntegrationItem>()

    fun add(item: IntegrationItem) {
        items.add(item)
    }
}
