package hec.dssgui;

import hec.dataTable.HecDataTableFrame;

import javax.swing.JFrame;

/**
 * Creates and controls a <code>Table</code>.<br>
 * Creates the HecDataTableFrame component of the UI<br>
 * Example: <br>
 * <code>JFrame tblf = new TableFrame(_root); </code> <br>
 */
public class TableFrame extends HecDataTableFrame {
	/**
	 * Passes root straight to HecDataTableFrame and adds no behaviour.
	 */
	public TableFrame(JFrame root) {
		super(root);
	}

}
