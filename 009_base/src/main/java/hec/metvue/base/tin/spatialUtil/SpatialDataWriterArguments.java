/*
 * Each constant's name is an option's text without its dash and in lower case, so -gridSpacing
 * corresponds to gridspacing. nearestneighbor and nn are separate constants.
 */
package hec.metvue.base.tin.spatialUtil;

/**
 * The command-line options of the output of the TIN tools, lower case and without the leading '-'.
 */
public class SpatialDataWriterArguments {

    /** The writer options that TinWriteOptions parses. */
    public enum ARGS {
        writeprovider, writetype, prjfile, gridspacing, samplingmethod, nearestneighbor, nn
    }
}
