package us.zoom.androidlib.utils;

import android.view.View;

import com.belrozo.videobox.view.mm.ZmSnackbar;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class ZmSnackbarUtils {

    /** A snackbar with the text, shown briefly under the view's screen. */
    public static ZmSnackbar Short(View view, CharSequence text) {
        // Lasts BaseTransientBottomBar.LENGTH_SHORT.
        return ZmSnackbar.make(view, text, BaseTransientBottomBar.LENGTH_SHORT);
    }
}
