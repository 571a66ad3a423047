package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContiguityRemover {
	private final List<ITINPoint>  points;
	/**
	 * Flat list of index pairs, where entries 2k and 2k+1 form one pair. add() keeps the size
	 * even, which deleteContiguityPoints relies on when it reads i+1.
	 */
	private final ArrayList<Integer> contigIndices = new ArrayList<Integer>();

	/**
	 * Creates a remover working on the given points.
	 */
	public ContiguityRemover(List<ITINPoint> points) {
		this.points = points;
	}

	/**
	 * Returns the recorded indices, other than the given seed point, that are
	 * not contiguous with that seed point.
	 */
	public ArrayList<Integer> getDeletedPointsNotContig(int seedPointToRemove) {
		ArrayList<Integer> deletedNonContigs = new ArrayList<Integer>();
		final Iterator<Integer> it = this.contigIndices.iterator();
		while (it.hasNext()) {
			int i = it.next();
			// Every recorded entry is tested, so an index that appears in several pairs can be
			// listed more than once.
			if (seedPointToRemove != i && 
					!this.points.get(seedPointToRemove).isContiguous(i)) {
				deletedNonContigs.add(i);
			}
		}
		return deletedNonContigs;
	}

	/**
	 * Is the pair (index1, index2), in either order, recorded?
	 */
	public boolean deleteArrayContains(int index1, int index2) {
		for (int i=0; i<this.contigIndices.size(); i++) {
			if (this.contigIndices.get(i)==index1) {
				// An entry at an even position pairs with the next entry, and one at an odd
				// position pairs with the previous entry.
				int offset = i%2==1?-1:1;
				if (this.contigIndices.get(i+offset)==index2) {
					return true;
				}
				
				if (offset==1) i++;
			}
		}
		
		return false;
	}

	/**
	 * After removing each recorded pair, the record is cleared so that a later call does not
	 * remove the same pairs again.
	 */
	public void deleteContiguityPoints() {
		for(int i=0; i<this.contigIndices.size();i+=2) 
		{
			TINPoint.contigRemove(this.points,this.contigIndices.get(i), this.contigIndices.get(i+1));
		}

		clear();
	}

	public boolean add(int index1, int index2){
		this.contigIndices.add(index1);
		this.contigIndices.add(index2);
		return true;
	}

	public void clear(){
		this.contigIndices.clear();
	}

}
