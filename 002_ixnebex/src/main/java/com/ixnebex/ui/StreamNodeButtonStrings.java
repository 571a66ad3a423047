/*
 * Configures a map tool button for the stream node adapter, named by a class-name string, with the
 * same node icon in all four states, a localized tooltip and a painted border.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import hec.map.ButtonGifStrings;

public class StreamNodeButtonStrings extends ButtonGifStrings {

	public StreamNodeButtonStrings(){
		 up =  "Images/Icons/streamNode.gif";
	     down = "Images/Icons/streamNode.gif";
	     over = "Images/Icons/streamNode.gif";
	     on =  "Images/Icons/streamNode.gif";
	     
	     toolTipText = BrowserI18n.getI18n("StreamAlignment.NodeTool").getToolTipText();
	     adapter = "hec.map.streamAlignment.StreamNodeAdapter";

	     borderPainted = true;
	}
}
