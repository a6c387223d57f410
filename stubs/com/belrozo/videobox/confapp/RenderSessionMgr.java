// Stand-in for the renderer side of the native meeting engine's video and share sessions. It keeps
// each renderer the UI makes (its unit's place, whether it is prepared, its pictures, colour and
// aspect mode, what it shows, the animation frames of its unit) in memory and answers from that; it
// draws nothing.
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RenderSessionMgr {

    /** One renderer of the engine, with its video unit's animation slots. */
    public static class Renderer extends VideoUnit {
        public final boolean keyUnit;
        public final int groupIndex;
        public final int unitIndex;
        public int viewWidth;
        public int viewHeight;
        public ZmRenderUnitArea area;
        public boolean prepared;
        public int backgroundColor;
        public int aspectMode;
        public int rotation;
        public long userId;
        public String cameraId;
        public final Map<Integer, Rect> pictures = new LinkedHashMap<>();

        Renderer(boolean keyUnit, int groupIndex, int viewWidth, int viewHeight, ZmRenderUnitArea area, int unitIndex) {
            this.keyUnit = keyUnit;
            this.groupIndex = groupIndex;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.area = area;
            this.unitIndex = unitIndex;
        }
    }

    private static long sNextId = 1;
    private static long sNextPicId = 1;
    protected final Map<Long, Renderer> renderers = new LinkedHashMap<>();
    /** Renderer ids from bottom to top. */
    protected final ArrayList<Long> stack = new ArrayList<>();

    public Renderer getRenderer(long renderInfo) {
        return renderers.get(renderInfo);
    }

    public long nativeCreateRendererInfo(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight,
                                         ZmRenderUnitArea area, int unitIndex) {
        long id = sNextId++;
        renderers.put(id, new Renderer(isKeyUnit, groupIndex, viewWidth, viewHeight, area, unitIndex));
        return id;
    }

    public boolean nativePrepareRenderer(long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null) {
            return false;
        }
        renderer.prepared = true;
        stack.remove(renderInfo);
        stack.add(renderInfo);
        return true;
    }

    public boolean nativeDestroyRenderer(long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || !renderer.prepared) {
            return false;
        }
        renderer.prepared = false;
        stack.remove(renderInfo);
        return true;
    }

    public void nativeDestroyRendererInfo(long renderInfo) {
        renderers.remove(renderInfo);
        stack.remove(renderInfo);
    }

    public void nativeUpdateRendererInfo(long renderInfo, int viewWidth, int viewHeight, ZmRenderUnitArea area) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer != null) {
            renderer.viewWidth = viewWidth;
            renderer.viewHeight = viewHeight;
            renderer.area = area;
        }
    }

    public void clearRenderer(long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer != null) {
            renderer.pictures.clear();
        }
    }

    public void glViewSizeChanged(long renderInfo, int width, int height) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer != null) {
            renderer.viewWidth = width;
            renderer.viewHeight = height;
        }
    }

    public boolean nativeBringToTop(long renderInfo) {
        if (!stack.remove(renderInfo)) {
            return false;
        }
        stack.add(renderInfo);
        return true;
    }

    /** Puts the renderer right under the renderer of that unit index. */
    public boolean nativeInsertUnder(long renderInfo, int underUnitIndex) {
        if (!stack.remove(renderInfo)) {
            return false;
        }
        for (int i = 0; i < stack.size(); i++) {
            if (renderers.get(stack.get(i)).unitIndex == underUnitIndex) {
                stack.add(i, renderInfo);
                return true;
            }
        }
        stack.add(renderInfo);
        return false;
    }

    public boolean setAspectMode(long renderInfo, int aspectMode) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null) {
            return false;
        }
        renderer.aspectMode = aspectMode;
        return true;
    }

    public void setRendererBackgroudColor(long renderInfo, int color) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer != null) {
            renderer.backgroundColor = color;
        }
    }

    public long addPic(long renderInfo, int index, Bitmap bitmap, int alpha, int zOrder,
                       int left, int top, int right, int bottom, int type) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        renderer.pictures.put(index, new Rect(left, top, right, bottom));
        return sNextPicId++;
    }

    public boolean removePic(long renderInfo, int index, int type) {
        Renderer renderer = renderers.get(renderInfo);
        return renderer != null && renderer.pictures.remove(index) != null;
    }

    public long movePic2(long renderInfo, int index, int left, int top, int right, int bottom) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || !renderer.pictures.containsKey(index)) {
            return 0;
        }
        renderer.pictures.put(index, new Rect(left, top, right, bottom));
        return index + 1;
    }
}
