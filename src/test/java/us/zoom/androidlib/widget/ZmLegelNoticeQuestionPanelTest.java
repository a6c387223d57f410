/*
 * Shows a ZMLegalNoticeAlertDialog for notice 4 on a ZmFoldableConfActivity and reads back its
 * question row and its message. The looper is idled after show so that the fragment transaction
 * commits and the dialog exists before getDialog looks it up with the same 4.
 */
package us.zoom.androidlib.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmLegelNoticeQuestionPanelTest {
    @Rule public final Screens screens = new Screens();

    @Test
    public void theTranscriptionNoticeShowsItsQuestion() {
        ZmFoldableConfActivity activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        ZMLegalNoticeAlertDialog.show(activity.getSupportFragmentManager(), 4, 600, 400);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ZMLegalNoticeAlertDialog.getDialog(activity.getSupportFragmentManager(), 4).requireDialog();

        TextView question = dialog.findViewById(R.id.tvLegalNoticeQuestion);
        assertEquals("Is this meeting transcribed?", question.getText().toString());
        // The content description is the question text followed by ", button".
        assertEquals("Is this meeting transcribed?, button", question.getContentDescription().toString());
        // The question's parent row is checked as well, because a visible TextView inside a hidden
        // container would still not be shown.
        assertEquals(View.VISIBLE, ((View) question.getParent()).getVisibility());
        TextView notice = dialog.findViewById(android.R.id.message);
        assertEquals("This meeting is being transcribed", notice.getText().toString());
    }
}
