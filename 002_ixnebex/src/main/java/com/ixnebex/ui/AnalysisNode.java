package com.ixnebex.ui;

import com.ixnebex.model.Manager;

/** A node of the analysis tree that stands for a manager. */
public interface AnalysisNode
{
	Manager getManager();
}
