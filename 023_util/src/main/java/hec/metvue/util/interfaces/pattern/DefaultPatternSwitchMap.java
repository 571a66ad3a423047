/*
 * Builds, once at class initialization, a table indexed by each DefaultPattern constant's ordinal
 * that maps the ten named constants to case numbers 1 through 10 in the order listed. Each
 * assignment sits in its own try, so a constant missing at run time (NoSuchFieldError) leaves its
 * slot at 0 and class loading still succeeds.
 */
package hec.metvue.util.interfaces.pattern;

@SuppressWarnings("all")
class DefaultPatternSwitchMap {

    /**
     * Sized from values().length, so any enum constant not assigned below keeps 0. The lookup is
     * by constant, not position: ordinals[Triangular.ordinal()] is 8 wherever Triangular sits in
     * the enum.
     */
    static final int[] ordinals = new int[ITemporalTransformationPattern.DefaultPattern.values().length];

    static {
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Uniform.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_Start_1.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_Start_2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_Center_1.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_Center_2.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_End_1.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Peaked_End_2.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Triangular.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Linear_Descending.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ITemporalTransformationPattern.DefaultPattern.Linear_Ascending.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
