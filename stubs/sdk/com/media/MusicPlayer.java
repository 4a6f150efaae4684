package com.media;

import android.media.MediaPlayer;

import com.mm.sitterunion.ui.treasure.MusicBoxActivity;
import com.mm.sitterunion.util.DefaultPrefs;

import java.io.IOException;

/**
 * Working replacement of the music player library, over android.media.MediaPlayer: plays a track
 * by its URL once prepared, loops it in the music box's single mode ("curPlayMode" "1"), and when
 * a track ends asks the music box for the next one by its mode ("2" in order, "3" at random).
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private final MusicBoxActivity activity;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public MusicPlayer(MusicBoxActivity activity) {
        this.activity = activity;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void play(String url) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        mediaPlayer.setLooping("1".equals(DefaultPrefs.getString("curPlayMode", "2")));
        mediaPlayer.prepareAsync();
    }

    public void resume() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if ("3".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            activity.playRandom();
        } else if ("2".equals(DefaultPrefs.getString("curPlayMode", "2"))) {
            activity.playNext();
        }
    }
}
