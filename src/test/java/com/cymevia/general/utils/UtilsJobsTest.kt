/*
 * Covers three helpers. EncoderUtils produces upper-case SHA-1 and lower-case MD5 hex, with null
 * passing through. KPAsyncTask splits its hooks between the main looper and a background thread.
 * OnSwipeTouchListener decides which flings count as left or right swipes. Results posted to the
 * main thread arrive while idleMainUntil waits.
 */
package com.cymevia.general.utils

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.cymevia.idleMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsJobsTest {

    @Test
    fun sha1AndMd5GiveTheKnownDigests() {
        // These are the published digests of "abc"; the expected letter case differs between the
        // SHA-1 helper (upper) and the MD5 helpers (lower).
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", EncoderUtils.SHA1("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncoderUtils.encryptWithMD5("abc"))
        // "jk8ssl" has an MD5 starting with a zero byte: the padding must keep all 32 digits.
        assertEquals("0000000018e6137ac2caab16074784a6", EncoderUtils.toMD5("jk8ssl"))
        assertNull(EncoderUtils.SHA1(null))
        assertNull(EncoderUtils.toMD5(null))
    }

    @Test
    fun asyncTaskRunsInTheBackgroundAndPostsToTheMainThread() {
        val threads = mutableListOf<Boolean>()
        var result: String? = null
        val task = object : KPAsyncTask<String>() {
            override fun onPreExecute() { threads += Looper.myLooper() == Looper.getMainLooper() }
            override fun doInBackground(): String { threads += Looper.myLooper() == Looper.getMainLooper(); return "done" }
            override fun onPostExecute(r: String) { threads += Looper.myLooper() == Looper.getMainLooper(); result = r }
        }
        task.execute()
        idleMainUntil { result != null }
        // Records, in call order, whether each hook ran on the main looper: the pre and post hooks
        // on main, the background work off it.
        assertEquals(listOf(true, false, true), threads)
        assertFalse(task.isCancelled)
        // Cancelling after completion still marks the task cancelled.
        task.cancel()
        assertTrue(task.isCancelled)
    }

    @Test
    fun horizontalFlingsAreSwipesAndShortOrVerticalOnesAreNot() {
        val swipes = mutableListOf<String>()
        val listener = object : OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
            override fun onSwipeLeft() { swipes += "left" }
            override fun onSwipeRight() { swipes += "right" }
        }
        val view = View(RuntimeEnvironment.getApplication())
        // Replays a down, a move and an up over 50 ms starting from (100, 300) and moving by dx
        // and dy. onTouch must return false for each event, so the events are not consumed and the
        // view still receives them.
        fun fling(dx: Float, dy: Float) {
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 1f).forEach { (action, f) ->
                assertFalse(listener.onTouch(view, MotionEvent.obtain(t, t + (f * 50).toLong(), action, 100 + dx * f, 300 + dy * f, 0)))
            }
        }
        // A 200 px move right with 10 px of drift and a 200 px move left count as swipes. A 60 px
        // move is too short, and a move with more vertical than horizontal travel is not
        // horizontal, so only right then left are recorded.
        fling(200f, 10f)
        fling(-200f, 0f)
        fling(60f, 0f)
        fling(150f, 200f)
        assertEquals(listOf("right", "left"), swipes)
    }
}
