/*
 * Top toolbar view for the whiteboard that shows the document title, a state line, collaborator
 * avatars, a cloud-save indicator and share and more buttons, and opens the matching dialogs,
 * popups and toasts on click. Construction inflates the layout and wires listeners. Attaching
 * subscribes to view-model live data for loading, title, visibility, current-user and user-list
 * changes, and detaching drops those subscriptions. docName is written by updateTitle and read by
 * refreshState and the rename dialog, while the loading state decides which children are visible
 * and how the state text is constrained. The two popups are created lazily, reused, and dismissed
 * on configuration changes.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.data.ZmAnnoUtils;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.topbar.ZmWhiteboardMorePopup;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmWhiteboardAvatarView;
import com.belrozo.annotate.share.ZmWhiteboardShareDCSPopup;
import com.belrozo.annotate.share.ZmWhiteboardShareDialog;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.ServiceLocator;
import us.zoom.videomeetings.R;

public class ZmCloudWhiteBoardTopbar extends ConstraintLayout implements View.OnClickListener{

    private static final String TAG = "ZmCloudWhiteBoardTopbar";

    /**
     * Owns the observers added in reigisterViewModel; unInitLiveDatas on detach removes them.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    protected ZmAnnoViewModel mViewModel;

    private TextView mTitle;

    private TextView tvState;

    private View mMoreBtn;

    private ZmWhiteboardAvatarView avatarView;

    /**
     * Created on first open and reused afterwards.
     */
    private ZmWhiteboardMorePopup mMorePopup;

    /**
     * Created on first open and reused; the observers refresh it only while it is showing.
     */
    private ZmWhiteboardShareDCSPopup mDCSListPopup;

    private ImageView ivCloudSaving;

    /**
     * Last title applied by updateTitle, or the default name for an empty title; it is passed both
     * into the phone state text and to the rename dialog.
     */
    private String docName;

    public ZmCloudWhiteBoardTopbar(Context context) {
        this(context, null);
    }

    public ZmCloudWhiteBoardTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmCloudWhiteBoardTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZmCloudWhiteBoardTopbar(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        inflate(context, R.layout.zm_whiteboard_topbar, this);
        setBackgroundColor(context.getResources().getColor(R.color.zm_white));
        setMinHeight((int) (context.getResources().getDimension(R.dimen.zm_settings_item_min_height)));

        // Runs after inflate but may still find no activity this early. In that case mViewModel
        // is looked up again when the view is attached.
        initViewModel();

        mTitle = findViewById(R.id.title);
        mTitle.setOnClickListener(this);

        View shareBtn = findViewById(R.id.shareBtn);
        if (shareBtn != null) {
            shareBtn.setOnClickListener(this);
            // The share button is offered only on tablets; on phones it is GONE.
            shareBtn.setVisibility(AnnoUtil.isTablet(context) ? View.VISIBLE : View.GONE);
        }

        mMoreBtn = findViewById(R.id.moreBtn);
        if (mMoreBtn != null) {
            mMoreBtn.setOnClickListener(this);
        }

        avatarView = findViewById(R.id.avatarView);
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
        }

        ivCloudSaving = findViewById(R.id.ivCloudSaving);
        if (ivCloudSaving != null) {
            ivCloudSaving.setOnClickListener(this);
        }
        // tvState gets no click listener; its text comes only from refreshState.
        tvState = findViewById(R.id.tvState);

    }

    private void initViewModel() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.shareBtn) {
            showShareDialog();
        } else if (id == R.id.moreBtn) {
            showMorePopup();
        } else if (id == R.id.avatarView) {
            showDCSListPopup();
        } else if (id == R.id.ivCloudSaving) {
            showSavingToast();
        } else if (id == R.id.title) {
            // A title tap opens the rename dialog only when AnnoUtil.canRenamePage allows it;
            // otherwise the tap does nothing.
            if (AnnoUtil.canRenamePage()) {
                showRenameDialog();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }

    private void reigisterViewModel() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (mViewModel == null) {
            initViewModel();
        }
        // Without an activity or a view model no observers are added, so the bar keeps its
        // inflated defaults until the next attach.
        if (activity == null || mViewModel == null) {
            return;
        }
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        Observer<Void> loadBeginObserver = new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // A load start always enters the loading state, which hides the title, avatars and
                // cloud icon and, when the manager exists, the more button.
                setLoadingState(true);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewLoadBegin, loadBeginObserver);

        Observer<Integer> loadEndObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer retCode) {
                if (retCode == null) {
                    return;
                }
                // a result code of 0 ends the loading state
                boolean finish = retCode == 0;
                // Any non-zero code keeps the bar loading, e.g. retCode 0 calls
                // setLoadingState(false) while retCode 3 calls setLoadingState(true).
                setLoadingState(!finish);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewLoadEnd, loadEndObserver);

        Observer<Boolean> showHideTitleMenu = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                showHideTitleMenu(show);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewShowHideTitleMenu, showHideTitleMenu);

        Observer<String> updateTitleObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                if (title == null) {
                    return;
                }
                updateTitle(title);
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewUpdateTitle, updateTitleObserver);

        Observer<Void> currentUserUpdateObserver = new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                onCurrentUserUpdate();
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewCurrentUserUpdate, currentUserUpdateObserver);

        Observer<Boolean> userListChangeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AnnoNewUserDataListCHanged");
                    return;
                }
                notifyDataChange();
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoNewUserDataListChanged, userListChangeObserver);

        Observer<Boolean> dcsAvatarChangeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AnnoNewUserDataListCHanged");
                    return;
                }
                refreshAvatar();
            }

        };
        observers.put(ZmAnnoLiveDataType.AnnoDcsAvatarChanged, dcsAvatarChangeObserver);

        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    private void showHideTitleMenu(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateTitle(String title) {
        // Null titles are already filtered out by the observer, so this branch handles the empty
        // string; if the context is gone, the empty title is kept as docName.
        if (ZmStringUtils.isEmptyOrNull(title) && getContext() != null) {
            docName = getContext().getString(R.string.zm_dashboard_create_default_name_296308);
        } else {
            docName = title;
        }
        if (mTitle != null) {
            mTitle.setText(docName);
        }
        // The phone state text embeds docName, so it is rebuilt whenever the title changes.
        refreshState();
    }

    private void setLoadingState(boolean loading) {
        // landscape is true only on a tablet while not loading, and it decides title, avatar and
        // cloud icon visibility and where the state text ends. E.g. a phone after loading gives
        // false: title, avatars and cloud icon go GONE, the state text ends at the more button,
        // and the more button becomes visible.
        boolean landscape = getContext() != null
                && AnnoUtil.isTablet(getContext())
                && !loading;
        if (mTitle != null) {
            mTitle.setVisibility(landscape ? View.VISIBLE : View.GONE);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        if (tvState != null) {
            // The current constraints are cloned first, so applyTo changes only the state text's
            // end anchor and keeps every other constraint.
            constraintSet.clone(this);
            if (landscape) {
                if (mTitle != null) {
                    // Pins the state text's end to the title's start. It only runs when the title
                    // is visible; otherwise the text anchors to the more button, whose GONE state
                    // ConstraintLayout collapses.
                    constraintSet.connect(tvState.getId(), ConstraintSet.END, mTitle.getId(), ConstraintSet.START);
                }
            } else {
                if (mMoreBtn != null) {
                    constraintSet.connect(tvState.getId(), ConstraintSet.END, mMoreBtn.getId(), ConstraintSet.START);
                }
            }
            constraintSet.applyTo(this);
        }
        if (avatarView != null) {
            avatarView.setVisibility(landscape ? View.VISIBLE : View.GONE);
            // Refills the avatars right after they may have become visible, because
            // notifyDataChange skips a hidden avatar view.
            notifyDataChange();
        }
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        // Without the manager, the more button and cloud icon keep their previous visibility and
        // images.
        if (mgr == null) {
            return;
        }

        if (mMoreBtn != null) {
            mMoreBtn.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
        // Read on every call, so the icon and its content description follow the current
        // cloud-saving setting.
        boolean isCloudSaving = mgr.getAnnoUIControllerMgr().onGetCloudSavingSetting();
        Context context = getContext();
        if (ivCloudSaving != null && context != null) {
            if (landscape) {
                ivCloudSaving.setVisibility(VISIBLE);
                if (isCloudSaving) {
                    ivCloudSaving.setImageResource(R.drawable.zm_ic_whiteboard_cloud_saved);
                    ivCloudSaving.setContentDescription(context.getString(R.string.zm_whiteboad_cloud_saving_saved));
                } else {
                    ivCloudSaving.setImageResource(R.drawable.zm_ic_whiteboard_cloud_no_saved);
                    ivCloudSaving.setContentDescription(context.getString(R.string.zm_whiteboad_cloud_saving_no_saved));
                }
            } else {
                ivCloudSaving.setVisibility(GONE);
            }
        }
    }

    private void onCurrentUserUpdate() {
        refreshState();

        if (mViewModel != null) {
            // Asks the view model to fetch the DCS list again, then at once pushes the user data
            // it already holds; list changes reported later through the user-list live data
            // refresh the views again.
            mViewModel.fetchDCSList(true);
            notifyDataChange();
        }

    }

    private void refreshState() {
        // The manager, the CDC user, tvState and a context must all be present; otherwise the
        // state text is left as it was.
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        if (mgr == null) {
            return;
        }
        AnnotationProtos.UserInfoAndPrivilege user = mgr.getAnnoUIControllerMgr().getCDCUser();
        if (user == null) {
            return;
        }
        Context context = getContext();
        if (tvState == null || context == null) {
            return;
        }
        String stateText = null;
        // Phones show one formatted viewing string containing docName. Tablets choose by user
        // role: 4 gives the viewing text, 2 the co-editing text and 0 the collaborating text, and
        // any other role leaves stateText null, so the old text stays.
        if (!AnnoUtil.isTablet(context)) {
            stateText = String.format(context.getString(
                    R.string.zm_dashboard_state_viewing_phone_289013), docName);
        } else {
            int role = user.getUserRole();
            switch (role) {
                case 4:
                    stateText = context.getString(R.string.zm_dashboard_state_viewing_tablet_289013);
                    break;
                case 2:
                    stateText = context.getString(
                            R.string.zm_dashboard_state_co_editing_tablet_289013);
                    break;
                case 0:
                    stateText = context.getString(
                            R.string.zm_dashboard_state_collaborating_on_tablet_289013);
                    break;
            }
        }

        if (!ZmStringUtils.isEmptyOrNull(stateText)) {
            tvState.setText(stateText);
        }

    }

    private void refreshAvatar() {
        // Only views currently visible are refreshed; a hidden avatar view is filled when
        // setLoadingState shows it, and a closed popup is filled when showDCSListPopup opens it.
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            avatarView.refresh();
        }
        if (mDCSListPopup != null && mDCSListPopup.isShowing()) {
            mDCSListPopup.refresh();
        }
    }

    private void notifyDataChange() {
        ZMLog.d(TAG, "notifyDataChange: ");
        if (mViewModel == null) {
            return;
        }
        ZmAnnoUserData userData = mViewModel.getAnnoUserData();
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            // The avatar view gets the avatar list and the real user count, while the popup gets
            // the DCS user list from getShowDCSUserList.
            avatarView.showList(userData.getDCSUserAvatarViewList(), userData.getRealUserCount());
        }
        if (mDCSListPopup != null && mDCSListPopup.isShowing()) {
            mDCSListPopup.showList(userData.getShowDCSUserList());
        }
    }

    private void showMorePopup() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mMorePopup == null) {
            mMorePopup = new ZmWhiteboardMorePopup(context);
        }
        // The listener is set again on every open, replacing the one from any earlier open of the
        // reused popup.
        mMorePopup.setListener(new ZmWhiteboardMorePopup.OnMoreListener() {

            @Override
            public void onExport() {
                tryToSavePhoto();
            }

            @Override
            public void onFeedback() {
                // Feedback opens a web page through the meeting service from ServiceLocator; a
                // missing service is reported through the exception dump helper and nothing opens.
                IZmMeetingService service = ServiceLocator.getInstance().getService(IZmMeetingService.class);
                if (service == null) {
                    ZmExceptionDumpUtils.throwNullPointException("onFeedback");
                    return;
                }
                FragmentActivity activity = ZmUIUtils.getActivityFromView(ZmCloudWhiteBoardTopbar.this);
                if (activity instanceof ZMActivity) {
                    service.showWebPage(activity, ZmAnnoUtils.getNewWhiteboardFeedbackUrl(),
                            activity.getString(R.string.zm_whiteborad_feedback_289013));
                }
            }
        });


        if (mMoreBtn != null) {
            // The popup is anchored to the top of the more button; without that button nothing is
            // shown, although the popup instance now exists.
            PopupShowUtils.showBottomPopup(mMorePopup, context, mMoreBtn, mMoreBtn.getTop(), 0, 0);
        }
    }

    private void showShareDialog() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        ZmWhiteboardShareDialog.show(activity.getSupportFragmentManager());
    }

    private void showSavingToast() {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        Context context = getContext();
        if (mgr == null || context == null) {
            return;
        }
        int xOffset =
                (int) context.getResources().getDimension(R.dimen.zm_margin_super_large_size);
        boolean isCloudSaving = mgr.getAnnoUIControllerMgr().onGetCloudSavingSetting();
        // Uses the same strings as the cloud icon's content description, so the toast matches what
        // the icon shows.
        String message = context.getString(isCloudSaving ? R.string.zm_whiteboad_cloud_saving_saved :
                R.string.zm_whiteboad_cloud_saving_no_saved);
        ZMToast.show(context, message, Toast.LENGTH_SHORT, Gravity.TOP,
                0, xOffset);
    }

    private void showRenameDialog() {
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        if (activity == null) return;
        ZmWhiteBoardRenameDialog.showDialog(activity.getSupportFragmentManager(), docName);
    }

    private void showDCSListPopup() {
        Context context = getContext();
        if (context == null || mViewModel == null) {
            return;
        }
        ZmAnnoUserData userData = mViewModel.getAnnoUserData();
        // An empty DCS user list means the popup is not opened at all.
        if (userData.getShowDCSUserList().isEmpty()) {
            return;
        }
        if (mDCSListPopup == null) {
            mDCSListPopup = new ZmWhiteboardShareDCSPopup(context);
        }
        // The list is filled before showing, so the popup opens with current data.
        mDCSListPopup.showList(userData.getShowDCSUserList());
        if (avatarView != null) {
            PopupShowUtils.showBottomPopup(mDCSListPopup, context, avatarView, avatarView.getTop(),
                    0, 0);
        }
    }

    private void tryToSavePhoto() {
        ZmAnnoUtils.notifyToSave();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both popups are dismissed so none stays open across a configuration change; the
        // instances are kept and reused on the next open.
        if (mMorePopup != null) {
            mMorePopup.dismiss();
        }
        if (mDCSListPopup != null) {
            mDCSListPopup.dismiss();
        }
    }
}
