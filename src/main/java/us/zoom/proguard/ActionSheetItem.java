package us.zoom.proguard;

/**
 * One action of an action sheet, shown by its label.
 */
public class ActionSheetItem {
    /**
     * Set once when built; there is no setter.
     */
    private final String mLabel;

    public ActionSheetItem(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
