/*
 * Full-screen dialog for a single user that shows that user's live video above a list of actions.
 * It is opened either as a dialog through show or inside a hosting activity through
 * showAsActivity, and both pass the instance type and user id under "dialog_fragment_parameters".
 * onCreate reads these and works out targetUserId, and onViewCreated attaches the video and list
 * views to their handlers. onResume starts the video, rebuilds the menu and registers observers;
 * onPause stops the video and clears them; onDestroyView and dismiss release the video. The menu
 * closes when a clicked action returns true, when a user event of type 1 matches the shown user,
 * or on any configuration change.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmVideoMenuActionSheetAdapter;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.ui.view.render.ZmUserVideoView;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.PlistActionRecyclerViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoRenderHandler;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.fragment.meeting.MeetingMenuHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.proguard.VideoMenuActions;
import us.zoom.proguard.VideoMenuItem;
import us.zoom.videomeetings.R;

public class VideoMenuFragment extends ZMDialogFragment {
    /**
     * The 10 dp radius is converted to pixels once, when the class loads, and both the video and
     * the list use it.
     */
    private static final int ROUND_RADIUS = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), 10.0f);
    private static final String TAG = "ZmVideoMenuFragment";
    private static final String KEY_FROM_FRAGMENT = "key_from_fragment";
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private ZmBaseActionSheetAdapter<VideoMenuItem> adapter;
    @Nullable
    private androidx.fragment.app.Fragment fragmentRef;
    @Nullable
    private RecyclerView.LayoutManager layoutManager;
    @NonNull
    private UserVideoRenderHandler<ZmUserVideoView> videoViewHandler = new UserVideoRenderHandler<>("ZmUserVideoViewHandler_ZmVideoMenuFragment");
    private PlistActionRecyclerViewHandler recyclerHandler = new PlistActionRecyclerViewHandler();
    /**
     * Created in onCreate, then used to restore and save state and to apply promotions.
     */
    @NonNull
    private MeetingMenuHelper menuHelper;
    @NonNull
    private ConfLiveDataHub liveDataHub = new ConfLiveDataHub();
    private ItemClickListener mItemListener = new ItemClickListener();
    /**
     * Comes from param.intParam, and the value 4 switches targetUserId to the GR-to-webinar
     * mapping.
     */
    private int confInstType;
    // Webinar user id for GR instances, otherwise the same as userId.
    private long targetUserId;
    /**
     * Comes from param.longParam, and it is the id whose video is rendered and which user events
     * are matched against.
     */
    private long userId;
    @Nullable
    private ZmUserVideoView videoView;

    @SuppressLint({"UseCompatLoadingForDrawables"})
    private void refreshMenu() {
        ZMLog.d(TAG, "refreshMenu() called");
        if (this.recyclerView == null) {
            return;
        }
        // Items are computed from the instance type and both user ids.
        ArrayList<VideoMenuItem> items = VideoMenuActions.getMenuItems(this.confInstType, this.userId, this.targetUserId, true);
        Context context = getContext();
        if (items.size() > 0 && context != null) {
            // An empty item list hides the list.
            this.recyclerView.setVisibility(View.VISIBLE);
            // The adapter and layout manager are built fresh every time this runs, and it runs on
            // every onResume.
            this.adapter = new ZmVideoMenuActionSheetAdapter<>(context);
            this.layoutManager = new LinearLayoutManager(context);
            this.adapter.setData(items);
            this.adapter.setOnRecyclerViewListener(this.mItemListener);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            divider.setDrawable(context.getResources().getDrawable(R.drawable.zm_divider_line_decoration_dark_mode));
            this.recyclerView.addItemDecoration(divider);
            // The list's corners are rounded with the same radius as the video view.
            ZmUIUtils.setRoundCorner(this.recyclerView, ROUND_RADIUS);
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
    }

    private void refreshVideo() {
        ZMLog.d(TAG, "refreshVideo() called");
        // Before onViewCreated has found the video view, nothing is rendered.
        if (this.videoView == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.videoView.setRoundRadius(ROUND_RADIUS);
        this.videoView.setAspectMode(3);
        this.videoView.setBackgroundColor(context.getResources().getColor(R.color.zm_v1_gray_2150));
        // The view is initialised for the VideoMenu renderer type before rendering starts for this
        // user, and onPause stops that rendering.
        this.videoView.init(context, VideoRenderer.Type.VideoMenu, true, true);
        this.videoView.startRunning(this.confInstType, this.userId);
    }

    private void refreshAll() {
        // The video is started before the menu is built.
        refreshVideo();
        refreshMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any configuration change closes the menu rather than laying it out again.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ZMLog.d(TAG, "onCreate() called");
        this.menuHelper = new MeetingMenuHelper(this);
        // The bundle is null on first creation, and it holds saved helper state when the fragment
        // is recreated.
        this.menuHelper.restoreState(bundle);
        Bundle arguments = getArguments();
        // Without arguments or parameters, the instance type and both ids keep their default of 0.
        if (arguments == null) {
            return;
        }
        ZMDialogFragment.ZMDialogParam param = arguments.getParcelable("dialog_fragment_parameters");
        if (param == null) {
            return;
        }
        this.confInstType = param.intParam;
        this.userId = param.longParam;
        // Example: with instance type 4 and user id U, targetUserId becomes GRMgr's webinar id for
        // U; with any other type it stays U.
        if (this.confInstType == 4) {
            this.targetUserId = GRMgr.getInstance().transformGRUserToWebinarUser(this.userId);
        } else {
            this.targetUserId = this.userId;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ZMLog.d(TAG, "onCreateView() called");
        View view = layoutInflater.inflate(R.layout.zm_fragment_video_menu, viewGroup, false);
        // A click that reaches the root view dismisses the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoMenuFragment.this.dismiss();
            }
        });
        return view;
    }

    /** A menu whose view goes without being dismissed (its screen closing) releases its video too. */
    @Override
    public void onDestroyView() {
        // Detaching the handlers first means they no longer refer to the views about to go away.
        this.videoViewHandler.detachRenderView();
        this.recyclerHandler.detachView();
        if (this.videoView != null) {
            this.videoView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZMLog.d(TAG, "onPause() called");
        if (this.videoView != null) {
            this.videoView.stopRunning();
        }
        // Every observer is cleared here so that onResume can register them again without doubling
        // them.
        this.liveDataHub.clear();
        this.videoViewHandler.clearLiveData();
        this.recyclerHandler.clearLiveData();
        // The list is detached while paused, and onResume attaches it again.
        this.recyclerHandler.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZMLog.d(TAG, "onResume() called");
        if (this.recyclerView != null) {
            // This re-attaches the list that onPause detached.
            this.recyclerHandler.attachView(this.recyclerView);
        }
        refreshAll();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // User events, video render events and list events are all bound to the view lifecycle
            // owner.
            observeUserEvents(activity, getViewLifecycleOwner());
            this.videoViewHandler.bind(activity, getViewLifecycleOwner());
            this.recyclerHandler.observeAllEvents(activity, getViewLifecycleOwner());
            this.recyclerHandler.setFilter(this.confInstType, this.userId, this.targetUserId);
            this.recyclerHandler.setShowHidden(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.menuHelper != null) {
            this.menuHelper.saveState(bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ZMLog.d(TAG, "onStart() called");
        Dialog dialog = getDialog();
        // With no dialog or window, as when the fragment is not shown as a dialog, the window
        // styling is skipped.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Transparent window background dimmed behind at 0.8, centered and filling the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        ZMLog.d(TAG, "onViewCreated() called");
        this.videoView = view.findViewById(R.id.videoView);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        if (this.videoView != null) {
            // Attaching the views here means that onResume's bind and observe calls already have
            // views to drive.
            this.videoViewHandler.attachRenderView(this.videoView);
        }
        if (this.recyclerView != null) {
            this.recyclerHandler.attachView(this.recyclerView);
        }
    }

    public static void showAsActivity(@NonNull Activity activity, int confInstType, long userId) {
        ZMLog.d(TAG, "showAsActivity() called with: activity = [" + activity + "], confInstType = [" + confInstType + "], userId = [" + userId + "]");
        // Callers that are not a ZMActivity get nothing shown.
        if (!(activity instanceof ZMActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The instance type and user id travel under the same key that onCreate reads.
        bundle.putParcelable("dialog_fragment_parameters", new ZMDialogFragment.ZMDialogParam(confInstType, userId));
        SimpleActivity.showInActivity(activity, ZmContextGroupSessionType.CONF_NORMAL.ordinal(), VideoMenuFragment.class.getName(), bundle, 0, 3, false, 2);
    }

    public static void show(@NonNull Activity activity, int confInstType, long userId) {
        ZMLog.d(TAG, "show() called with: activity = [" + activity + "], confInstType = [" + confInstType + "], userId = [" + userId + "]");
        // Only a FragmentActivity has the support fragment manager needed here, so other
        // activities show nothing.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        ZMDialogFragment.ZMDialogParam param = new ZMDialogFragment.ZMDialogParam(confInstType, userId);
        // shouldShow is given the parameters as well as the tag to decide whether a new menu is
        // created.
        if (ZMDialogFragment.shouldShow(supportFragmentManager, TAG, param)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("dialog_fragment_parameters", param);
            VideoMenuFragment videoMenuFragment = new VideoMenuFragment();
            videoMenuFragment.setArguments(bundle);
            // showNow adds the fragment right away, so findVideoMenu can find it once this
            // returns.
            videoMenuFragment.showNow(supportFragmentManager, TAG);
        }
    }

    @Nullable
    public static VideoMenuFragment findVideoMenu(@NonNull FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof VideoMenuFragment) {
            return (VideoMenuFragment) fragment;
        }
        return null;
    }

    @Override
    public void dismiss() {
        ZMLog.d(TAG, "dismiss() called");
        // The video is released before the fragment is removed.
        if (this.videoView != null) {
            this.videoView.release();
        }
        super.dismiss();
        FragmentActivity activity = getActivity();
        // When it is hosted in a SimpleInMeetingActivity, that activity is finished along with the
        // menu.
        if (activity instanceof SimpleInMeetingActivity) {
            activity.finish();
        }
    }

    public static void dismissFromManager(@Nullable FragmentManager fragmentManager) {
        ZMLog.d(TAG, "dismiss() called with: fragmentMgr = [" + fragmentManager + "]");
        // A null manager means there is nothing to search, so the call returns at once.
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof VideoMenuFragment) {
            ((VideoMenuFragment) fragment).dismiss();
        }
    }

    public void applyPromoteItem(@NonNull PromoteOrDowngradeItem promoteOrDowngradeItem) {
        // Before onCreate has created the helper, nothing is promoted.
        if (this.menuHelper == null) {
            return;
        }
        this.menuHelper.promote(promoteOrDowngradeItem, false);
    }

    /**
     * The first matching id dismisses the menu and ends the loop, and an empty list leaves the
     * menu open.
     */
    private void dismissIfUserMatched(int instType, List<Long> userIds) {
        for (long id : userIds) {
            // Each event id is compared, together with the event's instance type, against this
            // menu's instance type and user id.
            if (MeetingUtils.isSameUser(instType, id, this.confInstType, this.userId)) {
                dismiss();
                return;
            }
        }
    }

    private void observeUserEvents(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(@Nullable UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                } else if (userUiEvent.getEventType() == 1) {
                    VideoMenuFragment.this.dismissIfUserMatched(userUiEvent.getInstType(), userUiEvent.getUserIds());
                }
            }
        });
        this.liveDataHub.addConfLiveDataObservers(activity, lifecycleOwner, observers);
    }

    /**
     * Handles clicks on menu rows and passes each chosen item to VideoMenuActions.
     */
    private class ItemClickListener implements BaseRecyclerViewAdapter.OnRecyclerViewListener {
        private ItemClickListener() {
        }

        @Override
        public void onItemClick(View view, int position) {
            // The upper check lets position equal the item count through; getItem then decides
            // what that index yields, and a null item is ignored.
            if (position < 0 || VideoMenuFragment.this.adapter == null || position > VideoMenuFragment.this.adapter.getItemCount()) {
                return;
            }
            VideoMenuItem item = VideoMenuFragment.this.adapter.getItem(position);
            if (item == null) {
                return;
            }
            // The target user id is passed before the user id, and a true result closes the menu.
            if (VideoMenuActions.onMenuItemClick(item, VideoMenuFragment.this, VideoMenuFragment.this.confInstType, VideoMenuFragment.this.targetUserId, VideoMenuFragment.this.userId)) {
                VideoMenuFragment.this.dismiss();
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            // Long clicks are not consumed.
            return false;
        }
    }
}
