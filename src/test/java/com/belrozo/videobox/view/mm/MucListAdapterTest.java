package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.MucItem;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MucListAdapterTest {

    @Test
    public void showsEachGroupChatAndReportsTheTappedOne() {
        List<Object> tapped = new ArrayList<>();
        MucListAdapter adapter = new MucListAdapter(v -> tapped.add(v.getTag()));
        adapter.setMucItems(List.of(
                new MucItem("Weekend trip", null, "See you there", null, "10:02", "g1"),
                new MucItem("", new MucItem.MucNameList(List.of("Ann", "Bob"), 2, 1), "Hi", " (2)", "09:40", "g2")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        View named = list.getChildAt(0);
        View nameless = list.getChildAt(1);
        assertEquals("Weekend trip", ((TextView) named.findViewById(R.id.mucName)).getText().toString());
        assertEquals("10:02", ((TextView) named.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Ann, Bob, +1", ((TextView) nameless.findViewById(R.id.mucName)).getText().toString());
        assertEquals("Hi (2)", ((TextView) nameless.findViewById(R.id.txtMessage)).getText().toString());
        nameless.findViewById(R.id.mucLayout).performClick();
        assertEquals(List.of("g2"), tapped);
    }
}
