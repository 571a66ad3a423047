/*
 * Holds one message written while its tab was hidden, with the tab and the style it must later be
 * displayed in.
 */
package com.ixnebex.message;

import javax.swing.text.SimpleAttributeSet;

/** A message kept by a hidden SimpleMessagesTab until the tab is shown. */
class StoredMessage
{
	final SimpleMessagesTab tab;
	final String text;
	final SimpleAttributeSet attributes;

	StoredMessage(SimpleMessagesTab tab, String text, SimpleAttributeSet attributes)
	{
		this.tab = tab;
		this.text = text;
		this.attributes = attributes;
	}
}
