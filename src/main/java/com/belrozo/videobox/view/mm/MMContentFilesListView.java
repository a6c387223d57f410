package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/** Chat content file lists; here the action items of their file menus. */
public class MMContentFilesListView {

    /** A file menu entry: its label, its action (1 delete, 5 share) and the file it is for. */
    public static class FileActionItem extends ZMSimpleMenuItem {
        /**
         * Not set by the constructor; whoever creates the item fills it in afterwards.
         */
        public String fileWebId;

        public FileActionItem(String label, int action) {
            super(label, action);
        }
    }
}
