package hec.metvue.base.tin.spatialUtil;

/**
 * Add TIN class options
 */
class AddTinOptions extends SpatialUtilOptions {

    // the control file used for TinAddition
    public String controlFile;
    // the output file mask where we store the resultant addition
    public String outputFile;
    // This is the outputPath mask where we store the resultant addition
    // This outputPath relates to the pathMask that specifies the inputPaths.
    public String outputPath;
    // title override for the result of the addition or subtraction operation
    public String titleOverride;
    // filter parameter if we want to throw out triangles based on slenderness ratio
    public double triangleSlendernessRatio;
    // spatial aggregation if true, temporal aggregation otherwise
    public boolean spatialAggregation;
    // This is the TRN union option that we are using for this addition ..
    public AddTin.TRNCombineOption combineOption;
    // this is the flag for whether we want to convert TINs to TRNs when TINs and TRNs are mixed together
    // during addition.  Note that this flag defaults to true.
    public boolean convertTinsToTrns;
    // test mode
    public boolean testMode;

    // max outputPoints allowed
    public int maxPointCount;
    public DateMaskExpander expander;
    // the zonal label for specifying a zone attribute for generating zonal attribute tables
    public String zonalLabel;

    /**
     * All other command line args
     */
    public String[] extraArgs;
    final AddTin addTin;

    /**
     * Created by AddTin with its defaults.
     * Fields not set here come from the SpatialUtilOptions constructor.
     */
    AddTinOptions(AddTin add) {
        controlFile = null;
        // Defaults to a fixed name, so it is non-null unless reassigned. outputPath, by contrast,
        // starts null and toString prints it as "null".
        outputFile = "AddTin.out";
        outputPath = null;
        titleOverride = null;
        // NaN marks the ratio as unset, and toString prints it as NaN.
        triangleSlendernessRatio = Double.NaN;
        spatialAggregation = false;
        combineOption = AddTin.TRNCombineOption.Union;
        convertTinsToTrns = true;
        testMode = false;
        // Default cap of 100000 output points.
        maxPointCount = 100000;
        expander = new DateMaskExpander();
        zonalLabel = null;
        // Final, so the owning AddTin is fixed for the life of these options.
        addTin = add;
    }

    // simple toString() for debugging
    @Override
    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuilder buf = new StringBuilder();
        buf.append("Control File: ").append(controlFile == null ? "not specified" : controlFile).append(newline);
        // With zero or one mask the list stays on the header line, for example "File
        // Mask(s):\ta.tin". With two or more, each mask follows on its own line.
        buf.append("File Mask(s):").append(fileMasks.size() < 2 ? "" : newline);
        for (String mask : fileMasks) {
            buf.append('\t').append(mask).append(newline);
        }
        buf.append("Path Mask(s):").append(pathMasks.size() < 2 ? "" : newline);
        for (String mask : pathMasks) {
            buf.append('\t').append(mask).append(newline);
        }
        buf.append("Output File/filemask: ").append(outputFile).append(newline);
        buf.append("Output Path/pathmask: ").append(outputPath).append(newline);
        buf.append("Title override: ").append(titleOverride == null ? "not specified" : titleOverride).append(newline);
        buf.append("Triangle Slenderness Removal Ratio: ").append(triangleSlendernessRatio).append(newline);
        buf.append("Aggregation Type: ").append((spatialAggregation ? "Spatial" : "Temporal")).append(newline);
        // readConstraints and writeConstraints are created by the superclass constructor, so these
        // calls need no null checks unless the fields are replaced.
        buf.append("Coincident Point Action for Spatial Addition: ").append(readConstraints.getTinTemporalAggregationOverrideMethod()).append(newline);
        buf.append("Combine Option: ").append(combineOption).append(newline);
        buf.append("Convert TINs to TRNs when TRNs are present: ").append(convertTinsToTrns).append(newline);
        buf.append("Output Units Defined: ").append(writeConstraints.getOutputUnitsAliasOverride() == null ? "not specified" : writeConstraints.getOutputUnitsAliasOverride()).append(newline);
        buf.append("Specified Record Duration: ").append(recordDuration == null ? "not specified" : recordDuration).append(newline);
        buf.append("Start Time: ").append(startTime == null ? "not specified" : startTime).append(newline);
        buf.append("End Time: ").append(endTime == null ? "not specified" : endTime).append(newline);
        buf.append("Delta Time: ").append(deltaTime == null ? "not specified" : deltaTime).append(newline);
        buf.append("Time Shift: ").append(timeShift).append(newline);
        buf.append("Read Time Zone: ").append(readConstraints.getTzData()).append(newline);
        buf.append("Write Time Zone: ").append(writeConstraints.getTzOverrideForWrite()).append(newline);
        buf.append("Verbose Output: ").append(verbose).append(newline);
        buf.append("Test Mode: ").append(testMode).append(newline);
        return buf.toString();
    }
}
