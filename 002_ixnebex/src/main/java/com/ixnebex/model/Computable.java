package com.ixnebex.model;

/** A manager that can be computed. */
public interface Computable
{
	/** @return true if it can be computed now */
	boolean isComputable();

	/** @return the log file of its last compute, or null */
	String getLogFile();
}
