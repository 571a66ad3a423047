/*
 * Serializable record of a file's names, lock holders, and callback and reference bookkeeping.
 * Instances sort by fileName alone, and compareTo casts its argument to RmiFileInfo.
 */
package hec.io;

import java.io.Serializable;
import java.util.Vector;

public class RmiFileInfo extends RmiFileSizeInfo implements Serializable, Comparable
{
	public String fileName;
	public String path;
	public String truePath;
	public String user;
	public String lockedBy;
    public String editLockedBy;

	public int callbackCnt;
	public Vector callbacks;
	public int refCount;
	public Vector referenceUsers;

    @Override
    public int compareTo(Object obj){
        return fileName.compareTo(((RmiFileInfo)obj).fileName);
    }
}
