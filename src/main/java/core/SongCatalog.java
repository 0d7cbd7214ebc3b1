/*
 * Builds the adapter for the player's song list: either every song, or, when the player's
 * liked-only flag is set, a new list holding only the liked songs in their original order.
 */
package core;

import com.midatia.songs.player.Player;

import java.util.ArrayList;

public class SongCatalog {
    public Player context;
    public int[] images;
    public String[] names;
    public String[] times;
    public int[] likes;
    public LyricsList lyrics;
    public ArrayList<Song> songs;

    public SongsAdapter getAdapter() {
        if (!Player.showLikedOnly) {
            return new SongsAdapter(context, songs);
        }
        ArrayList<Song> liked = new ArrayList<>();
        for (Song song : songs) {
            if (song.liked) {
                liked.add(song);
            }
        }
        return new SongsAdapter(context, liked);
    }
}
