/*
 * Checks how ContentData decodes a feed. The JSON carries a success flag and a content_items array
 * whose first entry names the columns and whose later entries are rows, each read into an item by
 * looking up column positions. Entries that are not arrays are skipped and thumbnail addresses are
 * normalised. Failed, headerless or unparseable feeds leave nothing to show. LockIconData is
 * checked to read either a JSON object by fixed keys or a row through a name-to-index map.
 */
package com.cymevia.general.structure

import com.cymevia.general.enums.ContentType
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentDataTest {

    /**
     * Builds the response text: the success flag, plus data.content_items holding the given
     * entries in order, header first.
     */
    private fun feed(success: Boolean, vararg rows: Any) = JSONObject().put("success", success)
        .put("data", JSONObject().put("content_items", JSONArray(rows.toList()))).toString()

    @Test
    fun feedRowsBecomeItemsByColumnName() {
        val data = ContentData()
        // The string "not a row" between the two rows yields no item, so b still gets
        // realViewIndex 1. Type 0 maps to EXTERNAL_BROWSER_URL and 2 to WEBSITE_URL, and promoted
        // 1 and 0 become true and false. html_url is read from an ext object; the plain string "x"
        // gives null.
        data.decodeResponse(feed(true,
            JSONArray(listOf("id", "type", "sec_thumb", "promoted", "ext")),
            JSONArray(listOf("a1", 0, "//cdn/a.png", 1, JSONObject().put("html_url", "http://h"))),
            "not a row",
            JSONArray(listOf("b2", 2, " http://cdn/b.png ", 0, "x"))))
        assertTrue(data.isHasContentToShow)
        val (a, b) = data.contentDataItems
        assertEquals("a1", a.id)
        assertEquals(ContentType.EXTERNAL_BROWSER_URL, a.contentType)
        assertTrue(a.isPromoted)
        assertEquals("http://h", a.htmlUrl)
        // A protocol-relative "//cdn/a.png" gains https:, and surrounding spaces are trimmed from
        // the other thumbnail.
        assertEquals(listOf("https://cdn/a.png", "http://cdn/b.png"), listOf(a.mSecThumb, b.mSecThumb))
        assertEquals(listOf(0, 1), listOf(a.realViewIndex, b.realViewIndex))
        assertEquals(ContentType.WEBSITE_URL, b.contentType)
        assertFalse(b.isPromoted)
        assertNull(b.htmlUrl)
    }

    @Test
    fun failedOrHeaderlessFeedsShowNothing() {
        val data = ContentData()
        data.decodeResponse(feed(false, JSONArray(listOf("id")), JSONArray(listOf("a"))))
        assertFalse(data.isHasContentToShow)
        data.decodeResponse(feed(true, JSONArray(), JSONArray(listOf("a"))))
        assertFalse(data.isHasContentToShow)
        // Input that is not JSON leaves the keys map null, even after an earlier decode.
        data.decodeResponse("not json")
        assertNull(data.getmKeysMap())
    }

    @Test
    fun lockIconReadsItsObjectOrRow() {
        // A JSON null under LockIconName reads as a Kotlin null, not as the text "null".
        val fromObject = LockIconData(null, JSONObject().put("LockIconOnFS", "http://i").put("LockIconName", JSONObject.NULL))
        assertEquals("http://i", fromObject.iconURL)
        assertNull(fromObject.name)
        val keys = hashMapOf("name" to 1, "icon" to 0)
        val fromRow = LockIconData(JSONArray(listOf("http://j", "lock")), keys)
        assertEquals(listOf("lock", "http://j"), listOf(fromRow.name, fromRow.iconURL))
        // A map without an "icon" key gives a null iconURL instead of an error.
        assertNull(LockIconData(JSONArray(listOf("x")), hashMapOf("name" to 0)).iconURL)
    }
}
