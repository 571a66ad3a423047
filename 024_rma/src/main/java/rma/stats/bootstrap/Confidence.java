/*
 * Estimates confidence limits for a distribution's quantile curve by parametric bootstrap.
 * computeConfidenceCurves first runs minIter serial iterations to size one histogram per
 * probability ordinate. Parallel workers then keep adding refitted observations until every
 * ordinate meets the error target or maxIter is reached. Finally it reads each limit from the
 * histograms. The workers share the histograms, exceedCounts, numIter and converged, and
 * per-ordinate locks guard the histogram and count of each ordinate. getConfidenceLimitCurves
 * computes lazily and recomputes whenever the transform flag changes.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;
import rma.stats.HistDist;
import rma.stats.LogPearson3Dist;
import rma.stats.NormalDist;

/**
 * Parametric bootstrap confidence limits. Each probability ordinate gets a histogram of that
 * quantile across refitted samples (without the transform, of the probability at the parent's
 * quantile), and the confidence limits are read from the histogram's inverse CDF.
 */
public class Confidence {
	
	//instance of distribution
	ContDist dist;
	
	//parameters used to build the distribution
	FittingMethod method;
	int sampleSize;
	
	//parameters requested by user
	private double[] confidenceLimitValues;
	private double minConfLimit;
	private double maxConfLimit;
	private double[] probabilityOrdinates;
	/**
	 * Parent distribution's values at each probability ordinate; filled only when both dist and
	 * ordinates are non-null.
	 */
	double[] independentVariableOrdinates;
	private double confLevel;
	private double zAlpha;
	private double relError;
	private int minIter;
	int maxIter;
    /**
     * True means histograms hold sampled quantile values; false means they hold sampled
     * probabilities at the parent's fixed values.
     */
    private boolean transformOutput = true;
	private boolean rawOutput = false;
  
	//synchronized locks
	private Lock[] ordinateLocks;
	
	//cumulative histogram of distribution for each ordinate based on iteration progress
	HistDist[] ordinateHistograms;
	
	//iteration counters
	AtomicInteger numIter = new AtomicInteger(0);
	AtomicBoolean converged = new AtomicBoolean(false);
	
	//returned values
	private double[][] confidenceLimitCurves;
	/**
	 * Per ordinate, how many iterations produced a random draw from the refitted curve above the
	 * parent's value there.
	 */
	int[] exceedCounts;
	
	public double[] getOrdinates()
	{
		return probabilityOrdinates;
	}
	
	public double[] getIndependentVariableOrdinates()
	{
		return independentVariableOrdinates;
	}
	
	public HistDist[] getOrdinateHistograms()
	{
		return ordinateHistograms;
	}
	
	public int getNumIter()
	{
		return numIter.get();
	}
	
	public boolean getConverge()
	{
		return converged.get();
	}
	
	public double[][] getConfidenceLimitCurves() throws ComputationException
	{
		return getConfidenceLimitCurves(true);
	}
	
	public double[][] getConfidenceLimitCurves(boolean transformOut) throws ComputationException
	{
		// Results are cached; asking with a different transform flag reruns the whole simulation,
		// because the histograms hold different quantities in each mode.
		if (confidenceLimitCurves == null || transformOutput != transformOut)
		{
			transformOutput = transformOut;
			this.computeConfidenceCurves();
		}
		return confidenceLimitCurves;
	}
	
	public Confidence(ContDist dist, FittingMethod method,
				int sampleSize, double[] quantiles, double[] ordinates,
				double confLevel, double convergenceError, int minIterations, int maxIterations) {

		//store params for later use
		this.dist = dist;		
		this.method = method;
		this.sampleSize = sampleSize;
		this.confidenceLimitValues = quantiles;
		this.probabilityOrdinates = ordinates;
		this.confLevel = confLevel;
		this.relError = convergenceError;
		this.minIter = minIterations;
		this.maxIter = maxIterations;
		exceedCounts = new int[this.probabilityOrdinates.length];
		
		if(dist != null && probabilityOrdinates != null){
			independentVariableOrdinates = new double[this.probabilityOrdinates.length];
			for(int i = 0; i < probabilityOrdinates.length; i++){
				independentVariableOrdinates[i] = this.dist.invCDF(probabilityOrdinates[i]);
			}
		}
		
	}

	public void computeConfidenceCurves() throws ComputationException
	{
		// Invalid inputs leave confidenceLimitCurves untouched (null on a first call) instead of
		// throwing; maxIter must strictly exceed minIter.
		if (dist == null || sampleSize <= 0 || this.confidenceLimitValues == null
				|| this.probabilityOrdinates == null || this.relError <= 0.0D
				|| this.confLevel >= 1.0D || this.minIter <= 0 || this.maxIter <= this.minIter) {
			return;
		}
		
		this.zAlpha = (new NormalDist()).invCDF(0.5D + 0.5D * this.confLevel);

		Random rnd = new Random();
		// Bin count per histogram is clamped to this range of 50 to 10000.
		int numberBins = 50;
		int maxNumberBins = 10000;
		
		int numOrdinates = this.probabilityOrdinates.length;
		// One row per ordinate and one column per serial iteration; rows are sorted later to pick
		// histogram bounds.
		double[][] observationMatrix = new double[numOrdinates][this.minIter];
		double[] sampleData = new double[this.sampleSize];
		
		ContDist sampleDist = null;
		
		for (int iter = 0; iter < this.minIter; iter++) {
			// Generate simulated sample data
			for (int i = 0; i < sampleData.length; i++) {
				sampleData[i] = this.dist.invCDF(rnd.nextDouble());
			}

			// Generate simulated frequency curve from simulated data
			try {
				// Fresh instance of the same distribution type
				sampleDist = (ContDist)this.dist.getClass().getConstructor().newInstance();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			sampleDist.fitSampleData(sampleData, this.method);
			// A single draw from the refitted curve; comparing it with the parent values feeds
			// exceedCounts.
			double testOrdinate = sampleDist.invCDF(rnd.nextDouble());
			for (int i = 0; i < numOrdinates; i++) 
			{
				observationMatrix[i][iter] = sampleOrdinate(sampleDist, i);
				if (testOrdinate > this.independentVariableOrdinates[i]) 
				{
					exceedCounts[i] += 1;
				}
			}
		}

		double min = this.confidenceLimitValues[0];

		this.maxConfLimit = this.confidenceLimitValues[0];
		for (double cl : this.confidenceLimitValues) {
			if (cl > this.maxConfLimit)
				this.maxConfLimit = cl;
			if (cl < min) {
				min = cl;
			}
		}
		this.minConfLimit = min;

		ordinateHistograms = new HistDist[numOrdinates];
		for (int i = 0; i < numOrdinates; i++) {
			// Example with minConfLimit 0.05, minIter 100 and relError 0.05: idx is 5. If sorted
			// value 5 is 1000, deltaFX is 1000*0.05*0.2 = 10, and a range of 500 gives 50 bins. A
			// zero deltaFX gives an infinite ratio that is clamped to 10000.
			Arrays.sort(observationMatrix[i]);
			double min1 = observationMatrix[i][0];
			double max = observationMatrix[i][this.minIter - 1];
			int idx = (int)(this.minConfLimit * this.minIter);
			double deltaFX = observationMatrix[i][idx] * this.relError * 0.2D;
			double rng = max - min1;
			int nbins = (int)(rng / deltaFX);
			nbins = Math.max(nbins, numberBins);
			nbins = Math.min(nbins, maxNumberBins);
			// The histogram range is fixed by the serial run's extremes.
			ordinateHistograms[i] = new HistDist(nbins, min1, max);
			ordinateHistograms[i].addObservations(observationMatrix[i]);
		}
		
		

		// Counting resumes from the serial iterations already in the histograms.
		this.numIter.set(this.minIter);
		this.ordinateLocks = new Lock[numOrdinates];
		for (int i = 0; i < numOrdinates; i++) {
			this.ordinateLocks[i] = new ReentrantLock();
		}

		this.converged.set(false);
		ForkJoinPool pool = new ForkJoinPool();
		SyncSample ss = new SyncSample(Runtime.getRuntime().availableProcessors());
		pool.invoke(ss);

		int numConfidenceCurves = this.confidenceLimitValues.length;
		this.confidenceLimitCurves = new double[numConfidenceCurves][numOrdinates];
		// Rows follow the order of confidenceLimitValues and columns follow the probability
		// ordinates.
		for (int i = 0; i < numConfidenceCurves; i++) {
			for (int j = 0; j < numOrdinates; j++)
				confidenceLimitCurves[i][j] = interpolatedLimit(j, i);
		}
	}
	
	private double interpolatedLimit(int ordinate, int confidenceIndex)
	{
		// Without the transform, a histogram quantile is a probability, so it is mapped back to a
		// value through the parent's inverse CDF.
		if (transformOutput || rawOutput)
			return ordinateHistograms[ordinate].invCDF(confidenceLimitValues[confidenceIndex]);
		else
			return dist.invCDF(ordinateHistograms[ordinate].invCDF(confidenceLimitValues[confidenceIndex]));
	}
	
	//generates a data point from orginal curve to use in simulation: the value at the ordinate's
	//probability, or without the transform the probability at the ordinate's parent value
	private double sampleOrdinate(ContDist sampledDistribution, int ordinate)
	{
		if (transformOutput)
			return sampledDistribution.invCDF(probabilityOrdinates[ordinate]);
		return sampledDistribution.getCDF(independentVariableOrdinates[ordinate]);
	}
		
	//adds a value to an ordinate's histogram under that ordinate's lock
	private boolean addObservation3(final int ordinate, double value)
	{
		boolean retval = false; 
		// The lock serializes this with concurrent adds and with convergence checks reading the
		// same histogram.
		ordinateLocks[ordinate].lock();
		try
		{
			retval = ordinateHistograms[ordinate].addObservation(value);
		}
		finally
		{
			ordinateLocks[ordinate].unlock();
		}
		
		return retval;
	}
	
	//class for parallel synchronous forked processing
	class SyncSample extends RecursiveAction	{
		
		private static final long serialVersionUID = 3524889643976333282L;
		private int _numForks;
		
		public SyncSample(int numForks){
			_numForks = numForks;
		}

		@Override
		protected void compute() {
			if (_numForks <= 0){
				
				// Condition reached, compute 

				Random rnd = new Random();
				// Each leaf owns its buffer, generator and distribution instance and refits that
				// one instance every pass, so reflection runs once per worker.
				double[] sampleData = new double[sampleSize];
				int numOrdinates = ordinateHistograms.length;
				ContDist sampleDist = null;
				try {
					// Fresh instance of the same distribution type
					sampleDist = (ContDist)dist.getClass().getConstructor().newInstance();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				while (numIter.get() < maxIter && !converged.get()) 
				{				

					// Generate simulated sample data
					for (int i = 0; i < sampleData.length; i++) {
						sampleData[i] = dist.invCDF(rnd.nextDouble());
					}
	

					sampleDist.fitSampleData(sampleData, method);
					double testOrdinate = sampleDist.invCDF(rnd.nextDouble());
	
					// Generate simulated frequency curve from simulated data
					for (int i = 0; i < numOrdinates; i++) 
					{
						double newOrd = sampleOrdinate(sampleDist, i);
						addObservation3(i, newOrd);
						if (testOrdinate > independentVariableOrdinates[i]) 
						{
							// A plain int increment is not atomic, so it uses the same
							// per-ordinate lock as the histogram.
							ordinateLocks[i].lock();
							try
							{
								exceedCounts[i] += 1;
							}
							finally
							{
								ordinateLocks[i].unlock();
							}
						}
					}
	
					numIter.incrementAndGet();
					// Every worker rescans all ordinates after each of its iterations, taking each
					// ordinate's lock in turn.
					converged.set(checkConvergence());
				}
			} else {
				List<Confidence.SyncSample> forks = new ArrayList<Confidence.SyncSample>();
				for (int i = 0; i < _numForks; i++) {
					Confidence.SyncSample sample = new Confidence.SyncSample(0);
					forks.add(sample);
				}
				invokeAll(forks);
			}
		}
	}
			
	
	//checks if all ordinates have converged
	final boolean checkConvergence() 
	{
		// Before the histograms are built there is nothing to test, so this reports converged.
		if (ordinateHistograms == null) {
			return true;
		}
		for (int i = 0; i < ordinateHistograms.length; i++) {
			if (!checkOrdinateConvergence(i)) {
				return false;
			}
		}
		return true;
	}
	
	//checks if a single ordinate has converged
	private boolean checkOrdinateConvergence(int oid) {

		HistDist curve = ordinateHistograms[oid];

		// Compute relative error at min ordinate
		ordinateLocks[oid].lock();
		try 
		{
			// This is the asymptotic variance of a sample quantile, p(1-p)/(n f^2). Example with p
			// 0.05, n 1000, density 0.01: variance 0.475, and z 1.645 times sqrt gives about
			// 1.134. Divided by a quantile of 100, the relative error is about 0.0113, which
			// passes a 0.05 target (half is 0.025).
			double min = curve.invCDF(minConfLimit);
			double fxm = curve.getPDF(min);
			double varianceMin = minConfLimit * (1. - minConfLimit) / (curve.getNumObs() * fxm * fxm);
			double eRelMin = zAlpha * Math.sqrt(varianceMin) / min;

			// Written as a negated <= so that a NaN error, as from a zero density or quantile,
			// counts as not converged.
			if (!(Math.abs(eRelMin) <= relError * 0.5)) { return false; }

			// Compute relative error at max ordinate
			double max = curve.invCDF(maxConfLimit);
		    double fxx = curve.getPDF(max);
		    double varianceMax = maxConfLimit * (1. - maxConfLimit) / (curve.getNumObs() * fxx * fxx);
			double eRelMax = zAlpha * Math.sqrt(varianceMax) / max;

			if (Math.abs(eRelMax) <= relError * 0.5) { return true; }

			return false;
		} 
		finally 
		{
			ordinateLocks[oid].unlock();
		}
	}
	
	//placeholder to compute confidence limits with empirical bootstrapping
	public static double[][] computeWithEmpirical(double[] realizations, double[] ordinates, int maxIter, double confLevel, double convError)
	{
		// Returns no curves.
		return null;
	}
	
	private double[] getExceedanceProbabilities()
	{
		double[] retval = new double[probabilityOrdinates.length];
		for(int i = 0; i < retval.length; i++){
			// The denominator is the histogram's observation count, so the result is the fraction
			// of recorded iterations whose random draw exceeded the parent value.
			retval[i] = (double)exceedCounts[i]/(double)ordinateHistograms[i].getNumObs();
		}
		return retval;
	}
	
	public static void main(String[] args) throws ComputationException
	{
		int cores = Runtime.getRuntime().availableProcessors();
		System.out.println("Processors: " + cores);
		LogPearson3Dist ldp3 = new LogPearson3Dist(3.031,0.661,-0.87);
		long stime = System.currentTimeMillis();
		double[] ordinates = {0.001, 0.01, 0.1, 0.5, 0.9, 0.99, 0.999};
		// Arguments in order: sample size 80, limits at 0.05 and 0.95, the ordinates above, 90%
		// confidence, 5% relative error, 100 minimum and 1000000 maximum iterations.
		Confidence c = new Confidence(ldp3, FittingMethod.ProductMoments, 80, new double[]{.05, .95}, ordinates, .90, .05, 100, 1000000);
		double[][] confcurves = c.getConfidenceLimitCurves(true);
		double[] confprobs = c.getExceedanceProbabilities();
		long etime = System.currentTimeMillis() - stime;
		System.out.println("Compute Time(s): " + (double)etime/1000);
		System.out.println("Iterations     : " + c.getNumIter());
		System.out.println("Time(ms)/iter  : " + (double)etime/(double)c.getNumIter());
		System.out.println("Probability,lower,mean,invcdf,upper");
		for(int i = 0; i < confprobs.length; i++){
			// Prints one minus the exceedance fraction in the mean column, alongside the lower
			// limit, the parent's quantile and the upper limit.
			System.out.println(ordinates[i] + "," + confcurves[0][i] + "," + (1-confprobs[i]) + "," + ldp3.invCDF(ordinates[i]) + "," + confcurves[1][i]);
		}
		System.out.println("done");
	}
}
