package com.velvovik.mediation

/** The settings of one mediation unit: its label and extras. */
interface MediationSettings {
    /**
     * Non-null in Kotlin, so an implementation must return a string.
     */
    fun getLabel(): String
}
