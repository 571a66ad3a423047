/*
 * Holds the settings for a TIN read command: raw command-line options, input and output names, the
 * time window and time zones, DSS path parts, Z units and overrides, and output settings.
 * getReadObjects turns the options, input file and time window into identifiers through
 * TINFactory, and getExpansionOutputString builds the output name. copyMyself leaves the inputs
 * list empty in the copy and carries over only the extent part of the read constraints.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.UnitConversion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class TinReadArgs extends TinArgsBase {

    DateMaskExpander outputSettings = new DateMaskExpander();
    List<ITINIdentifier> inputs = new ArrayList<>();
    String outFile;
    String outPath = null;
    List<String> commandLineOptions = new ArrayList<>();
    Long deltaTime;
    boolean usesDssPath = false;
    String dssPartA = null;
    String dssPartB = null;
    String dssPartC = null;
    String dssPartF = null;
    String dssPartD = null;
    String dssPartE = null;
    /**
     * Defaults to the millimeter unit name from UnitConversion.
     */
    String zUnits = UnitConversion.MILLIMETER_NAME;
    Long deltaTimeOverride = null;
    String wkt = null;
    private TimeZone zoneOverride, begTimeZone = null, endTimeZone = null;

    private TinReadArgs(List<String> options) {
        commandLineOptions.addAll(options);
    }

    /**
     * Copied options come first, then additionalOptions are inserted in front of them; for
     * example, a source with [a, b] and additional [x] gives [x, a, b]. A null source yields only
     * the additional options.
     */
    private TinReadArgs(TinReadArgs copy, List<String> additionalOptions) {
        if (copy != null) {
            copyFrom(copy);
        }
        this.commandLineOptions.addAll(0, additionalOptions);
    }

    @Override
    public <T extends TinArgsBase> T copyMyself() {
        // An empty additional list makes the copy's options equal to the source's.
        TinReadArgs rv = new TinReadArgs(this, new ArrayList<String>());
        return (T) rv;
    }

    private void copyFrom(TinReadArgs other) {
        // Appends to the existing list, which is still empty when this is called from the copy
        // constructor.
        this.commandLineOptions.addAll(other.commandLineOptions);
        inFile = other.inFile;
        outFile = other.outFile;
        outPath = other.outPath;
        begTime = other.begTime;
        endTime = other.endTime;
        deltaTime = other.deltaTime;
        primaryReadSetting = other.primaryReadSetting;
        secondaryReadSetting = other.secondaryReadSetting;
        // Only the extent constraint is carried over from the read constraints.
        this.getReadConstraints().setExtentsReadConstraint(other.getReadConstraints().getExtentReadConstraint());
        usesDssPath = other.usesDssPath;
        dssPartA = other.dssPartA;
        dssPartB = other.dssPartB;
        dssPartC = other.dssPartC;
        dssPartF = other.dssPartF;
        dssPartD = other.dssPartD;
        dssPartE = other.dssPartE;
        zUnits = other.zUnits;
        deltaTimeOverride = other.deltaTimeOverride;
        wkt = other.wkt;
        zoneOverride = other.zoneOverride;
        begTimeZone = other.begTimeZone;
        endTimeZone = other.endTimeZone;
        // A fresh DateMaskExpander keeps the copy's output settings separate; the inputs list is
        // not copied and stays empty.
        outputSettings = new DateMaskExpander(other.outputSettings);
    }

    TimeZone getBegTimeZone() {
        return begTimeZone;
    }

    TimeZone getEndTimeZone() {
        return endTimeZone;
    }

    Date getBegTime() {
        return begTime;
    }

    Date getEndTime() {
        return endTime;
    }

    Long getDeltaTime() {
        return deltaTime;
    }

    List<ITINIdentifier> getReadObjects() {
        // Computed again on each call from the current options and fields; the identifiers are not
        // cached.
        return TINFactory.getReadObjectsFromCommandLineOptions(commandLineOptions, inFile, begTime, endTime);
    }

    @Override
    public String getExpansionOutputString() {
        String outputString = null;
        // Only parts A, B, C and F are filled; D and E stay null in the six-slot array even when
        // their fields are set.
        if (usesDssPath) {
            String[] parts = new String[6];
            parts[0] = dssPartA;
            parts[1] = dssPartB;
            parts[2] = dssPartC;
            parts[5] = dssPartF;
            outputString = DssDataObject.makePath(parts);
        } else if (outFile != null) {
            outputString = outFile;
        }
        // Null when usesDssPath is false and outFile is null.
        return outputString;
    }

}
