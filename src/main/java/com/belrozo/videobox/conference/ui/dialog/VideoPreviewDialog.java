package com.belrozo.videobox.conference.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The camera preview shown on the conference screen before my video starts.
 */
public class VideoPreviewDialog extends AbsVideoPreviewDialog {
    public static final String TAG = "VideoPreviewDialog";

    public static void show(@NonNull FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            new VideoPreviewDialog().show(fragmentManager, TAG);
        }
    }

    @Override
    protected void prepareRenderView() {
        if (previewView != null && previewView.needInit()) {
            previewView.init(requireContext(), VideoRenderer.Type.StartPreview, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_video_preview_dialog;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
