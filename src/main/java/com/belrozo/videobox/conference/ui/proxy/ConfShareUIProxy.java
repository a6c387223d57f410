/*
 * Turns share events from the meeting's view models into screen actions. It launches pickers, the
 * screen-capture consent and the overlay settings screen, then routes their results into share
 * calls on the share view model or ShareManager. attach registers four observer groups through
 * confObserverHelper. A chosen ShareOptionType reaches chooseShare, which launches an activity
 * under a request code, and the result returns through PRESENTER_SHARE_ACTIVITY_REQUEST into
 * handleShareResult. File results are resolved to a path on a background task while a loading
 * dialog shows, then passed to shareLocalFile, which picks PDF or image sharing.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.helper.ConfShareHelper;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.dialog.ConfSideDialogs;
import com.belrozo.videobox.conference.ui.dialog.ShareUrlDialog;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfSharePipUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfMainModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareModel;
import com.belrozo.videobox.conference.viewmodel.model.DirectShareModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.ConfSharePipModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.SharePermissionInfo;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.dialog.conf.DirectShareDisabledDialog;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.share.ShareManager;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.AnalyticsHelper;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.bookmark.BookmarkPicker;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMAdapterOsBugHelper;
import us.zoom.androidlib.app.ZMFileListActivity;
import us.zoom.androidlib.app.ZMLocalFileListAdapter;
import us.zoom.androidlib.data.ZMAsyncTask;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmPermissionUtils;
import us.zoom.androidlib.utils.ZmRomUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.ZmActivityLauncher;
import us.zoom.proguard.ShareByPathInfo;
import us.zoom.proguard.CloudDocumentController;
import us.zoom.proguard.ShareDialogHolder;
import us.zoom.proguard.ShareActivityResult;
import us.zoom.proguard.AppShareInfo;
import us.zoom.videomeetings.R;

/**
 * Uses getActivity and confObserverHelper without declaring them, so both come from the
 * picture-in-picture share proxy it extends; the fields below hold state that spans one share flow
 * across several callbacks.
 */
public class ConfShareUIProxy extends ConfSharePipUIProxy {
    /**
     * Passed as the file filter to the built-in file list in chooseShare on devices below Android
     * Q; shareLocalFile still checks each chosen path with MeetingUtils.isSupportedShareFile.
     */
    private static final String[] SHARE_FILE_SUFFIXES = new String[]{".jpg", ".png", ".gif", ".bmp", ".jpeg", ".pdf"};
    @Nullable
    private ZMAsyncTask<Void, Void, String> loadFileTask;
    /**
     * Read and reset to false by handleShareResult for each share result that reaches it with an
     * activity; while true, results skip the side dialog and share directly.
     */
    public boolean grabShareMarked = false;
    @Nullable
    private ProgressDialog loadingDialog;
    /**
     * Screen-capture grant saved by startShareWithOverlayCheck while the overlay settings screen
     * is open; the request 1020 result uses it when that result carries no intent of its own.
     */
    private Intent pendingIntent;

    @Override
    public void attach(@NonNull ZMActivity zmActivity) {
        super.attach(zmActivity);
        observeCmdLiveData(zmActivity);
        observeConfLiveData(zmActivity);
        observeLiveData(zmActivity);
        observeShareActivityRequest(zmActivity);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Each handler below checks its payload and the current activity; if either is null it reports
     * the event name through throwNullPointException and does nothing else.
     */
    private void observeLiveData(@NonNull ZMActivity zmActivity) {
        HashMap<ZmShareLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmShareLiveDataType.PRESENTER_SELECT_SHARE_CONFIRM,
                new Observer<ShareOptionType>() {
            @Override
            public void onChanged(ShareOptionType shareOptionType) {
                if (shareOptionType == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PRESENTER_SELECT_SHARE_CONFIRM");
                    return;
                }
                // Starts the picker, dialog or consent flow for the option; any activity it
                // launches comes back later through handleShareResult.
                chooseShare(shareOptionType);
            }
        });
        observers.put(ZmShareLiveDataType.PRESENTER_START_SHARE_WEBVIEW,
                new Observer<String>() {
            @Override
            public void onChanged(String str) {
                // The model is looked up under ConfShareModel's class name but cast to
                // ConfSharePipModel, so the registered instance must be of that subtype or the
                // cast throws.
                ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfShareModel.class.getName());
                if (shareModel != null) {
                    shareModel.startShareWebview(str);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("PRESENTER_START_SHARE_WEBVIEW");
                }
            }
        });
        observers.put(ZmShareLiveDataType.PRESENTER_SHOW_SHARE_PERMISSION,
                new Observer<SharePermissionInfo>() {
            @Override
            public void onChanged(SharePermissionInfo permissionInfo) {
                FragmentActivity shareActivity = getActivity();
                if (shareActivity == null || permissionInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PRESENTER_SHOW_SHARE_PERMISSION");
                    return;
                }
                // The alert type and argument choose what the dialog shows, while the share type
                // and argument set on the next line travel with it.
                ConfSideDialogs dialog = ConfSideDialogs.newInstance(permissionInfo.getAlertType(), permissionInfo.getAlertArg());
                dialog.setPermissionInfo(permissionInfo.getShareType(), permissionInfo.getShareArg());
                dialog.show(shareActivity.getSupportFragmentManager());
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_CLICK_STOP_SCREEN_SHARE,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_CLICK_STOP_SCREEN_SHARE");
                } else {
                    // Stops the current screen share through FeccDialogHelper; the Boolean value
                    // itself is not read, only its presence.
                    FeccDialogHelper.stopShare((Context) shareActivity);
                }
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_PAUSE_STATUS_CHANGED,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_PAUSE_STATUS_CHANGED");
                } else if (!PreferenceUtil.readBooleanValue("sdk_enable_video_on_when_my_share",
                        false)) {
                    // The toast shows only when the stored sdk_enable_video_on_when_my_share flag
                    // is false or unset; with it true nothing is shown.
                    String string = shareActivity.getString(R.string.zm_msg_share_video_stopped_promt);
                    ConfMainModel confModel = (ConfMainModel) ConfViewModelProvider.getInstance()
                            .getViewModel(shareActivity, ConfMainModel.class.getName());
                    if (confModel != null) {
                        // The toast sits at the main model's y offset; the gravity argument is
                        // passed only while the screen is being shared and is null otherwise, and
                        // with no main model no toast appears.
                        ZMToast.show(shareActivity.getApplicationContext(), string, 1,
                                ShareManager.getInstance().isSharingScreen() ?
                                        Integer.valueOf(17) : null, 0,
                                confModel.getToastPosition().getYOffset());
                    }
                }
            }
        });
        observers.put(ZmShareLiveDataType.PT_START_APPSHARE,
                new Observer<AppShareInfo>() {
            @Override
            public void onChanged(AppShareInfo appShareInfo) {
                ZMActivity shareActivity = getActivity();
                // Besides a null payload or activity, an empty or null app id is reported the same
                // way and no app share starts.
                if (appShareInfo == null || shareActivity == null
                        || ZmStringUtils.isEmptyOrNull(appShareInfo.getAppId())) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_START_APPSHARE");
                } else {
                    // Uses the zmActivity handed to attach, captured by this closure, rather than
                    // the activity read a few lines above.
                    ConfShareHelper.startAppShare(zmActivity,
                            appShareInfo.getAppId());
                }
            }
        });
        observers.put(ZmShareLiveDataType.PT_ASK_SHAREFILE,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_ASK_SHAREFILE");
                } else {
                    // Any non-null value, true or false, triggers the check; the stored uri itself
                    // comes from ConfDataHelper.
                    askShareFileFromPT();
                }
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_BYPATHEXTENSION,
                new Observer<ShareByPathInfo>() {
            @Override
            public void onChanged(ShareByPathInfo shareByPathInfo) {
                ZMActivity shareActivity = getActivity();
                if (shareByPathInfo == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_BYPATHEXTENSION");
                } else {
                    // The path and the confirm flag pass through unchanged; shareLocalFile decides
                    // between the side dialog and sharing at once.
                    shareLocalFile(shareByPathInfo.getPath(),
                            shareByPathInfo.isNeedConfirm());
                }
            }
        });
        observers.put(ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN,
                new Observer<Intent>() {
            @Override
            public void onChanged(Intent intent) {
                ZMActivity shareActivity = getActivity();
                if (intent == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PRESENTER_START_SHARE_SCREEN");
                } else {
                    // The payload is a screen-capture grant; the overlay permission is checked
                    // before the share can start.
                    startShareWithOverlayCheck(intent);
                }
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_SETTING_TYPE_CHANGED,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                FragmentActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_SETTING_TYPE_CHANGED");
                    return;
                }
                // Any non-null value, true or false, closes the share action sheet and any open
                // side dialog.
                ShareActionSheet.dismiss(shareActivity.getSupportFragmentManager());
                ConfSideDialogs.dismiss(shareActivity.getSupportFragmentManager());
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_EVENT_MY_SHARE_STATUS_CHANGED,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                FragmentActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_EVENT_MY_SHARE_STATUS_CHANGED");
                } else if (bool.booleanValue()) {
                    resetShareViewModel();
                    MeetingStateUtils.hideTipsOnMyShare(shareActivity.getSupportFragmentManager());
                }
            }
        });
        observers.put(ZmShareLiveDataType.SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED");
                } else if (bool.booleanValue()) {
                    // As with the handler above, only true acts; false leaves state and tips
                    // untouched.
                    onOtherShareStarted();
                }
            }
        });
        // All share handlers are registered in one call with the attach activity passed in both
        // owner positions.
        confObserverHelper.addShareLiveDataObservers(zmActivity,
                zmActivity, observers);
    }

    /**
     * Order of checks: no stored uri returns at once; direct-share clients, active screen shares
     * and view-only meetings drop the stored info; a null path drops it too. With no front
     * activity, or when storage permission is not yet granted, the info is kept, so a later call
     * can still share it.
     */
    private void askShareFileFromPT() {
        Uri shareFleFromPT = ConfDataHelper.getInstance().getShareFleFromPT();
        if (shareFleFromPT == null) {
            return;
        }
        if (MeetingUtils.isDirectShareClient() || ShareManager.getInstance().isSharingScreen()) {
            ZMLog.e(getTag(),
                    "onPTAskShareFile: direct share or share screen");
            ConfDataHelper.getInstance().clearShareInfoFromPT();
        } else if (ConfInstManager.getInstance().getConfStatus().isViewOnlyMeeting()) {
            ZMLog.e(getTag(), "onPTAskShareFile: isViewOnlyMeeting");
            ConfDataHelper.getInstance().clearShareInfoFromPT();
        } else {
            ZMActivity currentActivity = ZMActivity.getFrontActivity();
            if (currentActivity != null) {
                String path = shareFleFromPT.getPath();
                if (path == null) {
                    ConfDataHelper.getInstance().clearShareInfoFromPT();
                } else if (ZmPermissionUtils.checkAndRequestPermission(currentActivity,
                        "android.permission.READ_EXTERNAL_STORAGE",
                        1029)) {
                    ZMLog.i(getTag(),
                            "onPTAskShareFile OK, showShareFileTip = "
                                    + ConfDataHelper.getInstance().isShowShareFileTip());
                    shareLocalFile(path, true);
                    ConfDataHelper.getInstance().clearShareInfoFromPT();
                } else {
                    ZMLog.e(getTag(),
                            "onPTAskShareFile error: request storage permission");
                }
            }
        }
    }

    /**
     * Command observers are keyed by integer command ids in a SparseArray rather than by enum, and
     * follow the same null-reporting rule as the other groups.
     */
    private void observeCmdLiveData(@NonNull ZMActivity zmActivity) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(218,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean bool) {
                        ZMActivity shareActivity = getActivity();
                        if (bool == null || shareActivity == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_CALL_OUT_STATUS_CHANGED");
                        } else {
                            // The Boolean is passed on unchanged and becomes the send-sharing flag
                            // in onExternalLimitChanged.
                            onExternalLimitChanged(shareActivity, bool);
                        }
                    }
                });
        sparseArray.put(235, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMActivity shareActivity = getActivity();
                if (bool == null || shareActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_SHARE_WHITEBOARD_PERMISSION_CHANGED");
                } else {
                    // Re-checks whiteboard permission on the current activity, passing true as the
                    // second argument.
                    CloudDocumentController.checkWhiteboardPermission(shareActivity, true);
                }
            }
        });
        confObserverHelper.addConfCmdObservers(zmActivity,
                zmActivity, sparseArray);
    }

    /**
     * Holds one handler, which ties the conference's temporary-tips dismissal to the loading
     * dialog.
     */
    private void observeConfLiveData(@NonNull ZMActivity zmActivity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.DISMISS_TEMP_TIPS,
                new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("DISMISS_TEMP_TIPS");
                } else {
                    // Any non-null value closes the loading dialog, and its dismiss listener then
                    // cancels a load that is still running.
                    dismissLoadingDialog();
                }
            }
        });
        confObserverHelper.addConfLiveDataObservers(zmActivity,
                zmActivity, observers);
    }

    /**
     * Activity results reach this class as live data; each result is unpacked into request code,
     * result code and intent for handleShareResult.
     */
    private void observeShareActivityRequest(@NonNull ZMActivity zmActivity) {
        HashMap<ZmShareLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmShareLiveDataType.PRESENTER_SHARE_ACTIVITY_REQUEST,
                new Observer<ShareActivityResult>() {
            @Override
            public void onChanged(ShareActivityResult shareActivityResult) {
                ZMLog.d(getTag(),
                        "onChanged: SHAREVIEW_ONACTIVITYRESULT");
                if (shareActivityResult == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHAREVIEW_ONANNOTATEONATTENDEESTARTDRAW");
                } else {
                    handleShareResult(shareActivityResult.getRequestCode(),
                            shareActivityResult.getResultCode(),
                            shareActivityResult.getData());
                }
            }
        });
        confObserverHelper.addShareLiveDataObservers(zmActivity,
                zmActivity, observers);
    }

    @NonNull
    @Override
    protected String getTag() {
        // Tag used by every ZMLog call in this class.
        return "ZmConfShareUIProxy";
    }

    /**
     * Ignores request codes that MeetingStateUtils does not class as share codes, then dispatches
     * on the code. Example: a 1010 result with RESULT_OK goes to loadShareFileAsync using the
     * invalid-url message, while RESULT_CANCELED shows the auth-failed tip instead.
     */
    private void handleShareResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!MeetingStateUtils.isShareRequestCode(requestCode)) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            ConfSideDialogs confSideDialogs = ShareDialogHolder.getShareDialog();
            // The flag is copied and cleared before any branch, so it applies to exactly one
            // result, even one that is dropped in silent mode or blocked for a direct-share
            // client.
            boolean markedAsGrabShare = this.grabShareMarked;
            this.grabShareMarked = false;
            // In silent mode the result is only logged; nothing is shared and no dialog opens.
            if (MeetingUtils.isInSilentMode()) {
                ZMLog.d(getTag(), "onActivityResult share isInSilentMode ");
            } else if (!MeetingUtils.isDirectShareClient() || ShareManager.canDirectShare(activity)) {
                // Each request code here matches a launch in this class: 1004 is the image picker,
                // 1005 the bookmark picker, 1010 the file or document picker, 1013 the
                // screen-capture consent, 1020 the overlay settings screen and 1027 the audio
                // permission request.
                if (requestCode != 1004) {
                    // Only reached when the code is not the image picker's; a bookmark result is
                    // handled in this branch's else part further down.
                    if (requestCode != 1005) {
                        if (requestCode != 1010) {
                            if (requestCode != 1013) {
                                if (requestCode == 1020) {
                                    // The overlay settings screen has closed, so the OS-bug helper
                                    // stops listening for overlay permission changes if it had
                                    // been asked to.
                                    if (ZMAdapterOsBugHelper.getInstance().isNeedListenOverlayPermissionChanged()) {
                                        ZMAdapterOsBugHelper.getInstance().stopListenOverlayPermissionChange(activity);
                                    }
                                    // Sharing proceeds below Android N, when overlays are now
                                    // allowed, or when the helper's listener recorded that drawing
                                    // is allowed; the result's own intent wins over pendingIntent
                                    // when both exist.
                                    if (!ZmOsUtils.isAtLeastN() || Settings.canDrawOverlays(activity) || (ZMAdapterOsBugHelper.getInstance().isNeedListenOverlayPermissionChanged() && ZMAdapterOsBugHelper.getInstance().ismCanDraw())) {
                                        startShare(data != null ? data : pendingIntent);
                                    } else if (MeetingUtils.isDirectShareClient()) {
                                        // Overlay still refused: a direct-share client stops
                                        // presenting to the room, while other clients simply do
                                        // not start sharing.
                                        PTAppDelegation.getInstance().stopPresentToRoom(true);
                                    }
                                } else if (requestCode == 1027) {
                                    // needAudio is false here, so the call goes straight to the
                                    // screen-capture consent whether or not the audio permission
                                    // was granted.
                                    startScreenShareWithAudio(activity, false);
                                }
                            } else if (resultCode == Activity.RESULT_OK) {
                                // With no side dialog, or when grab share was marked, the grant
                                // starts sharing through the overlay check; otherwise it is stored
                                // in the dialog, which is shown for the user to confirm.
                                if (confSideDialogs == null || markedAsGrabShare) {
                                    startShareWithOverlayCheck(data);
                                } else {
                                    confSideDialogs.setShareIntent(4, data);
                                    confSideDialogs.show(fragmentManager);
                                    ZMLog.d(getTag(), "onActivityResult dialog.show !bMarkedAsGrabShare ");
                                }
                            } else {
                                // Consent refused: a direct-share client also stops presenting to
                                // the room.
                                ZMLog.d(getTag(), "onActivityResult REQUEST_SHARE_SCREEN_PERMISSION no ok ");
                                if (MeetingUtils.isDirectShareClient()) {
                                    PTAppDelegation.getInstance().stopPresentToRoom(true);
                                }
                            }
                        } else if (resultCode == Activity.RESULT_OK) {
                            // The picked file is resolved in the background; a result that fails
                            // validation shows the invalid-url message.
                            loadShareFileAsync(data, fragmentManager, confSideDialogs, markedAsGrabShare, R.string.zm_alert_invlid_url);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            // A cancelled file pick shows the auth-failed tip, which only appears
                            // if the result intent carries extras.
                            showAuthFailedTip(data, fragmentManager);
                        }
                    } else if (resultCode == Activity.RESULT_OK) {
                        // A bookmark result with no intent or no extras is ignored without any
                        // message.
                        if (data == null) {
                            return;
                        }
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            return;
                        }
                        String string = extras.getString("bookmark_url");
                        // A missing URL, or one that is empty after trimming, shows the
                        // invalid-url message; for example, a URL made only of spaces fails this
                        // check.
                        if (string == null || "".equals(string.trim())) {
                            SimpleMessageDialog.showMessage(activity,
                                    fragmentManager, R.string.zm_alert_invlid_url, true);
                        } else if (confSideDialogs == null || markedAsGrabShare) {
                            shareBookmarkUrl(string);
                        } else {
                            // The URL is handed to the side dialog for confirmation instead of
                            // being shared at once.
                            confSideDialogs.setShareContent(3, string, true);
                            confSideDialogs.show(fragmentManager);
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    // Image results use the same background load as files, with the invalid-image
                    // message on failure.
                    loadShareFileAsync(data, fragmentManager, confSideDialogs, markedAsGrabShare, R.string.zm_alert_invalid_image);
                }
            } else {
                ZMLog.i(getTag(),
                        "processShareRequest: isDirectShareClient can not share");
                // A direct-share client that cannot direct share gets the disabled dialog for
                // every share result.
                DirectShareDisabledDialog.show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * From Android N, overlay permission is required: the intent is saved in pendingIntent and the
     * system overlay settings open under request 1020, whose result resumes the share. Below N, or
     * with permission already granted, sharing starts at once. A null intent or activity does
     * nothing.
     */
    private void startShareWithOverlayCheck(@Nullable Intent data) {
        FragmentActivity activity = getActivity();
        if (data != null && activity != null) {
            if (ZmOsUtils.isAtLeastN() && !Settings.canDrawOverlays(activity)) {
                if (ZMAdapterOsBugHelper.getInstance().isNeedListenOverlayPermissionChanged()) {
                    ZMAdapterOsBugHelper.getInstance().startListenOverlayPermissionChange(activity);
                }
                // The package: uri points the settings screen at the host package's own overlay
                // entry.
                Intent intent = new Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + ZmAppUtils.getHostPackageName(activity)));
                this.pendingIntent = data;
                // If the settings screen cannot be launched, the start-share-failed message shows
                // and pendingIntent stays set.
                if (!ZmActivityLauncher.startActivityForResult(activity, intent, 1020)) {
                    SimpleMessageDialog.showMessage(activity,
                            activity.getSupportFragmentManager(), R.string.zm_alert_start_share_fail, true);
                }
            } else {
                startShare(data);
            }
        }
    }

    /**
     * Builds an indeterminate, cancelable progress dialog; both cancelling and dismissing it
     * cancel the load task and clear the field.
     */
    private void showLoadingDialog() {
        ZMLog.d(getTag(), "mDlgLoadingToShare show");
        Activity activity = getActivity();
        if (activity == null) {
            // With no activity the exception is reported and no dialog is shown, but the load task
            // that called this keeps running.
            AnalyticsHelper.reportException("Please note : Exception happens");
            return;
        }
        this.loadingDialog = new ProgressDialog(activity);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setMessage(activity.getString(R.string.zm_msg_loading));
        this.loadingDialog.setCancelable(true);
        this.loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ZMLog.d(getTag(), "mDlgLoadingToShare onCancel");
                cancelLoadFileTask();
                // Set to null here, so a later dismissLoadingDialog call finds no dialog and does
                // nothing.
                loadingDialog = null;
            }
        });
        this.loadingDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ZMLog.d(getTag(), "mDlgLoadingToShare onDismiss");
                cancelLoadFileTask();
                loadingDialog = null;
            }
        });
        this.loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is open; dismissing fires the dismiss listener, which clears the
     * field and calls cancelLoadFileTask.
     */
    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            ZMLog.d(getTag(), "mDlgLoadingToShare dismiss");
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Share state is reset even when there is no activity; only hiding the tips needs one.
     */
    private void onOtherShareStarted() {
        resetShareViewModel();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MeetingStateUtils.hideTipsOnOtherShare(activity.getSupportFragmentManager());
    }

    /**
     * Resolves a picked file to a path off the main thread. Uri results are turned into a readable
     * path with the share temp folder as the copy target; results without a uri take the
     * selected_file_path extra. A null intent or activity starts no task, and the new task
     * replaces any reference held in loadFileTask.
     */
    private void loadShareFileAsync(@Nullable Intent intent, @NonNull FragmentManager fragmentManager,
            @Nullable ConfSideDialogs shareDialog, boolean markedAsGrabShare, int errorMessageId) {
        Intent sourceIntent = intent;
        ZMActivity activity = getActivity();
        if (sourceIntent != null && activity != null) {
            // Final copies of the parameters for the anonymous task to capture.
            final int messageId = errorMessageId;
            final FragmentManager manager = fragmentManager;
            final ConfSideDialogs dialog = shareDialog;
            final boolean grabShare = markedAsGrabShare;
            (this.loadFileTask = new ZMAsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voidArr) {
                    String str;
                    ZMLog.d(getTag(), "mTaskLoadLocalFile doInBackground");
                    // No data uri: the path comes from the selected_file_path extra, and a missing
                    // bundle gives null, which goes to the isInvalid check in onPostExecute.
                    if (intent.getData() == null) {
                        Bundle extras = intent.getExtras();
                        if (extras == null) {
                            str = null;
                        } else {
                            str = extras.getString("selected_file_path");
                        }
                    } else {
                        // On Android Q or later with an EMUI device the task waits one second
                        // before reading the uri; an interrupt during the wait ends the task with
                        // a null path.
                        if (ZmOsUtils.isAtLeastQ() && ZmRomUtils.isEMUI(activity)) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                ZMLog.e(getTag(), e, "mTaskLoadLocalFile sleep error");
                                return null;
                            }
                        }
                        // Checked after the wait so that a task cancelled meanwhile skips reading
                        // and copying the file.
                        if (isCancelled()) {
                            ZMLog.e(getTag(), "mTaskLoadLocalFile isCancelled, path=null");
                            return null;
                        }
                        str = ZmFileUtils.getReadableFilePathFromUriAllowCopyFiletoCache(activity,
                                intent.getData(), AppUtil.getShareTmpPath());
                    }
                    return str;
                }

                @Override
                protected void onCancelled() {
                    // Closes the loading dialog after cancellation; its dismiss listener then
                    // finds the task reference already cleared or the task already cancelled.
                    super.onCancelled();
                    dismissLoadingDialog();
                    ZMLog.d(getTag(), "mTaskLoadLocalFile onCancelled");
                }

                @Override
                protected void onPreExecute() {
                    ZMLog.d(getTag(), "mTaskLoadLocalFile onPreExecute");
                    super.onPreExecute();
                    // Runs on the main thread before the background work, so the dialog is showing
                    // while the file is read.
                    showLoadingDialog();
                }

                @Override
                protected void onPostExecute(String str) {
                    ZMLog.d(getTag(), "mTaskLoadLocalFile onPostExecute");
                    // Cleared before the dialog closes so that the dismiss listener's
                    // cancelLoadFileTask finds null and leaves the finished task alone.
                    loadFileTask = null;
                    dismissLoadingDialog();
                    // The check receives both the resolved path and the original uri, and a
                    // failure shows the message id chosen by the caller, such as the invalid-image
                    // one for the image picker.
                    if (ZmFileUtils.isInvalid(str, intent.getData())) {
                        SimpleMessageDialog.showMessage(activity, manager, messageId, true);
                    } else if (dialog == null || grabShare) {
                        shareLocalFile(str, false);
                    } else {
                        dialog.setShareContent(2, str, true);
                        dialog.show(manager);
                    }
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Null or empty paths are ignored. Open message and side dialogs close first, then the format
     * is checked. With showConfirm and a holder dialog, the path goes to that dialog; otherwise
     * any current share stops and the file is shared as PDF or image. Example: /x/Report.PDF
     * lowercases to a .pdf ending and goes to sharePdfPath.
     */
    private void shareLocalFile(@Nullable String str, boolean showConfirm) {
        if (!ZmStringUtils.isEmptyOrNull(str)) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                AnalyticsHelper.reportException("Please note : Exception happens");
                return;
            }
            SimpleMessageDialog.dismiss(activity.getSupportFragmentManager());
            ConfSideDialogs.dismiss(activity.getSupportFragmentManager());
            if (!MeetingUtils.isSupportedShareFile(str)) {
                // The rejected path is passed to AppUtil.delShareTmp before the unsupported-format
                // message shows.
                AppUtil.delShareTmp(str);
                SimpleMessageDialog.showMessage(activity,
                        activity.getSupportFragmentManager(), R.string.zm_alert_unsupported_format, true);
                return;
            }
            // If showConfirm is set but there is no holder dialog, the file is shared directly
            // below, just as with showConfirm false.
            if (showConfirm) {
                ConfSideDialogs confSideDialogs = ShareDialogHolder.getShareDialog();
                if (confSideDialogs != null) {
                    confSideDialogs.setShareContent(2, str,
                            true);
                    confSideDialogs.show(activity.getSupportFragmentManager());
                    return;
                }
            }
            // A share already running is stopped and its views cleared first, so the new file
            // replaces it.
            if (MeetingStateUtils.isSharing()) {
                ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfShareModel.class.getName());
                if (shareModel != null) {
                    shareModel.stopShare();
                    shareModel.clearShareViews();
                }
            }
            // Locale.US keeps the lowercase conversion independent of the device language; any
            // path not ending in .pdf, such as /x/photo.jpg, is shared as an image through a file
            // uri.
            if (str.toLowerCase(Locale.US).endsWith(".pdf")) {
                sharePdfPath(str);
            } else {
                shareImageUri(Uri.fromFile(new File(str)));
            }
        }
    }

    /**
     * Does nothing when the share model is not available; the same holds for the three helpers
     * below.
     */
    private void shareBookmarkUrl(String str) {
        ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                ConfShareModel.class.getName());
        if (shareModel != null) {
            shareModel.shareBookmark(str);
        }
    }

    /**
     * Resets share state on the main conference model, not on the share model.
     */
    private void resetShareViewModel() {
        ConfMainModel confModel = (ConfMainModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfMainModel.class.getName());
        if (confModel != null) {
            confModel.resetShareState();
        }
    }

    private void sharePdfPath(String str) {
        ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                ConfShareModel.class.getName());
        if (shareModel != null) {
            shareModel.sharePdf(str);
        }
    }

    private void shareImageUri(Uri uri) {
        ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                ConfShareModel.class.getName());
        if (shareModel != null) {
            shareModel.shareImage(uri);
        }
    }

    /**
     * Starts only if MeetingStateUtils allows it: the share model prepares first, a direct-share
     * client is given status 2, and then ShareManager receives the capture grant. If starting is
     * not allowed, the start-share-failed message shows; a null intent or activity does nothing.
     */
    private void startShare(Intent intent) {
        FragmentActivity activity = getActivity();
        if (intent != null && activity != null) {
            if (MeetingStateUtils.canStartShare()) {
                ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfShareModel.class.getName());
                if (shareModel != null) {
                    shareModel.prepareScreenShare();
                }
                if (MeetingUtils.isDirectShareClient()) {
                    DirectShareModel directShareModel = (DirectShareModel) ConfViewModelProvider.getInstance().getViewModel(activity, DirectShareModel.class.getName());
                    if (directShareModel != null) {
                        directShareModel.setShareStatus(2);
                    }
                }
                ShareManager.getInstance().startShareScreen(intent);
                return;
            }
            ZMLog.i(getTag(), "startShare is failed");
            SimpleMessageDialog.showMessage(activity,
                    activity.getSupportFragmentManager(), R.string.zm_alert_start_share_fail, true);
        }
    }

    /**
     * Only on Android L or later, and only if some activity can handle the capture intent;
     * otherwise nothing happens and no message is shown. A launch failure is logged only.
     */
    private void askScreenSharePermission(ZMActivity activity) {
        if (ZmOsUtils.isAtLeastL()) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity
                    .getSystemService("media_projection");
            if (mediaProjectionManager != null
                    && ZmMimeTypeUtils.hasActivityForIntent(activity, mediaProjectionManager.createScreenCaptureIntent())) {
                try {
                    ZmActivityLauncher.startActivityForResult(activity,
                            mediaProjectionManager.createScreenCaptureIntent(), 1013);
                } catch (Exception e) {
                    ZMLog.e(getTag(), e, "askScreenSharePermission failed");
                }
            }
        }
    }

    /**
     * When audio is wanted but RECORD_AUDIO is missing, the permission is requested under 1027,
     * and that result calls back here with needAudio false; in every other case the capture
     * consent opens at once.
     */
    private void startScreenShareWithAudio(final ZMActivity activity, boolean needAudio) {
        if (needAudio && !ZmPermissionUtils.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            activity.zm_requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 1027);
        } else {
            askScreenSharePermission(activity);
        }
    }

    /**
     * Accepts any MIME type but only openable documents; the result returns under 1010 and is
     * resolved by loadShareFileAsync.
     */
    private void openDocumentPicker(ZMActivity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ZmActivityLauncher.startActivityForResult(activity, intent, 1010);
    }

    /**
     * Needs both an activity and the default conference context; with no context nothing happens,
     * with no activity the event is reported. Image, bookmark and native file choices launch
     * activities whose results return through handleShareResult, the URL option opens a dialog,
     * and cloud options open a URL taken from the context.
     */
    private void chooseShare(ShareOptionType shareOptionType) {
        ZMActivity shareActivity = getActivity();
        if (shareActivity != null) {
            IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
            if (confContext != null) {
                if (shareOptionType == ShareOptionType.SHARE_IMAGE) {
                    ZmMimeTypeUtils.selectImageNoDefault(shareActivity,
                            R.string.zm_select_a_image, 1004);
                } else if (shareOptionType == ShareOptionType.SHARE_URL) {
                    ShareUrlDialog.show(shareActivity.getSupportFragmentManager());
                } else if (shareOptionType == ShareOptionType.SHARE_BOOKMARK) {
                    BookmarkPicker.show(shareActivity,
                            new Bundle(), 1005);
                } else if (shareOptionType == ShareOptionType.SHARE_BOX) {
                    // An empty or null URL from the context means nothing opens; the three cloud
                    // options below follow the same rule.
                    String shareBoxFileInASUrl = confContext.getShareBoxFileInASUrl();
                    if (!ZmStringUtils.isEmptyOrNull(shareBoxFileInASUrl)) {
                        ZmUIUtils.openURL(shareActivity, shareBoxFileInASUrl);
                    } else {
                        return;
                    }
                } else if (shareOptionType == ShareOptionType.SHARE_DROPBOX) {
                    String shareDropboxFileInASUrl = confContext.getShareDropboxFileInASUrl();
                    if (!ZmStringUtils.isEmptyOrNull(shareDropboxFileInASUrl)) {
                        ZmUIUtils.openURL(shareActivity, shareDropboxFileInASUrl);
                    } else {
                        return;
                    }
                } else if (shareOptionType == ShareOptionType.SHARE_GOOGLE_DRIVE) {
                    String shareGoogleDriveFileInASUrl = confContext.getShareGoogleDriveFileInASUrl();
                    if (!ZmStringUtils.isEmptyOrNull(shareGoogleDriveFileInASUrl)) {
                        ZmUIUtils.openURL(shareActivity, shareGoogleDriveFileInASUrl);
                    } else {
                        return;
                    }
                } else if (shareOptionType == ShareOptionType.SHARE_ONE_DRIVE) {
                    String shareOneDriveFileInASUrl = confContext.getShareOneDriveFileInASUrl();
                    if (!ZmStringUtils.isEmptyOrNull(shareOneDriveFileInASUrl)) {
                        ZmUIUtils.openURL(shareActivity, shareOneDriveFileInASUrl);
                    } else {
                        return;
                    }
                } else if (shareOptionType == ShareOptionType.SHARE_NATIVE_FILE) {
                    // On Android Q or later the system document picker is used; earlier versions
                    // get the built-in file list filtered by SHARE_FILE_SUFFIXES, and both report
                    // back under request 1010.
                    if (ZmOsUtils.isAtLeastQ()) {
                        openDocumentPicker(shareActivity);
                    } else {
                        ZMFileListActivity.startFileListActivity(shareActivity,
                                ZMLocalFileListAdapter.class,
                                1010, SHARE_FILE_SUFFIXES, null,
                                R.string.zm_btn_share,
                                shareActivity.getString(R.string.zm_msg_file_supported_type_prompt));
                    }
                } else if (shareOptionType == ShareOptionType.SHARE_SCREEN) {
                    // Clears the custom-screen flag, then asks for audio permission only when
                    // ShareManager says audio sharing is enabled.
                    ShareManager.getInstance().setCustomScreen(false);
                    startScreenShareWithAudio(shareActivity, ShareManager.isShareAudioEnabled((Context) shareActivity));
                } else if (shareOptionType == ShareOptionType.SHARE_CUSTOM_SCREEN) {
                    // Sets the custom-screen flag and goes straight to the capture consent,
                    // skipping the audio permission step.
                    ShareManager.getInstance().setCustomScreen(true);
                    askScreenSharePermission(shareActivity);
                }
            }
        } else {
            ZmExceptionDumpUtils.throwNullPointException("chooseShare");
        }
    }

    /**
     * Does nothing in silent mode or view-only meetings. If sharing is disabled by the external
     * limit while the screen is shared, that share is stopped first. Then, while the limit
     * applies, the side dialog shows with the Boolean as its send-sharing flag; once it is lifted,
     * only dialogs of the external-limit type are dismissed.
     */
    private void onExternalLimitChanged(ZMActivity zmActivity, Boolean bool) {
        ZMLog.d(getTag(),
                "shareExternalLimitStatusChanged() called with: sendSharing = [" + bool
                        + "]");
        if (!MeetingUtils.isInSilentMode()
                && !ConfInstManager.getInstance().getConfStatus().isViewOnlyMeeting()) {
            if (ConfInstManager.getInstance().getShareObj()
                    .isShareDisabledByExternalLimit() && ShareManager.getInstance().isSharingScreen()) {
                FeccDialogHelper.stopShare((Context) zmActivity);
            }
            // Read again after the possible stop, and this value decides between showing and
            // dismissing the dialog.
            boolean shareDisabledByExternalLimit = ConfInstManager.getInstance().getShareObj()
                    .isShareDisabledByExternalLimit();
            FragmentManager supportFragmentManager = zmActivity.getSupportFragmentManager();
            if (shareDisabledByExternalLimit) {
                ConfSideDialogs confSideDialogs = ShareDialogHolder.getShareDialog();
                // The dialog is shown only when both the holder dialog and the share model exist;
                // a true value also stops the model's share before the dialog opens.
                if (confSideDialogs != null) {
                    ConfSharePipModel shareModel = (ConfSharePipModel) ConfViewModelProvider.getInstance().getViewModel(zmActivity, ConfShareModel.class.getName());
                    if (shareModel != null) {
                        if (bool.booleanValue()) {
                            shareModel.stopShare();
                        }
                        confSideDialogs.setSendSharing(bool.booleanValue());
                        confSideDialogs.show(supportFragmentManager);
                    }
                }
            } else {
                ConfSideDialogs.dismissByType(supportFragmentManager, ConfSideDialogs.TYPE_EXTERNAL_LIMIT);
            }
        }
    }

    /**
     * Uses the failed_promt extra as the message and falls back to the auth-token-failed string
     * when it is empty or null; a null intent, extras or activity shows nothing.
     */
    private void showAuthFailedTip(@Nullable Intent intent, @NonNull FragmentManager fragmentManager) {
        Activity activity = getActivity();
        if (intent != null && activity != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String string = extras.getString("failed_promt");
            if (ZmStringUtils.isEmptyOrNull(string)) {
                string = activity.getString(R.string.zm_alert_auth_token_failed_msg);
            }
            SimpleMessageDialog.showMessageText(fragmentManager, string, false);
        }
    }

    /**
     * Called from both loading-dialog listeners. A null reference returns at once; an already
     * cancelled task only has its reference dropped; otherwise the task is cancelled with true and
     * the reference cleared.
     */
    private void cancelLoadFileTask() {
        ZMAsyncTask<Void, Void, String> zMAsyncTask = this.loadFileTask;
        if (zMAsyncTask == null) {
            return;
        }
        if (zMAsyncTask.isCancelled()) {
            this.loadFileTask = null;
            return;
        }
        ZMLog.d(getTag(), "cancleLoadLocalFileTask");
        this.loadFileTask.cancel(true);
        this.loadFileTask = null;
    }
}
