/*
 * Declares a writer that collects polygons with attribute maps, edits the attribute columns and
 * the header, and writes everything out. The coordinate reference system is set through an
 * ICoordinateConversion.
 */
package hec.metvue.util.interfaces.shp;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;

import java.io.IOException;
import java.util.Map;

/**
 * Writes polygons and their attributes to a vector map.
 */
public interface IVectorDataWriter {

    void setCoordinateReferenceSystem(ICoordinateConversion conversion);

    void addPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon, Map<String, Object> properties);

    void replaceLastPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon);

    IVectorDataHeader getHeader();

    void setHeader(IVectorDataHeader header);

    void writeHeader(String fileName, IVectorDataHeader header);

    void removeColumnFromDbf(String name);

    /** Inserts an attribute column at the position (appends it past the last). */
    void addColumnToDbf(FieldDescriptor description, int position) throws IOException;

    /**
     * Apart from addColumnToDbf, saveFiles is the only call here that throws IOException, so write
     * failures come out at this call.
     */
    void saveFiles() throws IOException;
}
