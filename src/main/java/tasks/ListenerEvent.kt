package tasks

import app.mediation.bridge.CallbackAdapter

typealias ListenerEvent = CallbackAdapter
