package com.belrozo.videobox.confapp.meeting.scene;

/**
 * Orders extensions by their layer index, lowest first.
 */
public class Comparator implements java.util.Comparator<IZmRenderUnitExtension> {
    @Override
    public int compare(IZmRenderUnitExtension a, IZmRenderUnitExtension b) {
        // Integer.compare is used instead of subtraction, which can overflow when layer indexes
        // are far apart.
        return Integer.compare(a.getLayerIndex(), b.getLayerIndex());
    }
}
