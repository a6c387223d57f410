/*
 * A list adapter for contacts that can be picked as collaborators. Each row shows the display
 * name, a radio button checked from the item's flag, and an avatar loaded through the meeting
 * service with the same corner setting as ZmWhiteboardAvatarView. Clicks on the radio button are
 * registered as child clicks, so the adapter's owner can handle the selection.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.belrozo.annotate.ZmAnnotateGlobalInst;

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

public class ZmWhiteboardContactAdapter extends BaseQuickAdapter<ZmWhiteboardContactUser, BaseViewHolder> {

	private CornerParam mCornerParam;

	public ZmWhiteboardContactAdapter(List<ZmWhiteboardContactUser> list) {
		super(R.layout.zm_whiteboard_collaborator_item, list);
		addChildClickViewIds(R.id.select);

		initCornerParam();
	}

	private void initCornerParam() {
		// Built once. A missing application context leaves it null, and convert calls this again.
		if (mCornerParam != null) {
			return;
		}
		Context context = ZmBaseApplication.getApplication();
		if (context == null) {
			return;
		}

		mCornerParam = new CornerParam(ZmWhiteboardAvatarView.CORNER_RADIUS_RATIO_DEF_VALUE,
				context.getResources().getColor(R.color.zm_v1_white), true, 0);
	}


	@Override
	protected void convert(BaseViewHolder holder, ZmWhiteboardContactUser item) {
		if (item == null) {
			return;
		}

		final Context context = holder.itemView.getContext();
		if (context == null) {
			return;
		}
		// The name and radio state are set before the service lookup, so they still show when the
		// service is missing and only the avatar is skipped.
		holder.setText(R.id.tvUserName, item.getDisplayName());
		View select = holder.getView(R.id.select);
		if (select instanceof RadioButton) {
			((RadioButton) select).setChecked(item.isChecked());
		}
		final ImageView ivAvatar = holder.getView(R.id.ivAvatar);
		IZmMeetingService service = ServiceLocator.getInstance().getService(IZmMeetingService.class);
		if (service == null) {
			ZmExceptionDumpUtils.throwNullPointException("ZmWhiteboardShareDCSAdapter convert meetingService is null");
			return;
		}
		// A size of 0 means the view has not been laid out yet, so 24dp is used instead for each
		// side.
		final int width = ivAvatar.getWidth() > 0 ? ivAvatar.getWidth() : ZmUIUtils.dip2px(context, 24);
		final int height = ivAvatar.getHeight() > 0 ? ivAvatar.getHeight() : ZmUIUtils.dip2px(context, 24);
		if (mCornerParam == null) {
			initCornerParam();
		}
		// The avatar path is looked up by contact id from ZmAnnotateGlobalInst; the id and display
		// name go into the same request.
		service.loadImage(new ImageLoadRequest(ivAvatar, width, height, R.drawable.zm_ic_whiteboard_share_avatar_default,
				ZmAnnotateGlobalInst.getInstance().getAvatarPath(item.getId()), item.getDisplayName(), item.getId(), mCornerParam));
		ivAvatar.setContentDescription(item.getDisplayName());
	}
}
