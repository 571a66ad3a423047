/*
 * Supplies the browser-specific pieces that the inherited date slider dialog action needs: the
 * concrete dialog, the map schematic list taken from the browser frame, saving and restoring the
 * dialog window's size and location, and the writer that turns animation frames into JPEG images.
 */
package com.ixnebex.client;

import com.ixnebex.animation.AnimationFrameToJpeg;
import com.ixnebex.animation.action.AbstractDateSliderDialogAction;
import com.ixnebex.animation.listener.DateProgressListener;
import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.editors.DateSliderDialog;

import java.awt.Component;
import java.util.List;

public class DateSliderDialogAction extends AbstractDateSliderDialogAction
{

  /********************************************************************************************************************/
  /*                                                    Constructors                                                  */
  /********************************************************************************************************************/

    public DateSliderDialogAction(DateProgressListener caller)
    {
        super(caller);
    }

    public DateSliderDialogAction()
    {
        super();
    }

    protected AbstractDateSliderDialog createDateSliderDialog(List mapSchematicList, String cwmsFileName)
    {
        // The dialog is owned by the browser frame, so it is tied to the main application window
        // rather than floating free.
        return new DateSliderDialog(Browser.getBrowserFrame(), mapSchematicList, cwmsFileName);

    }

    protected List<MapSchematic> getMapSchematicList()
    {
        return  Browser.getBrowserFrame().getMapSchematicList();
    }

    protected void setDialogSizeAndLocation()
    {
        // The restore here and the save below both use the key "DateSliderDialog" on the inherited
        // _chooser, so bounds saved by one run are the ones restored by the next.
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(_chooser, "DateSliderDialog");
    }

    protected void saveDialogSizeAndLocation()
    {
        Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(_chooser, "DateSliderDialog");
    }

    protected AnimationFrameToJpeg createAnimateFrameToJpeg(List<Component> animationComponents)
    {
        return new BrowserAnimationFrameToJpeg(animationComponents);
    }

}
