package rma.stats;

/**
 * A distribution cut off below a minimum and/or above a maximum.
 */
public interface ClipDist {

    /** @return the clip limits. */
    ClipData getClipData();

    /** @return the names of the clip parameters that are set. */
    String[] getClipParamNames();

    /** @return the values of the clip parameters that are set, in the order of the names. */
    double[] getClipParamVals();

    /** @return a line describing the clip, after the label. */
    String getSummaryClip(String label);
}
