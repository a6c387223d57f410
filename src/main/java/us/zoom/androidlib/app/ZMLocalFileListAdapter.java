package us.zoom.androidlib.app;

/**
 * The kind of file list that shows the device's local files; ZMFileListActivity is told which
 * kind to show.
 */
public class ZMLocalFileListAdapter {
}
