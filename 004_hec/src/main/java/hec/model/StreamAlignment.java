package hec.model;

import hec.map.streamAlignment.StreamAlignmentIfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream network: its reaches (stream elements) and junctions.
 */
public class StreamAlignment implements StreamAlignmentIfc, Serializable {
    private String _name;
    private final List<StreamElement> _elements = new ArrayList<>();
    private final List<StreamJunction> _junctions = new ArrayList<>();

    public StreamAlignment(String name) {
        _name = name;
    }

    @Override
    public String getName() {
        return _name;
    }

    public List<StreamElement> getStreamElements() {
        return _elements;
    }

    public List<StreamJunction> getJunctions() {
        return _junctions;
    }

    /** The reach with the index, or null. */
    public StreamElement findReach(int index) {
        for (StreamElement e : _elements) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return null;
    }

    /** The reach with the name, or null. */
    @Override
    public StreamElement findReach(String name) {
        for (StreamElement e : _elements) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }
}
