/*
 * Drives the shared VibrationHelper under Robolectric and checks, through the MediaPlayer and
 * Vibrator shadows, three things: a session plays a sound and vibrates, a positive duration ends
 * it on its own, and a new session ends the old one and drops its timeout. setUp installs static
 * hooks on ShadowMediaPlayer and VibrationHelper that feed this instance's player list and timeout
 * counter. tearDown cancels the helper and clears that listener, so neither a running session nor
 * a pending timeout reaches the next test.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {
    private static final int SOUND = 0x7f0b0001; // no raw resource exists; ShadowMediaPlayer plays any id
    private static final long[] RING = {0, 300, 200};

    private final Application app = RuntimeEnvironment.getApplication();
    private final VibrationHelper helper = VibrationHelper.getInstance();
    private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final AtomicInteger timeouts = new AtomicInteger();

    @Before
    public void setUp() {
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // can be created and started for the made-up id.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records the shadow of each MediaPlayer the helper creates; the hook is static, so it is
        // set again here to point at this test's fresh list.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        VibrationHelper.setOnPlayTimeoutListener(timeouts::incrementAndGet);
    }

    @After
    public void tearDown() {
        helper.cancelAll();
        VibrationHelper.setOnPlayTimeoutListener(null);
    }

    /** Waits (bounded) for the Timer thread to post the timeout, running the main looper meanwhile. */
    private void waitForTimeout(long millis) throws InterruptedException {
        // At most millis / 10 polls of 10 ms each: 5000 allows 500 polls and 400 allows 40; the
        // loop ends early once a timeout has been counted.
        for (long i = 0; i < millis / 10 && timeouts.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ringingPlaysSoundAndVibratesRepeatedlyUntilCancelled() {
        helper.playViewAndVibrate(app, SOUND, 0, RING, -1);

        assertEquals(1, players.size());
        assertEquals(SOUND, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(RING, vibrator.getPattern());
        // Repeat index 0 means the pattern loops from its start; with -1 as the last argument the
        // session is expected to last until cancelAll.
        assertEquals(0, vibrator.getRepeat());

        helper.cancelAll();
        assertEquals(State.END, players.get(0).getState());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void stopsByItselfAfterTheGivenTime() throws Exception {
        helper.playViewAndVibrate(app, SOUND, 0, RING, 100);

        waitForTimeout(5000);
        assertEquals(1, timeouts.get());
        assertFalse(vibrator.isVibrating());
        assertEquals(State.END, players.get(0).getState());
    }

    @Test
    public void newSessionReplacesThePreviousOneAndItsTimeout() throws Exception {
        helper.playViewAndVibrate(app, SOUND, 0, RING, 100);
        long[] other = {0, 50};
        helper.vibratePattern(app, other);

        // Starting the vibration-only session ends the earlier player at once, and waiting up to
        // 400 ms, well past the 100 ms set before, shows its timeout was dropped too.
        assertEquals(State.END, players.get(0).getState());
        waitForTimeout(400);
        assertEquals(0, timeouts.get());
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(other, vibrator.getPattern());
    }
}
