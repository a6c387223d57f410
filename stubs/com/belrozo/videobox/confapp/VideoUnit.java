// Stand-in for a video unit of the native renderer: it keeps the animation frame each animation
// slot shows, and where.
package com.belrozo.videobox.confapp;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class VideoUnit {
    private final Map<Integer, String> frames = new HashMap<>();
    private final Map<Integer, Rect> positions = new HashMap<>();

    public void addRenderAnimationFrame(int animIndex, Rect pos, String frameIdentifier) {
        frames.put(animIndex, frameIdentifier);
        positions.put(animIndex, pos);
    }

    public void removeRenderAnimation(int animIndex) {
        frames.remove(animIndex);
        positions.remove(animIndex);
    }

    /** The frame the slot shows, or null. */
    public String getAnimationFrame(int animIndex) {
        return frames.get(animIndex);
    }

    /** Where the slot's frame is drawn, or null. */
    public Rect getAnimationPos(int animIndex) {
        return positions.get(animIndex);
    }
}
