package rma.stats.confidence;

import rma.stats.EmpiricalDist;
import rma.stats.NormalDist;

/**
 * Base for confidence limits on sample order statistics. Subclasses supply only the standard
 * deviation; the quantiles come from a private copy of the parent distribution.
 */
public abstract class OrderStatistics {
   private static final NormalDist   normalDist   = new NormalDist();
   private EmpiricalDist distribution;
   
   public OrderStatistics(EmpiricalDist dist) {
      if (dist==null) {
         throw new NullPointerException("Distribution must be non-null for Order Statistics");
      }
      if (dist.isEmpty()) {
         throw new IllegalArgumentException("Distribution must be defined for Order Statistics");
      }
      // Equal neighbouring cumulative probabilities are rejected, not just decreasing ones, so a
      // distribution with a flat step fails here.
      if (!isStrictlyIncreasing(dist.getCumProbs())) {
         throw new IllegalArgumentException("Distribution must have strictly increasing cumulative probabilities for Order Statistics");
      }
      // Keeps its own clone rather than the caller's instance.
      distribution = (EmpiricalDist) dist.clone();      
   }
   
   private boolean isStrictlyIncreasing(double[] cp) {
      for (int i=1; i<cp.length; i++) {
         if (cp[i-1]>=cp[i]) return false; 
      }
      return true;
   }
   
   /**
    * Compute the confidence limit for a specified value of the CDF of the
    * parent distribution.
    * @param confidence  the desired confidence
    * @param cumProbs    the CDF values for this parent distribution (the confidence
    *                    limit is defined over this distribution). 
    * @param n           the desired sample size
    * @return  the sample confidence limit for the given sample size at the
    *           given confidence level.
    */
   public double[] computeConfidenceLimit(double confidence, double[] cumProbs, int n) {
      // There is one limit per entry of cumProbs, in the same order. An empty cumProbs gives an
      // empty array.
      double []cl = new double[cumProbs.length];
      // Computed once because it does not depend on the entry. For confidence 0.95 a standard
      // normal gives about 1.645, so each limit is the parent quantile plus 1.645 sigma.
      double vp = normalDist.invCDF(confidence);
      for (int i=0; i<cumProbs.length; i++) {
         double sigma = getStandardDeviation(cumProbs[i], n);
         cl[i] = distribution.invCDF(cumProbs[i]) + sigma * vp;
      }
      return cl;
   }
   
   /**
    * the correct standard deviation of the distribution of this order statistic
    * @param cumProb  the probability domain value
    * @param n        the sample size for which to compute the std dev
    * @return the correct standard deviation of the distribution of this order 
    * statistic
    */
   public abstract double getStandardDeviation(double cumProb, int n);
   
   /**
    * @return Returns the distribution.
    */
   protected EmpiricalDist getDistribution() {
      return distribution;
   }
}
