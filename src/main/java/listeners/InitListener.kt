package listeners

/** The app's listener of the SDK's initialization, given to the manager builder. */
class InitListener
