/*
 * Manages a set of conference panels (language interpretation, legal transcription notice, closed
 * captions, live webinar strip and idp verify panel) that are created on demand inside this
 * container's root view through an anonymous DynamicContainerControl. bindView registers observers
 * on conference commands, conference live data, UI commands and scene changes. Each observer
 * funnels into a refresh method that reads meeting state and then either creates and resumes the
 * matching panel with the two-argument showContainer, or calls the single-argument form, which is
 * the form used on every path that declines to display a panel. Caption text is shared through
 * TranscriptionViewModel and cleared by a delayed runnable on the shared handler. The webinar
 * panel's height is pushed to AudioVideoViewModel.
 */
package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.confapp.CmmConfLTTMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.bottomsheet.BottomSheetHelper;
import com.belrozo.videobox.conference.ui.container.ContentContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.TranscriptionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.InterpretationDialogHelper;
import com.belrozo.videobox.view.TipDialogHelper;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.CaptionView;
import us.zoom.androidlib.widget.ZMLegalNoticeAlertDialog;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.ShareActiveUserInfo;
import us.zoom.proguard.CaptionMessage;
import us.zoom.proguard.LifecycleAware;
import us.zoom.videomeetings.R;

public class DynamicControlContainers extends ContentContainer implements LifecycleAware {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the constructing
     * thread; its only scheduled work here is captionResetRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Factory that builds and tracks one container per layout id; getRootView and getViewGroup
     * tell it where each panel's view is attached.
     */
    private DynamicContainerControl containerFactory = new DynamicContainerControl() {
        @Override
        protected ViewGroup getRootView() {
            return rootView;
        }

        @Override
        protected ViewGroup getViewGroup(int layoutId) {
            // A layout id with no registered view id (lookup yields 0) is reported through the
            // dump helper, and null is returned if that helper returns normally.
            if (layoutIdToViewId.get(layoutId) == 0) {
                ZmExceptionDumpUtils.throwNullPointException("ZmDynamicControlContainerFactory getViewGroup");
                return null;
            }
            // Every supported panel is attached to the same rootView, so the panels share one
            // parent; any other layout id falls through to the report below.
            if (layoutId == R.layout.zm_dynamic_conf_language_interpretation) {
                return rootView;
            } else if (layoutId == R.layout.zm_dynamic_conf_legal_transcription_panel) {
                return rootView;
            } else if (layoutId == R.layout.zm_dynamic_caption_panel) {
                return rootView;
            } else if (layoutId == R.layout.zm_dynamic_live_webinar) {
                return rootView;
            } else if (layoutId == R.layout.zm_dynamic_idp_verify_panel) {
                return rootView;
            }
            ZmExceptionDumpUtils.throwNullPointException("ZmDynamicControlContainerFactory getViewGroup");
            return null;
        }

        @Override
        protected String getTag() {
            return "ZmDynamicControlContainerFactory in ZmDynamicControlContainers";
        }
    };

    public void releaseContainers() {
        containerFactory.onDynamicContainerChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending message also cancels a scheduled captionResetRunnable, so no
        // caption reset runs against a destroyed container.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty: individual panels are resumed by the refresh methods, not by this container's
     * own resume.
     */
    @Override
    public void onResume() {

    }

    /**
     * Returns true only when an interpretation object exists, interpretation is active and an
     * activity is available; only then is the panel resumed or created. A false result lets
     * refreshInterpretation decide whether to use the single-argument showContainer on an existing
     * panel.
     */
    public boolean showInterpretationIfNeeded() {
        InterpretationMgr interpretationObj = ConfInstManager.getInstance().getDefaultConfContext().getInterpretationObj();
        if (interpretationObj == null) {
            return false;
        }
        if (!MeetingUtils.isInterpretationActive(interpretationObj)) {
            // Re-arms the interpreter tip while interpretation is inactive, so the next activation
            // resets the tip exactly once.
            interpretationObj.setNeedShowInterpreterTip(true);
            return false;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // The flag is consumed here: cleared first, then AudioVideoViewModel's tip is reset, so
        // repeated calls during one active session do not reset it again.
        if (interpretationObj.isNeedShowInterpreterTip()) {
            interpretationObj.setNeedShowInterpreterTip(false);
            AudioVideoViewModel audioVideoViewModel =
                    (AudioVideoViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(activity, AudioVideoViewModel.class.getName());
            if (audioVideoViewModel != null) {
                audioVideoViewModel.resetInterpretationTip();
            }
        }

        // An existing panel only needs resuming; otherwise it is created with the activity as
        // context and fetched again, and is resumed only if the factory produced a
        // LanguageInterpretationDynamicContainer.
        ContentContainer interpretationContainer = containerFactory.getContainer(R.layout.zm_dynamic_conf_language_interpretation);

        if (interpretationContainer != null) {
            interpretationContainer.onResume();
        } else {
            containerFactory.showContainer(activity, R.layout.zm_dynamic_conf_language_interpretation);
            interpretationContainer = containerFactory.getContainer(R.layout.zm_dynamic_conf_language_interpretation);
            if (interpretationContainer instanceof LanguageInterpretationDynamicContainer) {
                interpretationContainer.onResume();
            }
        }
        return true;
    }

    @Override
    public void bindView(@NonNull ViewGroup group) {
        super.bindView(group);

        // Observers and the FECC callback are registered only when an activity is present; the
        // activity is passed as both of the first two arguments of each add call.
        ZMActivity activity = getActivity();
        if (activity != null) {
            initCmdObservers(activity);
            initLiveDataObservers(activity);
            initConfUICmdObservers(activity);
            initSceneObservers(activity);
            // Refreshes the same two panels as a scene change, so captions and webinar height are
            // recomputed when the FECC dialog asks for a refresh.
            FeccDialogHelper.registerRefreshCallback(activity, new Runnable() {
                @Override
                public void run() {
                    refreshCaption();
                    refreshLiveWebinar();
                }
            });
        }
    }

    @Override
    public View createView(Context context, int layoutResourceId) {
        // View creation is delegated so the factory both builds the panel and keeps track of it by
        // layout id.
        return containerFactory.showContainer(context, layoutResourceId);
    }

    @Override
    public void showPanel(int panelLayoutId) {
        containerFactory.showContainer(panelLayoutId);
    }

    private void initCmdObservers(@NonNull ZMActivity activity) {
        SparseArray<Observer> sparseArray = new SparseArray<>();

        // Observer for command key 165; the Boolean is only null-checked. With live transcription
        // off the legal panel takes the single-argument showContainer; otherwise
        // showLegalTranscriptView makes its own availability and dialog checks.
        sparseArray.put(165,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean o) {
                        if (o == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_LIVE_TRANSCRIPTION_STATUS_CHANGED");
                            return;
                        }

                        if (!MeetingUtils.isLiveTranscriptionOn()) {
                            containerFactory.showContainer(R.layout.zm_dynamic_conf_legal_transcription_panel);
                        } else {
                            showLegalTranscriptView();
                        }
                    }
                });

        // Command key 89 ignores its value and always goes through showLegalNoticeDialog.
        sparseArray.put(89, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                showLegalNoticeDialog();
            }
        });

        confLiveData.addConfCmdObservers(activity, activity, sparseArray);
    }

    private void initLiveDataObservers(@NonNull ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.REFRESH_INTERPRETATION, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                refreshInterpretation();
            }
        });
        observers.put(ZmConfLiveDataType.ON_CC_OPTION_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                setCaptionVisible(o);
            }
        });

        // The activity is read again at delivery time rather than captured. True only dismisses
        // all bottom sheets; false also resets InterpretationDialogHelper and dismisses its dialog
        // before dismissing the bottom sheets.
        observers.put(ZmConfLiveDataType.ON_INTERPRETATION_STARTED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FragmentActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    return;
                }
                if (aBoolean) {
                    BottomSheetHelper.dismissAll(activity.getSupportFragmentManager());
                } else {
                    InterpretationDialogHelper.reset();
                    InterpretationDialogHelper.dismiss(activity.getSupportFragmentManager());
                    BottomSheetHelper.dismissAll(activity.getSupportFragmentManager());
                }
            }
        });

        // Only a switch to CONF_VIEW triggers work; every other mode is ignored. The captured
        // activity is the method parameter, not a fresh getActivity call.
        observers.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode viewMode) {
                if (viewMode == null) {
                    return;
                }
                if (viewMode == ZmConfViewMode.CONF_VIEW) {
                    refreshInterpretation();
                    refreshIdpVerifyPanel(activity);
                }
            }
        });

        observers.put(ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, new Observer<CaptionMessage>() {
            @Override
            public void onChanged(CaptionMessage captionMessage) {
                if (captionMessage == null) {
                    return;
                }
                handleClosedCaptionMessage(captionMessage);
            }
        });

        // Sets idp panel mode 1 when verification is required and 0 otherwise; mode 0 sends
        // refreshIdpVerifyPanel down its single-argument path.
        observers.put(ZmConfLiveDataType.CONF_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                ConfDataHelper.getInstance().setIdpVerifyPanelMode(MeetingUtils.isIdpVerifyRequired() ? 1 : 0);
                refreshIdpVerifyPanel(activity);
            }
        });

        // The Integer result itself is not read; the mode becomes 3 if verification is still
        // required, else 2. Both are non-zero, so the panel can be created if the other guards
        // pass.
        observers.put(ZmConfLiveDataType.ON_IDP_VERIFY_RESULT, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                ConfDataHelper.getInstance().setIdpVerifyPanelMode(MeetingUtils.isIdpVerifyRequired() ? 3 : 2);
                refreshIdpVerifyPanel(activity);
            }
        });

        confLiveData.addConfLiveDataObservers(activity, activity, observers);
    }

    private void initConfUICmdObservers(@NonNull ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        // Both UI commands just recompute the webinar panel and its height; their payloads are
        // only null-checked.
        observers.put(ZmConfUICmdType.ON_REFRESH_PRESENTING_AND_WATCHWEBINAR,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean o) {
                        if (o == null) {
                            ZmExceptionDumpUtils.throwNullPointException("initConfUICmdLiveData ON_REFRESH_PRESENTING_AND_WATCHWEBINAR");
                            return;
                        }
                        refreshLiveWebinar();
                    }
                });

        observers.put(ZmConfUICmdType.SHARE_ACTIVE_USER_CHANGED,
                new Observer<ShareActiveUserInfo>() {
                    @Override
                    public void onChanged(ShareActiveUserInfo message) {
                        if (message == null) {
                            ZmExceptionDumpUtils.throwNullPointException("SHARE_ACTIVE_USER_CHANGED");
                            return;
                        }
                        refreshLiveWebinar();
                    }
                });

        confLiveData.addConfUICmdObservers(activity, activity, observers);
    }

    private void initSceneObservers(@NonNull ZMActivity activity) {
        HashMap<ZmSceneLiveDataType, Observer> observers = new HashMap<>();
        // The Boolean named useCompact is only null-checked; any non-null value refreshes captions
        // and the webinar panel.
        observers.put(ZmSceneLiveDataType.ON_SCENE_CHANGING,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean useCompact) {
                        if (useCompact == null) {
                            ZmExceptionDumpUtils.throwNullPointException("ON_SCENE_CHANGING");
                            return;
                        }
                        refreshCaption();
                        refreshLiveWebinar();
                    }
                });

        confLiveData.addSceneObservers(activity, activity, observers);
    }

    /**
     * Four guards (not connected, dynamic panels disabled, conf panel disabled, mode 0) each take
     * the single-argument path and return. Only when all pass is the panel created with the
     * activity and resumed. Example: connected, panels enabled, mode 2 after a verify result gives
     * a created and resumed panel.
     */
    private void refreshIdpVerifyPanel(@NonNull ZMActivity activity) {
        ZMLog.i(getTag(), "refreshIdpVerifyPanel");
        if (!ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
            containerFactory.showContainer(R.layout.zm_dynamic_idp_verify_panel);
            return;
        }
        if (MeetingUtils.isDynamicPanelDisabled()) {
            containerFactory.showContainer(R.layout.zm_dynamic_idp_verify_panel);
            return;
        }
        if (MeetingUtils.isConfPanelDisabled()) {
            containerFactory.showContainer(R.layout.zm_dynamic_idp_verify_panel);
            return;
        }
        if (ConfDataHelper.getInstance().getIdpVerifyPanelMode() == 0) {
            containerFactory.showContainer(R.layout.zm_dynamic_idp_verify_panel);
            return;
        }
        containerFactory.showContainer(activity, R.layout.zm_dynamic_idp_verify_panel);
        ContentContainer container = containerFactory.getContainer(R.layout.zm_dynamic_idp_verify_panel);
        if (container != null) {
            container.onResume();
        }
    }

    /**
     * Every path reports a height to AudioVideoViewModel: 0 when the panel is not displayed,
     * otherwise the panel's real or measured height.
     */
    private void refreshLiveWebinar() {
        if (!GRMgr.getInstance().isGREnable()) {
            setContainerHeight(0);
            return;
        }

        if (MeetingUtils.isWebinar()) {
            ConfSceneModel sceneModel =
                    (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (sceneModel != null) {
                // A null or empty scene UI info is treated like a non-webinar: height 0 and the
                // single-argument showContainer.
                ZmSceneUIInfo value = sceneModel.getSceneUIInfoLiveData().getValue();
                if (value == null || value.isEmpty()) {
                    setContainerHeight(0);
                    containerFactory.showContainer(R.layout.zm_dynamic_live_webinar);
                    return;
                }

                View liveWebinarView = containerFactory.showContainer(getActivity(), R.layout.zm_dynamic_live_webinar);
                if (liveWebinarView != null) {
                    int height = liveWebinarView.getHeight();
                    // A freshly created view has not been laid out, so getHeight returns 0.
                    // Measuring with AT_MOST Integer.MAX_VALUE in both directions yields its
                    // natural wrapped height; for example a 120px strip not yet laid out measures
                    // 120, and 120 is reported.
                    if (height == 0) {
                        liveWebinarView.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE,
                                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE,
                                View.MeasureSpec.AT_MOST));
                        height = liveWebinarView.getMeasuredHeight();
                    }
                    setContainerHeight(height);
                }
                return;
            }
        }
        // Reached when the meeting is not a webinar or no ConfSceneModel exists.
        setContainerHeight(0);
        containerFactory.showContainer(R.layout.zm_dynamic_live_webinar);
    }

    private void refreshCaption() {
        // A stored CaptionMessage takes priority over plain caption text; with neither, or with
        // empty text, the panel gets the single-argument showContainer.
        TranscriptionViewModel transcriptionViewModel =
                (TranscriptionViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), TranscriptionViewModel.class.getName());
        String captionText = null;
        CaptionMessage message = null;
        if (transcriptionViewModel != null) {
            captionText = transcriptionViewModel.getCaptionText();
            message = transcriptionViewModel.getCaptionMessage();
        }
        if (message != null) {
            updateCaptionView(message);
        } else {
            if (ZmStringUtils.isEmptyOrNull(captionText)) {
                containerFactory.showContainer(R.layout.zm_dynamic_caption_panel);
            } else {
                // Passing false keeps the existing content description when caption text is
                // replayed.
                showCaptionText(captionText, false);
            }
        }
    }

    private void refreshInterpretation() {
        // Both panel switches and the activity are checked before INTERPRETATION_CHANGE is set, so
        // a disabled panel produces no change notification.
        if (MeetingUtils.isDynamicPanelDisabled()) {
            return;
        }
        if (MeetingUtils.isConfPanelDisabled()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        ZmBaseConfViewModel baseConfViewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (baseConfViewModel != null) {
            GatedMutableLiveData liveData = baseConfViewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.INTERPRETATION_CHANGE);
            if (liveData != null) {
                // Set to TRUE on each refresh that passes the guards, whatever the panel decision
                // below.
                liveData.setValue(Boolean.TRUE);
            }
        }

        // When isInterpretationAvailable(1) is false, the interpretation dialog is dismissed and
        // the panel takes the single-argument path; the guide check below is skipped.
        if (!MeetingUtils.isInterpretationAvailable(1)) {
            InterpretationDialogHelper.dismiss(activity.getSupportFragmentManager());
            containerFactory.showContainer(R.layout.zm_dynamic_conf_language_interpretation);
            return;
        }

        // If showInterpretationIfNeeded declines and a panel already exists, the single-argument
        // showContainer is applied to it; with no panel nothing is done.
        if (!showInterpretationIfNeeded()) {
            ContentContainer interpretationLanguagePanel = containerFactory.getContainer(R.layout.zm_dynamic_conf_language_interpretation);
            if (interpretationLanguagePanel != null) {
                containerFactory.showContainer(R.layout.zm_dynamic_conf_language_interpretation);
            }
        }

        // 是否需要显示引导
        if (InterpretationDialogHelper.needShowGuide(activity.getSupportFragmentManager())) {
            // Before the guide is shown, interpretation is made visible in AudioVideoViewModel and
            // any TIP_BACKSTAGE_CHANGE tip is dismissed; the guide is anchored to the btnMore
            // view.
            AudioVideoViewModel audioVideoViewModel =
                    (AudioVideoViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(activity, AudioVideoViewModel.class.getName());
            if (audioVideoViewModel != null) {
                audioVideoViewModel.setInterpretationVisible(true);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onInterpretationChange");
            }

            if (TipDialogHelper.isTipShown(activity.getSupportFragmentManager(), TipMessageType.TIP_BACKSTAGE_CHANGE.name())) {
                TipDialogHelper.dismissTip(activity.getSupportFragmentManager(), TipMessageType.TIP_BACKSTAGE_CHANGE.name());
            }
            InterpretationDialogHelper.showGuide(activity.getSupportFragmentManager(), R.id.btnMore);
        }
    }

    /**
     * Refreshes the legal transcription panel if one exists, then re-shows the legal notice dialog
     * of type 4 only when such a dialog is already present, sized from getLegalNoticeDialogSize
     * (index 0 width, index 1 height).
     */
    private void showLegalNoticeDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        ContentContainer container = containerFactory.getContainer(R.layout.zm_dynamic_conf_legal_transcription_panel);
        if (container instanceof LegalTranscriptionDynamicContainer) {
            LegalTranscriptionDynamicContainer legalTranscriptContainer = (LegalTranscriptionDynamicContainer) container;
            legalTranscriptContainer.refresh();
        }

        if (ZMLegalNoticeAlertDialog.getDialog(activity.getSupportFragmentManager(), 4) != null) {
            int[] widthAndHeight = MeetingUtils.getLegalNoticeDialogSize();
            ZMLegalNoticeAlertDialog.show(activity.getSupportFragmentManager(),
                    4, widthAndHeight[0], widthAndHeight[1]);
        }
    }

    /**
     * The panel is created only when the conference context exists, the legal notice is available,
     * an activity exists and no type 4 legal notice dialog is present. An existing dialog sends
     * the panel down the single-argument path.
     */
    private void showLegalTranscriptView() {
        ZMLog.i(getTag(), "onRealtimeClosedCaptionMessageReceived showcLegalTranscriptView");

        IDefaultConfContext defaultConfContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (defaultConfContext == null || !defaultConfContext.isClosedCaptionLegalNoticeAvailable()) {
            containerFactory.showContainer(R.layout.zm_dynamic_conf_legal_transcription_panel);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }


        if (ZMLegalNoticeAlertDialog.getDialog(activity.getSupportFragmentManager(), 4) != null) {
            containerFactory.showContainer(R.layout.zm_dynamic_conf_legal_transcription_panel);
            return;
        }

        ZMLog.i(getTag(), "onRealtimeClosedCaptionMessageReceived showcLegalTranscriptView 1");
        containerFactory.showContainer(activity, R.layout.zm_dynamic_conf_legal_transcription_panel);

        ContentContainer container = containerFactory.getContainer(R.layout.zm_dynamic_conf_legal_transcription_panel);
        if (container != null) {
            container.onResume();
        }
    }

    /**
     * Clears stored caption text, applies the single-argument showContainer and cancels any
     * pending reset, which would only repeat the same work.
     */
    private void resetCaptionPanel() {
        TranscriptionViewModel transcriptionViewModel =
                (TranscriptionViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), TranscriptionViewModel.class.getName());
        if (transcriptionViewModel != null) {
            transcriptionViewModel.setCaptionText(null);
        }
        containerFactory.showContainer(R.layout.zm_dynamic_caption_panel);
        handler.removeCallbacks(captionResetRunnable);
    }

    /**
     * A message with captions disabled goes through resetCaptionPanel; otherwise the panel is
     * created before its CaptionView is looked up in rootView.
     */
    private void updateCaptionView(CaptionMessage ccMessageUIInfo) {
        if (!ccMessageUIInfo.isCaptionEnabled()) {
            resetCaptionPanel();
            return;
        }

        containerFactory.showContainer(getActivity(), R.layout.zm_dynamic_caption_panel);

        if (rootView == null) {
            return;
        }
        CaptionView captionView = (CaptionView) rootView
                .findViewById(R.id.dynamicClosedCaption);
        CmmConfLTTMgr lttmgr = ConfInstManager.getInstance().getDefaultConfContext().getConfLTTMgr();


        if (captionView != null && lttmgr != null) {
            // In show-both mode only the translation line is hidden, and only when no meeting
            // translation language is set. In single mode the translation line is hidden without a
            // language, else the original line is hidden.
            if (lttmgr.isShowOriginalAndTranslated()) {
                if (ZmStringUtils.isEmptyOrNull(lttmgr.getMeetingTranslationLanguage())) {
                    captionView.hideTranslationTxt();
                }
            } else {
                if (ZmStringUtils.isEmptyOrNull(lttmgr.getMeetingTranslationLanguage())) {
                    captionView.hideTranslationTxt();
                } else {
                    captionView.hideOriginalTxt();
                }
            }
            String txt = ccMessageUIInfo.getText();
            // With translation off, the text goes in the primary slot and the translation view is
            // hidden; the description is set only outside show-both mode and when the message
            // allows descriptions.
            if (!MeetingUtils.isTranslationEnabled()) {
                captionView.setText(txt);
                captionView.hideTranslationView();
                if (!lttmgr.isShowOriginalAndTranslated() && ccMessageUIInfo.isDescriptionEnabled()) {
                    captionView.setContentDescription(txt);
                }
                return;
            }

            // Translation status 1 leaves the first slot null and puts a tip formatted from the
            // source and target language names in the second slot.
            if (ccMessageUIInfo.getTranslationStatus() == 1) {
                captionView.setText(null,
                        captionView.getContext().getString(R.string.zm_translation_not_supported_tips_319814,
                                lttmgr.getLanguageTextFromLangId((int) ccMessageUIInfo.getSourceLanguageId()),
                                lttmgr.getLanguageTextFromLangId((int) ccMessageUIInfo.getTargetLanguageId())));
            } else {
                // Target id 400 or 401 puts text in the primary slot, ids 0 to 399 put it in the
                // second slot with a null first slot, and any other id leaves the view's text
                // unchanged. The description rule flips between branches: the first sets it
                // outside show-both mode, the second only in show-both mode. Example: id 37 calls
                // setText(null, txt).
                if (ccMessageUIInfo.getTargetLanguageId() == 400L
                        || ccMessageUIInfo.getTargetLanguageId() == 401L) {
                    captionView.setText(txt);
                    if (!lttmgr.isShowOriginalAndTranslated() && ccMessageUIInfo.isDescriptionEnabled()) {
                        captionView.setContentDescription(txt);
                    }
                } else if (ccMessageUIInfo.getTargetLanguageId() >= 0
                        && ccMessageUIInfo.getTargetLanguageId() < 400L
                ) {
                    captionView.setText(null, txt);
                    if (lttmgr.isShowOriginalAndTranslated() && ccMessageUIInfo.isDescriptionEnabled()) {
                        captionView.setContentDescription(txt);
                    }
                }
            }
        }
    }

    /**
     * The view is updated before the message is stored, so refreshCaption can later replay this
     * message. The reset timer is armed only for non-empty text with spoken feedback off.
     */
    private void showCaptionMessage(@NonNull CaptionMessage ccMessageUIInfo) {
        updateCaptionView(ccMessageUIInfo);
        TranscriptionViewModel captionModel = (TranscriptionViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), TranscriptionViewModel.class.getName());
        if (captionModel != null) {
            captionModel.setCaptionMessage(ccMessageUIInfo);
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String txt = ccMessageUIInfo.getText();
        if (!ZmStringUtils.isEmptyOrNull(txt) && !ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
            // Removing before posting restarts the timer on each message, so the caption clears
            // captionResetDelay after the latest message rather than the first.
            handler.removeCallbacks(captionResetRunnable);
            handler.postDelayed(captionResetRunnable, CommonConstants.captionResetDelay);
        }
    }

    /**
     * Rechecks activity, destruction and spoken feedback at run time, because these can change
     * between posting and running; it clears only the caption text before the single-argument
     * showContainer.
     */
    private Runnable captionResetRunnable = new Runnable() {
        @Override
        public void run() {
            ZMActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                return;
            }
            TranscriptionViewModel transcriptionViewModel =
                    (TranscriptionViewModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                            TranscriptionViewModel.class.getName());
            if (transcriptionViewModel != null) {
                transcriptionViewModel.setCaptionText(null);
            }
            containerFactory.showContainer(R.layout.zm_dynamic_caption_panel);
        }
    };

    /**
     * A displayable message is shown when translation is off, or when the caption display setting
     * equals 1; otherwise it is ignored. The wait flag is cleared for every message, displayable
     * or not, and only if it was set.
     */
    private void handleClosedCaptionMessage(CaptionMessage ccMessageUIInfo) {
        ZMLog.i(getTag(), "onRealtimeClosedCaptionMessageReceived " + "handleClosedCaptionMessageReceived, ccMessageUIInfo=%s", ccMessageUIInfo.toString());
        if (ccMessageUIInfo.isDisplayable()) {
            if (!MeetingUtils.isTranslationEnabled()
                    || ConfDataHelper.getInstance().getShowCaption() == 1) {
                showCaptionMessage(ccMessageUIInfo);
            }
        }
        if (!ConfDataHelper.getInstance().isWaitReceiveManuelCC()) {
            return;
        }
        ConfDataHelper.getInstance().setWaitReceiveManuelCC(false);
    }

    /**
     * Empty or null text does the same work as resetCaptionPanel. Otherwise the panel is created
     * and the text set, and the content description is updated only when the caller asks for it.
     */
    private void showCaptionText(@Nullable String meetingCaptionLine, boolean isUpdateDescription) {
        if (ZmStringUtils.isEmptyOrNull(meetingCaptionLine)) {
            TranscriptionViewModel transcriptionViewModel =
                    (TranscriptionViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(getActivity(), TranscriptionViewModel.class.getName());
            if (transcriptionViewModel != null) {
                transcriptionViewModel.setCaptionText(null);
            }
            containerFactory.showContainer(R.layout.zm_dynamic_caption_panel);
            handler.removeCallbacks(captionResetRunnable);
            return;
        }

        containerFactory.showContainer(getActivity(), R.layout.zm_dynamic_caption_panel);

        if (rootView == null) {
            return;
        }

        CaptionView textView = (CaptionView) rootView
                .findViewById(R.id.dynamicClosedCaption);

        if (textView == null) {
            return;
        }

        textView.setText(meetingCaptionLine);
        if (isUpdateDescription) {
            textView.setContentDescription(meetingCaptionLine);
        }
    }

    /**
     * True replays stored caption state through refreshCaption; false clears it through
     * resetCaptionPanel.
     */
    private void setCaptionVisible(boolean visible) {
        if (visible) {
            refreshCaption();
        } else {
            resetCaptionPanel();
        }
    }

    /**
     * Forwards the height to AudioVideoViewModel; when that model cannot be obtained the height is
     * not forwarded.
     */
    private void setContainerHeight(int height) {
        AudioVideoViewModel audioVideoViewModel =
                (AudioVideoViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), AudioVideoViewModel.class.getName());
        if (audioVideoViewModel != null) {
            audioVideoViewModel.updateContainerHeight(height);
        }
    }

    @Override
    protected String getTag() {
        return "ZmDynamicControlContainers";
    }

}
