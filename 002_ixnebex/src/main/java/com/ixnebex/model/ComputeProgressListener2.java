/*
 * Adds a realization position for ensemble computes and a request to clear the shown text.
 */
package com.ixnebex.model;

/** A compute listener that also hears the realization of an ensemble compute and clears its text. */
public interface ComputeProgressListener2 extends ComputeProgressListener
{
	void setRealizationPosition(int position);

	void clearMessageText();
}
