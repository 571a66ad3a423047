/*
 * Picks an image editor from the current global edit mode: offset, rotate and zoom get an
 * ImageTransformEditor, and any other mode gets a NullImageEditor, both given that mode.
 */
package hec.metvue.gui.imageeditors;

import hec.metvue.gui.bkgdraw.IBackgroundPaint;

public class ImageEditorFactory {

	public static IImageEditor getImageEditor( IBackgroundPaint paintSurface )
	{
		switch ( IImageEditor.ImageEditMode.getEditMode() )
		{
			case offset:
			case rotate:
			case zoom:
				return new ImageTransformEditor( paintSurface, IImageEditor.ImageEditMode.getEditMode());
				
			default:
				return new NullImageEditor(IImageEditor.ImageEditMode.getEditMode());
		}
	}

}
