/*
 * Turns a JSON server response into a list of ContentItem objects and keeps the raw item table
 * they came from. The table under data.content_items is a list of arrays. The first array names
 * the columns, and each later array is one item, read through a map from column name to index.
 * That map is kept in mKeysMap and passed to every ContentItem. After parsing, each item is
 * numbered by its position in the final list.
 */
package com.cymevia.general.structure;

import com.cymevia.general.utils.KPLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentData implements Serializable {


    private ArrayList<ContentItem> mItems;

    /**
     * Raw content_items array, header row included at index 0; it starts empty and is replaced on
     * each decode that finds the key.
     */
    private JSONArray mItemsJsonArray = new JSONArray();

    private HashMap<String, Integer> mKeysMap;

    private String mWidgetType = null;

    private String mStyleID = null;

    private static String CONTENT_ITEMS_KEY = "content_items";
    private static String DATA_KEY = "data";

    /**
     * Leaves earlier state untouched unless success is true and data has a content_items entry.
     * Other exceptions are logged and swallowed, for example malformed JSON or a first element
     * that is not an array. Example: [["id","title"],["7","Hi"]] gives the map {id=0, title=1} and
     * one item with id "7", title "Hi" and view index 0.
     */
    public void decodeResponse(String response) {


        try {
            JSONObject resObj = new JSONObject(response);

            boolean success = resObj.optBoolean("success");

            if (success) {
                JSONObject data = resObj.optJSONObject(DATA_KEY);
                if (data != null && data.has(CONTENT_ITEMS_KEY)) {
                    mItems = new ArrayList<ContentItem>();

                    mItemsJsonArray = data.optJSONArray(CONTENT_ITEMS_KEY);

                    if (mItemsJsonArray != null && mItemsJsonArray.length() > 0) {
                        // The first row holds the column names of the following item rows
                        HashMap<String, Integer> keysMap = new LinkedHashMap<>();
                        JSONArray keysArray = mItemsJsonArray.getJSONArray(0);
                        if (keysArray != null && keysArray.length() > 0) {
                            for (int keyIndex = 0; keyIndex < keysArray.length(); keyIndex++) {

                                String key = keysArray.getString(keyIndex);

                                // A repeated column name keeps the index of its last occurrence.
                                keysMap.put(key, keyIndex);

                            }

                        }
                        if (!keysMap.isEmpty()) {
                            mKeysMap = keysMap;

                            // Starts at 1 to skip the header row.
                            for (int i = 1; i < mItemsJsonArray.length(); i++) {
                                try {
                                    final ContentItem item = new ContentItem(mItemsJsonArray.getJSONArray(i), keysMap);
                                    mItems.add(item);
                                } catch (final JSONException e) {
                                    // A row that is not an array is dropped here, and the loop
                                    // goes on with the next row.
                                    KPLogger.d("Error parsing Content data item!");
                                }
                            }
                        }
                    }
                    // Numbering after parsing keeps view indices contiguous even when rows were
                    // dropped.
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).setRealViewIndex(i);

                    }

                }

            }
        } catch (Exception e) {
            KPLogger.d("Error parsing Content data object!\n" + e.getMessage());

        }
    }

    /**
     * False both before any successful decode and when the table held only a header row.
     */
    public boolean isHasContentToShow() {
        if (mItems == null) return false;
        return !mItems.isEmpty();
    }

    public void setStyleID(String mStyleID) {
        this.mStyleID = mStyleID;
    }

    public void setWidgetType(String widgetType) {
        this.mWidgetType = widgetType;
    }

    public ArrayList<ContentItem> getContentDataItems() {
        return mItems;
    }

    public void setContentItems(ArrayList<ContentItem> items) {
        this.mItems = items;
    }

    public JSONArray getItemsJsonArray() {
        return mItemsJsonArray;
    }

    public String getStyleID() {
        return mStyleID;
    }

    public HashMap<String, Integer> getmKeysMap() {
        return mKeysMap;
    }
}
