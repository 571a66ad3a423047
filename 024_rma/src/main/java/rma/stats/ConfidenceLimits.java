/*
 * Estimates confidence bands around a distribution's quantiles, or around its probabilities, by
 * parametric bootstrap. computeConfidenceCurves first runs numSamples refits on one thread to size
 * and seed one histogram per ordinate. It then hands the loop to ConfidenceLimits$SyncSample on a
 * ForkJoinPool, which stops at maxIter total iterations or when every histogram passes the
 * tolerance test. Each histogram is then read at the probability levels in data to build the
 * curves. The package-private fields, locks and counters are shared with those worker tasks, and
 * each histogram is guarded by its own lock.
 */
package rma.stats;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.python.google.common.primitives.Doubles;

/** *
 * Calculates confidence limits along a set of ordinates for the specified distribution.
 *
 * The distribution type is not restricted to a specific set of allowable distributions.
 */
public class ConfidenceLimits {
  ContDist dist;
  AbstractContDist.FittingMethod fittingMethod;
  int sampleSize;
  /**
   * Probability levels, each from 0 to 1, at which every ordinate's histogram is read; their
   * minimum and maximum also drive bin sizing and the convergence test.
   */
  private double[] data;
  private double minData, maxData;
  private double[] ordinates;  // This array is in probability space (0-1)
  private double[] independentVariableOrdinates;  // This array is in the distribution range of independent-variable values (x-axis)
  private double confidence;
  /**
   * zValue is the two-sided standard normal quantile for confidence; tolerance is the allowed
   * relative width of the estimate used in bin sizing and convergence.
   */
  private double zValue, tolerance;
  /**
   * Number of refits run on one thread to seed the histograms; these count toward maxIter, which
   * must exceed it.
   */
  private int numSamples;
  int maxIter;

  /**
   * When true, histograms collect fitted quantiles at ordinates; when false, they collect fitted
   * CDF values at independentVariableOrdinates.
   */
  private boolean probabilityMode = true;
  private boolean transformed = false;
  private Lock[] locks;
  ConfidenceLimits$HistDist[] histograms;
  AtomicInteger numIter = new AtomicInteger(0);
  AtomicBoolean converged = new AtomicBoolean(false);
  /**
   * Cached result, one row per data level and one column per ordinate.
   */
  private double[][] confidenceCurves;


  public double[] getOrdinates() {
    return ordinates;
  }

  public double[] getIndependentVariableOrdinates() {
    return independentVariableOrdinates;
  }

  public ConfidenceLimits$HistDist[] getOrdinateHistograms( ) {
    return histograms;
  }

  public int getNumIter() {
    return numIter.get();
  }

  public boolean getConverge() {
    return converged.get();
  }

  public double[][] getConfidenceLimitCurves() {
    return getConfidenceLimitCurves(true);
  }

  public double[][] getConfidenceLimitCurves(boolean probabilityMode) {
    // A change of mode reruns the whole simulation, because the histograms hold a different kind
    // of value in each mode.
    if (confidenceCurves==null || this.probabilityMode != probabilityMode) {
      this.probabilityMode = probabilityMode;
      computeConfidenceCurves();
    }

    return confidenceCurves;
  }

  public ConfidenceLimits(ContDist dist, AbstractContDist.FittingMethod fittingMethod, int sampleSize,
                          double[] data,  double[] ordinates, double confidence, double tolerance,
                          int numSamples, int maxIter) {
    this.dist = dist;
    this.fittingMethod = fittingMethod;
    this.sampleSize = sampleSize;
    this.data = data;
    this.ordinates = ordinates;
    this.confidence = confidence;
    this.tolerance = tolerance;
    this.numSamples = numSamples;
    this.maxIter = maxIter;

    // The fixed x positions come from the parent distribution; for example, ordinate 0.5 becomes
    // the parent's median, and the fitted CDFs are evaluated there in non-probability mode.
    if (this.dist != null && this.ordinates != null) {
      independentVariableOrdinates = new double[this.ordinates.length];
      for (int i = 0; i < this.ordinates.length; i++) {
        independentVariableOrdinates[i] = this.dist.invCDF (this.ordinates[i]);
      }
    }
  }

  /**
   *
   * Compute confidence limit curves.
   *
   * */
  public void computeConfidenceCurves() {


        int i;

        // Each invalid input returns without building anything, so confidenceCurves keeps its
        // earlier value, which is null on the first call.
        if (dist == null)
          return;
        if (sampleSize <= 0)
          return;
        if (data == null)
          return;
        if (ordinates == null)
          return;
        if (tolerance <= 0.)
          return;
        if (confidence >= 1.)
          return;
        if (numSamples <= 0)
          return;
        if (maxIter <= numSamples)
          return;

        // For confidence 0.90 this is the normal quantile at 0.95, about 1.645.
        zValue = new NormalDist().invCDF(.5 + .5 * confidence);

        final Random rand = new Random();

        // Bin counts are held between 50 and 10000.
        int histogramSize = 50;
        int MAX_HISTOGRAM_SIZE = 10000;

        int nOrds = ordinates.length;

        double[][] ordSampleData = new double[nOrds][numSamples];

        double[] sampleData = new double[sampleSize];
        ContDist fitDist = null;
        for (i = 0; i < numSamples; i++) {
          for (int j = 0; j < sampleSize; j++)
            sampleData[j] = dist.invCDF(rand.nextDouble());

          try {
            // A new fitted instance is built for every seed sample, using the parent's public
            // no-argument constructor.
            fitDist = (ContDist)dist.getClass().getConstructor().newInstance();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          fitDist.fitSampleData(sampleData, fittingMethod);

          for (int j = 0; j < nOrds; j++) {
            ordSampleData[j][i] = ordinateAt(fitDist, j);
          }
        }
        minData = Doubles.min(data);
        maxData = Doubles.max(data);
        histograms = new ConfidenceLimits$HistDist[nOrds];

        // Create histograms and populate with initial specified number of samples
        double max, min;
        // Index of the sorted seed value at the lowest data level; for example, minData 0.05 with
        // 100 seeds gives index 5.
        int mint=(int)(minData*numSamples);
        double ordStdDev;
        int HistogramSize;

        for (i=0;i<nOrds;i++) {
          Arrays.sort( ordSampleData[i] );
          min=ordSampleData[i][0];
          max=ordSampleData[i][numSamples-1];
          // Bin width is a fifth of tolerance times that seed value; with tolerance 0.05 it is 1%
          // of the value, and the range divided by that width is then clamped to 50 to 10000 bins.
          ordStdDev= ordSampleData[i][mint]*tolerance*0.2;
          HistogramSize = Math.min( Math.max((int)((max-min)/ ordStdDev), histogramSize), MAX_HISTOGRAM_SIZE);
          histograms[i] = new ConfidenceLimits$HistDist(this, HistogramSize, min, max);
          histograms[i].addObservations(ordSampleData[i] );
        }

        // The seed refits count toward maxIter, and restarting here means getNumIter reports only
        // the latest run.
        numIter.set(numSamples);

        // Now run parallel computation until the maximum number of iterations is reached or all histograms converge

        locks = new Lock[nOrds];
        // Locks must exist before the workers start, because addObservation2 and
        // isHistogramConverged use them.
        for (i=0;i<nOrds;i++)
          locks[i]=new ReentrantLock();

        converged.set(false);


        // The root task forks one worker per available processor, and invoke blocks until all of
        // them finish.
        new ForkJoinPool().invoke(new ConfidenceLimits$SyncSample(this, Runtime.getRuntime().availableProcessors()));

        int numData = data.length;
        confidenceCurves = new double[numData][nOrds];

        for (i = 0; i < numData; i++) {
          for (int j = 0; j < nOrds; j++) {
            // Entry [i][j] is ordinate j's histogram read at probability data[i].
            confidenceCurves[i][j] = curveValue(j,i);
          }
        }

      }

  private double curveValue(int ord, int i) {


     // Histograms hold x values in probability mode, so the quantile is used as it is; otherwise
     // they hold probabilities, which the parent distribution converts back to x.
     if (probabilityMode || transformed) {
       return histograms[ord].invCDF(data[i]);
     } else {
       return dist.invCDF(histograms[ord].invCDF(data[i]));  // Get probability from the histogram, then convert it to a value using the actual distribution
     }

   }
  double ordinateAt(ContDist dist, int i) {
    // Probability mode asks the fitted distribution for its quantile at the ordinate; the other
    // mode asks for its CDF at the fixed x.
    if (probabilityMode)
      return dist.invCDF(this.ordinates[i]);
    else {
      return dist.getCDF(this.independentVariableOrdinates[i]);
    }
  }

  boolean addObservation2 (int ordinate, double observation) {
    // One lock per ordinate lets workers update different histograms at the same time.
    locks[ordinate].lock();
    try {
      return histograms[ordinate].addObservation(observation);
    }
    finally {
      locks[ordinate].unlock();
    }
  }

  /** Return true if we have enough data in all histograms to compute the confidence intervals to the given prescribed "tolerance" */
  final boolean allConverged() {

    if (histograms == null)
      return true;
    int nOrds = histograms.length;

    for (int i =0; i < nOrds; i++) {
      if (!isHistogramConverged(i))
        return false;
    }
    return true;

  }

  /** Return true if the given histogram "i" has enough observations to computed the confidence limits at the required level. */
  private boolean isHistogramConverged(int i) {
    double x, pdf, var, sd;

    ConfidenceLimits$HistDist histogram = histograms[i];

    locks[i].lock();
    try {
      // Uses the large-sample variance of a quantile, p(1-p)/(n f(x)^2), and requires z·sd/x to be
      // within half the tolerance; with tolerance 0.05, the relative half-width must be at most
      // 2.5%.
      x = histogram.invCDF(minData);
      pdf = histogram.getPDF(x);
      var = minData * (1 - minData) / (histogram.getNumObs() * pdf * pdf);
      sd = Math.sqrt(var);
      // The negated comparison treats an infinite or NaN ratio, such as one from a zero density,
      // as not converged.
      if (!(Math.abs(zValue * sd / x) <= tolerance * .5))
        return false;

      // The same test is repeated at the highest data level, so both outer levels must meet it.
      x = histogram.invCDF(maxData);
      pdf = histogram.getPDF(x);
      var = maxData * (1 - maxData) / (histogram.getNumObs() * pdf * pdf);
      sd = Math.sqrt(var);
      if (!(Math.abs(zValue * sd / x) <= tolerance * .5))
        return false;
      return true;
    }
    finally {
      locks[i].unlock();
    }
  }


  public static double[][] computeWithEmpirical(double[] freq, double[] val,
                                                int numpts, // sample size for each refit
                                                double lowerLimit,
                                                double upperLimit) {
    int i;
    // The reversed frequencies become the ordinates; for example, freq {0.01, 0.5, 0.99} gives
    // ordinates {0.99, 0.5, 0.01}.
    EmpiricalDist dist = new EmpiricalDist(freq, val);
    double[] flipFreq = new double[freq.length];
    for (i = 0; i < freq.length; i++)
      flipFreq[i] = freq[freq.length - 1 - i];

    // Uses confidence 0.0, tolerance 0.025, 100 seed refits and 10000 iterations at most, and
    // reads the curves only at lowerLimit and upperLimit.
    ConfidenceLimits cl = new ConfidenceLimits(dist, AbstractContDist.FittingMethod.ProductMoments, numpts,
                                               new double[] {lowerLimit, upperLimit}, flipFreq, 0.0, .025, 100, 10000);

    return cl.getConfidenceLimitCurves();
  }

  public static void main(String[] args) {

    int NUM_PROCESSORS = Runtime.getRuntime().availableProcessors();

    System.out.println("Processors: " + NUM_PROCESSORS);

    LogPearson3Dist dist = new LogPearson3Dist(3.031, 0.661, -0.87);

    long start = System.currentTimeMillis();

    ConfidenceLimits cl = new ConfidenceLimits(dist, AbstractContDist.FittingMethod.ProductMoments, 80,
                                               new double[] {.05, 0.95},
                                               new double[] {0.001, 0.01, .10, .5, .9, .99, .999}, .90, .05, 100, 1000000);

    // The second call switches mode, so the whole simulation runs again and the iteration count
    // printed covers only that run.
    cl.getConfidenceLimitCurves(true);
    cl.sampleOrdinates();
    cl.getConfidenceLimitCurves(false);
    cl.sampleOrdinates();

    long time = System.currentTimeMillis() - start;
    System.out.println("Compute Time(s): " + (double) time / 1000);
    System.out.println("Iterations     : " +cl.getNumIter());
    System.out.println("Time(ms)/iter  : "+(double)time/cl.getNumIter());

    System.out.println("done");
  }

  /**
   * Draws one value from each ordinate's histogram, converted to an x value when the histograms
   * hold probabilities.
   */
  private double[] sampleOrdinates() {
    double[] out = new double[ordinates.length];

    for (int i=0;i<out.length;i++) {
      if (probabilityMode || transformed)
        out[i] = ConfidenceLimits$HistDist.getSample(histograms[i]);
      else
        out[i] = dist.invCDF( ConfidenceLimits$HistDist.getSample(histograms[i]));
    }

    return out;
  }

}
