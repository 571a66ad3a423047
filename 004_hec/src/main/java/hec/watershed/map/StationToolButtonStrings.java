package hec.watershed.map;

import hec.map.ButtonGifStrings;

/**
 * Image file names and settings for the station map tool button.
 */

public class StationToolButtonStrings extends ButtonGifStrings
{
	/**
	 * Constructor - set the components of ButtonGifStrings class for the
	 * station tool.
	 */
	public StationToolButtonStrings()
	{
		// One image serves all four states, so the icon does not change on press, hover or toggle.
		this.up = "Images/stationset/wide_diamond_purple_blue24b.png";
		this.down = "Images/stationset/wide_diamond_purple_blue24b.png";
		this.over = "Images/stationset/wide_diamond_purple_blue24b.png";
		this.on = "Images/stationset/wide_diamond_purple_blue24b.png";
		this.toolTipText = "Station Tool";
		// The adapter is named by its fully qualified class name. Moving or renaming that class
		// means updating this string.
		this.adapter = "hec.watershed.client.StationMouseAdapter";
		this.borderPainted = true;
	}
}
