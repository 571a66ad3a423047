/*
 * Builds an undecorated window, owned by and centred on the owner frame, that paints an optional
 * splash image stretched to its size and draws the title and a version line on it. A one-shot
 * timer disposes the window after waitMillis. The version text comes from getVersion, which is
 * given the properties resource read in the constructor; subclasses can override getVersion to
 * supply it another way.
 */
package hec.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * The window shown while a program starts: its splash image (a resource of the class given) with
 * the version written on it, closed after the time given or when the program's frame shows.
 */
public class SplashWindow extends JWindow
{
	private final Properties _properties = new Properties();
	private final String _title;

	/**
	 * @param title the program's name, written above the version
	 * @param owner the program's frame
	 * @param waitMillis how long the window stays
	 * @param propertiesName a properties resource of the class (its version entries), or null
	 * @param resourceClass the class whose resources hold the image and properties
	 * @param width the window's width
	 * @param height the window's height
	 */
	public SplashWindow(String title, Frame owner, int waitMillis, String propertiesName, Class resourceClass, int width, int height)
	{
		super(owner);
		_title = title;
		// A missing name, class or resource, or a read error, leaves the properties empty, so the
		// default version text is empty.
		if (propertiesName != null && resourceClass != null) {
			try (InputStream in = resourceClass.getResourceAsStream(propertiesName)) {
				if (in != null) {
					_properties.load(in);
				}
			}
			catch (java.io.IOException e) {
				// no properties: the version comes from the program alone
			}
		}
		java.net.URL url = resourceClass == null ? null : resourceClass.getResource("splash.gif");
		Image image = url == null ? null : new ImageIcon(url).getImage();
		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (image != null) {
					// The image is scaled to the panel, so it fills whatever width and height were
					// asked for.
					g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
				}
				g.setColor(Color.DARK_GRAY);
				g.setFont(getFont().deriveFont(Font.BOLD, 22f));
				// The text is placed around the middle: for a height of 300, the title's baseline
				// is at 140 and the version's at 170, both 20 pixels from the left.
				g.drawString(_title, 20, getHeight() / 2 - 10);
				g.setFont(getFont().deriveFont(Font.PLAIN, 14f));
				g.drawString("Version " + getVersion(_properties), 20, getHeight() / 2 + 20);
			}
		};
		panel.setBackground(new Color(235, 240, 250));
		panel.setPreferredSize(new Dimension(width, height));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
		addFocusListener(new SplashFocusListener(this));
		Timer timer = new Timer(waitMillis, e -> dispose());
		// Without this, the timer would dispose the window again every waitMillis.
		timer.setRepeats(false);
		timer.start();
	}

	/** The version written on the window: the properties' "version" entry. */
	protected String getVersion(Properties prop)
	{
		return prop.getProperty("version", "");
	}
}
