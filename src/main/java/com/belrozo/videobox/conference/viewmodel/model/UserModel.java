package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitController;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;

/**
 * The users of the meeting as the conference screen shows them: the user events of the
 * picture-in-picture model, kept under this name.
 */
public class UserModel extends UserConfPipModel {

    public UserModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "UserModel";
    }

    /** A user reacted: the reaction plays on each video of that user. */
    @Override
    public void onEmojiReaction(int confInstType, long userId, int emoji, int skinTone) {
        ZmRenderUnitController.getInstance().onEmojiReaction(confInstType, userId, emoji);
    }
}
