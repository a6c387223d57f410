package us.zoom.androidlib.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmLegelNoticeQuestionPanelTest {

    @Test
    public void panelShowsItsQuestionOnlyOnceGiven() {
        ZmFoldableConfActivity activity = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
        ZmLegelNoticeQuestionPanel panel = new ZmLegelNoticeQuestionPanel(activity);
        assertEquals(View.GONE, panel.getVisibility());

        panel.refreshUI(R.string.zm_title_terms);

        TextView question = panel.findViewById(R.id.tvLegalNoticeQuestion);
        assertEquals("Terms and privacy", question.getText().toString());
        assertEquals("Terms and privacy, button", question.getContentDescription().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
