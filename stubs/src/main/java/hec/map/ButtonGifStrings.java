// Stand-in for hec.map.ButtonGifStrings (HEC map library, not served by any registry): what a map tool button shows and does.
package hec.map;

/**
 * The images, tool tip and mouse adapter class of one map tool button.
 */
public class ButtonGifStrings {
    public String up;
    public String down;
    public String over;
    public String on;
    public String toolTipText;
    /** The MapMouseAdapter class that the tool installs, by its full name. */
    public String adapter;
    public boolean borderPainted;
}
