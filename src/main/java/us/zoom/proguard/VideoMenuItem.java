package us.zoom.proguard;

/**
 * One action of the video menu (or the participant action sheet): its label and what it does.
 */
public class VideoMenuItem extends ActionSheetItem {
    private final int mAction;

    /**
     * The action is fixed when the item is made.
     */
    public VideoMenuItem(String label, int action) {
        super(label);
        mAction = action;
    }

    /** One of VideoMenuActions' ACTION_ values. */
    public int getAction() {
        return mAction;
    }
}
