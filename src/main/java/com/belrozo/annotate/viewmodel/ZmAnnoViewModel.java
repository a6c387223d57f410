package com.belrozo.annotate.viewmodel;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.share.ZmWhiteboardContactUser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * The whiteboard's view model: a live data for each whiteboard event and the document's users.
 */
public class ZmAnnoViewModel extends ViewModel {
    /**
     * Live data are created lazily, one per event type, and live as long as the view model. All
     * observers of a type therefore share one instance.
     */
    private final EnumMap<ZmAnnoLiveDataType, GatedMutableLiveData> mLiveData = new EnumMap<>(ZmAnnoLiveDataType.class);
    private final ZmAnnoUserData mAnnoUserData = new ZmAnnoUserData();
    /**
     * Starts empty and is filled by callers through getContactList.
     */
    private final List<ZmWhiteboardContactUser> mContactList = new ArrayList<>();

    /**
     * Never returns null, because the first call for a type creates its live data. The check and
     * the put have no locking around them.
     */
    public GatedMutableLiveData getLiveData(ZmAnnoLiveDataType type) {
        GatedMutableLiveData liveData = mLiveData.get(type);
        if (liveData == null) {
            liveData = new GatedMutableLiveData();
            mLiveData.put(type, liveData);
        }
        return liveData;
    }

    /**
     * This unchecked cast holds only if nothing but List<AnnoNewPageInfo> values is ever set on
     * this type.
     */
    @SuppressWarnings("unchecked")
    public GatedMutableLiveData<List<AnnoNewPageInfo>> getAnnoNewUpdatePageList() {
        return getLiveData(ZmAnnoLiveDataType.AnnoNewUpdatePageList);
    }

    /** Asks an open text or note edit to finish. */
    @SuppressWarnings("unchecked")
    public GatedMutableLiveData<Pair<Boolean, Boolean>> getAnnoNewFinishTextNoteEdit() {
        return getLiveData(ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit);
    }

    public ZmAnnoUserData getAnnoUserData() {
        return mAnnoUserData;
    }

    /** The contacts that a user query found, as the contact list shows them. */
    public List<ZmWhiteboardContactUser> getContactList() {
        // Returns the list itself, not a copy, so what callers put in it is what the contact list
        // shows.
        return mContactList;
    }

    /**
     * Null when ZmAnnotationMgr has no instance; each request below then does nothing.
     */
    private static AnnoUIControllerMgr getEngine() {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        return mgr == null ? null : mgr.getAnnoUIControllerMgr();
    }

    /** Asks for the users on the document in the meeting; refresh asks the engine to load them again. */
    public void fetchDCSList(boolean refresh) {
        AnnoUIControllerMgr engine = getEngine();
        if (engine != null) {
            engine.fetchDCSUserList(refresh);
        }
    }

    /** Asks for the document's collaborators. */
    public void asyncRequestDASUserList() {
        AnnoUIControllerMgr engine = getEngine();
        if (engine != null) {
            engine.asyncRequestDASUserList(0);
        }
    }

    /** Shares the document with those emails, in that role. */
    public void requestShare(List<String> emails, int role) {
        AnnoUIControllerMgr engine = getEngine();
        if (engine != null) {
            engine.asyncRequestSharing(0, emails, role);
        }
    }

    /** Asks for the share link giving that scope and role. */
    public void requestShareLink(int scope, int role) {
        AnnoUIControllerMgr engine = getEngine();
        if (engine != null) {
            engine.asyncRequestShareLink(0, scope, role);
        }
    }

    /** Makes the users on the document in the meeting its collaborators. */
    public void makePermanent() {
        AnnoUIControllerMgr engine = getEngine();
        if (engine != null) {
            engine.makeTempUsersPermanent();
        }
    }
}
