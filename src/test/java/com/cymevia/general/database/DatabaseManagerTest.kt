/*
 * Tests DatabaseManager's counted access to one shared SQLite database on the Robolectric
 * application. Each handleDatabase(true) opens or reuses the handle and raises a count, and each
 * handleDatabase(false) lowers it. The database closes only when the count reaches zero.
 * clearTable is checked to empty a table while leaving the caller's own hold on the database in
 * place.
 */
package com.cymevia.general.database

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private val manager = DatabaseManager(RuntimeEnvironment.getApplication())

    @Test
    fun openCountKeepsTheDatabaseOpenUntilTheLastRelease() {
        val db = manager.handleDatabase(true)
        assertSame(db, manager.handleDatabase(true))
        manager.handleDatabase(false)
        assertTrue(db.isOpen)
        manager.handleDatabase(false)
        assertFalse(db.isOpen)
        // A release with nothing open is tolerated, and the next handleDatabase(true) still yields
        // an open database.
        manager.handleDatabase(false)
        assertTrue(manager.handleDatabase(true).isOpen)
    }

    @Test
    fun clearTableDeletesEveryRowAndReleasesTheDatabase() {
        val db = manager.handleDatabase(true)
        for (key in listOf("a", "b")) {
            db.insert(ConfigurationTable.TABLE_NAME, null, ContentValues().apply { put("config_key", key) })
        }
        manager.configTable.clearTable(ConfigurationTable.TABLE_NAME)
        assertTrue(db.isOpen)
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(db, ConfigurationTable.TABLE_NAME))
        manager.handleDatabase(false)
        // clearTable acquires and releases the database itself, so after the test's own release it
        // leaves the database closed.
        manager.isEventTable.clearTable(IsEventTable.TABLE_NAME)
        assertFalse(db.isOpen)
    }
}
