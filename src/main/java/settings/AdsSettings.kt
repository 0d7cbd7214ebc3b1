package settings

typealias AdsSettings = adconfig.AdLogger
