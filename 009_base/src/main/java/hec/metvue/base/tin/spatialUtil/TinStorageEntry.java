/*
 * Pairs a TIN identifier with its metadata and a selection flag, all public and mutable;
 * timeComparator sorts entries by their metadata begin time.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.Comparator;

public class TinStorageEntry {
	public ITINIdentifier identifier;
	public ITINMetaData metaData;
	public boolean selected = false;
	public TinStorageEntry(ITINIdentifier id, ITINMetaData metaData){
		this.identifier = id;
		this.metaData = metaData;
	}
	
	public static Comparator<TinStorageEntry> timeComparator = new BegTimeComparator();

}
