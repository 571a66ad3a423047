/*
 * Display properties dialog for a map glyph, tied to the browser. It resolves the map panel from
 * the browser frame's active map window. It stores its window bounds in the frame's preferences
 * under a key built from the glyph's class name. It follows map window changes through a static
 * MapSchematic listener, which is registered while a browser exists and removed whenever the
 * dialog is hidden.
 */
package com.ixnebex.client;

import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.map.MapPanel;

import java.awt.Frame;

import rma.util.RMAIO;

public class DisplayPropChooser extends AbstractDisplayPropChooser
{
    public DisplayPropChooser(Frame frame, DisplayPropertiesGlyph glyph)
    {
      super(frame, glyph);
    }

    protected void addListeners()
    {
        super.addListeners();
        if(Browser.getBrowser() != null)
        {
            // The map frame listener is registered only when a browser instance exists, so the
            // dialog can also be built without one.
            MapSchematic.addStaticInternalFrameListener(_mapFrameAdapter);
        }
    }

    protected void setDialogSizeAndLocation()
    {
        // The preference key is "DisplayPropChooser" plus RMAIO.getFileExtension of the glyph's
        // class name, so the key changes with the glyph class. A null glyph would fail here.
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "DisplayPropChooser"+ RMAIO.getFileExtension(getGlyph().getClass().getName()));
    }

    protected void saveDialogSizeAndLocation()
    {
        Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "DisplayPropChooser"+ RMAIO.getFileExtension(getGlyph().getClass().getName()));
    }

    public static void main(String[] args)
    {
        DisplayPropChooser diag = new DisplayPropChooser((Frame)null, null);
        diag.setLocation(200, 200);
        diag.setVisible(true);
    }

    protected MapPanel getMapPanel()
    {
        MapSchematic view = Browser.getBrowserFrame().getActiveMapWindow();
        // The frame must have an active map window at this point, because its result is used
        // without a null check.
        return view.getMapPanel();
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(visible == false)
        {
            // Hiding the dialog removes the static listener, so a hidden dialog is not kept
            // reachable through MapSchematic and stops getting frame events.
            MapSchematic.removeStaticInternalFrameListener(_mapFrameAdapter);
        }
    }
}
