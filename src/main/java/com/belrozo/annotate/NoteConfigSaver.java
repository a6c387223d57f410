package com.belrozo.annotate;

import androidx.lifecycle.MutableLiveData;

import java.util.function.BiConsumer;

/**
 * The text style of sticky notes that the note menu bar edits: bold, italic, underline, alignment
 * and background colour. The background colour stays unset until one is picked. Each new value is
 * also sent to the annotation engine, for the selected note.
 */
public class NoteConfigSaver {
    /**
     * Each field pairs the menu's live value with the engine setter it feeds. The initial values
     * are not sent, because only setValue sends.
     */
    public final MutableLiveData<Boolean> mNoteBoldLiveData = new EngineSetting<>(false, AnnoUIControllerMgr::setNoteBold);
    public final MutableLiveData<Boolean> mNoteItalicLiveData = new EngineSetting<>(false, AnnoUIControllerMgr::setNoteItalic);
    public final MutableLiveData<Boolean> mNoteUnderLineLiveData = new EngineSetting<>(false, AnnoUIControllerMgr::setNoteUnderline);
    public final MutableLiveData<Integer> mTextAlignLiveData = new EngineSetting<>(0, AnnoUIControllerMgr::setNoteTextAlign);
    /**
     * This has no initial value, so getValue() gives null until a colour is picked, and null is
     * never sent to the engine.
     */
    public final MutableLiveData<Integer> mBgColorLiveData = new EngineSetting<>(AnnoUIControllerMgr::setNoteBgColor);

    /** A note style that the engine is told of whenever it is set. */
    private static class EngineSetting<T> extends MutableLiveData<T> {
        private final BiConsumer<AnnoUIControllerMgr, T> mSender;

        EngineSetting(T value, BiConsumer<AnnoUIControllerMgr, T> sender) {
            super(value);
            mSender = sender;
        }

        EngineSetting(BiConsumer<AnnoUIControllerMgr, T> sender) {
            mSender = sender;
        }

        @Override
        public void setValue(T value) {
            // Observers are told first, then the engine. Without a session the engine step is
            // skipped but the value still changes. postValue also ends in setValue, so it sends
            // too.
            super.setValue(value);
            ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
            if (mgr != null && value != null) {
                mSender.accept(mgr.getAnnoUIControllerMgr(), value);
            }
        }
    }
}
