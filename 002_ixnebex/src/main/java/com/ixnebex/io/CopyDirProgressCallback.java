package com.ixnebex.io;

/** Follows a folder copy of the file manager and may cancel it. */
public interface CopyDirProgressCallback
{
	/** @return after how many files fileCopied is called */
	int getNotifyCount();

	/** @param count the files copied so far */
	void fileCopied(int count);

	/** @return true to stop the copy */
	boolean copyCanceled();

	/** @param count the files copied in all */
	void copyFinished(int count);
}
