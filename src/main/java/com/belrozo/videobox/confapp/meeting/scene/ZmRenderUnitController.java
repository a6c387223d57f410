package com.belrozo.videobox.confapp.meeting.scene;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;

import java.util.ArrayList;

/**
 * Keeps the render units that have a renderer, to find the one stacked right above a unit and the
 * units that show a user.
 */
public class ZmRenderUnitController {
    /**
     * One shared registry; add and remove are package-private, so only this package changes its
     * contents.
     */
    private static final ZmRenderUnitController sInstance = new ZmRenderUnitController();

    private final ArrayList<ZmBaseRenderUnit> mUnits = new ArrayList<>();

    public static ZmRenderUnitController getInstance() {
        return sInstance;
    }

    void add(ZmBaseRenderUnit unit) {
        // A unit is kept at most once; adding it again does nothing.
        if (!mUnits.contains(unit)) {
            mUnits.add(unit);
        }
    }

    void remove(ZmBaseRenderUnit unit) {
        mUnits.remove(unit);
    }

    /**
     * The unit of the same group with the next higher unit index, or null when the unit is on top.
     */
    public ZmBaseRenderUnit getCeilUnit(ZmBaseRenderUnit unit) {
        ZmBaseRenderUnit ceil = null;
        // Picks the smallest unit index above this one in the same group; with two such units on
        // one index, the first found wins.
        for (ZmBaseRenderUnit other : mUnits) {
            if (other != unit && other.getGroupIndex() == unit.getGroupIndex()
                    && other.getUnitIndex() > unit.getUnitIndex()
                    && (ceil == null || other.getUnitIndex() < ceil.getUnitIndex())) {
                ceil = other;
            }
        }
        return ceil;
    }

    /** A user reacted: each video unit showing that user plays the reaction (emoji 0 ends it). */
    public void onEmojiReaction(int confInstType, long userId, int emoji) {
        // Iterates a copy, so a unit that adds or removes units while reacting does not disturb
        // the loop.
        for (ZmBaseRenderUnit unit : new ArrayList<>(mUnits)) {
            if (unit instanceof ZmUserVideoRenderUnit && unit.getConfInstType() == confInstType
                    && ((ZmUserVideoRenderUnit) unit).getUserId() == userId) {
                ((ZmUserVideoRenderUnit) unit).onEmojiReaction(emoji);
            }
        }
    }
}
