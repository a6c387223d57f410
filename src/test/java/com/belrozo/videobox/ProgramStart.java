/*
 * Boots the app under Robolectric with native graphics and asserts the created application is the
 * same object that three static accessors return. It then resolves the manifest's launcher
 * activity through a MAIN/LAUNCHER intent query and launches it, checking that the lifecycle
 * manager tracks it as the top activity. Next it gives the conference instance two users, an
 * active video user and a ready session. It prints the visible texts after the launch and again
 * once the session is ready, and finally draws the decor view into a PNG file.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.videomeetings.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * The program's start (README): the host creates the Application from the manifest, then launches
 * the manifest's launcher activity as a device would, saves target/screen.png and prints the texts
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    @Rule public final Screens screens = new Screens();

    @Test
    public void start() throws Exception {
        // This is the application Robolectric created from the manifest; each assertSame requires
        // the very same object, not just an equal one.
        VideoBoxApplication app = (VideoBoxApplication) RuntimeEnvironment.getApplication();
        assertSame(app, VideoBoxApplication.getNonNullInstance());
        assertSame(app, ZmBaseApplication.getApplication());
        assertSame(app, ZmActivityLifecycleMgr.getInstance().getProcessStateImpl());
        System.out.println("Started " + app.getClass().getName()
                + "; activity lifecycle tracking registered");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The query with flags 0 resolves against the manifest; when it finds nothing the method
        // returns early and does not fail.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity in the manifest yet");
            return;
        }
        // Only the first match is launched; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // Naming the class makes the intent explicit, so the activity receives the launcher intent
        // it was resolved from.
        launch.setClassName(app, cls.getName());
        Activity activity = Screens.add(Robolectric.buildActivity(cls, launch)).setup().get();
        assertSame(activity, ZmActivityLifecycleMgr.getInstance().getTopActivity());
        assertTrue(ZmActivityLifecycleMgr.getInstance().isAtFront());
        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + cls.getName() + ":");
        printTexts(root);


        // The meeting engine (a stand-in) lets myself in and the session becomes ready.
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(16778240L, "Me"), true);
        confInst.addUser(new CmmUser(16778241L, "Alex"), false);
        // The active video user is the second user added, which the conference view is expected to
        // show once the session is ready.
        confInst.setActiveVideoUser(16778241L);
        confInst.setSessionReady();
        // After 100 ms of posted and delayed work, the prepare panel must be absent from the
        // hierarchy; findViewById also finds GONE views, so null means it was removed, not just
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(root.findViewById(R.id.confStatePreparePanel));
        System.out.println("Session ready: the conference view shows the active speaker:");

        printTexts(root);
        // createBitmap throws IllegalArgumentException for a zero width or height, so Math.max
        // still yields a 1x1 image from a root that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. try-with-resources closes the stream even
        // if compress throws, and the quality of 100 has no effect on lossless PNG.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());

    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE stops the walk for its whole subtree,
     * so text inside INVISIBLE or GONE parents is never printed, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
