/*
 * Checks each edit of an offset field by building the text the edit would produce and letting it
 * through only when that text still matches the number pattern. Insertions take the same check as
 * replacements.
 */
package hec.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets an offset field of a VerticalDatumOffsetPanel hold only what can become a number: an
 * optional leading minus, digits and one decimal point.
 */
class OffsetDocumentFilter extends DocumentFilter
{
	final VerticalDatumOffsetPanel datumPanel;

	OffsetDocumentFilter(VerticalDatumOffsetPanel a_vert)
	{
		this.datumPanel = a_vert;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
	{
		// An insertion is a replacement of zero characters at the offset.
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
	{
		String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		// A null text is a pure deletion. Example: typing "." at offset 3 of "1.5" would give
		// "1.5.", which fails, so the document stays "1.5"; "", "-" and "." pass, so a number can
		// be typed one key at a time.
		String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
		if (result.matches("-?\\d*\\.?\\d*")) {
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
