/*
 * Connects render units to the native video session. Each call looks up the VideoSessionMgr for
 * the unit's conference instance type and passes it the unit's native render-info handle.
 * initRender creates and prepares that handle, and releaseRender tears it down. The other methods
 * add, move and remove pictures, resize, restack, and set aspect mode or background color. When
 * the manager is null, all methods except typeTransform return 0, false or nothing. typeTransform
 * moves a renderer from one instance's manager to another's and re-inserts it under its ceiling
 * unit.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;

public class ZmVideoSessionDelegate extends ZmAbsSessionDelegate {

    @Override
    public long addRenderImage(ZmBaseRenderUnit renderUnit, Bitmap bitmap, Rect imageRect, int unitIndex) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return 0;
        }

        // Any picture at unitIndex is removed first, using the same trailing 2 as
        // removeRenderImage, before the new one is added there.
        mgr.removePic(renderUnit.getRenderInfo(), unitIndex, 2);
        long result = mgr.addPic(renderUnit.getRenderInfo(), unitIndex, bitmap, 255, 0, imageRect.left, imageRect.top, imageRect.right,
                imageRect.bottom, 2);
        // The bitmap is recycled once added, so the caller must not draw it again. On the
        // null-manager path it is left untouched.
        bitmap.recycle();
        return result;
    }

    @Override
    public void associatedSurfaceSizeChanged(ZmBaseRenderUnit renderUnit, int width, int height) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return;
        }
        mgr.glViewSizeChanged(renderUnit.getRenderInfo(), width, height);
    }

    @Override
    public boolean bringToTop(ZmBaseRenderUnit renderUnit) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return false;
        }

        return mgr.nativeBringToTop(renderUnit.getRenderInfo());
    }

    @Override
    public long initRender(ZmBaseRenderUnit renderUnit) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            ZMLog.e(getClass().getName(), "onInitRender videoSessionMgr is null");
            return 0;
        }

        long renderInfo = mgr.nativeCreateRendererInfo(renderUnit.isKeyUnit(), renderUnit.getGroupIndex(),
                renderUnit.getViewWidth(),
                renderUnit.getViewHeight(),
                renderUnit.getRenderUnitArea(),
                renderUnit.getUnitIndex());

        // A handle that was created but failed to prepare is destroyed here. Callers therefore get
        // either a prepared handle or 0.
        if (0 != renderInfo) {
            if (!mgr.nativePrepareRenderer(renderInfo)) {
                mgr.nativeDestroyRendererInfo(renderInfo);
                renderInfo = 0;
            }
        }

        return renderInfo;
    }

    @Override
    public boolean insertUnder(ZmBaseRenderUnit insertedUnit, ZmBaseRenderUnit underUnit) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(insertedUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return false;
        }

        // The unit being inserted is passed by its render info, while the unit below is identified
        // only by its unit index.
        return mgr.nativeInsertUnder(insertedUnit.getRenderInfo(), underUnit.getUnitIndex());
    }

    @Override
    public boolean releaseRender(ZmBaseRenderUnit renderUnit) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            ZMLog.e(getClass().getName(), "release videoSessionMgr is null");
            return false;
        }

        // Clearing and destroying the renderer both use the handle, so the render info itself is
        // destroyed last.
        mgr.clearRenderer(renderUnit.getRenderInfo());
        mgr.nativeDestroyRenderer(renderUnit.getRenderInfo());
        mgr.nativeDestroyRendererInfo(renderUnit.getRenderInfo());

        return true;
    }

    @Override
    public boolean removeRenderAnimation(ZmBaseRenderUnit renderUnit, int unitIndex) {
        // Animations are removed exactly like static images.
        return removeRenderImage(renderUnit, unitIndex);
    }

    @Override
    public boolean removeRenderImage(ZmBaseRenderUnit renderUnit, int unitIndex) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return false;
        }

        return mgr.removePic(renderUnit.getRenderInfo(), unitIndex, 2);
    }


    @Override
    public boolean setAspectMode(ZmBaseRenderUnit renderUnit, int aspectMode) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            ZMLog.e(getClass().getName(), "onInitRender videoSessionMgr is null");
            return false;
        }

        return mgr.setAspectMode(renderUnit.getRenderInfo(), aspectMode);
    }

    @Override
    public void setRenderBGColor(ZmBaseRenderUnit renderUnit, int color) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return;
        }

        mgr.setRendererBackgroudColor(renderUnit.getRenderInfo(), color);
    }


    @Override
    public boolean typeTransform(ZmBaseRenderUnit renderUnit, int destConfInstType) {
        int srcConfInstType = renderUnit.getConfInstType();
        long renderInfo = renderUnit.getRenderInfo();
        VideoSessionMgr srcVideoSessionMgr = ConfInstManager.getInstance().getConfInst(srcConfInstType).getVideoObj();
        VideoSessionMgr destVideoSessionMgr = ConfInstManager.getInstance().getConfInst(destConfInstType).getVideoObj();

        boolean result = false;
        // The result is overwritten by the destination prepare whenever a destination manager
        // exists. Example: source destroy true and destination prepare false gives false. With no
        // destination manager it stays the destroy result, and with neither manager it stays
        // false.
        if (null != srcVideoSessionMgr) {
            boolean stopResult = srcVideoSessionMgr.stopShowVideo(renderInfo);
            ZMLog.d(getClass().getName(), "typeTransform() oldVideoMgr.stopShowVideo = [" + stopResult + "]");

            srcVideoSessionMgr.clearRenderer(renderInfo);
            result = srcVideoSessionMgr.nativeDestroyRenderer(renderInfo);
            ZMLog.d(getClass().getName(), "typeTransform() oldVideoMgr.nativeDestroyRenderer = [" + result + "]");
        }

        if (null != destVideoSessionMgr) {
            result = destVideoSessionMgr.nativePrepareRenderer(renderInfo);
            ZMLog.d(getClass().getName(), "typeTransform() newVideoMgr.nativePrepareRenderer = [" + result + "]");
        }

        //将该unit重新插入到ceilUnit之下
        ZmBaseRenderUnit ceilUnit = ZmRenderUnitController.getInstance().getCeilUnit(renderUnit);
        // The return value of insertUnder is ignored, so it never affects the result.
        if (null != ceilUnit) {
            insertUnder(renderUnit, ceilUnit);
        }

        return result;
    }

    @Override
    public long updateRenderImage(ZmBaseRenderUnit renderUnit, int unitIndex, Rect updatedRect) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return 0;
        }
        // Repositions the picture already at unitIndex to updatedRect without re-adding a bitmap.
        return mgr.movePic2(renderUnit.getRenderInfo(), unitIndex,
                updatedRect.left, updatedRect.top, updatedRect.right, updatedRect.bottom);
    }

    @Override
    public void updateRenderInfo(ZmBaseRenderUnit renderUnit) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(renderUnit.getConfInstType()).getVideoObj();
        if (mgr == null) {
            return;
        }
        // Pushes the unit's current view size and area into the existing handle instead of
        // creating a new one.
        mgr.nativeUpdateRendererInfo(renderUnit.getRenderInfo(), renderUnit.getViewWidth(), renderUnit.getViewHeight(),
                renderUnit.getRenderUnitArea());
    }
}
