package com.belrozo.videobox.view;

import android.content.Context;
import android.media.MediaPlayer;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Plays a raw sound resource, once more for each repeat, until stopped.
 */
public class PlayView {

    private final int soundResId;
    private final int repeatCount;
    private MediaPlayer player;
    private int played;

    public PlayView(int soundResId, int repeatCount) {
        this.soundResId = soundResId;
        this.repeatCount = repeatCount;
    }

    public void start() {
        stop();
        Context context = ZmBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        player = MediaPlayer.create(context, soundResId);
        if (player == null) {
            return;
        }
        played = 0;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (played++ < repeatCount) {
                    mp.seekTo(0);
                    mp.start();
                } else {
                    stop();
                }
            }
        });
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
