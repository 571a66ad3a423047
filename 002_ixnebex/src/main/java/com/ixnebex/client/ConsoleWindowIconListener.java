/*
 * Copies an icon from another open frame onto the console window the first time that window opens.
 */
package com.ixnebex.client;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Gives the console window the icon of another open frame when it is first opened.
 */
class ConsoleWindowIconListener extends WindowAdapter
{
	final ConsoleWindow window;
	
	ConsoleWindowIconListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void windowOpened( WindowEvent e )
	{
		Frame frames[] = JFrame.getFrames();

		if ( ( frames != null )  && ( frames.length > 0 ) )
		{
			for ( int i = 0; i < frames.length; i++ )
			{
				// Skips empty slots and the console window itself; the first frame found with a
				// non-null icon supplies the image.
				if ( ( frames[i] != null ) && ( frames[i] != window ) )
				{
					Image image = frames[i].getIconImage();

					if ( image != null )
					{
						window.setIconImage( image );

						break;
					}
				}
			}
		}

		// `_wl` holds this listener, so removing it makes the icon copy run only on the first
		// opening.
		window.removeWindowListener( window._wl );
	}
}
