/*
 * Creates and rebuilds the SQLite table of per-event integer flags, through static hooks that take
 * the database directly.
 */
package com.cymevia.general.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One flag per event name.
 */
public class IsEventTable extends BaseTable {

    public static final String TABLE_NAME = "is_event";

    public IsEventTable(DatabaseManager databaseManager, Object syncObject) {
        super(databaseManager, syncObject);
    }

    public static void onCreate(SQLiteDatabase db) {
        // event_name is the primary key, which gives one row per name.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (event_name TEXT PRIMARY KEY, value INTEGER)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table, so every stored flag is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
