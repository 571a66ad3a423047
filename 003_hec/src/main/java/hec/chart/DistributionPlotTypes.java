/*
 * Names the four plot kinds for comparing a fitted distribution with a sample.
 */
package hec.chart;

/** The plots of a fitted distribution against a sample: cumulative, density, probability-probability, quantile-quantile. */
public enum DistributionPlotTypes
{
	CDF, PDF, PP, QQ
}
