/*
 * Checks that a holder built from an id string and kind 24 returns that id as both its id and its
 * name, and creates its own event queue, of kind 29, in its secondary slot.
 */
package app.tagged

import app.dispatch.AdListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.tagged.MultiTypeHolder

@RunWith(RobolectricTestRunner::class)
class MultiTypeHolderTest {

    @Test
    fun standInManagerKeepsItsIdAndOwnsAnEventQueue() {
        val manager = MultiTypeHolder("com.midatia.songs.player", 24)

        assertEquals(24, manager.kind)
        assertEquals("com.midatia.songs.player", manager.getId())
        assertEquals("com.midatia.songs.player", manager.getName())
        assertEquals(29, (manager.secondary as AdListener).kind)
    }
}
