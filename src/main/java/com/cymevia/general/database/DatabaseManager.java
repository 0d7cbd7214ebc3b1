/*
 * Opens the SDK's SQLite database and gives the IsEventTable and ConfigurationTable wrappers to
 * their users; both wrappers share this object's mSyncObject. onCreate and onUpgrade hand schema
 * work to each table's static methods, with the event table first. handleDatabase reference-counts
 * access: callers pair true (acquire) with false (release). The first acquire opens the writable
 * database, and the release that brings the count back to zero closes it.
 */
package com.cymevia.general.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymevia.general.utils.KPLogger;

public class DatabaseManager extends SQLiteOpenHelper {

   private final static String TAG = DatabaseManager.class.getSimpleName();
   public final static String DATABASE_NAME = "KP_SDK_DATATBASE_1";
   /**
    * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
    */
   private final static int DATABASE_VERSION = 1;

   private static DatabaseManager mDatabaseManager = null;
   protected final Object mSyncObject = new Object();
   private SQLiteDatabase mDatabase;
   /**
    * The number of acquires not yet released through handleDatabase.
    */
   private int mOpenCounter;

   private IsEventTable mIsEventTable;
   private ConfigurationTable mConfigurationTable;

   /**
    * Creates the shared instance on first use; later calls return it whatever context they pass.
    */
   public static DatabaseManager getInstance(Context context) {
      if (mDatabaseManager == null) {
         mDatabaseManager = new DatabaseManager(context);
      }
      return mDatabaseManager;
   }

   public DatabaseManager(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
      initDatabase();
   }

   private void initDatabase() {

      mIsEventTable = new IsEventTable(this, mSyncObject);
      mConfigurationTable = new ConfigurationTable(this, mSyncObject);

   }

   public IsEventTable getIsEventTable() {
	      return mIsEventTable;
	   }
   
   public ConfigurationTable getConfigTable() {
	      return mConfigurationTable;
	   }

   

   /**
    * Example: two nested acquires move the count to 1, which opens the database, then to 2, which
    * reuses it. The releases bring it to 1 and then 0, which closes it. A release at 0 leaves the
    * count at 0. Errors are logged and the current mDatabase is returned, which is null if the
    * first open failed.
    */
   public synchronized SQLiteDatabase handleDatabase(boolean handleAction) {
      try {
         if (handleAction) {
            mOpenCounter++;

            if (mOpenCounter == 1) {
               // open database
               mDatabase = getWritableDatabase();
            }
         } else {
            if (mOpenCounter > 0) {
               mOpenCounter--;
            }

            if (mOpenCounter == 0) {
               // close DB
               if (mDatabase != null) {
                  // close database
                  mDatabase.close();
               }

            }
         }
      } catch (Exception e) {
         if (handleAction) {
            KPLogger.e(TAG, "Error when trying to open database: " + e.getMessage());
         } else {
            KPLogger.e(TAG, "Error when trying to close database: " + e.getMessage());
         }
      }
      return mDatabase;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      IsEventTable.onCreate(db);
      ConfigurationTable.onCreate(db);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      IsEventTable.onUpgrade(db, oldVersion, newVersion);
      ConfigurationTable.onUpgrade(db, oldVersion, newVersion);
   }

}
