/*
 * Installs the platform's look and feel into UIManager at client startup, keeping the current one
 * if that fails.
 */
package hec.client;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Sets the Swing look and feel that the client programs start with.
 */
public class LookAndFeelUtil
{
	/**
	 * Installs the platform's own look and feel; on failure the current one stays.
	 */
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			// Any failure to load or apply the look and feel is only logged, so startup carries
			// on.
			Logger.getLogger(LookAndFeelUtil.class.getName()).log(Level.WARNING, "Unable to set the look and feel", e);
		}
	}
}
