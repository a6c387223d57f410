/*
 * Builds and shows at once an alert listing the terms and privacy URLs, one per line, and returns
 * it.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import us.zoom.videomeetings.R;

/**
 * Shows the terms of service and privacy statement links.
 */
public class TermsDialogHelper {

    public static AlertDialog showTermsDialog(Activity activity, int type, int requestCode,
                                              String termsUrl, String privacyUrl) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_terms)
                .setMessage(termsUrl + "\n" + privacyUrl)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .show();
    }
}
