/*
 * Static helpers. One discards the held snapshots and asks the annotation UI controller for an
 * export. The other returns a fixed survey address for new-whiteboard feedback.
 */
package com.belrozo.annotate.data;

import com.belrozo.annotate.ZmAnnotationMgr;

public class ZmAnnoUtils {
    /**
     * 释放已有快照并请求导出
     */
    public static void notifyToSave() {
        ZmAnnotationMgr zmAnnoMgr = ZmAnnotationMgr.getInstance();
        if (zmAnnoMgr == null) {
            return;
        }
        // Releasing first leaves the snapshot map and its count empty before the export request is
        // made.
        zmAnnoMgr.getAnnoSnapDataInfo().release();
        zmAnnoMgr.getAnnoUIControllerMgr().onExport(1);
    }

    /**
     * 新白板的反馈地址
     */
    public static String getNewWhiteboardFeedbackUrl() {
        return "https://survey.example/jfe/form/FORM_ID_PLACEHOLDER";
    }
}
