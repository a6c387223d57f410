package com.belrozo.videobox.conference.viewmodel.model.pip;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

/**
 * My share, as the conference screen and its picture-in-picture start and stop it: a web page, a
 * bookmark, a PDF, an image or the screen.
 */
public class ConfSharePipModel extends BaseConfModel {

    public ConfSharePipModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfSharePipModel";
    }

    public void startShareWebview(String url) {
        // The first argument names the kind of content; the same engine call starts every kind of
        // share on the default instance.
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare("url", url);
    }

    public void shareBookmark(String url) {
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare("bookmark", url);
    }

    public void sharePdf(String path) {
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare("pdf", path);
    }

    public void shareImage(Uri uri) {
        // uri must not be null, since toString is called on it.
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare("image", uri.toString());
    }

    public void stopShare() {
        ConfInstManager.getInstance().getDefaultConfInst().stopMyShare();
    }

    /** The views showing the shared content are laid out again. */
    public void clearShareViews() {
        // This is the same signal as PipShareModel.onHostStateChanged, so observers can't tell the
        // two apart.
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    /** Before the screen is captured, the views of any shared content go. */
    public void prepareScreenShare() {
        // This only lays the views out again; the engine is not asked to do anything here.
        clearShareViews();
    }
}
