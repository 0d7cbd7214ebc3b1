package com.velvovik.internal.integration

class IntegrationItem(val name: String)
