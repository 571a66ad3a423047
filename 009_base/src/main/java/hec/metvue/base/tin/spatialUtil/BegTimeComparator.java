/*
 * Orders storage entries by the natural order of their metadata begin times; a null metadata, or a
 * null begin time on the first entry, throws NullPointerException.
 */
package hec.metvue.base.tin.spatialUtil;

import java.util.Comparator;

final class BegTimeComparator implements Comparator<TinStorageEntry> {
		@Override
		public int compare(TinStorageEntry first, TinStorageEntry second) {
			return first.metaData.getImageBegTime().compareTo(second.metaData.getImageBegTime());
		}
	}
