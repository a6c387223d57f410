/*
 * Turns LiveData events from a ZmBOViewModel scoped to the host activity into breakout-session
 * dialogs. attach stores the activity weakly and runs init, which gets that view model and
 * registers one observer per event stream. Each observer drops null values, then either shows or
 * updates a dialog here or passes the value back into the view model. Dialog fragments are found
 * by tag in the activity's FragmentManager so they are not stacked twice, while four plain alert
 * dialogs are tracked in fields. clearAllBOUI dismisses both kinds, and methods that need the
 * activity return early once getActivity yields null, such as after dettach.
 */
package com.belrozo.videobox.confapp.bo;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.bo.model.ZmBOStartRequestInfo;
import com.belrozo.videobox.confapp.bo.model.ZmBoStartRequestUIInfo;
import com.belrozo.videobox.confapp.bo.utils.ZmBOExternalUtil;
import com.belrozo.videobox.confapp.bo.view.ZmBOMeetingEndDialogFragment;
import com.belrozo.videobox.confapp.bo.view.ZmBORoomSelectFragment;
import com.belrozo.videobox.confapp.bo.view.ZmBOStartRequestDialog;
import com.belrozo.videobox.confapp.bo.view.ZmTabletBORoomSelectFragment;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.bridge.template.ModuleMessage;
import us.zoom.module.ZmModules;
import us.zoom.module.data.types.ZmBOExternalMsgType;
import us.zoom.proguard.ServiceLocator;
import us.zoom.videomeetings.R;

/**
 * 监听vm的liveData对话框ui的显示
 */
public class ZmBOUIProxy {
    /**
     * Public tag for the leave-breakout countdown dialog; clearAllBOUI and onBOStopRequestReceived
     * look it up to dismiss it or to avoid showing a second one.
     */
    public static final String BO_MEETING_LEAVE_BO_TAG = "bo_leave_bo_tag";
    private static final String TAG = "ZmBOUIProxy";
    /**
     * Tags for the other three end dialogs; each lets a handler find a dialog already on screen in
     * the FragmentManager, so repeated events skip or update it instead of stacking copies.
     */
    private static final String BO_MEETING_END_ALL_BO_IN_BO_TAG = "bo_end_all_bo_in_bo_tag";
    private static final String BO_MEETING_END_ALL_BO_IN_MASTER_TAG = "bo_end_all_bo_in_master_tag";
    private static final String BO_MEETING_INVITE_RETURN_TO_MAINSESSION_TAG = "bo_invite_return_to_main_session_tag";
    /**
     * The four alert dialogs are not fragments, so these fields are the only handle for dismissing
     * them; a field is set to null when its button is pressed or clearAllBOUI runs, and a null
     * mBOTimeUpForHostDialog is what lets a new time-up dialog appear.
     */
    private ZMAlertDialog mBOHelpDialog = null;
    private ZMAlertDialog mBOCannotForHelpDialog = null;
    private ZMAlertDialog mBOControllerHasEndedDialog = null;
    private ZMAlertDialog mBOTimeUpForHostDialog = null;

    /**
     * Held weakly so this proxy does not keep a destroyed activity alive; after dettach or garbage
     * collection getActivity returns null and the dialog code returns early.
     */
    private WeakReference<ZMActivity> mActivityWeakReference;
    /**
     * Set by init; it is the same instance any other caller gets from this activity's
     * ViewModelProvider for ZmBOViewModel.
     */
    private ZmBOViewModel mViewModel;

    /**
     * Shows the disclaimer dialog only when ZmBOExternalUtil reports that it is needed and an
     * activity is still attached; otherwise nothing happens.
     */
    private void checkNeedPromptViewBOActDisclaimer() {
        if (ZmBOExternalUtil.needPromptViewBOActDisclaimer()) {
            ZMActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ZmBOExternalUtil.showBOActDisclaimerDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * Dismisses every breakout dialog this class can show: the start request dialog and four end
     * dialogs found by tag, then the four alert dialogs held in fields. Each field is cleared even
     * when its dialog was no longer showing, so stale references are dropped and the guard in
     * showBORunTimeUpDialog opens again.
     */
    private void clearAllBOUI() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // instanceof is false for null, so a missing fragment is simply skipped.
        Fragment fragment = fragmentManager.findFragmentByTag(ZmBOStartRequestDialog.class.getName());
        if (fragment instanceof ZmBOStartRequestDialog) {
            ((ZmBOStartRequestDialog) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(BO_MEETING_LEAVE_BO_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            ((ZmBOMeetingEndDialogFragment) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(BO_MEETING_END_ALL_BO_IN_BO_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            ((ZmBOMeetingEndDialogFragment) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(BO_MEETING_END_ALL_BO_IN_MASTER_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            ((ZmBOMeetingEndDialogFragment) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(BO_MEETING_INVITE_RETURN_TO_MAINSESSION_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            ((ZmBOMeetingEndDialogFragment) fragment).dismiss();
        }
        if (mBOHelpDialog != null && mBOHelpDialog.isShowing()) {
            mBOHelpDialog.dismiss();
        }
        mBOHelpDialog = null;
        if (mBOTimeUpForHostDialog != null && mBOTimeUpForHostDialog.isShowing()) {
            mBOTimeUpForHostDialog.dismiss();
        }
        mBOTimeUpForHostDialog = null;
        if (mBOCannotForHelpDialog != null && mBOCannotForHelpDialog.isShowing()) {
            mBOCannotForHelpDialog.dismiss();
        }
        mBOCannotForHelpDialog = null;
        if (mBOControllerHasEndedDialog != null && mBOControllerHasEndedDialog.isShowing()) {
            mBOControllerHasEndedDialog.dismiss();
        }
        mBOControllerHasEndedDialog = null;
    }

    /**
     * Sends a clear-tips message with no payload to the breakout module through the ServiceLocator
     * dispatcher; unlike the dialog methods it needs no activity.
     */
    private void clearBOTips() {
        ServiceLocator.getInstance().dispatch(new ModuleMessage(ZmModules.MODULE_BO.ordinal(), ZmBOExternalMsgType.EXT_MSG_BO_CLEAR_BO_TIPS.ordinal(), null));
    }

    /**
     * Replaces any showing dialog of this kind with a fresh non-cancelable one, so only its OK
     * button closes it, and that button drops the field.
     */
    private void hostCannotForHelpDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mBOCannotForHelpDialog != null && mBOCannotForHelpDialog.isShowing()) {
            mBOCannotForHelpDialog.dismiss();
        }
        mBOCannotForHelpDialog = new ZMAlertDialog.Builder(activity)
                .setMessage(R.string.zm_bo_msg_host_cannot_help)
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBOCannotForHelpDialog = null;
                    }
                }).create();
        mBOCannotForHelpDialog.show();
    }

    /**
     * Requires attach to have stored a live activity first; with none it reports through
     * ZmExceptionDumpUtils and returns without registering any observer.
     */
    private void init() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("init");
            return;
        }


        // With the activity as ViewModelStoreOwner, every caller scoped to that activity receives
        // the same ZmBOViewModel; NewInstanceFactory builds it with its no-argument constructor
        // the first time.
        mViewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(ZmBOViewModel.class);
        // Each observe call is bound to the activity's lifecycle, so values arrive only while it
        // is at least started and the observers are removed when it is destroyed. Every observer
        // below first hands a null value to ZmExceptionDumpUtils and returns without acting.
        mViewModel.getMasterConfHostOrBocontrolChanged().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMLog.d(TAG, "getMasterConfHostOrBocontrolChanged onChanged: ");
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("getMasterConfHostOrBocontrolChanged");
                    return;
                }
                if (mViewModel != null) {
                    // This event shows nothing itself; it only calls back into the view model's
                    // checkHideNewAttendeeWaitUnAssigned.
                    mViewModel.checkHideNewAttendeeWaitUnAssigned();
                }
            }
        });

        //结束所有breakout,在主会中
        mViewModel.getShowEndAllBoDialogInMasterConf()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        ZMLog.d(TAG, "getShowEndAllBoDialogInMasterConf onChanged: ");
                        if (integer == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowEndAllBoDialogInMasterConf");
                            return;
                        }
                        // The integer is used as the wait time of the end-all dialog shown in the
                        // main session.
                        showEndAllBODialogInMasterConf(integer.intValue());
                    }
                });


        //breakout room 结束
        mViewModel.getShowBoRuntimeUpDialogimeUpDialog()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        ZMLog.d(TAG, "getShowBoRuntimeUpDialogimeUpDialog onChanged: ");
                        if (integer == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBoRuntimeUpDialogimeUpDialog");
                            return;
                        }
                        // The value is the scheduled time in seconds, which showBORunTimeUpDialog
                        // rounds up to whole minutes.
                        showBORunTimeUpDialog(integer.intValue());
                    }
                });


        //breakout room 结束 onBOStoppingTick
        mViewModel.getOnBoStoppingTick()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        ZMLog.d(TAG, "getOnBostoppingTick onChanged: ");
                        if (integer == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getOnBostoppingTick");
                            return;
                        }
                        // Raw stopping ticks go back into the view model; the visible countdown is
                        // driven by the separate getShowBoStoppingTick stream observed next.
                        if (mViewModel != null) {
                            mViewModel.onBOStoppingTick(integer.intValue());
                        }
                    }
                });
        // Each value is the seconds left, which either updates the open end-all dialog or opens it
        // once.
        mViewModel.getShowBoStoppingTick()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        ZMLog.d(TAG, "getOnBostoppingTick onChanged: ");
                        if (integer == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getOnBostoppingTick");
                            return;
                        }
                        showBOStoppingTick(integer.intValue());
                    }
                });

        mViewModel.getBoStartRequest()
                .observe(activity, new Observer<ZmBOStartRequestInfo>() {
                    @Override
                    public void onChanged(ZmBOStartRequestInfo zmBOStartRequestInfo) {
                        ZMLog.d(TAG, "getBoStartRequest onChanged: ");
                        if (zmBOStartRequestInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getBoStartRequest");
                            return;
                        }

                        // Dropping the reference without dismissing lets a later time-up event
                        // build a new dialog instead of being stopped by the guard in
                        // showBORunTimeUpDialog.
                        if (zmBOStartRequestInfo.getBoSession() != null) {
                            mBOTimeUpForHostDialog = null;
                        }

                        if (mViewModel != null) {
                            mViewModel.onBOStartRequest(zmBOStartRequestInfo);
                        }
                    }
                });

        // Each value replaces any open start request dialog with one for the new bid and master
        // name.
        mViewModel.getShowBoSwitchRequestedUI()
                .observe(activity, new Observer<ZmBoStartRequestUIInfo>() {
                    @Override
                    public void onChanged(ZmBoStartRequestUIInfo startRequestUIInfo) {
                        ZMLog.d(TAG, "getShowBoSwitchRequestedUI onChanged: ");
                        if (startRequestUIInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBoSwitchRequestedUI");
                            return;
                        }
                        showBOSwitchRequestedUI(startRequestUIInfo);
                    }
                });

        //主持人结束breakout session
        mViewModel.getBoStopRequest()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer delaySeconds) {
                        ZMLog.d(TAG, "getBoStopRequest onChanged: ");
                        if (delaySeconds == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getBoStopRequest");
                            return;
                        }
                        // Auto-unboxed into an int; inside a breakout, a value of zero or less
                        // makes the user leave at once instead of seeing a countdown.
                        onBOStopRequestReceived(delaySeconds);
                    }
                });

        mViewModel.getBoHelpRequestHandle()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer result) {
                        ZMLog.d(TAG, "getBoHelpRequestHandle onChanged: ");
                        if (result == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getBoHelpRequestHandle");
                            return;
                        }
                        // The help request result is handled inside the view model; this proxy
                        // only forwards it.
                        if (mViewModel != null) {
                            mViewModel.onBOHelpRequestHandleResult(result);
                        }
                    }
                });
        mViewModel.getShowHostCannotForHelpDialog()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "getShowHostCannotForHelpDialog onChanged: ");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowHostCannotForHelpDialog");
                            return;
                        }
                        // The Boolean's value is not read: any non-null value shows the dialog.
                        hostCannotForHelpDialog();
                    }
                });

        mViewModel.getBoSwitchRequest()
                .observe(activity, new Observer<ZmBOStartRequestInfo>() {
                    @Override
                    public void onChanged(ZmBOStartRequestInfo zmBOStartRequestInfo) {
                        ZMLog.d(TAG, "getBoSwitchRequest onChanged: ");
                        if (zmBOStartRequestInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getBoSwitchRequest");
                            return;
                        }

                        if (mViewModel != null) {
                            // Switch requests show nothing here; they go straight to the view
                            // model's onBOSwitchRequested.
                            mViewModel.onBOSwitchRequested(zmBOStartRequestInfo);
                        }
                    }
                });

        //breakout邀请返回主会议
        mViewModel.getBoReturnToMainSession()
                .observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer stopWaitingTime) {
                        ZMLog.d(TAG, "onChanged: getBoReturnToMainSession");
                        if (stopWaitingTime == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getBoReturnToMainSession");
                            return;
                        }
                        // Auto-unboxed and used as the argument for building the text of the
                        // return dialog.
                        onBOReturnToMainSession(stopWaitingTime);
                    }
                });


        mViewModel.getShowBORoomSelectFragment()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "getShowBORoomSelectFragment onChanged: ");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBORoomSelectFragment");
                            return;
                        }
                        // Only a presence check: the fragment is shown on the activity captured
                        // when init ran.
                        if (getActivity() != null) {
                            showBORoomSelectFragment(activity);
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBORoomSelectFragment activity1");
                        }
                    }
                });

        mViewModel.getShowBOHelpDialog()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "getShowBOHelpDialog onChanged: ");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBOHelpDialog");
                            return;
                        }
                        // As with the other Boolean events, true and false both show the dialog.
                        showBORequestHelpDialog();
                    }
                });

        mViewModel.getShowBOMeetingHasEndDialog()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "onChanged: getShowBOMeetingHasEndDialog");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getShowBOMeetingHasEndDialog");
                            return;
                        }
                        // Any non-null value shows the ended dialog, replacing one that is already
                        // showing.
                        showBOMeetingHasEndedDialog();
                    }
                });


        mViewModel.getCloseAllBOUI()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "onChanged: getCloseAllBOUI");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getCloseAllBOUI");
                            return;
                        }
                        //关闭所有breakout ui
                        clearAllBOUI();
                    }
                });
        mViewModel.getNeedPromptViewBOActDisclaimerDialog()
                .observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        ZMLog.d(TAG, "onChanged: getNeedPromptViewBOActDisclaimerDialog");
                        if (aBoolean == null) {
                            ZmExceptionDumpUtils.throwNullPointException("getNeedPromptViewBOActDisclaimerDialog");
                            return;
                        }
                        // The value is ignored; whether the disclaimer appears is decided again by
                        // ZmBOExternalUtil.
                        checkNeedPromptViewBOActDisclaimer();
                    }
                });
    }

    /**
     * Shows the invite-to-return dialog unless one already exists under its tag, so repeated
     * invites while it is open are ignored.
     */
    private void onBOReturnToMainSession(int stopWaitingTime) {
        ZMLog.d(TAG, "onBOReturnToMainSession: ");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // getMasterScreenName receives the waiting time as its argument, and its result is the
        // string passed to the dialog together with false and 2.
        String topic = ZmBOExternalUtil.getMasterScreenName(stopWaitingTime);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(BO_MEETING_INVITE_RETURN_TO_MAINSESSION_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            return;
        }
        ZmBOMeetingEndDialogFragment.showDialogFragment(activity.getSupportFragmentManager(), topic, false,
                2, BO_MEETING_INVITE_RETURN_TO_MAINSESSION_TAG);
    }

    /**
     * Order matters: all breakout UI and tips are cleared first, even for a user no longer in a
     * breakout, and only then is the leave step chosen. A wait of 0 or less leaves right away
     * through ZmBOMgr; a wait of 30, for example, opens the leave dialog with 30 seconds unless
     * one already exists under its tag.
     */
    private void onBOStopRequestReceived(int stopWaitingTime) {
        ZMLog.i(TAG, "onBOStopRequestReceived start waitSeconds=%d", stopWaitingTime);
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        //关闭当前所有ui
        clearAllBOUI();
        clearBOTips();

        // Outside a breakout the call ends after clearing, so neither the leave dialog nor leaveBO
        // happens.
        if (!ZmBOMgr.getInstance().isInBOMeeting()) {
            return;
        }

        if (stopWaitingTime <= 0) {
            ZmBOMgr.getInstance().leaveBO();
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(BO_MEETING_LEAVE_BO_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            return;
        }

        // Passes the seconds, true and 0 with the leave tag, the same tag clearAllBOUI and the
        // check above look up.
        ZmBOMeetingEndDialogFragment.showDialogFragment(activity.getSupportFragmentManager(), stopWaitingTime, true, 0, BO_MEETING_LEAVE_BO_TAG);
        ZMLog.i(TAG, "onBOStopRequestReceived end");

    }

    /*
         主持人BO创建者结束，普通参会者收到后显示
         */
    private void showBOMeetingHasEndedDialog() {
        // The dialog is non-cancelable, so the user must press OK, which drops the field and makes
        // the user leave the breakout through ZmBOMgr.
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A dialog still showing is dismissed first, so only one copy is on screen and the field
        // always tracks the newest.
        if (mBOControllerHasEndedDialog != null && mBOControllerHasEndedDialog.isShowing()) {
            mBOControllerHasEndedDialog.dismiss();
        }

        mBOControllerHasEndedDialog = new ZMAlertDialog.Builder(activity)
                .setMessage(R.string.zm_bo_msg_been_ended)
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBOControllerHasEndedDialog = null;
                        ZmBOMgr.getInstance().leaveBO();
                    }
                }).create();

        mBOControllerHasEndedDialog.show();
    }

    /*
       房间内参会者请求主持人
       */
    private void showBORequestHelpDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Same replace-then-show pattern as the other alert dialogs, so repeated events never
        // leave two help prompts open.
        if (mBOHelpDialog != null && mBOHelpDialog.isShowing()) {
            mBOHelpDialog.dismiss();
        }

        // Cancel only drops the field; the ask button sends the help request through ZmBOMgr
        // before dropping it.
        mBOHelpDialog = new ZMAlertDialog.Builder(activity)
                .setMessage(R.string.zm_bo_msg_ask_for_help)
                .setCancelable(false)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBOHelpDialog = null;
                    }
                })
                .setPositiveButton(R.string.zm_bo_btn_ask_for_help, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZmBOMgr.getInstance().requestForHelp();
                        mBOHelpDialog = null;
                    }
                }).create();

        mBOHelpDialog.show();
    }

    /**
     * The tablet check picks the tablet dialog on tablets and the phone fragment otherwise; both
     * go into the activity's support FragmentManager.
     */
    private void showBORoomSelectFragment(ZMActivity activity) {
        ZMLog.d(TAG, "showBORoomSelectFragment: ");
        if (ZmDeviceUtils.isTabletNew(activity)) {
            ZmTabletBORoomSelectFragment.showTabletDialog(activity.getSupportFragmentManager());
        } else {
            ZmBORoomSelectFragment.showNow(activity.getSupportFragmentManager());
        }
    }

    /**
     * 分组结束提醒
     */
    private void showBORunTimeUpDialog(int scheduleTime) {
        ZMLog.d(TAG, "showBORunTimeUpDialog() called with: scheduleTime = [" + scheduleTime + "]");
        // While the field is set, later time-up events do nothing. Keep open leaves it set, so the
        // dialog is not offered again until close now, clearAllBOUI or a start request with a
        // session clears it.
        if (mBOTimeUpForHostDialog != null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Other breakout dialogs and tips are cleared so this dialog appears alone; the field is
        // already null here, so clearAllBOUI has no time-up dialog to dismiss.
        clearAllBOUI();
        clearBOTips();
        // scheduleTime is in seconds and is shown as whole minutes rounded up, so 150 shows 3 and
        // 59 shows 1.
        int remindTime = (scheduleTime + 59) / 60;
        // Further cases of the same rounding: scheduleTime 0 gives 0 and 61 gives 2; the count
        // fills the string resource's format argument.
        String message = activity.getResources().getString(R.string.zm_bo_msg_time_up_notification_34298, remindTime);
        mBOTimeUpForHostDialog = new ZMAlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.zm_btn_keep_open_34298, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.zm_btn_close_now_34298, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close now asks the view model to end every breakout, then clears the
                        // field so a later time-up event can show the dialog again.
                        if (mViewModel != null) {
                            mViewModel.endAllBO();
                        }
                        mBOTimeUpForHostDialog = null;
                    }
                }).create();
        mBOTimeUpForHostDialog.show();
        ZMLog.d(TAG, "showBORunTimeUpDialog end ");
    }

    /**
     * 主持人：breakout room停止倒计时
     */
    private void showBOStoppingTick(int leftSeconds) {
        // With ticks of 30 then 29, the first finds no dialog, sees the started flag false and
        // opens it with 30; the flag is then set, and 29 only updates the open dialog.
        if (mViewModel == null) {
            return;
        }
        ZMLog.d(TAG, "showBOStoppingTick() called with: leftSeconds = [" + leftSeconds + "]");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(BO_MEETING_END_ALL_BO_IN_BO_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            ((ZmBOMeetingEndDialogFragment) fragment).updateWaitingSeconds(leftSeconds);
        } else {
            // Once the flag is set, a dialog the user has closed is not reopened by later ticks;
            // only the view model's flag decides whether a new one may open.
            if (!mViewModel.ismBOControllerStopTickStarted()) {
                ZmBOMeetingEndDialogFragment.showDialogFragment(activity.getSupportFragmentManager(), leftSeconds, false, 0, BO_MEETING_END_ALL_BO_IN_BO_TAG);
            }
        }
        // Set on every call, including calls that only update an open dialog.
        mViewModel.setmBOControllerStopTickStarted(true);
    }

    /**
     * 房间内参会者：收到breakout确认进入
     */
    private void showBOSwitchRequestedUI(ZmBoStartRequestUIInfo startRequestUIInfo) {
        ZMLog.d(TAG, "showBOSwitchRequestedUI() called with: startRequestUIInfo = [" + startRequestUIInfo + "]");


        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // clearAllBOUI looks this dialog up under the same class-name tag.
        Fragment fragment = fragmentManager.findFragmentByTag(ZmBOStartRequestDialog.class.getName());
        if (fragment instanceof ZmBOStartRequestDialog) {
            ((ZmBOStartRequestDialog) fragment).dismiss();

        }
        // The newest request always replaces the old dialog, showing its bid and master name.
        ZmBOStartRequestDialog.showDialog(activity.getSupportFragmentManager(), startRequestUIInfo.getBid(), startRequestUIInfo.getMasterName());
    }


    /**
     * 主持人：结束所有breakout session
     */
    private void showEndAllBODialogInMasterConf(int stopWaitingTime) {
        // Unlike the stopping-tick path, an open end-all dialog is kept as it is and newer wait
        // times are ignored rather than applied.
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ZMLog.d(TAG, "showEndAllBODialogInMasterConf() called with: stopWaitingTime = [" + stopWaitingTime + "]");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(BO_MEETING_END_ALL_BO_IN_MASTER_TAG);
        if (fragment instanceof ZmBOMeetingEndDialogFragment) {
            return;
        }

        // Passes the wait time, true and 1 with the master-session tag that the lookup above and
        // clearAllBOUI use.
        ZmBOMeetingEndDialogFragment.showDialogFragment(activity.getSupportFragmentManager(), stopWaitingTime, true, 1,
                BO_MEETING_END_ALL_BO_IN_MASTER_TAG);
    }


    /**
     * Must be called before any event can be handled; it replaces any earlier activity reference
     * and registers the observers through init, so the activity has to be alive at this point.
     */
    public void attach(ZMActivity zmActivity) {
        ZMLog.d(TAG, "attach() called with: activity = [" + zmActivity + "]");
        mActivityWeakReference = new WeakReference<>(zmActivity);
        init();
    }

    /**
     * Drops the activity reference only; observers from init stay bound to the activity's
     * lifecycle, and afterwards the methods that need getActivity return without showing anything.
     */
    public void dettach() {
        ZMLog.d(TAG, "dettach: ");
        if (mActivityWeakReference != null) {
            mActivityWeakReference.clear();
        }
        mActivityWeakReference = null;
    }

    /**
     * Null before attach, after dettach, or once the activity has been garbage collected.
     */
    public ZMActivity getActivity() {
        return mActivityWeakReference != null ? mActivityWeakReference.get() : null;
    }
}
