/*
 * Opens the date slider as a Swing action and keeps a single dialog in _chooser. A visible dialog
 * is only shown again, while a hidden or never-made one is built anew. Subclasses supply the map
 * windows, the dialog, the frame store, and the saving and restoring of the dialog's size and
 * place.
 */
package com.ixnebex.animation.action;

import com.ixnebex.animation.AnimationFrameToJpeg;
import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.i18n.I18nLookup;
import com.ixnebex.animation.listener.DateProgressListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Shows the date slider over the application's map windows: unless it is showing already, it makes
 * the dialog (createDateSliderDialog) over the map windows open now, with the caller and the frame
 * store (createAnimateFrameToJpeg, which stores each date's picture of the map windows when storing
 * is on) as its listeners, and puts it where it was last.
 */
public abstract class AbstractDateSliderDialogAction extends AbstractAction
{
	protected AbstractDateSliderDialog _chooser;
	private final DateProgressListener _caller;

	public AbstractDateSliderDialogAction(DateProgressListener caller)
	{
		super(I18nLookup.getI18n("DateSliderDialog.Title").getText());
		_caller = caller;
	}

	public AbstractDateSliderDialogAction()
	{
		// With no caller only the frame store listens, because the dialog ignores a null listener.
		this(null);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// a closed dialog is made again, over the map windows open now
		if (_chooser == null || !_chooser.isVisible())
		{
			if (_chooser != null)
			{
				// The old hidden dialog is disposed before its replacement is made; the new frame
				// store also numbers its frames from 1 again.
				_chooser.dispose();
			}
			List mapSchematicList = getMapSchematicList();
			_chooser = createDateSliderDialog(mapSchematicList, null);
			_chooser.addDateProgressListener(_caller);
			_chooser.addDateProgressListener(createAnimateFrameToJpeg(new ArrayList<Component>(mapSchematicList)));
			setDialogSizeAndLocation();
			// Saving happens on windowClosing, that is, when the user closes the window, not when
			// code hides it.
			_chooser.addWindowListener(new SaveOnClose());
		}
		_chooser.setVisible(true);
	}

	/** @return the date slider over the map windows; the file name is none (null) here */
	protected abstract AbstractDateSliderDialog createDateSliderDialog(List mapSchematicList, String cwmsFileName);

	/** @return the map windows the animation shows */
	protected abstract List<? extends Component> getMapSchematicList();

	protected abstract void setDialogSizeAndLocation();

	protected abstract void saveDialogSizeAndLocation();

	/** @return the store of the components' pictures at each date */
	protected abstract AnimationFrameToJpeg createAnimateFrameToJpeg(List<Component> animationComponents);

	/** Saves the dialog's size and place when it is closed. */
	private class SaveOnClose extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			saveDialogSizeAndLocation();
		}
	}
}
