package us.zoom.proguard;

import com.belrozo.videobox.conference.model.ZmDialogFragmentType;

/**
 * A request to show a dialog fragment of a type, with the data it needs (or null).
 */
public class DialogFragmentRequest {
    private final ZmDialogFragmentType mFragmentType;
    private final Object mData;

    /**
     * The data's type depends on fragmentType; receivers cast it, and it may be null.
     */
    public DialogFragmentRequest(ZmDialogFragmentType fragmentType, Object data) {
        mFragmentType = fragmentType;
        mData = data;
    }

    public ZmDialogFragmentType getFragmentType() { return mFragmentType; }
    public Object getData() { return mData; }
}
