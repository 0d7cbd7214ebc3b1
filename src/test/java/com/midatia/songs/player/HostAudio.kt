package com.midatia.songs.player

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/** The host's audio device for MediaPlayer: every song lasts 30 s, and playback speed can be set. */
@Implements(MediaPlayer::class)
class HostAudio : ShadowMediaPlayer() {
    /**
     * The shadow MediaPlayer has no playback speed, so the last value set is kept here and
     * returned.
     */
    private var params = PlaybackParams()

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
    }

    companion object {
        /**
         * Every data source reports a 30,000 ms duration and no preparation delay.
         */
        fun install() = setMediaInfoProvider { MediaInfo(30_000, 0) }
    }
}
