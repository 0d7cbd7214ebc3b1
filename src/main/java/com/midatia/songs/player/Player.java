/*
 * Plays bundled song audio one track at a time, showing the track's name, elapsed and total time,
 * lyrics and artwork, with a two-column song grid, previous/next, loop and shuffle toggles, speed
 * buttons, lyrics text sizing and a liked-only filter. onCreate builds a SongCatalog from resource
 * arrays, a drawable array and saved like flags, then takes the playlist from the catalog's
 * adapter and selects its first song. The single MediaPlayer field is created by playSong and
 * released and nulled by stopSong, so null means no track is loaded, and the methods that touch it
 * check for null first. updateProgress refreshes the seek bar and song info and posts a PlayerTask
 * one second later while a player exists. Like flags are kept in preferences as a comma-separated
 * string, read in onCreate and written back in onDestroy.
 */
package com.midatia.songs.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cleversolutions.ads.android.CASBannerView;

import app.dispatch.AdListener;

import java.util.ArrayList;
import java.util.Collections;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

import app.SeekTouchListener;

import core.SongCatalog;
import core.Song;
import core.PlaybackCompleteListener;
import core.PlayerTask;
import core.SongsAdapter;
import core.LyricsList;

@SuppressLint("NewApi")
public class Player extends Activity implements View.OnClickListener{
    /**
     * Null whenever no track is loaded; the play button pauses it without releasing, so a later
     * playSong resumes from the same position.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Static, so the filter state outlives a single instance of the activity within the process;
     * the like-list button flips it.
     */
    public static boolean showLikedOnly = false;
    public TextView storyName = null;
    public TextView storyTime = null;
    public Button playButton = null;
    public Button nextButton, previousButton, textSizeUpButton, textSizeDownButton,
            loopButton, textShowButton, textOffButton, randomButton, likeButton, slowButton, fasterButton;
    public TextView lyricsText;
    public LinearLayout playerLayout = null;
    public ScrollView textScroll;
    public ImageView songImage, flyImage;
    /**
     * The adapter's own song list, not a copy; previous and next step through it by indexOf, so
     * its order is the play order.
     */
    public ArrayList playlist;
    /**
     * Starts at -1, which no song index (0 and up) matches, so the first updateSongInfo call
     * always scrolls the lyrics to the top.
     */
    public int lastSongIndex = -1;
    public boolean isPlaying = false, loopSong = false, randomPlay = false;
    public SeekBar seekBar;
    public Animation rotateAnim, nextAnim, prevAnim;
    public RecyclerView songsList;
    //--- случайное проигрывание
    public ArrayList shuffledPlaylist;
    /**
     * Reset to 0 when shuffle is turned on and when the liked filter changes.
     */
    public int shuffleIndex = 0;
    public SoundPool soundPool;
    public Song currentSong;
    /**
     * Ids returned by soundPool.load in onCreate, passed to playSound.
     */
    public int imgOnSoundId, imgOffSoundId, likeSoundId;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Loaded from the "SFX" preference; when false, playSound does nothing.
     */
    public boolean sfxEnabled = true;
    public SongCatalog songCatalog;
    public CASBannerView bannerView;

    // изменение скорости воспроизведения (API 23)
    public final void setPlaybackSpeed(float speed) {
        // Skipped while paused or stopped, so the speed buttons only act on a running track.
        if(mediaPlayer != null & isPlaying) {
            PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
            myPlayBackParams.setSpeed(speed);
            mediaPlayer.setPlaybackParams(myPlayBackParams);
            // Both animations are cleared first, so at most one speed button spins; a speed of
            // exactly 1.0 leaves neither spinning, which is how stopSong and pause stop them.
            slowButton.clearAnimation(); fasterButton.clearAnimation();
            if(speed < 1.0f) {slowButton.startAnimation(rotateAnim);}
            if(speed > 1.0f) {fasterButton.startAnimation(rotateAnim);}
        }
    }

    public final void playSong(){
        try {
            playButton.setBackgroundResource(R.drawable.mp_pause);

            // An existing player means a paused track, which simply resumes.
            if(mediaPlayer != null){
                mediaPlayer.start();
            }else {
                mediaPlayer = new MediaPlayer();
                // The asset name comes from the song index, e.g. index 4 opens "4.aac".
                AssetFileDescriptor descriptor = getAssets().openFd(currentSong.index + ".aac");

                // An asset descriptor points into the packaged app file, so the start offset and
                // length select just this track's bytes; the third argument to setDataSource is a
                // length.
                long start = descriptor.getStartOffset();
                long end = descriptor.getLength();
    
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
                descriptor.close();
                // prepare runs synchronously, so getDuration is valid on the next line; the seek
                // bar max is in milliseconds, the same unit getCurrentPosition gives.
                mediaPlayer.prepare();
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new PlaybackCompleteListener(this));
            }
        }catch (Exception e) {
            Log.d("result", "key CAN NOT load mp3 ");
            if(mediaPlayer != null) {mediaPlayer.release();}
            mediaPlayer = null;
        }
        // updateProgress runs before isPlaying is set, so its stopSong on failure leaves the flag
        // as it was.
        updateProgress();
        isPlaying = true;
    }

    public final void playSound(int sound){
        // Plays once (loop 0) at 0.4 volume on both channels, priority 0, normal rate.
        if(sfxEnabled) {soundPool.play(sound, 0.4F, 0.4F, 0, 0, 1);}
    }

    public final float pxToSp(float px) {
        // Pixels are converted back to sp, the unit the lyrics size is set in.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Before API 34 the conversion divides by scaledDensity, e.g. 48 px at scaledDensity 3
        // gives 16 sp; from API 34 deriveDimension also handles nonlinear font scaling.
        return Build.VERSION.SDK_INT >= 34 ? TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, metrics) : px / metrics.scaledDensity;
    }

    public final void updateSongInfo(){
        // Shows a 1-based number, e.g. index 0 appears as "1. " followed by the name.
        storyName.setText((currentSong.index+1) + ". " + currentSong.name);
        storyTime.setText(currentSong.time);
        // Lyrics are read from the catalog's list on every refresh, so text that replaces a
        // placeholder shows up on the next update.
        lyricsText.setText(songCatalog.lyrics.get(currentSong.index));
        // The scroll reset happens only when the song changes, so the once-a-second refreshes from
        // updateProgress keep the reader's scroll position.
        if(currentSong.index != lastSongIndex){
            lastSongIndex = currentSong.index;
            textScroll.scrollTo(0, 0);
        }
        if(mediaPlayer != null){
            double timeTotal = mediaPlayer.getDuration();
            double current = mediaPlayer.getCurrentPosition();
            // Minutes are whole minutes and seconds are the remainder, e.g. 125000 ms gives 2 and
            // 125 − 120 = 5, shown as "2:5" since %d does not pad.
            final String timeCurrent = String.format("%d:%d",
                    MILLISECONDS.toMinutes((long) current),
                    MILLISECONDS.toSeconds((long) current) -
                            MINUTES.toSeconds(MILLISECONDS.toMinutes((long) current)));

            final String timeTot = String.format("%d:%d",
                    MILLISECONDS.toMinutes((long) timeTotal),
                    MILLISECONDS.toSeconds((long) timeTotal) -
                            MINUTES.toSeconds(MILLISECONDS.toMinutes((long) timeTotal)));

            storyTime.setText(timeCurrent +"/"+ timeTot);

        }else{
            // With no player loaded, the catalog's stored time string is shown instead of a
            // position.
            storyTime.setText(currentSong.time);
        }
        songImage.setImageResource(currentSong.image);
        flyImage.setImageResource(currentSong.image);
    }

    public final void animateFlyImage(boolean show){
        if(show){
            flyImage.clearAnimation();
            playSound(imgOnSoundId);
            flyImage.setVisibility(View.VISIBLE);
            flyImage.setImageResource(currentSong.image);
            flyImage.setAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.fly_img));
        }
        else {
            // Hiding only acts when the image is visible, so repeated pauses do not replay the off
            // sound.
            if(flyImage.getVisibility() == View.VISIBLE) {
                flyImage.clearAnimation();
                playSound(imgOffSoundId);
                flyImage.setAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.gone_indot));
                flyImage.setVisibility(View.GONE);
            }
        }
    }

    public final void toggleLyrics(){
        // The visibility of textOffButton is the only record of the mode: visible means lyrics are
        // shown; onBackPressed tests it the same way.
        if(textOffButton.getVisibility() == View.VISIBLE) {
            //скрыть слова
            textScroll.setVisibility(View.GONE);
            songImage.setVisibility(View.GONE);
            songsList.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.VISIBLE);
            textOffButton.setVisibility(View.GONE);
        }
        else{
            //показать слова
            textScroll.setVisibility(View.VISIBLE);
            songImage.setVisibility(View.VISIBLE);
            songsList.setVisibility(View.GONE);
            playerLayout.setVisibility(View.GONE);
            textOffButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Created during construction on the activity's main thread, so posted tasks run on the UI
     * thread and may touch views.
     */
    public final Handler handler = new Handler();

    public final void updateProgress(){
        if(mediaPlayer != null){
            // Each call posts a new PlayerTask one second ahead; with no player nothing is posted
            // and stopSong resets the display.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            Runnable progressTask = new PlayerTask(this, 0);
            handler.postDelayed(progressTask, 1000);
        }else {
            stopSong();
        }
        updateSongInfo();
    }

    public final void stopSong(){
        if(mediaPlayer != null){
            // Speed is reset before release while isPlaying is still true; setPlaybackSpeed would
            // skip the reset and leave a button spinning once the flag is false.
            setPlaybackSpeed(1.0f);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setBackgroundResource(R.drawable.mp_play);
            isPlaying = false;

        }
        // Runs even without a player, which is how next and previous refresh the display for a
        // newly chosen song without starting it.
        updateSongInfo();
        seekBar.setProgress(0);
    }

    /**
     * Set by the first back press outside lyrics mode; a second press while it is true closes the
     * activity.
     */
    public boolean exitArmed = false;

    @Override
    public final void onBackPressed() {
        // In lyrics mode, back returns to the song grid instead of counting toward exit.
        if(textOffButton.getVisibility() == View.VISIBLE) {
            toggleLyrics();
        } else {
            if(exitArmed) {
                super.onBackPressed();
                return;
            }
            exitArmed = true;
            Toast.makeText(Player.this, "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show();
            // A PlayerTask built with 1 is posted 1200 ms after the first press.
            new Handler().postDelayed(new PlayerTask(this, 1), 1200);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //не позволять экрану гаснуть

        // Settings and like flags live in the private "preferens" file.
        prefs = getSharedPreferences("preferens", Context.MODE_PRIVATE);
        sfxEnabled = prefs.getBoolean("SFX", true);
        // One editor is reused for the whole session; values put into it (text size, likes) reach
        // storage only when onDestroy calls commit.
        prefsEditor = prefs.edit();
        bannerView = findViewById(R.id.bannerView);
        // The banner is set up only when a connectivity service is available.
        if(getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
            bannerView.setAutoloadEnabled(true);
            bannerView.content.loadInstance(null, 0);
            bannerView.setAdListener(new AdListener(this, 27));
        }
        // A pool of one stream, so at most one effect plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        imgOnSoundId = soundPool.load(this, R.raw.img_on,1);
        imgOffSoundId = soundPool.load(this, R.raw.img_off,1);
        likeSoundId = soundPool.load( this, R.raw.sw_puk, 1);
        playSound(soundPool.load(this, R.raw.swipe, 1));

        SongCatalog catalog = new SongCatalog();
        // Entry i is the artwork for song i; the song loop reads images[i] for every name, so
        // story_name may have at most these 126 entries.
        catalog.images = new int[]{
                R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5,
                R.drawable.i6, R.drawable.i7, R.drawable.i8, R.drawable.i9, R.drawable.i10,
                R.drawable.i11, R.drawable.i12, R.drawable.i13, R.drawable.i14, R.drawable.i15,
                R.drawable.i16, R.drawable.i17, R.drawable.i18, R.drawable.i19, R.drawable.i20,
                R.drawable.i21, R.drawable.i22, R.drawable.i23, R.drawable.i24, R.drawable.i25,
                R.drawable.i26, R.drawable.i27, R.drawable.i28, R.drawable.i29, R.drawable.i30,
                R.drawable.i31, R.drawable.i32, R.drawable.i33, R.drawable.i34, R.drawable.i35,
                R.drawable.i36, R.drawable.i37, R.drawable.i38, R.drawable.i39, R.drawable.i40,
                R.drawable.i41, R.drawable.i42, R.drawable.i43, R.drawable.i44, R.drawable.i45,
                R.drawable.i46, R.drawable.i47, R.drawable.i48, R.drawable.i49, R.drawable.i50,
                R.drawable.i51, R.drawable.i52, R.drawable.i53, R.drawable.i54, R.drawable.i55,
                R.drawable.i56, R.drawable.i57, R.drawable.i58, R.drawable.i59, R.drawable.i60,
                R.drawable.i61, R.drawable.i62, R.drawable.i63, R.drawable.i64, R.drawable.i65,
                R.drawable.i66, R.drawable.i67, R.drawable.i68, R.drawable.i69, R.drawable.i70,
                R.drawable.i71, R.drawable.i72, R.drawable.i73, R.drawable.i74, R.drawable.i75,
                R.drawable.i76, R.drawable.i77, R.drawable.i78, R.drawable.i79, R.drawable.i80,
                R.drawable.i81, R.drawable.i82, R.drawable.i83, R.drawable.i84, R.drawable.i85,
                R.drawable.i86, R.drawable.i87, R.drawable.i88, R.drawable.i89, R.drawable.i90,
                R.drawable.i91, R.drawable.i92, R.drawable.i93, R.drawable.i94, R.drawable.i95,
                R.drawable.i96, R.drawable.i97, R.drawable.i98, R.drawable.i99, R.drawable.i100,
                R.drawable.i101, R.drawable.i102, R.drawable.i103, R.drawable.i104, R.drawable.i105,
                R.drawable.i106, R.drawable.i107, R.drawable.i108, R.drawable.i109, R.drawable.i110,
                R.drawable.i111, R.drawable.i112, R.drawable.i113, R.drawable.i114, R.drawable.i115,
                R.drawable.i116, R.drawable.i117, R.drawable.i118, R.drawable.i119, R.drawable.i120,
                R.drawable.i121, R.drawable.i122, R.drawable.i123, R.drawable.i124, R.drawable.i125,
                R.drawable.i126};
        catalog.context = this;
        catalog.names = getResources().getStringArray(R.array.story_name);
        catalog.times = getResources().getStringArray(R.array.story_time);

        // заглушки текстов, пока тексты подгружаются в отдельном потоке
        Context applicationContext = getApplicationContext();
        // One placeholder per name, so lyrics.get(i) is valid for every song before loading
        // finishes.
        LyricsList lyrics = new LyricsList();
        lyrics.context = applicationContext;
        lyrics.count = applicationContext.getResources().getStringArray(R.array.story_name).length;
        for (int i = 0; i < lyrics.count; i++) {
            lyrics.add("Идет загрузка текста...");
        }
        new Thread(new androidx.activity.h_2(lyrics, 13)).start();
        catalog.lyrics = lyrics;

        // разбор сохраненного списка лайков
        String likesString = prefs.getString("likeSongsLists",
                "1,2,0,0,5,6,0,0,9,0,11,0,0,14,0,0,17,0,0,0,0,0,23,0,0,0,0,0,0,0,0,0,0,34,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,2,0,0,5,6,0,0,9,0,11,0,0,14,0,0,17,0,0,0,0,0,23,0,0,0,0,0,0,0,0,0,0,34,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,110,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        String[] names = catalog.names;
        int[] likes = new int[names.length];
        // Square brackets are stripped before splitting on commas; every part read must be a plain
        // integer or parseInt throws.
        String[] likeParts = likesString.replace("[", "").replace("]", "").split(",");
        // With fewer than 98 parts, only the first 77 are parsed and the rest are zero, e.g. 80
        // parts and 126 names give likes[0..76] parsed and likes[77..125] = 0; otherwise one part
        // per name is read, so there must be at least as many parts as names.
        if (likeParts.length < 98) {
            for (int i = 0; i < names.length; i++) {
                if (i < 77) {
                    likes[i] = Integer.parseInt(likeParts[i]);
                } else {
                    likes[i] = Integer.parseInt("0");
                }
            }
        } else {
            for (int i = 0; i < names.length; i++) {
                likes[i] = Integer.parseInt(likeParts[i]);
            }
        }
        catalog.likes = likes;

        String[] songNames = catalog.names;
        catalog.songs = new ArrayList<>(songNames.length);
        for (int i = 0; i < songNames.length; i++) {
            // Any nonzero value counts as liked; onDestroy writes back only 0 or 1.
            boolean liked = catalog.likes[i] != 0;
            String name = songNames[i];
            String time = catalog.times[i];
            String lyric = catalog.lyrics.get(i);
            int image = catalog.images[i];
            Song song = new Song();
            song.index = i;
            song.name = name;
            // Names of 28 characters or more are cut to their first 28 plus "..", e.g. a
            // 30-character name at index 2 becomes "3." + 28 characters + ".."; a name of exactly
            // 28 keeps all characters and still gets "..".
            song.label = name.length() >= 28 ? (i + 1) + "." + name.substring(0, 28) + ".." : (i + 1) + "." + name;
            song.time = time;
            song.image = image;
            song.liked = liked;
            catalog.songs.add(song);
        }
        songCatalog = catalog;

        songsList = (RecyclerView) findViewById(R.id.songsList);

        // создаем адаптер
        SongsAdapter adapter =
                new SongsAdapter(this,null);
        // устанавливаем для списка адаптер
        GridLayoutManager lm = new GridLayoutManager(this, 2);
        songsList.setLayoutManager(lm);
        songsList.setAdapter(adapter);
        songsList.setAdapter(songCatalog.getAdapter());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AnimationUtils.loadAnimation(Player.this, R.anim.start_play);
        rotateAnim = AnimationUtils.loadAnimation(Player.this, R.anim.rotate_sun);
        nextAnim = AnimationUtils.loadAnimation(Player.this, R.anim.bt_next_anim);
        prevAnim = AnimationUtils.loadAnimation(Player.this, R.anim.bt_prew_anim);

        // определяем параметры дисплея
        WindowManager  windowManager =  getWindowManager();
        Display display =  windowManager.getDefaultDisplay();
        int displayHeight = display.getHeight()/2;

        storyName = (TextView) findViewById(R.id.storyName);
        storyTime = (TextView) findViewById(R.id.storyTime);
        lyricsText = (TextView) findViewById(R.id.songText);
        // Size is stored and applied in sp, the unit pxToSp converts back to; the default is 16.
        float textSizeLyrics = prefs.getFloat("textSize", 16);
        lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeLyrics);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnTouchListener(new SeekTouchListener(this, 1));

        ImageView fonView = (ImageView) findViewById(R.id.fon);

        playerLayout = (LinearLayout) findViewById(R.id.player);
        textScroll = (ScrollView) findViewById(R.id.scrollText);
        songImage = (ImageView) findViewById(R.id.song_img);
        flyImage = (ImageView) findViewById(R.id.fly_song_img);
        TextView textLyrics = (TextView) findViewById(R.id.songText);

        // Starts in grid mode; the starting visibility of textOffButton, which decides the mode
        // for toggleLyrics, comes from the layout.
        textScroll.setVisibility(View.GONE);
        songImage.setVisibility(View.GONE);
        songsList.setVisibility(View.VISIBLE);

        playButton = (Button) findViewById(R.id.bt_play);
        previousButton = (Button) findViewById(R.id.bt_previous);
        nextButton = (Button) findViewById(R.id.bt_next);
        textSizeUpButton = (Button) findViewById(R.id.bt_text_size_up);
        textSizeDownButton = (Button) findViewById(R.id.bt_text_size_down);
        loopButton = (Button) findViewById(R.id.bt_loop_song);
        textShowButton = (Button) findViewById(R.id.bt_text_song_show);
        textOffButton = (Button) findViewById(R.id.bt_song_text_off);
        randomButton = (Button) findViewById(R.id.bt_rnd_song);
        slowButton = (Button) findViewById(R.id.bt_mp_slow);
        likeButton = (Button) findViewById(R.id.bt_like_list);
        fasterButton = (Button) findViewById(R.id.bt_mp_faster);

        // Every button and the fly image route to onClick, which dispatches on the view id.
        textSizeUpButton.setOnClickListener(this);
        textSizeDownButton.setOnClickListener(this);
        flyImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        textShowButton.setOnClickListener(this);
        textOffButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        fasterButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        playlist = songCatalog.getAdapter().songs;
        // The shuffled order is a separate copy, so shuffling leaves the grid and next/previous
        // order untouched.
        shuffledPlaylist = (ArrayList)playlist.clone();
        Collections.shuffle(shuffledPlaylist);
        // Assumes the adapter list is not empty at startup.
        currentSong = (Song)playlist.get(0);
        updateSongInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_previous:
                previousButton.startAnimation(prevAnim);
                playSound(imgOffSoundId);
                // Stepping back from the first song gives -1, which wraps to the last song.
                int songIndex = playlist.indexOf(currentSong) - 1;
                if(songIndex < 0){
                    currentSong = (Song)playlist.get(playlist.size()-1);
                }else{
                    currentSong = (Song)playlist.get(songIndex);
                }
                // The new song is only selected and shown; playback waits for the play button.
                stopSong();
                break;
            case R.id.bt_next:
                nextButton.startAnimation(nextAnim);
                playSound(imgOnSoundId);
                // Stepping past the last song reaches size, which wraps to the first; a song not
                // in the list (indexOf -1) also lands on the first.
                int songIndexNext = playlist.indexOf(currentSong) + 1;
                if(songIndexNext >= playlist.size()){
                    currentSong = (Song)playlist.get(0);
                }else{
                    currentSong = (Song)playlist.get(songIndexNext);
                }
                stopSong();
                break;
            case R.id.bt_like_list:
                // The flag is flipped before the adapter is asked for songs; if that list is empty
                // it is flipped back and a toast shown, leaving adapter, playlist and current song
                // unchanged.
                showLikedOnly = !showLikedOnly;
                if(songCatalog.getAdapter().songs.size() > 0) {
                    if(!showLikedOnly) {
                        likeButton.setBackgroundResource(R.drawable.like_off);
                    }
                    else {
                        likeButton.setBackgroundResource(R.drawable.like_on);
                    }
                    playSound(likeSoundId);
                    songsList.setAdapter(songCatalog.getAdapter());
                    songsList.invalidate();
                    playlist = songCatalog.getAdapter().songs;
                    // The shuffled copy is rebuilt from the new playlist and its position reset;
                    // the current song moves to the first entry, while a loaded track keeps
                    // playing.
                    shuffledPlaylist.clear();
                    shuffledPlaylist = (ArrayList)playlist.clone();
                    Collections.shuffle(shuffledPlaylist);
                    shuffleIndex = 0;
                    currentSong = (Song)playlist.get(0);
                } else {
                    showLikedOnly = !showLikedOnly;
                    Toast.makeText(getApplicationContext(), "Список пуст. Добавте песен", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_play:
                if(!isPlaying){
                    playSong();
                    isPlaying = true;
                }else{
                    animateFlyImage(false);
                    updateSongInfo();
                    if(mediaPlayer != null){
                        // As in stopSong, speed is reset while isPlaying is still true; pause
                        // keeps the player so playSong resumes rather than reloads.
                        setPlaybackSpeed(1.0f);
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.mp_play);
                        isPlaying = false;
                    }
                    isPlaying = false;
                }
                break;
            case R.id.bt_text_size_down:
                // Decreases only from 10 sp or above, so the smallest size reached is about 9 sp:
                // 10 becomes 9, and at 9 further presses do nothing.
                if(pxToSp(lyricsText.getTextSize()) >= 10){
                    lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(lyricsText.getTextSize())-1);
                    prefsEditor.putFloat("textSize", pxToSp(lyricsText.getTextSize()));
                }
                break;
            case R.id.bt_text_size_up:
                // Up to 32 sp each press adds 1; above that the size wraps to 10, e.g. 32 → 33,
                // then the next press → 10.
                if(pxToSp(lyricsText.getTextSize()) <= 32){
                    lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(lyricsText.getTextSize())+1);
                }else{
                    lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
                prefsEditor.putFloat("textSize", pxToSp(lyricsText.getTextSize()));
                break;
            case R.id.bt_loop_song:
                // Loop and shuffle exclude each other: turning one on turns the other off along
                // with its icon, while turning one off changes only its own icon.
                if(loopSong){
                    loopButton.setBackgroundResource(R.drawable.tb_loop_off);
                }else {
                    loopButton.setBackgroundResource(R.drawable.tb_loop_on);
                    randomButton.setBackgroundResource(R.drawable.tb_rnd_off);
                    randomPlay = false;
                    Toast.makeText(this, "Повтор композиции", Toast.LENGTH_SHORT).show();
                }
                loopSong = !loopSong;
                break;
            case R.id.bt_text_song_show:
                toggleLyrics();
                break;
            case R.id.bt_song_text_off:
                toggleLyrics();
                break;
            case R.id.bt_rnd_song:
                if(randomPlay){
                    randomButton.setBackgroundResource(R.drawable.tb_rnd_off);
                }else {
                    randomButton.setBackgroundResource(R.drawable.tb_rnd_on);
                    loopButton.setBackgroundResource(R.drawable.tb_loop_off);
                    loopSong = false;
                    // Turning shuffle on restarts the shuffled order from its beginning.
                    shuffleIndex = 0;
                    Toast.makeText(this, "Случайное проигрывание", Toast.LENGTH_SHORT).show();
                }
                randomPlay = !randomPlay;

                break;
            case R.id.bt_mp_faster:
                // Fixed rates of 1.7 and 0.5; the play button resets to 1.0 on pause, and stopSong
                // resets it on stop.
                setPlaybackSpeed(1.7f);
                break;
            case R.id.bt_mp_slow:
                setPlaybackSpeed(0.5f);
                break;
            case R.id.fly_song_img:
                animateFlyImage(false);
                break;
        }
    }
    @Override
    public final void onDestroy(){
        // One "1" or "0" per song in the full catalog, not the filtered list, joined with commas,
        // e.g. liked, not, liked gives "1,0,1"; the trailing comma is cut, which needs at least
        // one song.
        String likes = "";
        for (int i = 0; i < songCatalog.songs.size(); i++) {
            if (songCatalog.songs.get(i).liked) {
                likes = likes + "1,";
            } else {
                likes = likes + "0,";
            }
        }
        prefsEditor.putString("likeSongsLists", likes.substring(0, likes.length() - 1));
        // commit writes synchronously, storing the likes and any text size put during the session.
        prefsEditor.commit();
        // The player is released before the sound pool, then the banner's auto reload is turned
        // off and its content reset after super.onDestroy.
        stopSong();
        soundPool.release();
        super.onDestroy();
        if (bannerView != null) {
            com.velvovik.internal.content.banner.BannerAdContent adContent = bannerView.content;
            adContent.updateAutoReload(false);
            adContent.reset(false);
        }
    }
}
