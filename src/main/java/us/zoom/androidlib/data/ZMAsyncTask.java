package us.zoom.androidlib.data;

import android.os.AsyncTask;

/**
 * Work run off the main thread with its result handed back on the main thread.
 */
public abstract class ZMAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
