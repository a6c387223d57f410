// Stand-in for the native annotation engine's UI controller of a whiteboard session. It keeps the
// pages (id and status) and the current page, the tool settings the toolbars send (scribble,
// connector, multi-selection and note settings), the view scale, the cloud-saving setting and the
// collaborating user (CDC) as the run or test sets them, and keeps each request the UI makes
// (zoom, export, snapshots, grouping, avatars). Adding, removing or switching pages, a new scale,
// showing or hiding the scale bar and a selected object reach the page manager and the session's
// listener, as the engine's callbacks do. A page is blank (the engine draws nothing here): its
// snapshot and its export are white bitmaps of the page's size, answered later on the main thread.
// For sharing it keeps the document's collaborators (DAS users), the users on it in the meeting
// (DCS users), the contacts a query can find, the share link with its scope and role, the account
// name, the document's name and the result code it was told to answer with; it answers each
// request on the main thread later, through the session's listener, as the engine does.
package com.belrozo.annotate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnnoUIControllerMgr {
    /** Types of a selected object, as the engine reports them. */
    public static final int OBJ_SCRIBBLE = 1;
    public static final int OBJ_CONNECTOR = 2;
    public static final int OBJ_NOTE = 3;
    public static final int OBJ_MULTI = 4;
    /** The size of an exported page, and of a page's snapshot in the page list. */
    private static final int PAGE_WIDTH = 1280;
    private static final int PAGE_HEIGHT = 720;
    private static final int SNAPSHOT_SCALE = 8;

    private final ZmAnnotationMgr owner;
    private final Map<Long, Integer> pages = new LinkedHashMap<>();
    private long nextPageId = 1;
    private long currentPageId;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> settings = new LinkedHashMap<>();
    private boolean cloudSaving;
    private AnnotationProtos.UserInfoAndPrivilege cdcUser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int responseCode;
    private String accountName;
    private String shareLink;
    private int shareScope;
    private int shareRole = 4;
    private final List<AnnotationProtos.AnnoUserInfo> dasUsers = new ArrayList<>();
    private final List<AnnotationProtos.AnnoUserInfo> dcsUsers = new ArrayList<>();
    private final List<AnnotationProtos.AnnoContactInfo> contacts = new ArrayList<>();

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

    /** The page is deleted; the page list follows. */
    public void removePage(long pageId) {
        pages.remove(pageId);
        notifyPages();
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

    /** Snapshots the page at that 1-based position of the page list, unless it is deleted first. */
    public void getPageSnapshot(int index) {
        requests.add("getPageSnapshot " + index);
        List<Long> ids = new ArrayList<>(pages.keySet());
        if (index < 1 || index > ids.size()) {
            return;
        }
        long pageId = ids.get(index - 1);
        Bitmap snapshot = drawPage(SNAPSHOT_SCALE);
        postToSession(() -> {
            if (pages.containsKey(pageId)) {
                owner.getCloudWhiteboardPageMgr().onPageSnapshotUpdate(pageId, snapshot);
            }
        });
    }

    /** Exports every page, in order, each as it is done. */
    public void onExport(int type) {
        requests.add("onExport " + type);
        for (long pageId : new ArrayList<>(pages.keySet())) {
            Bitmap page = drawPage(1);
            postToSession(() -> owner.getCloudWhiteboardPageMgr().onExportSingleDone(pageId, page, true));
        }
    }

    private static Bitmap drawPage(int scale) {
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH / scale, PAGE_HEIGHT / scale, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /** Runs an answer on the main thread later, while this session is still the engine's. */
    private void postToSession(Runnable answer) {
        mainHandler.post(() -> {
            if (ZmAnnotationMgr.getInstance() == owner) {
                answer.run();
            }
        });
    }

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
    public void setNoteBold(boolean bold) { settings.put("noteBold", bold ? 1 : 0); }
    public void setNoteItalic(boolean italic) { settings.put("noteItalic", italic ? 1 : 0); }
    public void setNoteUnderline(boolean underline) { settings.put("noteUnderline", underline ? 1 : 0); }
    public void setNoteTextAlign(int align) { settings.put("noteTextAlign", align); }
    public void setNoteBgColor(int color) { settings.put("noteBgColor", color); }

    /** A tool setting the toolbars sent, or null. */
    public Integer getSetting(String name) { return settings.get(name); }

    public boolean onGetCloudSavingSetting() { return cloudSaving; }
    public void setCloudSavingSetting(boolean saving) { cloudSaving = saving; }

    public AnnotationProtos.UserInfoAndPrivilege getCDCUser() { return cdcUser; }
    /** Myself on the document changed; the listener is told. */
    public void setCDCUser(AnnotationProtos.UserInfoAndPrivilege user) {
        cdcUser = user;
        ZmAnnoListener listener = owner.getZmAnnoListener();
        if (listener != null) {
            listener.onCurrentUserUpdate();
        }
    }

    // ---- what a run or test tells the engine ----

    /** The result code the engine answers the next requests with (0 success, 1 failure). */
    public void setResponseCode(int code) { responseCode = code; }
    public void setAccountName(String name) { accountName = name; }
    public void setShareLink(String url) { shareLink = url; }
    public int getShareScope() { return shareScope; }
    public int getShareRole() { return shareRole; }
    public void addCollaborator(AnnotationProtos.AnnoUserInfo user) { dasUsers.add(user); }
    public List<AnnotationProtos.AnnoUserInfo> getCollaborators() { return new ArrayList<>(dasUsers); }
    public void addContact(AnnotationProtos.AnnoContactInfo contact) { contacts.add(contact); }

    /** A user opened the document in the meeting; the listener gets the new list. */
    public void addDCSUser(AnnotationProtos.AnnoUserInfo user) {
        dcsUsers.add(user);
        post(l -> l.onDCSUserListUpdate(new ArrayList<>(dcsUsers)));
    }

    public List<AnnotationProtos.AnnoUserInfo> getDCSUsers() { return new ArrayList<>(dcsUsers); }

    /** The document starts or ends loading (0: shown), or gets a new name. */
    public void reportLoadBegin() { post(ZmAnnoListener::onLoadBegin); }
    public void reportLoadEnd(int retCode) { post(l -> l.onLoadEnd(retCode)); }
    public void reportTitle(String title) { post(l -> l.onTitleChanged(title)); }

    /** The scale bar is to be shown or hidden. */
    public void reportShowHideScale(boolean show) { post(l -> l.onShowHideScale(show)); }

    /** The avatar asked for that user was fetched to that path. */
    public void reportAvatar(String userId, String path) { post(l -> l.onUserAvatarDownloaded(userId, path)); }

    // ---- requests of the UI ----

    private interface Call {
        void run(ZmAnnoListener listener);
    }

    private void post(Call call) {
        mainHandler.post(() -> {
            ZmAnnoListener listener = owner.getZmAnnoListener();
            if (listener != null) {
                call.run(listener);
            }
        });
    }

    private static AnnotationProtos.AnnoUserInfo withRole(AnnotationProtos.AnnoUserInfo u, int role) {
        return new AnnotationProtos.AnnoUserInfo(u.getName(), u.getId(), u.getAvatar(), role, u.getIndex());
    }

    public void fetchDCSUserList(boolean refresh) {
        requests.add("fetchDCSUserList " + refresh);
        post(l -> l.onDCSUserListUpdate(new ArrayList<>(dcsUsers)));
    }

    public void asyncRequestDASUserList(int reqId) {
        requests.add("asyncRequestDASUserList");
        int code = responseCode;
        List<AnnotationProtos.AnnoUserInfo> users = code == 0 ? new ArrayList<>(dasUsers) : new ArrayList<>();
        String account = accountName;
        post(l -> l.onRespondDASUserList(reqId, code, users, account));
    }

    /** Invites the contacts with those emails as collaborators in that role. */
    public void asyncRequestSharing(int reqId, List<String> emails, int role) {
        requests.add("asyncRequestSharing " + emails + " " + role);
        int code = responseCode;
        if (code == 0) {
            for (AnnotationProtos.AnnoContactInfo c : contacts) {
                if (emails.contains(c.getEmail())) {
                    dasUsers.add(new AnnotationProtos.AnnoUserInfo(c.getName(), c.getId(), null, role, 0));
                }
            }
        }
        post(l -> l.onRespondSharing(reqId, code));
    }

    public void asyncRequestShareLink(int reqId, int scope, int role) {
        requests.add("asyncRequestShareLink " + scope + " " + role);
        int code = responseCode;
        if (code == 0) {
            shareScope = scope;
            shareRole = role;
        }
        String url = shareLink;
        int newScope = shareScope;
        int newRole = shareRole;
        post(l -> l.onRespondShareLink(reqId, code, url, newScope, newRole));
    }

    public void asyncRequestChangingDASUserRole(int reqId, List<String> userIds, int role) {
        requests.add("asyncRequestChangingDASUserRole " + userIds + " " + role);
        int code = responseCode;
        if (code == 0) {
            for (int i = 0; i < dasUsers.size(); i++) {
                if (userIds.contains(dasUsers.get(i).getId())) {
                    dasUsers.set(i, withRole(dasUsers.get(i), role));
                }
            }
        }
        post(l -> l.onRespondChangingDASUserRole(reqId, code));
    }

    public void asyncRequestDASUserRemove(int reqId, List<String> userIds) {
        requests.add("asyncRequestDASUserRemove " + userIds);
        int code = responseCode;
        if (code == 0) {
            for (Iterator<AnnotationProtos.AnnoUserInfo> it = dasUsers.iterator(); it.hasNext(); ) {
                if (userIds.contains(it.next().getId())) {
                    it.remove();
                }
            }
        }
        post(l -> l.onRespondDASUserRemove(reqId, code));
    }

    /** Gives every user on the document in the meeting but myself that role; returns the result code. */
    public int setDCSUserRoleAll(int role) {
        requests.add("setDCSUserRoleAll " + role);
        if (responseCode == 0) {
            for (int i = 0; i < dcsUsers.size(); i++) {
                if (cdcUser == null || dcsUsers.get(i).getIndex() != cdcUser.getUserIndex()) {
                    dcsUsers.set(i, withRole(dcsUsers.get(i), role));
                }
            }
            post(l -> l.onDCSUserListUpdate(new ArrayList<>(dcsUsers)));
        }
        return responseCode;
    }

    /** Makes the users on the document in the meeting (but myself) its collaborators. */
    public void makeTempUsersPermanent() {
        requests.add("makeTempUsersPermanent");
        for (AnnotationProtos.AnnoUserInfo u : dcsUsers) {
            boolean known = cdcUser != null && u.getIndex() == cdcUser.getUserIndex();
            for (AnnotationProtos.AnnoUserInfo d : dasUsers) {
                known |= d.getId().equals(u.getId());
            }
            if (!known) {
                dasUsers.add(u);
            }
        }
    }

    /** Finds the contacts whose name or email contains the text. */
    public void asyncQueryUsers(String text) {
        String key = text.trim().toLowerCase();
        List<AnnotationProtos.AnnoContactInfo> found = new ArrayList<>();
        for (AnnotationProtos.AnnoContactInfo c : contacts) {
            if (c.getName().toLowerCase().contains(key) || c.getEmail().toLowerCase().contains(key)) {
                found.add(c);
            }
        }
        post(l -> l.onRespondQueryUsers(found));
    }

    /** Renames the document; the new title is reported when the engine accepts it. */
    public void renameDoc(String name) {
        requests.add("renameDoc " + name);
        if (responseCode == 0) {
            post(l -> l.onTitleChanged(name));
        }
    }
}
