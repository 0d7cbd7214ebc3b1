// Stand-in for AndroidX SQLite's SupportSQLiteQuery.
package query

import sqlite.ArgBinder

interface BoundQuery {
    fun bindArguments(statement: ArgBinder)
}
