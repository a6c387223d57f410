package us.zoom.proguard;

/**
 * Keeps the conference screen that is shown, for the meeting to call back.
 */
public class ConfSessionHelper {
    private static ConfUiCallback sConfUi;
    private static boolean sConfUiShown = false;
    private static boolean sSwitching = false;

    public static void register(ConfUiCallback confUi) {
        // A new screen replaces any earlier one and starts as not yet shown.
        sConfUi = confUi;
        sConfUiShown = false;
    }

    public static void unregister(ConfUiCallback confUi) {
        // Only the registered screen can clear itself, so a late unregister from an old screen
        // leaves the new one.
        if (sConfUi == confUi) {
            sConfUi = null;
            sConfUiShown = false;
        }
    }

    public static ConfUiCallback getConfUi() {
        return sConfUi;
    }

    /** The registered screen is shown; a call switch in progress ends here. */
    public static void onConfUIShown() {
        sConfUiShown = true;
        sSwitching = false;
    }

    /** A switch from one call to another is in progress. */
    public static boolean isSwitching() {
        return sSwitching;
    }

    public static void setSwitching(boolean switching) {
        sSwitching = switching;
    }
}
