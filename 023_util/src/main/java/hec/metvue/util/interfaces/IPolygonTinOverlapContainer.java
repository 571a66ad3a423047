/*
 * A mutable record passed between the steps that intersect a map polygon with a TIN. Most members
 * are plain getter and setter pairs. They hold the polygon's source identity, its attribute map,
 * its raw geometry, and its TIN-overlap geometry, each both whole and as segment lists. The record
 * also holds the coordinate system of that geometry, the z units and time span of the values, and
 * the outcome as a message plus an error flag. Only the DSS methods build or change pathname
 * parts.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What is known of where a map polygon overlaps a TIN: the polygon's identity and attributes, the
 * geometry of the polygon and of its overlap with the TIN, the time span and the outcome.
 */
public interface IPolygonTinOverlapContainer {

    /**
     * The coordinate system that the stored geometry is expressed in.
     */
    ICoordinateConversion getCoordinateSystemUsed();

    void setCoordinateSystemUsed(ICoordinateConversion cs);

    Object getMapIdentifier();

    void setMapIdentifier(Object mapIdentifier);

    /**
     * Identifies the polygon's object within the map given by getMapIdentifier.
     */
    int getMapObjectId();

    void setMapObjectId(int mapObjectId);

    String getLocationNameID();

    void setLocationNameID(String locationNameId);

    Map<String, Object> getPolygonMetaData();

    void setPolygonMetaData(Map<String, Object> metaData);

    /**
     * The polygon's geometry after combination with the TIN, as one piece; the segment list below
     * holds it in parts.
     */
    PolygonGeometryData getTinPolyUnionGeometryData();

    void setTinPolyUnionGeometryData(PolygonGeometryData tpug);

    PolygonGeometryData getRawPolygonGeometryData();

    void setRawPolygonGeometryData(PolygonGeometryData rpg);

    List<PolygonGeometryData> getTinPolyUnionGeometrySegmentData();

    void setTinPolyUnionGeometrySegmentData(List<PolygonGeometryData> tpugsd);

    List<PolygonGeometryData> getRawPolygonGeometrySegmentData();

    void setRawPolygonGeometrySegmentData(List<PolygonGeometryData> rpgsd);

    /**
     * The message and the error flag together record how the overlap step ended.
     */
    void setMessage(String msg);

    String getMessage();

    void setErrorsEncountered(boolean ee);

    boolean isErrorsEncountered();

    void setZUnits(String zunit);

    String getZUnits();

    /**
     * Start and end dates bound the series this polygon's values belong to.
     */
    Date getStartDate();

    void setStartDate(Date sd);

    Date getEndDate();

    void setEndDate(Date ed);

    /** The DSS pathname parts for this polygon's series. */
    String[] getDssPath(boolean hydrologicZmode, String paramType, long intervalInSeconds);

    /** Sets a pathname part among the polygon's attributes. */
    void setDssPathPart(IVectorDataReader.DSSPATHPART pat, String value);
}
