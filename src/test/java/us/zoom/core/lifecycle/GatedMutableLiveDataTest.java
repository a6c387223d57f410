/*
 * Specifies GatedMutableLiveData. Observers added through observeWithGate or observeForeverGated
 * skip the value stored before they joined but get every later one. The pausable mode holds
 * delivery while paused and replays it on resume. A forced dispatch lets one late gated observer
 * receive the stored value. Owner stays RESUMED so lifecycle-bound observers are active as soon as
 * they register, and Recorder keeps each delivery in order so whole lists can be compared.
 * SingleDispatchLiveDataTest reuses both classes.
 */
package us.zoom.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GatedMutableLiveDataTest {

    static class Owner implements LifecycleOwner {
        /**
         * createUnsafe builds a registry that does not check the calling thread when its state
         * changes.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        Owner() {
            // The state is set in the constructor, so any observer registered on this owner starts
            // out active.
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    static class Recorder implements Observer<String> {
        final List<String> values = new ArrayList<>();

        @Override
        public void onChanged(String s) {
            values.add(s);
        }
    }

    private final Owner owner = new Owner();

    @Test
    public void gatedObserversSkipTheStoredValueAndGetEveryLaterOne() {
        GatedMutableLiveData<String> live = new GatedMutableLiveData<>();
        live.setValue("old");
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        live.observeWithGate(owner, a);
        live.observeWithGate(owner, b);
        assertTrue(a.values.isEmpty());

        live.setValue("new");
        live.setValue("newer");
        assertEquals(Arrays.asList("new", "newer"), a.values);
        assertEquals(Arrays.asList("new", "newer"), b.values);

        Recorder forever = new Recorder();
        // The returned wrapper is the handle that removeWrappedObserver needs. Removing it stops
        // forever after x, while the gated observer a still gets y.
        ForwardingObserver<String> wrapper = live.observeForeverGated(forever);
        assertTrue(forever.values.isEmpty());
        live.setValue("x");
        live.removeWrappedObserver(wrapper);
        live.setValue("y");
        assertEquals(Collections.singletonList("x"), forever.values);
        assertEquals(Arrays.asList("new", "newer", "x", "y"), a.values);
    }

    @Test
    public void pausableHoldsDeliveryWhilePausedAndReplaysOnResume() {
        // With these constructor flags setPaused takes effect, as the steps below show.
        GatedMutableLiveData<String> live = new GatedMutableLiveData<>(true, false);
        Recorder a = new Recorder();
        live.observeWithGate(owner, a);
        live.setPaused(true);
        // Pausing makes the observers inactive, and hasActiveObservers reports exactly that.
        assertFalse(live.hasActiveObservers());

        live.setValue("x");
        assertTrue(a.values.isEmpty());
        live.setPaused(false);
        assertTrue(live.hasActiveObservers());
        // Resuming delivers the value that was set while paused, exactly once.
        assertEquals(Collections.singletonList("x"), a.values);

        // Nothing was held back this time, so resuming again replays nothing.
        live.setPaused(true);
        live.setPaused(false);
        assertEquals(Collections.singletonList("x"), a.values);
    }

    @Test
    public void forcedDispatchReachesOneLateGatedObserverUnlessAnObserverRegistersFirst() {
        GatedMutableLiveData<String> live = new GatedMutableLiveData<>();
        live.setForceNextDispatch(true);
        live.setValue("x");
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        live.observeWithGate(owner, a);
        live.observeWithGate(owner, b);
        // Only the first gated observer registered after the forced value gets x. The flag is then
        // used up, so b gets nothing.
        assertEquals(Collections.singletonList("x"), a.values);
        assertTrue(b.values.isEmpty());

        GatedMutableLiveData<String> other = new GatedMutableLiveData<>();
        other.setForceNextDispatch(true);
        Observer<String> plain = s -> { };
        // A plain observeForever registration clears the pending forced dispatch, even though it
        // is removed before the value is set. c therefore gets nothing.
        other.observeForever(plain);
        other.removeObserver(plain);
        other.setValue("y");
        Recorder c = new Recorder();
        other.observeWithGate(owner, c);
        assertTrue(c.values.isEmpty());
    }
}
