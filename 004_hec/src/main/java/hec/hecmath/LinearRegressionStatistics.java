/*
 * Plain holder that correlationCoefficients fills field by field; the adjusted fields use n - 2
 * degrees of freedom.
 */
package hec.hecmath;

/** The result of a linear regression y = constant + coefficient * x (TimeSeriesMath.correlationCoefficients). */
public class LinearRegressionStatistics
{
	public int numberValidValues;
	public double regressionConstant;
	public double regressionCoefficient;
	public double determinationCoefficient;
	public double standardErrorOfRegression;
	public double adjustedDeterminationCoefficient;
	public double adjustedStandardErrorOfRegression;
}
