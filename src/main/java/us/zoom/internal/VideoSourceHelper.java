/*
 * setVideoSource and setPreProcessor only store the object and report success while no SDK
 * conference app exists, leaving logActiveSource to replay it; otherwise they apply it at once. A
 * pre-processor is served by one shared RTCVideoRawDataDelegate whose callbacks reach whatever
 * preProcessor holds. Each external source gets its own VideoSourceListener and delegate; the
 * delegate's handle goes to the native helper, and onInitialize hands the source a
 * ConfVideoSender. The two modes exclude each other, as applying a pre-processor first detaches
 * any external source. Conference status 0 or 1 detaches both and forgets everything stored.
 */
package us.zoom.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sdk.SdkVideoStatusHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.event.RTCVideoRawDataDelegate;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.bean.VideoCapabilityItem;
import us.zoom.internal.jni.helper.ZoomMeetingSDKSettingHelper;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKPreProcessRawData;
import us.zoom.sdk.ZoomSDKPreProcessor;
import us.zoom.sdk.ZoomSDKVideoCapability;
import us.zoom.sdk.ZoomSDKVideoSource;

/**
 * Lazily created singleton that connects an SDK video source or pre-processor to the native
 * conference. Any apply call within 1000 ms of the previous change is rejected, except the detach
 * when the conference ends.
 */
public class VideoSourceHelper {
    /**
     * Time of the last change by either apply method, so a change to one blocks both for
     * debounceMs. Example: applyVideoSource at 5000 ms stores 5000; applyPreProcessor at 5600 ms
     * sees 600 < 1000 and gets SDKERR_WRONG_USEAGE, and at 6000 ms it passes.
     */
    private long lastSetTime = 0L;
    private final int debounceMs = 1000;

    /**
     * Stored only by setVideoSource before the conference app exists and replayed by
     * logActiveSource; applying a source does not update it.
     */
    private ZoomSDKVideoSource videoSource;
    private ZoomSDKPreProcessor preProcessor;
    private static final String LOG_TAG = "RTCVideoSourceHelper";

    private static VideoSourceHelper instance;
    /**
     * Created lazily by applyPreProcessor and reused for every later start and stop, so its
     * receive handle stays the same.
     */
    private RTCVideoRawDataDelegate rawDataDelegate;
    private VideoSourceListener sourceListener;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoSourceHelper() {
        SDKConfUIEventHandler.getInstance().addListener(confListener);
    }

    private SDKConfUIEventHandler.ISDKConfUIListener confListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long reason) {
            if (status == 1 || status == 0) {
                // Zeroing the time lets the detach pass the 1000 ms guard; it is zeroed again
                // because applyVideoSource stores the current time when it detaches.
                lastSetTime = 0L;
                applyVideoSource(null);
                lastSetTime = 0L;
                applyPreProcessor(null);
                // Cleared afterwards too, so logActiveSource replays nothing even when an apply
                // call returned early.
                preProcessor = null;
                videoSource = null;
                sourceListener = null;
            }
            return true;
        }
    };

    private void releaseSourceListener() {
        // Copied to a local so the delayed task works on this listener after sourceListener is
        // replaced.
        VideoSourceListener oldListener = sourceListener;
        if (oldListener != null) {
            if (oldListener.sender != null) {
                // Invalidated at once so the source's later sendVideoFrame calls are dropped,
                // while native unregistration waits 100 ms on the main thread.
                oldListener.sender.invalidate();
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener's fields are cleared only when unregistration returns 0; its
                    // videoSource then becomes null, which turns its callbacks into no-ops.
                    if (RTCConference.getInstance().getVideoRawDataHelper().unregisterVideoSource(oldListener.rawDelegate.getRecevHandle()) == 0) {
                        if (oldListener.rawDelegate != null) {
                            oldListener.rawDelegate.release();
                        }
                        oldListener.sender = null;
                        oldListener.videoSource = null;
                        oldListener.rawDelegate = null;
                    }
                }
            }, 100);
        }
    }

    /**
     * 设置视频预处理器
     *
     * @param preProcessor 视频预处理器 {@link ZoomSDKPreProcessor}
     */
    public MobileRTCSDKError setPreProcessor(ZoomSDKPreProcessor preProcessor) {
        if (Mainboard.getMainboard().isSDKConfAppCreated()) {
            return applyPreProcessor(preProcessor);
        } else {
            this.preProcessor = preProcessor;
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
    }

    public static VideoSourceHelper getInstance() {
        if (instance == null) {
            synchronized (VideoSourceHelper.class) {
                if (instance == null) {
                    instance = new VideoSourceHelper();
                }
            }
        }
        return instance;
    }

    public MobileRTCSDKError setVideoSource(ZoomSDKVideoSource source) {
        if (Mainboard.getMainboard().isSDKConfAppCreated()) {
            return applyVideoSource(source);
        } else {
            this.videoSource = source;
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
    }

    public void logActiveSource() {
        if (this.preProcessor != null) {
            // 恢复预处理
            ZoomSDKPreProcessor stored = this.preProcessor;
            // Cleared first because applyPreProcessor returns SDKERR_INVALID_PARAMETER when given
            // the object it already holds.
            this.preProcessor = null;
            MobileRTCSDKError result = applyPreProcessor(stored);
            // Refused inside the 1 s guard: kept for the next session ready.
            if (result == MobileRTCSDKError.SDKERR_WRONG_USEAGE) {
                this.preProcessor = stored;
            }
            ZMLog.d(LOG_TAG, "useInternalVideoPreProcessor:" + result);
        } else {
            // A stored pre-processor wins, and the stored external source is tried only when none
            // is stored. That source is not cleared, and re-applying one that is already attached
            // is refused.
            if (this.videoSource != null) {
                ZMLog.d(LOG_TAG, "useExternalVideoSource:" + applyVideoSource(this.videoSource));
            }
        }
    }

    public MobileRTCSDKError applyPreProcessor(ZoomSDKPreProcessor preProcessor) {
        MobileRTCSDKError error;
        long now = System.currentTimeMillis();
        if (now - lastSetTime < debounceMs) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        RTCConference conference = RTCConference.getInstance();
        if (conference == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        // 先清除外部采集源
        applyVideoSource(null);

        if (rawDataDelegate == null) {
            rawDataDelegate = new RTCVideoRawDataDelegate(rawListener);
        }

        // This check follows the detach, so even an unchanged pre-processor detaches an external
        // source.
        if (this.preProcessor == preProcessor) {
            // 内部采集源 没有改变
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        int ret = -1;
        // Stored before the native call so rawListener forwards to it, and reset to null when ret
        // is non-zero.
        this.preProcessor = preProcessor;
        // 内部采集源；启动/关闭
        if (preProcessor == null) {
            ret = conference.getVideoRawDataHelper().stopPreProcessor(rawDataDelegate.getRecevHandle());
        } else {
            ret = conference.getVideoRawDataHelper().startPreProcessor(rawDataDelegate.getRecevHandle());
        }
        // Stored whether or not the native call succeeded, so a failed attempt also blocks retries
        // for 1000 ms.
        lastSetTime = System.currentTimeMillis();
        if (ret != 0) {
            this.preProcessor = null;
        }

        ZMLog.d(LOG_TAG, "setInternalVideoPreProcessor:" + ret);
        error = toSdkError(ret);
        return error;
    }

    public MobileRTCSDKError applyVideoSource(ZoomSDKVideoSource source) {
        RTCConference conference = RTCConference.getInstance();
        if (conference == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        long now = System.currentTimeMillis();
        if (now - lastSetTime < debounceMs) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (sourceListener != null && sourceListener == source) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Detaching when nothing is attached is refused, and lastSetTime is not updated.
        if (source == null && sourceListener == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Re-attaching the source already attached is refused.
        if (source != null && sourceListener != null && source == sourceListener.videoSource) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (sourceListener != null) {
            // The old listener is released before a new one is created, so only the newest
            // listener's sender still accepts frames.
            releaseSourceListener();
            sourceListener = null;
        }
        int ret = -1;
        if (source == null) {
            // Handle 0 tells the native helper to drop the external source; a new source passes
            // its own delegate's receive handle instead.
            ret = conference.getVideoRawDataHelper().setExternalVideoSource(0);
        } else {
            sourceListener = new VideoSourceListener(source);
            sourceListener.rawDelegate = new RTCVideoRawDataDelegate(sourceListener);
            ret = conference.getVideoRawDataHelper().setExternalVideoSource(sourceListener.rawDelegate.getRecevHandle());
        }
        if (ret == 0) {
            VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
            String deviceId = videoObj.getDefaultDevice();
            boolean isMirror = false;
            if (deviceId != null) {
                // A device id containing zoom_virtual gets rotation 0 and mirroring off.
                if (deviceId.contains("zoom_virtual")) {
                    videoObj.updateRotation(0);
                    ZoomMeetingSDKSettingHelper.getInstance().setVideoMirror(isMirror);
                } else {
                    try {
                        // A numeric id mirrors only a front camera whose mirroring is not
                        // disabled; a non-numeric id throws here, leaving mirroring unchanged
                        // while the display rotation is still pushed.
                        int camId = Integer.parseInt(deviceId);
                        isMirror = ZMCameraMgr.isFrontCamera(deviceId) && !us.zoom.internal.helper.CameraMirrorHelper.isMirrorDisabled(camId);
                        ZoomMeetingSDKSettingHelper.getInstance().setVideoMirror(isMirror);
                    } catch (NumberFormatException ignored) {

                    }

                    Context ctx = VideoBoxApplication.getNonNullInstance();

                    if (ctx != null) {
                        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                        int rotation = wm.getDefaultDisplay().getRotation();
                        ZoomMeetingSDKSettingHelper.getInstance().setDeviceRotation(deviceId, rotation);
                    }
                }
            }
            SdkVideoStatusHelper.getInstance().refreshVideoStatus();
        }
        // Set even when ret is non-zero.
        lastSetTime = System.currentTimeMillis();

        ZMLog.d(LOG_TAG, "setExternalVideoSource:" + ret);
        return toSdkError(ret);
    }

    /**
     * Maps a native return code by its offset from SDKERR_OTHER_ERROR. Example: ret 0 gives
     * SDKERR_SUCCESS, and ret 2 gives the constant two places after SDKERR_OTHER_ERROR; an index
     * at or past values().length falls back to SDKERR_SUCCESS.
     */
    private MobileRTCSDKError toSdkError(int ret) {
        if (ret == 0) {
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
        int sdkerr = ret + MobileRTCSDKError.SDKERR_OTHER_ERROR.ordinal();
        if (sdkerr < MobileRTCSDKError.values().length) {
            return MobileRTCSDKError.values()[sdkerr];
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }


    /**
     * Forwards each native pre-process frame to whatever preProcessor holds at that moment, and
     * drops the frame when that is null.
     */
    private RTCVideoRawDataDelegate.RTCVideoRawDataListener rawListener = new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {
        @Override
        public void onPreProcessRawData(int type, int width, int height, int rotation, int format, int size, boolean needFlip, long ts) {
            if (preProcessor != null) {
                ZoomSDKPreProcessRawData rawData = new ZoomSDKPreProcessRawData(needFlip, type, width, height, rotation, format, size, ts);
                preProcessor.onPreProcessRawData(rawData);
            }
        }
    };

    /**
     * Bridges one native delegate's callbacks to one ZoomSDKVideoSource, turning native capability
     * items into ZoomSDKVideoCapability objects.
     */
    class VideoSourceListener extends RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener {
        ZoomSDKVideoSource videoSource;
        ConfVideoSender sender;

        RTCVideoRawDataDelegate rawDelegate;

        public VideoSourceListener(ZoomSDKVideoSource videoSource) {
            this.videoSource = videoSource;
        }

        @Override
        public void onInitialize(long handle, List<VideoCapabilityItem> list, VideoCapabilityItem item) {
            if (videoSource != null) {
                // Each initialization creates a sender bound to the handle the native side passes,
                // and the source receives that sender to push frames.
                sender = new ConfVideoSender(handle);
                List<ZoomSDKVideoCapability> sourceList;
                // A null list becomes an empty list, and a null item becomes a null default
                // capability.
                if (list != null) {
                    sourceList = new ArrayList(list.size());
                } else {
                    sourceList = new ArrayList(1);
                }
                if (list != null) {
                    for (VideoCapabilityItem s : list) {
                        ZoomSDKVideoCapability capability = new ZoomSDKVideoCapability(s.width, s.height, s.frame);
                        sourceList.add(capability);
                    }
                }
                ZoomSDKVideoCapability defaultCap = null;
                if (item != null) {
                    defaultCap = new ZoomSDKVideoCapability(item.width, item.height, item.frame);
                }
                videoSource.onInitialize(sender, sourceList, defaultCap);
            }
        }

        @Override
        public void onPropertyChange(List<VideoCapabilityItem> list, VideoCapabilityItem item) {
            if (videoSource != null) {
                List<ZoomSDKVideoCapability> sourceList;
                if (list != null) {
                    sourceList = new ArrayList(list.size());
                } else {
                    sourceList = new ArrayList(1);
                }
                if (list != null) {
                    for (VideoCapabilityItem s : list) {
                        ZoomSDKVideoCapability capability = new ZoomSDKVideoCapability(s.width, s.height, s.frame);
                        sourceList.add(capability);
                    }
                }
                ZoomSDKVideoCapability defaultCap = null;
                if (item != null) {
                    defaultCap = new ZoomSDKVideoCapability(item.width, item.height, item.frame);
                }
                videoSource.onPropertyChange(sourceList, defaultCap);
            }
        }

        @Override
        public void onStartSend() {
            if (videoSource != null) {
                videoSource.onStartSend();
            }
        }

        @Override
        public void onStopSend() {
            if (videoSource != null) {
                videoSource.onStopSend();
            }
        }

        @Override
        public void onUninitialize() {
            if (videoSource != null) {
                videoSource.onUninitialized();
            }
        }
    }
}
