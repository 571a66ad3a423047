/*
 * Declares the file services the program uses. These cover making RmaFiles from paths, copying
 * single files and whole folder trees, and listing and counting files. Folder copies report
 * progress and can be cancelled through CopyDirProgressCallback. Files can also be watched, and
 * updateFileTime works with that watching: it records a change the program made itself so
 * listeners are not told of it.
 */
package com.ixnebex.io;

import hec.io.Identifier;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * The program's access to files: one RmaFile a path, copies, listings and watched files (see
 * FileManagerImpl2.getFileManager).
 */
public interface FileManager
{
	/** @return the file of the path (its missing folders made), or null for an empty path */
	RmaFile getFile(String pathname);

	/** @return the file of the path; with create, its missing folders are made */
	RmaFile getFile(String pathname, boolean create);

	boolean fileExists(String fullFileName);

	boolean copyFile(RmaFile srcFile, RmaFile dstFile);

	/** Copies a folder with its sub-folders, leaving out what the filter excludes. */
	boolean copyDirectory(String sourceDir, String destDir, FilenameFilter excludes, CopyDirProgressCallback copyCallback);

	/** @return the number of files below the path */
	int getFileCount(String pathname);

	List<String> list(String dirPath, FilenameFilter filter);

	List<String> list(String dirPath, FilenameFilter filter, boolean recursive);

	boolean createDirectory(String directoryPath);

	/** @return the file of the name in the user's preferences folder */
	RmaFile getUserPreferencesFile(String properyFileName);

	/** The listener is told when the file changes. */
	void addFileListener(RmaFile file, FileListener listener);

	/**
	 * Undoes addFileListener for the same pair of file and listener.
	 */
	void removeFileListener(RmaFile file, FileListener listener);

	/** Tells the watcher of a change the program made itself, so it isn't reported. */
	void updateFileTime(RmaFile file, long lastModTime);

	/**
	 * Takes a java.io.File, unlike the other methods, which take path strings or RmaFiles.
	 */
	boolean deleteDirectory(File dir);

	/** @return identifiers of the files of the folder whose names match the extension or pattern */
	List<Identifier> getFileList(String directory, String extOrRegex, boolean recursive);
}
