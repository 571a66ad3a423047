/*
 * Holds a raw list that callers fill; G2dPanel reads its first entry as a glyph's
 * G2dLineProperties for the legend.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/** How a glyph draws its data object: the line properties of its curves (G2dLineProperties). */
public class G2dObjectProperties
{
	public List lineProperties = new ArrayList();
}
