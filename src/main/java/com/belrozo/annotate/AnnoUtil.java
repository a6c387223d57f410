/*
 * Answers questions about the whiteboard session through the ZmAnnotationMgr singleton: its view
 * model, whether the screen is tablet-sized, saving a page snapshot to the device's image store,
 * and the current collaborating user's role and privileges. The privilege checks all go through
 * getCDCUser and answer false when there is no session or user, so callers need not check for
 * either.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Helpers of the whiteboard.
 */
public class AnnoUtil {

    /** The view model of the whiteboard session now, or null. */
    public static ZmAnnoViewModel getViewModel() {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        return mgr == null ? null : mgr.getAnnoViewModel();
    }

    /**
     * True for the large and extra-large screen size classes; a normal-size phone layout falls
     * below LARGE and gives false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Saves a page's snapshot to the album; true when it was saved. */
    public static boolean saveImageToAlbum(long pageId, Bitmap bitmap) {
        // Fails early when there is no application, no bitmap, or a recycled one, whose pixels can
        // no longer be written.
        Context context = ZmBaseApplication.getApplication();
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // insertImage returns null when the image store refuses the insert; the title carries the
        // page id, so page 7 is stored as whiteboard_7.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "whiteboard_" + pageId, null) != null;
    }

    /** The collaborating user (myself on the document), or null when there is no session or user. */
    private static AnnotationProtos.UserInfoAndPrivilege getCDCUser() {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        return mgr == null ? null : mgr.getAnnoUIControllerMgr().getCDCUser();
    }

    /** My role on the document: 0 owner, 2 editor, 3 commenter, 4 viewer (also when unknown). */
    public static int getCDCUserRole() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user == null ? 4 : user.getUserRole();
    }

    public static boolean canRenamePage() {
        // Each can check reads one privilege flag of the collaborating user, and a missing user
        // denies it.
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanRenameDoc();
    }

    public static boolean canChangeTempRole() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanChangeTempRole();
    }

    public static boolean canChangeCollaboratorsRole() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanChangeCollaboratorsRole();
    }

    public static boolean canDeleteCollaborators() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanDeleteCollaborators();
    }

    public static boolean canMakeAnotherUserOwner() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanMakeAnotherUserOwner();
    }

    public static boolean canEditShareLinkSetting() {
        AnnotationProtos.UserInfoAndPrivilege user = getCDCUser();
        return user != null && user.getCanEditShareLinkSetting();
    }
}
