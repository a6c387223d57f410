package com.belrozo.annotate;

import androidx.lifecycle.MutableLiveData;

/**
 * The text style of sticky notes that the note menu bar edits: bold, italic, underline, alignment
 * and background colour. The background colour stays unset until one is picked.
 */
public class NoteConfigSaver {
    public final MutableLiveData<Boolean> mNoteBoldLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> mNoteItalicLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> mNoteUnderLineLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> mTextAlignLiveData = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> mBgColorLiveData = new MutableLiveData<>();
}
