package app.filter;

import android.content.Context;

import java.util.List;

import detector.DetectionResult;
import detector.Detector;
import detector.DetectorFactory;
import detector.DetectorOptions;
import input.FilterInput;
import inputcontext.InputContext;

/**
 * Keeps a detector session configured with the current levels and runs it on inputs.
 */

public class FilterController {
    /**
     * Weak and strong values are the same pair for all three modes, so a level set to one mode's
     * constant matches the others.
     */
    public static int modeAWeak = 1;
    public static int modeAStrong = 2;
    public static int modeBWeak = 1;
    public static int modeBStrong = 2;
    public static int modeCWeak = 1;
    public static int modeCStrong = 2;

    private DetectorOptions.Builder builder = null;
    private Detector session = null;
    private InputContext lastKey;

    private int firstLevel = modeAWeak;
    private int secondLevel = modeBWeak;
    /**
     * Ratio is fixed at construction; no setter changes it later.
     */
    private float ratio = 0.15f;
    private int thirdLevel = modeCWeak;

    /**
     * The context argument is not used; the builder starts with the default levels mirrored in the
     * fields.
     */
    public FilterController(Context context) {
        // Configure the detector options
        builder = new DetectorOptions.Builder();
        builder.setRatio(ratio);
        builder.setThirdLevel(thirdLevel);
        builder.setSecondLevel(secondLevel);
        builder.setFirstLevel(firstLevel);
    }

    private void openSession() {
        session = DetectorFactory.create(builder.build());
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    /**
     * Runs the detector on this input.
     */
    public List<DetectionResult> apply(FilterInput inputImage) {
        //If input context doesn't match, recreate the session

        if (!inputImage.getContext().equals(lastKey)) {
            closeSession();
        }

        if (session == null) {
            openSession();
            // The key is recorded only when a session is opened, so it always describes the
            // session in use.
            lastKey = inputImage.getContext();
        }

        // Unchecked cast; getResult() is assumed to hold a list of DetectionResult.
        return (List<DetectionResult>) session.process(inputImage.getImage()).getResult();
    }

    /**
     * Always reports true; it only makes sure a session exists with the current options.
     */
    public boolean prepare() {
        if (session == null) {
            openSession();
        }
        return true;
    }

    public void release() {
        closeSession();
        lastKey = null;
    }

    /**
     * Sets the first level and drops the current session if it changed.
     */
    public void setFirstLevel(int level) {
        // Same value leaves the session alone; a change drops it so the next apply() builds one
        // from the updated builder.
        if (level != firstLevel) {
            release();
            builder.setFirstLevel(level);
            firstLevel = level;
        }
    }

    /**
     * Sets the second level and drops the current session if it changed.
     */
    public void setSecondLevel(int level) {
        if (level != secondLevel) {
            release();
            builder.setSecondLevel(level);
            secondLevel = level;
        }
    }

    /**
     * Sets the third level and drops the current session if it changed.
     */
    public void setThirdLevel(int level) {
        if (level != thirdLevel) {
            release();
            builder.setThirdLevel(level);
            thirdLevel = level;
        }
    }

    /**
     * Drops the current session.
     *
     * @param freeInput   whether the free-input option should be enabled on the builder
     */
    public void reset(boolean freeInput) {
        // The session is dropped first so the next one is built with the free-input option;
        // passing false does not turn a previously enabled option off.
        release();
        if(freeInput) {
            builder.enableFreeInput();
        }
    }
}
