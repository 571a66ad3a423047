/*
 * Carries one realization's value per ordinate to BootstrapAnalysisContainer.UpdateSyncLock.
 */
package rma.stats.bootstrap;

/**
 * What one bootstrap realization gives: its value at each probability ordinate.
 */
public class bootstrapOutput {

    private final double[] _ordinateValues;

    /** @param ordinateValues the value at each ordinate */
    public bootstrapOutput(double[] ordinateValues) {
        _ordinateValues = ordinateValues;
    }

    /** @return the value at each ordinate. */
    public double[] getOrdinateValues() {
        // Returns the stored array itself, not a copy, so a caller's changes show here.
        return _ordinateValues;
    }
}
