/*
 * A compound view that shows share participants as a horizontal row of avatars, next to either a
 * total count or a more icon. The constructor inflates its layout into itself and attaches an
 * adapter backed by an empty list. showList swaps in new data and sets the count text and which of
 * count or icon is shown, while refresh and update only ask the adapter to redraw. Each avatar is
 * loaded through the meeting service found via ServiceLocator, using a corner setting built lazily
 * from the application context.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;
import us.zoom.androidlib.widget.baseadapter.BaseViewHolder;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.module.data.model.ImageLoadRequest;
import us.zoom.module.data.model.ImageLoadRequest.CornerParam;
import us.zoom.proguard.ServiceLocator;
import us.zoom.videomeetings.R;

public class ZmWhiteboardAvatarView extends ConstraintLayout {

	/**
	 * Passed as the first CornerParam argument here and by ZmWhiteboardContactAdapter.
	 */
	public final static float CORNER_RADIUS_RATIO_DEF_VALUE = 0.32f;

	private RecyclerView avatarList;
	private AvatarAdapter mShareAdapter;
	private TextView tvCount;
	private ImageView mImgMore;


	public ZmWhiteboardAvatarView(Context context) {
		this(context, null);
	}

	public ZmWhiteboardAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ZmWhiteboardAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this view as the root makes the layout's views its children, so the
		// lookups below search them.
		LayoutInflater.from(context).inflate(R.layout.zm_whiteboard_share_avatar_view, this);
		avatarList = findViewById(R.id.avatarList);
		tvCount = findViewById(R.id.tvCount);
		mImgMore = findViewById(R.id.imgMore);
		// Without the list view, no adapter is made and every later adapter call is skipped.
		if (avatarList != null) {
			mShareAdapter = new AvatarAdapter(new ArrayList<>());
			avatarList.setAdapter(mShareAdapter);
			avatarList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		}
	}

	public void refresh() {
		if (mShareAdapter != null) {
			mShareAdapter.notifyDataSetChanged();
		}
	}

	public void showList(List<ZmWhiteboardShareUserItem> list, int totalCount) {
		showList(list, totalCount, false);
	}

	/**
	 * Redraws a single row by adapter position; the data itself is not changed.
	 */
	public void update(int position) {
		if (mShareAdapter != null) {
			mShareAdapter.notifyItemChanged(position);
		}
	}

	public void showList(List<ZmWhiteboardShareUserItem> list, int totalCount, boolean isShowMore) {
		if (mShareAdapter != null) {
			mShareAdapter.setList(list);
		}
		// The count is written only for a non-null list, and it shows totalCount as given rather
		// than the list size, so it can differ from the number of avatars.
		if (tvCount != null && list != null) {
			tvCount.setText(String.valueOf(totalCount));
		}
		if (tvCount != null) {
			// Exactly one of the count and the more icon is visible: true shows the icon, false
			// shows the count.
			tvCount.setVisibility(isShowMore ? View.GONE : View.VISIBLE);
		}
		if (mImgMore != null) {
			mImgMore.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
		}
	}

	private static class AvatarAdapter extends BaseQuickAdapter<ZmWhiteboardShareUserItem, BaseViewHolder> {

		private static final String TAG = "ZmWhiteboardAvatarView";

		private CornerParam mCornerParam;

		public AvatarAdapter(List<ZmWhiteboardShareUserItem> data) {
			super(R.layout.zm_whiteboard_share_avatar_item, data);

			initCornerParam();
		}

		private void initCornerParam() {
			// Built once. If the application context is missing, it stays null and convert tries
			// again.
			if (mCornerParam != null) {
				return;
			}
			Context context = ZmBaseApplication.getApplication();
			if (context == null) {
				return;
			}
			mCornerParam = new CornerParam(CORNER_RADIUS_RATIO_DEF_VALUE,
					context.getResources().getColor(R.color.zm_v1_white), true, 0);
		}

		private void setMargins(ImageView iv, int marginRight) {
			if (iv == null) {
				return;
			}
			if (iv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
				params.rightMargin = marginRight;
				iv.requestLayout();
			}
		}

		@Override
		protected void convert(BaseViewHolder holder, ZmWhiteboardShareUserItem item) {
			if (item == null) {
				return;
			}
			final ImageView ivAvatar = holder.getView(R.id.ivAvatar);
			if (ivAvatar == null) {
				// Reports the missing view through ZmExceptionDumpUtils, then skips the row.
				ZmExceptionDumpUtils.throwNullPointException("convert ivAvatar is null");
				return;
			}
			IZmMeetingService service = ServiceLocator.getInstance().getService(IZmMeetingService.class);
			if (service == null) {
				ZmExceptionDumpUtils.throwNullPointException("convert meetingService is null");
				return;
			}
			Context context = getContext();
			if (context == null) {
				return;
			}
			// Before the first layout pass the view reports size 0, so 24dp converted by
			// ZmUIUtils.dip2px is used instead, for each side separately.
			final int width = ivAvatar.getWidth() > 0 ? ivAvatar.getWidth() : ZmUIUtils.dip2px(context, 24);
			final int height = ivAvatar.getHeight() > 0 ? ivAvatar.getHeight() : ZmUIUtils.dip2px(context, 24);
			if (mCornerParam == null) {
				initCornerParam();
			}
			// The request carries the avatar path, user name and user id along with a default
			// drawable; the meeting service decides how to use them.
			service.loadImage(new ImageLoadRequest(ivAvatar, width, height, R.drawable.zm_ic_whiteboard_share_avatar_default,
					item.getShowAvatarPath(), item.getUserName(), item.getUserId(), mCornerParam));
			ivAvatar.setContentDescription(item.getUserName());
		}
	}
}
