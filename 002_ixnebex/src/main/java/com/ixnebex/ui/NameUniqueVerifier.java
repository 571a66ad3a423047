package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Verifies that the entered name is not in use.
 * 
 */
public class NameUniqueVerifier extends InputVerifier {

	List names;
	private String originalName;

	/**
	 * Contructor. The input list of names cannot be included in the entered
	 * value.
	 * 
	 * @param v
	 *            list of names.
	 */
	public NameUniqueVerifier(List v) {
		names = v;
	}

	/**
	 * Checks that the JComponent entry is unique.
	 * 
	 * @return True if the entry is unique, otherwise false.
	 */
	public boolean verify(JComponent comp) {
		// A null or empty list accepts any entry.
		if (names == null || names.size() == 0) {
			return true;
		}

		JTextComponent tf = (JTextComponent) comp;
		String entry = tf.getText().trim();

		// if the original name hasn't changed then use that
		if (entry.equals(originalName)) {
			return true;
		}

		// The comparison ignores case and surrounding spaces, so with "River" in the list, " river
		// " fails. The original-name check above is case-sensitive, so changing only the case of
		// the original name fails if that name is in the list.
		for (int i = 0; i < names.size(); i++) {
			String n = null;
			if (names.get(i) != null) {
				n = names.get(i).toString();

				if (entry.equalsIgnoreCase(n)) {// entry already exists
					return verifyFailed(comp, entry);
				}

			}
		}

		return true;
	}

	/**
	 * Method used to inform fail in verifier. By default displays a message
	 * window informing that the name already exists.
	 * 
	 * @param comp
	 *            Input component to verify
	 * @param entry
	 *            attempted entry.
	 * @return True if verification is corrected, otherwise False.
	 */
	protected boolean verifyFailed(JComponent comp, String entry) {
		try {
			// The verifier is detached while the modal dialog takes focus, so the focus change
			// does not run verify again. The finally block restores it even if the dialog throws.
			comp.setInputVerifier(null);
			JOptionPane.showMessageDialog(comp, BrowserI18n.getI18n(
					"NameExists.Message").format(entry), BrowserI18n.getI18n(
					"NameExists.Message.Title").getText(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		} finally {
			comp.setInputVerifier(this);
		}
	}

	public void setOriginalName(String name) {
		originalName = name;
	}
}
