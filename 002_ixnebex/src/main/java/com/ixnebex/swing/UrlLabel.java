package com.ixnebex.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * A label like a link: a click opens its URL in the system's web browser.
 */
public class UrlLabel extends JLabel
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(UrlLabel.class.getName());
	private String _url;

	public UrlLabel(String text)
	{
		// The text is wrapped in HTML for the underline, so it is read as HTML. A null text gives
		// an empty label.
		super(text == null ? "" : "<html><u>" + text + "</u></html>");
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new LinkOpener());
	}

	/** Sets the URL opened by a click ("www.x.org" is taken as http). */
	public void setUrl(String url)
	{
		_url = url;
		setToolTipText(url);
	}

	public String getUrl()
	{
		return _url;
	}

	/** Opens the URL in the system's browser. */
	public static void openUrl(String url)
	{
		// A null URL, such as a click before setUrl, and a platform without Desktop support both
		// do nothing.
		if (url == null || !Desktop.isDesktopSupported())
		{
			return;
		}
		try
		{
			Desktop.getDesktop().browse(new URI(url.contains("://") ? url : "http://" + url));
		}
		catch (IOException | URISyntaxException | UnsupportedOperationException e)
		{
			// Bad URI syntax, a failed browser launch and an unsupported browse action are all
			// only logged.
			LOGGER.warning("can't open " + url + ": " + e);
		}
	}

	/** Opens the label's URL on a click. */
	private final class LinkOpener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			openUrl(_url);
		}
	}
}
