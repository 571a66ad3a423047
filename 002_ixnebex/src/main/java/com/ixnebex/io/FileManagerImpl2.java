/*
 * A single shared file manager. It resolves paths to cached RmaFile objects; copies, counts, lists
 * and deletes directory trees; and creates one polling FileWatcher when the first change listener
 * is added. getFile is the common entry point: it turns the path into an absolute one so that
 * different spellings of the same file share a cache entry. The open, create, lock and preference
 * methods all go through getFile. copyDirectory drives a recursive walk that keeps its counts in
 * one-element arrays shared by every level.
 */
package com.ixnebex.io;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.SoftHashMap;

/**
 * Allows access to all files of the OS as well as supporting other functionality.
 * 
 *
 */
public class FileManagerImpl2 implements FileManager {

	/**
	 * Built eagerly when the class loads; the constructor is private, so this is the only
	 * instance.
	 */
	private static FileManager INSTANCE=new FileManagerImpl2();

	private FileWatcher fileWatcher;

	private Map fileCache=new SoftHashMap();;

	private FileManagerImpl2() {
	}

	public static FileManager getFileManager() {
		return INSTANCE;
	}

	@Override
	public RmaFile getFile(String pathname) {
		return getFile(pathname,true);
	}

	@Override
	public RmaFile getFile(String pathname,boolean create) {
		// A null or empty path returns null rather than a file for the working directory.
		if (pathname == null || pathname.length() == 0) {
			return null;
		}

		if (Logger.canDebug("FileManager")) {
			System.out.println("getFile:" + pathname);
		}

		// For example, "data/a.txt" run from /work becomes /work/data/a.txt, so the relative and
		// absolute spellings hit the same cache key.
		String absolutePath = toAbsolutePath(pathname);
		RmaFile file = (RmaFile) fileCache.get(absolutePath);
		if (file == null) {
			file = new RmaFile(absolutePath);
			fileCache.put(absolutePath,file);
		}
		
		
		// Only the parent directories are made; the file itself is not created, so exists() stays
		// false for a new path.
		if ((create) && (!file.exists())) {
			// Create the parent directories.
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
		}
		return file;
	}
	
	private String toAbsolutePath(String pathname) {
		return new File(pathname).getAbsolutePath();
	}

	@Override
	public boolean fileExists(String fullFileName) {
		if (fullFileName == null || fullFileName.length() == 0) {
			return false;
		}
		return ((new File(fullFileName)).exists());
	}

	@Override
	public boolean copyFile(RmaFile srcFile,RmaFile dstFile) {
		return copyFile((File) srcFile,(File) dstFile);
	}

	protected boolean copyFile(File srcFile,File dstFile) {
		return FileCopier.copy(srcFile,dstFile);
	}

	/**
	 * Copies a source directory and all contained files and subdirectories to the dest directory.
	 * @param sourceDir -- the source dir to copy.
	 * @param destDir -- destination directory name.
	 * @param excludes --defines files to exclude.
	 * @param copyCallback - callback
	 * @return true if copied all files and directories else false
	 */

	@Override
	public boolean copyDirectory(String sourceDir,String destDir,FilenameFilter excludes,
			CopyDirProgressCallback copyCallback) {

		// Each one-element array is a counter that every recursion level updates by reference.
		int[] copyCount = new int[1];
		copyCount[0] = 0;
		int[] expectedCount = new int[1];
		expectedCount[0] = 0;
		boolean completed = copyDirectoryRecursive(sourceDir,destDir,copyCallback,copyCount,
				expectedCount,excludes);
		// copyFinished is called even when the walk stopped early because of a failure or a
		// cancellation.
		if (copyCallback != null) {
			copyCallback.copyFinished(copyCount[0]);
		}
		System.out.println("copyDirectory:copied " + copyCount[0]
				+ " from " + sourceDir + " should have copied "
				+ expectedCount[0]);
		// Success needs the recursive call to complete and the counts to match.
		return completed && expectedCount[0]==copyCount[0];
	}

	/**
	 * Copies a source directory and all contained files and subdirectories to the dest directory.
	 * @param srcDirName -- the source dir to copy.
	 * @param destDirName -- destination directory name.
	 * @return false if the directories are not valid or the copy was canceled, else true
	 */

	private boolean copyDirectoryRecursive(String srcDirName,String destDirName,
			CopyDirProgressCallback copyCallback,int[] copyCount,int[] totalEntitiesCnt,
			FilenameFilter fileFilter) {
		// Equal names are rejected here; the File comparison below also catches names that File
		// equality treats as equal.
		if (srcDirName.equals(destDirName)) {
			return false;
		}
		File srcDir;
		File destDir;

		srcDir = new File(srcDirName);
		destDir = new File(destDirName);
		if (srcDir.equals(destDir)) {
			System.out.println("copyDirectory:src and dest are the same");
			return false;
		}
		if (!srcDir.isDirectory()) {
			System.out.println("copyDirectory: " + srcDirName
					+ " is not a directory");
			return false;
		}
		System.out.println("copyDirectory:src=" + srcDir.getPath()
				+ " dest=" + destDir.getPath());
		File[] children = srcDir.listFiles();
		// A null listing counts as success, with nothing copied.
		if (children == null) {
			System.out.println("copyDirectory: src dir "
					+ srcDir.getAbsolutePath() + " is empty");
			return true;
		}

		for (int i = 0; i < children.length; i++) {
		
			String childName = children[i].getName();
			String fullPath = destDir + RmaFile.separator + childName;
			// The filter selects names to exclude, and it is asked about the destination
			// directory, not the source. A child it accepts is skipped and never counted.
			if ((fileFilter!=null)&&(fileFilter.accept(destDir, childName))) {
				continue;
			}
			RmaFile destFile = new RmaFile(fullPath);
			// Every entry that is not excluded, whether a file or a directory, adds one to the
			// expected count before its copy is tried.
			totalEntitiesCnt[0]++;
			if (children[i].isDirectory()) {
				// create new dir then recurse
				if (!destFile.exists()) {
					// If mkdirs fails, the subtree is skipped without recursing. The directory was
					// already counted as expected but not as copied, so copyDirectory returns
					// false.
					if (destFile.mkdirs()) {
						copyCount[0]++;
						if (!copyDirectoryRecursive(children[i].getPath(),
								fullPath,copyCallback,copyCount,
								totalEntitiesCnt,fileFilter)) {
							return false;
						}
					}
				} else {
					copyCount[0]++;
					if (!copyDirectoryRecursive(children[i].getPath(),
							fullPath,copyCallback,copyCount,
							totalEntitiesCnt,fileFilter)) {
						return false;
					}
				}
			} else if (!copyFile(children[i],destFile)) {
				// A failed file copy is logged and the loop goes on; it only shows up as a count
				// mismatch at the end.
				System.out.println("copyDirectory:failed to copy " + children[i]
						+ " to " + destFile);
			} else {
				copyCount[0]++;
				if ((copyCallback != null)
						&& ((copyCount[0] % copyCallback.getNotifyCount() == 0) || (copyCount[0] == 1))) {
					copyCallback.fileCopied(copyCount[0]);
					// Cancellation is checked only here, so a cancel takes effect only at a
					// notification point.
					if (copyCallback.copyCanceled()) {
						System.out.println("copyDirectory:copy canceled;");
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public int getFileCount(String pathname){
		File file = new File(pathname);
		int cnt=0;
		// Counts every descendant, files and directories alike, and returns 0 for a missing path
		// or a plain file. For example, a directory holding a.txt and sub/ with b.txt inside gives
		// 3.
		if ((!file.exists())||(!file.isDirectory())) {
			return cnt;
		}
		
		File[] children= file.listFiles();
		if (children==null) {
			return cnt; // nothing in this directory
		}
		//  Add in all the file seen so far.
		for (int i=0; i<children.length; i++) {
			cnt++;
			if (children[i].isDirectory()) {
				cnt+=getFileCount(children[i].getPath());
			}
		}
		return cnt;	
	}
	/**
	 * Returns the full path of all of the files that match the filter. If no filter is specified all
	 * files are returned.
	 */
	@Override
	public List<String> list(String dirPath,FilenameFilter filter) {
		return list(dirPath,filter,false);
	}
	
	/**
   * Returns the full path of all of the files that match the filter. If no filter is specified all
   * files are returned.
   * @param recursive if child dirs should be traversed too.
   */
	@Override
	public List<String> list(String dirPath,FilenameFilter filter,boolean recursive) {
	  List result= new ArrayList();
	    if(dirPath==null) {
	      return result;
	    }
			File dir = new File(dirPath);
			if (!dir.exists()) {
				return result;
			}
			// Recursive mode applies the filter to plain files only and returns no directories.
			// Non-recursive mode passes the filter to listFiles, so directories can appear in the
			// result.
			if (recursive) {
			  String[] files=dir.list();
			  if (files!=null) {
			    for (int ii=0; ii<files.length; ii++) {
			      File file= new File(dirPath, files[ii]);
			      if (file.isDirectory()) {
			        result.addAll(list(file.getAbsolutePath(),filter,recursive));
			      }
			      else if ((filter==null)||(filter.accept(file.getParentFile(), file.getName()))) {
	            result.add(file.getAbsolutePath());
	          }
			    }
			  }
			}
			else {
			  File[] files=dir.listFiles(filter);
			  if (files!=null) {
			    for (int ii=0; ii<files.length; ii++) {
			      result.add(files[ii].getAbsolutePath());
			    }
			  }
			}
			return result;
		
	}
	
	@Override
	public boolean createDirectory(String directoryPath) {
	  if ((directoryPath==null) || (directoryPath.length()==0)) {
	    return false;
	  }
	  File dir=new File(directoryPath);
	  // An existing directory counts as success; an existing plain file falls through to mkdirs,
	  // which returns false.
	  if ((dir.exists())&&(dir.isDirectory())) {
	    return true;
	  }
	  return dir.mkdirs();
	}
	
	@Override
	public RmaFile getUserPreferencesFile(String properyFileName) {
		if (properyFileName == null) {
			return null;
		}
		String fullFileName;
		if (RMAIO.getOSType() == 0) {
			// one of the windows
			fullFileName = System.getProperty("user.home")
					+ "/Application Data/" + properyFileName;
		} else {
			// other systems
			fullFileName = System.getProperty("user.home")
					+ RmaFile.separator
					+ properyFileName;
		}
		// Uses getFile with create on, so any missing parent directories under the home folder are
		// made.
		return getFile(fullFileName);
		
	}
	
	@Override
	public void addFileListener( RmaFile file,FileListener listener) {
		if ((file==null)||(listener==null)) {
			return;
		}
		// The lock stops two first callers from each creating a watcher.
		synchronized(this) {
			if (fileWatcher==null) {
				fileWatcher= new FileWatcher(5000); //default 5 second polling
			}
			fileWatcher.addFile(file, listener);
		}
	}	

	@Override
	public void removeFileListener(RmaFile file,FileListener listener) {
		if (fileWatcher==null) {
			return;
		}
		fileWatcher.removeListener(file,listener);
	}
	
	@Override
	public void updateFileTime( RmaFile file,long lastModTime) {
		if (fileWatcher==null) {
			return;
		}
		fileWatcher.updateLastModified(file, lastModTime);
	}
	
	@Override
	public boolean deleteDirectory(File dir) {
		// Deletes depth first, removing the children before the directory itself. Failures on the
		// children are ignored; the result only says whether dir was removed.
		if (dir.exists()) {
			File[] paths;
			paths=dir.listFiles();
			if (paths!=null) {
			for(int i=0; i<paths.length; i++) {
				if(paths[i].isDirectory()) {
					deleteDirectory(paths[i]);
				}
				else {
					paths[i].delete();
				}
			}
			}
		}
		return dir.delete();
	}
	
	
	/**
	 * Returns null for a missing path; otherwise it binds the given Identifier to the cached file.
	 * Calling getFile here still creates missing parent directories.
	 */
	public Identifier openFile(Identifier fileId,boolean binary) {
		RmaFile file=getFile(fileId.getPath());
		if ((file==null)||(!file.exists())){
			return null;
			}
		fileId.setIsDirectory(file.isDirectory());
		fileId.setFile(file);
		return fileId;
	}	
	
	public Identifier createFile(Identifier fileId) {
		RmaFile file=getFile(fileId.getPath());
		// An existing path returns null; otherwise the Identifier is bound to a file that does not
		// exist on disk yet.
		if (file.exists()){
			return null;
			}
		fileId.setIsDirectory(file.isDirectory());
		fileId.setFile(file);
		return fileId;
	}	
	public boolean lockFile(Identifier fileId, FileLock lock) {
		return getFile(fileId.getPath()).lockFile(lock);
	}
	public boolean unlockFile(Identifier fileId, FileLock lock) {
		return getFile(fileId.getPath()).unlockFile(lock);
	}
	public List<String> getFileList(String directory,String extOrRegex) {
	  RMAFilenameFilter filter=null;
	  if (extOrRegex!=null) {
	    filter= new RMAFilenameFilter(new String[] { extOrRegex });
	  }
	  return list(directory,filter);
	}
	

  @Override
  public  List<Identifier>  getFileList(String directory,String extOrRegex,boolean recursive) {
    RMAFilenameFilter filter=null;
    if (extOrRegex!=null) {
      filter= new RMAFilenameFilter(new String[] { extOrRegex });
    }
    return toIdentifiers(list(directory,filter,recursive));
  }

  private  List<Identifier> toIdentifiers(List<String> names) {
    List<Identifier> result= new ArrayList<Identifier>();
  int size=names.size();
  for (int ii=0; ii<size; ii++) {
    String name=names.get(ii);
    Identifier id= new Identifier(name);
    File file = new File(name);
    id.initToFile(file);
    id.setName(file.getName());
    result.add(id);
    
   
  }
    return result;
  }
  
	  public List getDriveList() {
	    // Returns a fixed-size list backed by the array of roots.
	    FileSystemView fsv = FileSystemView.getFileSystemView();	    
	    File[] roots = fsv.getRoots();
	    return Arrays.asList(roots);
	  }
	  
}
