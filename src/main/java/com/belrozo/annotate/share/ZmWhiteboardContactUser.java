/*
 * Wraps each engine contact as a row the contact list can show and tick. convertList maps a whole
 * query result, and checked is the only state that changes after construction.
 */
package com.belrozo.annotate.share;

import androidx.annotation.NonNull;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact that can be picked as a collaborator, and whether it is picked.
 */
public class ZmWhiteboardContactUser {
    private final String id;
    private final String displayName;
    private final String email;
    /**
     * Starts false; only setChecked changes it.
     */
    private boolean checked;

    /**
     * Copies the three strings once, so a row's id, name and email never change later. A null info
     * throws NullPointerException.
     */
    public ZmWhiteboardContactUser(AnnotationProtos.AnnoContactInfo info) {
        id = info.getId();
        displayName = info.getName();
        email = info.getEmail();
    }

    public static List<ZmWhiteboardContactUser> convertList(List<AnnotationProtos.AnnoContactInfo> infoList) {
        List<ZmWhiteboardContactUser> list = new ArrayList<>();
        // A null result gives an empty list that can be changed, never null, so callers can
        // iterate at once.
        if (infoList == null) {
            return list;
        }
        // Keeps the input order and any duplicates: two equal contacts become two rows.
        for (AnnotationProtos.AnnoContactInfo info : infoList) {
            list.add(new ZmWhiteboardContactUser(info));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmWhiteboardContactUser{id='" + id + "', displayName='" + displayName + "', email='" + email
                + "', checked=" + checked + '}';
    }
}
