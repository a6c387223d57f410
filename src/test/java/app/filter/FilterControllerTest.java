/*
 * Robolectric tests of how FilterController manages its detector sessions. Each test counts the
 * detectors DetectorFactory has created and checks that apply reuses one detector while the input
 * context and the level settings stay the same. When either changes, or after a reset, the old
 * detector is closed and the next one is created with the new options. Detector.setResults
 * chooses, by frame image, what a detector returns.
 */
package app.filter;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import detector.DetectionResult;
import detector.Detector;
import detector.DetectorFactory;
import detector.DetectorOptions;
import input.FilterInput;
import inputcontext.InputContext;

@RunWith(RobolectricTestRunner.class)
public class FilterControllerTest {
    private final FilterController controller = new FilterController(RuntimeEnvironment.getApplication());
    /**
     * Taken when the test instance is built, and JUnit builds a new instance for each test, so
     * created() sees only this test's detectors even though the factory's list keeps growing
     * across tests.
     */
    private final int before = DetectorFactory.getCreated().size();
    private final InputContext portrait = new InputContext(640, 480, 90);

    private FilterInput frame(InputContext context) {
        // Each frame gets a new Object as its image, so results set for one frame are never
        // returned for another.
        return new FilterInput(new Object(), context);
    }

    /** Detectors created since the test started. */
    private List<Detector> created() {
        List<Detector> all = DetectorFactory.getCreated();
        return all.subList(before, all.size());
    }

    @Test
    public void applyReturnsDetectorResultsWithDefaultOptions() {
        FilterInput input = frame(portrait);
        DetectionResult face = new DetectionResult("face", 0.9f);
        Detector.setResults(input.getImage(), Arrays.asList(face));

        assertEquals(Arrays.asList(face), controller.apply(input));
        assertEquals(1, created().size());
        DetectorOptions options = created().get(0).getOptions();
        assertEquals(0.15f, options.getRatio(), 0f);
        assertEquals(Arrays.asList(1, 1, 1, false), Arrays.asList(options.getFirstLevel(),
                options.getSecondLevel(), options.getThirdLevel(), options.isFreeInput()));
        // The second frame's image has no results set, so apply returns an empty list through the
        // same session.
        assertTrue(controller.apply(frame(portrait)).isEmpty());
    }

    @Test
    public void sessionIsRenewedOnlyWhenInputContextChanges() {
        controller.apply(frame(portrait));
        // A context built anew with equal values keeps the session, so contexts are compared by
        // value, not by identity.
        controller.apply(frame(new InputContext(640, 480, 90)));
        assertEquals(1, created().size());

        // Only the rotation changes, from 90 to 0, and that alone closes the first detector and
        // creates a second one.
        controller.apply(frame(new InputContext(640, 480, 0)));
        assertEquals(2, created().size());
        assertTrue(created().get(0).isClosed());
        assertFalse(created().get(1).isClosed());
    }

    @Test
    public void changedLevelsDropTheSessionAndReachTheNextOne() {
        controller.apply(frame(portrait));
        controller.setFirstLevel(FilterController.modeAWeak);
        controller.setSecondLevel(FilterController.modeBWeak);
        controller.setThirdLevel(FilterController.modeCWeak);
        // Trace: five applies make only four detectors because setting the three weak levels
        // leaves the first session in place. Each strong level then renews it once (at 747, 749
        // and 751), so the first three are closed and the last has all three levels at 2.
        controller.apply(frame(portrait));
        controller.setFirstLevel(FilterController.modeAStrong);
        controller.apply(frame(portrait));
        controller.setSecondLevel(FilterController.modeBStrong);
        controller.apply(frame(portrait));
        controller.setThirdLevel(FilterController.modeCStrong);
        controller.apply(frame(portrait));

        assertEquals(4, created().size());
        assertTrue(created().get(0).isClosed() && created().get(1).isClosed() && created().get(2).isClosed());
        DetectorOptions options = created().get(3).getOptions();
        assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(options.getFirstLevel(),
                options.getSecondLevel(), options.getThirdLevel()));
    }

    @Test
    public void resetWithFreeInputDropsSessionAndEnablesItForGood() {
        controller.apply(frame(portrait));
        // reset(true) closes the detector at once, before any further apply, and the next apply
        // creates one with free input on.
        controller.reset(true);
        assertTrue(created().get(0).isClosed());
        controller.apply(frame(portrait));
        // reset(false) still drops the session, but free input stays on for the third detector.
        controller.reset(false);
        controller.apply(frame(portrait));

        assertEquals(3, created().size());
        assertTrue(created().get(1).getOptions().isFreeInput());
        assertTrue(created().get(2).getOptions().isFreeInput());
    }
}
