/*
 * Text-style menu bar that keeps its bold, italic, underline, alignment and color buttons in step
 * with LiveData held by a NoteConfigSaver. Clicks never change icon state directly: they write a
 * new value into the LiveData, and the observers registered by initObserver push it back into the
 * icons, so changes made here and changes made elsewhere take the same route. Subclasses choose
 * which LiveData holds the color and what color to fall back to. initObserver and
 * removeAllObserver belong in pairs, because observeForever keeps this bar registered until it is
 * removed.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.popup.menupopup.AlignPopup;

import us.zoom.videomeetings.R;

public abstract class CommonTextMenuBar extends BaseMenuBar {

    private ImageView mIvBold;
    private ImageView mIvItalic;
    private ImageView mIvUnderLine;
    private ImageView mIvAlign;
    private AlignPopup mAlignPopup;

    private @Nullable
    Observer<Boolean> mBoldObserver;
    private @Nullable
    Observer<Boolean> mItalicObserver;
    private @Nullable
    Observer<Boolean> mUnderLineObserver;
    private @Nullable
    Observer<Integer> mAlignObserver;
    private @Nullable
    Observer<Integer> mColorObserver;

    public CommonTextMenuBar(Context context, NoteConfigSaver configSaver) {
        super(context);
        this.configSaver = configSaver;
        init(context);
    }

    protected final NoteConfigSaver configSaver;

    /**
     * Buttons missing from a subclass layout stay null and are skipped here and in every setter.
     */
    private void init(Context context) {
        View v = getContentView();
        mIvBold = v.findViewById(R.id.ivBold);
        mIvItalic = v.findViewById(R.id.ivItalic);
        mIvUnderLine = v.findViewById(R.id.ivUnderLine);
        mIvAlign = v.findViewById(R.id.ivAlign);
        if (mIvBold != null) {
            mIvBold.setOnClickListener(this);
        }

        if (mIvItalic != null) {
            mIvItalic.setOnClickListener(this);
        }

        if (mIvUnderLine != null) {
            mIvUnderLine.setOnClickListener(this);
        }

        if (mIvAlign != null) {
            mIvAlign.setOnClickListener(this);
        }
    }


    /**
     * A style for which AlignPopup returns -1 changes neither the icon nor the popup selection.
     * The popup selection only moves while the popup is showing.
     */
    private void setAlign(int style) {
        int resId = AlignPopup.getToolbarResIdByAligh(style);
        if (resId != -1) {
            if (mIvAlign != null) {
                mIvAlign.setImageResource(resId);
            }

            if (mAlignPopup != null && mAlignPopup.isShowing()) {
                mAlignPopup.setSelectedValue(style);
            }
        }
    }

    private void setBold(boolean bold) {
        if (mIvBold != null) {
            mIvBold.setSelected(bold);
        }
    }

    private void setItalic(boolean italic) {
        if (mIvItalic != null) {
            mIvItalic.setSelected(italic);
        }
    }

    private void setUnderline(boolean underline) {
        if (mIvUnderLine != null) {
            mIvUnderLine.setSelected(underline);
        }
    }

    /**
     * The popup is created once and reused. Its listener only writes the chosen value to the align
     * LiveData, and the align observer then redraws the icon and the popup selection. The popup is
     * preselected from the current LiveData value, or keeps its previous selection when that value
     * is null.
     */
    private void showAlignPopup(@NonNull Context context, View anchorView) {
        if (mAlignPopup == null) {
            mAlignPopup = new AlignPopup(context);
        }

        mAlignPopup.setListener((value, selectedValue) ->
                configSaver.mTextAlignLiveData.setValue(value));

        Integer currentAlign = configSaver.mTextAlignLiveData.getValue();
        if (currentAlign != null) {
            mAlignPopup.setSelectedValue(currentAlign);
        }

        mAlignPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    /**
     * Falls back to getDefaultColor while the subclass LiveData holds no color, so the color popup
     * has a value to preselect.
     */
    @Override
    protected int getColorPopupShowColor() {
        if (getColorLiveData().getValue() != null) {
            return getColorLiveData().getValue();
        } else {
            return getDefaultColor();
        }
    }

    /**
     * Each observer is created once and kept, so removeAllObserver can detach the same instance,
     * and a repeated call does not register a second copy. observeForever hands over the current
     * value at once when one is set, so the icons match the saved config as soon as this returns.
     * This call must run on the main thread.
     */
    public void initObserver() {
        if (mBoldObserver == null) {
            mBoldObserver = CommonTextMenuBar.this::setBold;
        }
        configSaver.mNoteBoldLiveData.observeForever(mBoldObserver);

        if (mItalicObserver == null) {
            mItalicObserver = CommonTextMenuBar.this::setItalic;
        }
        configSaver.mNoteItalicLiveData.observeForever(mItalicObserver);

        if (mUnderLineObserver == null) {
            mUnderLineObserver = CommonTextMenuBar.this::setUnderline;
        }
        configSaver.mNoteUnderLineLiveData.observeForever(mUnderLineObserver);

        if (mAlignObserver == null) {
            mAlignObserver = CommonTextMenuBar.this::setAlign;
        }
        configSaver.mTextAlignLiveData.observeForever(mAlignObserver);

        if (mColorObserver == null) {
            // Bound to the base setShowColor, not to the override in this class. The override
            // writes back into the LiveData, so using it here would set the value again from
            // inside its own observer.
            mColorObserver = CommonTextMenuBar.super::setShowColor;
        }
        getColorLiveData().observeForever(mColorObserver);
    }

    protected abstract MutableLiveData<Integer> getColorLiveData();

    /**
     * Bold, italic and underline toggle by writing the negated LiveData value, and the observer
     * then updates the selected state. While a value is still null the click does nothing.
     * super.onClick runs only after the null checks.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }
        super.onClick(v);
        if (v == mIvAlign) {
            showAlignPopup(context, mIvAlign);
        } else if (v == mIvBold) {
            Boolean value = configSaver.mNoteBoldLiveData.getValue();
            if (value != null) {
                configSaver.mNoteBoldLiveData.setValue(!value);
            }
        } else if (v == mIvItalic) {
            Boolean value = configSaver.mNoteItalicLiveData.getValue();
            if (value != null) {
                configSaver.mNoteItalicLiveData.setValue(!value);
            }
        } else if (v == mIvUnderLine) {
            Boolean value = configSaver.mNoteUnderLineLiveData.getValue();
            if (value != null) {
                configSaver.mNoteUnderLineLiveData.setValue(!value);
            }
        }
    }

    protected abstract int getDefaultColor();

    @Override
    protected void onColorPopupSelected(int color) {
        getColorLiveData().setValue(color);
    }

    /**
     * Only observers that initObserver created are removed, so this can also run before
     * initObserver.
     */
    public void removeAllObserver() {
        if (mBoldObserver != null) {
            configSaver.mNoteBoldLiveData.removeObserver(mBoldObserver);
        }

        if (mItalicObserver != null) {
            configSaver.mNoteItalicLiveData.removeObserver(mItalicObserver);
        }

        if (mUnderLineObserver != null) {
            configSaver.mNoteUnderLineLiveData.removeObserver(mUnderLineObserver);
        }

        if (mAlignObserver != null) {
            configSaver.mTextAlignLiveData.removeObserver(mAlignObserver);
        }
        if (mColorObserver != null) {
            getColorLiveData().removeObserver(mColorObserver);
        }

    }

    /**
     * Routes the color through the LiveData, so the color observer updates the display with the
     * base setShowColor.
     */
    @Override
    public void setShowColor(int color) {
        getColorLiveData().setValue(color);
    }
}
