package com.ixnebex.animation.dialogs;

/**
 * A dialog whose slider an animation plays: its position, the delay between two frames and the
 * number of positions a frame moves.
 */
public interface SliderDialog
{
	/** @return the slider's position */
	int getCurrentPosition();

	/** @return the slider's last position */
	int getMaxValue();

	/** Moves the slider. */
	void setCurrentPosition(int value);

	/** @return the milliseconds between two frames of the playing animation (0 when it is stopped) */
	int getDelay();

	/** @return the positions a frame of the playing animation moves */
	int getStepSize();

	/** @return the milliseconds between two frames when playing */
	int getPlayDelay();

	/** @return the milliseconds between two frames when fast forwarding */
	int getFastForwardDelay();

	/** @return the positions a frame moves when fast forwarding */
	int getFastForwardStepSize();
}
