/*
 * Picks the next song when playback ends and restarts the player. Random mode walks the shuffled
 * list and wraps at its end. Otherwise the playlist advances and wraps, unless looping keeps the
 * current song.
 */
package core;

import android.media.MediaPlayer;

import com.midatia.songs.player.Player;

public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    private final Player player;

    public PlaybackCompleteListener(Player player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player.randomPlay) {
            if (player.shuffleIndex >= player.shuffledPlaylist.size()) {
                player.shuffleIndex = 0;
            }
            player.currentSong = (Song) player.shuffledPlaylist.get(player.shuffleIndex++);
        } else if (!player.loopSong) {
            // indexOf returns -1 for a song missing from the playlist, so next becomes 0 and
            // playback starts from the first song.
            int next = player.playlist.indexOf(player.currentSong) + 1;
            player.currentSong = (Song) player.playlist.get(next < player.playlist.size() ? next : 0);
        }
        player.stopSong();
        player.playSong();
    }
}
