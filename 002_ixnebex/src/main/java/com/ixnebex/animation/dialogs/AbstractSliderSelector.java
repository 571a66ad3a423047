/*
 * Base of the slider dialogs. Both constructors run init, which gives the content pane a grid
 * layout, lets buildControls fill it, and then packs the dialog and centres it, so everything a
 * subclass adds must be in place when buildControls returns. The playback calls stopPlay, play and
 * setPaused are left to subclasses.
 */
package com.ixnebex.animation.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JSlider;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog around a slider that its playback buttons (VCRButtonPanel) drive. The slider sits in
 * row 1 of the content pane's grid; subclasses add their fields around it in buildControls, which
 * the constructor calls.
 */
public abstract class AbstractSliderSelector extends RmaJDialog
{
	private JSlider _slider;

	protected AbstractSliderSelector(Frame parent)
	{
		super(parent);
		init();
	}

	protected AbstractSliderSelector(Dialog parent)
	{
		super(parent);
		init();
	}

	private void init()
	{
		getContentPane().setLayout(new GridBagLayout());
		// buildControls runs inside the superclass constructor, so a subclass override sees its
		// own fields before their initializers have run.
		buildControls();
		setSizeAndLocation();
	}

	/** Makes the slider; subclasses add their own controls after calling this. */
	protected void buildControls()
	{
		// Minimum, maximum and value all start at 0, so the range is empty until a subclass sets
		// it.
		_slider = new JSlider(0, 0, 0);
		_slider.setPaintTicks(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_slider, gbc);
	}

	/** Sizes the dialog to its controls and centres it on its owner. */
	protected void setSizeAndLocation()
	{
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** Adds the dialog's listeners; subclasses call it at the end of buildControls. */
	public void addListeners()
	{
	}

	public JSlider getSlider()
	{
		return _slider;
	}

	/** Stops the playing animation. */
	public abstract void stopPlay();

	/** Plays the animation from the slider position. */
	public abstract void play(int position);

	/** Pauses or resumes the playing animation. */
	public abstract void setPaused(boolean paused);
}
