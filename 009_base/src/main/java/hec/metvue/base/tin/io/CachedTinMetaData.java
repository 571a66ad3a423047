/*
 * Presents a fixed TIN metadata record that reads almost every value from a wrapped ITINMetaData.
 * Only the image begin and end times pass through to the wrapped object, and CachedTinSeries uses
 * them to move one shared instance from time step to time step. Every other setter, copyMetaData
 * and updateMetaDataFromGrid leave all state unchanged. Some values come from this class rather
 * than the wrapped object: the provider class, the title "Cached", metadata version 0, the storage
 * identifier (made from the begin time) and the last-modified time.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.heclib.dss.DssDataType;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class CachedTinMetaData implements ITINMetaData{
	
	/**
	 * Source of every delegated getter, and the one object changed by setImageBegTime and
	 * setImageEndTime.
	 */
	ITINMetaData wrapped;
	/**
	 * Carried unchanged into each clone.
	 */
	final CachedTinProvider provider;
	@Override
	public DssDataType getDssDataType()
	{
		return wrapped.getDssDataType();
	}

	@Override
	public void setDssDataType(DssDataType dataType) {/*readonly here*/}
	
	private CachedTinMetaData(CachedTinProvider provider, ITINMetaData wrapped)
	{
		this.provider = provider;
		this.wrapped = wrapped;
	}

	@Override
	public Class<? extends ITINProvider> getTINProviderClass()
	{
		return CachedTinProvider.class;
	}

	@Override
	public void setTINProviderClass(Class<? extends ITINProvider> cls) {/*readonly here*/}

	/**
	 * Returns true without reading cpy or changing this object.
	 */
	@Override
	public boolean copyMetaData(ITINMetaData cpy)
	{
		return true; /*readonly here*/
	}

	/**
	 * The copy wraps wrapped.clone() and keeps the same provider, so it is again a
	 * CachedTinMetaData whatever the wrapped type's class.
	 */
	@Override
	public ITINMetaData clone()
	{
		return new CachedTinMetaData(provider, wrapped.clone());
	}

	@Override
	public int getMetaDataVersion()
	{
		return 0;/*readonly here*/
	}

	public void setMetaDataVersion(int mdv) {/*readonly here*/}

	@Override
	public int getNumpnt()
	{
		return wrapped.getNumpnt();
	}

	@Override
	public void setNumpnt(int nPnt) {/*readonly here*/}
	
	@Override
	public int getNumtri()
	{
		return wrapped.getNumtri();
	}
	
	@Override
	public void setNumtri(int nTri) {/*readonly here*/}

	@Override
	public MinMaxBoxLL getLatLonRange()
	{
		return wrapped.getLatLonRange();
	}

	@Override
	public MinMaxRange getZRange()
	{
		return wrapped.getZRange();
	}


	@Override
	public Date getImageBegTime()
	{
		return wrapped.getImageBegTime();
	}

	/**
	 * Unlike the other setters this one writes through, so a later getStorageObject reflects the
	 * new begin time.
	 */
	@Override
	public void setImageBegTime(Date begTime)
	{
		wrapped.setImageBegTime(begTime);
	}

	@Override
	public Date getImageEndTime()
	{
		return wrapped.getImageEndTime();
	}

	@Override
	public void setImageEndTime(Date endTime)
	{
		wrapped.setImageEndTime(endTime);
	}

	@Override
	public String getDataType()
	{
		return wrapped.getDataType();
	}

	@Override
	public void setDataType(String dataType) {/*readonly here*/}

	@Override
	public String getXYUnits()
	{
		return wrapped.getXYUnits();
	}

	public void setXYUnits(String xyUnits) {/*readonly here*/}

	@Override
	public String getZUnits()
	{
		return wrapped.getZUnits();
	}

	@Override
	public void setZUnits(String zUnits) {/*readonly here*/}

	@Override
	public String getZUnitsOriginal()
	{
		return wrapped.getZUnitsOriginal();
	}

	@Override
	public void setZUnitsOriginal(String zUnitsOriginal) {/*readonly here*/}

	@Override
	public String getDataOrigin()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setDataOrigin(String origin) {/*readonly here*/}

	@Override
	public ITINMetaData.DATATYPECODE getDataTypeCode()
	{
		return wrapped.getDataTypeCode();
	}

	@Override
	public void setDataTypeCode(ITINMetaData.DATATYPECODE code) {/*readonly here*/}
	
	public void setDataTypeCode(int intCode) {/*readonly here*/};

	@Override
	public double getTriangleSlendernessRemovalRatio()
	{
		return wrapped.getTriangleSlendernessRemovalRatio();
	}
	
	public void setTriangleSlendernessRemovalRatio(double ratio) {/*readonly here*/}

	/**
	 * Fixed title, independent of the wrapped object's title.
	 */
	@Override
	public String getTitle()
	{
		return "Cached";
	}

	@Override
	public void setTitle(String title) {/*readonly here*/}

	@Override
	public int getGageTypeCount()
	{
		return wrapped.getGageTypeCount();
	}
	
	public void setGageTypeCount(int count) {/*readonly here*/}

	@Override
	public List<GageInfo> getGageTypeMappings()
	{
		return wrapped.getGageTypeMappings();
	}

	@Override
	public void setGageTypeMappings(List<GageInfo> typeMappings) {/*readonly here*/}

	@Override
	public void updateMetaDataFromGrid(ITINGrid grid) {/*readonly here*/}

	@Override
	public ICoordinateConversion getStorageToLLConverter()
	{
		return wrapped.getStorageToLLConverter();
	}

	@Override
	public void setStorageToLLConverter(ICoordinateConversion converter) {/*readonly here*/}

	@Override
	public void setStorageObject(ITINIdentifier storageObject) {/*readonly here*/}

	/**
	 * A new identifier is built on each call from the wrapped begin time in epoch milliseconds, so
	 * moving the begin time also moves the identifier; a null begin time throws
	 * NullPointerException.
	 */
	@Override
	public ITINIdentifier getStorageObject()
	{
		return new 
				WrappedLongTinIdentifier
				(wrapped.getImageBegTime().getTime());
	}

	@Override
	public ITINGrid.GridType getGridType()
	{
		return wrapped.getGridType();
	}


	@Override
	public void setGridType(ITINGrid.GridType gridType) {/*readonly here*/}

	@Override
	public Map<String, String> getMetadataDescription(TimeZone timeZone)
	{
		return wrapped.getMetadataDescription(timeZone);
	}

	@Override
	public ITINGrid createTINGrid()
	{
		return wrapped.createTINGrid();
	}

	@Override
	public TimeZone getTimezoneOfDataEncoding()
	{
		return wrapped.getTimezoneOfDataEncoding();
	}

	@Override
	public void setTimezoneOfDataEncoding(TimeZone timezoneOfDataEncoding) {/*readonly here*/}

	/**
	 * Ignores preferCachedData and returns the current clock time on every call.
	 */
	public Date getLastModifiedTime(boolean preferCachedData)
	{
		return new Date();
	}

	public void setLastModifiedTIme(Date time) {/*readonly here*/}

	/**
	 * The marker argument is not used; the call goes straight to the private constructor, and
	 * CachedTinSeries passes null for it.
	 */
	CachedTinMetaData(CachedTinProvider provider, ITINMetaData wrapped, TINDataFileUtil marker)
	{
		this(provider, wrapped);
	}
}
