package hec.dssgui;

import hec.dataTable.HecDataTable;

import javax.swing.JFrame;

/**
 * Creates and controls a <code>Table</code>. <br>
 * Example: <br>
 * <code>Table tbl = new Table(_root); </code>
 */
public class Table extends HecDataTable {
	/**
	 * Passes root straight to HecDataTable and adds no behaviour.
	 */
	public Table(JFrame root) {
		super(root);
	}
	
}
