/*
 * Holds one caption line from the engine as immutable values read through getters, with no logic
 * of its own; the three flags and the translation status are passed through unchanged.
 */
package us.zoom.proguard;

/**
 * One closed caption line as the engine sends it: the text, its languages and translation status,
 * and whether it is shown and read out.
 */
public class CaptionMessage {
    private final String text;
    private final boolean captionEnabled;
    private final boolean displayable;
    private final boolean descriptionEnabled;
    private final int translationStatus;
    /**
     * Source and target language ids are independent longs, and nothing here checks that they
     * differ.
     */
    private final long sourceLanguageId;
    private final long targetLanguageId;

    public CaptionMessage(String text, boolean captionEnabled, boolean displayable, boolean descriptionEnabled,
                          int translationStatus, long sourceLanguageId, long targetLanguageId) {
        this.text = text;
        this.captionEnabled = captionEnabled;
        this.displayable = displayable;
        this.descriptionEnabled = descriptionEnabled;
        this.translationStatus = translationStatus;
        this.sourceLanguageId = sourceLanguageId;
        this.targetLanguageId = targetLanguageId;
    }

    public String getText() { return text; }
    public boolean isCaptionEnabled() { return captionEnabled; }
    public boolean isDisplayable() { return displayable; }
    public boolean isDescriptionEnabled() { return descriptionEnabled; }
    public int getTranslationStatus() { return translationStatus; }
    public long getSourceLanguageId() { return sourceLanguageId; }
    public long getTargetLanguageId() { return targetLanguageId; }

    @Override
    public String toString() {
        // Only the text and the target language appear in the string, so two messages that differ
        // in source language, flags or status print the same.
        return "CaptionMessage{text=" + text + ", target=" + targetLanguageId + "}";
    }
}
