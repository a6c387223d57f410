package us.zoom.androidlib.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * Bound to this fragment; actions run only between onResume and onPause.
     */
    private final EventTaskManager mEventTaskManager = new EventTaskManager(this);

    /**
     * True when no fragment is added under the tag yet, so a new one can be shown.
     */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Object args) {
        // With no manager there is nowhere to add the dialog, so it is not shown.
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
        // Dismissal allows state loss, so it also works after the host has saved its state.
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
        // getDialog is null before onCreateDialog and after the dialog is destroyed, so both
        // checks are needed.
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
        // Runs any actions queued while the fragment was not resumed, in push order.
        mEventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        // Deactivated before super.onPause so queued work waits for the next onResume.
        mEventTaskManager.setActive(false);
        super.onPause();
    }

    /**
     * Closes this screen: dismisses it when it is shown as a dialog, else finishes its activity.
     *
     * @param performExitAnimation whether a device animates the exit; not used here
     */
    public void finishFragment(boolean performExitAnimation) {
        // A fragment shown as a dialog only closes itself and never finishes the host activity.
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Closes this screen with a result for the one that opened it.
     */
    public void finishFragment(int resultCode) {
        Activity activity = getActivity();
        // The result is set only when the activity itself will be finished; a dialog gives no
        // activity result.
        if (!getShowsDialog() && activity != null) {
            activity.setResult(resultCode);
        }
        finishFragment(true);
    }

    /**
     * Type 1: the fragment manager this fragment is in (so its dialogs can target it); any other
     * type: its own child fragment manager.
     */
    public FragmentManager getFragmentManagerByType(int type) {
        // Only the value 1 selects the parent manager; every other value, including 0 and
        // negatives, selects the child manager.
        return type == 1 ? getParentFragmentManager() : getChildFragmentManager();
    }

    public View getContentView() {
        return getView();
    }

    /** The arguments a dialog is shown with: a number and an id (such as an instance type and a user). */
    public static class ZMDialogParam implements Parcelable {
        public final int intParam;
        public final long longParam;

        public ZMDialogParam(int intParam, long longParam) {
            this.intParam = intParam;
            this.longParam = longParam;
        }

        /**
         * Must read the fields in the same order writeToParcel writes them: int first, then long.
         */
        protected ZMDialogParam(Parcel in) {
            intParam = in.readInt();
            longParam = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writing order is part of the parcel format; the Parcel constructor depends on it.
            dest.writeInt(intParam);
            dest.writeLong(longParam);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ZMDialogParam> CREATOR = new Creator<ZMDialogParam>() {
            @Override
            public ZMDialogParam createFromParcel(Parcel in) {
                return new ZMDialogParam(in);
            }

            @Override
            public ZMDialogParam[] newArray(int size) {
                return new ZMDialogParam[size];
            }
        };
    }
}
