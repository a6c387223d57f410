/*
 * Adds to AbsVideoPreviewDialog three groups of observers, all kept in one hub and tied to the
 * view's lifecycle, and clears them when the view is destroyed. The settings-status command calls
 * onSettingStatusChanged, the rotation event calls applyVideoRotation and the background download
 * command calls onDownloadTempVBStatus. prepareRenderView sets up the preview view only when it
 * still needs it. show adds the dialog under TAG only when shouldShow allows it.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * The camera preview shown on the conference screen before my video starts. While its view
 * exists, the video settings (mirror), my video's rotation and the download of a host-picked
 * background reach the preview.
 */
public class VideoPreviewDialog extends AbsVideoPreviewDialog {
    public static final String TAG = "VideoPreviewDialog";
    /**
     * A single hub holds all three observer groups, so one clear in onDestroyView removes every
     * one of them.
     */
    private final ConfLiveDataHub liveDataHub = new ConfLiveDataHub();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view's lifecycle owner ends the observers with the view rather than with the
        // fragment, which can outlive it.
        LifecycleOwner owner = ZmUIUtils.getFragmentViewLifecycleOwner(this);
        HashMap<ZmConfUICmdType, Observer> commands = new HashMap<>();
        commands.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                onSettingStatusChanged();
            }
        });
        // UI commands are keyed by ZmConfUICmdType; the Boolean value itself is ignored.
        liveDataHub.addConfUICmdObservers(requireActivity(), owner, commands);
        HashMap<ZmConfLiveDataType, Observer> events = new HashMap<>();
        events.put(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer rotation) {
                applyVideoRotation(rotation);
            }
        });
        // Conference events are keyed by ZmConfLiveDataType; the rotation value is passed on
        // unchanged.
        liveDataHub.addConfLiveDataObservers(requireActivity(), owner, events);
        // These commands are keyed by int id, so a SparseArray is used instead of a map.
        SparseArray<Observer> confCommands = new SparseArray<>();
        confCommands.put(AudioVideoViewModel.CMD_CONF_TEMP_VB_DOWNLOAD_STATUS, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                onDownloadTempVBStatus(status);
            }
        });
        liveDataHub.addConfCmdObservers(requireActivity(), owner, confCommands);
    }

    @Override
    public void onDestroyView() {
        // The hub is cleared before the base class tears the view down.
        liveDataHub.clear();
        super.onDestroyView();
    }

    public static void show(@NonNull FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            new VideoPreviewDialog().show(fragmentManager, TAG);
        }
    }

    @Override
    protected void prepareRenderView() {
        // The base class's preview view may be null, and needInit keeps it from being set up twice
        // when this is called again.
        if (previewView != null && previewView.needInit()) {
            // The preview renders with the StartPreview renderer type.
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
