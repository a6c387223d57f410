package com.belrozo.annotate;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What the whiteboard keeps beyond one session: the users' avatars fetched or being fetched, and
 * the saving of page snapshots to the album.
 */
public class ZmAnnotateGlobalInst {
    /** At most this many users are listed. */
    private static final int MAX_SHOW_USER_COUNT = 10;

    /**
     * Created when the class loads, so getInstance never gives null.
     */
    private static final ZmAnnotateGlobalInst sInstance = new ZmAnnotateGlobalInst();

    private final HashMap<String, String> mAvatarPaths = new HashMap<>();
    /**
     * Users whose avatar fetch has started and not ended; a user is never fetched twice at once.
     */
    private final HashSet<String> mRequestingAvatars = new HashSet<>();
    private Thread mSaveThread;

    public static ZmAnnotateGlobalInst getInstance() {
        return sInstance;
    }

    public static int getMaxShowUserCount() {
        return MAX_SHOW_USER_COUNT;
    }

    public String getAvatarPath(String userId) {
        return mAvatarPaths.get(userId);
    }

    /** The user's avatar was fetched to that path; its fetch is over. */
    public void setAvatarPath(String userId, String path) {
        mAvatarPaths.put(userId, path);
        mRequestingAvatars.remove(userId);
    }

    /** True when no fetch of that user's avatar runs yet; it is taken as running from now on. */
    public boolean startRequestAvatar(String userId) {
        return mRequestingAvatars.add(userId);
    }

    /** Saves the page snapshots to the album on a worker thread. */
    public void savePageSnapShotsToAlbum(com.belrozo.annotate.data.AnnoSnapDataInfo snapDataInfo) {
        // The earlier save is interrupted before the new thread starts, so mSaveThread holds at
        // most one thread.
        stopSavePageSnapShotsToAlbum();
        mSaveThread = new Thread(snapDataInfo::saveToAlbum, "SavePageSnapShots");
        mSaveThread.start();
    }

    /** Stops a save of page snapshots to the album that still runs. */
    public void stopSavePageSnapShotsToAlbum() {
        Thread thread = mSaveThread;
        mSaveThread = null;
        // interrupt() only sets the flag or wakes an interruptible wait; the save ends when
        // saveToAlbum reacts. A thread never interrupts itself here.
        if (thread != null && thread.isAlive() && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }
}
