/*
 * Configures a map tool button for the stream alignment adapter, with one stream icon for all four
 * states, a localized tooltip and a painted border.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ProjectI18n;

import hec.map.ButtonGifStrings;
import hec.map.streamAlignment.StreamAlignmentAdapter;

public class StreamAlignmentButtonStrings extends ButtonGifStrings {
	public StreamAlignmentButtonStrings() {
		up = "Images/Icons/stream.gif";
		down = "Images/Icons/stream.gif";
		over = "Images/Icons/stream.gif";
		on = "Images/Icons/stream.gif";
		adapter = StreamAlignmentAdapter.class.getName();
		toolTipText = ProjectI18n.getI18n("StreamAlignment.Information")
				.getToolTipText();
		borderPainted = true;
	}
}
