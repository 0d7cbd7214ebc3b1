/*
 * Runs one of two posted tasks, picked by kind: 13 fills a lyrics list from asset files, and 14
 * finishes an activity.
 */
package androidx.activity

import android.app.Activity
import core.LyricsList
import java.io.IOException

class h_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // Any kind other than 13 or 14 does nothing.
        when (kind) {
            13 -> {
                val lyrics = target as LyricsList
                for (index in 0 until lyrics.count) {
                    try {
                        // Reads lyrics/<index>.txt as UTF-8. The use block closes the stream even
                        // when reading throws.
                        lyrics[index] = lyrics.context.assets.open("lyrics/$index.txt").use { it.readBytes().toString(Charsets.UTF_8) }
                    } catch (e: IOException) {
                        // A song without a lyrics file keeps its placeholder.
                    }
                }
            }

            14 -> (target as Activity).finish()
        }
    }
}
