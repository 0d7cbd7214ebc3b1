/*
 * Checks that, with the writer's seek time at 5 s, both cues enter the samples list. The cue
 * starting at 1 s and lasting 2 s has ended by 5 s and is not written to output. The cue starting
 * at 4 s and lasting 3 s is still showing at 5 s, so it is written, at 4 s.
 */
package app.mediation.bridge

import org.junit.Assert.assertEquals
import org.junit.Test
import subtitle.SubtitleSample
import subtitle.SubtitleWriter
import subtitle.TimedCues

class CallbackAdapterTest {

    @Test
    fun cueStillShownAtTheSeekTimeIsWritten() {
        val written = ArrayList<Long>()
        val writer = object : SubtitleWriter() {
            override fun writeToOutput(sample: SubtitleSample) {
                written.add(sample.timeUs)
            }
        }
        writer.seekTimeUs = 5_000_000L

        CallbackAdapter(writer, 15).accept(TimedCues(listOf("a"), 1_000_000L, 2_000_000L))
        CallbackAdapter(writer, 15).accept(TimedCues(listOf("b"), 4_000_000L, 3_000_000L))

        assertEquals(2, writer.samples.size)
        assertEquals(listOf(4_000_000L), written)
    }
}
