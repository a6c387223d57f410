/*
 * Loops a raw sound resource on a legacy audio stream through one MediaPlayer at a time. start
 * releases any earlier player before it makes a new one. stop releases the player and clears the
 * field, and isPlaying checks only that field.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Plays a raw sound resource on the given audio stream, over and over until stopped.
 */
public class PlayView {

    private final int soundResId;
    private final int audioStreamType;
    private MediaPlayer player;

    public PlayView(int soundResId, int audioStreamType) {
        this.soundResId = soundResId;
        this.audioStreamType = audioStreamType;
    }

    public void start() {
        // Releasing first means a second start without a stop never leaves the earlier player
        // running.
        stop();
        Context context = ZmBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If the player can't be created, player stays null and isPlaying reports false.
        player = MediaPlayer.create(context, soundResId,
                new AudioAttributes.Builder().setLegacyStreamType(audioStreamType).build(),
                audioManager.generateAudioSessionId());
        if (player == null) {
            return;
        }
        player.setLooping(true);
        player.start();
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
