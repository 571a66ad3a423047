/*
 * An abstract panel whose subclasses supply the analysis tree; it adds no layout or state of its
 * own.
 */
package com.ixnebex.ui;

import javax.swing.JPanel;

/**
 * A tab of the frame's project pane that shows analyses (see BrowserFrame.createAnalysisTab).
 */
public abstract class AnalysisTabBase extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** @return the tree of the analyses */
	public abstract BrowserTree getAnalysisTree();
}
