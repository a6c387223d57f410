/*
 * Binds each share-list user item to a row that shows the user's name, role label and avatar, and
 * decides per row whether the role can be edited. convert hides the right arrow and disables the
 * permission area in three cases: the local user may not change collaborator roles, the local role
 * number is greater than the item's, or the item is role 0. Only the arrow is registered as a
 * child click target. Avatars are loaded through the meeting service, which is looked up on every
 * bind, and every request shares one lazily built corner parameter.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUtil;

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

public class ZmWhiteboardShareAdapter extends BaseQuickAdapter<ZmWhiteboardShareUserItem, BaseViewHolder> {

    /**
     * Shared by every avatar request. It stays null when no application context exists at
     * construction, so convert retries building it.
     */
    private CornerParam mCornerParam;

    public ZmWhiteboardShareAdapter(@Nullable List<ZmWhiteboardShareUserItem> data) {
        // Row layout with the editable arrow; addChildClickViewIds lets whoever attaches a
        // child-click listener react only to arrow taps.
        super(R.layout.zm_whiteboard_share_item, data);
        addChildClickViewIds(R.id.ivRightArrow);
        initCornerParam();
    }

    private void initCornerParam() {
        // Guard so a retry from convert never replaces an existing instance.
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
        // role 0 is the owner, whose permission cannot be changed
        boolean shouldHideArrow = !AnnoUtil.canChangeCollaboratorsRole() || AnnoUtil.getCDCUserRole() > item.getRole() || item.getRole() == 0;
        helper.setText(R.id.tvUserName, item.getUserName())
                .setText(R.id.tvUserPermission, ZmWhiteboardShareHelper.getUserRoleString(context, item.getRole()))
                .setGone(R.id.ivRightArrow, shouldHideArrow)
                .setEnabled(R.id.llPermission, !shouldHideArrow);

        ImageView avatarView = helper.getView(R.id.ivAvatar);
        IZmMeetingService meetingService = ServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (meetingService == null) {
            ZmExceptionDumpUtils.throwNullPointException("ZmWhiteboardShareDCSAdapter convert meetingService is null");
            return;
        }

        // Before layout the view reports width 0, so the request falls back to 24 dp converted by
        // dip2px; after layout the real size is used.
        int avatarWidth = avatarView.getWidth() > 0 ? avatarView.getWidth() : ZmUIUtils.dip2px(context, 24);
        int avatarHeight = avatarView.getHeight() > 0 ? avatarView.getHeight() : ZmUIUtils.dip2px(context, 24);
        if (mCornerParam == null) {
            initCornerParam();
        }
        // getShowAvatarPath may return null and may start an async download as a side effect; the
        // default whiteboard avatar drawable goes with the request.
        meetingService.loadImage(new ImageLoadRequest(avatarView, avatarWidth, avatarHeight, R.drawable.zm_ic_whiteboard_share_avatar_default, item.getShowAvatarPath(), item.getUserName(), item.getUserId(), mCornerParam));
        avatarView.setContentDescription(item.getUserName());
    }
}
