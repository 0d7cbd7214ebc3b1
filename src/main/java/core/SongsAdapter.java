/*
 * Lists songs in a RecyclerView, one inflated song_item row per song, and reacts to taps on each
 * row. Binding stores the shown song in the row's holder, so a tap acts on whatever song the row
 * shows now. The like button flips that song's liked flag, redraws itself and plays the player's
 * like sound. A tap elsewhere makes it the player's current song, stops and starts playback, and
 * starts the fly-image animation.
 */
package core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midatia.songs.player.Player;
import com.midatia.songs.player.R;

import java.util.ArrayList;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongHolder> {
    public final Player player;
    public final ArrayList<Song> songs;

    public SongsAdapter(Player player, ArrayList<Song> songs) {
        this.player = player;
        this.songs = songs;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        Song song = songs.get(position);
        holder.song = song;
        holder.image.setImageResource(song.image);
        holder.label.setText(song.label);
        // Set on every bind, since a recycled row still carries the previous song's button
        // background.
        holder.like.setBackgroundResource(song.liked ? R.drawable.like_on : R.drawable.like_off);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than failing.
        return songs == null ? 0 : songs.size();
    }

    public class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView label;
        final Button like;
        Song song;

        SongHolder(View item) {
            super(item);
            image = item.findViewById(R.id.item_img);
            label = item.findViewById(R.id.item_label);
            like = item.findViewById(R.id.item_like);
            // The row and its like button share this listener; onClick tells them apart by the
            // view it receives.
            item.setOnClickListener(this);
            like.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == like) {
                song.liked = !song.liked;
                like.setBackgroundResource(song.liked ? R.drawable.like_on : R.drawable.like_off);
                player.playSound(player.likeSoundId);
            } else {
                player.currentSong = song;
                player.stopSong();
                player.playSong();
                player.animateFlyImage(true);
            }
        }
    }
}
