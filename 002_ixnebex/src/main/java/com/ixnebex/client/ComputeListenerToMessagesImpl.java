/*
 * Reports compute progress in a message tab looked up by name in the browser frame's messages
 * view. Message colours come from the "ComputeMessages" preferences node, with black, red and
 * orange as defaults. Status and plain messages use the normal colour, while warnings and errors
 * use their own. The model position drives the tab's progress bar. The compute position and images
 * are ignored, and log messages go to standard output.
 */
package com.ixnebex.client;

import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTab;
import com.ixnebex.model.ComputeProgressListener;

import java.awt.Color;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;

public class ComputeListenerToMessagesImpl implements ComputeProgressListener
{
	
	private MessageTab messageTab;
	
	private Color normalColor;
	private Color errorColor;
	private Color warningColor;
	
	
	public ComputeListenerToMessagesImpl(String tabName)
	{
		MessageTab messageTab = Browser.getBrowserFrame().getMessagesView().getMessageTab(tabName, true);
		// The messages view is revalidated so its layout updates after the tab is fetched.
		Browser.getBrowserFrame().getMessagesView().revalidate();
		this.messageTab = messageTab;
		// With a maximum of 100, positions act as percentages, and computeComplete's 100 fills the
		// bar.
		this.messageTab.setProgressMax(100);
		
		Preferences pref = Browser.getBrowserFrame().getPreferences().getNode("ComputeMessages");
		String normalColorString = pref.get("NormalMessage", "black");
		normalColor = RmaColor.parseColorString(normalColorString);
		
		String errorColorString = pref.get("ErrorMessage", "red");
		errorColor = RmaColor.parseColorString(errorColorString);

		String warningColorString = pref.get("WarningMessage", "orange");
		warningColor = RmaColor.parseColorString(warningColorString);

	}

	
	/*
	 * @see com.ixnebex.model.ComputeProgressListener#setStatusMessage(java.lang.String)
	 * prints the string in the normal message color to the messagetab
	 */
	public void setStatusMessage(String message)
	{
		
		messageTab.addMessage(new Message(message, normalColor));

	}

	public void addMessage(String message)
	{
		messageTab.addMessage(new Message(message, normalColor));
		
	}

	
	public void addWarningMessage(String message)
	{
		messageTab.addMessage(new Message(message, warningColor));
		
	}

	public void addErrorMessage(String message)
	{
	
		messageTab.addMessage(new Message(message, errorColor));
	}
	
	/* 
	 * sets the compute progress position -- does not do anything here
	  */
	public void setComputePosition(int position)
	{
		
		
	}


	/* 
	 * set the model position
	 * @see com.ixnebex.model.ComputeProgressListener#setModelPosition(int)
	 */
	public void setModelPosition(int position)
	{
		
		this.messageTab.setProgress(position);
	}

	/** print a log message to standard output
	 * @param message the log message
	 */
	public void addLogMessage(String message)
	{
		System.out.println(message);
	}
	
	public void addImage(String path)
	{
	}
	
	/**
	 * A false result leaves the progress bar where it was.
	 */
	public void computeComplete(boolean isComplete)
	{
		if (isComplete)
		{
			this.messageTab.setProgress(100);
		}
	}


    
	
}
