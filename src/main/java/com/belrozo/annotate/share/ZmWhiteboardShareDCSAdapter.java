/*
 * Binds user items to read-only rows: the name, a role label from ZmWhiteboardShareHelper and a
 * rounded avatar loaded through the meeting service. Unlike the editable share adapter, it uses
 * the dcs item layout, registers no child click targets, and never hides or disables anything
 * based on roles. The corner parameter is built once from the application context and rebuilt on a
 * later bind if that context was missing at construction.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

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

public class ZmWhiteboardShareDCSAdapter extends BaseQuickAdapter<ZmWhiteboardShareUserItem, BaseViewHolder> {
    /**
     * Null until an application context is available; reused by every row after that.
     */
    private CornerParam mCornerParam;

    public ZmWhiteboardShareDCSAdapter(@Nullable List<ZmWhiteboardShareUserItem> data) {
        super(R.layout.zm_whiteboard_share_dcs_item, data);
        initCornerParam();
    }

    private void initCornerParam() {
        if (mCornerParam != null) {
            return;
        }
        Context context = ZmBaseApplication.getApplication();
        if (context == null) return;

        mCornerParam = new CornerParam(ZmWhiteboardAvatarView.CORNER_RADIUS_RATIO_DEF_VALUE, context.getResources().getColor(R.color.zm_v1_white), true, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZmWhiteboardShareUserItem item) {
        if (item == null) {
            return;
        }
        Context context = helper.itemView.getContext();
        if (context == null) {
            return;
        }

        // Role numbers other than 0, 2, 3 and 4 produce an empty permission label.
        helper.setText(R.id.tvUserName, item.getUserName())
                .setText(R.id.tvUserPermission, ZmWhiteboardShareHelper.getUserRoleString(context, item.getRole()));

        ImageView avatarView = helper.getView(R.id.ivAvatar);
        IZmMeetingService meetingService = ServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (meetingService == null) {
            ZmExceptionDumpUtils.throwNullPointException("ZmWhiteboardShareDCSAdapter convert meetingService is null");
            return;
        }

        // Falls back to 24 dp when the avatar view has not been measured yet and reports 0.
        int avatarWidth = avatarView.getWidth() > 0 ? avatarView.getWidth() : ZmUIUtils.dip2px(context, 24);
        int avatarHeight = avatarView.getHeight() > 0 ? avatarView.getHeight() : ZmUIUtils.dip2px(context, 24);
        if (mCornerParam == null) {
            initCornerParam();
        }
        // The user's name and id go with the request next to the avatar path, which is null until
        // a cached file exists.
        meetingService.loadImage(new ImageLoadRequest(avatarView, avatarWidth, avatarHeight, R.drawable.zm_ic_whiteboard_share_avatar_default, item.getShowAvatarPath(), item.getUserName(), item.getUserId(), mCornerParam));
        avatarView.setContentDescription(item.getUserName());
    }
}
