/*
 * Adds mouse handling to a numeric line chart. A single primary-button press starts a translucent
 * rectangle in plot coordinates and looks for a nearby point to label; dragging stretches the
 * rectangle, and releasing turns it into fixed axis bounds. The rectangle sits among the plot
 * children from construction on, and its parent serves as the plot-area node for coordinate
 * conversion. Its visibility also serves as the flag that a drag is under way. Point labels go
 * into the same plot children and are handed with the chart to RemoveNodeHandler and
 * ClearNodeHandler.
 */
package com.ixnebex.jfx.chart;

import javafx.animation.PauseTransition;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.ValueAxis;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * A line chart that zooms to the rectangle dragged with the left button (a double click shows all
 * again). Clicking a point shows its value and its extra value (the data item's) beside it for a
 * few seconds; a right click on that label offers to remove it at once.
 */
public class ZoomableChart extends LineChart<Number, Number>
{
	private final Rectangle zoomRect = new Rectangle();
	private double startX;
	private double startY;

	public ZoomableChart(Axis<Number> xAxis, Axis<Number> yAxis)
	{
		super(xAxis, yAxis);
		// Unmanaged so the chart's layout neither moves nor resizes it; only the mouse handlers
		// set its place and size.
		zoomRect.setManaged(false);
		zoomRect.setStyle("-fx-fill: rgba(0,0,255,0.15); -fx-stroke: blue;");
		zoomRect.setVisible(false);
		getPlotChildren().add(zoomRect);
		setOnMousePressed(this::pressed);
		setOnMouseDragged(this::dragged);
		setOnMouseReleased(this::released);
	}

	/**
	 * Overriding widens the inherited protected method to public, so code outside the chart can
	 * add nodes to the plot area.
	 */
	@Override
	public ObservableList<Node> getPlotChildren()
	{
		return super.getPlotChildren();
	}

	private Node plotArea()
	{
		// The rectangle was added to the plot children, so its parent is the node that holds the
		// plotted content; mouse points are converted into its local coordinates before they are
		// compared or zoomed.
		return zoomRect.getParent();
	}

	private void pressed(MouseEvent e)
	{
		if (e.getButton() != MouseButton.PRIMARY) {
			return;
		}
		// A double click turns auto-ranging back on for both axes and starts no rectangle. The
		// first click of the pair already started one, and that click's release hid it again as
		// too small.
		if (e.getClickCount() == 2) {
			getXAxis().setAutoRanging(true);
			getYAxis().setAutoRanging(true);
			return;
		}
		javafx.geometry.Point2D p = plotArea().sceneToLocal(e.getSceneX(), e.getSceneY());
		startX = p.getX();
		startY = p.getY();
		zoomRect.setX(startX);
		zoomRect.setY(startY);
		zoomRect.setWidth(0);
		zoomRect.setHeight(0);
		zoomRect.setVisible(true);
		zoomRect.toFront();
		// A press on a point both labels it and starts a rectangle; releasing without dragging at
		// least 5 pixels zooms nothing.
		showDetail(p.getX(), p.getY());
	}

	private void dragged(MouseEvent e)
	{
		// Only a single primary press shows the rectangle, so drags with other buttons, or after a
		// double click, do nothing here.
		if (!zoomRect.isVisible()) {
			return;
		}
		javafx.geometry.Point2D p = plotArea().sceneToLocal(e.getSceneX(), e.getSceneY());
		// Min and abs keep width and height positive in any drag direction: start x 100 and
		// current x 60 give x 60 and width 40.
		zoomRect.setX(Math.min(startX, p.getX()));
		zoomRect.setY(Math.min(startY, p.getY()));
		zoomRect.setWidth(Math.abs(p.getX() - startX));
		zoomRect.setHeight(Math.abs(p.getY() - startY));
	}

	private void released(MouseEvent e)
	{
		if (!zoomRect.isVisible()) {
			return;
		}
		zoomRect.setVisible(false);
		// Rectangles under 5 pixels wide or high, such as plain clicks, are dropped so they don't
		// zoom to an almost empty range.
		if (zoomRect.getWidth() < 5 || zoomRect.getHeight() < 5) {
			return;
		}
		zoomAxis(getXAxis(), zoomRect.getX(), zoomRect.getX() + zoomRect.getWidth());
		// Pixel y grows downward, so the rectangle's bottom edge gives the lower y bound and its
		// top edge the upper one.
		zoomAxis(getYAxis(), zoomRect.getY() + zoomRect.getHeight(), zoomRect.getY());
	}

	private static void zoomAxis(Axis<Number> axis, double fromPixel, double toPixel)
	{
		// Only value axes have settable bounds; other axis kinds keep their range.
		if (axis instanceof ValueAxis) {
			ValueAxis<Number> valueAxis = (ValueAxis<Number>) axis;
			// Both pixels are turned into values before auto-ranging is switched off, so they are
			// read against the range shown at the moment.
			double lower = axis.getValueForDisplay(fromPixel).doubleValue();
			double upper = axis.getValueForDisplay(toPixel).doubleValue();
			valueAxis.setAutoRanging(false);
			valueAxis.setLowerBound(lower);
			valueAxis.setUpperBound(upper);
		}
	}

	/** Shows the value of the point nearest to the pixel, if one is within 6 pixels. */
	private void showDetail(double x, double y)
	{
		for (Series<Number, Number> series : getData()) {
			for (Data<Number, Number> item : series.getData()) {
				double px = getXAxis().getDisplayPosition(item.getXValue());
				double py = getYAxis().getDisplayPosition(item.getYValue());
				// A point counts when it lies within 6 pixels on each axis (a square, not a
				// circle). The first match in series order wins and the method returns, so one
				// click labels at most one point.
				if (Math.abs(px - x) <= 6 && Math.abs(py - y) <= 6) {
					Label label = new Label(item.getXValue() + ": " + item.getYValue()
							+ (item.getExtraValue() != null ? "\n" + item.getExtraValue() : ""));
					label.setStyle("-fx-background-color: lightyellow; -fx-border-color: gray; -fx-padding: 3;");
					label.setManaged(false);
					label.relocate(px + 8, py + 8);
					MenuItem remove = new MenuItem("Remove");
					remove.setOnAction(new RemoveNodeHandler(this, label));
					label.setContextMenu(new ContextMenu(remove));
					getPlotChildren().add(label);
					// An unmanaged node gets no size from layout, so CSS is applied once the label
					// is in the plot and it is sized to its preferred width and height.
					label.applyCss();
					label.resize(label.prefWidth(-1), label.prefHeight(-1));
					// Each label gets its own four-second timer, handed to ClearNodeHandler
					// together with the chart and the label.
					PauseTransition wait = new PauseTransition(Duration.seconds(4));
					wait.setOnFinished(new ClearNodeHandler(this, label));
					wait.play();
					return;
				}
			}
		}
	}
}
