package com.belrozo.videobox.conference.viewmodel.livedata;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * The live data of one conference view model, made on first use: one per conference event, per UI
 * command, per leave event, per share event, per dialog request, per scene event and per
 * conference or user command number.
 */
public class ConfLiveDataCenter {
    /**
     * One map per kind of key, so each kind has its own live data even when two kinds use equal
     * keys.
     */
    private final HashMap<ZmConfLiveDataType, GatedMutableLiveData> mConfLiveData = new HashMap<>();
    private final HashMap<ZmConfUICmdType, GatedMutableLiveData> mUICmdLiveData = new HashMap<>();
    private final HashMap<LeaveLiveDataType, GatedMutableLiveData> mLeaveLiveData = new HashMap<>();
    /**
     * Conference and user commands use separate maps. The same number in both, such as 301, gives
     * two different live data.
     */
    private final HashMap<Integer, GatedMutableLiveData> mConfCmdLiveData = new HashMap<>();
    private final HashMap<Integer, GatedMutableLiveData> mUserCmdLiveData = new HashMap<>();
    private final HashMap<ZmShareLiveDataType, GatedMutableLiveData> mShareLiveData = new HashMap<>();
    private final HashMap<ZmConfDialogLiveDataType, GatedMutableLiveData> mDialogLiveData = new HashMap<>();
    private final HashMap<ZmSceneLiveDataType, GatedMutableLiveData> mSceneLiveData = new HashMap<>();

    /**
     * Creates on first use and never returns null. Every caller asking for one key gets the same
     * instance until it is removed.
     */
    private static <K> GatedMutableLiveData get(HashMap<K, GatedMutableLiveData> map, K key) {
        GatedMutableLiveData liveData = map.get(key);
        if (liveData == null) {
            liveData = new GatedMutableLiveData();
            map.put(key, liveData);
        }
        return liveData;
    }

    public GatedMutableLiveData getConfLiveData(ZmConfLiveDataType type) {
        return get(mConfLiveData, type);
    }

    public GatedMutableLiveData getUICmdLiveData(ZmConfUICmdType type) {
        return get(mUICmdLiveData, type);
    }

    public GatedMutableLiveData getLeaveLiveData(LeaveLiveDataType type) {
        return get(mLeaveLiveData, type);
    }

    public GatedMutableLiveData getConfCmdLiveData(int cmd) {
        return get(mConfCmdLiveData, cmd);
    }

    public GatedMutableLiveData getUserCmdLiveData(int cmd) {
        return get(mUserCmdLiveData, cmd);
    }

    public GatedMutableLiveData getShareLiveData(ZmShareLiveDataType type) {
        return get(mShareLiveData, type);
    }

    public GatedMutableLiveData getDialogLiveData(ZmConfDialogLiveDataType type) {
        return get(mDialogLiveData, type);
    }

    public GatedMutableLiveData getSceneLiveData(ZmSceneLiveDataType type) {
        return get(mSceneLiveData, type);
    }

    /** The live data of the conference event if it was made, else null. */
    public GatedMutableLiveData findConfLiveData(ZmConfLiveDataType type) {
        // Unlike getConfLiveData(), this never creates one.
        return mConfLiveData.get(type);
    }

    /** Drops the live data of the conference event; a later get makes a new one. */
    public void removeConfLiveData(ZmConfLiveDataType type) {
        // Observers of the dropped instance stay on it. They no longer see values set through a
        // later get.
        mConfLiveData.remove(type);
    }
}
