package us.zoom.androidlib.app;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventTaskManager;

/**
 * Base dialog fragment of the app. Work pushed to its event task manager runs while it is resumed,
 * or once it is resumed again.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {

    private final EventTaskManager mEventTaskManager = new EventTaskManager(this);

    /**
     * True when no fragment is added under the tag yet, so a new one can be shown.
     */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Object args) {
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment == null;
    }

    /**
     * Dismisses the dialog fragment added under the tag, if any.
     */
    public static void dismissByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public EventTaskManager getEventTaskManager() {
        return mEventTaskManager;
    }

    /**
     * Whether the dialog is added and its window shown.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return isAdded() && dialog != null && dialog.isShowing();
    }

    /**
     * A dialog with nothing in it, for a dialog fragment that has nothing to show any more.
     */
    protected Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mEventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        mEventTaskManager.setActive(false);
        super.onPause();
    }

    /** Closes the dialog, even after its state was saved. */
    public void finishFragment(boolean performExitAnimation) {
        dismissAllowingStateLoss();
    }

    /** The fragment manager the dialog was added to (type 1), or that of its own child fragments. */
    public FragmentManager getFragmentManagerByType(int type) {
        return type == 1 ? getParentFragmentManager() : getChildFragmentManager();
    }
}
