/*
 * Describes a levee by its line, the bank it lies on, its average offset, and a list of stream
 * segments it can follow instead of its own line. Each setter marks the levee modified.
 */
package hec.watershed.model;

import hec.map.WorldLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A levee: a line beside a stream on one bank, or drawn freely.
 */
public class Levee extends Project {
    private static final long serialVersionUID = 1L;
    /** The banks, looking downstream. */
    public static final int LEFT_BANK = 0;
    public static final int RIGHT_BANK = 1;
    private WorldLine _line = new WorldLine();
    private int _bank = LEFT_BANK;
    private int _aveOffset;
    private boolean _followsStream;
    private final List<StreamSegmentIdentifier> _streamSegments = new ArrayList<>();

    public WorldLine getLine() {
        return _line;
    }

    public void setLine(WorldLine line) {
        _line = line;
        setModified(true);
    }

    public int getBank() {
        return _bank;
    }

    public void setBank(int bank) {
        _bank = bank;
        setModified(true);
    }

    /** How far (world units) the levee stands from the stream. */
    public int getAveOffset() {
        return _aveOffset;
    }

    public void setAveOffset(int offset) {
        _aveOffset = offset;
        setModified(true);
    }

    /** True when the levee is drawn along its stream segments rather than by its own line. */
    public boolean getFollowsStream() {
        return _followsStream;
    }

    public void setFollowsStream(boolean follows) {
        _followsStream = follows;
        setModified(true);
    }

    /**
     * Returns the levee's own list; segments added to it do not mark the levee modified.
     */
    public List<StreamSegmentIdentifier> getStreamSegmentList() {
        return _streamSegments;
    }

    /** Nothing to update: a levee is not tied to a computation point. */
    public void updateComputationPoint() {
    }

    @Override
    public String getUserDisplayedType() {
        return "Levee";
    }

    @Override
    public String getLabelName() {
        return getUserDisplayedType() + " " + getName();
    }
}
