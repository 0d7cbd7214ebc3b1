/*
 * Tests the Player activity under Robolectric with the HostAudio shadow, opening a new activity
 * per case and driving it by clicks and main-looper time. The seek bar shows a 30000 ms song
 * length, so idling 31 s runs one end-of-song step. List rows are reached by scrolling the
 * RecyclerView and forcing a layout before fetching a holder. Likes, text size and sound persist
 * in the preferens preferences: the tests write them before opening and read them after destroy.
 */
package com.midatia.songs.player

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import core.Song
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostAudio::class])
class PlayerTest {
    /**
     * Fetched on each use, so it sees whatever the activity or the test last committed.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("preferens", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        HostAudio.install()
        // showLikedOnly belongs to the class, not an instance, so a filter set in one case would
        // shrink the next case's list unless reset.
        Player.showLikedOnly = false
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun open(): ActivityController<Player> = Robolectric.buildActivity(Player::class.java).setup()
    /**
     * RecyclerView binds holders only for laid-out rows, so the list is scrolled, measured and
     * laid out at 1080x1920 before the holder is fetched; !! fails if the row is still unbound.
     */
    private fun Player.item(position: Int): View {
        songsList.scrollToPosition(position)
        songsList.measure(0, 0)
        songsList.layout(0, 0, 1080, 1920)
        return songsList.findViewHolderForAdapterPosition(position)!!.itemView
    }
    /**
     * Zero-based catalog index, so list row 2 is song 3.
     */
    private fun Player.song() = currentSong.index

    @Test
    fun listsAll126SongsWithPictureAndLabelAndATapPlaysTheSongWithItsPictureFlyingIn() {
        val player = open().get()
        assertEquals(126, player.songsList.adapter!!.itemCount)
        val item = player.item(2)
        // The row label has no space after the number, but the playing title has one.
        assertEquals("3.Песня 3", item.findViewById<TextView>(R.id.item_label)!!.text)
        assertEquals(R.drawable.i3, shadowOf(item.findViewById<android.widget.ImageView>(R.id.item_img)!!.drawable).createdFromResId)
        item.performClick()
        assertEquals(2, player.song())
        assertTrue(player.mediaPlayer.isPlaying)
        assertEquals("3. Песня 3", player.storyName.text)
        assertEquals(View.VISIBLE, player.flyImage.visibility)
        assertEquals(R.drawable.i3, shadowOf(player.flyImage.drawable).createdFromResId)
    }

    @Test
    fun playPausePreviousNextWrapAndTheProgressTimeAndSeek() {
        val player = open().get()
        player.playButton.performClick()
        assertTrue(player.mediaPlayer.isPlaying)
        assertEquals(R.drawable.mp_pause, shadowOf(player.playButton.background).createdFromResId)
        // After five seconds the time label reads 0:5/0:30, with seconds unpadded.
        idle(5000)
        assertEquals(30000, player.seekBar.max)
        assertTrue(player.seekBar.progress >= 4000)
        assertEquals("0:5/0:30", player.storyTime.text)
        player.seekBar.progress = 15000
        val now = SystemClock.uptimeMillis()
        // Setting progress alone does not seek; the ACTION_UP ending the touch applies it.
        player.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle(10)
        assertTrue(player.mediaPlayer.currentPosition >= 15000)

        player.playButton.performClick()
        assertFalse(player.mediaPlayer.isPlaying)
        assertEquals(R.drawable.mp_play, shadowOf(player.playButton.background).createdFromResId)

        // From song 0, previous wraps to 125 and releases the player; next from 125 wraps to 0.
        player.previousButton.performClick()
        assertEquals(125, player.song())
        assertEquals(null, player.mediaPlayer)
        player.nextButton.performClick()
        assertEquals(0, player.song())
        player.nextButton.performClick()
        assertEquals(1, player.song())
    }

    @Test
    fun atTheEndOfASongItLoopsPlaysRandomOrTheNext() {
        val player = open().get()
        player.item(4).performClick()
        // 31 s passes the 30 s end once; with loop and random off, play moves on from song 4 to 5.
        idle(31000)
        assertEquals(5, player.song())
        assertTrue(player.mediaPlayer.isPlaying)

        player.loopButton.performClick()
        assertEquals(R.drawable.tb_loop_on, shadowOf(player.loopButton.background).createdFromResId)
        idle(31000)
        assertEquals(5, player.song())

        // Turning random on clears loop; each end then plays the next shuffled song, and after two
        // ends shuffleIndex is 2.
        player.randomButton.performClick()
        assertFalse(player.loopSong)
        idle(31000)
        assertSame(player.shuffledPlaylist[0], player.currentSong)
        idle(31000)
        assertSame(player.shuffledPlaylist[1], player.currentSong)
        assertEquals(2, player.shuffleIndex)
    }

    @Test
    fun speedChangesOnlyWhilePlaying() {
        val player = open().get()
        player.playButton.performClick()
        player.slowButton.performClick()
        // Slow sets 0.5, then faster gives 1.7; after pausing, faster leaves the reported speed at
        // 1.0.
        assertEquals(0.5f, player.mediaPlayer.playbackParams.speed)
        player.fasterButton.performClick()
        assertEquals(1.7f, player.mediaPlayer.playbackParams.speed)
        player.playButton.performClick()
        player.fasterButton.performClick()
        assertEquals(1.0f, player.mediaPlayer.playbackParams.speed)
    }

    @Test
    fun lyricsShowHideAndTheirTextSizeIsSaved() {
        val controller = open()
        val player = controller.get()
        idle(100)
        player.textShowButton.performClick()
        assertEquals(View.VISIBLE, player.textScroll.visibility)
        assertEquals(View.GONE, player.songsList.visibility)
        val lyrics = player.songCatalog.lyrics
        // Lyrics load off the main thread, and an entry starts with Идет until it is loaded, so
        // this polls up to 100 times at 20 ms.
        for (i in 0 until 100) if (lyrics[125].startsWith("Идет")) Thread.sleep(20)
        assertTrue(lyrics[0].startsWith("Песня 1") && lyrics[125].startsWith("Песня 126"))
        // Two steps up and one down are saved on destroy as 17 sp; the reopened activity shows it,
        // converted from pixels by dividing by scaledDensity.
        player.textSizeUpButton.performClick()
        player.textSizeUpButton.performClick()
        player.textSizeDownButton.performClick()
        player.textOffButton.performClick()
        assertEquals(View.VISIBLE, player.songsList.visibility)
        assertEquals(View.GONE, player.textOffButton.visibility)
        controller.pause().stop().destroy()
        assertEquals(17f, prefs.getFloat("textSize", 0f), 0.01f)
        val again = open().get()
        assertEquals(17f, again.lyricsText.textSize / again.resources.displayMetrics.scaledDensity, 0.01f)
    }

    @Test
    @Config(fontScale = 1.3f)
    fun smallerTextStepsDownOneSpUnderALargerFontScale() {
        val player = open().get()
        player.textSizeDownButton.performClick()
        // Under font scale 1.3 one step down must give 15 sp, converted to pixels with the same
        // display metrics.
        val expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, player.resources.displayMetrics)
        assertEquals(expected, player.lyricsText.textSize, 0.1f)
    }

    @Test
    @Config(shadows = [HostAudio::class])
    fun closingAfterAClickKeepsTheSoundSetting() {
        // A committed false must still be false after a click and destroy, so saving on close
        // keeps the setting.
        prefs.edit().putBoolean("SFX", false).commit()
        val controller = open()
        controller.get().playButton.performClick()
        controller.pause().stop().destroy()
        assertFalse(prefs.getBoolean("SFX", true))
    }

    @Test
    fun likesAreSavedAndReadBackAndTheLikedOnlyFilterHasAnEmptyListToast() {
        val controller = open()
        val player = controller.get()
        // With nothing saved yet, songs 0, 1, 4 and 5 start liked.
        assertEquals(listOf(0, 1, 4, 5), (0 until 6).filter { (player.songCatalog.songs[it] as Song).liked })
        // After liking song 2 and turning the liked-only filter on, song 2 sits at playlist
        // position 2, after songs 0 and 1.
        player.item(2).findViewById<View>(R.id.item_like)!!.performClick()
        player.likeButton.performClick()
        assertEquals(R.drawable.like_on, shadowOf(player.likeButton.background).createdFromResId)
        assertTrue(player.playlist.all { (it as Song).liked })
        assertEquals(2, (player.playlist[2] as Song).index)
        controller.pause().stop().destroy()
        // Likes are saved as comma-separated 1/0 flags in catalog order, now with song 2 set and
        // song 3 clear.
        assertTrue(prefs.getString("likeSongsLists", "")!!.startsWith("1,1,1,0,1,1,0"))

        Player.showLikedOnly = false
        // A shorter list of 77 flags is still read: only index 76 comes back liked.
        prefs.edit().putString("likeSongsLists", (List(76) { "0" } + "1").joinToString(",")).commit()
        val old = open().get()
        assertEquals(listOf(76), old.songCatalog.songs.filter { (it as Song).liked }.map { (it as Song).index })

        // With nothing liked, the filter does not turn on: all 126 songs stay and a toast says the
        // list is empty.
        prefs.edit().putString("likeSongsLists", List(126) { "0" }.joinToString(",")).commit()
        val none = open().get()
        none.likeButton.performClick()
        assertFalse(Player.showLikedOnly)
        assertEquals(126, none.playlist.size)
        assertEquals("Список пуст. Добавте песен", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backTwiceLeavesAndOnceOnlyArmsForAWhile() {
        val player = open().get()
        // A first back shows a toast; 1.3 s later that back has expired, so another back only
        // warns again, and a third right after finishes.
        player.onBackPressed()
        assertFalse(player.isFinishing)
        assertEquals("Нажмите еще раз для выхода", ShadowToast.getTextOfLatestToast())
        idle(1300)
        player.onBackPressed()
        assertFalse(player.isFinishing)
        player.onBackPressed()
        assertTrue(player.isFinishing)
    }
}
