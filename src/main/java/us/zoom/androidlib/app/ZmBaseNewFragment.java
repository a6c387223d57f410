/*
 * Fragment base that reports real pauses and resumes through onRealPause and onRealResume, with
 * mResumed keeping onResume and onStop from repeating a call. In multi-window mode, start and stop
 * act as the resume and pause points instead.
 */
package us.zoom.androidlib.app;

public class ZmBaseNewFragment extends ZMFragment {

	protected boolean mResumed;

	@Override
	public void onPause() {
		super.onPause();
		if(!isInMultWindowMode()){
			onRealPause();
		}
	}

	protected void onRealPause() {
		mResumed = false;
	}

	protected void onRealResume() {
		mResumed = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mResumed) {
			onRealResume();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(isInMultWindowMode()){
			onRealResume();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(mResumed){
			onRealPause();
		}
	}
}
