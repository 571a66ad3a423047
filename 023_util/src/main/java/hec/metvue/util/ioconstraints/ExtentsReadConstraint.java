/*
 * Holds the spatial limits applied when reading a TIN grid: either a custom longitude/latitude
 * box, or a set of shapefiles whose polygons mask grid points. getRectConstraintForRead turns the
 * active limit into a box in the caller's coordinate system, building shapefile extents lazily and
 * caching them. excludeMaskedPoints deletes the grid points that the polygon test rejects, keeping
 * the rejected indices per grid through GridKey. Settings round-trip through a Preferences node,
 * with shapefile paths stored relative to a given file; setters raise a modified flag that
 * loadSettings and saveSettings reset.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.FileHelper;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ExtentsReadConstraint {

    public ExtentsReadConstraint() {
    }

    public boolean isCustomExtents() {
        return customExtents;
    }

    public void setCustomExtents(boolean customExtents) {
        if (this.customExtents != customExtents) {
            this.customExtents = customExtents;
            setModified(true);
        }
    }

    public boolean isInclusiveMask() {
        // Only MaskInclusive reports true; MaskLLBox and MaskExclusive both report false.
        return ConstraintType.MaskInclusive.equals(constraintType);
    }

    /**
     * The live list is returned, not a copy, so a caller that edits it changes this constraint's
     * shapefiles and forces computeExtentsBox to rebuild on its next call.
     */
    public List<File> getShapefilesForMasking() {
        if (ConstraintType.MaskLLBox.equals(constraintType)
                || ConstraintType.MaskExclusive.equals(constraintType)
                || ConstraintType.MaskInclusive.equals(constraintType)) {
            return shapefiles;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The custom box object and the cached polygon lists are shared with the source. extentsBox,
     * conversion, excludedPointsByGrid and modified are not copied, so the new instance recomputes
     * them and starts unmodified.
     */
    public ExtentsReadConstraint(ExtentsReadConstraint constraintParams) {
        this.subImageConstraintActive = constraintParams.subImageConstraintActive;
        this.customRectConstraint = constraintParams.customRectConstraint;
        constraintType = constraintParams.constraintType;
        shapefiles.clear();
        shapefiles.addAll(constraintParams.shapefiles);
        shapefilePolygonCache.clear();
        shapefilePolygonCache.putAll(constraintParams.shapefilePolygonCache);
        customExtents = constraintParams.customExtents;
    }

    public boolean isSubImageConstraintActive() {
        return subImageConstraintActive;
    }

    public void setSubImageConstraintActive(final boolean subImageConstraintActive) {
        if (this.subImageConstraintActive != subImageConstraintActive) {
            this.subImageConstraintActive = subImageConstraintActive;
            setModified(true);
        }
    }

    public MinMaxBoxLL getCustomRectConstraint() {
        return customRectConstraint;
    }

    /**
     * A null result means no spatial constraint. For custom extents a null conversion falls back
     * to Geographic, and customRectConstraint must be non-null or this call throws
     * NullPointerException.
     */
    public MinMaxBox getRectConstraintForRead(ICoordinateConversion conversion){
        MinMaxBox constraintRect = null;
        if (!subImageConstraintActive) {
            return constraintRect;
        }

        if (customExtents) {
            constraintRect= customRectConstraint.getMinMaxBoxInGivenCoordSystem(conversion != null ? conversion : new Geographic());
        }else{
            constraintRect = computeExtentsBox(conversion);
        }
        return constraintRect;
    }

    /**
     * The cached box is rebuilt only when there is none yet, the conversion differs or the
     * shapefile list changed. A copy is returned so callers cannot alter the cache.
     */
    private MinMaxBox computeExtentsBox(ICoordinateConversion conversion){
        if(conversion == null){
            conversion = new Geographic();
        }
        if (extentsBox == null || this.conversion == null || !this.conversion.equals(conversion) || !shapefiles.equals(extentsFiles)) {

            extentsBox = new MinMaxBox();
            this.conversion = conversion;
            // A snapshot copy is kept so that any later edit to shapefiles makes the equals check
            // above fail and triggers a rebuild.
            extentsFiles = new ArrayList<>(shapefiles);
            try {
                includeExtentsFromPolygons();
            } catch (Exception ex) {
                Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.INFO, "Could not parse extents polygon. Parse extents from file header.", ex);
                // extentsBox is not reset here, so vertices already included before the failure
                // stay in the box and the header rectangles are added to them.
                includeExtentsFromFileHeaders();
            }
        }
        return new MinMaxBox(extentsBox);
    }

    /**
     * Every vertex of every loaded polygon is converted from longitude/latitude to XY and grown
     * into the box, giving the XY bounding box of all polygons together. Note that LLToXY takes
     * longitude first.
     */
    private void includeExtentsFromPolygons() throws Exception {
        Set<GeoreferencedPolygon<ILatLonPoint>> polygons = loadShapefilePolygons();
        for (GeoreferencedPolygon<ILatLonPoint> polygon : polygons) {
            for (ILatLonPoint vertex : polygon) {
                IXYPoint point = conversion.LLToXY(vertex.getLon(), vertex.getLat());
                extentsBox.include(point.getX(), point.getY());
            }
        }
    }

    /**
     * Each file adds two corners of its own XY extents. Files the factory cannot open are skipped,
     * and a failure on one file is logged and the loop moves on to the next.
     */
    private void includeExtentsFromFileHeaders() {
        for (File file : shapefiles) {
            try {
                if (VectorDataFactory.getGeoDataProcessor(file.getAbsolutePath()) == null) {
                    continue;
                }
                Rectangle2D rect = VectorDataFactory.getGeoDataProcessor(file.getAbsolutePath()).getMapExtentsXY(conversion);
                extentsBox.include(rect.getMinX(), rect.getMinY());
                extentsBox.include(rect.getMaxX(), rect.getMaxY());
            } catch (Exception ex) {
                Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.SEVERE, "Unable to read shapefile: " + file.getAbsolutePath(), ex);
            }
        }
    }

    /**
     * Unlike the other setters, this marks the constraint modified even when the same box is set
     * again.
     */
    public void setCustomRectConstraint(MinMaxBoxLL customRectConstraint) {
        this.customRectConstraint = customRectConstraint;
        setModified(true);
    }

    /**
     * Always true; computeExtentsBox combines several shapefiles by growing a single box over all
     * of them.
     */
    public boolean isRectIsUnion() {
        return true;
    }

    /**
     * The read constraint on the TIN area.
     */
    public enum ConstraintType {

        MaskLLBox, MaskInclusive, MaskExclusive
    }

    public void setConstraintType(ConstraintType constraintType) {
        // A null type is ignored, and setting the current type again does not mark the constraint
        // modified.
        if (constraintType != null && !constraintType.equals(this.constraintType)) {
            this.constraintType = constraintType;
            setModified(true);
        }
    }

    public ConstraintType getConstraintType() {
        return constraintType;
    }

    /**
     * Each range is written as "min - max"; for example, a minimum longitude of -100.5 and a
     * maximum of -95.0 give "-100.5 - -95.0".
     */
    public void addConstraintsToMap(Map<String, String> map) {
        map.put("Spatial Constraint Active", Boolean.toString(isSubImageConstraintActive()));
        if (isSubImageConstraintActive() && getCustomRectConstraint() != null) {
            map.put("Image Constraint Extent Lon", Double.toString(getCustomRectConstraint().min().getLon())
                    + " - " + Double.toString(getCustomRectConstraint().max().getLon()));
            map.put("Image Constraint Extent Lat", Double.toString(getCustomRectConstraint().min().getLat())
                    + " - " + Double.toString(getCustomRectConstraint().max().getLat()));
        }
    }

    /**
     * When the extents child node is missing, keys are read directly from the given node. Current
     * field values serve as defaults for absent keys.
     */
    public void loadSettings(Preferences node, File negotiatedFile) {
        try {
            if (node.nodeExists(EXTENTS_NODE)) {
                node = node.node(EXTENTS_NODE);
            }
        } catch (BackingStoreException ex) {
            Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.INFO, "Unable to find extents node. Reading based on legacy settings.", ex);
        }
        setSubImageConstraintActive(node.getBoolean(SUBIMAGE_ACTIVE_KEY, isSubImageConstraintActive()));
        try {
            // The stored format is "minLon|minLat|maxLon|maxLat", for example
            // "-100.0|35.0|-95.0|40.0". A value without exactly four parts is ignored, and a parse
            // failure is silently swallowed, leaving the previous box in place.
            String savedLatLon = node.get(SUBIMAGE_RECT_KEY, null);
            if (savedLatLon != null) {
                String[] parts = savedLatLon.split("\\|");
                if (parts.length == 4) {
                    double minLongitude = Double.parseDouble(parts[0]);
                    double minLatitude = Double.parseDouble(parts[1]);
                    double maxLongitude = Double.parseDouble(parts[2]);
                    double maxLatitude = Double.parseDouble(parts[3]);
                    setCustomRectConstraint(new MinMaxBoxLL(new LatLonPoint(minLongitude, minLatitude), new LatLonPoint(maxLongitude, maxLatitude)));
                }
            }
        } catch (Exception ex) {
        }
        // The direct assignment skips setModified; this does not matter because the flag is
        // cleared at the end anyway.
        customExtents = (node.getBoolean(CUSTOM_EXTENTS_KEY, customExtents));

        String constraintType = node.get(SUBIMAGE_TYPE_KEY, null);
        if (constraintType != null) {
            try {
                // A name that matches no enum constant is logged, and the current type is kept.
                setConstraintType(ConstraintType.valueOf(constraintType));
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.SEVERE, "Unable to get Constraint Source from: " + constraintType, ex);
            }
        }

        try {
            if (node.nodeExists(SHAPEFILE_LIST_KEY)) {
                Preferences shapefilesNode = node.node(SHAPEFILE_LIST_KEY);
                // Keys are looked up as "0", "1", and so on, up to the key count. With stored keys
                // "0" and "2", the count is 2, so "0" and "1" are requested and the entry under
                // "2" is never read.
                for (int i = 0; i < shapefilesNode.keys().length; i++) {
                    String key = Integer.toString(i);
                    String shapefilePath = shapefilesNode.get(key, null);
                    if (shapefilePath != null) {
                        // Paths are appended to the existing list rather than replacing it, so
                        // loading twice into the same instance duplicates entries.
                        shapefiles.add(new File(FileHelper.getAbsolutePath(negotiatedFile, shapefilePath)));
                    }
                }
            }
        } catch (BackingStoreException ex) {
            Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.INFO, "Unable to find shapefile list. Assume it's empty.", ex);
        }

        // Freshly loaded state counts as unmodified, even though the setters above raised the
        // flag.
        setModified(false);
    }

    /**
     * Unlike loadSettings, this always writes under the extents child node and never to the legacy
     * flat layout.
     */
    public void saveSettings(Preferences p, File negotiatedFile) {
        Preferences node = p.node(EXTENTS_NODE);
        node.putBoolean(SUBIMAGE_ACTIVE_KEY, subImageConstraintActive);
        if (customRectConstraint != null) {
            StringBuilder b = new StringBuilder(100);
            b.append(customRectConstraint.min().getLon()).append("|").append(customRectConstraint.min().getLat()).append("|").
                    append(customRectConstraint.max().getLon()).append("|").append(customRectConstraint.max().getLat());
            node.put(SUBIMAGE_RECT_KEY, b.toString());
        } else {
            // Removing the key keeps a stale box from being reloaded by loadSettings.
            node.remove(SUBIMAGE_RECT_KEY);
        }
        node.putBoolean(CUSTOM_EXTENTS_KEY, customExtents);
        // name() is written so that ConstraintType.valueOf in loadSettings can read it back.
        node.put(SUBIMAGE_TYPE_KEY, constraintType.name());

        Preferences shapefilesNode = node.node(SHAPEFILE_LIST_KEY);
        try {
            // Old index keys are removed first so that a shorter list leaves no leftover entries.
            shapefilesNode.clear();
        } catch (BackingStoreException ex) {
            Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.INFO, null, ex);
        }
        for (int i = 0; i < shapefiles.size(); i++) {
            String key = Integer.toString(i);
            // Relative paths are resolved back to absolute ones in loadSettings through
            // FileHelper.getAbsolutePath against the same file.
            String shapefileRelativePath = FileHelper.getRelativePath(negotiatedFile, shapefiles.get(i).getAbsolutePath());
            shapefilesNode.put(key, shapefileRelativePath);
        }
        setModified(false);
    }

    /**
     * Removes the four scalar keys, using the same legacy fallback as loadSettings; the shapefile
     * list child node is left in place.
     */
    public static void clearNodes(Preferences node) {
        try {
            if (node.nodeExists(EXTENTS_NODE)) {
                node = node.node(EXTENTS_NODE);
            }
        } catch (BackingStoreException ex) {
            Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.FINEST, "Unable to parse read constraints node.", ex);
        }
        node.remove(SUBIMAGE_ACTIVE_KEY);
        node.remove(SUBIMAGE_RECT_KEY);
        node.remove(SUBIMAGE_TYPE_KEY);
        node.remove(CUSTOM_EXTENTS_KEY);
    }

    private void setModified(boolean isModified) {
        modified = isModified;
    }

    public boolean isModified() {
        return modified;
    }

    public void excludeMaskedPoints(ITINGrid grid) throws Exception {
        // Only shapefile polygon masks delete points; an inactive constraint, custom box extents
        // or MaskLLBox returns without touching the grid.
        if (!subImageConstraintActive
                || customExtents
                || ConstraintType.MaskLLBox.equals(constraintType)) {
            return;
        }
        // Any grid equal to an earlier one, or consistent with it, hits the same cache entry and
        // reuses its excluded set.
        GridKey key = new GridKey(this, grid);
        if (!excludedPointsByGrid.containsKey(key)) {
            try {
                computeExcludedPoints(key);
            } catch (Exception ex) {
                Logger.getLogger(ExtentsReadConstraint.class.getName()).log(Level.SEVERE, "Unable to compute excluded points", ex);
            }
        }
        Set<Integer> excludedPoints = excludedPointsByGrid.get(key);
        int numExcludedPoints = excludedPoints.size();
        int excludedCount = 0;
        for (int i : excludedPoints) {
            excludedCount++;
            // Only the last deletion asks the grid to repack, so it is compacted once; for three
            // excluded points the flags are false, false, true. An empty set deletes nothing and
            // never repacks.
            boolean repack = excludedCount == numExcludedPoints;
            grid.deletePoint(i, POINTSTATUS.OutOfBounds, repack, grid.getTINMetaData().getStorageToLLConverter());
        }
    }

    /**
     * An empty set sized to the grid's point count is stored before any other work, so with no
     * shapefiles nothing is excluded. Each index from 0 to the TIN point count minus one that
     * getPointsInPolygon does not return is added to the set; isInclusiveMask is passed as its
     * mode flag.
     */
    private void computeExcludedPoints(GridKey key) throws Exception {
        excludedPointsByGrid.put(key, new HashSet<>(key.grid.getTINMetaData().getNumpnt()));
        if (shapefiles.isEmpty()) {
            return;
        }
        Set<GeoreferencedPolygon<ILatLonPoint>> polygons = loadShapefilePolygons();
        Set<Integer> includedPoints = key.grid.getPointsInPolygon(polygons, isInclusiveMask());
        for (int i = 0; i < key.grid.getTinPoints().size(); i++) {
            if (!includedPoints.contains(i)) {
                excludedPointsByGrid.get(key).add(i);
            }
        }
    }

    /**
     * The cache is keyed by absolute path. A file whose cached list is empty is read again on
     * every call, and the reader is closed by try-with-resources. A null processor leaves that
     * file out, while read errors propagate to the caller.
     */
    private Set<GeoreferencedPolygon<ILatLonPoint>> loadShapefilePolygons() throws Exception {
        Set<GeoreferencedPolygon<ILatLonPoint>> polygons = new HashSet<>();
        for (File file : shapefiles) {
            String filename = file.getAbsolutePath();
            if (!shapefilePolygonCache.containsKey(filename) || shapefilePolygonCache.get(filename).isEmpty()) {
                try (IVectorDataReader processor = VectorDataFactory.getGeoDataProcessor(filename)) {
                    if (processor != null) {
                        shapefilePolygonCache.put(filename, GeoreferencedPolygon.getShapefileExtents(processor));
                    }
                }
            }
            if (shapefilePolygonCache.containsKey(filename)) {
                polygons.addAll(shapefilePolygonCache.get(filename));
            }
        }
        return polygons;
    }

    /**
     * An out-of-range index, such as -1 or the list size, appends the path; any other index
     * replaces the entry in place. The constraint is marked modified even when the path is
     * unchanged.
     */
    public void setShapefileName(int shapefileIndex, String path) {
        setModified(true);
        if (shapefileIndex < 0 || shapefileIndex >= shapefiles.size()) {
            shapefiles.add(new File(path));
        } else {
            shapefiles.remove(shapefileIndex);
            shapefiles.add(shapefileIndex, new File(path));
        }
    }

    /**
     * A custom box counts only when it is non-null and defined; otherwise any masking shapefile
     * makes the extents valid, even when customExtents is true.
     */
    public boolean hasValidExtents() {
        if (customExtents && getCustomRectConstraint() != null && getCustomRectConstraint().isDefined()) {
            return true;
        } else if (!getShapefilesForMasking().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Custom box extents are the default; shapefile-derived extents apply only after this is set
     * to false.
     */
    private boolean customExtents = true;
    private boolean subImageConstraintActive = false;
    private MinMaxBoxLL customRectConstraint;
    private boolean modified = false;
    private ConstraintType constraintType = ConstraintType.MaskLLBox;
    /**
     * Maps each shapefile's absolute path to the polygons read from it, so files are parsed once
     * across the extents and masking paths.
     */
    private final Map<String, List<GeoreferencedPolygon<ILatLonPoint>>> shapefilePolygonCache = new HashMap<>();
    private final List<File> shapefiles = new ArrayList<>();
    /**
     * Excluded point indices per grid, filled by computeExcludedPoints.
     */
    private final Map<GridKey, Set<Integer>> excludedPointsByGrid = new HashMap<>();
    /**
     * extentsBox, extentsFiles and conversion record the last computed box and the inputs it was
     * built from, which computeExtentsBox compares on each call.
     */
    private MinMaxBox extentsBox = null;
    private List<File> extentsFiles;
    private ICoordinateConversion conversion;

    private static final String EXTENTS_NODE = "extentsReadConstraint";
    private static final String SUBIMAGE_ACTIVE_KEY = "issubimageconstraintactive";
    private static final String SUBIMAGE_RECT_KEY = "subimageconstraintrectll";
    private static final String SUBIMAGE_TYPE_KEY = "subimageconstrainttype";
    private static final String SHAPEFILE_LIST_KEY = "shapefileList";
    private static final String CUSTOM_EXTENTS_KEY = "isCustomExtents";
}
