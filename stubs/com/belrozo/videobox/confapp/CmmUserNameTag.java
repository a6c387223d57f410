// Stand-in for the native engine's webinar name tag of a user: its name, pronouns, description
// and colours, as the run or test sets them; valid once a name tag is set.
package com.belrozo.videobox.confapp;

public class CmmUserNameTag {
    private boolean valid;
    private String name;
    private String pronouns;
    private String desc;
    private int bgColor;
    private int accentColor;
    private int textColor;

    public boolean isValid() { return valid; }
    public String getName() { return name; }
    public String getPronouns() { return pronouns; }
    public String getDesc() { return desc; }
    public int getBGColor() { return bgColor; }
    public int getAccentColor() { return accentColor; }
    public int getTextColor() { return textColor; }

    /** The engine gets a name tag: it becomes valid. */
    public void set(String name, String pronouns, String desc, int bgColor, int accentColor, int textColor) {
        this.valid = true;
        this.name = name;
        this.pronouns = pronouns;
        this.desc = desc;
        this.bgColor = bgColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
    }
}
