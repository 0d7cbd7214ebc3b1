package app

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.midatia.songs.player.Player

class SeekTouchListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            1 -> {
                // The seek bar handles the touch after this returns, so the release seeks to where the
                // last move left the bar.
                val mediaPlayer = (target as Player).mediaPlayer
                // With no player nothing seeks, but the touch still reaches the bar.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((view as SeekBar).progress)
                }
            }
        }
        // Returning false leaves the event to the seek bar so it still moves.
        return false
    }
}
