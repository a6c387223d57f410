/*
 * A serializable snapshot of one annotation user, copied from an AnnoUserInfo proto, that the
 * share adapters bind to rows. Identity is the index, name and id. The role is the only mutable
 * field, so a role change keeps equals and hashCode stable. getShowAvatarPath returns a cached
 * local avatar path when one exists. Otherwise it starts at most one async download per user id
 * through ZmAnnotationMgr and returns null, so a later bind can pick up the file.
 */
package com.belrozo.annotate.share;

import androidx.annotation.NonNull;

import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public class ZmWhiteboardShareUserItem implements Serializable {
    private static final String TAG = "ZmWhiteboardShareUserItem";

    /**
     * Fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private final static long serialVersionUID = -5999351344149179272L;

    @NonNull
    private final String userName;
    @NonNull
    private final String userId;


    /**
     * Excluded from equals and hashCode, so items keep matching each other across role updates.
     */
    private int role;

    @NonNull
    private final String url;

    private final long userIndex;

    /**
     * Copies each proto field once; the name, id and avatar url come straight from the proto
     * getters.
     */
    public ZmWhiteboardShareUserItem(AnnotationProtos.AnnoUserInfo info) {
        userName = info.getName();
        userId = info.getId();
        url = info.getAvatar();
        role = info.getRole();
        userIndex = info.getIndex();
    }

    /**
     * A null input gives an empty mutable list, never null.
     */
    public static List<ZmWhiteboardShareUserItem> convertList(List<AnnotationProtos.AnnoUserInfo> annoUserInfoList) {
        List<ZmWhiteboardShareUserItem> shareUserList = new ArrayList<>();
        if (annoUserInfoList == null) {
            return shareUserList;
        }
        for (AnnotationProtos.AnnoUserInfo annoUserInfo : annoUserInfoList) {
            shareUserList.add(new ZmWhiteboardShareUserItem(annoUserInfo));
        }

        return shareUserList;
    }

    /**
     * Two items from different snapshots of the same user compare equal even when their roles or
     * avatar urls differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZmWhiteboardShareUserItem item = (ZmWhiteboardShareUserItem) o;

        return userIndex == item.userIndex &&
                Objects.equals(userName, item.userName) &&
                Objects.equals(userId, item.userId);
    }

    public int getRole() {
        return role;
    }

    /**
     * Returns null without any request when the id or the url is empty. While the path is not
     * cached yet, it also returns null.
     */
    public String getShowAvatarPath() {
        if (ZmStringUtils.isEmptyOrNull(userId) || ZmStringUtils.isEmptyOrNull(url)) {
            return null;
        }

        ZmAnnotateGlobalInst util = ZmAnnotateGlobalInst.getInstance();

        String showAvatarPath = util.getAvatarPath(userId);
        if (showAvatarPath == null) {
            ZMLog.d(TAG, "getShowAvatarPath asyncRequestUserAvatar =" + this.toString());

            ZmAnnotationMgr instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return null;
            }

            // startRequestAvatar gates the request, so repeated binds of the same user while a
            // download is pending do not start further requests.
            if (util.startRequestAvatar(userId)) {
                instance.getAnnoUIControllerMgr().asyncRequestUserAvatar(0, userId, url);
            }
        }

        return showAvatarPath;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public long getUserIndex() {
        return userIndex;
    }

    @NonNull
    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals.
        return Objects.hash(userName, userId, userIndex);
    }

    public void setRole(int role) {
        this.role = role;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmWhiteboardShareUserItem{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", role=" + role +
                ", url=" + url +
                ", userIndex=" + userIndex +
                '}';
    }
}
