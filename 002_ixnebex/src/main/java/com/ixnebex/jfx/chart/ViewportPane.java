/*
 * Stacks ChartViewport charts in one grid column, one row per viewport in the order added, and can
 * then share the height evenly among those rows. Call setDefaultConstraints after the last add,
 * because the row constraints are rebuilt from the current viewport count only when it runs.
 */
package com.ixnebex.jfx.chart;

import hec.io.DataContainer;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

/**
 * A pane of line-graph viewports (ChartViewport), one below the other.
 */
public class ViewportPane extends GridPane
{
	private final List<ChartViewport> viewports = new ArrayList<>();

	/** Adds an empty line-graph viewport below the others. */
	public ChartViewport addViewport()
	{
		return add(new ChartViewport());
	}

	/** Adds a line-graph viewport of the container's data below the others. */
	public ChartViewport addViewport(DataContainer container)
	{
		return add(new ChartViewport(container, ChartViewport.LINE_GRAPH));
	}

	private ChartViewport add(ChartViewport viewport)
	{
		viewports.add(viewport);
		// a viewport of no time series has no chart
		if (viewport.getLineChart() != null) {
			// The row index is the viewport's place in the list, so a viewport without a chart
			// leaves its row empty rather than moving later charts up.
			add(viewport.getLineChart(), 0, viewports.size() - 1);
		}
		return viewport;
	}

	/** @return the viewports, top first */
	public List<ChartViewport> getViewports()
	{
		// Returns the field itself; adding to or removing from this list does not change which
		// charts the grid shows.
		return viewports;
	}

	/** Gives every viewport the full width and an equal share of the height. */
	public void setDefaultConstraints()
	{
		getColumnConstraints().setAll(new ColumnConstraints());
		getColumnConstraints().get(0).setHgrow(Priority.ALWAYS);
		getRowConstraints().clear();
		for (int i = 0; i < viewports.size(); i++) {
			RowConstraints row = new RowConstraints();
			// Each row gets an equal percent: three viewports give 33.3% each. A row kept for a
			// viewport without a chart still takes its share.
			row.setPercentHeight(100.0 / viewports.size());
			row.setVgrow(Priority.ALWAYS);
			getRowConstraints().add(row);
		}
	}
}
