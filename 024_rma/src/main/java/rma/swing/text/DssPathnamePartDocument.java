package rma.swing.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StringContent;

/**
 * A Document to store and handle D, E, and F parts of a dss pathname.
 */
public class DssPathnamePartDocument extends RmaDocument {
	/**
	 * This Dss specific document constructor automatically sets the length of
	 * the document to the correct DssPathnamePart length (64).
	 */
	public DssPathnamePartDocument() {
		this(new StringContent());
	}

	/**
	 * This Dss specific document constructor automatically sets the length of
	 * the document to the correct DssPathnamePart length (64).
	 * 
	 * @param c
	 *            The content used for the document.
	 */
	public DssPathnamePartDocument(AbstractDocument.Content c) {
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
		// Sets the length to 64, the limit named in the constructor comments.
		setLength(DSS_PATHNAME_PART_LENGTH);
	}

	/**
	 * Checks that the character is visable and that it's not one of the five
	 * invalid characters disallowed in the D, E and F pathname parts.
	 * 
	 * @param ch
	 * @return true or false
	 */
	protected boolean isValidChar(char ch, int off) {
		// Is the character visable.
		if (ch >= 32 && ch <= 126) {

			int len = INVALID_CHARS.length;
			for (int i = 0; i < len; i++) {
				// Is the character one of the invalid characters.
				if (ch == INVALID_CHARS[i])
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Character codes compared directly against each char. Every other character in the 32 to 126
	 * range is allowed.
	 */
	public static final int[] INVALID_CHARS = { 34, 39, 47, 92, 96 };

	public static final int DSS_PATHNAME_PART_LENGTH = 64;
}
