/*
 * Holds one row per point shape of a shapefile for the computation point import: a check, a unique
 * name, the nearest reach, the station on it, a junction flag and a junction distance. load
 * rebuilds the rows, the name list and the name-to-shape map together, so row i's point is found
 * through the i-th name. findJunction and setAtJunction then refine rows after the background
 * junction search. Only the check and name columns are editable.
 */
package hec.watershed.importer.ccp;

import hec.map.WorldPt;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.swing.RmaJTable;

/**
 * The points of a shapefile to import as computation points: import (a check), name, the stream reach nearest to
 * the point and its station there, whether it lies at a junction and the distance to the nearest junction.
 */
public abstract class AbstractShapeCcpTableModel extends ShapeImportTableModel {
    static final String[] COLUMNS = {"Import", "Name", "Stream", "Station", "At Junction", "Junction Distance"};
    /** A point this near a junction (world units, or a hundredth of its reach's length if longer) is at it. */
    static final double JUNCTION_RADIUS = 1.0;

    /**
     * In row order, parallel to _rows; each name keys its shape in _shapeImportHash.
     */
    final List<String> _shapeImportNames = new ArrayList<>();
    final Map<String, ShapeImport> _shapeImportHash = new HashMap<>();
    private final List<Object[]> _rows = new ArrayList<>();

    protected AbstractShapeCcpTableModel(RmaJTable table) {
        super(table);
    }

    /** Shows the points of the shapefile, named by the column (a name already shown gets a number). */
    void load(ShapeSource source, Object nameField, StreamAlignmentIfc alignment) {
        _shapeImportNames.clear();
        _shapeImportHash.clear();
        _rows.clear();
        // Shapes that are not points are skipped, so row indices count only point shapes.
        for (AiShapeObject shape : source.getShapes()) {
            if (!(shape instanceof AiShapePoint)) {
                continue;
            }
            Object value = source.getFieldValue(shape, nameField);
            String base = value == null || value.toString().trim().isEmpty() ? "Point" : value.toString().trim();
            String name = base;
            // Makes names unique: three points named "Gauge" become "Gauge", "Gauge 2" and "Gauge
            // 3", and a later "Gauge" after a file's own "Gauge 2" skips to the next free number.
            for (int n = 2; _shapeImportHash.containsKey(name); n++) {
                name = base + " " + n;
            }
            PointShapeImport si = new PointShapeImport(name, (AiShapePoint) shape);
            _shapeImportNames.add(name);
            _shapeImportHash.put(name, si);
            StreamElement reach = nearestReach(si.getPoint(), alignment);
            // Projects the point onto the reach's coordinate and converts that to a station; with
            // no reach the station is 0.
            double station = reach == null ? 0 : reach.getStationByCoord(reach.getCoordByLocation(si.getPoint()));
            // New rows start checked, not at a junction, with an empty distance.
            _rows.add(new Object[] {Boolean.TRUE, name, reach, station, Boolean.FALSE, ""});
        }
        // Fired as a structure change because the number of rows can change completely.
        fireTableStructureChanged();
    }

    /** The reach of the alignment nearest to the point, or null. */
    static StreamElement nearestReach(WorldPt wp, StreamAlignmentIfc alignment) {
        if (!(alignment instanceof StreamAlignment)) {
            return null;
        }
        StreamElement nearest = null;
        double best = Double.MAX_VALUE;
        // Linear scan by the distance getNearestLocation returns; ties keep the earlier reach, and
        // an alignment with no reaches gives null.
        for (StreamElement reach : ((StreamAlignment) alignment).getStreamElements()) {
            double d = reach.getLine().getNearestLocation(wp, new WorldPt());
            if (d < best) {
                best = d;
                nearest = reach;
            }
        }
        return nearest;
    }

    /**
     * The junction of the alignment nearest to the point, when the point is at it; the distance to the nearest
     * junction goes into the row.
     */
    StreamJunction findJunction(WorldPt wp, int row, StreamAlignmentIfc alignment) {
        if (!(alignment instanceof StreamAlignment)) {
            return null;
        }
        StreamJunction nearest = null;
        double best = Double.MAX_VALUE;
        // Picks the junction at the least straight-line distance from the point.
        for (StreamJunction j : ((StreamAlignment) alignment).getJunctions()) {
            double d = j.getLocation().distance(wp);
            if (d < best) {
                best = d;
                nearest = j;
            }
        }
        if (nearest == null) {
            return null;
        }
        // The distance goes into the row even when it is too far to count as at the junction.
        setValueAt(String.valueOf(best), row, 5);
        StreamElement reach = (StreamElement) getValueAt(row, 2);
        // Radius is the larger of JUNCTION_RADIUS and a hundredth of the reach's polyline length:
        // a 350-unit reach gives 3.5, a 50-unit reach gives 0.5, which becomes 1.
        double radius = JUNCTION_RADIUS;
        if (reach != null) {
            double length = 0;
            for (int i = 1; i < reach.getLine().pts.size(); i++) {
                length += reach.getLine().pts.get(i - 1).distance(reach.getLine().pts.get(i));
            }
            radius = Math.max(radius, length / 100);
        }
        // The bound is inclusive, so a point exactly at the radius counts.
        return best <= radius ? nearest : null;
    }

    /** Marks the row at its junction: the station is that of the junction on the row's stream. */
    void setAtJunction(AtJunctionInfo info) {
        Object[] row = _rows.get(info.row);
        row[4] = Boolean.TRUE;
        if (row[2] instanceof StreamElement) {
            StreamElement reach = (StreamElement) row[2];
            // The station is moved to where the junction falls on the row's own reach; a row
            // without a reach is flagged but keeps station 0.
            row[3] = reach.getStationByCoord(reach.getCoordByLocation(info.junction.getLocation()));
        }
        fireTableRowsUpdated(info.row, info.row);
    }

    /** The place of the row's point. */
    WorldPt getPoint(int row) {
        // Goes through the name list rather than the Name column, so renaming a row in the table
        // does not lose its point.
        return ((PointShapeImport) _shapeImportHash.get(_shapeImportNames.get(row))).getPoint();
    }

    @Override
    public int getRowCount() {
        return _rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return COLUMNS[col];
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Boolean columns let the table show the Import and At Junction values as checkboxes.
        return col == 0 || col == 4 ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        return _rows.get(row)[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col <= 1;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Also used by findJunction to write column 5, which setValueAt accepts regardless of
        // isCellEditable.
        _rows.get(row)[col] = value;
        fireTableCellUpdated(row, col);
    }
}
