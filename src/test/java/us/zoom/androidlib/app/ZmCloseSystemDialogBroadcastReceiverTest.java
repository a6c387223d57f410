/*
 * Registers the broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the application and sends it
 * that broadcast with different "reason" extras. A reason of "homekey" calls onHomePressed and
 * "recentapps" calls onRecentPressed. Any other reason, or none at all, calls neither.
 */
package us.zoom.androidlib.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZmCloseSystemDialogBroadcastReceiverTest {
    /**
     * Each callback appends a name and ";", so the string shows both which callbacks ran and how
     * many times.
     */
    private final StringBuilder keys = new StringBuilder();
    private Application app;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        ZmCloseSystemDialogBroadcastReceiver receiver = new ZmCloseSystemDialogBroadcastReceiver();
        receiver.setKeyListener(new ZmCloseSystemDialogBroadcastReceiver.OnKeyListener() {
            @Override
            public void onHomePressed() { keys.append("home;"); }

            @Override
            public void onRecentPressed() { keys.append("recent;"); }
        });
        // A new receiver is registered before every test, so keys only holds that test's
        // broadcasts.
        app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                Context.RECEIVER_EXPORTED);
    }

    private void closeSystemDialogs(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A null reason sends the intent without any extra, which tests the missing-reason case.
        if (reason != null) {
            intent.putExtra("reason", reason);
        }
        app.sendBroadcast(intent);
        // The broadcast is delivered through the main looper, so idle() must run before keys is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeKeyReachesTheListener() {
        closeSystemDialogs("homekey");
        assertEquals("home;", keys.toString());
    }

    @Test
    public void recentAppsKeyReachesTheListener() {
        closeSystemDialogs("recentapps");
        assertEquals("recent;", keys.toString());
    }

    @Test
    public void otherOrMissingReasonIsIgnored() {
        closeSystemDialogs("assist");
        closeSystemDialogs(null);
        // Neither "assist" nor the missing reason reaches a callback, so keys stays empty.
        assertEquals("", keys.toString());
    }
}
