package com.ixnebex.model;

/** Hears that a compute's progress window has finished a compute. */
public interface ComputeCompleteListener
{
	/** @param succeeded false if the compute failed or was canceled */
	void computeComplete(boolean succeeded);
}
