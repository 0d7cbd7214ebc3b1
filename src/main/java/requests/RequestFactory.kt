package requests

/** The app's ad request settings, given to the manager builder. */
class RequestFactory
