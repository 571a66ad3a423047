package hec.metvue.base.tin.io.ellipse;

/**
 * Ellipse metadata whose grid keeps its ellipses as discrete bands (grid type EllipticalGridDiscrete):
 * copies of the grid are rebuilt from the metadata and take the values point by point.
 */
public interface ITinEllipseMetaDataDiscrete extends ITinEllipseMetaData
{
    /**
     * The ellipses' values over time: stepTimesMs holds the step boundaries (ms from the start, one
     * more than the steps) and values[ellipse][step] each ellipse's value in each step.
     */
    void setEllipseValuesDiscrete(long[] stepTimesMs, double[][] values);
}
