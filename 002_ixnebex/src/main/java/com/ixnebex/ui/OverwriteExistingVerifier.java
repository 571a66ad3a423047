package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * This component verifies if the name user enters is unique. Displays a
 * confirm dialog if the name exists.
 */
public class OverwriteExistingVerifier extends InputVerifier {
	List names;

	public OverwriteExistingVerifier(List v) {
		names = v;
	}

	/**
	 * This method checks for the component which needs to be verified.
	 * 
	 * @param input
	 *            The component which needs to be verified
	 * @return boolean returns whether the newly entered name exists already or
	 *         not.
	 */
	public boolean verify(JComponent input) {
		if (names == null || names.size() == 0) {
			return true;
		}

		JTextComponent tf = (JTextComponent) input;
		// Unlike NameUniqueVerifier, the entry is not trimmed, so " River" does not match "River".
		// Every list element must be non-null.
		String entry = tf.getText();

		for (int i = 0; i < names.size(); i++) {
			String n = names.get(i).toString();
			if (entry.equalsIgnoreCase(n)) {
				return askUser(input, entry);
			}
		}

		return true;
	}

	/**
	 * This method is invoked if the name entered by the user already exists. It
	 * asks the user whether to overwrite the existing one or not.
	 * 
	 * @param comp
	 *            Input component needs to be verified.
	 * @param entry
	 *            name the user has entered
	 * @return boolean returns true if the user choses to overwrite, otherwise
	 *         false.
	 * 
	 */
	protected boolean askUser(JComponent comp, String entry) {
		try {
			// The verifier is detached while the modal dialog takes focus, so the focus change
			// does not run verify again. The finally block restores it.
			comp.setInputVerifier(null);
			int answer = JOptionPane.showConfirmDialog(comp, BrowserI18n
					.getI18n("OverwriteExisting.Message").format(entry),
					BrowserI18n.getI18n("OverwriteExisting.Message.Title")
							.getText(), JOptionPane.YES_NO_OPTION);
			// Only Yes accepts. No, or closing the dialog, returns false, which keeps focus in the
			// field.
			if (answer == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}

		} finally {
			comp.setInputVerifier(this);
		}
	}
}
