package hec.metvue.util.interfaces.shp;

import java.util.List;

/**
 * The attribute table of a vector map: its rows of values.
 */
public interface IVectorDataHeader {

    /** The attribute values, one list a record. */
    List<List<Object>> getHeaderValues();
}
