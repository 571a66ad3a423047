/*
 * Drives an AnimationThread with a recording Slider stub and checks which positions the thread
 * moves to. It then drives AnimationFrameToJpeg with a private Preferences node and checks which
 * frame pictures it writes and how it numbers them. The slider's delays are all 5, so a play ends
 * quickly. The node's name carries nanoTime so that runs do not share settings, and the node is
 * removed at the end.
 */
package com.ixnebex.animation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.animation.dialogs.SliderDialog;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The animation plays a slider through its positions, and stores a picture of each frame when storing is on. */
class AnimationTest
{
	/** A slider of positions 0..max, its moves recorded. */
	static class Slider implements SliderDialog
	{
		/**
		 * The animation thread writes these while the test thread reads them, hence the
		 * synchronized list and the volatile position.
		 */
		final List<Integer> moves = Collections.synchronizedList(new ArrayList<Integer>());
		volatile int position;
		final int max;
		final int step;

		Slider(int max, int step)
		{
			this.max = max;
			this.step = step;
		}

		public int getCurrentPosition() { return position; }
		public int getMaxValue() { return max; }
		/**
		 * Every move is recorded, so the list is exactly the sequence of positions the player set.
		 */
		public void setCurrentPosition(int value) { position = value; moves.add(value); }
		public int getDelay() { return 5; }
		public int getStepSize() { return step; }
		public int getPlayDelay() { return 5; }
		public int getFastForwardDelay() { return 5; }
		public int getFastForwardStepSize() { return step; }
	}

	@Test
	void playStepsToTheLastPositionAndStops() throws Exception
	{
		// From 0 with a step of 3 and a maximum of 7, the moves are 3 and then 6; a further step
		// would reach 9, past 7, so the last move stops at 7.
		Slider slider = new Slider(7, 3);
		AnimationThread player = new AnimationThread(slider);
		player.start();
		// join waits at most five seconds, and the empty invokeAndWait then flushes anything the
		// thread queued on the event thread before the moves are read.
		player.join(5000);
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
		// a fast forward of 3 ends on the last position, not beyond it
		assertEquals(List.of(3, 6, 7), slider.moves);
	}

	@Test
	void framesAreStoredNumberedOnlyWhenStoringIsOn(@TempDir Path dir) throws Exception
	{
		Preferences prefs = Preferences.userRoot().node("com/ixnebex/animation/test" + System.nanoTime());
		prefs.put("StorageDirectory", dir.toString());
		prefs.put("MinIntegerDigits", "3");
		JPanel map = new JPanel();
		map.setName("Map 1");
		map.setSize(40, 30);
		AnimationFrameToJpeg store = new AnimationFrameToJpeg(List.<Component>of(map))
		{
			@Override
			protected Preferences getAnimationPreferences()
			{
				return prefs;
			}
		};
		try
		{
			// Storing is off by default, so this change writes nothing.
			store.dateChanged(new Date(0), 0);
			assertEquals(0, dir.toFile().list().length);
			prefs.putBoolean("SaveFrameAsJPEG", true);
			// With MinIntegerDigits at 3 and the panel named "Map 1", the two frames become
			// Map_1_001.jpg and Map_1_002.jpg: the space turns into an underscore and the counter
			// is padded to three digits.
			store.dateChanged(new Date(0), 0);
			store.dateChanged(new Date(3600000), 50);
			String[] files = dir.toFile().list();
			java.util.Arrays.sort(files);
			assertArrayEquals(new String[] {"Map_1_001.jpg", "Map_1_002.jpg"}, files);
			// The stored picture has the panel's 40-pixel width.
			assertTrue(javax.imageio.ImageIO.read(new File(dir.toFile(), files[0])).getWidth() == 40);
			// a new showing of the slider numbers the frames from 1 again
			store.selectorWindowClosed();
			// The counter restarts at 1, so this frame overwrites Map_1_001.jpg and the count of
			// files stays at two.
			store.dateChanged(new Date(0), 0);
			assertEquals(2, dir.toFile().list().length);
		}
		finally
		{
			// Removing the node keeps the test's keys out of the user's preferences.
			prefs.removeNode();
		}
	}
}
