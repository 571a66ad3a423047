/*
 * Declares what the math window calls on each tab: it pushes the data list and the selected set
 * in, reads isComputable to enable Compute, runs compute and tells tabs when a set was replaced.
 */
package hec.dssgui;

import hec.io.DataContainer;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * One tab of the math window: it computes on the data sets chosen in it and tells the window when
 * Compute can be pressed.
 */
public interface MathTab {

	/** Runs the operation chosen on the data sets chosen; true when a result replaced or joined them. */
	boolean compute();

	/** The title of the tab. */
	String getTabName();

	/** The data sets the operation is to run on. */
	Vector getSelectedDataSets();

	/** The indices (in the window's list) of those data sets. */
	int[] getSelectedIndices();

	/**
	 * Decides whether Compute is enabled; the window calls it after selection and tab changes and
	 * the cards after each edit, and the cards put the reason on the status line when it is false.
	 */
	boolean isComputable();

	/** The window's data sets changed. */
	void setDataContainers(Vector dataContainers);

	/** The data set selected in the window changed. */
	void setSelectedDataContainer(DataContainer dc);

	/** A data set of the window was replaced by a result. */
	void updateSelectedDataSet(int index, DataContainer dc);

	/** The component the status line names, or null. */
	JComponent getStatusLineComponent();

	/** The tab was brought to the front. */
	void tabChangedTo();

	/** True when the window's Restore may undo this tab's results. */
	boolean canRestore();
}
