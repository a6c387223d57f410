/*
 * Shows a plain alert with the default conference instance's end-to-end meeting security code and
 * one OK button. dismissSheet closes it even after the host has saved its state.
 */
package com.belrozo.videobox.conference.ui.bottomsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Shows the meeting's end-to-end encryption security code, so participants can compare it.
 */
public class VerifyCodeSheet extends ZMDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The code is read once, when the dialog is built, so a later change shows only when the
        // dialog is made again.
        String code = ZmStringUtils.safeString(ConfInstManager.getInstance().getDefaultConfInst().getE2EMeetingSecurityCode());
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_security_code)
                .setMessage(code)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }

    public void dismissSheet() {
        dismissAllowingStateLoss();
    }
}
