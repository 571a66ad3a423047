/*
 * Wraps one point shape under its unique import name; getPoint casts the stored shape back to
 * AiShapePoint, so only point shapes belong here.
 */
package hec.watershed.importer.ccp;

import hec.map.WorldPt;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.ShapeImport;

/**
 * A point of a shapefile to be imported as a computation point.
 */
class PointShapeImport extends ShapeImport {
    PointShapeImport(String name, AiShapePoint point) {
        super(name, point);
    }

    WorldPt getPoint() {
        return ((AiShapePoint) getShape()).getWorldPt();
    }
}
