package us.zoom.androidlib.widget;

/** A menu entry: its label and the action it stands for. */
public class ZMSimpleMenuItem {
    private final String label;
    private final int action;

    public ZMSimpleMenuItem(String label, int action) {
        this.label = label;
        this.action = action;
    }

    public String getLabel() { return label; }
    public int getAction() { return action; }

    /**
     * ZMMenuAdapter shows toString, so this is the label a menu shows.
     */
    @Override
    public String toString() { return label; }
}
