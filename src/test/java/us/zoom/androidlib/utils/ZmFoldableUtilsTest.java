/*
 * Checks that ZmFoldableUtils.getWindowLayoutInfo returns null under Robolectric, both for the
 * application context and for a context that has no window service.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZmFoldableUtilsTest {

    @Test
    public void layoutInfoIsNullWithOrWithoutWindowManager() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(ZmFoldableUtils.getWindowLayoutInfo(app, false));

        // The wrapper answers null only for WINDOW_SERVICE and passes every other request to the
        // application, so only the window manager is missing.
        Context noWindow = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertNull(ZmFoldableUtils.getWindowLayoutInfo(noWindow, true));
    }
}
