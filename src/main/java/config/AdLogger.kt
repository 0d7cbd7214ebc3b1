package config

typealias AdLogger = adconfig.AdLogger
