/*
 * Holds a fragment through a weak reference, so the record does not keep it alive, and hands back
 * the fragment or its arguments, or null once the fragment has been collected.
 */
package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class ZMFragmentBackRecord {

    private WeakReference<Fragment> fragmentWeakReference;

    public ZMFragmentBackRecord(Fragment fragment) {
        this.fragmentWeakReference = new WeakReference<>(fragment);
    }

    public Bundle getArgs() {
        if (this.fragmentWeakReference == null) {
            return null;
        }
        Fragment fragment = this.fragmentWeakReference.get();
        return fragment == null ? null : fragment.getArguments();
    }

    public Fragment getFragment() {
        return this.fragmentWeakReference == null ? null : this.fragmentWeakReference.get();
    }
}
