/*
 * Owns the conference screen's models, kept in insertion order and keyed by class name, and one
 * ConfLiveDataCenter they all share. The constructor builds every model and only then registers
 * with the default conference instance; onCleared unregisters. Each listener callback is passed
 * unchanged to every model in the order the models were added, so a model always sees an event
 * after the models added before it have handled that same event.
 */
package com.belrozo.videobox.conference.viewmodel;

import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfMainModel;
import com.belrozo.videobox.conference.viewmodel.model.DirectShareModel;
import com.belrozo.videobox.conference.viewmodel.model.PipSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;
import com.belrozo.videobox.conference.viewmodel.model.MeetingCtrlModel;
import com.belrozo.videobox.conference.viewmodel.model.UserRefreshModel;
import com.belrozo.videobox.conference.viewmodel.model.UserModel;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.UserEvent;
import java.util.List;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;
import com.belrozo.videobox.conference.viewmodel.model.CallConnectingModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfActivityModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfIncomingCallViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteControlViewModel;
import com.belrozo.videobox.conference.viewmodel.model.SDKVideoSourceModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ActiveUserVideoSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.RemoteControlSceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.TranscriptionViewModel;

import java.util.LinkedHashMap;

import us.zoom.core.lifecycle.viewmodel.ZmBaseViewModel;

/**
 * The conference screen's view model: its models, keyed by class name, and their live data. It
 * listens to the meeting engine and passes each event on to every model.
 */
public class ZmBaseConfViewModel extends ZmBaseViewModel implements IConfInst.Listener {

    /**
     * One center per view model, so models and the UI observing it share the same live data for as
     * long as the view model lives.
     */
    private final ConfLiveDataCenter mLiveDataCenter = new ConfLiveDataCenter();
    /**
     * Insertion-ordered, so iteration in every callback follows the order of addModel calls.
     */
    private final LinkedHashMap<String, BaseConfModel> mModels = new LinkedHashMap<>();

    /**
     * This order is the delivery order of every event: AppIconModel is added before ConfMainModel,
     * so each UI command reaches AppIconModel first.
     */
    public ZmBaseConfViewModel() {
        addModel(new ConfActivityModel(this));
        addModel(new ConfStateModel(this));
        addModel(new AudioVideoViewModel(this));
        addModel(new LeaveConfModel(this));
        addModel(new RemoteControlViewModel(this));
        addModel(new CallConnectingModel(this));
        addModel(new ConfSceneModel(this));
        addModel(new TranscriptionViewModel(this));
        addModel(new AudioJoinViewModel(this));
        addModel(new ShareViewModel(this));
        addModel(new ConfIncomingCallViewModel(this));
        addModel(new ActiveUserVideoSceneModel(this));
        addModel(new RemoteControlSceneViewModel(this));
        addModel(new UserModel(this));
        addModel(new UserRefreshModel(this));
        addModel(new MeetingCtrlModel(this));
        addModel(new AppIconModel(this));
        addModel(new PipSceneModel(this));
        addModel(new PipViewModel(this));
        addModel(new ConfShareModel(this));
        addModel(new ConfMainModel(this));
        addModel(new DirectShareModel(this));
        addModel(new SDKVideoSourceModel(this));
        // Registering after the last model is added means any event delivered after this call
        // finds every model already in the map.
        ConfInstManager.getInstance().getDefaultConfInst().addListener(this);
    }

    private void addModel(BaseConfModel model) {
        // Keys are full class names; a second model of the same class would replace the first and
        // keep the first one's place in the order.
        mModels.put(model.getClass().getName(), model);
    }

    @Override
    protected String getTag() {
        return "ZmBaseConfViewModel";
    }

    /**
     * The name must be a full class name as getClass().getName() gives it, for example
     * UserModel.class.getName(); a simple name or a class not added returns null.
     */
    public BaseConfModel getModel(String name) {
        return mModels.get(name);
    }

    public ConfLiveDataCenter getLiveDataCenter() {
        return mLiveDataCenter;
    }

    /**
     * Like every callback below, this loops over all models with no early exit; an exception in
     * one model stops delivery to the rest.
     */
    @Override
    public void onConfStatusChanged(int confInstType) {
        for (BaseConfModel model : mModels.values()) {
            model.onConfStatusChanged(confInstType);
        }
    }

    @Override
    public void onConfSessionReady(int confInstType) {
        for (BaseConfModel model : mModels.values()) {
            model.onConfSessionReady(confInstType);
        }
    }

    @Override
    public void onActiveVideoChanged(int confInstType, long userId) {
        for (BaseConfModel model : mModels.values()) {
            model.onActiveVideoChanged(confInstType, userId);
        }
    }

    @Override
    public void onShareChanged(int confInstType, long userId) {
        for (BaseConfModel model : mModels.values()) {
            model.onShareChanged(confInstType, userId);
        }
    }

    /**
     * Undoes the registration made in the constructor, so engine events stop reaching the models
     * once the activity's store is cleared.
     */
    @Override
    protected void onCleared() {
        ConfInstManager.getInstance().getDefaultConfInst().removeListener(this);
        super.onCleared();
    }

    /**
     * The same list object is handed to every model in turn, so a change one model makes to it is
     * what later models see.
     */
    @Override
    public void onUserEvents(int confInstType, boolean isLargeGroup, int eventType, List<UserEvent> userEvents) {
        for (BaseConfModel model : mModels.values()) {
            model.onUserEvents(confInstType, isLargeGroup, eventType, userEvents);
        }
    }

    @Override
    public void onUsersStatusChanged(int confInstType, boolean isLargeGroup, int cmd, List<Long> userIds) {
        for (BaseConfModel model : mModels.values()) {
            model.onUsersStatusChanged(confInstType, isLargeGroup, cmd, userIds);
        }
    }

    /**
     * A model's onUserStatusChanged returns a boolean, but it is ignored here; every model gets
     * the event whatever the earlier ones returned.
     */
    @Override
    public void onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        for (BaseConfModel model : mModels.values()) {
            model.onUserStatusChanged(confInstType, cmd, userId, userAction);
        }
    }

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        for (BaseConfModel model : mModels.values()) {
            model.onConfStatusCommand(confInstType, cmd, ret);
        }
    }

    /**
     * For example, a command of type ON_CONF_APP_ICON_UPDATED reaches AppIconModel, which stores
     * and queues the icon, before ConfMainModel gets it.
     */
    @Override
    public void onConfUICommand(int confInstType, ConfUICommand<?> command) {
        for (BaseConfModel model : mModels.values()) {
            model.onConfUICommand(confInstType, command);
        }
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        for (BaseConfModel model : mModels.values()) {
            model.onPTAppEvent(event, result);
        }
    }

    @Override
    public void onEmojiReaction(int confInstType, long userId, int emoji, int skinTone) {
        for (BaseConfModel model : mModels.values()) {
            model.onEmojiReaction(confInstType, userId, emoji, skinTone);
        }
    }

    @Override
    public void onClosedCaptionMessageReceived(int confInstType, us.zoom.proguard.CaptionMessage message) {
        for (BaseConfModel model : mModels.values()) {
            model.onClosedCaptionMessageReceived(confInstType, message);
        }
    }

    @Override
    public void onIdpVerifyResult(int confInstType, int result) {
        for (BaseConfModel model : mModels.values()) {
            model.onIdpVerifyResult(confInstType, result);
        }
    }

    @Override
    public void onFeccUserRequestControl(int confInstType, long userId) {
        for (BaseConfModel model : mModels.values()) {
            model.onFeccUserRequestControl(confInstType, userId);
        }
    }

    @Override
    public void onVisibleShareStatusChanged(int confInstType, int status) {
        for (BaseConfModel model : mModels.values()) {
            model.onVisibleShareStatusChanged(confInstType, status);
        }
    }

    @Override
    public void onRemoteControlPrivilegeChanged(int confInstType, long userId) {
        for (BaseConfModel model : mModels.values()) {
            model.onRemoteControlPrivilegeChanged(confInstType, userId);
        }
    }

    @Override
    public void onRemoteControlStarted(int confInstType, long userId) {
        for (BaseConfModel model : mModels.values()) {
            model.onRemoteControlStarted(confInstType, userId);
        }
    }

    @Override
    public void onRemoteControlMouseMoved(int confInstType, int x, int y) {
        for (BaseConfModel model : mModels.values()) {
            model.onRemoteControlMouseMoved(confInstType, x, y);
        }
    }

    @Override
    public void onChatMessagesReceived(int confInstType, List<us.zoom.proguard.ChatMessageInfo> messages) {
        for (BaseConfModel model : mModels.values()) {
            model.onChatMessagesReceived(confInstType, messages);
        }
    }
}
