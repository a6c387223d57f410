/*
 * Carries out the render-unit operations of ZmAbsSessionDelegate on the share session manager of
 * the conference instance the unit belongs to. Every method looks the manager up by the unit's
 * conf inst type; when it is null, the method returns 0 or false, or simply returns, instead of
 * acting. The unit's render info is the renderer handle created by initRender, and it is passed to
 * later calls until releaseRender destroys it. typeTransform moves that handle to another
 * instance's manager.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;

/**
 * Session delegate that renders through the share session manager.
 */
public class ZmShareSessionDelegate extends ZmAbsSessionDelegate {

    @Override
    public long addRenderImage(ZmBaseRenderUnit unit, Bitmap image, Rect area, int zOrder) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return 0;
        }
        // Any picture already at this zOrder is removed first, so each zOrder holds at most one
        // image.
        shareSessionMgr.removePic(unit.getRenderInfo(), zOrder, 2);
        long imageID = shareSessionMgr.addPic(unit.getRenderInfo(), zOrder, image,
                255,
                0,
                area.left, area.top,
                area.right, area.bottom, 2);
        // The bitmap is recycled once addPic returns, so callers must not draw or reuse it
        // afterwards. On the null-manager path the bitmap is left alone.
        image.recycle();
        return imageID;
    }

    @Override
    public void associatedSurfaceSizeChanged(ZmBaseRenderUnit unit, int width, int height) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return;
        }
        shareSessionMgr.glViewSizeChanged(unit.getRenderInfo(), width, height);
    }

    @Override
    public boolean bringToTop(ZmBaseRenderUnit unit) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return false;
        }
        return shareSessionMgr.nativeBringToTop(unit.getRenderInfo());
    }

    @Override
    public long initRender(ZmBaseRenderUnit unit) {
        long renderer = 0;
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            ZMLog.e(getClass().getName(), "onInitRender shareSessionMgr is null");
            return 0;
        }
        // Builds renderer info from the unit's key flag, group, view size, area and index; 0 means
        // creation failed.
        renderer = shareSessionMgr.nativeCreateRendererInfo(unit.isKeyUnit(), unit.getGroupIndex(),
                unit.getViewWidth(),
                unit.getViewHeight(),
                unit.getRenderUnitArea(),
                unit.getUnitIndex());

        if (renderer != 0) {
            // Info that cannot be prepared is destroyed at once and 0 is returned, so a nonzero
            // handle is returned only once it has been prepared.
            boolean isSucceed = shareSessionMgr.nativePrepareRenderer(renderer);

            if (!isSucceed) {
                shareSessionMgr.nativeDestroyRendererInfo(renderer);
                renderer = 0;
            } else {
                shareSessionMgr.setRendererBackgroudColor(renderer, 0);
            }
        }

        return renderer;
    }

    @Override
    public boolean insertUnder(ZmBaseRenderUnit unit, ZmBaseRenderUnit underUnit) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return false;
        }

        // Passes the other unit's unit index, not its renderer handle.
        return shareSessionMgr.nativeInsertUnder(unit.getRenderInfo(), underUnit.getUnitIndex());
    }

    @Override
    public boolean releaseRender(ZmBaseRenderUnit unit) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            ZMLog.e(getClass().getName(), "release shareSessionMgr is null");
            return false;
        }
        // Teardown order: clear the content, destroy the renderer, then destroy its info.
        shareSessionMgr.clearRenderer(unit.getRenderInfo());
        shareSessionMgr.nativeDestroyRenderer(unit.getRenderInfo());
        shareSessionMgr.nativeDestroyRendererInfo(unit.getRenderInfo());
        return true;
    }

    @Override
    public boolean removeRenderAnimation(ZmBaseRenderUnit unit, int zOrder) {
        // Animations are removed by zOrder with the same call that removes an image.
        return removeRenderImage(unit, zOrder);
    }

    @Override
    public boolean removeRenderImage(ZmBaseRenderUnit unit, int zOrder) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return false;
        }
        return shareSessionMgr.removePic(unit.getRenderInfo(), zOrder, 2);
    }

    @Override
    public void setRenderBGColor(ZmBaseRenderUnit unit, int color) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return;
        }

        shareSessionMgr.setRendererBackgroudColor(unit.getRenderInfo(), color);
    }

    /**
     * Aspect mode is not applied for share rendering; the call always reports success.
     */
    @Override
    public boolean setAspectMode(ZmBaseRenderUnit unit, int mode) {
        // do nothing
        return true;
    }


    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean typeTransform(ZmBaseRenderUnit unit, int newType) {
        // Moves the same renderer handle from the old instance's manager to the new one. The old
        // manager stops viewing, clears and destroys the renderer but keeps its info, and the new
        // manager prepares it again.
        int oldType = unit.getConfInstType();
        long renderer = unit.getRenderInfo();
        ShareSessionMgr oldShareMgr = ConfInstManager.getInstance().getConfInst(oldType).getShareObj();
        ShareSessionMgr newShareMgr = ConfInstManager.getInstance().getConfInst(newType).getShareObj();
        boolean ret = false;
        if (oldShareMgr != null) {
            boolean rzt = oldShareMgr.stopViewShareContent(renderer, false);
            ZMLog.d(getClass().getName(), "typeTransform() oldShareMgr.stopViewShareContent = [" + rzt + "]");
            oldShareMgr.clearRenderer(renderer);
            rzt = oldShareMgr.nativeDestroyRenderer(renderer);
            ret = rzt;
            ZMLog.d(getClass().getName(), "typeTransform() oldShareMgr.nativeDestroyRenderer = [" + rzt + "]");
        }

        if (newShareMgr != null) {
            boolean rzt = newShareMgr.nativePrepareRenderer(renderer);
            // ret holds the result of the last step run: the new manager's prepare when that
            // manager exists, otherwise the old manager's destroy, otherwise false.
            ret = rzt;
            ZMLog.d(getClass().getName(), "typeTransform() newShareMgr.nativePrepareRenderer = [" + rzt + "]");
        }

        // After the move, the unit is stacked under the unit returned by getCeilUnit when there is
        // one; insertUnder's result is not used.
        ZmBaseRenderUnit ceilRender = ZmRenderUnitController.getInstance().getCeilUnit(unit);
        if (ceilRender != null) {
            insertUnder(unit, ceilRender);
        }
        return ret;
    }

    @Override
    public long updateRenderImage(ZmBaseRenderUnit unit, int zOrder, Rect area) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return 0;
        }
        // Moves the existing picture at zOrder to the new bounds and returns movePic2's result, or
        // 0 when there is no manager.
        return shareSessionMgr.movePic2(unit.getRenderInfo(),
                zOrder,
                area.left,
                area.top,
                area.right,
                area.bottom);
    }

    @Override
    public void updateRenderInfo(ZmBaseRenderUnit unit) {
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getConfInst(unit.getConfInstType()).getShareObj();
        if (shareSessionMgr == null) {
            return;
        }

        // Renderer info is updated with the view size and area first. destAreaChanged then gets
        // origin 0, 0 and the area size as width + 1 and height + 1.
        shareSessionMgr.nativeUpdateRendererInfo(unit.getRenderInfo(),
                unit.getViewWidth(),
                unit.getViewHeight(),
                unit.getRenderUnitArea());

        shareSessionMgr.destAreaChanged(unit.getRenderInfo(), 0, 0,
                unit.getRenderUnitArea().getWidth() + 1,
                unit.getRenderUnitArea().getHeight() + 1);
    }

}
