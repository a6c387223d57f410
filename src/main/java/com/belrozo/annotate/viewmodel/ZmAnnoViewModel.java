package com.belrozo.annotate.viewmodel;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.data.ZmAnnoUserData;

import java.util.EnumMap;
import java.util.List;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * The whiteboard's view model: a live data for each whiteboard event and the document's users.
 */
public class ZmAnnoViewModel extends ViewModel {
    private final EnumMap<ZmAnnoLiveDataType, GatedMutableLiveData> mLiveData = new EnumMap<>(ZmAnnoLiveDataType.class);
    private final ZmAnnoUserData mAnnoUserData = new ZmAnnoUserData();

    public GatedMutableLiveData getLiveData(ZmAnnoLiveDataType type) {
        GatedMutableLiveData liveData = mLiveData.get(type);
        if (liveData == null) {
            liveData = new GatedMutableLiveData();
            mLiveData.put(type, liveData);
        }
        return liveData;
    }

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
}
