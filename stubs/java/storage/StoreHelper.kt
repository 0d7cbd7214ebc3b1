// Stand-in for Google's on-device storage helper.
package storage

class StoreHelper(kind: Int)
