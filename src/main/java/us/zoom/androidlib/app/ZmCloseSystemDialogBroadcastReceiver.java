/*
 * For ACTION_CLOSE_SYSTEM_DIALOGS broadcasts, logs the extras and reads the reason extra, calling
 * the listener's onHomePressed for the home key reason and onRecentPressed for the recent-apps
 * reason. Missing extras, no listener or any other reason lead to no call.
 */
package us.zoom.androidlib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import us.zoom.androidlib.util.ZMLog;

public class ZmCloseSystemDialogBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = ZmCloseSystemDialogBroadcastReceiver.class.getSimpleName();

	/**
	 * Extra key that carries why system dialogs are closing; the two values below are the only
	 * reasons acted on.
	 */
	private final static String SYSTEM_REASON = "reason";
	private final static String SYSTEM_HOME_KEY = "homekey";
	private final static String SYSTEM_HOME_RECENT_APPS = "recentapps";
	
	private OnKeyListener mKeyListener;

	public interface OnKeyListener {
		void onHomePressed();
		void onRecentPressed();
	}
	
	/**
	 * Replaces any earlier listener; with null, onReceive returns after logging.
	 */
	public void setKeyListener(OnKeyListener keyListener) {
		mKeyListener = keyListener;
	}
	
	@Override

	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			Bundle bundl = intent.getExtras();
			if (bundl == null) {
				ZMLog.d(TAG, "bundl == null return ");
				return;
			}
			ZMLog.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS intent="+bundl);
			Set<String> keys = bundl.keySet();
			ZMLog.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS keys="+keys);
			if (keys != null && !keys.isEmpty()) {
				for (String key : keys) {
					ZMLog.d(getClass().getName(), "ACTION_CLOSE_SYSTEM_DIALOGS key="+key);
				}
			}
			
			String reason = intent.getStringExtra(SYSTEM_REASON);
			ZMLog.d(getClass().getName(), "ACTION_CLOSE_SYSTEM_DIALOGS reason="+reason);
			ZMLog.d(getClass().getName(), "ACTION_CLOSE_SYSTEM_DIALOGS mKeyListener="+mKeyListener);
			
			if (mKeyListener == null) {
				return;
			}
			
			// equals is called on the constant, so a null reason matches neither branch.
			if (SYSTEM_HOME_KEY.equals(reason)) {
				mKeyListener.onHomePressed();
			}else if(SYSTEM_HOME_RECENT_APPS.equals(reason)){
				mKeyListener.onRecentPressed();
			}
		}
	}
}
