/*
 * Turns an uncertain distribution calculator into expected-probability values for requested
 * percent levels. buildSourceTable evaluates the calculator over a fixed grid of probabilities and
 * thresholds. The axes are then mapped to standard normal quantiles and the values to log10. The
 * table is re-sampled on a 100-point log grid, turned back into probabilities and integrated
 * column by column into results. computeQuantiles reads results and grid, so buildTables must run
 * before it, and maps each requested level back to a value.
 */
package rma.stats.bootstrap;

import hec.hecmath.DoubleArrayUtilities;
import hec.hecmath.DoubleInterpolationTable;
import hec.hecmath.NumericalIntegration;

import rma.stats.NormalDist;
import rma.stats.UncertainDistributionCalculator;

/**
 * Computes expected probability values for a set of confidence levels from an
 * uncertain distribution calculator, integrating the exceedance probabilities
 * across the uncertainty dimension in standard normal space.
 */
public class ExpectedProbabilityi3 {

    private final double[] probabilities;
    private final double[] thresholds;
    /**
     * Any level at or below this (a percent of 0.0001 or less) yields NaN rather than an
     * interpolated value.
     */
    private static final double minProbability = 1e-6;
    /**
     * Number of evenly spaced log10 points in grid, and so the length of results; the per-column
     * integration writes one entry per grid point.
     */
    private static final int gridSize = 100;
    private double[] grid;

    /**
     * After buildTables, entry k holds the standard normal quantile of one minus the integrated
     * exceedance probability at grid[k].
     */
    private final double[] results = new double[gridSize];
    private static final NormalDist normal = new NormalDist();
    private boolean needsBuild = true;
    private DoubleInterpolationTable sourceTable = null;
    private DoubleInterpolationTable expectedTable = null;
    private UncertainDistributionCalculator calculator;
    private double[] levels;
    private boolean hasUndefined = false;
    private boolean columnsAdjusted = false;

    {
        probabilities = new double[]{0.9999, 0.999, 0.99, 0.98,
            0.975, 0.95, 0.925,
            0.9, 0.875, 0.85,
            0.825, 0.8, 0.75,
            0.7, 0.65, 0.6,
            0.55, 0.5, 0.45,
            0.4, 0.35, 0.3,
            0.25, 0.2, 0.175,
            0.15, 0.125, 0.1,
            0.075, 0.05, 0.025,
            0.02, 0.01, 0.001,
            0.0001};

        thresholds = new double[]{1.0E-12, 2.0E-12, 5.0E-12, 1.0E-11, 2.0E-11, 5.0E-11, 1.0E-10,
            2.0E-10, 5.0E-10, 1.0E-9, 2.0E-9, 5.0E-9, 1.0E-8, 2.0E-8, 5.0E-8, 1E-7,
            2.0E-7, 5.0E-7, 1.0E-6, 2.0E-6, 5.0E-6, 1.0E-5, 2.0E-5, 5.0E-5, 1.0E-4,
            2.0E-4, 5.0E-4, 1.0E-3, 2.0E-3, 5.0E-3, 1.0E-2, 2.0E-2, 5.0E-2, 1.0E-1,
            2.0E-1, 5.0E-1, 8.0E-1, 9.0E-1, 0.95, 0.99};
    }

    /**
     *
     * @param calculator calculator holding distribution
     * @param percents confidence limit percentages desired
     */
    public ExpectedProbabilityi3(UncertainDistributionCalculator calculator, double[] percents) {
        this.calculator = calculator;
        levels = new double[percents.length];
        // Percents become fractions, e.g. 95 becomes 0.95.
        DoubleArrayUtilities.arrayFunctionalFill((x) -> x / 100.0, percents, levels);
    }

    public double[] compute() {
        if (needsBuild) {
            buildTables();
        }
        return computeQuantiles();
    }

    private double[] computeQuantiles() {
        final double[] quantiles = new double[levels.length];

        for (int i = 0; i < quantiles.length; i++) {
            double level = levels[i];
            // Finds the grid position (a log10 value) where results equals the normal quantile of
            // 1 - level; e.g. level 0.5 gives z = 0, the point where the integrated exceedance is
            // one half.
            quantiles[i] = DoubleArrayUtilities.interpolatePairedArrays(normal.invCDF(1.0 - level), results, grid);
        }
        // Undoes the log10 scale of grid, so a grid value of 2 becomes 100.
        DoubleArrayUtilities.arrayTransform((a) -> Math.pow(10.0, a), quantiles);
        applyMinProbabilityCutoff(quantiles);
        return quantiles;

    }

    private void applyMinProbabilityCutoff(double[] quantiles) {
        for (int i = 0; i < quantiles.length; i++) {
            if (levels[i] <= minProbability) {
                quantiles[i] = Double.NaN;
                hasUndefined = true;
            }
        }
    }

    private void buildTables() {
        buildSourceTable();
        transformSourceAxes();
        // Table values go to log10 here, which is why fillGrid's range is in log units and
        // computeQuantiles ends with pow(10, x).
        this.sourceTable.scalarTableTransformation((x) -> Math.log10(x));
        fillGrid();
        this.createExpectedTable();
        transformTableToProbabilities();
        this.expectedTable.transformAxis((x) -> Math.pow(10.0, x), DoubleInterpolationTable.Axis.X);
        // Integrates each column, one per grid value, over the Y axis into results, which needs
        // gridSize entries to match.
        this.expectedTable.columnSummary(ExpectedProbabilityi3::trapezoidalIntegral, this.results);
        // Complement then normal quantile puts results in the same space that computeQuantiles
        // searches with invCDF(1 - level).
        DoubleArrayUtilities.arrayTransform((x) -> 1.0 - x, this.results);
        DoubleArrayUtilities.arrayTransform(normal::invCDF, this.results);
    }

    private void transformTableToProbabilities() {
        // Values and the Y axis were normal quantiles of complemented probabilities; CDF and then
        // 1 - x return them to the probability scale, e.g. invCDF(1 - 0.01) goes back to 0.01.
        this.expectedTable.scalarTableTransformation(normal::getCDF);
        this.expectedTable.transformAxis(normal::getCDF, DoubleInterpolationTable.Axis.Y);
        this.expectedTable.scalarTableTransformation((a) -> 1.0 - a);
        this.expectedTable.transformAxis((a) -> 1.0 - a, DoubleInterpolationTable.Axis.Y);
    }

    private void createExpectedTable() {
        // grid is handed over as a copy so that the later X-axis transform of expectedTable does
        // not act on grid, which computeQuantiles still reads in log10 units.
        double[] gridCopy = DoubleArrayUtilities.copyArray(grid);
        this.expectedTable = new DoubleInterpolationTable(gridCopy, this.probabilities,
                new double[this.grid.length][this.probabilities.length]);
        // Each cell (grid value a, probability b) is filled from sourceTable.interpolateY with the
        // arguments in the order b, a.
        this.expectedTable.functionalTableDefinition(
                (a, b) -> this.sourceTable.interpolateY(b, a));
    }

    private void fillGrid() {
        this.grid = DoubleArrayUtilities.linearInterpolationFill(gridSize,
                sourceTable.getMin(), sourceTable.getMax());
    }

    private void transformSourceAxes() {
        this.sourceTable.transformAxis(normal::invCDF, DoubleInterpolationTable.Axis.X);// X to normal quantiles
        this.sourceTable.transformAxis((a) -> 1.0 - a, DoubleInterpolationTable.Axis.Y);// complementing probabilities
        this.sourceTable.transformAxis(normal::invCDF, DoubleInterpolationTable.Axis.Y);// Y to normal quantiles

    }

    private void buildSourceTable() {
        sourceTable = new DoubleInterpolationTable(probabilities, thresholds,
                new double[this.probabilities.length][this.thresholds.length]);
        sourceTable.functionalTableDefinition(this.calculator::evaluate);
        columnsAdjusted = sourceTable.enforceMonotonicallyDecreasingColumns(0.5);
    }

    private static double trapezoidalIntegral(double[] x, double[] y) {
        // Repeats the first and last points; a repeated x makes a zero-width trapezoid, so the
        // area is unchanged, e.g. x {0,1}, y {2,4} becomes x {0,0,1,1} and still integrates to 3.
        final double[] newX = new double[x.length + 2];
        final double[] newY = new double[x.length + 2];
        newX[0] = x[0];
        newY[0] = y[0];
        newX[newX.length - 1] = x[x.length - 1];
        newY[newY.length - 1] = y[y.length - 1];
        for (int i = 1; i < newX.length - 1; i++) {
            newX[i] = x[i - 1];
            newY[i] = y[i - 1];
        }
        return NumericalIntegration.trapezoidal(newX, newY);
    }

}
