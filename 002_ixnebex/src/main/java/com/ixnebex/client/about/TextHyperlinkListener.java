/*
 * Opens the links of an About text pane with UrlLabel.openUrl when they are clicked, ignoring
 * hover events.
 */
package com.ixnebex.client.about;

import com.ixnebex.swing.UrlLabel;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens the links of an About text in the system's web browser. */
class TextHyperlinkListener implements HyperlinkListener
{
	private final AboutTextPanel _panel;

	TextHyperlinkListener(AboutTextPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// getURL is null when the href cannot be made into a URL, so the raw href text (the
			// description) is opened instead.
			UrlLabel.openUrl(e.getURL() != null ? e.getURL().toString() : e.getDescription());
		}
	}
}
