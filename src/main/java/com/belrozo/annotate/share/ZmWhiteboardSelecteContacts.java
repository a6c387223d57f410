/*
 * Lets the user pick whiteboard collaborators by ticking contacts or typing one email address, and
 * choose the role they get. The contact list comes from an activity-scoped ZmAnnoViewModel; while
 * the dialog is resumed, an observer replaces the adapter data whenever AnnoNewContactListChanged
 * emits. Ticked emails gather in mSelectEmails and are echoed into the input box. Typed text is
 * checked as an email and passed to asyncQueryUsers. Send passes the emails and mSelectRole to the
 * view model's requestShare and closes the dialog.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.ZmAnnotationMgr;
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
import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;
import us.zoom.androidlib.widget.baseadapter.listener.OnItemChildClickListener;
import us.zoom.videomeetings.R;

public class ZmWhiteboardSelecteContacts extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Serves as the log tag and as the fragment tag in show.
     */
    private static final String TAG = "ZmWhiteboardSelecteContacts";
    private EditText mInput;
    private View mInvalidEmail;
    private ImageView mImgDropdown;
    private TextView mRole;
    private Button mSend;

    private ZmAnnoViewModel mViewModel;

    private ZmWhiteboardContactAdapter mAdapter;

    private ZmWBSharePermissionPopView mPermissionPopView;

    /**
     * Holds the emails ticked in the list, each at most once. This list is sent when it is not
     * empty. Text typed into mInput is never parsed into it.
     */
    List<String> mSelectEmails = new ArrayList<>();

    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    /**
     * Starts at 4, matching the label from updateRole(4) in initView, and changes only through the
     * dropdown popup.
     */
    private int mSelectRole = 4;

    /**
     * Set once a tick leaves mSelectEmails non-empty and never reset here. While true, the text
     * watcher skips the email check and the user query and just enables Send.
     */
    private boolean isSelected = false;

    /**
     * Returns the dialog already added, since showNow commits at once, or null when shouldShow
     * declines.
     */
    public static ZmWhiteboardSelecteContacts show(FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, arguments)) {
            ZmWhiteboardSelecteContacts fragment = new ZmWhiteboardSelecteContacts();
            fragment.setArguments(arguments);
            fragment.showNow(fragmentManager, TAG);
            return fragment;
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    /** The dialog takes the screen's width, as the share dialog does, so that names and Send read whole. */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_whiteboard_select_collaborators, container, false);
        initView(view);
        return view;
    }

    /**
     * Without a host activity no view is wired. A ViewModelProvider keyed on the activity yields
     * the same ZmAnnoViewModel that initViewModel fetches, so the adapter and the observer share
     * one instance.
     */
    private void initView(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mViewModel = new ViewModelProvider(activity,
                new ViewModelProvider.NewInstanceFactory()).get(ZmAnnoViewModel.class);
        RecyclerView contactListView = view.findViewById(R.id.contactList);
        if (contactListView != null) {
            mAdapter = new ZmWhiteboardContactAdapter(mViewModel.getContactList());
            contactListView.setAdapter(mAdapter);
            contactListView.setLayoutManager(new LinearLayoutManager(activity));
            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    ZmWhiteboardContactUser item = mAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    ZMLog.d(TAG, "onItemChildClick: item  " + item.toString() + "position:" + position);
                    // checked is the state before the toggle: a newly ticked email is added and an
                    // unticked one removed, each at most once. A row with an empty email is
                    // redrawn but never enters the list.
                    boolean checked = item.isChecked();
                    item.setChecked(!checked);
                    mAdapter.setData(position, item);
                    String email = item.getEmail();
                    if (ZmStringUtils.isEmptyOrNull(email)) {
                        return;
                    }
                    if (!checked && !mSelectEmails.contains(email)) {
                        mSelectEmails.add(email);
                    }
                    if (checked && mSelectEmails.contains(email)) {
                        mSelectEmails.remove(email);
                    }
                    // Unticking the last contact stops here, so the input keeps its old text and
                    // isSelected keeps its value.
                    if (mSelectEmails.isEmpty()) {
                        return;
                    }
                    isSelected = true;
                    if (mInput != null) {
                        mInput.setText(mSelectEmails.toString().replace("[", "").replace("]", ""));
                    }
                }
            });
        }

        mRole = view.findViewById(R.id.tvShareRole);
        mRole.setOnClickListener(this);
        updateRole(4);

        mSend = view.findViewById(R.id.btn_send);
        mSend.setOnClickListener(this);
        // Starts disabled; only the text watcher enables it.
        mSend.setEnabled(false);

        mImgDropdown = view.findViewById(R.id.imgDropDown);
        mImgDropdown.setOnClickListener(this);

        mInvalidEmail = view.findViewById(R.id.tvInvalidEmail);
        mInput = view.findViewById(R.id.inputEdit);
        if (mInput != null) {
            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mSend == null) {
                        return;
                    }
                    if (!isSelected) {
                        // The trimmed text decides the tip and Send, but the untrimmed text is
                        // queried, once per edit.
                        boolean isEmail = ZmStringUtils.isValidEmailAddress(editable.toString().trim());
                        showInvalidEmailTip(!isEmail);
                        mSend.setEnabled(isEmail);
                        ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
                        if (annotationMgr == null) {
                            return;
                        }
                        annotationMgr.getAnnoUIControllerMgr().asyncQueryUsers(editable.toString());
                    } else {
                        mSend.setEnabled(true);
                    }
                }
            });
        }

        view.findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * A true argument shows the tip; callers pass !isEmail. INVISIBLE keeps the layout space
     * reserved.
     */
    private void showInvalidEmailTip(boolean show) {
        if (mInvalidEmail != null) {
            mInvalidEmail.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateRole(int role) {
        if (mRole != null) {
            mRole.setText(ZmWhiteboardShareHelper.getUserRoleString(mRole.getContext(), role));
        }
    }

    /**
     * Runs from onResume and pairs with unInitLiveDatas in onPause, so the contact observer acts
     * only while the dialog is resumed. A null list goes to throwNullPointException and leaves the
     * adapter as it was.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mViewModel = new ViewModelProvider(activity,
                new ViewModelProvider.NewInstanceFactory()).get(ZmAnnoViewModel.class);
        HashMap<ZmAnnoLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmAnnoLiveDataType.AnnoNewContactListChanged,
                new Observer<List<ZmWhiteboardContactUser>>() {
                    @Override
                    public void onChanged(List<ZmWhiteboardContactUser> list) {
                        if (list == null) {
                            ZmExceptionDumpUtils.throwNullPointException("AnnoNewContactListChanged");
                            return;
                        }
                        ZMLog.d(TAG, "onChanged: AnnoNewContactListChanged size " + list.size());
                        if (mAdapter != null) {
                            mAdapter.setList(list);
                        }
                    }
                });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, liveDataMap);
    }

    private void onClickSend() {
        if (mInput != null && mViewModel != null) {
            // When no contact is ticked, a valid typed email is sent instead. The dialog is
            // still dismissed by onClick.
            if (!mSelectEmails.isEmpty()) {
                mViewModel.requestShare(mSelectEmails, mSelectRole);
            } else {
                String email = mInput.getText().toString().trim();
                if (ZmStringUtils.isValidEmailAddress(email)) {
                    List<String> emails = new ArrayList<>();
                    emails.add(email);
                    mViewModel.requestShare(emails, mSelectRole);
                }
            }
        }
    }

    /**
     * Builds the role popup once and reuses it, anchored below mImgDropdown; a chosen role sets
     * mSelectRole and the label.
     */
    private void onClickDropdown() {
        Context context = getContext();
        if (mImgDropdown == null || context == null) {
            return;
        }

        if (mPermissionPopView == null) {
            mPermissionPopView = new ZmWBSharePermissionPopView(context);
            mPermissionPopView.setOnClickListener(new ZmWBSharePermissionPopView.OnClickListener() {
                @Override
                public void onClick(int role) {
                    mSelectRole = role;
                    updateRole(role);
                }
            });
        }
        mPermissionPopView.showAsDropDown(mImgDropdown);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.tvShareRole) {
            onClickDropdown();
        } else if (id == R.id.btn_send) {
            // dismiss follows whether or not onClickSend sent anything.
            onClickSend();
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initViewModel();
        if (mInput != null) {
            mInput.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLiveDataImpl.unInitLiveDatas();
    }

}
