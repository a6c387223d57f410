package us.zoom.internal.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the meeting SDK conference's events from the engine and passes each on to its
 * listeners.
 */
public class SDKConfUIEventHandler {

    public interface ISDKConfUIListener {
        /** The conference's status changed; status is the engine's, reason its detail. */
        boolean onConfStatusChanged2(int status, long reason);
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged2(int status, long reason) {
            // False by default; onConfStatusChanged2 below ignores what listeners return.
            return false;
        }
    }

    /**
     * One instance, made when the class loads.
     */
    private static final SDKConfUIEventHandler sInstance = new SDKConfUIEventHandler();

    private final List<ISDKConfUIListener> mListeners = new ArrayList<>();

    public static SDKConfUIEventHandler getInstance() {
        return sInstance;
    }

    public void addListener(ISDKConfUIListener listener) {
        // Null and duplicates are ignored, so each listener is told once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ISDKConfUIListener listener) {
        // Removing a listener not added does nothing.
        mListeners.remove(listener);
    }

    /** From the engine. A listener may remove itself while it is told. */
    public void onConfStatusChanged2(int status, long reason) {
        // The copy keeps changes made during the loop from breaking it; a listener removed by
        // another during the loop is still told this time.
        for (ISDKConfUIListener listener : new ArrayList<>(mListeners)) {
            listener.onConfStatusChanged2(status, reason);
        }
    }
}
