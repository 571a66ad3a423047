/*
 * Turns basin overlap results into a GeoTools feature collection, one feature per result. Each
 * result at index i is paired with the region geometry at the same index, so the two lists must
 * line up. A regions list shorter than results makes regions.get throw IndexOutOfBoundsException.
 */
package hec.metvue.util.geometry;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;

import hec.metvue.util.util.DssPathUtils;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.SchemaException;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class BasinAverageBuilder 
{
    public static FeatureCollection create(List<PolygonOverlapContainer> results, List<Geometry> regions) 
            throws SchemaException
    {
        SimpleFeatureTypeBuilder typeBuild = new SimpleFeatureTypeBuilder();
        typeBuild.setName("Basin Average");
        typeBuild.setCRS(DefaultGeographicCRS.WGS84);
        typeBuild.add("region", Geometry.class);
        typeBuild.add("subbasin", String.class);
        typeBuild.add("depth", Double.class);
        typeBuild.add("depthUnits", String.class);
        typeBuild.add("area", Double.class);
        typeBuild.add("intersectedArea", Double.class);
        typeBuild.add("areaUnits", String.class);
        typeBuild.add("volume", Double.class);
        typeBuild.add("volumeUnits", String.class);
        // The attributes are added in this order. The value array passed to build must list its
        // values in the same order, because SimpleFeatureBuilder.build assigns them by position.
        SimpleFeatureType type = typeBuild.buildFeatureType();
        List<SimpleFeature> feats = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) 
        {
            PolygonOverlapContainer result = results.get(i);
            Geometry geom = regions.get(i);
            String name = DssPathUtils.getMapObjectLocationName(result.getPolygonMetaData(), result.getLocationNameID(), true).toString();
            double depth = result.getTinPolyUnionGeometryData().getAvgZ();
            double area = result.getTinPolyUnionGeometryData().getArea();
            // depth is the average Z over the TIN and polygon union, area is that union's area,
            // and basinArea is the whole polygon's area. The unit labels written below are fixed
            // strings, so no conversion happens here.
            double basinArea = result.getRawPolygonGeometryData().getArea();
            // ac-ft = in * sq. mi * 640 ac/sq. mi / 12 in/ft
            double volume = depth * basinArea * (640.0 / 12);
            SimpleFeature feat = SimpleFeatureBuilder.build(type, new Object [] { 
                    geom, name, depth, "in", basinArea, area, "sq. mi", volume, "ac-ft" 
                }, null);
            feats.add(feat);
        }
        return new ListFeatureCollection(type, feats);
    }
}
