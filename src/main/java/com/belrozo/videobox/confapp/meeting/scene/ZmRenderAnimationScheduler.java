/*
 * Keeps one shared set of animations and drives them: registerAnim adds one, schedule calls run on
 * each registered animation, and unregisterAnim terminates one before dropping it.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import androidx.collection.ArraySet;

/**
 * Schedule all registered animations.
 *
 */
public class ZmRenderAnimationScheduler {

    /**
     * A set, so registering the same animation twice still runs it once per schedule call.
     */
    private ArraySet<ZmRenderAnimation> mAnimations;

    private static ZmRenderAnimationScheduler sInstance = new ZmRenderAnimationScheduler();

    private ZmRenderAnimationScheduler() {
        mAnimations = new ArraySet<>();
    }

    public static ZmRenderAnimationScheduler getInstance() {
        return sInstance;
    }

    /**
     * Register an animation.
     */
    public void registerAnim(ZmRenderAnimation anim) {
        mAnimations.add(anim);
    }

    /**
     * Run the registered animations.
     */
    public void schedule() {
        for (ZmRenderAnimation anim : mAnimations) {
            anim.run();
        }
    }

    /**
     * Unregister an animation.
     */
    public void unregisterAnim(ZmRenderAnimation anim) {
        // terminate is called even if the animation was never registered.
        anim.terminate();
        mAnimations.remove(anim);
    }

}
