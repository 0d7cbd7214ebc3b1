package adtypes

typealias AdError = errors.AdError
typealias AdSize = ads.AdSize

typealias AdImpressionHolder = app.dispatch.AdListener
