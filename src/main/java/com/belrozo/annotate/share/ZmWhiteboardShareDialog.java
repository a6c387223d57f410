/*
 * Shows a full-width sharing panel for the current whiteboard, where the user can pick contacts to
 * invite, see and change the role of temporary users, make them permanent, copy a share link, and
 * edit each invitee's role. onViewCreated restores the link state, wires clicks, asks the view
 * model for a share link and applies the current user's privileges to the rows. Each onResume
 * registers LiveData observers and requests the user list, and onPause removes those observers, so
 * server responses only reach the panel while it is resumed. Child dialogs report back through one
 * fragment-result key, with a request code that picks which state to update. Responses meant for
 * an open child dialog are forwarded to it by fragment tag.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;
import us.zoom.androidlib.widget.baseadapter.listener.OnItemChildClickListener;
import us.zoom.videomeetings.R;

/**
 * Handles every click itself: initData points the clickable views at this listener and onClick
 * dispatches on the view id.
 */
public class ZmWhiteboardShareDialog extends ZMDialogFragment implements View.OnClickListener {

  private static final String TAG = "ZmWhiteboardShareDialog";
  /**
   * Fragment tag given to shouldShow and showNow, so the open instance can be found in its
   * fragment manager.
   */
  public static final String TAG_NAME = ZmWhiteboardShareDialog.class.getName();
  /**
   * Bundle keys written in onSaveInstanceState and read back in onViewCreated; the LEVEL key holds
   * copyLinkRole.
   */
  private static final String SAVE_COPY_LINK = "SAVE_COPY_LINK";
  private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";
  private static final String SAVE_COPY_LINK_LEVEL = "SAVE_COPY_LINK_LEVEL";
  private static final String SAVE_SHARE_ROLE = "SAVE_SHARE_ROLE";

  private LinearLayout mLayoutShareOther;
  private TextView mInputView;
  private Button mBtnShareSend;

  private ConstraintLayout mLayoutTemporary;
  private LinearLayout mLayoutTempPermission;
  private TextView mTxtTempPermission;
  private ImageView mImgTempArrow;
  private ZmWhiteboardAvatarView mListViewTemp;

  private Button mBtnMakePermanent;

  private LinearLayout mLayoutShareLink;
  private TextView tvCopyLinkRole;
  private ImageView mImgShareLinkArrow;

  private TextView mTxtInviteesLabel;
  private RecyclerView sharedList;
  private FrameLayout mLayoutLoading;
  private ZmWhiteboardShareAdapter mShareAdapter;

  /**
   * Owns the observer registrations: filled in onResume and emptied in onPause.
   */
  private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
  private ZmAnnoViewModel mViewModel;

  /**
   * URL from the last share-link response with code 0; while it is null or empty, tapping copy
   * does nothing.
   */
  private @Nullable String copyLink;
  /**
   * Taken from the user-list response and passed to the link label and the access dialog; null
   * until that response arrives.
   */
  private @Nullable String mAccountName;

  /**
   * Scope and role sent with the share-link request; they start at 0 and 4, are replaced by the
   * access dialog's result and survive recreation through the saved state.
   */
  private int copyLinkScope = 0;
  private int copyLinkRole = 4;

  /**
   * Written to and read from the saved state only.
   */
  private int shareRole = 4;

  /**
   * Result contract for child dialogs: they post a bundle under REQUEST_KEY_SHARE_WB, and the int
   * under REQUEST_CODE_FOR_RESULT picks one of the three codes below.
   */
  public static final String REQUEST_KEY_SHARE_WB = "REQUEST_KEY_SHARE_WB";
  public static final String REQUEST_CODE_FOR_RESULT = "REQUEST_CODE_FOR_RESULT";
  public static final int REQUEST_CODE_TEMP_USERS_ROLE = 1001;
  public static final int REQUEST_CODE_SINGLE_USER_LEVEL = 1002;
  public static final int REQUEST_CODE_LINK_ACCESS_AND_PERMISSION = 1003;

  @Nullable
  public static ZmWhiteboardShareDialog show(FragmentManager fm) {
    // The bundle is empty here; shouldShow gets it along with the tag.
    Bundle args = new Bundle();
    if (shouldShow(fm, TAG_NAME, args)) {
      ZmWhiteboardShareDialog dialog = new ZmWhiteboardShareDialog();
      dialog.setArguments(args);
      // showNow commits at once, so the returned dialog is already attached; null is returned when
      // shouldShow refuses.
      dialog.showNow(fm, TAG_NAME);
      return dialog;
    }
    return null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int style = STYLE_NO_TITLE;
    int theme = R.style.ZMDialog_NoTitle;
    // setStyle has to run before the dialog is created, which is why it sits in onCreate and not
    // in a later callback.
    setStyle(style, theme);
  }

  /** The dialog takes the screen's width, so that its rows read whole. */
  @Override
  public void onStart() {
    super.onStart();
    // getDialog or its window can be null, for example when the fragment is not shown as a dialog,
    // so the layout is set only when both exist.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself.
    View view = inflater.inflate(R.layout.zm_whiteboard_share, container, false);
    initView(view);
    return view;
  }

  /**
   * Only looks views up; listeners and data are set in initData. If the context is null every
   * field stays null, which is why later code null-checks each view.
   */
  private void initView(View view) {
    Context ctx = view.getContext();
    if (ctx == null) {
      return;
    }

    // The view model is obtained through the host activity.
    mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());

    mLayoutShareOther = view.findViewById(R.id.ll_share_other_wb);
    mInputView = view.findViewById(R.id.inputEdit);
    mBtnShareSend = view.findViewById(R.id.btn_send);

    mLayoutTemporary = view.findViewById(R.id.clTemoprary);
    mLayoutTempPermission = view.findViewById(R.id.llTempPermission);
    mTxtTempPermission = view.findViewById(R.id.tvTempPermission);
    mImgTempArrow = view.findViewById(R.id.ivTempPermission);
    mListViewTemp = view.findViewById(R.id.temporaryAvatarList);

    mBtnMakePermanent = view.findViewById(R.id.btn_make_permanent);

    mLayoutShareLink = view.findViewById(R.id.llCopyLink);
    tvCopyLinkRole = view.findViewById(R.id.tvCopyLinkRole);
    mImgShareLinkArrow = view.findViewById(R.id.img_share_link_arrow);

    mTxtInviteesLabel = view.findViewById(R.id.txt_invitees_label);
    sharedList = view.findViewById(R.id.sharedList);
    mLayoutLoading = view.findViewById(R.id.flLoading);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without saved state the link fields keep their defaults of 0 and 4, which initData then uses
    // for the first link request.
    if (savedInstanceState != null) {
      copyLink = savedInstanceState.getString(SAVE_COPY_LINK);
      copyLinkScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
      copyLinkRole = savedInstanceState.getInt(SAVE_COPY_LINK_LEVEL);
      shareRole= savedInstanceState.getInt(SAVE_SHARE_ROLE);
    }
    // The restore has to come before initData, because initData requests the link and draws its
    // label from copyLinkScope and copyLinkRole.
    initData(view);
    updateUI();

    setFragmentResultListener();
  }

  public void setFragmentResultListener() {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // Passing this as the lifecycle owner ties the listener to the fragment; onDestroyView also
    // clears it by key, and onViewCreated registers it again.
    fragmentManager.setFragmentResultListener(REQUEST_KEY_SHARE_WB, this, new FragmentResultListener() {
      @Override
      public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        handleFragmentResult(requestKey, result);
      }
    });
  }

  private void clearFragmentResultListener() {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    fragmentManager.clearFragmentResultListener(REQUEST_KEY_SHARE_WB);
  }

  private void handleFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
    // The key check guards against results posted under another key.
    if (!ZmStringUtils.isSameString(requestKey, REQUEST_KEY_SHARE_WB)) {
      return;
    }
    // A missing code reads as 0, which matches no case and is ignored.
    int requestCode = result.getInt(REQUEST_CODE_FOR_RESULT, 0);
    switch (requestCode) {
      case REQUEST_CODE_TEMP_USERS_ROLE:
        // Kept in mTempRole so the temporary-permissions dialog opens on the role chosen last
        // time.
        mTempRole = result.getInt("result_temp_users_role");
        showTempRole(mTempRole);
        break;
      case REQUEST_CODE_SINGLE_USER_LEVEL:
        boolean isRemove = result.getBoolean("RESULT_IS_REMOVE");
        int role = result.getInt("RESULT_USER_ROLE");
        String userId = result.getString("RESULT_USER_ID");
        // Example: a result with code 1002, RESULT_IS_REMOVE true and user id "b" removes b's row;
        // with false, only b's role is replaced.
        handleSingleUserLevelChange(userId, isRemove, role);
        break;
      case REQUEST_CODE_LINK_ACCESS_AND_PERMISSION:
        copyLinkScope = result.getInt("RESULT_LINK_SCOPE");
        copyLinkRole = result.getInt("RESULT_LINK_ROLE");
        // The label is redrawn from the new values, but no new link is requested here, so copyLink
        // still holds the URL from the earlier request.
        showCopyLinkLevel(copyLinkScope, copyLinkRole);
        break;
    }
  }

  private void handleSingleUserLevelChange(String userId, boolean isRemove, int role) {
    Activity activity = getActivity();
    // Result arrives asynchronously, so the activity and the adapter are checked before the list
    // is touched.
    if (activity == null || activity.isFinishing() || activity.isDestroyed() || mShareAdapter == null) {
      return;
    }
    if (getArguments() == null) {
      return;
    }
    // Linear search by user id. The first matching row wins, and an id that matches no row leaves
    // the list unchanged. Example: for rows [a, b, c] and id c, pos is 2.
    List<ZmWhiteboardShareUserItem> listItems = mShareAdapter.getData();
    int pos = -1;
    for (int i = 0, count = listItems.size(); i < count; i++) {
      if (ZmStringUtils.isSameString(listItems.get(i).getUserId(), userId)) {
        pos = i;
        break;
      }
    }
    if (pos == -1) {
      return;
    }
    if (isRemove) {
      // removeAt changes the adapter's own list, while the role update edits the item in place and
      // then tells the adapter which row changed.
      mShareAdapter.removeAt(pos);
    } else {
      listItems.get(pos).setRole(role);
      mShareAdapter.notifyItemChanged(pos);
    }
  }

  private void initLiveData() {
    FragmentActivity activity = getActivity();
    if (activity == null || mViewModel == null) {
      return;
    }

    // Maps each LiveData type to its observer so that all of them are registered in one call
    // below.
    HashMap<ZmAnnoLiveDataType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewUserDataListChanged, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean value) {
        // A null Boolean is reported through ZmExceptionDumpUtils and the refresh is skipped.
        if (value == null) {
          ZmExceptionDumpUtils.throwNullPointException("AnnoNewUserDataListCHanged");
          return;
        }
        updateTempUsers();
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoDcsAvatarChanged, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean value) {
        if (value == null) {
          ZmExceptionDumpUtils.throwNullPointException("AnnoDcsAvatarChanged");
          return;
        }
        updateTempUsers();
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseDASUserList, new Observer<AsyncRespondDASUserListEvent>() {
      @Override
      public void onChanged(AsyncRespondDASUserListEvent event) {
        if (event == null) {
          return;
        }
        // Forwards the request id, response code, user list and account name to
        // onRespondDASUserList.
        onRespondDASUserList(event.requestID, event.rspCode, event.userInfoList, event.accountName);
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseSharing, new Observer<Pair<Integer, Integer>>() {
      @Override
      public void onChanged(Pair<Integer, Integer> event) {
        if (event == null) {
          return;
        }
        // In each Pair-based event, first is the request id and second the response code.
        onRespondSharing(event.first, event.second);
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseChangeDASUserRole, new Observer<Pair<Integer, Integer>>() {
      @Override
      public void onChanged(Pair<Integer, Integer> event) {
        if (event == null) {
          return;
        }
        onRespondChangingDASUserRole(event.first, event.second);
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseSharingLink, new Observer<AsyncRespondShareLinkEvent>() {
      @Override
      public void onChanged(AsyncRespondShareLinkEvent event) {
        if (event == null) {
          return;
        }
        onRespondShareLink(event.requestID, event.rspCode, event.shareURL, event.shareScope, event.shareRole);
      }
    });

    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseUserRemove, new Observer<Pair<Integer, Integer>>() {
      @Override
      public void onChanged(Pair<Integer, Integer> event) {
        if (event == null) {
          return;
        }
        onRespondDASUserRemove(event.first, event.second);
      }
    });

    // The Void payload carries no data, so there is nothing to null-check before refreshing.
    observerHashMap.put(ZmAnnoLiveDataType.AnnoNewCurrentUserUpdate, new Observer<Void>() {
      @Override
      public void onChanged(Void event) {
        onCurrentUserUpdate();
      }
    });

    // Called from onResume and undone by unInitLiveDatas in onPause, so each resume registers a
    // fresh set.
    mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observerHashMap);
  }

  /**
   * The current user's privileges may have changed, so the temporary section and every
   * privilege-driven row are recomputed.
   */
  private void onCurrentUserUpdate() {
    if (mViewModel != null) {
      updateTempList();
    }
    updateUI();
  }

  /**
   * Unlike updateTempList, a zero real-user count here returns before the section is touched, so a
   * section already shown stays visible.
   */
  private void updateTempUsers() {
    ZMLog.d(TAG, "updateTempUsers start: ");
    // Observers can fire after the fragment is detached; isAdded stops the update then.
    if (!isAdded()) {
      ZMLog.d(TAG, "updateTempUsers isAdded return: ");
      return;
    }
    if (mViewModel == null) {
      ZMLog.d(TAG, "updateTempUsers mViewModel is null return: ");
      return;
    }
    if (mViewModel.getAnnoUserData().getRealUserCount() == 0) {
      ZMLog.d(TAG, "updateTempUsers userItems is empty return: ");
      return;
    }
    updateTempList();
  }

  private void updateUI() {
    // Maps the privilege flags of getCDCUser onto the rows. With no manager or no current user,
    // nothing changes and the layout defaults stay.
    ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
    if (annoMgr == null) {
      return;
    }
    AnnotationProtos.UserInfoAndPrivilege currentUser = annoMgr.getAnnoUIControllerMgr().getCDCUser();
    if (currentUser == null) {
      return;
    }
    if (mLayoutShareOther != null) {
      mLayoutShareOther.setVisibility(
          currentUser.getCanInviteCollaborators() ? View.VISIBLE : View.GONE);
    }
    if (mLayoutTempPermission != null) {
      mLayoutTempPermission.setEnabled(currentUser.getCanChangeTempRole());
      if (mImgTempArrow != null) {
        mImgTempArrow.setVisibility(currentUser.getCanChangeTempRole() ?
            View.VISIBLE : View.GONE);
      }
    }
    // Without a view model only the invite and temp-permission rows are set; the rest keep their
    // layout defaults.
    if (mViewModel == null) {
      return;
    }
    // Draws the view model's temp role, not mTempRole.
    showTempRole(mViewModel.getAnnoUserData().getTempRole());
    if (mBtnMakePermanent != null) {
      mBtnMakePermanent.setVisibility(currentUser.getCanConvertTempTolePermanent() ?
          View.VISIBLE : View.GONE);
    }

    if (mTxtInviteesLabel != null) { //邀请人列表
      mTxtInviteesLabel.setVisibility(currentUser.getCanViewCollaborators() ?
          View.VISIBLE : View.GONE);
    }
    if (sharedList != null) {
      sharedList.setVisibility(currentUser.getCanViewCollaborators() ?
          View.VISIBLE : View.GONE);
    }

    // The link row is shown by one flag and enabled by another, so a user may see the row yet be
    // unable to open the link settings from it.
    if (mLayoutShareLink != null) {
      mLayoutShareLink.setVisibility(currentUser.getCanGetShareLink() ?
          View.VISIBLE : View.GONE);
      mLayoutShareLink.setEnabled(currentUser.getCanViewShareLinkSetting());
    }
    if (mImgShareLinkArrow != null) {
      mImgShareLinkArrow.setVisibility(currentUser.getCanViewShareLinkSetting() ?
          View.VISIBLE : View.GONE);
    }
  }

  /**
   * Wires the listeners, builds the invitee adapter and starts the share-link request. It runs
   * once per view creation, after the fields are restored.
   */
  private void initData(View view) {
    Context ctx = view.getContext();
    if (ctx == null) {
      return;
    }

    View btnSetting = view.findViewById(R.id.btnSetting);
    // Hidden, so its click branch in onClick cannot fire while the button is gone.
    btnSetting.setVisibility(View.GONE);

    int[] toClickIds = new int[]{
        R.id.btnClose, R.id.btnSetting,
        R.id.tvCopyLink, R.id.llCopyLink,
        R.id.llSetting, R.id.imgDropDown,
        R.id.btn_make_permanent,
        R.id.btn_send
    };
    for (int id : toClickIds) {
      View v = view.findViewById(id);
      // Ids missing from the inflated layout are skipped through the null check.
      if (v != null) {
        v.setOnClickListener(this);
      }
    }

    if (mInputView != null) {
      mInputView.setOnClickListener(this);
    }
    if (mBtnShareSend != null) {
      // The send button starts disabled.
      mBtnShareSend.setEnabled(false);
    }

    if (mLayoutTempPermission != null) {
      mLayoutTempPermission.setOnClickListener(this);
    }

    if (mViewModel != null) {
      // Fills the temporary section for the first show; later changes come through the LiveData
      // observers.
      updateTempList();
    }

    if (sharedList != null) {
      // The adapter starts empty and is filled when the user-list response to requestList arrives.
      mShareAdapter = new ZmWhiteboardShareAdapter(new ArrayList<>());
      sharedList.setAdapter(mShareAdapter);
      sharedList.setLayoutManager(new LinearLayoutManager(ctx));
      mShareAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
            int position) {
          // Rows whose user id is empty or null do not open the role dialog.
          ZmWhiteboardShareUserItem item = mShareAdapter.getItem(position);
          if (item != null && !ZmStringUtils.isEmptyOrNull(item.getUserId())) {
            showSingleUserLevelDialog(item.getUserId(), item.getRole());
          }
        }
      });
    }

    // The label is drawn at once from the current scope and role; the URL arrives later in
    // onRespondShareLink.
    requestShareLink(copyLinkScope, copyLinkRole);
    showCopyLinkLevel(copyLinkScope, copyLinkRole);
  }

  private void onClickTempPermission() {
    // Nothing opens when there are no real users or the user lacks the temp-role privilege; the
    // dialog's choice returns under REQUEST_CODE_TEMP_USERS_ROLE.
    if (mViewModel == null || mViewModel.getAnnoUserData().getRealUserCount() == 0) {
      return;
    }

    if (!AnnoUtil.canChangeTempRole()) {
      return;
    }

    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    ZmWhiteboardTempPermissionsDialog.show(fragmentManager, mTempRole);
  }

  /**
   * Hides the section when there are zero real users and shows it only when the avatar list is not
   * empty. Example: with three real users but an empty avatar list, the section keeps whatever
   * visibility it had.
   */
  private void updateTempList() {
    if (mLayoutTemporary == null) {
      return;
    }
    if (mViewModel == null) {
      return;
    }
    ZmAnnoUserData annoUserData = mViewModel.getAnnoUserData();
    if (annoUserData.getRealUserCount() == 0) {
      mLayoutTemporary.setVisibility(View.GONE);
      return;
    }
    if (mListViewTemp != null && !mViewModel.getAnnoUserData().getTempAvatarViewList().isEmpty()) {
      mListViewTemp.showList(mViewModel.getAnnoUserData().getTempAvatarViewList(),
          annoUserData.getTempAvatarListSize(), true);
      showTempRole(mViewModel.getAnnoUserData().getTempRole());
      mLayoutTemporary.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Starts at 4 and changes only through the temporary-permissions dialog's result.
   */
  private int mTempRole = 4;

  private void showTempRole(int tempRole) {
    if (mTxtTempPermission != null) {
      // The role number is turned into display text by ZmWhiteboardShareHelper.
      String roleString = ZmWhiteboardShareHelper.getUserRoleString(mTxtTempPermission.getContext(), tempRole);
      mTxtTempPermission.setText(roleString);
    }
  }

  private void makePermanent() {
    if (mViewModel != null) {
      mViewModel.makePermanent();
    }
  }

  private void showCopyLinkLevel(int scope, int role) {
    ZMLog.d(TAG, "scope: %1$d, role: %2$d", scope, role);
    if (tvCopyLinkRole != null) {
      // Until the user list has answered, mAccountName is null when the label is built.
      tvCopyLinkRole.setText(ZmWhiteboardShareHelper.getShareLinkString(tvCopyLinkRole.getContext(), scope, role, mAccountName));
    }
  }

  /**
   * Turned on by requestShare and off by the sharing and user-list responses.
   */
  private void showLoading(boolean show) {
    if (mLayoutLoading != null) {
      mLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  private void showSettingDialog() {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    ZmWhiteboardSettingsDialog.show(fragmentManager);
  }

  private void showCopyLinkDialog() {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // Opens with the current scope, role and account name; the choice returns under
    // REQUEST_CODE_LINK_ACCESS_AND_PERMISSION.
    ZmWhiteboardAccessAndPermissionDialog.show(fragmentManager, copyLinkScope, copyLinkRole, mAccountName);
  }

  private void showSelectDialog() {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // Opens the contact picker when the input field is tapped.
    ZmWhiteboardSelecteContacts.show(fragmentManager);
  }

  private void copyLinkToClipboard() {
    if (ZmStringUtils.isEmptyOrNull(copyLink)) {
      return;
    }
    Activity activity = getActivity();
    // The clipboard service is fetched from the activity, so the copy is skipped once it is
    // finishing or destroyed.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboardManager != null) {
      ClipData clipData = ClipData.newPlainText("label", copyLink);
      clipboardManager.setPrimaryClip(clipData);
      // The toast confirms the copy and appears only when a clipboard manager was found.
      ZMToast.show(activity, getString(R.string.zm_whiteboard_share_dialog_footer_copied_link_289013), Toast.LENGTH_SHORT);
    }
  }

  private void requestShare(List<String> list, int role) {
    ZMLog.d(TAG, "requestShare: ");
    if (mViewModel != null) {
      mViewModel.requestShare(list, role);
    }
    // The loading overlay turns on even when there is no view model to send the request.
    showLoading(true);
  }

  private void requestList() {
    if (mViewModel != null) {
      // Two independent fetches: the DAS user list, answered through AnnoNewOnResponseDASUserList,
      // and the DCS list with false.
      mViewModel.asyncRequestDASUserList();
    }
    if (mViewModel != null) {
      mViewModel.fetchDCSList(false);
    }
  }

  private void requestShareLink(int scope, int role) {
    if (mViewModel != null) {
      // The answer comes back through AnnoNewOnResponseSharingLink and onRespondShareLink.
      mViewModel.requestShareLink(scope, role);
    }
  }

  private void onRespondChangingDASUserRole(int requestID, int rspCode) {
    ZMLog.d(TAG, "onRespondChangingDASUserRole: ");
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // The response is forwarded only while the per-user permission dialog is found and showing;
    // otherwise it is dropped.
    Fragment fragment = fragmentManager.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME);
    if (fragment instanceof ZmWhiteboardPermissionDialog) {
      ZmWhiteboardPermissionDialog dlg = (ZmWhiteboardPermissionDialog) fragment;
      if (dlg.isShowing()) {
        ((ZmWhiteboardPermissionDialog) fragment).onResponseChangeUserRole(requestID, rspCode);
      }
    }
  }

  private void onRespondDASUserList(int requestID, int rspCode,
      List<AnnotationProtos.AnnoUserInfo> userInfoList, @Nullable String accountName) {
    ZMLog.d(TAG, "onRespondDASUserList: ");
    // The overlay is hidden before the activity check, so it goes away even when the rest is
    // skipped.
    showLoading(false);
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // The account name is stored whatever the response code is.
    mAccountName = accountName;
    // Code 0 replaces the whole invitee list, code 1 shows the error toast, and any other code
    // leaves the list as it was.
    if (rspCode == 0) {
      if (mShareAdapter != null) {
        mShareAdapter.setList(ZmWhiteboardShareUserItem.convertList(userInfoList));
      }
    } else if (rspCode == 1) {
      ZMToast.show(activity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
    }
  }

  private void onRespondDASUserRemove(int requestID, int rspCode) {
    ZMLog.d(TAG, "onRespondDASUserRemove: ");
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // Like the role-change response, a removal response reaches the permission dialog only while
    // it is showing.
    Fragment fragment = fragmentManager.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME);
    if (fragment instanceof ZmWhiteboardPermissionDialog) {
      ZmWhiteboardPermissionDialog dlg = (ZmWhiteboardPermissionDialog) fragment;
      if (dlg.isShowing()) {
        ((ZmWhiteboardPermissionDialog) fragment).onResponseRemoveUser(requestID, rspCode);
      }
    }
  }


  private void onRespondShareLink(int requestID, int rspCode, String shareURL, int scope, int role) {
    ZMLog.d(TAG, "onRespondShareLink: %s, %d, %d", shareURL, scope, role);
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // Only code 0 replaces copyLink, so a failed request keeps the previous URL.
    if (rspCode == 0) {
      copyLink = shareURL;
    }
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    Fragment fragment = fragmentManager.findFragmentByTag(ZmWhiteboardAccessAndPermissionDialog.TAG_NAME);
    if (fragment instanceof ZmWhiteboardAccessAndPermissionDialog) {
      ZmWhiteboardAccessAndPermissionDialog dlg = (ZmWhiteboardAccessAndPermissionDialog) fragment;
      // The access dialog gets the response whatever its code, so it can show the outcome of its
      // own request.
      if (dlg.isShowing()) {
        dlg.onRespondShareLink(requestID, rspCode, shareURL, scope, role);
      }
    }
  }

  private void onRespondSharing(int requestID, int rspCode) {
    ZMLog.d(TAG, "onRespondSharing() called with: requestID = [" + requestID + "], rspCode = [" + rspCode + "]");
    showLoading(false);
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // Code 0 closes the panel, code 1 shows the error toast, and other codes only hide the
    // overlay.
    if (rspCode == 0) {
      dismiss();
    } else if (rspCode == 1) {
      ZMToast.show(activity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
    }
  }

  private void showSingleUserLevelDialog(String userId, int role) {
    FragmentManager fragmentManager = getFragmentManagerByType(1);
    if (fragmentManager == null) {
      return;
    }
    // The role dialog's result returns under REQUEST_CODE_SINGLE_USER_LEVEL.
    ZmWhiteboardPermissionDialog.show(fragmentManager, role, userId);
  }

  @Override
  public void onClick(View v) {
    if (v == null) {
      return;
    }
    // Ids without a branch here, even if wired in initData, do nothing.
    int id = v.getId();
    if (id == R.id.btnClose) {
      dismiss();
    } else if (id == R.id.btnSetting) {
      showSettingDialog();
    } else if (id == R.id.llTempPermission) {
      onClickTempPermission();
    } else if (id == R.id.btn_make_permanent) {
      makePermanent();
    } else if (id == R.id.tvCopyLink) {
      copyLinkToClipboard();
    } else if (id == R.id.llCopyLink) {
      showCopyLinkDialog();
    } else if (id == R.id.inputEdit) {
      showSelectDialog();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // 清除setFragmentResultListener的监听
    clearFragmentResultListener();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Observers are registered before requestList, so its response arrives while they are active;
    // each resume fetches the list again.
    initLiveData();
    requestList();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Removes every observer added in onResume, so responses that arrive while paused do not reach
    // this fragment.
    mLiveDataImpl.unInitLiveDatas();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the link URL, scope, role and share role are kept; the invitee list and account name
    // are fetched again after recreation.
    outState.putString(SAVE_COPY_LINK, copyLink);
    outState.putInt(SAVE_COPY_LINK_SCOPE, copyLinkScope);
    outState.putInt(SAVE_COPY_LINK_LEVEL, copyLinkRole);
    outState.putInt(SAVE_SHARE_ROLE, shareRole);
  }
}
