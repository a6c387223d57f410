/*
 * Keeps the participant list of a shared whiteboard together with lists derived from it: all
 * users, the users shown (capped by getMaxShowUserCount), up to four avatars, and an avatar list
 * that leaves out the CDC user. setAnnoUserInfoList rebuilds every list from a full snapshot.
 * onUserJoined, onUserLeft and onUserRoleChanged patch them one user at a time. The shown list may
 * be the very same object as the full list, and the incremental methods allow for that.
 */
package com.belrozo.annotate.data;

import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public class ZmAnnoUserData {
    private static final String TAG = "ZmAnnoUserData";
    /**
     * Upper bound on entries added to the avatar lists during joins and rebuilds.
     */
    private static final int TAG_AVATAR_NUMBERS = 4;

    /**
     * 底层DAS 返回的数据
     **/
    private final ArrayList<ZmWhiteboardShareUserItem> mData = new ArrayList<>();

    /**
     * Either the same object as mData when all users fit, or a separate copy of the first
     * getMaxShowUserCount users.
     */
    private ArrayList<ZmWhiteboardShareUserItem> mVisibleData = new ArrayList<>();

    /**
     * 头像列表使用的数据
     */
    private final ArrayList<ZmWhiteboardShareUserItem> mAvatarViewData = new ArrayList<>();

    /**
     * 过滤掉CDC用户后的头像数据
     * 在 onUserJoined   onUserLeft    onUserRoleChanged 中同步更新
     */
    private final ArrayList<ZmWhiteboardShareUserItem> mTempAvatarData = new ArrayList<>();

    /**
     * 是否已过滤掉CDC用户
     */
    private boolean needExclude = false;

    /**
     * With a CDC user present, walks the indexes of data but reads from mData, which holds the
     * same entries when called from setAnnoUserInfoList. The check comes before each add, so the
     * list can reach avatarCount + 1 entries: with avatarCount 4, six users and the CDC user
     * first, indexes 1 to 5 are all added.
     */
    private void setTempAvatarData(List<ZmWhiteboardShareUserItem> data, int avatarCount) {
        ZmAnnotationMgr zmAnnoMgr = ZmAnnotationMgr.getInstance();
        // Without a manager the temp list is left exactly as it was.
        if (zmAnnoMgr == null) {
            return;
        }
        AnnotationProtos.UserInfoAndPrivilege cdcUser = zmAnnoMgr.getAnnoUIControllerMgr().getCDCUser();
        mTempAvatarData.clear();
        if (cdcUser == null) {
            // 没有CDC用户时直接使用头像数据
            needExclude = false;
            mTempAvatarData.addAll(mAvatarViewData);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (mTempAvatarData.size() > avatarCount) {
                // 已经满了
                return;
            }
            // 过滤掉CDC
            if (cdcUser.getUserIndex() != mData.get(i).getUserIndex()) {
                mTempAvatarData.add(mData.get(i));
                needExclude = true;
            }
        }
    }

    public void clear() {
        mData.clear();
        mVisibleData.clear();
        mAvatarViewData.clear();
        mTempAvatarData.clear();
        needExclude = false;
    }

    public ArrayList<ZmWhiteboardShareUserItem> getDCSUserAvatarViewList() {
        return mAvatarViewData;
    }


    /**
     * 过滤CDC用户后的第一个用户
     */
    public ZmWhiteboardShareUserItem getFirstDCSUser() {
        if (mTempAvatarData.isEmpty()) {
            return null;
        }
        return mTempAvatarData.get(0);
    }

    public int getRealUserCount() {
        return mData.size();
    }

    public ArrayList<ZmWhiteboardShareUserItem> getShowDCSUserList() {
        return mVisibleData;
    }

    /**
     * Reports one fewer than the full user count once a CDC user has been filtered out. For
     * example, six users give 5.
     */
    public int getTempAvatarListSize() {
        if (needExclude) {
            return mData.size() - 1;
        }
        return mData.size();
    }

    public ArrayList<ZmWhiteboardShareUserItem> getTempAvatarViewList() {
        return mTempAvatarData;
    }

    public int getTempRole() {
        return mTempAvatarData.isEmpty() ? 4 : mTempAvatarData.get(0).getRole();
    }

    public boolean hasUser() {
        return !mAvatarViewData.isEmpty();
    }

    public boolean onUserJoined(ZmWhiteboardShareUserItem userItem) {
        // Membership uses the item's equals. A duplicate join changes nothing and returns false.
        if (!mData.contains(userItem)) {
            mData.add(userItem);

            // mVisibleData may be the same list as mData, which was just added to, so it is only
            // added to when it is a separate list.
            if (mVisibleData != mData && mVisibleData.size() < ZmAnnotateGlobalInst.getMaxShowUserCount()) {
                mVisibleData.add(userItem);
            }

            if (mAvatarViewData.size() < TAG_AVATAR_NUMBERS) {
                mAvatarViewData.add(userItem);
            }
            // 不存在时添加到过滤掉CDC用户列表中
            if (mTempAvatarData.size() < TAG_AVATAR_NUMBERS) {
                mTempAvatarData.add(userItem);
            }
            return true;
        }
        return false;
    }

    public boolean onUserLeft(ZmWhiteboardShareUserItem userItem) {
        // After the removal, the first user not yet shown fills the freed slot. This assumes the
        // shown list is a prefix of mData. With a limit of 3, users A B C D and C leaving: mData
        // becomes A B D, shown is A B, and mData.get(2) = D is appended. When both are one list,
        // the second remove finds nothing and the sizes match, so nothing is added.
        if (mData.remove(userItem)) {
            mVisibleData.remove(userItem);
            int size = mVisibleData.size();
            if (mData.size() > size) {
                ZMLog.d(TAG, "onUserLeft data size=%d mVisibleData size =%d", mData.size(), size);
                mVisibleData.add(mData.get(size));
            }
            // The leaving user is removed from the avatar lists.
            mAvatarViewData.remove(userItem);

            mTempAvatarData.remove(userItem);

            return true;
        }
        return false;
    }

    /**
     * 用户角色变化时更新列表中对应的用户数据
     */
    public boolean onUserRoleChanged(ZmWhiteboardShareUserItem userItem) {
        // Matching relies on equals treating the new item as the old entry. A hit in the avatar
        // list also replaces it in mData and returns true, but leaves the temp list and a separate
        // shown list untouched. Otherwise only the temp list is updated, and the result is false.
        int i = mAvatarViewData.indexOf(userItem);
        if (i != -1) {
            mAvatarViewData.set(i, userItem);
            int j = mData.indexOf(userItem);
            if (j != -1) {
                mData.set(j, userItem);
            }
            return true;
        }
        i = mTempAvatarData.indexOf(userItem);
        if (i != -1) {
            mTempAvatarData.set(i, userItem);
        }
        return false;
    }

    public void setAnnoUserInfoList(List<AnnotationProtos.AnnoUserInfo> dataList) {
        List<ZmWhiteboardShareUserItem> argDataList = ZmWhiteboardShareUserItem.convertList(dataList);
        mData.clear();
        mData.addAll(argDataList);
        int maxUserCount = ZmAnnotateGlobalInst.getMaxShowUserCount();
        // Sharing one list here is why onUserJoined and onUserLeft compare mVisibleData with
        // mData.
        if (mData.size() <= maxUserCount) {
            // 用户数不超过上限时直接共用mData
            mVisibleData = mData;
        } else {
            //如果用户超过了  我们挑选前maxUserCount个用户显示
            mVisibleData = new ArrayList<>(argDataList.subList(0, maxUserCount));
        }
        // Two users give an avatar list of 2. Ten users give 4.
        int min = Math.min(mData.size(), TAG_AVATAR_NUMBERS);

        mAvatarViewData.clear();

        for (int i = 0; i < min; i++) {
            mAvatarViewData.add(mData.get(i));
        }

        setTempAvatarData(argDataList, min);
    }
}
