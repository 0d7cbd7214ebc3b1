package ads

/** Told the status a consent flow ended with. */
fun interface ConsentFlowListener {
    /**
     * Being a fun interface, it can be built from a Kotlin lambda.
     */
    fun onConsentFlowDismissed(status: Int)
}
