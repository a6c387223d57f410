package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toast: a platform toast at the bottom of the screen, raised by a margin, or at the
 * given gravity.
 */
public class ZMToast {

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @param gravity  where the toast goes, or null for the bottom of the screen
     * @param yOffset  how far it is moved from that place, in pixels
     */
    public static void show(Context context, CharSequence text, int duration, Integer gravity,
                            int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity == null ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : gravity, xOffset, yOffset);
        toast.show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, null, 0, 0);
    }

    public static void show(Context context, int textId, int duration) {
        show(context, context.getString(textId), duration);
    }
}
