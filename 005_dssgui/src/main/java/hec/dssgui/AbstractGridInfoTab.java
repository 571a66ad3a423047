/*
 * Base for the tabs of a grid information window. Each subclass supplies its own title, renders
 * one grid with its pathname in fillPanel, and prints itself. The shared _verbose flag is what
 * subclasses read to decide how much header detail to show.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of the grid information window: it shows one grid (GridInfoFrame calls fillPanel), under
 * its tab name, and prints itself. In verbose mode it shows every header field.
 */
public abstract class AbstractGridInfoTab extends JPanel {
	protected boolean _verbose = false;

	public AbstractGridInfoTab() {
	}

	public AbstractGridInfoTab(LayoutManager layout) {
		super(layout);
	}

	public void setVerboseMode(boolean verbose) {
		_verbose = verbose;
	}

	public boolean isVerboseMode() {
		return _verbose;
	}

	/** Shows the grid of the pathname. */
	public abstract void fillPanel(String pathname, GridData grid);

	/** The title of the tab. */
	public abstract String getTabname();

	/** Prints the tab; false when it was not printed. */
	public abstract boolean print();
}
