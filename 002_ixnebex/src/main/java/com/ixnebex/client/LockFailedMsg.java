/*
 * Shows a modal dialog saying an object could not be locked, with who holds the lock and since
 * when. The constructor builds the controls, fills the two read-only fields from the object's lock
 * file, packs, centers, and makes itself visible. Because the dialog is modal, the constructor
 * does not return until the Close button hides the dialog.
 */
package com.ixnebex.client;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.LockableObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class LockFailedMsg extends RmaJDialog {
	/**
	 * The object that failed to lock. Its lock file supplies the owner and time, and it is also
	 * the second argument of the message text.
	 */
	private LockableObject		_lo;
	private String				_label;
	
	private JLabel				_lockedAtLabel;
	private JLabel				_lockedByLabel;
	private RmaJTextField		_lockedByTxt;
	private RmaJTextField		_lockedAtTxt;					
	private ButtonCmdPanel		_cmdPanel;
	
	/**
	 * Construct a new LockFailed dialog. It will remain visible until the user
	 * closes the dialog.
	 * @param parent The dialog parent
	 * @param lo An object that failed to lock.
	 * @param label A label to display along with the object that failed to lock.
	 */
	public LockFailedMsg(Frame parent, LockableObject lo, String label) {
		super(parent, true);
		
		_lo = lo;
		_label = label;
		buildControls();		
		populateLockInfo();
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		setTitle("");		
		// Each row uses this counter, which is incremented after the row is added. The rows are
		// the message, the locked-by pair, the locked-at pair, and the command panel.
		int row = 0;	

		Object [] args = {_label, _lo};
		JLabel label = 	BrowserI18n.getI18n("ProjectLockFailed.Msg").createJLabel(args);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// The message spans both columns above the label and field pairs.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);		
		
		++row;

		_lockedByLabel = BrowserI18n.getI18n("ProjectDialog.LockedByLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(_lockedByLabel, gbc);
		
		_lockedByTxt = new RmaJTextField();
		_lockedByTxt.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only the text fields get horizontal weight, so they widen with the dialog while the
		// labels keep their preferred width.
		gbc.weightx = 1.0;
		getContentPane().add(_lockedByTxt, gbc);
		
		++row;

		_lockedAtLabel = BrowserI18n.getI18n("ProjectDialog.LockedAtLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		getContentPane().add(_lockedAtLabel, gbc);
		
		_lockedAtTxt = new RmaJTextField();
		_lockedAtTxt.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(_lockedAtTxt, gbc);
		
		++row;
		
		// Command Panel
		
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add(_cmdPanel, gbc);
		// Close only hides the dialog. Hiding it lets the blocked setVisible(true) in the
		// constructor return.
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent ae) {
				setVisible(false);
			}				
		});
	}

	/**
	 * Populate the lock info text fields.
	 */
	private void populateLockInfo() {
		RmaFile lf = _lo.getLockFile();
		// The lock file's last-modified time, in milliseconds, is shown as the lock time using
		// Date.toString.
		long ll = lf.lastModified();
		Date d = new Date(ll);
		String owner = lf.getOwner();
		if (owner == null) {
			owner = null;
		}
		_lockedByTxt.setText(owner);
		_lockedAtTxt.setText(d.toString());
	}
}
