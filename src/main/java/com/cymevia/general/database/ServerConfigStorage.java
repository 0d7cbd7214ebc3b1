/*
 * Eager singleton that holds the server configuration as a PropertiesObj, with every access
 * synchronized on the instance. insertAppProperties must be called before insertProperties or
 * loadProperties, since both read serverConfig.getData().
 */
package com.cymevia.general.database;

import com.cymevia.general.utils.PropertiesObj;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigStorage {

   private static final ServerConfigStorage INSTANCE = new ServerConfigStorage();
   private PropertiesObj serverConfig;
  
   private ServerConfigStorage() {
   }

   public static ServerConfigStorage getInstance() {
      return INSTANCE;
   }

   public synchronized void insertAppProperties(PropertiesObj valuesObject) {
      this.serverConfig = valuesObject;
   }

   public synchronized void insertProperties(String key, JSONObject objectJson) {
      
      try {
         serverConfig.getData().put(key, objectJson);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public synchronized PropertiesObj loadAppProperties() {
      return serverConfig;
   }

   /**
    * Returns null when the key is absent. The cast requires the stored value to be a JSONObject.
    */
   public synchronized JSONObject loadProperties(String keyEvent) {

      try {

         if (serverConfig.getData().has(keyEvent)) {
            return (JSONObject) serverConfig.getData().get(keyEvent);

         }
      } catch (JSONException e) {
         e.printStackTrace();
         return null;
      }
      return null;
   }

}
