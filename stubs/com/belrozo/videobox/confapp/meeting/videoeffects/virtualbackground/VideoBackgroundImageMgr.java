// Stand-in for the native engine's virtual background images: the images the host picked that
// still have to be downloaded, each with its download status (1 downloading, 2 failed,
// 3 downloaded), as the run or test tells it.
package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import java.util.ArrayList;
import java.util.List;

public class VideoBackgroundImageMgr {
    private final List<Integer> needDownloadStatuses = new ArrayList<>();

    public int getNeedDownloadVBItemCount() { return needDownloadStatuses.size(); }

    /** The status of the pending image at that index, or 0 when there is none. */
    public int getNeedDownloadVBItemStatus(int index) {
        return index >= 0 && index < needDownloadStatuses.size() ? needDownloadStatuses.get(index) : 0;
    }

    public void addNeedDownloadVBItem(int status) { needDownloadStatuses.add(status); }
    public void clear() { needDownloadStatuses.clear(); }
}
