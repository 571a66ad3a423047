/*
 * Fields that each tool's argument class inherits and sets while parsing. The read constraints are
 * created once and never replaced, so every caller of getReadConstraints changes the same object.
 * Subclasses provide an independent copy and the output string whose date masks are expanded.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;

import java.util.Date;

/**
 * The settings that every TIN tool's arguments share: the input file or mask, the time window, the
 * read settings and the read constraints.
 */
public abstract class TinArgsBase {

    String inFile;
    Date begTime;
    Date endTime;
    ITINProviderReadSettings primaryReadSetting;
    ITINProviderReadSettings secondaryReadSetting;
    /**
     * Final, so the override that a tool sets on it reaches whatever later uses this instance.
     */
    private final ReadConstraints readConstraints = new ReadConstraints();

    /** The constraints of the reads; changed in place. */
    ReadConstraints getReadConstraints() {
        return readConstraints;
    }

    /** A copy whose own settings change apart from these. */
    public abstract <T extends TinArgsBase> T copyMyself();

    /** The output name, or the pathname, whose date masks are expanded for each output. */
    public abstract String getExpansionOutputString();
}
