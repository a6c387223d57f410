package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * A request to show an alert dialog of a type, made from the builder.
 */
public class AlertDialogRequest {
    /**
     * The builder is kept unbuilt, so whoever handles the request creates and shows the dialog.
     */
    private final ZMAlertDialog.Builder mBuilder;
    private final ZmAlertDialogType mDialogType;

    public AlertDialogRequest(ZMAlertDialog.Builder builder, ZmAlertDialogType dialogType) {
        mBuilder = builder;
        mDialogType = dialogType;
    }

    public ZMAlertDialog.Builder getBuilder() { return mBuilder; }
    public ZmAlertDialogType getDialogType() { return mDialogType; }
}
