/*
 * Holds one polygon's results from overlapping it with TINs: its coordinate conversion, map
 * identity, metadata map, raw and TIN-union geometry with their segment lists, a status message
 * with an error flag, z units and a date range. Most members are plain accessors that store and
 * return references as given; the copy constructor is the one place that duplicates data. The
 * metadata map serves two paths: getDssPath passes it to DssPathUtils to build a DSS path, and
 * setDssPathPart writes path parts into that same map, keyed by the part's name.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IPolygonTinOverlapContainer;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.DssPathUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PolygonOverlapContainer stores the geometry and metadata of a polygon and its overlap with the TINs.
 * @see IPolygonTinOverlapContainer
 *
 */
public class PolygonOverlapContainer implements IPolygonTinOverlapContainer {
//  Fields
    private ICoordinateConversion	coordinateSystem = null;
    private Object					mapIdentifier = null;
    /**
     * Starts at -1 until setMapObjectId is called; the copy constructor carries it over unchanged.
     */
    private int						mapObjectId = -1;
    /**
     * Null until set; getPolygonMetaData hands out this very map, so callers and setDssPathPart
     * change it in place.
     */
    private Map<String, Object>		polygonMetaData = null;
    private String					locationNameId = null;		//  Location name
    
    /**
     * Geometry information for the Union of all the TINs that the mapIdentifier overlaps.
     */
    private PolygonGeometryData			tinPolyUnionGeometry = null;

    /**
     * Geometry information for the mapIdentifier (or raw polygon)
     */
    private PolygonGeometryData			rawPolygonGeometry = null;
    private String					message = null;
    private boolean					errorsEncountered = false;
    private String					zUnits = null;
    private Date					startDate = null;
    private Date					endDate = null;

    private List<PolygonGeometryData>	tinPolyUnionSegments = null; // PolygonGeometryData structs for the segments of the TIN Polygon Union
    private List<PolygonGeometryData>	rawPolygonSegments = null;   // PolygonGeometryData structs for the segments of the raw polygon

        
//  Constructors
    public PolygonOverlapContainer() {}
    
    /**
     * Shares coordinateSystem and mapIdentifier with rhs, but copies the metadata map, both
     * geometries, both dates and both segment lists. rhs must have non-null metadata and geometries.
     */
    public PolygonOverlapContainer(IPolygonTinOverlapContainer rhs) {
        coordinateSystem         = rhs.getCoordinateSystemUsed();
        mapIdentifier            = rhs.getMapIdentifier();
        mapObjectId              = rhs.getMapObjectId();
        // Presized to the source's entry count; putAll copies the entries, but the value objects
        // are the same references as in rhs, so only adding or removing keys is independent
        // between the two containers.
        polygonMetaData = new HashMap<String,Object>(rhs.getPolygonMetaData().size());
        polygonMetaData.putAll(rhs.getPolygonMetaData());
        tinPolyUnionGeometry = new PolygonGeometryData(rhs.getTinPolyUnionGeometryData());
        rawPolygonGeometry       = new PolygonGeometryData(rhs.getRawPolygonGeometryData());
        // Strings are immutable, so sharing message, zUnits and locationNameId needs no copy.
        message                  = rhs.getMessage();
        errorsEncountered        = rhs.isErrorsEncountered();
        zUnits                   = rhs.getZUnits();
        // Date is mutable, so each is rebuilt from its millisecond time; a null date stays null
        // instead of failing.
        startDate                = rhs.getStartDate()==null?null:new Date(rhs.getStartDate().getTime());
        endDate                  = rhs.getEndDate()==null?null:new Date(rhs.getEndDate().getTime());
        locationNameId           = rhs.getLocationNameID();
        // copySegments needs non-null lists; when rhs is a PolygonOverlapContainer its getters
        // create an empty list instead of returning null, so this holds.
        tinPolyUnionSegments     = copySegments(rhs.getTinPolyUnionGeometrySegmentData());
        rawPolygonSegments       = copySegments(rhs.getRawPolygonGeometrySegmentData());
    } // end copy ctor

    /**
     * Builds an ArrayList of the same size and fills it, in order, with a new PolygonGeometryData
     * made from each element by its copy constructor; an empty source gives an empty list, and src
     * must not be null.
     */
    private static List<PolygonGeometryData> copySegments(final List<PolygonGeometryData> src) {
        final List<PolygonGeometryData> copy = new ArrayList<PolygonGeometryData>(src.size());
        for (final PolygonGeometryData g : src) copy.add(new PolygonGeometryData(g));
        return copy;
    }
            
// Primary Methods
    @Override public ICoordinateConversion		getCoordinateSystemUsed() { return coordinateSystem; }
    @Override public void							setCoordinateSystemUsed(ICoordinateConversion cs) {coordinateSystem = cs;}
    
    @Override public Object                       getMapIdentifier() { return mapIdentifier; }
    @Override public void                         setMapIdentifier(Object mapIdentifier) { this.mapIdentifier = mapIdentifier; }
    
    @Override public int                          getMapObjectId() { return mapObjectId; }
    @Override public void                         setMapObjectId(int mapObjectId) { this.mapObjectId = mapObjectId; }
    
    @Override public String                       getLocationNameID(){return locationNameId;}
    @Override public void                         setLocationNameID(final String locationNameId){this.locationNameId = locationNameId;}

    /**
     * Returns the live map, not a copy, and returns null if none was set.
     */
    @Override public Map<String,Object>			getPolygonMetaData() { return polygonMetaData; }
    @Override public void							setPolygonMetaData(final Map<String,Object> metaData) { this.polygonMetaData = metaData; }

    @Override public PolygonGeometryData				getTinPolyUnionGeometryData() { return tinPolyUnionGeometry; }
    @Override public void							setTinPolyUnionGeometryData(final PolygonGeometryData tpug) { this.tinPolyUnionGeometry = tpug; }

    @Override public PolygonGeometryData				getRawPolygonGeometryData() { return rawPolygonGeometry; }
    @Override public void							setRawPolygonGeometryData(final PolygonGeometryData rpg) { this.rawPolygonGeometry = rpg; }

    /**
     * Lazily creates an empty list, so this getter never returns null, even after the setter
     * stored null; the list returned is live, so adding to it changes this container.
     */
    @Override public List<PolygonGeometryData>		getTinPolyUnionGeometrySegmentData() { if (tinPolyUnionSegments==null) tinPolyUnionSegments = new ArrayList<PolygonGeometryData>(); return tinPolyUnionSegments; }
    @Override public void							setTinPolyUnionGeometrySegmentData(final List<PolygonGeometryData> tpugsd) { this.tinPolyUnionSegments = tpugsd; }

    /**
     * Same lazy creation and live-list behavior as the TIN-union segment getter.
     */
    @Override public List<PolygonGeometryData>		getRawPolygonGeometrySegmentData() { if (rawPolygonSegments==null) rawPolygonSegments = new ArrayList<PolygonGeometryData>(); return rawPolygonSegments; }
    @Override public void							setRawPolygonGeometrySegmentData(final List<PolygonGeometryData> rpgsd) { this.rawPolygonSegments = rpgsd; }

    @Override public void                         setMessage(final String msg){this.message = msg;}
    @Override public String                       getMessage() {return message;}

    @Override public void                         setErrorsEncountered(final boolean ee){this.errorsEncountered = ee;}
    @Override public boolean                      isErrorsEncountered(){return errorsEncountered;}
    
    @Override public void                         setZUnits(final String zunit){this.zUnits = zunit;}
    @Override public String                       getZUnits() { return zUnits; }

    @Override public Date                         getStartDate(){return startDate;}
    @Override public void                         setStartDate(Date sd){startDate = sd;}

    @Override public Date                         getEndDate(){return endDate;}
    @Override public void                         setEndDate(Date ed){endDate = ed;}

// Secondary Methods
    @Override
    public String[] getDssPath(final boolean hydrologicZmode, final String paramType, final long intervalInSeconds)
    {
        // Delegates all formatting to DssPathUtils, passing this polygon's location name,
        // metadata, object id and identifier along with the caller's mode, parameter type and
        // interval; the third argument is always true here.
        return DssPathUtils.getDssPath(hydrologicZmode,
                                       locationNameId,
                                       true,
                                       paramType,
                                       intervalInSeconds,
                                       getPolygonMetaData(),
                                       getMapObjectId(),
                                       getMapIdentifier());
    }
    
    @Override
    public void setDssPathPart(final IVectorDataReader.DSSPATHPART pat, final String value) {
           // Stores value under the part's toString() name, replacing any earlier value for that
           // part; when no metadata map has been set the call does nothing and no map is created.
           final Map<String,Object> data = getPolygonMetaData();
           if (data != null) {
        	   data.put(pat.toString(), value);  
           }
    } // end setDssPathPart(final IVectorDataReader.DSSPATHPART, final String)  
        
} // end PolygonOverlapContainer class
