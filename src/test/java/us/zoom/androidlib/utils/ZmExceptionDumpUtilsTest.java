/*
 * Checks that the throw-named helpers of ZmExceptionDumpUtils only write a log entry under a tag
 * for each kind and then return normally, while throwThrowable really throws. ShadowLog records
 * the entries, so the first message under each tag can be read back.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZmExceptionDumpUtilsTest {

    @Test
    public void throwHelpersOnlyLog() {
        ZmExceptionDumpUtils.dump(ZmExceptionDumpUtils.KEY_GL_RUN, "m1");
        ZmExceptionDumpUtils.throwIllegalThreadStateException("m2");
        ZmExceptionDumpUtils.throwNullPointException("m3");
        ZmExceptionDumpUtils.throwRuntimeException(new IllegalStateException("m4"));

        assertEquals("m1", ShadowLog.getLogsForTag("dump").get(0).msg);
        assertEquals("m2", ShadowLog.getLogsForTag("IllegalThreadStateException").get(0).msg);
        assertEquals("m3", ShadowLog.getLogsForTag("NullPointException").get(0).msg);
        // Under the RuntimeException tag the entry is the exception's toString, which is the class
        // name followed by the message, not the bare message.
        assertEquals("java.lang.IllegalStateException: m4", ShadowLog.getLogsForTag("RuntimeException").get(0).msg);
    }

    @Test
    public void throwThrowableThrowsItWrapped() {
        Exception cause = new Exception("boom");
        try {
            // fail runs only if throwThrowable returns. The checked Exception comes back as the
            // cause of an unchecked RuntimeException.
            ZmExceptionDumpUtils.throwThrowable(cause);
            fail();
        } catch (RuntimeException e) {
            assertSame(cause, e.getCause());
        }
    }
}
