/*
 * Computes the quantities of an HMR52 probable maximum storm over a basin. HMR 51 point values are
 * read once from a text file into a map keyed by DEPTH duration-area pairs, ORIENT and RATIO, and
 * are interpolated to any place by inverse-distance-squared weights. These give raw
 * depth-area-duration curves, which smoothRawDADCurves turns into twelve cumulative 6-hour curves.
 * Interpolating at a storm area, reducing for orientation and spreading the result over the
 * isohyets feeds computeStormVolume, which the storm-size search calls repeatedly on one grid. The
 * hyetograph methods then order and subdivide the increments, and the static methods rotate and
 * move a storm grid through a TinEditor.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaData;
import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.stormprovider.hmr52.io.Hmr52TinMetaData;
import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52;
import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52.Isohyet;
import hec.metvue.storms.common.CachedShapefileGeometry;
import hec.metvue.util.conversion.AngleConversions;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The HMR52 computations of a storm over a basin:
 * <ul>
 * <li>depth-area-duration (D-A-D) curves from the HMR 51 map values at a point or averaged over
 * the basin, smoothed to twelve 6-hour durations whose increments do not grow;</li>
 * <li>the isohyets' depths of each 6-hour increment for a storm size: an isohyet enclosing no more
 * than the storm area takes the storm area's depth of the increment, one outside it none (this
 * plain form stands for HMR52's isohyet nomographs, which are not at hand), times the reduction for
 * an orientation away from the preferred one;</li>
 * <li>the storm volume over the basin (the basin average of the storm's TIN times the basin area),
 * the storm size that makes it largest, the 1:6 hour ratio and sub-6-hour increments, and the
 * order of the increments in time.</li>
 * </ul>
 * The HMR 51 map values (depths, preferred orientations, 1:6 hour ratios) are read from a text file:
 * the one given, or the one the system property hec.metvue.hmr51 names. Its lines (# starts a
 * comment) are {@code DEPTH lon lat hours areaSqMi inches}, {@code ORIENT lon lat azimuth} and
 * {@code RATIO lon lat ratio}; a place between the points takes their inverse-distance-squared mean.
 * Areas are square miles (the conversion is in miles), depths inches, angles azimuths unless named CC.
 */
public class StormAnalyzer
{
    public static final String HMR51_PROPERTY = "hec.metvue.hmr51";
    static final long HOUR_MS = 3600000L;
    static final long SIX_HOURS_MS = 6 * HOUR_MS;
    /**
     * The 72-hour storm, twelve 6-hour steps; computeOrdinalIndices and the sub-6-hour curves
     * divide it into intervals.
     */
    static final long STORM_MS = 72 * HOUR_MS;
    /**
     * The number of 6-hour durations in smoothed curves and in the hyetograph arrays.
     */
    static final int STEPS = 12;
    /** Orientations within this many degrees of the preferred one are not reduced. */
    static final double NO_REDUCTION_ANGLE = 40;
    /** Storms up to this area (sq mi) are not reduced for orientation. */
    static final double NO_REDUCTION_AREA = 300;
    /** The reduction at 90 degrees for storms of this area and larger, and its size. */
    static final double FULL_REDUCTION_AREA = 10000;
    static final double FULL_REDUCTION = 0.15;

    private final LogSourceIdentifier logSource;
    private final IVectorDataReader shapefile;
    private final File hmr51Data;
    private final ICoordinateConversion conversion;
    private final boolean simplifyBasin;
    private final BasinComps.COMPUTATIONMETHOD method;
    /**
     * Built lazily by getCachedShapefileGeometry and reused afterwards.
     */
    private CachedShapefileGeometry cachedGeometry;
    /**
     * Null until maps() first reads the file successfully, then kept for the analyzer's lifetime.
     */
    private Map<String, List<double[]>> maps;

    /**
     * @param hmr51Data the HMR 51 map file, or null for the one the system property names
     * @param cacheGeometry compute the basin's geometry now
     * @param simplifyBasin simplify the basin outlines for the basin averages
     * @param tinSurface take basin averages over the TIN surface (else over grid cells)
     */
    public StormAnalyzer(LogSourceIdentifier logSource, IVectorDataReader shapefile, File hmr51Data, boolean cacheGeometry,
            ICoordinateConversion conversion, boolean simplifyBasin, boolean tinSurface) throws Exception
    {
        this.logSource = logSource;
        this.shapefile = shapefile;
        this.hmr51Data = hmr51Data;
        this.conversion = conversion;
        this.simplifyBasin = simplifyBasin;
        // Chooses TIN-surface or grid-cell basin averages; passed to BasinComps when the volume is
        // computed.
        this.method = tinSurface ? BasinComps.COMPUTATIONMETHOD.TINSurface : BasinComps.COMPUTATIONMETHOD.GridCellAvg;
        if (cacheGeometry)
        {
            // Loading the geometry now makes a geometry error come from the constructor instead of
            // from the first computation.
            getCachedShapefileGeometry();
        }
    }

    /** The basin's geometry, or null without a shapefile. */
    public synchronized CachedShapefileGeometry getCachedShapefileGeometry() throws Exception
    {
        // Synchronized lazy creation, so concurrent callers build the geometry at most once; it
        // stays null without a shapefile.
        if (cachedGeometry == null && shapefile != null)
        {
            cachedGeometry = new CachedShapefileGeometry(shapefile, conversion, null);
        }
        return cachedGeometry;
    }

    // ---------------------------------------------------------------- HMR 51 map values

    private synchronized Map<String, List<double[]>> maps() throws Exception
    {
        // The file is read only on the first call. A read or parse error throws before maps is
        // assigned, so the next call tries again.
        if (maps == null)
        {
            File file = hmr51Data;
            // An explicit file takes precedence over the system property.
            if (file == null && System.getProperty(HMR51_PROPERTY) != null)
            {
                file = new File(System.getProperty(HMR51_PROPERTY));
            }
            if (file == null || !file.isFile())
            {
                throw new Exception("HMR 51 map values not found: set " + HMR51_PROPERTY + " to their file ("
                        + (file == null ? "none set" : file) + ")");
            }
            Map<String, List<double[]>> read = new HashMap<>();
            for (String line : Files.readAllLines(file.toPath()))
            {
                // Splits on whitespace or commas; a blank line gives one empty field, which the
                // length check skips.
                String[] f = line.trim().split("[\\s,]+");
                // A line whose first field begins with # is a comment.
                if (f.length < 2 || f[0].startsWith("#"))
                {
                    continue;
                }
                String key;
                double value;
                // A DEPTH line with fewer than six fields, or an ORIENT or RATIO line with fewer
                // than four, throws ArrayIndexOutOfBoundsException.
                switch (f[0].toUpperCase())
                {
                    case "DEPTH":
                        // The key is the duration in ms and the area. For example, "DEPTH -90 35 6
                        // 10 20.5" gives the key "21600000 10.0" and the value 20.5;
                        // computeRawDADCurvesForPoint splits the key back apart.
                        key = (long) (Double.parseDouble(f[3]) * HOUR_MS) + " " + Double.parseDouble(f[4]);
                        value = Double.parseDouble(f[5]);
                        break;
                    case "ORIENT":
                    case "RATIO":
                        key = f[0].toUpperCase();
                        // The fourth field is the azimuth or the ratio.
                        value = Double.parseDouble(f[3]);
                        break;
                    default:
                        throw new Exception("Unknown HMR 51 map line in " + file + ": " + line);
                }
                // Each entry holds lon, lat and value; the points of one key accumulate in file
                // order.
                read.computeIfAbsent(key, k -> new ArrayList<>())
                        .add(new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2]), value});
            }
            maps = read;
        }
        return maps;
    }

    /** Inverse-distance-squared weights of the map points at the place (one weight 1 on a point). */
    private static double[] weights(List<double[]> points, ILatLonPoint at)
    {
        double[] w = new double[points.size()];
        // Scales longitude differences by cos(lat), so a degree east counts roughly as its ground
        // distance. Distances stay in degrees, and the scale cancels in the normalised mean.
        double cos = Math.cos(Math.toRadians(at.getLat()));
        for (int i = 0; i < w.length; i++)
        {
            double dx = (points.get(i)[0] - at.getLon()) * cos;
            double dy = points.get(i)[1] - at.getLat();
            double d2 = dx * dx + dy * dy;
            // For a coincident point, earlier weights are discarded and only this point's weight
            // is returned, so mapValue gives its value exactly instead of dividing by zero.
            if (d2 < 1e-12)
            {
                w = new double[w.length];
                w[i] = 1;
                return w;
            }
            // Points 1 and 2 degrees away get weights 1 and 0.25, so the nearer one counts four
            // times as much.
            w[i] = 1 / d2;
        }
        return w;
    }

    /**
     * Weighted mean of one key's values at the place; it throws when the file had no line for the
     * key. Values 10 and 20 with weights 1 and 0.25 give (10 + 5) / 1.25 = 12.
     */
    private double mapValue(String key, ILatLonPoint at) throws Exception
    {
        List<double[]> points = maps().get(key);
        if (points == null)
        {
            throw new Exception("No HMR 51 map values of " + key);
        }
        double[] w = weights(points, at);
        double sum = 0, total = 0;
        for (int i = 0; i < w.length; i++)
        {
            sum += w[i] * points.get(i)[2];
            total += w[i];
        }
        return sum / total;
    }

    /** The preferred storm orientation at the place (azimuth; orientations are axes, averaged as such). */
    public double getOptimalStormAngleAzimuthForLocation(ILatLonPoint location) throws Exception
    {
        List<double[]> points = maps().get("ORIENT");
        if (points == null)
        {
            throw new Exception("No HMR 51 map values of preferred orientation");
        }
        double[] w = weights(points, location);
        double s = 0, c = 0, nearest = 0, best = -1;
        for (int i = 0; i < w.length; i++)
        {
            // Doubling the angles makes 10 and 190 the same axis, and averaging sines and cosines
            // avoids the wrap at 0/180. For example, 170 and 10 double to 340 and 20, whose mean
            // is 0, so the axis is 0 rather than 90.
            double a = Math.toRadians(2 * points.get(i)[2]);
            s += w[i] * Math.sin(a);
            c += w[i] * Math.cos(a);
            // The largest weight marks the nearest point, whose value decides which of the two
            // opposite azimuths is returned.
            if (w[i] > best)
            {
                best = w[i];
                nearest = points.get(i)[2];
            }
        }
        double axis = Math.toDegrees(Math.atan2(s, c)) / 2;
        // atan2 halved lies between -90 and 90; this shifts it into 0 to 180.
        axis = axis < 0 ? axis + 180 : axis;
        // the half of the circle of the nearest map value
        return ((nearest % 360) + 360) % 360 >= 180 ? axis + 180 : axis;
    }

    /** The ratio of the 1-hour to the 6-hour depth at the place. */
    public double computeHyet1to6Ratio(ILatLonPoint location) throws Exception
    {
        return mapValue("RATIO", location);
    }

    /** The raw D-A-D curves at the place: duration (ms) to area (sq mi) to depth (in). */
    public TreeMap<Long, TreeMap<Double, Double>> computeRawDADCurvesForPoint(ILatLonPoint location) throws Exception
    {
        TreeMap<Long, TreeMap<Double, Double>> curves = new TreeMap<>();
        for (String key : maps().keySet())
        {
            // Only DEPTH keys begin with a digit, so ORIENT and RATIO are skipped.
            if (Character.isDigit(key.charAt(0)))
            {
                String[] parts = key.split(" ");
                // Each depth key becomes duration in ms, then area, then the depth interpolated at
                // the place; both TreeMap levels sort ascending.
                curves.computeIfAbsent(Long.parseLong(parts[0]), k -> new TreeMap<>()).put(Double.parseDouble(parts[1]),
                        mapValue(key, location));
            }
        }
        if (curves.isEmpty())
        {
            throw new Exception("No HMR 51 map depths");
        }
        return curves;
    }

    /**
     * The raw D-A-D curves averaged over the basin: the mean of the curves at the points of a
     * 10 by 10 lattice over the basin's extent that fall inside it (its centroid when none does).
     */
    public TreeMap<Long, TreeMap<Double, Double>> computeRawDADCurvesForShapefile() throws Exception
    {
        CachedShapefileGeometry geometry = getCachedShapefileGeometry();
        Rectangle2D extent = shapefile.getMapExtentsLL();
        List<ILatLonPoint> inside = new ArrayList<>();
        final int n = 10;
        for (int i = 0; i < n; i++)
        {
            for (int j = 0; j < n; j++)
            {
                // Cell centres, half a cell in from the extent's minimum corner; 10 by 10 gives at
                // most 100 points.
                double lon = extent.getMinX() + (i + 0.5) * extent.getWidth() / n;
                double lat = extent.getMinY() + (j + 0.5) * extent.getHeight() / n;
                if (geometry.contains(lon, lat))
                {
                    inside.add(new hec.metvue.util.primitives.LatLonPoint(lon, lat));
                }
            }
        }
        if (inside.isEmpty())
        {
            // A basin too narrow for any lattice point uses its centroid converted to lat/lon.
            inside.add(geometry.getCentroid().getLatLon(conversion));
        }
        TreeMap<Long, TreeMap<Double, Double>> mean = computeRawDADCurvesForPoint(inside.get(0));
        for (ILatLonPoint p : inside.subList(1, inside.size()))
        {
            for (Map.Entry<Long, TreeMap<Double, Double>> d : computeRawDADCurvesForPoint(p).entrySet())
            {
                // Sums each point's depths into the first point's curves. Every point has the same
                // duration and area keys, because all come from the same map keys, so the sums
                // line up key by key.
                d.getValue().forEach((area, depth) -> mean.get(d.getKey()).merge(area, depth, Double::sum));
            }
        }
        for (TreeMap<Double, Double> curve : mean.values())
        {
            // Dividing the sums by the number of points gives the mean depth.
            curve.replaceAll((area, depth) -> depth / inside.size());
        }
        return mean;
    }

    // ---------------------------------------------------------------- D-A-D curves

    /** Linear interpolation of y at x over the sorted xs (straight on beyond the ends). */
    static double interpolate(double[] xs, double[] ys, double x)
    {
        // A single point gives a constant.
        if (xs.length == 1)
        {
            return ys[0];
        }
        int i = 1;
        // Finds the segment that holds x. Below the first or above the last x, the end segment
        // extrapolates linearly: xs {0, 1} and ys {0, 10} at x = 2 give 20.
        while (i < xs.length - 1 && x > xs[i])
        {
            i++;
        }
        return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
    }

    /** Depth of one duration's curve at the area: linear in the log of the area, the smallest area's depth below it, not below 0. */
    static double depthAtArea(TreeMap<Double, Double> curve, double area)
    {
        if (area <= curve.firstKey())
        {
            return curve.firstEntry().getValue();
        }
        // Interpolation is in the log of the area: depths 20 at 10 sq mi and 10 at 1000 sq mi give
        // 15 at 100, the log midpoint.
        double[] xs = curve.keySet().stream().mapToDouble(Math::log).toArray();
        double[] ys = curve.values().stream().mapToDouble(Double::doubleValue).toArray();
        // Extrapolating past the largest area can go negative, so the result is clipped to 0.
        return Math.max(0, interpolate(xs, ys, Math.log(area)));
    }

    /**
     * Smooths raw D-A-D curves to the twelve 6-hour durations of the storm: at each area the depth
     * is interpolated linearly in the log of the duration (proportionally below the shortest);
     * depths do not grow with area; and, when enforceDecreasingIncrements, the 6-hour increments do
     * not grow with time (adjacent increments that do are pooled to their mean, which keeps the
     * 72-hour depth).
     */
    public TreeMap<Long, TreeMap<Double, Double>> smoothRawDADCurves(TreeMap<Long, TreeMap<Double, Double>> raw,
            boolean enforceDecreasingIncrements)
    {
        // The union of every duration's areas; each raw curve is evaluated at every area through
        // depthAtArea.
        java.util.TreeSet<Double> areas = new java.util.TreeSet<>();
        raw.values().forEach(curve -> areas.addAll(curve.keySet()));
        // The raw durations ascend, so logDurations lines up with the rawDepths computed per area.
        double[] logDurations = raw.keySet().stream().mapToDouble(Math::log).toArray();
        TreeMap<Long, TreeMap<Double, Double>> smoothed = new TreeMap<>();
        for (int k = 1; k <= STEPS; k++)
        {
            smoothed.put(k * SIX_HOURS_MS, new TreeMap<>());
        }
        double[] previousArea = null;
        for (double area : areas)
        {
            double[] rawDepths = raw.values().stream().mapToDouble(curve -> depthAtArea(curve, area)).toArray();
            double[] cumulative = new double[STEPS];
            for (int k = 1; k <= STEPS; k++)
            {
                long t = k * SIX_HOURS_MS;
                // Below the shortest raw duration, the depth scales linearly from zero: raw curves
                // starting at 24 hours with 30 in give 7.5 in at 6 hours. Otherwise the depth is
                // interpolated in log duration and clipped at 0.
                cumulative[k - 1] = t < raw.firstKey() ? rawDepths[0] * t / raw.firstKey()
                        : Math.max(0, interpolate(logDurations, rawDepths, Math.log(t)));
                if (previousArea != null)
                {
                    // Areas run ascending, so taking the minimum with the previous area's depth
                    // keeps the depth from rising with area at each duration.
                    cumulative[k - 1] = Math.min(cumulative[k - 1], previousArea[k - 1]);
                }
            }
            if (enforceDecreasingIncrements)
            {
                // Pooling keeps the 72-hour depth but can change the cumulative depths in between.
                cumulative = poolIncrements(cumulative);
            }
            for (int k = 1; k <= STEPS; k++)
            {
                smoothed.get(k * SIX_HOURS_MS).put(area, cumulative[k - 1]);
            }
            previousArea = cumulative;
        }
        return smoothed;
    }

    /** The cumulative depths with increments made non-increasing by pooling adjacent violators. */
    static double[] poolIncrements(double[] cumulative)
    {
        // Pool-adjacent-violators on the increments. Each increment starts a block, and while a
        // block's mean exceeds the block before it, the two merge into their size-weighted mean.
        int n = cumulative.length;
        double[] value = new double[n];
        int[] size = new int[n];
        int blocks = 0;
        for (int i = 0; i < n; i++)
        {
            value[blocks] = cumulative[i] - (i == 0 ? 0 : cumulative[i - 1]);
            size[blocks] = 1;
            blocks++;
            // Cumulative 5, 8, 12 gives increments 5, 3, 4. Because 4 exceeds 3, those two merge
            // to 3.5 each, and the result is 5, 8.5, 12.
            while (blocks > 1 && value[blocks - 1] > value[blocks - 2])
            {
                double total = value[blocks - 1] * size[blocks - 1] + value[blocks - 2] * size[blocks - 2];
                size[blocks - 2] += size[blocks - 1];
                value[blocks - 2] = total / size[blocks - 2];
                blocks--;
            }
        }
        // Rebuilds cumulative depths by expanding each block to its size with its mean increment.
        double[] result = new double[n];
        double sum = 0;
        int i = 0;
        for (int b = 0; b < blocks; b++)
        {
            for (int j = 0; j < size[b]; j++)
            {
                sum += value[b];
                result[i++] = sum;
            }
        }
        return result;
    }

    /**
     * The storm area's depths at the twelve 6-hour durations of smoothed curves (cumulative, or
     * the 6-hour increments when incremental).
     */
    public double[] interpolateDadCurvesForArea(TreeMap<Long, TreeMap<Double, Double>> dadCurves, double areaSqMi,
            boolean incremental)
    {
        // One depth per duration, in ascending duration order, so with smoothed curves index k is
        // the depth at 6(k + 1) hours.
        double[] depths = new double[dadCurves.size()];
        int i = 0;
        for (TreeMap<Double, Double> curve : dadCurves.values())
        {
            depths[i++] = depthAtArea(curve, areaSqMi);
        }
        if (incremental)
        {
            // Runs backward, so each difference uses the previous duration's cumulative value
            // before it changes: 10, 15, 18 becomes 10, 5, 3.
            for (i = depths.length - 1; i > 0; i--)
            {
                depths[i] -= depths[i - 1];
            }
        }
        return depths;
    }

    /** As interpolateDadCurvesForArea. */
    public double[] computeDepthsForSize(TreeMap<Long, TreeMap<Double, Double>> dadCurves, double stormSizeSqMi, boolean incremental)
    {
        return interpolateDadCurvesForArea(dadCurves, stormSizeSqMi, incremental);
    }

    // ---------------------------------------------------------------- isohyets, orientation, volume

    /**
     * The factor for a storm turned away from its preferred orientation (both azimuths; they are
     * axes, so at most 90 degrees apart): 1 within 40 degrees or up to 300 sq mi, else falling
     * linearly to 90 degrees, where it is 1 less 15 percent for 10,000 sq mi and larger storms
     * (less for smaller ones, in the log of the area).
     */
    public double computeStormReduction(double optimalAzimuth, double azimuth, double stormSizeSqMi)
    {
        // The difference is folded into 0 to 90 because orientations are axes: 10 and 170 differ
        // by 20.
        double difference = Math.abs(optimalAzimuth - azimuth) % 180;
        difference = difference > 90 ? 180 - difference : difference;
        if (difference <= NO_REDUCTION_ANGLE || stormSizeSqMi <= NO_REDUCTION_AREA)
        {
            return 1;
        }
        // The largest reduction grows with the log of the area, from 0 at 300 sq mi to 0.15 at
        // 10,000 and beyond. For 3000 sq mi it is 0.15 × ln 10 / ln 33.3 ≈ 0.098.
        double full = FULL_REDUCTION * Math.min(1, Math.log(stormSizeSqMi / NO_REDUCTION_AREA) / Math.log(FULL_REDUCTION_AREA / NO_REDUCTION_AREA));
        // Applied linearly from 40 degrees to 90: at 65 degrees and 10,000 sq mi the factor is 1 −
        // 0.15 × 0.5 = 0.925.
        return 1 - full * (difference - NO_REDUCTION_ANGLE) / (90 - NO_REDUCTION_ANGLE);
    }

    /**
     * Each isohyet's depth in each 6-hour increment of the storm area's cumulative depths: the
     * increment times the reduction for an isohyet within the storm area, 0 outside it.
     */
    public TreeMap<Isohyet, double[]> buildAngleReductionMap(double[] stormSizeDepths, double stormSizeSqMi, double reduction)
    {
        TreeMap<Isohyet, double[]> map = new TreeMap<>();
        for (Isohyet isohyet : Isohyet.values())
        {
            double[] increments = new double[stormSizeDepths.length];
            if (isohyet.getArea() <= stormSizeSqMi)
            {
                for (int k = 0; k < increments.length; k++)
                {
                    // Differences of the cumulative depths times the reduction: 10, 15, 18 with
                    // 0.9 give 9, 4.5, 2.7.
                    increments[k] = (stormSizeDepths[k] - (k == 0 ? 0 : stormSizeDepths[k - 1])) * reduction;
                }
            }
            map.put(isohyet, increments);
        }
        return map;
    }

    /**
     * The storm volume over the basin (sq mi inches) of the first intervals 6-hour increments:
     * the grid's isohyets take their totals of those increments, and the basin average of the grid
     * times the basin area is the volume.
     */
    public double computeStormVolume(double[] stormSizeDepths, double stormSizeSqMi, double reduction, TinGrid grid,
            BasinComps basinComps, int intervals, Map<Integer, IXYPoint> pointCache, IMapPanel mapPanel) throws Exception
    {
        TreeMap<Isohyet, double[]> increments = buildAngleReductionMap(stormSizeDepths, stormSizeSqMi, reduction);
        double[] totals = new double[Isohyet.values().length];
        for (Map.Entry<Isohyet, double[]> entry : increments.entrySet())
        {
            // Only the first intervals increments count; a value above the array length uses all
            // of them.
            for (int k = 0; k < Math.min(intervals, entry.getValue().length); k++)
            {
                // Totals are indexed by ordinal, matching the order of Isohyet.values() that
                // setEllipseValues receives.
                totals[entry.getKey().ordinal()] += entry.getValue()[k];
            }
        }
        ((TinEllipseMetaDataHMR52) grid.getTINMetaData()).setEllipseValues(totals);
        double volume = 0;
        // The overlap is computed after the grid's ellipse values were set above, so the average
        // reflects these totals; the grid keeps them after the call.
        List<PolygonOverlapContainer> basins = basinComps.getPolygonGeometry(List.of(shapefile), grid, method, conversion,
                simplifyBasin, pointCache, logSource, mapPanel);
        for (PolygonOverlapContainer basin : basins)
        {
            // Average depth times area for each overlap, summed over the basin's polygons, in
            // inches times square miles.
            volume += basin.getTinPolyUnionGeometryData().getAvgZ() * basin.getTinPolyUnionGeometryData().getArea();
        }
        return volume;
    }

    /**
     * The storm size (one of the isohyets' areas) that gives the largest volume over the basin
     * with the storm placed as the grid is; the sizes are tried from the smallest and, unless
     * forceEntireCurve, no longer once the volume falls. Each size tried goes into the result maps
     * (when given) with its isohyets' totals.
     */
    public double getOptimalStormAreaForBasinFileAndTINLocation(TreeMap<Long, TreeMap<Double, Double>> dadCurves, TinGrid grid,
            double optimalAzimuth, double azimuth, int intervals, boolean forceEntireCurve, boolean logEachSize,
            TreeMap<Double, StormSizeResult> allResults, TreeMap<Double, StormSizeResult> resultsAtStep, BasinComps basinComps,
            IMapPanel mapPanel) throws Exception
    {
        // Stays NaN only when Isohyet has no values.
        double bestSize = Double.NaN;
        double bestVolume = Double.NEGATIVE_INFINITY;
        for (Isohyet size : Isohyet.values())
        {
            double area = size.getArea();
            double reduction = computeStormReduction(optimalAzimuth, azimuth, area);
            double[] depths = interpolateDadCurvesForArea(dadCurves, area, false);
            // Each call rewrites the grid's ellipse values, so after the loop the grid holds the
            // totals of the last size tried, not necessarily the best one.
            double volume = computeStormVolume(depths, area, reduction, grid, basinComps, intervals, null, mapPanel);
            if (allResults != null || resultsAtStep != null)
            {
                Map<Isohyet, Double> totals = new EnumMap<>(Isohyet.class);
                for (Isohyet isohyet : Isohyet.values())
                {
                    // Reads back the totals that computeStormVolume has just stored in the grid.
                    totals.put(isohyet, ((ITinEllipseMetaData) grid.getTINMetaData()).getEllipseValues()[isohyet.ordinal()]);
                }
                StormSizeResult result = new StormSizeResult(area, totals, reduction, volume);
                if (allResults != null)
                {
                    allResults.put(area, result);
                }
                if (resultsAtStep != null)
                {
                    resultsAtStep.put(area, result);
                }
            }
            if (logEachSize)
            {
                Logger.getLogger(getClass().getName()).log(Level.FINE, "Storm size " + area + " sq mi: volume " + volume);
            }
            // Strictly greater, so an equal volume keeps the smaller size. Without
            // forceEntireCurve, the first volume that does not rise ends the search: volumes 5, 8,
            // 7, 9 stop at the third size and return the second.
            if (volume > bestVolume)
            {
                bestVolume = volume;
                bestSize = area;
            }
            else if (!forceEntireCurve)
            {
                break;
            }
        }
        return bestSize;
    }

    // ---------------------------------------------------------------- hyetographs

    /** Ranks (1 the largest) for n places with the largest in the middle, the others alternately before and after. */
    static int[] centredRanks(int n)
    {
        int[] ranks = new int[n];
        // For n = 4 the middle is 2; ranks 1, 2, 3 and 4 go to places 2, 1, 3 and 0, giving [4, 2,
        // 1, 3]. For n = 1 the result is [1].
        int middle = n / 2;
        for (int rank = 1; rank <= n; rank++)
        {
            int offset = rank / 2;
            ranks[rank % 2 == 0 ? middle - offset : middle + offset] = rank;
        }
        return ranks;
    }

    /**
     * The index, among increments in descending 6-hour blocks, of the increment at each place of
     * the 72 hours for increments of the interval: the 6-hour blocks follow the ranks of the
     * 6-hour order, and within a block its increments are placed largest in the middle. Reversed,
     * the places run backward in time.
     */
    public int[] computeOrdinalIndices(int[] ordinalOrder6Hour, long intervalMs, boolean reverse)
    {
        // Rejects intervals that do not split 72 hours evenly, or whose count is not a multiple of
        // the order's length. With 12 blocks and 1-hour steps there are 72 places, 6 per block.
        if (intervalMs <= 0 || STORM_MS % intervalMs != 0 || (STORM_MS / intervalMs) % ordinalOrder6Hour.length != 0)
        {
            throw new IllegalArgumentException("An interval of " + intervalMs + " ms does not divide the 6-hour increments");
        }
        int n = (int) (STORM_MS / intervalMs);
        int perBlock = n / ordinalOrder6Hour.length;
        int[] inner = centredRanks(perBlock);
        int[] indices = new int[n];
        for (int block = 0; block < ordinalOrder6Hour.length; block++)
        {
            for (int s = 0; s < perBlock; s++)
            {
                int place = block * perBlock + s;
                // The block ranked r takes indices from (r − 1) × perBlock, the r-th largest group
                // of increments, placed centred by inner. Order values must run from 1 to the
                // order's length, or the indices fall outside the increments.
                indices[reverse ? n - 1 - place : place] = (ordinalOrder6Hour[block] - 1) * perBlock + inner[s] - 1;
            }
        }
        return indices;
    }

    /** Puts each isohyet's increments in the order of the indices (in place). */
    public void applyOrdinalIndices(TreeMap<Isohyet, double[]> increments, int[] indices)
    {
        for (double[] values : increments.values())
        {
            // Copies first, because reading from the array being overwritten would pick up values
            // already moved.
            double[] copy = values.clone();
            for (int place = 0; place < values.length; place++)
            {
                values[place] = copy[indices[place]];
            }
        }
    }

    /**
     * Each isohyet's cumulative depth against duration (ms) from its 6-hour increments (largest
     * first): at each 6 hours, and, within the first periodsToSubdivide periods, at each step of the
     * interval, where the share of the period's depth fallen by time t is (t / 6 h)^b, with b such
     * that the first hour holds the 1:6 hour ratio of it. A ratio not between 0 and 1 or an
     * interval that does not divide 6 hours is reported as SEVERE.
     */
    public TreeMap<Isohyet, TreeMap<Long, Double>> createSmoothedCumulativeDurationCurveForIsohyets(
            TreeMap<Isohyet, double[]> increments6Hour, double stormSizeSqMi, double ratio1to6, int periodsToSubdivide,
            long intervalMs, boolean enforceMonotonic, List<ErrorMessage> messages)
    {
        TreeMap<Isohyet, TreeMap<Long, Double>> curves = new TreeMap<>();
        // Written as a negated range test, so a NaN ratio also fails; the empty map is returned
        // with the message.
        if (!(ratio1to6 > 0 && ratio1to6 < 1))
        {
            messages.add(new ErrorMessage(Level.SEVERE, "The 1:6 hour ratio must be between 0 and 1, not " + ratio1to6));
            return curves;
        }
        if (intervalMs <= 0 || SIX_HOURS_MS % intervalMs != 0)
        {
            messages.add(new ErrorMessage(Level.SEVERE, "A hyetograph interval of " + intervalMs / 60000d + " minutes does not divide 6 hours"));
            return curves;
        }
        // b = ln r / ln(1/6), so (1/6)^b = r. A ratio of 0.5 gives b ≈ 0.387, and half of the
        // period's depth falls in its first hour.
        double exponent = Math.log(ratio1to6) / Math.log(1 / 6d);
        for (Map.Entry<Isohyet, double[]> entry : increments6Hour.entrySet())
        {
            TreeMap<Long, Double> curve = new TreeMap<>();
            curve.put(0L, 0d);
            double total = 0;
            double[] inc = entry.getValue();
            for (int k = 0; k < inc.length; k++)
            {
                long start = k * SIX_HOURS_MS;
                if (k < periodsToSubdivide)
                {
                    // Sub-steps lie strictly inside the period; the period's end is set after the
                    // loop, at the full increment.
                    for (long t = intervalMs; t < SIX_HOURS_MS; t += intervalMs)
                    {
                        curve.put(start + t, total + inc[k] * Math.pow((double) t / SIX_HOURS_MS, exponent));
                    }
                }
                total += inc[k];
                curve.put(start + SIX_HOURS_MS, total);
            }
            if (enforceMonotonic)
            {
                // A running maximum, so a negative increment flattens the curve instead of
                // lowering it.
                double max = 0;
                for (Map.Entry<Long, Double> point : curve.entrySet())
                {
                    max = Math.max(max, point.getValue());
                    point.setValue(max);
                }
            }
            curves.put(entry.getKey(), curve);
        }
        return curves;
    }

    /** The cumulative depths at the durations (ms), linear between the curve's points, its last depth beyond it. */
    public double[] cumulativeDepthFromCumulativeDurationDepthCurve(TreeMap<Long, Double> curve, long[] durations)
    {
        double[] xs = curve.keySet().stream().mapToDouble(Long::doubleValue).toArray();
        double[] ys = curve.values().stream().mapToDouble(Double::doubleValue).toArray();
        double[] depths = new double[durations.length];
        for (int i = 0; i < durations.length; i++)
        {
            // At or beyond the last key, the last depth is returned instead of extrapolating; the
            // times built here start at 0, the curve's first key.
            depths[i] = durations[i] >= curve.lastKey() ? curve.lastEntry().getValue() : interpolate(xs, ys, durations[i]);
        }
        return depths;
    }

    /** Each isohyet's increments of the interval over the 72 hours, from its cumulative curve. */
    public TreeMap<Isohyet, double[]> createSub6HrIncrementalPrecipCurvesForIsohyets(TreeMap<Isohyet, TreeMap<Long, Double>> curves,
            long intervalMs)
    {
        // Integer division, so an interval that does not divide 72 hours drops the remainder; n
        // intervals need n + 1 boundary times from 0.
        int n = (int) (STORM_MS / intervalMs);
        long[] times = new long[n + 1];
        for (int i = 0; i <= n; i++)
        {
            times[i] = i * intervalMs;
        }
        TreeMap<Isohyet, double[]> increments = new TreeMap<>();
        for (Map.Entry<Isohyet, TreeMap<Long, Double>> entry : curves.entrySet())
        {
            double[] cumulative = cumulativeDepthFromCumulativeDurationDepthCurve(entry.getValue(), times);
            double[] inc = new double[n];
            for (int i = 0; i < n; i++)
            {
                // Differences of consecutive cumulative depths, so each isohyet's increments sum
                // to its curve's depth at 72 hours.
                inc[i] = cumulative[i + 1] - cumulative[i];
            }
            increments.put(entry.getKey(), inc);
        }
        return increments;
    }

    /** Rounds every value to the number of decimals (in place). */
    public void roundCurves(TreeMap<Isohyet, double[]> curves, int decimals)
    {
        double scale = Math.pow(10, decimals);
        for (double[] values : curves.values())
        {
            for (int i = 0; i < values.length; i++)
            {
                // Math.round rounds half up; with 2 decimals, 3.14159 becomes 3.14.
                values[i] = Math.round(values[i] * scale) / scale;
            }
        }
    }

    // ---------------------------------------------------------------- the storm's grid

    /**
     * A storm grid of the standard isohyetal pattern centred at the place, of the given hours,
     * its major axis along east (or along the place's preferred orientation when asked).
     */
    public TinGrid createStormTinGrid(int hours, boolean atPreferredOrientation, ILatLonPoint center) throws Exception
    {
        Hmr52TinMetaData metaData = new Hmr52TinMetaData(conversion, new XYPoint(0, 0));
        metaData.setImageBegTime(new Date(0));
        // The image times run from the epoch to the given hours later; 72 gives 259200000 ms.
        metaData.setImageEndTime(new Date(hours * HOUR_MS));
        TinGrid grid = (TinGrid) metaData.createTINGrid();
        IXYPoint xy = center.getXY(conversion);
        // Converts the preferred azimuth to the counter-clockwise angle the editor uses; 0 keeps
        // the axis along east.
        double angleCC = atPreferredOrientation ? AngleConversions.AzimuthToCC(getOptimalStormAngleAzimuthForLocation(center)) : 0;
        positionStormOnGrid(new Point2D.Double(xy.getX(), xy.getY()), angleCC, new TinEditor(grid), conversion);
        return grid;
    }

    /** As createStormTinGrid. */
    public TinGrid generateGrid(int hours, boolean atPreferredOrientation, ILatLonPoint center) throws Exception
    {
        return createStormTinGrid(hours, atPreferredOrientation, center);
    }

    /** Places the storm: its centre at the point and its major axis at the angle (degrees counter-clockwise from east). */
    public static void applyStormToGrid(Point2D.Double center, double angleCC, TinEditor edit, ICoordinateConversion conversion)
    {
        positionStormOnGrid(center, angleCC, edit, conversion);
    }

    /**
     * Moves the editor's storm grid, wherever it is, so that its centre is at the point (in the
     * conversion's plane) and its major axis at the angle, by a rotation about its centre and a
     * translation (edits on the editor's stack).
     */
    public static void positionStormOnGrid(Point2D.Double center, double angleCC, TinEditor edit, ICoordinateConversion conversion)
    {
        ITinEllipseMetaData metaData = (ITinEllipseMetaData) edit.getTinGrid().getTINMetaData();
        IXYPoint current = metaData.getCenterpointInLL().getXY(conversion);
        // The turn is relative to the current axis, so positioning again at the same angle does
        // not rotate further.
        double turn = angleCC - metaData.getMajorAxisRotationCC();
        if (Math.abs(turn) > 1e-9)
        {
            // Rotates about the current centre first, so the translation that follows moves the
            // centre exactly onto the point.
            edit.rotateTinOnXYPlane(current.getX(), current.getY(), turn, TinEditor.RotationUnits.degrees, conversion);
        }
        double dx = center.getX() - current.getX();
        double dy = center.getY() - current.getY();
        // Skipped when the grid is already in place, so no empty edit goes on the editor's stack.
        if (dx != 0 || dy != 0)
        {
            edit.translateTinOnXYPlane(dx, dy, conversion);
        }
    }
}
