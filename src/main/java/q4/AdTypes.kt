package q4

typealias AdError = errors.AdError
