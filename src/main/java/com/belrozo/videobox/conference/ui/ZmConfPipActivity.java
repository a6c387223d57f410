package com.belrozo.videobox.conference.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.module.ConfModuleManager;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfSharePipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatePipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatusPipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.PipDialogUIProxy;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.view.TipDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.proguard.ConfActivity;
import us.zoom.videomeetings.R;

/**
 * The conference shown in picture-in-picture, started when the user leaves the conference screen
 * during a meeting. It shows the meeting's content as the conference screen does (the active
 * speaker, or the share), again each time the scene changes. While it exists its proxies turn the
 * meeting's share, state and status events into what the small window does, and its dialog proxy
 * shows the meeting's tips and dialogs there. It has no toolbar.
 */
public class ZmConfPipActivity extends ConfActivity {
    /**
     * Its own key, apart from the host and co-host tip, so the two are dismissed separately.
     */
    private static final String TIP_FOCUS_MODE_ATTENDEE = "TIP_FOCUS_MODE_ATTENDEE";
    /**
     * The host and co-host tip is keyed by its TipMessageType name; show and dismiss need the same
     * key.
     */
    private static final String TIP_HOST_COHOST = TipMessageType.TIP_FOCUS_MODE_ENABLED_FOR_HOST_COHOST.name();

    private boolean mPipEntered;
    private final ConfSharePipUIProxy mConfSharePipUIProxy = new ConfSharePipUIProxy();
    private final ConfStatePipUIProxy mConfStatePipUIProxy = new ConfStatePipUIProxy();
    private final ConfStatusPipUIProxy mConfStatusPipUIProxy = new ConfStatusPipUIProxy();
    private final PipDialogUIProxy mPipDialogUIProxy = new PipDialogUIProxy() {
        @Override
        protected void showTimedTip(FragmentManager fragmentManager, String action, @Nullable String title,
                                    String content, long delayMillis) {
            TipDialogHelper.showTip(fragmentManager, action, title, content, delayMillis);
        }

        /** The host's and co-hosts' only tip goes with the role. */
        @Override
        protected void hideCoHostTip(FragmentManager fragmentManager) {
            TipDialogHelper.dismissTip(fragmentManager, TIP_HOST_COHOST);
        }

        @Override
        protected void showFocusModeDialog(FragmentManager fragmentManager, int type) {
            // type is not used; every focus mode dialog here is the attendee tip, shown with delay
            // 0.
            TipDialogHelper.showTip(fragmentManager, TIP_FOCUS_MODE_ATTENDEE, null,
                    getString(R.string.zm_msg_focus_mode_started_attendee), 0);
        }

        @Override
        protected void hideFocusModeTip(FragmentManager fragmentManager) {
            // Both keys are dismissed, since either tip may be showing.
            TipDialogHelper.dismissTip(fragmentManager, TIP_HOST_COHOST);
            TipDialogHelper.dismissTip(fragmentManager, TIP_FOCUS_MODE_ATTENDEE);
        }

        @Override
        protected void showAccessibilityTip(ZMActivity activity, int resId) {
            // Announced through the decor view, so only accessibility services speak it; nothing
            // is shown.
            ZmAccessibilityUtils.announceForAccessibilityCompat(activity.getWindow().getDecorView(), activity.getString(resId));
        }

        @Override
        protected void hideLeadershipModeTip(FragmentManager fragmentManager) {
            TipDialogHelper.dismissTip(fragmentManager, TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZmMainContentLayout content = new ZmMainContentLayout(this);
        content.setId(R.id.start_layout);
        setContentView(content);
        // Shows the content at once instead of waiting for the first status change.
        content.showContent(true);
        ConfViewModelProvider.getInstance().getConfViewModel(this).getLiveDataCenter()
                .getConfLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).observe(this, keep -> content.showContent(true));
        // Every proxy attached here is detached in onDestroy; a new proxy goes in both places.
        mConfSharePipUIProxy.attach(this);
        mConfStatePipUIProxy.attach(this);
        mConfStatusPipUIProxy.attach(this);
        mPipDialogUIProxy.attach(this);
    }

    /** The screen enters picture-in-picture once, when it first shows; an expanded window stays expanded. */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives only in this instance, so a recreated activity enters picture-in-picture
        // again.
        if (!mPipEntered) {
            mPipEntered = true;
            enterPictureInPictureMode();
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so no proxy acts on the screen while it is torn down.
        mConfSharePipUIProxy.detach();
        mConfStatePipUIProxy.detach();
        mConfStatusPipUIProxy.detach();
        mPipDialogUIProxy.detach();
        super.onDestroy();
    }

    /** Closes the small window; leaving the meeting is kept for the conference screen. */
    @Override
    public void finish(boolean isShouldLeaveMeeting) {
        if (isShouldLeaveMeeting) {
            // Only true is recorded; false never clears an earlier request to leave.
            ConfModuleManager.getInstance().setShouldLeaveMeeting(true);
        }
        finish();
    }

    /**
     * No toolbar here: the toolbar calls do nothing.
     */
    @Override
    public void refreshToolbar() {
    }

    @Override
    public void hideToolbarDelayed(long delay) {
    }

    @Override
    public int getToolbarHeight() {
        // No toolbar, so its height is 0.
        return 0;
    }
}
