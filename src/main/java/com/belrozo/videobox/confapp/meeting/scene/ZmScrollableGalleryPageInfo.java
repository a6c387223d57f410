/*
 * Holds the layout numbers of one gallery page, filled in through public fields by its caller, and
 * turns a unit index into the area where that unit is drawn. Units fill the page row by row. The
 * whole grid is centred in the view when it is smaller than the view, and a partly filled last row
 * is centred on its own.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ZmScrollableGalleryPageInfo {

    private static final String TAG = "ZmGalleryPageInfo";

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public int minGapHorizontal;
    public int minGapVertical;

    public int viewWidth;
    public int viewHeight;

    public int parentWidth;
    public int parentHeight;

    public int baseUnitWidth;
    public int baseUnitHeight;
    public int unitWidth;
    public int unitHeight;

    public int unitAspectMode;

    public int pageIndex;
    public int videoCountInCurrentPage;

    public int maxVideoCount;
    public int maxCols;
    public int maxRows;

    public int cols;
    public int rows;

    public ZmRenderUnitArea getRenderUnitAreaForIndex(int index) {
        // A grid with no rows or columns has no positions, so the dump utility is called and an
        // empty area is returned.
        if (rows == 0 || cols == 0) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("getRenderUnitAreaForIndex");
            return new ZmRenderUnitArea(0, 0, 0, 0);
        }
        // row
        int row = index / cols;
        // col
        int col = index % cols;

        // Position is measured from the left and top margins, one unit plus one gap per step. Row
        // and column follow row-major order, so with cols 3, index 5 is row 1, column 2.
        int x = marginLeft + (unitWidth + minGapHorizontal) * col;
        int y = marginTop + (unitHeight + minGapVertical) * row;

        int halfFreeSpaceHeight = (viewHeight - marginTop - marginBottom
                - unitHeight * rows
                - minGapVertical * (rows - 1)) / 2;

        // When the grid is shorter than the view, y shifts down by half the spare height. A grid
        // that fills or overflows the view keeps its top margin.
        if ((marginTop + marginBottom
                + unitHeight * rows
                + minGapVertical * (rows - 1)) < viewHeight) {
            y += halfFreeSpaceHeight;
        }

        int halfFreeSpaceWidth = (viewWidth - marginLeft - marginRight
                - unitWidth * cols
                - minGapHorizontal * (cols - 1)) / 2;

        // Width works the same way: view 1000, margins 10 and 10, three units of 300 and two gaps
        // of 10 use 940, so x shifts by 30 and column 1 starts at 10 + 310 + 30 = 350.
        if ((marginLeft + marginRight
                + unitWidth * cols
                + minGapHorizontal * (cols - 1)) < viewWidth) {
            x += halfFreeSpaceWidth;
        }

        // the last row, center the unit in column
        int modCount = videoCountInCurrentPage % cols;
        // A partly filled last row gets its own offset so its units are centred. The offset is
        // measured from the left margin and replaces the full-grid centring offset.
        if ((modCount != 0) && index >= (cols * (rows - 1))) {
            // Example: with 7 videos, 3 columns and 3 rows, modCount is 1 and index 6 is in the
            // last row. Half the free space is (1000 - 20 - 300) / 2 = 340, so its x is 10 + 340 =
            // 350.
            int halfFreeSpaceWidthInLastRow = (viewWidth - marginLeft - marginRight
                    - unitWidth * modCount
                    - minGapHorizontal * (modCount - 1)) / 2;
            x = marginLeft + (unitWidth + minGapHorizontal) * col + halfFreeSpaceWidthInLastRow;
        }

        return new ZmRenderUnitArea(x, y, unitWidth, unitHeight);
    }

    @Override
    public String toString() {
        return "\nZmGalleryPageInfo{" +
                "\nmarginLeft=" + marginLeft +
                "\n, marginTop=" + marginTop +
                "\n, marginRight=" + marginRight +
                "\n, marginBottom=" + marginBottom +
                "\n, minGapHorizontal=" + minGapHorizontal +
                "\n, minGapVertical=" + minGapVertical +
                "\n, viewWidth=" + viewWidth +
                "\n, viewHeight=" + viewHeight +
                "\n, baseUnitWidth=" + baseUnitWidth +
                "\n, baseUnitHeight=" + baseUnitHeight +
                "\n, unitWidth=" + unitWidth +
                "\n, unitHeight=" + unitHeight +
                "\n, unitAspectMode=" + unitAspectMode +
                "\n, pageIndex=" + pageIndex +
                "\n, videoCountInCurrentPage=" + videoCountInCurrentPage +
                "\n, maxVideoCount=" + maxVideoCount +
                "\n, maxCols=" + maxCols +
                "\n, maxRows=" + maxRows +
                "\n, cols=" + cols +
                "\n, rows=" + rows +
                "\n}";
    }
}
