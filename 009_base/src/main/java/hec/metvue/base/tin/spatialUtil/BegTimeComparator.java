package hec.metvue.base.tin.spatialUtil;

import java.util.Comparator;

final class BegTimeComparator implements Comparator<TinStorageEntry> {
		@Override
		public int compare(TinStorageEntry arg0, TinStorageEntry arg1) {
			// Sorts by ascending begin time; equal times compare as 0. A null metaData or begin
			// time throws.
			return arg0.metaData.getImageBegTime().compareTo(arg1.metaData.getImageBegTime());
		}
	}
