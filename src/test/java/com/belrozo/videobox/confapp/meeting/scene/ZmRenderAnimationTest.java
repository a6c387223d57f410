package com.belrozo.videobox.confapp.meeting.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.ZmNativeUIMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderAnimationDataCache.Anim;
import com.belrozo.videobox.util.ReactionStyleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Reaction animations: frames loaded once per emoji and skin tone and saved for the renderer, played
 * one per run at their frame rate, and scheduled together.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmRenderAnimationTest {
    /**
     * A single shared cache, cleared before and after each test so that frames loaded at one skin
     * tone never carry over.
     */
    private final ZmRenderAnimationDataCache cache = ZmRenderAnimationDataCache.getInstance();

    @Before
    public void defaultSkinTone() {
        cache.clearAllCache();
        // Tone 0 loads the untoned animations, whose identifiers use the plain raw resource.
        setSkinTone(0);
    }

    /** The next test loads its frames at its own skin tone. */
    @After
    public void noCachedFrames() {
        cache.clearAllCache();
    }

    private static void setSkinTone(int tone) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ReactionStyleUtil.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(ReactionStyleUtil.KEY_SKIN_TONE, tone).commit();
    }

    @Test
    public void emojiFramesAreSavedForTheRendererAndCachedPerEmoji() {
        // The clap's frames run from 0 to 9.99: fewer than 20, so each whole frame is drawn once.
        List<ZmRenderAnimationFrame> frames = cache.getAnimationData(Anim.emoji_clap);
        assertEquals(10, frames.size());
        for (int i = 0; i < frames.size(); i++) {
            ZmRenderAnimationFrame frame = frames.get(i);
            // Identifiers take the form name_rawResourceId_frameIndex, so the resource in them
            // shows which animation was loaded.
            assertEquals("emoji_clap_" + R.raw.zm_reaction_clap + "_" + i, frame.getIdentifier());
            assertTrue(frame.isDataReady());
            // Each frame is registered with the native UI manager under its identifier, where the
            // renderer reads it back.
            assertEquals(64, ZmNativeUIMgr.getInstance().getImageData(frame.getIdentifier()).getWidth());
        }
        assertSame(frames, cache.getAnimationData(Anim.emoji_clap));

        // Another skin tone is read on the next load only.
        setSkinTone(2);
        // A cached emoji ignores the new tone until its cache entry is cleared.
        assertSame(frames, cache.getAnimationData(Anim.emoji_clap));
        cache.clearCache(Anim.emoji_clap);
        assertEquals("emoji_clap_" + R.raw.zm_reaction_clap_toned + "_0",
                cache.getAnimationData(Anim.emoji_clap).get(0).getIdentifier());
        // Emojis without a toned animation keep theirs.
        assertEquals("emoji_heart_" + R.raw.zm_reaction_heart + "_0",
                cache.getAnimationData(Anim.emoji_heart).get(0).getIdentifier());

        // The audio-connecting animation is made of its eight pictures.
        List<ZmRenderAnimationFrame> audio = cache.getAnimationData(Anim.audio_connecting);
        assertEquals(8, audio.size());
        assertEquals("audio_connecting_7", audio.get(7).getIdentifier());
        assertTrue(audio.get(7).isDataReady());
    }

    @Test
    public void anAnimationPlaysOneFramePerRunAtItsFrameRateAndLoops() throws InterruptedException {
        VideoUnit unit = new VideoUnit();
        // 3 is the slot this animation writes to; getAnimationFrame(3) reads it back.
        ZmRenderAnimation animation = new ZmRenderAnimation(unit, 3);
        animation.setPredefinedAnim(Anim.emoji_joy);
        String frame = "emoji_joy_" + R.raw.zm_reaction_joy + "_";
        // Without a frame rate each run shows the next of its 10 frames, then it starts over.
        for (int i = 0; i < 10; i++) {
            animation.run();
            assertEquals(frame + i, unit.getAnimationFrame(3));
        }
        // The eleventh run wraps back to frame 0.
        animation.run();
        assertEquals(frame + 0, unit.getAnimationFrame(3));

        // At 10 fps a run within 100 ms of the last one does nothing (the clock is the real one).
        animation.setFPS(10);
        animation.run();
        assertEquals(frame + 0, unit.getAnimationFrame(3));
        Thread.sleep(110);
        animation.run();
        assertEquals(frame + 1, unit.getAnimationFrame(3));
    }

    @Test
    public void theSchedulerRunsEachRegisteredAnimationOnceAndUnregisteringEndsIt() {
        VideoUnit unit = new VideoUnit();
        ZmRenderAnimation clap = new ZmRenderAnimation(unit, 1);
        clap.setPredefinedAnim(Anim.emoji_clap);
        ZmRenderAnimation tada = new ZmRenderAnimation(unit, 2);
        tada.setPredefinedAnim(Anim.emoji_tada);
        ZmRenderAnimationScheduler scheduler = ZmRenderAnimationScheduler.getInstance();
        scheduler.registerAnim(clap);
        // Registering clap twice still runs it once per pass; the assertion below would otherwise
        // see frame 1.
        scheduler.registerAnim(clap);
        scheduler.registerAnim(tada);

        // Unthrottled, a second run in the same pass would show frame 1.
        scheduler.schedule();
        assertEquals("emoji_clap_" + R.raw.zm_reaction_clap + "_0", unit.getAnimationFrame(1));
        assertEquals("emoji_tada_" + R.raw.zm_reaction_tada + "_0", unit.getAnimationFrame(2));

        scheduler.unregisterAnim(clap);
        // Unregistering clears that slot's frame at once, without waiting for the next pass.
        assertNull(unit.getAnimationFrame(1));
        scheduler.schedule();
        assertNull(unit.getAnimationFrame(1));
        assertEquals("emoji_tada_" + R.raw.zm_reaction_tada + "_1", unit.getAnimationFrame(2));
        // The scheduler is a singleton, so tada is unregistered here to keep it out of later
        // tests.
        scheduler.unregisterAnim(tada);
    }
}
