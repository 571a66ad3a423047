/*
 * Distribution choices whose toString gives a display label; name() still returns the constant
 * name.
 */
package rma.stats;

/**
 * The distributions a sample can be fitted to.
 */
public enum DistributionTypes {
    NORMAL("Normal"),
    LOG_PEARSON_III("Log Pearson Type III"),
    EMPIRICAL("Empirical");

    private final String _label;

    DistributionTypes(String label) {
        _label = label;
    }

    @Override
    public String toString() {
        return _label;
    }
}
