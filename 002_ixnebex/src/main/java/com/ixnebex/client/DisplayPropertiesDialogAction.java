/*
 * Browser-side action for the display properties dialog of one glyph class. It finds the glyph of
 * the configured class on the active map window's map panel. It then lets the inherited action
 * open a DisplayPropChooser for it, owned by the frame the superclass supplies.
 */
package com.ixnebex.client;

import com.ixnebex.animation.action.AbstractDisplayPropertiesDialogAction;
import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.map.MapGlyph;

import java.awt.Frame;

public class DisplayPropertiesDialogAction extends AbstractDisplayPropertiesDialogAction
{
  /********************************************************************************************************************/
  /*                                                   Constructors                                                   */
  /********************************************************************************************************************/

    public DisplayPropertiesDialogAction(Class glyphClass)
    {
        super(glyphClass);
    }

  /********************************************************************************************************************/
  /*                                                   API                                                            */
  /********************************************************************************************************************/

    protected MapGlyph getDisplayPropertiesGlyph()
    {
        MapSchematic view = Browser.getBrowserFrame().getActiveMapWindow();
        // The glyph is matched by the configured class's fully qualified name. The result depends
        // on findGlyphOfClass, and the call needs an active map window.
        return view.getMapPanel().findGlyphOfClass(getGlyphClass().getName());
    }

    protected AbstractDisplayPropChooser createPropertyChooserDialog(Frame frame, DisplayPropertiesGlyph glyph)
    {
      // The chooser is built for the given glyph; its preference key comes from that glyph's
      // class.
      return new DisplayPropChooser(frame, glyph);
    }
}
