/*
 * A plain holder read by ViewportToolbar: the four image paths are looked up as class-loader
 * resources, and adapter must name a class with a public constructor that takes a G2dPanel.
 */
package hec.gfx2d;

/**
 * A button of a plot's toolbar: its images (resource paths, up, down, rollover and on) and the
 * class name of the mouse adapter that works on the plot while the button is on.
 */
public class ToolbarButtonProp
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String adapter;
}
