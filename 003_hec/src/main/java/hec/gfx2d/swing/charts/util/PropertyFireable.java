/*
 * Lets code that changes a chart's drawing properties tell the chart, through fireUpdate, to draw
 * again.
 */
package hec.gfx2d.swing.charts.util;

/** A chart told when the properties it draws with have changed, so that it draws again. */
public interface PropertyFireable
{
	void fireUpdate();
}
