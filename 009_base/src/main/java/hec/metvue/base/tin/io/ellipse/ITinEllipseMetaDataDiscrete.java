package hec.metvue.base.tin.io.ellipse;

/**
 * Ellipse metadata whose grid keeps its ellipses as discrete bands (grid type EllipticalGridDiscrete):
 * copies of the grid are rebuilt from the metadata and take the values point by point.
 */
public interface ITinEllipseMetaDataDiscrete extends ITinEllipseMetaData
{
}
