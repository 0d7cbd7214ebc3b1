package logging

typealias AdLogger = adconfig.AdLogger
