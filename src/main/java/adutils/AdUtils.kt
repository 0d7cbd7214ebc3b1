package adutils

typealias AdUtils = utils.AdUtils
