/*
 * Covers the bookkeeping around ZmBaseViewModel. ViewModelRegistry keeps one view model per name.
 * ViewModelHolder drops its reference without calling any lifecycle method. A view model added as
 * a lifecycle observer gets each event through its named callback and then onAny.
 * RecordingViewModel logs every callback in call order and collects each owner that onAny sees.
 * The private map and field are read by reflection through field, so these tests depend on the
 * names viewModels and viewModel in the classes under test.
 */
package us.zoom.core.lifecycle.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewModelRegistryTest {

    static class RecordingViewModel extends ZmBaseViewModel {
        /**
         * Each named callback calls super first and then logs its own name; onAny logs "any "
         * followed by the event, which gives the interleaved order checked below.
         */
        final List<String> calls = new ArrayList<>();
        final Set<LifecycleOwner> owners = new HashSet<>();

        @Override protected String getTag() { return "RecordingViewModel"; }
        @Override public void onCreate() { super.onCreate(); calls.add("onCreate"); }
        @Override public void onStart() { super.onStart(); calls.add("onStart"); }
        @Override public void onResume() { super.onResume(); calls.add("onResume"); }
        @Override public void onPause() { super.onPause(); calls.add("onPause"); }
        @Override public void onStop() { super.onStop(); calls.add("onStop"); }
        @Override public void onDestroy() { super.onDestroy(); calls.add("onDestroy"); }
        @Override protected void onCleared() { super.onCleared(); calls.add("onCleared"); }

        @Override
        public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
            super.onAny(owner, event);
            calls.add("any " + event);
            owners.add(owner);
        }
    }

    /**
     * The field is looked up on the given class rather than on the runtime class of target. The
     * anonymous subclasses used here do not declare these fields, so getDeclaredField would not
     * find them there.
     */
    private static Object field(Object target, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void registryKeepsOneViewModelPerName() throws Exception {
        ViewModelRegistry registry = new ViewModelRegistry() {
            @Override protected String getLogTag() { return "TestRegistry"; }
        };
        RecordingViewModel a = new RecordingViewModel();
        RecordingViewModel b = new RecordingViewModel();
        RecordingViewModel c = new RecordingViewModel();
        registry.addViewModel("a", a);
        registry.addViewModel("b", b);
        // Adding c under "a" replaces a, so the map keeps two entries and holds c under "a".
        registry.addViewModel("a", c);
        Map<?, ?> map = (Map<?, ?>) field(registry, ViewModelRegistry.class, "viewModels");
        assertEquals(2, map.size());
        assertEquals(c, map.get("a"));

        registry.removeViewModel("a");
        // The map is the one read before the removal, so the test relies on the registry changing
        // that same map in place.
        assertEquals(Collections.singletonMap("b", b), map);
    }

    @Test
    public void holderOnlyDropsItsReference() throws Exception {
        RecordingViewModel vm = new RecordingViewModel();
        ViewModelHolder holder = new ViewModelHolder(vm) {
            @Override protected String getLogTag() { return "TestHolder"; }
        };
        holder.clearViewModel();
        assertNull(field(holder, ViewModelHolder.class, "viewModel"));
        // clearViewModel leaves the call log empty, so the view model gets neither onCleared nor
        // any other callback.
        assertTrue(vm.calls.isEmpty());
    }

    @Test
    public void viewModelAddedToALifecycleFollowsIt() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleRegistry lifecycle = (LifecycleRegistry) owner.getLifecycle();
        RecordingViewModel vm = new RecordingViewModel();
        lifecycle.addObserver(vm);
        // LifecycleRegistry moves one state at a time, so jumping to RESUMED and then to DESTROYED
        // dispatches all six events in order.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        // For each event the named callback is logged before onAny, for example onCreate and then
        // any ON_CREATE.
        assertEquals(Arrays.asList(
                "onCreate", "any ON_CREATE", "onStart", "any ON_START", "onResume", "any ON_RESUME",
                "onPause", "any ON_PAUSE", "onStop", "any ON_STOP", "onDestroy", "any ON_DESTROY"),
                vm.calls);
        // Every event arrives with the same owner, so the set holds just that one owner.
        assertEquals(Collections.singleton(owner), vm.owners);
    }
}
