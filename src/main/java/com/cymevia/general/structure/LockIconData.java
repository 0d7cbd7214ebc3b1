/*
 * Holds a lock icon's name and image URL, filled either from a JSON object or from a table row
 * addressed through a column-name map. Construction errors are logged and leave any unread field
 * null, and the setters can change both values afterwards.
 */
package com.cymevia.general.structure;

import android.content.Context;

import com.ironsource.adapters.ironsource.IronSourceLogger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockIconData {
    private String mName;
    private String mIconURL;

    private final String TAG = "LockIconData";


    public LockIconData(Context mContext, JSONObject lockIconsObj) {
        if (lockIconsObj != null) {
            try {
                // Each key is read only when present and not JSON null, so a missing key leaves
                // its field null.
                if (lockIconsObj.has("LockIconOnFS") && !lockIconsObj.isNull("LockIconOnFS")) {
                    mIconURL = lockIconsObj.getString("LockIconOnFS");
                }

                if (lockIconsObj.has("LockIconName") && !lockIconsObj.isNull("LockIconName")) {
                    mName = lockIconsObj.getString("LockIconName");
                }
            } catch (Exception e) {
                IronSourceLogger.logError(e, new StringBuilder("Error creating lock icon data: "), TAG);
            }

        }
    }

    public LockIconData(JSONArray item, HashMap<String, Integer> keysMap) {
        if (item != null && keysMap != null) {
            try {
                // A missing "name" or "icon" column makes keysMap.get return null, and unboxing
                // that to int throws. The catch logs it, and a name read before the failure is
                // kept.
                mName = item.getString(keysMap.get("name"));
                mIconURL = item.getString(keysMap.get("icon"));
            } catch (Exception e) {
                IronSourceLogger.logError(e, new StringBuilder("Error creating lock icon data: "), TAG);
            }
        }
    }

    public String getIconURL() {
        return this.mIconURL;
    }

    public String getName() {
        return this.mName;
    }

    public void setIconURL(String mIconURL) {
        this.mIconURL = mIconURL;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

}
