/*
 * Builds one content entry from a single row of a column-based table, looking up each cell by
 * column name in a map from names to row indices. Each field is filled only when its column is
 * present, so absent columns leave the declared defaults in place. The background color comes from
 * the row when it parses, otherwise from a fixed color chosen by content type. HTML settings are
 * read on demand from the "ext" object, and ContentData assigns the view index after parsing.
 */
package com.cymevia.general.structure;

import android.graphics.Color;

import com.cymevia.general.enums.ContentType;
import com.cymevia.general.enums.HtmlType;
import com.cymevia.general.utils.KPLogger;
import com.cymevia.general.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentItem {

    private ContentType mContentType = ContentType.NONE;

    private String mAdvertiserID;

    private String mTiltle;

    private String mId;

    private String mThumb;
    public String mSecThumb;

    private String mData;

    private String mLang;

    private String mImpUrl = null;

    /**
     * Keeps the whole source row so callers can read cells that have no dedicated field.
     */
    private JSONArray mJSONitem = new JSONArray();

    /**
     * Replaced by the row's "ext" cell when that column exists; optJSONObject gives null when the
     * cell is not an object, which is why the HTML getters check for null.
     */
    private JSONObject mExtraParameters = new JSONObject();

    private int[] mMainThumbSize;

    private int mRealViewIndex;

    private static final String ADVERTISER_KEY = "advertiser_id";

    private static final String CONTENT_TYPE_KEY = "type";

    private static final String DATA_KEY = "data";

    private static final String ID_KEY = "id";

    private static final String LANG_KEY = "lang";

    private static final String THUMB_KEY = "thumb";

    private static final String SEC_THUMB_KEY = "sec_thumb";

    private static final String TITLE_KEY = "title";

    private static final String PROMOTED_KEY = "promoted";

    private static final String BG_COLOR_KEY = "bg_color";
    private static final String IMAGE_RATIO_KEY = "img_ratio";

    private static final String EXTERNAL_PARAMETERS__KEY = "ext";

    private static final String THIRD_PARTY_IMPRESSION_URL = "impUrl";

    /**
     * Ratio kept when the row has no img_ratio column.
     */
    public float mMainThumbImageRatio = 0.5f;

    private boolean mPromoted;

    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white, and stays so when neither the row nor the type
     * fallback sets a color.
     */
    private int mPalliteBgColor = -1;

    private int mPalliteTextColor = Color.parseColor("#484848");


    public ContentItem() {
        super();
    }


    /**
     * Reads cells by index from keysMap, so keysMap must be non-null whenever item is; a null row
     * leaves every default in place. Example: with {id=0, type=1} and row ["42", 3], mId becomes
     * "42" and the content type is looked up from 3.
     */
    public ContentItem(final JSONArray item, HashMap<String, Integer> keysMap) {
        super();
        if (item != null) {
            mJSONitem = item;
            if (keysMap.containsKey(ID_KEY))
                mId = item.optString(keysMap.get(ID_KEY), "");

            if (keysMap.containsKey(THUMB_KEY)) {
                mThumb = item.optString(keysMap.get(THUMB_KEY), "");
                mThumb = Utils.fixUrlLink(mThumb);
            }

            if (keysMap.containsKey(SEC_THUMB_KEY)) {
                mSecThumb = item.optString(keysMap.get(SEC_THUMB_KEY), "");
                mSecThumb = Utils.fixUrlLink(mSecThumb);
            }

            if (keysMap.containsKey(CONTENT_TYPE_KEY))
                try {
                    // A missing or non-numeric type cell gives -1, and any exception from the
                    // lookup falls back to NONE.
                    mContentType = ContentType.getTypeByValue(item.optInt(keysMap.get(CONTENT_TYPE_KEY), -1));
                } catch (final Exception e) {
                    KPLogger.e("Error parsing single content item Action : \n" + e.getMessage());
                    mContentType = ContentType.NONE;
                }

            if (keysMap.containsKey(DATA_KEY))
                mData = item.optString(keysMap.get(DATA_KEY), "");
            if (keysMap.containsKey(TITLE_KEY)) {
                mTiltle = item.optString(keysMap.get(TITLE_KEY), "");
            }
            if (keysMap.containsKey(LANG_KEY)) {
                mLang = item.optString(keysMap.get(LANG_KEY), "");
            }

            if (keysMap.containsKey(ADVERTISER_KEY)) {
                // A missing advertiser cell defaults to "0", unlike the other text fields, which
                // default to an empty string.
                mAdvertiserID = item.optString(keysMap.get(ADVERTISER_KEY), "0");
            }
            if (keysMap.containsKey(PROMOTED_KEY)) {
                // Only the integer 1 marks the item as promoted; 0, a missing cell or any other
                // value means not promoted.
                mPromoted = item.optInt(keysMap.get(PROMOTED_KEY), 0) == 1 ? true : false;
            }

            boolean bgColorGiven = false;
            if (keysMap.containsKey(BG_COLOR_KEY)) {
                // Color.parseColor throws IllegalArgumentException for unknown formats. That
                // exception is swallowed and bgColorGiven stays false, so the type fallback below
                // still runs.
                String bgColor = item.optString(keysMap.get(BG_COLOR_KEY), "#ffffff");
                if (bgColor != null) {
                    try {

                        mPalliteBgColor = Color.parseColor(bgColor);
                        bgColorGiven = true;
                    } catch (Exception ex) {
                    }
                }

            }

            // Fall back to a color by content type when no background color was given
            if (!bgColorGiven && mContentType != null) {
                try {
                    // Types not listed here keep the current color.
                    if (mContentType == ContentType.EXTERNAL_BROWSER_URL ||
                            mContentType == ContentType.WEB_GAME_URL) {
                        mPalliteBgColor = Color.parseColor("#b0d63a");
                    } else if (mContentType == ContentType.WEBSITE_URL) {
                        mPalliteBgColor = Color.parseColor("#f8a850");
                    } else if (mContentType == ContentType.GOOGLE_PLAY_APPLICATION ||
                            mContentType == ContentType.PROMOTED_PLAY_APPLICATION) {
                        mPalliteBgColor = Color.parseColor("#4aaed3");
                    }

                } catch (Exception e) {
                }
            }


            if (keysMap.containsKey(IMAGE_RATIO_KEY)) {
                mMainThumbImageRatio = (float) item.optDouble(keysMap.get(IMAGE_RATIO_KEY));
            }

            if (keysMap.containsKey(EXTERNAL_PARAMETERS__KEY)) {
                mExtraParameters = item.optJSONObject(keysMap.get(EXTERNAL_PARAMETERS__KEY));
            }

            if (keysMap.containsKey(THIRD_PARTY_IMPRESSION_URL)) {
                // Stays null when the column or its cell is missing.
                mImpUrl = item.optString(keysMap.get(THIRD_PARTY_IMPRESSION_URL), null);
            }

        }

    }

    public String getHTMLUrl() {

        // Null when there are no extra parameters or no html_url entry.
        return mExtraParameters != null ? mExtraParameters.optString("html_url", null) : null;
    }

    public HtmlType getHtmlType() {
        HtmlType type = HtmlType.NONE;
        // Without extra parameters, or without an html_type entry, this resolves through the
        // numeric value of NONE.
        return type = mExtraParameters != null ? HtmlType.getTypeByValue(mExtraParameters.optInt("html_type", HtmlType.getValueFromType(type))) : type;
    }

    public void setAdvertiserID(final String advertiserID) {
        mAdvertiserID = advertiserID;
    }

    public void setName(final String name) {
        mTiltle = name;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public String getData() {
        return mData;
    }

    public JSONObject getExtraParameters() {
        return mExtraParameters;
    }

    public String getId() {
        return mId;
    }

    public JSONArray getJSONitem() {

        return mJSONitem;
    }

    public String getName() {
        return mTiltle;
    }

    /**
     * Position in ContentData's parsed list, assigned after all rows are read.
     */
    public int getRealViewIndex() {
        return mRealViewIndex;
    }

    public boolean isPromoted() {
        return mPromoted;
    }


    public void setContentType(final ContentType type) {
        mContentType = type;
    }


    public void setData(final String data) {
        mData = data;
    }

    public void setId(final String id) {
        mId = id;
    }

    public void setIsPromoted(final boolean isPromoted) {
        mPromoted = isPromoted;
    }

    public void setRealViewIndex(final int realViewIndex) {
        mRealViewIndex = realViewIndex;
    }
}
