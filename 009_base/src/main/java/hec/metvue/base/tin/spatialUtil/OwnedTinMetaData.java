package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TRNMetaDataBase;

class OwnedTinMetaData extends TRNMetaDataBase {
	final TinGridBuilder owner;
	OwnedTinMetaData(TinGridBuilder owner){
		this.owner = owner;
	}
	
	/**
	 * Shares this instance instead of making a copy.
	 */
	@Override
	public TRNMetaDataBase clone() {
		// Every clone keeps the same owner, because the clone is this very object.
		return this;
	}

}
