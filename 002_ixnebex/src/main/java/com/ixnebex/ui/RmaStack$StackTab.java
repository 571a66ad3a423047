/*
 * A tab page showing one process's stack trace in a read-only text area, headed by a TabTitle. The
 * owning RmaStack supplies the JDK directory and the Long Listing choice; generateStackTraceAction
 * builds a jstack command from the tab name and hands it to a StackTabLoaderThread.
 */
package com.ixnebex.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;

@SuppressWarnings("serial")
class StackTab extends JPanel {

	private RmaJTextArea _stackTxt;
	private String _tabName;
	private TabTitle _tabHeader;
	// the frame that owns this tab
	final RmaStack _rmaStack;
	
	public StackTab(RmaStack rmaStack, String tabName) {
		super();
		_rmaStack = rmaStack;
		_tabName = tabName;
		buildControls();
	}

	public Component getHeaderComponent() {
		return _tabHeader;
	}
	
	protected void buildControls() {
		// Built during construction so getHeaderComponent is ready when RmaStack installs it as
		// the tab component.
		_tabHeader = new TabTitle(_rmaStack, _tabName, this);
		this.setLayout(new GridBagLayout());
		_stackTxt = new RmaJTextArea();
		_stackTxt.setRows(30);
		_stackTxt.setColumns(50);
		_stackTxt.setEditable(false);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		this.add(new JScrollPane(_stackTxt), gridBagConstraints);		
	}
	
	public void setText(String str) {
		_stackTxt.setText(str);
	}
	/** The text area of a tab (the trace loader writes into it). */
	static RmaJTextArea getTextArea(StackTab tab) {
		return tab._stackTxt;
	}
	public String getTabName() {
		return _tabName;
	}
	
	public void generateStackTraceAction() {

		String myPid = getTabName();
		if (myPid == null) {
			_stackTxt.setText("" );
			return;
		}
		// The process id is the tab name up to its first space, e.g. "1234 Main" gives "1234"; a
		// name with no space clears the text and starts nothing.
		int idx = myPid.indexOf(" ");
		if (idx == -1) {
			_stackTxt.setText("" );
			return;
		}
		myPid = myPid.substring(0,idx);

		// A name beginning with a space yields an empty id here, which is rejected the same way.
		if (myPid == null || myPid.length() == 0) {
			_stackTxt.setText("" );
			return;
		}
		
		String stackcmd = _rmaStack._jdkdir + File.separator + "bin" + File.separator + "jstack.exe";
		// Arguments are the jstack path then the id, e.g. {jdk\bin\jstack.exe, "1234"}; with Long
		// Listing checked "-l" goes between them.
		int maxArgs = 2;
		if (_rmaStack._longListingMenu.isSelected()) {
			maxArgs = 3;
		}
		String args[] = new String[maxArgs];
		args[0] = stackcmd; 
		if (maxArgs == 3) {
			args[1] = "-l";
			args[2] = myPid;
		}
		else {
			// short listing
			args[1] = myPid;
		}
		final Thread processThread = new StackTabLoaderThread(this, "StackTrace for " + getTabName(), args);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		processThread.start();
	}
	

}
