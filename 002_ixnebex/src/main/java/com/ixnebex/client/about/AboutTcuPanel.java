/*
 * Shows a DocumentContent read-only in a scrolling JEditorPane, using the content's own mime type,
 * with a print button beneath it. printTcuAction hands the editor to a new DocumentRenderer. After
 * construction, a CaretResetTask queued on the event thread moves the caret to position 0 and
 * swallows any exception. _tcuText is package-private so that task can reach it.
 */
package com.ixnebex.client.about;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.util.DocumentContent;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.print.DocumentRenderer;

/**
 * Panel for TCU information 
 */

public class AboutTcuPanel extends JPanel {

	/**
	 * Holds text of TCU
	 */
	JEditorPane _tcuText;
	/**
	 * Construct AboutTcuPanel
	 */
	public AboutTcuPanel(DocumentContent text) {
		super(new GridBagLayout());
		buildControls(text);
	}

	/**
	 * Build GUI
	 * @param text
	 */
	private void buildControls(DocumentContent text) {
		// This constructor sets both content type and text; a null DocumentContent fails here with
		// a NullPointerException.
		_tcuText = new JEditorPane(text.getMimeType(),text.getText());
		
		_tcuText.setEditable(false);
		GridBagConstraints gbcp = new GridBagConstraints();
		gbcp.gridx = 0;
		gbcp.gridy = 0;
		gbcp.weightx = 1.0;
		gbcp.weighty = 1.0;
		gbcp.anchor = GridBagConstraints.NORTHWEST;
		gbcp.fill = GridBagConstraints.BOTH;
		gbcp.insets = RmaInsets.INSETS5505;
		JScrollPane scrollPane = new JScrollPane(_tcuText);
		add(scrollPane,gbcp);
		JPanel lowerPanel = new JPanel(new GridBagLayout());
		gbcp.gridx = 0;
		// Rows 1 and 2 are empty, so the button panel sits directly below the scroll pane, and
		// weighty 0 keeps its height fixed.
		gbcp.gridy = 3;
		gbcp.weightx = 1.0;
		gbcp.weighty = 0.0;
		gbcp.anchor = GridBagConstraints.SOUTHWEST;
		gbcp.fill = GridBagConstraints.HORIZONTAL;
		gbcp.insets = RmaInsets.INSETS5505;
		add(lowerPanel,gbcp);
		
		JButton printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		// Clears any icon on the created button so it shows only its text.
		printButton.setIcon(null);
		gbcp.gridx = 0;
		gbcp.gridy = 0;
		gbcp.weightx = 1.0;
		gbcp.weighty = 0.0;
		gbcp.anchor = GridBagConstraints.NORTHWEST;
		gbcp.fill = GridBagConstraints.NONE;
		gbcp.insets = RmaInsets.INSETS5505;
		lowerPanel.add(printButton,gbcp);
		printButton.addActionListener(new PrintButtonListener(this));
		
		
		// The caret reset is deferred with invokeLater so it runs on the event thread after
		// construction has finished.
		EventQueue.invokeLater(new CaretResetTask(this));
		
		
	}
	
	/**
	 * Support print button.
	 */
	
	public void printTcuAction( ) { 
		DocumentRenderer printer = new DocumentRenderer();
		printer.print(_tcuText);
	}

	/**
	 * Panel name.
	 */

	@Override
	public String getName() {
		return "TCU";
	}
	
	
}
