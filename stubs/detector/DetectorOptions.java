// Stand-in for the detector engine's options (the engine is not available here).
package detector;

public final class DetectorOptions {
    private final float ratio;
    private final int firstLevel;
    private final int secondLevel;
    private final int thirdLevel;
    private final boolean freeInput;

    private DetectorOptions(Builder builder) {
        ratio = builder.ratio;
        firstLevel = builder.firstLevel;
        secondLevel = builder.secondLevel;
        thirdLevel = builder.thirdLevel;
        freeInput = builder.freeInput;
    }

    public float getRatio() { return ratio; }
    public int getFirstLevel() { return firstLevel; }
    public int getSecondLevel() { return secondLevel; }
    public int getThirdLevel() { return thirdLevel; }
    public boolean isFreeInput() { return freeInput; }

    public static final class Builder {
        private float ratio;
        private int firstLevel;
        private int secondLevel;
        private int thirdLevel;
        private boolean freeInput;

        public Builder setRatio(float ratio) { this.ratio = ratio; return this; }
        public Builder setFirstLevel(int level) { firstLevel = level; return this; }
        public Builder setSecondLevel(int level) { secondLevel = level; return this; }
        public Builder setThirdLevel(int level) { thirdLevel = level; return this; }
        public Builder enableFreeInput() { freeInput = true; return this; }

        public DetectorOptions build() { return new DetectorOptions(this); }
    }
}
