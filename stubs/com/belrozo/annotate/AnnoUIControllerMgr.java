// Stand-in for the native annotation engine's UI controller of a whiteboard session. It keeps the
// pages (id and status) and the current page, the tool settings the toolbars send (scribble,
// connector and multi-selection settings), the view scale, the cloud-saving setting and the
// collaborating user (CDC) as the run or test sets them, and keeps each request the UI makes
// (zoom, export, snapshots, grouping, avatars). Adding or switching pages, a new scale and a
// selected object reach the page manager and the session's listener, as the engine's callbacks do.
package com.belrozo.annotate;

import android.graphics.Rect;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnnoUIControllerMgr {
    /** Types of a selected object, as the engine reports them. */
    public static final int OBJ_SCRIBBLE = 1;
    public static final int OBJ_CONNECTOR = 2;
    public static final int OBJ_NOTE = 3;
    public static final int OBJ_MULTI = 4;

    private final ZmAnnotationMgr owner;
    private final Map<Long, Integer> pages = new LinkedHashMap<>();
    private long nextPageId = 1;
    private long currentPageId;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> settings = new LinkedHashMap<>();
    private boolean cloudSaving;
    private AnnotationProtos.UserInfoAndPrivilege cdcUser;

    AnnoUIControllerMgr(ZmAnnotationMgr owner) {
        this.owner = owner;
    }

    /** Adds a page with that status and makes it current; returns its id. */
    public long addPage(int status) {
        long pageId = nextPageId++;
        pages.put(pageId, status);
        notifyPages();
        switchPage(pageId);
        return pageId;
    }

    public void switchPage(long pageId) {
        if (!pages.containsKey(pageId)) {
            return;
        }
        currentPageId = pageId;
        owner.getCloudWhiteboardPageMgr().setCurrentPageId(pageId);
        owner.getCloudWhiteboardPageMgr().requestShowPageSnapshot();
    }

    public void setWbPageStatus(long pageId, int status) {
        pages.put(pageId, status);
        owner.getCloudWhiteboardPageMgr().updateSinglePageStatus(pageId, status);
    }

    public long getCurrentPageId() { return currentPageId; }

    public int getWbPageStatus(long pageId) {
        Integer status = pages.get(pageId);
        return status == null ? 0 : status;
    }

    public List<AnnotationProtos.AnnoWbPageInfo> getPageInfoList() {
        List<AnnotationProtos.AnnoWbPageInfo> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : pages.entrySet()) {
            list.add(new AnnotationProtos.AnnoWbPageInfo(e.getKey(), e.getValue()));
        }
        return list;
    }

    private void notifyPages() {
        long[] ids = new long[pages.size()];
        int i = 0;
        for (Long id : pages.keySet()) {
            ids[i++] = id;
        }
        owner.getCloudWhiteboardPageMgr().updatePageIdList(ids);
    }

    /** The view's scale changed to that percentage. */
    public void setScale(int scale) {
        owner.getZmAnnoListener().onScaleChanged(scale);
    }

    /** The user selected an object of that type and colour, shown in that rectangle. */
    public void selectObject(int type, int color, Rect rect) {
        owner.getZmAnnoListener().onObjectSelected(type, color, rect);
    }

    public void getPageSnapshot(int index) { requests.add("getPageSnapshot " + index); }
    public void onExport(int type) { requests.add("onExport " + type); }
    public void zoomIn() { requests.add("zoomIn"); }
    public void zoomOut() { requests.add("zoomOut"); }
    public void resetScale() { requests.add("resetScale"); }
    public void group() { requests.add("group"); }
    public void unGroup() { requests.add("unGroup"); }
    public void deleteSelected() { requests.add("deleteSelected"); }

    public void asyncRequestUserAvatar(int reqId, String userId, String url) {
        requests.add("asyncRequestUserAvatar " + userId);
    }

    /** What the UI asked of the engine, in order. */
    public List<String> getRequests() { return requests; }

    public void setScribbleColor(int color) { settings.put("scribbleColor", color); }
    public void setScribbleThickness(int value) { settings.put("scribbleThickness", value); }
    public void setMultiColor(int color) { settings.put("multiColor", color); }
    public void setLineHeadStart(int value) { settings.put("lineHeadStart", value); }
    public void setLineHeadEnd(int value) { settings.put("lineHeadEnd", value); }
    public void setLineDash(int value) { settings.put("lineDash", value); }
    public void setLineThickness(int value) { settings.put("lineThickness", value); }

    /** A tool setting the toolbars sent, or null. */
    public Integer getSetting(String name) { return settings.get(name); }

    public boolean onGetCloudSavingSetting() { return cloudSaving; }
    public void setCloudSavingSetting(boolean saving) { cloudSaving = saving; }

    public AnnotationProtos.UserInfoAndPrivilege getCDCUser() { return cdcUser; }
    public void setCDCUser(AnnotationProtos.UserInfoAndPrivilege user) { cdcUser = user; }
}
