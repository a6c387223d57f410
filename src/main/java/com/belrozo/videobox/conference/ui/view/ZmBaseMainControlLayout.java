/*
 * Builds the conference screen's bottom controls in code: leave, share and ask-for-help buttons
 * placed by gravity in this frame, plus a leave panel inflated from a layout. Most clicks reach
 * the meeting through view models and live data of the hosting activity, or through the activity's
 * back press; ending the meeting calls the conference instance directly. The toolbar is shown or
 * hidden through updateToolbar, which also refreshes the share label, and the ask-for-help button
 * also follows breakout room state. Share permission and activity results are forwarded to the
 * share flow as one result object.
 */
package com.belrozo.videobox.conference.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;
import com.belrozo.videobox.confapp.bo.ZmBOViewModel;

import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.container.leave.LeaveContainerManager;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;
import com.belrozo.videobox.share.ShareManager;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;

import us.zoom.proguard.ConfUiState;
import us.zoom.proguard.ShareActivityResult;
import us.zoom.proguard.Paddings;
import us.zoom.videomeetings.R;

/**
 * The conference screen's controls: the toolbar, with its share and leave buttons and, in a
 * breakout room, its ask-for-help button, and the leave panel a host gets. Share opens the share
 * choices, or stops my screen share.
 */
public class ZmBaseMainControlLayout extends FrameLayout {
    /** The share flow's request for the audio permission, before a screen share with audio. */
    private static final int SHARE_AUDIO_PERMISSION_REQUEST = 1027;
    /**
     * All four are set once in the constructor; the buttons are children of this frame, placed by
     * gravity.
     */
    private final Button mBtnLeave;
    private final Button mBtnBOAskForHelp;
    private final Button mBtnShare;
    private final View mLeavePanel;

    public ZmBaseMainControlLayout(Context context) {
        // Delegates with no attributes, so instances made in code get the same children.
        this(context, null);
    }

    public ZmBaseMainControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBtnLeave = new Button(context);
        mBtnLeave.setId(R.id.btnLeave);
        mBtnLeave.setText(R.string.zm_btn_leave);
        mBtnLeave.setTextColor(context.getColor(R.color.zm_text_light));
        mBtnLeave.setBackgroundColor(context.getColor(R.color.zm_btn_leave_background));
        mBtnLeave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model decides whether a leave panel is shown. With no model, or when it
                // shows none, the screen leaves at once; a model returning true keeps the screen
                // open with the panel up.
                LeaveConfModel leaveConfModel = (LeaveConfModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), LeaveConfModel.class.getName());
                if (leaveConfModel == null || !leaveConfModel.showLeavePanel()) {
                    leave();
                }
            }
        });
        addView(mBtnLeave, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // In a breakout room the toolbar also asks the host for help.
        mBtnBOAskForHelp = new Button(context);
        // Hidden at start; only updateToolbar shows it, and only while in a breakout room.
        mBtnBOAskForHelp.setId(R.id.btnBOAskForHelp);
        mBtnBOAskForHelp.setText(R.string.zm_bo_btn_ask_for_help);
        mBtnBOAskForHelp.setVisibility(View.GONE);
        mBtnBOAskForHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FragmentActivity) {
                    // Same activity store and class as the observer below, so both reach one
                    // shared view model instance.
                    new ViewModelProvider((FragmentActivity) getContext(), new ViewModelProvider.NewInstanceFactory())
                            .get(ZmBOViewModel.class).onClickAskForHelp();
                }
            }
        });
        addView(mBtnBOAskForHelp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        // Joining or leaving a room updates it with the toolbar as it is.
        if (context instanceof FragmentActivity) {
            // Re-applies the toolbar's current shown state, so only the ask-for-help button
            // changes when breakout state flips.
            new ViewModelProvider((FragmentActivity) context, new ViewModelProvider.NewInstanceFactory())
                    .get(ZmBOViewModel.class).getInBOMeeting()
                    .observe((FragmentActivity) context, inBOMeeting -> updateToolbar(isToolbarShown()));
        }
        mBtnShare = new Button(context);
        mBtnShare.setId(R.id.btnShare);
        mBtnShare.setText(R.string.zm_btn_share);
        mBtnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // While my screen is shared, a click posts the stop request as live data;
                // otherwise it opens the share choices.
                if (ShareManager.getInstance().isSharingScreen()) {
                    ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter()
                            .getShareLiveData(ZmShareLiveDataType.SHARE_CLICK_STOP_SCREEN_SHARE).setValue(Boolean.TRUE);
                } else {
                    ShareActionSheet.show(activity.getSupportFragmentManager());
                }
                // Runs after either branch, so the label follows the share state as read right
                // after the click.
                updateShareButton();
            }
        });
        addView(mBtnShare, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        // Inflated against this frame so its layout attributes are read as this frame's params,
        // then added as the last child, which a FrameLayout draws on top.
        mLeavePanel = LayoutInflater.from(context).inflate(R.layout.zm_leave_panel, this, false);
        addView(mLeavePanel);
        mLeavePanel.findViewById(R.id.btnEndMeeting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the meeting through the default conference instance, then leaves the screen
                // the same way as the leave button.
                ConfInstManager.getInstance().getDefaultConfInst().endMeeting();
                leave();
            }
        });
        mLeavePanel.findViewById(R.id.btnLeaveMeeting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        mLeavePanel.findViewById(R.id.btnLeaveCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel here and tells the model, so its leave panel state stays in
                // step.
                mLeavePanel.setVisibility(View.GONE);
                LeaveConfModel leaveConfModel = (LeaveConfModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), LeaveConfModel.class.getName());
                if (leaveConfModel != null) {
                    leaveConfModel.onLeavePanelClosed();
                }
            }
        });
    }

    private FragmentActivity getActivity() {
        // Null when the view's context is not a FragmentActivity.
        return getContext() instanceof FragmentActivity ? (FragmentActivity) getContext() : null;
    }

    private void leave() {
        // Leaving goes through the activity's back press so its own back handling decides; with a
        // non-Activity context nothing happens.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /** While my screen is shared, the share button stops it. */
    private void updateShareButton() {
        mBtnShare.setText(ShareManager.getInstance().isSharingScreen() ? R.string.zm_btn_stop_share : R.string.zm_btn_share);
    }

    /** The leave panel is the screen's leave container while the controls are shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LeaveContainerManager.getInstance().setLeaveContainer(new ZmLeaveContainer(mLeavePanel));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the base detach so the manager keeps no panel of a layout that is no
        // longer on screen.
        LeaveContainerManager.getInstance().setLeaveContainer(null);
        super.onDetachedFromWindow();
    }

    public void updateToolbar(boolean show) {
        mBtnLeave.setVisibility(show ? View.VISIBLE : View.GONE);
        // Needs both the shown flag and a breakout room; shown outside a room gives leave and
        // share but no ask-for-help.
        mBtnBOAskForHelp.setVisibility(show && ZmBOMgr.getInstance().isInBOMeeting() ? View.VISIBLE : View.GONE);
        mBtnShare.setVisibility(show ? View.VISIBLE : View.GONE);
        updateShareButton();
    }

    /**
     * The leave button's height serves as the toolbar's; it is 0 before the first layout.
     */
    public int getToolbarHeight() {
        return mBtnLeave.getHeight();
    }

    public boolean isToolbarShown() {
        // The leave button's visibility serves as the whole toolbar's, since updateToolbar sets it
        // together with the share button.
        return mBtnLeave.getVisibility() == View.VISIBLE;
    }

    public void updateUIStatus(Activity activity, ConfUiState uiState, boolean keepToolbarStatus) {
        // With keepToolbarStatus true the toolbar stays as it is; otherwise it follows the UI
        // state.
        if (!keepToolbarStatus) {
            updateToolbar(uiState.isToolbarShown());
        }
    }

    public void setPaddings(Paddings paddings) {
        // Applies the four values directly as this frame's padding, which insets every child.
        setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
    }

    /** True when the controls asked for this permission and took its result. */
    public boolean handleRequestPermissionResult(int requestCode, String permission, int grantResult) {
        // Only the share audio request is claimed; the grant result travels as the result code
        // with no intent, and the permission name is not checked.
        if (requestCode == SHARE_AUDIO_PERMISSION_REQUEST) {
            sendShareActivityResult(requestCode, grantResult, null);
            return true;
        }
        return false;
    }

    /** Results of the share flow's requests go to the share proxy. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here, leaving them to other handlers.
        if (MeetingStateUtils.isShareRequestCode(requestCode)) {
            sendShareActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendShareActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a FragmentActivity or a conference view model, the result is dropped silently.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel((FragmentActivity) getContext());
        if (viewModel != null) {
            // Packs code, result and data into one object on the presenter share request live
            // data, for the share flow to read.
            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_SHARE_ACTIVITY_REQUEST)
                    .setValue(new ShareActivityResult(requestCode, resultCode, data));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so no key is consumed here and each passes on.
        return false;
    }

    /**
     * These controls need no work on the activity's start; onActivityStop below is likewise empty.
     */
    public void onActivityStart() {
    }

    public void onActivityStop() {
    }
}
