package handlers

typealias ContentHandler = app.dispatch.AdListener
