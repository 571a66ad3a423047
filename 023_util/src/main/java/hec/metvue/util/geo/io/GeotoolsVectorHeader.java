/*
 * Pairs a GeoTools DBF header with the attribute rows, one inner list per record, and exposes the
 * rows through IVectorDataHeader. Both are held by reference, not copied.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataHeader;

import java.util.List;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;

/**
 * The attribute table of a shapefile: the DBF field header and the rows read or to be written.
 */
public class GeotoolsVectorHeader implements IVectorDataHeader {

    /**
     * Reached only through getDbfHeader, which is not part of the interface.
     */
    private final DbaseFileHeader dbfHeader;
    private final List<List<Object>> values;

    public GeotoolsVectorHeader(DbaseFileHeader dbfHeader, List<List<Object>> values) {
        this.dbfHeader = dbfHeader;
        this.values = values;
    }

    /** The DBF fields. */
    public DbaseFileHeader getDbfHeader() {
        return dbfHeader;
    }

    @Override
    public List<List<Object>> getHeaderValues() {
        return values;
    }
}
