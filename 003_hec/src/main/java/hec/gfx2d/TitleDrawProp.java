/*
 * Holds a plot title's settings as public fields with setters; G2dPanel reads text and drawTitle
 * directly and takes the size from getDrawnFontSize.
 */
package hec.gfx2d;

/** How a plot's title is drawn: its text, whether it is drawn, and its font size within a range. */
public class TitleDrawProp
{
	public String text = "";
	public boolean drawTitle = true;
	public int fontSize = 12;
	public int minFontSize = 8;
	public int maxFontSize = 24;

	public void setLabel(String label)
	{
		// Null becomes empty so G2dPanel can test text with isEmpty without a null check.
		text = label == null ? "" : label;
	}

	public void setDrawTitle(boolean draw)
	{
		drawTitle = draw;
	}

	public void setFontSize(int size)
	{
		fontSize = size;
	}

	public void setMinFontSize(int size)
	{
		minFontSize = size;
	}

	public void setMaxFontSize(int size)
	{
		maxFontSize = size;
	}

	/** The font size kept within the minimum and maximum. */
	public int getDrawnFontSize()
	{
		// Example: with the defaults 8 and 24, a size of 30 draws at 24 and a size of 4 draws at
		// 8.
		return Math.max(minFontSize, Math.min(maxFontSize, fontSize));
	}
}
