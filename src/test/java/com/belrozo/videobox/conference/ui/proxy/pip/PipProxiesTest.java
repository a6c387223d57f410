package com.belrozo.videobox.conference.ui.proxy.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The picture-in-picture conference and its share, state and status proxies.
 */
@RunWith(RobolectricTestRunner.class)
public class PipProxiesTest {
    private static final long MY_ID = 16778240L;
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.setInSilentMode(false);
        confInst.setShareUser(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmConfPipActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    @Test
    public void aNewSharerReachesThePipShareModel() {
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        confInst.setShareUser(5L);
        idle();
        assertEquals(5L, liveData(activity).getConfLiveData(ZmConfLiveDataType.SHARE_ACTIVE_USER_CHANGED).getValue());
    }

    @Test
    public void silentModeSwitchesThePipView() {
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        confInst.setInSilentMode(true);
        liveData(activity).getConfLiveData(ZmConfLiveDataType.CONF_SILENT_MODE_CHANGED).setValue(null);
        idle();
        assertEquals(ZmConfViewMode.SILENT_VIEW,
                liveData(activity).getConfLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE).getValue());
    }

    @Test
    public void aFailedMeetingIsLeftForGood() {
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        liveData(activity).getConfCmdLiveData(2).setValue(7L);
        idle();
        assertEquals(Boolean.TRUE,
                liveData(activity).getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL).getValue());
    }

    @Test
    public void afterDetachNoEventReachesTheModels() {
        ActivityController<ZmConfPipActivity> controller = Robolectric.buildActivity(ZmConfPipActivity.class).setup();
        ConfLiveDataCenter center = liveData(controller.get());
        controller.pause().stop().destroy();
        center.getConfCmdLiveData(2).setValue(7L);
        idle();
        assertNull(center.getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL).getValue());
    }
}
