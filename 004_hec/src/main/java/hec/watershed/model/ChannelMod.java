/*
 * Stores the span of a channel modification as a pair of stream element indices and a pair of
 * stations. Each pair is set together, and each setter marks the project modified.
 */
package hec.watershed.model;

/**
 * A channel modification along a stream, from a start station on one stream element to an end station.
 */
public class ChannelMod extends Project {
    private static final long serialVersionUID = 1L;
    /**
     * Both indices stay -1 until setStreamElements is called.
     */
    private int _startStreamElementIndex = -1;
    private int _endStreamElementIndex = -1;
    private double _startStation;
    private double _endStation;

    public int getStartStreamElementIndex() {
        return _startStreamElementIndex;
    }

    public int getEndStreamElementIndex() {
        return _endStreamElementIndex;
    }

    public void setStreamElements(int startIndex, int endIndex) {
        _startStreamElementIndex = startIndex;
        _endStreamElementIndex = endIndex;
        setModified(true);
    }

    public double getStartStation() {
        return _startStation;
    }

    public double getEndStation() {
        return _endStation;
    }

    public void setStations(double startStation, double endStation) {
        _startStation = startStation;
        _endStation = endStation;
        setModified(true);
    }

    @Override
    public String getUserDisplayedType() {
        return "Channel Modification";
    }

    @Override
    public String getLabelName() {
        // A project named "Reach A" is labelled "Channel Modification Reach A".
        return getUserDisplayedType() + " " + getName();
    }
}
