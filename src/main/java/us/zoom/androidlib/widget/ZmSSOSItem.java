/*
 * Holds two int values that are set only in the constructor and exposed through getters, with no
 * setters.
 */
package us.zoom.androidlib.widget;

public class ZmSSOSItem {
    private int itemName;
    private int itemValue;

    public ZmSSOSItem(int name, int value) {
        itemName = name;
        itemValue = value;
    }

    public int getItemName() {
        return itemName;
    }

    public int getItemValue() {
        return itemValue;
    }
}
