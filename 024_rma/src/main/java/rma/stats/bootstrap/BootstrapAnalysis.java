/*
 * Runs a parametric bootstrap in parallel. Each round draws a synthetic sample of fixed size from
 * a parent distribution, fits a fresh instance of the same distribution type to it, and passes
 * that fit to subclass hooks. compute first gets a result container from initalize and creates
 * per-ordinate lock arrays. It then starts one fork/join task that splits into one worker per
 * available processor. The workers share an iteration counter and a converged flag, and each loops
 * until the counter reaches the maximum or the flag is set.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.ArrayList;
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
import rma.stats.NormalDist;

public abstract class BootstrapAnalysis {
    
    /**
     * compute presets this to the minimum iteration count rather than zero, so both the reported
     * count and the stop test start from that value.
     */
    AtomicInteger iterationCount = new AtomicInteger(0);
	/**
	 * Any worker may set this after its convergence check; every worker reads it in its loop test,
	 * so one worker's result stops the others at their next pass.
	 */
	AtomicBoolean converged = new AtomicBoolean(false);
    
	protected final ContDist _dist;
	protected final FittingMethod _method;
	protected final int _sampleSize;
	protected final double[] _confidenceLimitValues;
	protected final double _minConfLimit;
	protected final double _maxConfLimit;
	protected final double[] _probabilityOrdinates;	
	protected final double _zAlpha;	
	protected final double _relError;	
	protected final int _minIter;	
    protected final int _maxIter;
	protected Random _rnd;
	protected BootstrapAnalysisContainer _bac;
	protected Lock[] _BootstrapLocks;
	protected Lock[] _UpdateLocks;
    
    public double[] getOrdinates()
	{
		return _probabilityOrdinates;
	}
	
	public int getNumIter()
	{
		return iterationCount.get();
	}
	
	public boolean getConverge()
	{
		return converged.get();
	}
    
    public BootstrapAnalysis(ContDist dist, FittingMethod method,
				int sampleSize, double[] quantiles, double[] ordinates,
				double confLevel, double convergenceError, int minIterations, int maxIterations) 
	{
		_dist = dist;
		_method = method;
		_sampleSize = sampleSize;
		_confidenceLimitValues = quantiles;
		_probabilityOrdinates = ordinates;
		_relError = convergenceError;
		_minIter = minIterations;
        _maxIter = maxIterations;
		
		// This is the two-sided normal critical value; for confLevel 0.90 it is invCDF(0.95),
		// about 1.645.
		_zAlpha = (new NormalDist()).invCDF(0.5+0.5*confLevel);
		// Both bounds are seeded from element 0, so the quantiles array must hold at least one
		// value.
		double maxLimit = _confidenceLimitValues[0];
        double minLimit = _confidenceLimitValues[0];
		for (double limit: _confidenceLimitValues) {
			if (limit > maxLimit) {
				maxLimit = limit;
			}
            if (limit < minLimit) {
				minLimit = limit;
			}
		}
		_maxConfLimit = maxLimit;
        _minConfLimit = minLimit;		
		// One generator is shared by every worker through computeBootstrap; java.util.Random is
		// safe to call from several threads.
		_rnd = new Random();
	}
    
    protected ContDist computeBootstrap(){
        double[] sampleData = new double[_sampleSize];
		double[] sampleProbabilities = new double[_probabilityOrdinates.length];
		ContDist sampleDist = null;
		
		// Generate simulated sample data
		for(int i = 0; i < sampleData.length; i++){
			// Inverse-transform sampling: a uniform draw passed through the parent's inverse CDF
			// gives a draw from the parent.
			sampleData[i] = _dist.invCDF(_rnd.nextDouble());
		}
		
		// Generate simulated frequency curve from simulated data		
		try {
            // Fresh instance of the same distribution type
            sampleDist = _dist.getClass().getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}  
        
		// Reflection above needs a public no-argument constructor on the parent's class; the new
		// instance is fitted with the parent's fitting method.
		sampleDist.fitSampleData(sampleData, _method);
        
        return sampleDist;
    }
    
    public abstract bootstrapOutput processBootstrap(ContDist sampleDist);
    
    /**
     * Only this locking variant is called by the workers below; processBootstrap is not used by
     * compute.
     */
    public abstract bootstrapOutput processBootstrapSyncLock(ContDist sampleDist);
    
    public abstract BootstrapAnalysisContainer initalize() throws ComputationException;

	public BootstrapAnalysisContainer compute() throws ComputationException
	{
        try{
            // initalize must run before any worker starts, because the workers write into the
            // container it returns.
            _bac = initalize();
		} catch (ComputationException e){
			 throw new ComputationException("Compute Failed. Please check your input.", e);
		}
        
        //set up synchronized locks
        iterationCount.set(_minIter);
        // Each array holds one lock per probability ordinate; only the update locks are passed on
        // to the container.
        _BootstrapLocks = new Lock[_probabilityOrdinates.length];
        _UpdateLocks = new Lock[_probabilityOrdinates.length];
        
        for(int i = 0; i < _probabilityOrdinates.length; i++)
        {
            _BootstrapLocks[i] = new ReentrantLock();
            _UpdateLocks[i] = new ReentrantLock();
        }
        
        converged.set(false);
		ForkJoinPool pool = new ForkJoinPool();
		// The root task gets the processor count and only forks; each leaf gets 0 and does the
		// sampling.
		SyncSample ss = new SyncSample(Runtime.getRuntime().availableProcessors());
		pool.invoke(ss);
        
        // Read after invoke returns, so every worker has finished.
        _bac.setConvergenceReached(converged.get());
        _bac.setMaximumIteration(_maxIter);
        _bac.setNumberIterations(iterationCount.get());
        
        return _bac;
	}
    
    class SyncSample extends RecursiveAction {
		
		private static final long serialVersionUID = 3524889643976333282L;
		private int _numForks;
		
		public SyncSample(int numForks){
			_numForks = numForks;
		}

		@Override
		protected void compute() {
			if (_numForks <= 0){
				// Condition reached, compute
				while( iterationCount.get() < _maxIter && !converged.get()) {
					
				    ContDist dist = computeBootstrap();
				    bootstrapOutput boutput = processBootstrapSyncLock(dist);
                    _bac.UpdateSyncLock(boutput, _UpdateLocks);
					// The loop test and this increment are separate steps, so workers that pass
					// the test together can each add one iteration before the limit is seen.
					iterationCount.incrementAndGet();
					converged.set(_bac.CheckConvergenceSyncLock(_minConfLimit, _maxConfLimit, _zAlpha, _relError, _UpdateLocks));
					
				}
				
			} else {
				List<SyncSample> forks = new ArrayList<SyncSample>();
				for (int i = 0; i < _numForks; i++) {
					SyncSample sample = new SyncSample(0);
					forks.add(sample);
				}
				invokeAll(forks);
			}
		}
        
    }
}
