/*
 * Opens the verification code bottom sheet, creating a new VerifyCodeSheet on each call and adding
 * it under the fixed tag.
 */
package com.belrozo.videobox.view;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.ui.bottomsheet.VerifyCodeSheet;

/**
 * Opens the sheet with the meeting's security code.
 */
public class E2eCodeSheetHelper {
    public static final String TAG = "ZmNewInMeetingVerifyCodeSheet";

    public static void show(FragmentManager fragmentManager) {
        new VerifyCodeSheet().show(fragmentManager, TAG);
    }
}
