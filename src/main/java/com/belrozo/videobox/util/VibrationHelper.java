/*
 * Plays a sound, a repeating vibration pattern, or both, optionally stopped after a time limit,
 * through one shared instance. Every start first calls cancelAll, so at most one timer, vibrator
 * and PlayView are active at once. When a limit is given, a Timer thread cancels everything and
 * then posts the static listener's callback to the main thread. Without a limit, playback runs
 * until cancelAll is called.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.belrozo.videobox.view.PlayView;

import java.util.Timer;
import java.util.TimerTask;

public class VibrationHelper {

  private static VibrationHelper instance;

  private Timer timer = null;
  /**
   * Bound to the main looper so the timeout listener always runs on the main thread, not on the
   * Timer thread.
   */
  private Handler mainHandler = null;
  private PlayView playView = null;
  private Vibrator vibrator = null;

  /**
   * Static and shared by all callers; each set replaces the previous listener, and null disables
   * the callback.
   */
  private static PlayTimeoutListener playTimeoutListener;

  interface PlayTimeoutListener {
    public void onPlayTimeout();
  } ;

  private VibrationHelper() {
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public static synchronized VibrationHelper getInstance() {
    if (instance == null) {
      instance = new VibrationHelper();
    }

    return instance;
  }

  /**
   * Called on the Timer's thread. Everything is stopped first, then the listener is notified
   * through mainHandler.
   */
  private void onPlayTimeout() {
    cancelAll();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (playTimeoutListener != null) {
          playTimeoutListener.onPlayTimeout();
        }
      }
    });

  }

  public static void setOnPlayTimeoutListener(PlayTimeoutListener listener) {
    playTimeoutListener = listener;
  }

  /**
   * Each resource is released and its field nulled, so calling this twice, or with nothing
   * playing, does nothing more.
   */
  public void cancelAll() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (vibrator != null) {
      vibrator.cancel();
      vibrator = null;
    }
    if (playView != null) {
      if (playView.isPlaying()) {
        playView.stop();
      }
      playView = null;
    }
  }

  /**
   * A millis of -1 means no timer, so the sound stops only on cancelAll or when PlayView ends on
   * its own.
   */
  public void playView(Context context, int soundResId, int soundRepeatCount) {
    playViewFor(context, soundResId, soundRepeatCount, -1);
  }

  public void vibratePattern(Context context, long[] pattern) {
    vibratePatternFor(context, pattern, -1);
  }

  public void vibratePatternFor(Context context, long[] pattern, long millis) {
    // A soundResId of -1 fails the greater-than-zero test, so only the vibration runs.
    playViewAndVibrate(context, -1, -1, pattern, millis);
  }

  public void playViewFor(Context context, int soundResId, int soundRepeatCount, long millis) {
    playViewAndVibrate(context, soundResId, soundRepeatCount, null, millis);
  }

  /**
   * Repeat index 0 makes the pattern loop until cancelled. For example, a pattern with millis 3000
   * vibrates in a loop and is stopped by the timer after 3000 ms, and then the listener runs. A
   * millis of zero or less schedules no timer.
   */
  public void playViewAndVibrate(Context context, int soundResId, int soundRepeatCount, long[] pattern, long millis) {
    cancelAll();

    if (soundResId > 0) {
      playView = new PlayView(soundResId, soundRepeatCount);
      playView.start();
    }

    if (pattern != null) {
      this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
      if (this.vibrator != null) {
        this.vibrator.vibrate(pattern, 0);
      }
    }

    if (millis > 0) {
      timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          onPlayTimeout();
        }
      }, millis);
    }
  }
}
