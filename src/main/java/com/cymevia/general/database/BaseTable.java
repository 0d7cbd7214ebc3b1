/*
 * Base class for table helpers that share one DatabaseManager and one sync object. clearTable
 * holds the sync object around the whole open, delete, log and release sequence, so it cannot
 * interleave with other table operations that lock the same object. printDBLog builds and logs a
 * message only when ConstantDef.DGM is set.
 */
package com.cymevia.general.database;

import android.database.sqlite.SQLiteDatabase;

import strings.ExtensionWriter;

import com.cymevia.general.utils.ConstantDef;
import com.cymevia.general.utils.KPLogger;

public class BaseTable {

   private final String TAG = BaseTable.class.getSimpleName();

   protected DatabaseManager mDBmanager;
   /**
    * DatabaseManager passes its own mSyncObject to each table it creates, so they all serialize on
    * one lock.
    */
   protected final Object mSyncObject;

   public enum DBactionType {
      INSERT, UPDATE, DELETE, LOAD
   }

   public BaseTable(DatabaseManager databaseManager, Object syncObject) {
      mDBmanager = databaseManager;
      mSyncObject = syncObject;
   }

   public void clearTable(String tableName) {
      if (mDBmanager != null) {
         synchronized (mSyncObject) {
            // Each call with true must be matched by the call with false below; that pairing keeps
            // DatabaseManager's open count balanced.
            SQLiteDatabase db = mDBmanager.handleDatabase(true);
            // A null where clause deletes every row and returns how many were removed; -1 is
            // mapped to 0 for the log.
            int result = db.delete(tableName, null, null);
            if (result == -1) {
               result = 0;
            }
            printDBLog(DBactionType.DELETE, "clearTable", tableName, result);
            mDBmanager.handleDatabase(false);
         }
      }
   }

   /**
    * For INSERT, "save" and 3, the builder holds "KD (save)  : Inserted [3] items into ". It is
    * then passed to ExtensionWriter.concat with the table name and "DB Table".
    */
   public static void printDBLog(DBactionType actionType, String methodName, String tabelNmae, int affectedNum) {

      String message = "";

      if (ConstantDef.DGM) {
         switch (actionType) {

         case INSERT:
            message = ExtensionWriter.concat(new StringBuilder("KD (").append(methodName).append(")  : Inserted [")
                  .append(affectedNum).append("] items into "), tabelNmae, "DB Table");
            break;
         case UPDATE:
            message = ExtensionWriter.concat(new StringBuilder("KD (").append(methodName).append(") :  Updated [")
                  .append(affectedNum).append("] items at "), tabelNmae, "DB Table");
            break;
         case DELETE:
            message = ExtensionWriter.concat(new StringBuilder("KD (").append(methodName).append(") :  Deleted [")
                  .append(affectedNum).append("] items from "), tabelNmae, "DB Table");
            break;
         case LOAD:
            message = ExtensionWriter.concat(new StringBuilder("KD (").append(methodName).append(") :  Loaded [")
                  .append(affectedNum).append("] items from "), tabelNmae, "DB Table");
            break;
         }

         KPLogger.i("DataBase Print Log", message);
      }
   }
}
