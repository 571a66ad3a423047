/*
 * Runs the Monte Carlo resampling loop of ConfidenceLimits on a fork/join pool. A task made with a
 * positive fork count only creates that many zero-fork tasks and waits for all of them. A
 * zero-fork task keeps drawing sampleSize values from owner.dist by inverse CDF and refits a fresh
 * instance of the same distribution class. It then passes each ordinate's fitted value to the
 * owner's shared histograms through addObservation2. Workers share the owner's numIter counter and
 * converged flag, and each loop tests both, so every worker stops once maxIter is reached or all
 * histograms converge.
 */
package rma.stats;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.RecursiveAction;

/** Synchronous sampling to populate the histograms */
class ConfidenceLimits$SyncSample extends RecursiveAction {
  private static final long serialVersionUID = 3524889643976333282L;
  final ConfidenceLimits owner;

  private int _numForks;

  public ConfidenceLimits$SyncSample(ConfidenceLimits owner, int numForks) {
    this.owner = owner;
    _numForks = numForks;
  }

  @Override
  protected void compute() {
    if (_numForks <= 0) { // just solve the problem
      int j, nOrds = 0;
      ContDist fitDist;
      // Each worker has its own Random and sample buffer, so only the histograms, counter and flag
      // are shared between threads.
      final Random rand = new Random();
      final double[] sampleData = new double[owner.sampleSize];
      nOrds = owner.histograms.length;

      fitDist = null;
      try {
        // Reflection needs a public no-argument constructor on the distribution's class; one
        // fitted instance is reused and refitted on every pass of the loop.
        fitDist = owner.dist.getClass().getConstructor().newInstance();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      while (owner.numIter.get() < owner.maxIter && !owner.converged.get() ) {
        for (j = 0; j < owner.sampleSize; j++)
          sampleData[j] = owner.dist.invCDF(rand.nextDouble());

        fitDist.fitSampleData(sampleData, owner.fittingMethod);

        for (j = 0; j < nOrds; j++) {
          double x = owner.ordinateAt(fitDist, j);
          owner.addObservation2(j, x);
        }
        owner.numIter.incrementAndGet();
        // allConverged locks each histogram in turn, so this check runs while other workers keep
        // adding observations.
        owner.converged.set( owner.allConverged()  );
      }
    } else {  // or fork then join
      List<ConfidenceLimits$SyncSample> t = new ArrayList<ConfidenceLimits$SyncSample>();
      for (int i = 0; i < _numForks; ++i)
        t.add(new ConfidenceLimits$SyncSample(owner, 0));

      invokeAll(t);
    }
  }
}
