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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;
import com.belrozo.videobox.confapp.bo.ZmBOViewModel;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;

import us.zoom.proguard.ConfUiState;
import us.zoom.proguard.ShareActivityResult;
import us.zoom.proguard.Paddings;
import us.zoom.videomeetings.R;

/**
 * The conference screen's controls: the toolbar, with its leave button and, in a breakout room,
 * its ask-for-help button.
 */
public class ZmBaseMainControlLayout extends FrameLayout {
    /** The share flow's request for the audio permission, before a screen share with audio. */
    private static final int SHARE_AUDIO_PERMISSION_REQUEST = 1027;
    private final Button mBtnLeave;
    private final Button mBtnBOAskForHelp;

    public ZmBaseMainControlLayout(Context context) {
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
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(mBtnLeave, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // In a breakout room the toolbar also asks the host for help.
        mBtnBOAskForHelp = new Button(context);
        mBtnBOAskForHelp.setId(R.id.btnBOAskForHelp);
        mBtnBOAskForHelp.setText(R.string.zm_bo_btn_ask_for_help);
        mBtnBOAskForHelp.setVisibility(View.GONE);
        mBtnBOAskForHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FragmentActivity) {
                    new ViewModelProvider((FragmentActivity) getContext(), new ViewModelProvider.NewInstanceFactory())
                            .get(ZmBOViewModel.class).onClickAskForHelp();
                }
            }
        });
        addView(mBtnBOAskForHelp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public void updateToolbar(boolean show) {
        mBtnLeave.setVisibility(show ? View.VISIBLE : View.GONE);
        mBtnBOAskForHelp.setVisibility(show && ZmBOMgr.getInstance().isInBOMeeting() ? View.VISIBLE : View.GONE);
    }

    public int getToolbarHeight() {
        return mBtnLeave.getHeight();
    }

    public boolean isToolbarShown() {
        return mBtnLeave.getVisibility() == View.VISIBLE;
    }

    public void updateUIStatus(Activity activity, ConfUiState uiState, boolean keepToolbarStatus) {
        if (!keepToolbarStatus) {
            updateToolbar(uiState.isToolbarShown());
        }
    }

    public void setPaddings(Paddings paddings) {
        setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
    }

    /** True when the controls asked for this permission and took its result. */
    public boolean handleRequestPermissionResult(int requestCode, String permission, int grantResult) {
        if (requestCode == SHARE_AUDIO_PERMISSION_REQUEST) {
            sendShareActivityResult(requestCode, grantResult, null);
            return true;
        }
        return false;
    }

    /** Results of the share flow's requests go to the share proxy. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MeetingStateUtils.isShareRequestCode(requestCode)) {
            sendShareActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendShareActivityResult(int requestCode, int resultCode, Intent data) {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel((FragmentActivity) getContext());
        if (viewModel != null) {
            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_SHARE_ACTIVITY_REQUEST)
                    .setValue(new ShareActivityResult(requestCode, resultCode, data));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }
}
