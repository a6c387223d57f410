/*
 * Specifies SingleDispatchLiveData, where each value that is set goes to only one observer and is
 * then consumed. The helper observe registers a Recorder through observeWithGate and also appends
 * every delivery to the shared delivered list. That list shows how many times each value went out
 * across all observers. Owner and Recorder are borrowed from GatedMutableLiveDataTest.
 */
package us.zoom.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleDispatchLiveDataTest {

    private final GatedMutableLiveDataTest.Owner owner = new GatedMutableLiveDataTest.Owner();
    /**
     * This list is shared by every observer in the test, so a value handed to two observers would
     * show up twice here.
     */
    private final List<String> delivered = new ArrayList<>();

    private GatedMutableLiveDataTest.Recorder observe(SingleDispatchLiveData<String> live) {
        GatedMutableLiveDataTest.Recorder r = new GatedMutableLiveDataTest.Recorder() {
            @Override
            public void onChanged(String s) {
                super.onChanged(s);
                delivered.add(s);
            }
        };
        live.observeWithGate(owner, r);
        return r;
    }

    @Test
    public void eachValueReachesOneObserverOnce() {
        SingleDispatchLiveData<String> live = new SingleDispatchLiveData<>();
        observe(live);
        observe(live);
        live.setValue("x");
        live.setValue("y");
        // With two observers registered, x and y each appear once in total, not once for each
        // observer.
        assertEquals(Arrays.asList("x", "y"), delivered);

        // A new observer does not get the consumed value.
        GatedMutableLiveDataTest.Recorder late = observe(live);
        assertEquals(Arrays.asList("x", "y"), delivered);
        // The late observer gets no replay of y, because y was consumed when it was first
        // delivered.
        assertTrue(late.values.isEmpty());
    }

    @Test
    public void pausedValueStaysPendingUntilResume() {
        // In this mode nothing is delivered before setPaused(false) is called, as the first
        // assertion below shows.
        SingleDispatchLiveData<String> live = new SingleDispatchLiveData<>(true, true);
        observe(live);
        observe(live);
        live.setValue("x");
        assertTrue(delivered.isEmpty());
        live.setPaused(false);
        // On resume, x goes out once in total, even though two observers are waiting.
        assertEquals(Collections.singletonList("x"), delivered);
        live.setPaused(true);
        live.setPaused(false);
        // A second pause and resume replays nothing, because x was already consumed.
        assertEquals(Collections.singletonList("x"), delivered);
    }

    @Test
    public void observeWithGateLeavesForcedDispatchInPlace() {
        // Per SingleDispatchLiveData.observeWithGate: registering here leaves forceNextDispatch as
        // it was, so a value set later with no observers is still delivered to the next one.
        SingleDispatchLiveData<String> live = new SingleDispatchLiveData<>();
        live.setForceNextDispatch(true);
        GatedMutableLiveDataTest.Recorder first = new GatedMutableLiveDataTest.Recorder();
        // The first observer is registered and removed at once, so x is set while no observer is
        // attached.
        live.removeWrappedObserver(live.observeWithGate(owner, first));
        live.setValue("x");
        observe(live);
        assertEquals(Collections.singletonList("x"), delivered);
    }
}
