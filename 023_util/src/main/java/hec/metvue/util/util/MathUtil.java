/*
 * Min and max helpers for double, float, int and long, plus tolerance and range checks and a
 * correlation coefficient. Each varargs min or max folds its array left to right through the
 * matching two-argument overload, so NaN handling lives only in the floating-point pairs.
 */
package hec.metvue.util.util;

import hec.metvue.util.primitives.Util;

import java.util.List;

public class MathUtil {
    //NaN values are ignored when grabbing the min or max (unless all values are NaN)
    public static double min(double...values) {
        // values[0] seeds the fold, so an empty argument list throws
        // ArrayIndexOutOfBoundsException and a single value is returned unchanged.
        double min = values[0];
        for (int i = 1; i < values.length; i++) {
            min = min(min,values[i]);
        }
        
        return min;
    }
    
    public static double max(double...values) {
        double max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = max(max,values[i]);
        }
        
        return max;
    }
    
    public static double min(double v1, double v2) {
        // A NaN argument yields the other one, so folding {NaN, 3, 1} gives min(NaN, 3) = 3, then
        // 1.
        if (Double.isNaN(v1)) {
            return v2;
        } else if (Double.isNaN(v2)) {
            return v1;
        }
        return v1 <= v2 ? v1 : v2;
    }
    
    public static double max(double v1, double v2) {
        if (Double.isNaN(v1)) {
            return v2;
        } else if (Double.isNaN(v2)) {
            return v1;
        }
        return v1 > v2 ? v1 : v2;
    }
    
    public static float min(float...values) {
        float min = values[0];
        for (int i = 1; i < values.length; i++) {
            min = min(min,values[i]);
        }
        
        return min;
    }
    
    public static float max(float...values) {
        float max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = max(max,values[i]);
        }
        
        return max;
    }
    
    public static float min(float v1, float v2) {
        if (Float.isNaN(v1)) {
            return v2;
        } else if (Float.isNaN(v2)) {
            return v1;
        }
        return v1 <= v2 ? v1 : v2;
    }
    
    public static float max(float v1, float v2) {
        if (Float.isNaN(v1)) {
            return v2;
        } else if (Float.isNaN(v2)) {
            return v1;
        }
        return v1 > v2 ? v1 : v2;
    }
    
    public static int min(int...values) {
        int min = values[0];
        for (int i = 1; i < values.length; i++) {
            min = min(min,values[i]);
        }
        
        return min;
    }
    
    public static int max(int...values) {
        int max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = max(max,values[i]);
        }
        
        return max;
    }
    
    public static int min(int v1, int v2) {
        return v1 <= v2 ? v1 : v2;
    }
    
    public static int max(int v1, int v2) {
        return v1 > v2 ? v1 : v2;
    }
    
    public static long min(long...values) {
        long min = values[0];
        for (int i = 1; i < values.length; i++) {
            min = min(min,values[i]);
        }
        
        return min;
    }
    
    public static long max(long...values) {
        long max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = max(max,values[i]);
        }
        
        return max;
    }
    
    public static long min(long v1, long v2) {
        return v1 <= v2 ? v1 : v2;
    }
    
    public static long max(long v1, long v2) {
        return v1 > v2 ? v1 : v2;
    }

    public static boolean equalWithinTolerance(double v1, double v2){
        return equalWithinTolerance(v1,v2,Util.FLOAT_EPSILON);
    }

    public static boolean equalWithinTolerance(double v1, double v2, double tolerance){
        // The comparison is strict, so a difference exactly equal to the tolerance counts as
        // unequal.
        return Math.abs(v1 - v2) < tolerance;
    }

    public static boolean between(double input, double expected1, double expected2){
        // Bounds may come in either order and are inclusive, so between(5, 10, 1) and between(10,
        // 1, 10) are both true.
        return ((expected1 <= input && input <= expected2) || (expected2 <= input && input <= expected1));
    }

    /*
     Single-pass computation of the Pearson correlation coefficient using running means
     and running sums of squared and cross deviations.
    */
    public static double computeCorrelationCoeff(List<Double> a, List<Double> b){
        // Lists of different length give NaN; an empty list fails at get(0) below.
        if(a.size() != b.size()) return Double.NaN;

        long n = 0;
        double a_mean = 0.0;
        double b_mean = 0.0;

        double M2_a = 0.0;
        double M2_b = 0.0;
        double M2_ab = 0.0;

        //Compute means and variances
        //seed the running means with the first elements

        a_mean = a.get(0);
        b_mean = b.get(0);
        // i is the 1-based count of elements including the new one; each delta is taken against
        // the mean of the previous i-1 elements and scaled by (i-1)/i before the means move, which
        // is the Welford update for the sums of squared and cross deviations.
        for(int i = 2; i < a.size() + 1; ++i){
            n = i - 1;
            Double partial = (1.0 * n) / i;
            Double a_delta = a.get(i-1) - a_mean;
            Double b_delta = b.get(i-1) - b_mean;

            M2_a += a_delta * a_delta * partial;
            M2_b += b_delta * b_delta * partial;
            M2_ab += a_delta * b_delta * partial;

            a_mean += a_delta / i;
            b_mean += b_delta / i;
        }
        // This is covariance over the product of population standard deviations, each divided by
        // size; e.g. a={1,2}, b={2,4} gives M2_a=0.5, M2_b=2, M2_ab=1, so 0.5/(0.5*1) = 1. A
        // constant list or a single element yields 0/0 = NaN.
        return (M2_ab / a.size()) / (Math.sqrt(M2_a / a.size()) * Math.sqrt(M2_b / a.size()));
    }
}
