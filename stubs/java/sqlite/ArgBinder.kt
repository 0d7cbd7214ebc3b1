// Stand-in for AndroidX SQLite's SupportSQLiteProgram.
package sqlite

/**
 * SupportSQLiteProgram also has clearBindings and close.
 */
interface ArgBinder {
    fun bindNull(index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
}
