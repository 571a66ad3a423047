/*
 * Listens to a date slider and reads the animation options anew for each date it reports, so
 * changes to them apply from the next date. The frame counter is the only state kept across calls:
 * dateChanged raises it before writing, and selectorWindowClosed sets it back to zero.
 */
package com.ixnebex.animation;

import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.listener.DateProgressListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;

/**
 * Stores the frames of an animation: at each date, when the animation options say so
 * (SaveFrameAsJPEG), a JPEG picture of each component shown is written to the storage folder
 * (StorageDirectory), named after the component and numbered with at least MinIntegerDigits
 * digits (Map_0001.jpg...), with the date written on it when SaveTimeStamp is on. The numbering
 * starts again when the slider's window is closed.
 */
public abstract class AnimationFrameToJpeg implements DateProgressListener
{
	private static final Logger LOGGER = Logger.getLogger(AnimationFrameToJpeg.class.getName());
	private final List<Component> _components;
	private int _frame;

	public AnimationFrameToJpeg(List<Component> animationComponents)
	{
		// Copies the list, so later changes to the caller's list do not change which components
		// are stored.
		_components = new ArrayList<Component>(animationComponents);
	}

	/** @return the animation options (SaveFrameAsJPEG, SaveTimeStamp, StorageDirectory, MinIntegerDigits) */
	protected abstract Preferences getAnimationPreferences();

	@Override
	public void dateChanged(Date date, int perCent)
	{
		Preferences prefs = getAnimationPreferences();
		if (!prefs.getBoolean("SaveFrameAsJPEG", false))
		{
			return;
		}
		File dir = new File(prefs.get("StorageDirectory", AnimationDefaults.getDefaultAnimationStorageDirectory()));
		int digits = Integer.parseInt(prefs.get("MinIntegerDigits",
			Integer.toString(AnimationDefaults.getDefaultMinimumIntegerDigits())));
		String stamp = prefs.getBoolean("SaveTimeStamp", true) ? AbstractDateSliderDialog.formatDate(date) : null;
		// The counter grows even when no picture gets written, so the first date after a reset is
		// frame 1.
		_frame++;
		// A folder that cannot be made shows up as a failed write, logged once for each file.
		dir.mkdirs();
		for (Component c : _components)
		{
			// A component with no size is skipped, because a BufferedImage needs a positive width
			// and height.
			if (c.getWidth() <= 0 || c.getHeight() <= 0)
			{
				continue;
			}
			// With 4 digits and frame 12 the format is %04d, giving Map_0012.jpg; a digit count
			// below 1 is taken as 1.
			File file = new File(dir, fileName(c) + "_" + String.format("%0" + Math.max(1, digits) + "d", _frame) + ".jpg");
			try
			{
				ImageIO.write(paint(c, stamp), "jpg", file);
			}
			catch (IOException e)
			{
				LOGGER.log(Level.WARNING, "can't write the animation frame " + file, e);
			}
		}
	}

	@Override
	public void selectorWindowClosed()
	{
		_frame = 0;
	}

	/** @return the component's picture, the time stamp in its lower left corner unless it is null */
	static BufferedImage paint(Component c, String stamp)
	{
		// The image is RGB with no alpha channel, which is what the JPEG writer takes.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		if (stamp != null)
		{
			FontMetrics fm = g.getFontMetrics();
			// The box is one font line high and its bottom sits 5 pixels above the component's
			// bottom: at height 400 with a font 15 high, it spans y 380 to 395.
			int y = c.getHeight() - 5 - fm.getHeight();
			g.setColor(Color.white);
			g.fillRect(5, y, fm.stringWidth(stamp) + 6, fm.getHeight());
			g.setColor(Color.black);
			g.drawString(stamp, 8, y + fm.getAscent());
		}
		g.dispose();
		return image;
	}

	private static String fileName(Component c)
	{
		String name = c instanceof javax.swing.JInternalFrame ? ((javax.swing.JInternalFrame) c).getTitle() : c.getName();
		// Characters other than letters, digits, underscore and hyphen become underscores, so a
		// title "Map 1" gives Map_1; a missing or empty name gives frame.
		return name == null || name.isEmpty() ? "frame" : name.replaceAll("[^A-Za-z0-9_-]", "_");
	}
}
