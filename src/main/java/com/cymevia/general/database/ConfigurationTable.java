/*
 * Creates and rebuilds the SQLite table that holds configuration key/value text pairs. The static
 * hooks take the database directly.
 */
package com.cymevia.general.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Configuration values by key.
 */
public class ConfigurationTable extends BaseTable {

    public static final String TABLE_NAME = "configuration";

    public ConfigurationTable(DatabaseManager databaseManager, Object syncObject) {
        super(databaseManager, syncObject);
    }

    public static void onCreate(SQLiteDatabase db) {
        // config_key is the primary key, so each key can appear at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (config_key TEXT PRIMARY KEY, config_value TEXT)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored value is lost and the table starts
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
