package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.UserEvent;
import java.util.List;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * A part of the conference view model. It gets the meeting engine's events from the view model
 * and tells the UI through the view model's live data.
 */
public abstract class BaseConfModel {
    /**
     * Every live data a model posts to is reached through this view model's live data center.
     */
    protected ZmBaseConfViewModel confViewModel;

    public BaseConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        this.confViewModel = confViewModel;
    }

    /**
     * Each subclass returns its own class name here.
     */
    protected abstract String getTag();

    protected GatedMutableLiveData getLiveData(ZmConfLiveDataType type) {
        return confViewModel.getLiveDataCenter().getConfLiveData(type);
    }

    /**
     * The handlers below do nothing by default, so a subclass overrides only the events it cares
     * about.
     */
    public void onConfStatusChanged(int confInstType) {
    }

    public void onConfSessionReady(int confInstType) {
    }

    public void onActiveVideoChanged(int confInstType, long userId) {
    }

    public void onShareChanged(int confInstType, long userId) {
    }

    /**
     * There is one live data for each engine command number, and posting to one reaches only its
     * observers.
     */
    protected GatedMutableLiveData getConfCmdLiveData(int cmd) {
        return confViewModel.getLiveDataCenter().getConfCmdLiveData(cmd);
    }

    /**
     * This is keyed by the command number, just as the conference commands are.
     */
    protected GatedMutableLiveData getUserCmdLiveData(int cmd) {
        return confViewModel.getLiveDataCenter().getUserCmdLiveData(cmd);
    }

    /**
     * Users were added (0), removed (1) or updated (2). True when this model handled the batch.
     */
    public boolean onUserEvents(int confInstType, boolean isLargeGroup, int eventType, @NonNull List<UserEvent> userEvents) {
        // The default is false: a model that does not override this never claims a batch.
        return false;
    }

    /** A command about several users. True when this model handled it. */
    public boolean onUsersStatusChanged(int confInstType, boolean isLargeGroup, int cmd, @NonNull List<Long> userIds) {
        // The default is false, as for user events.
        return false;
    }

    /** A command about one user (1 host changed, 46 name changed, 50 co-host assigned, ...). */
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        // The default is false, as for user events.
        return false;
    }

    /** A conference status command (the engine's command number) and its result. */
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
    }

    /** A command for the conference UI, with its payload. */
    public void onConfUICommand(int confInstType, @NonNull ConfUICommand<?> command) {
    }

    /** An event of the main app (PT) for the meeting. */
    public void onPTAppEvent(int event, long result) {
    }

    protected GatedMutableLiveData getDialogLiveData(ZmConfDialogLiveDataType type) {
        return confViewModel.getLiveDataCenter().getDialogLiveData(type);
    }

    /** A user reacted with an emoji (1 clap to 6 tada, 0 when the reaction ends). */
    public void onEmojiReaction(int confInstType, long userId, int emoji, int skinTone) {
    }

    /** A closed caption line arrived. */
    public void onClosedCaptionMessageReceived(int confInstType, @NonNull us.zoom.proguard.CaptionMessage message) {
    }

    /** The result of my identity verification (0: verified). */
    public void onIdpVerifyResult(int confInstType, int result) {
    }

    /** A user asks to control my camera. */
    public void onFeccUserRequestControl(int confInstType, long userId) {
    }

    /** The share's visible status changed (3: the shared content is shown). */
    public void onVisibleShareStatusChanged(int confInstType, int status) {
    }

    /** A user was given the right to control the shared screen. */
    public void onRemoteControlPrivilegeChanged(int confInstType, long userId) {
    }

    /** A user started controlling the shared screen. */
    public void onRemoteControlStarted(int confInstType, long userId) {
    }

    /** The controlled screen's mouse pointer moved. */
    public void onRemoteControlMouseMoved(int confInstType, int x, int y) {
    }

    /** Meeting chat messages arrived. */
    public void onChatMessagesReceived(int confInstType, @NonNull List<us.zoom.proguard.ChatMessageInfo> messages) {
    }
}
