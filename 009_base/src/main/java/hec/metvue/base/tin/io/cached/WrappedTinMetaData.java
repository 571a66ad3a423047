/*
 * Wraps a TIN metadata object so it reports the cached provider. Getters pass through to the
 * delegate, and the only setters that take effect are the image begin and end times, which write
 * straight into the delegate. Every other setter, as well as copyMetaData and
 * updateMetaDataFromGrid, discards its input. TinGridCache wraps a source grid's metadata in this
 * class, rewrites the times for a requested key and hands out clones. The title, version and
 * last-modified time are produced here rather than read from the delegate.
 */
package hec.metvue.base.tin.io.cached;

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

public class WrappedTinMetaData implements ITINMetaData{
    /**
     * Forwarded to the delegate. The setter below does nothing, so setting a new DSS type through
     * this wrapper has no effect.
     */
    public DssDataType getDssDataType() {
        return delegate.getDssDataType();
    }

    public void setDssDataType(DssDataType dssDataType) {

    }

    /**
     * Package-visible so the TRN subclass can cast it; holds the metadata that all getters read.
     */
    ITINMetaData delegate;
    
    /**
     * Stores the given object itself, so the time setters also change the caller's metadata.
     */
    public WrappedTinMetaData(ITINMetaData _delegate){
        this.delegate = _delegate;
    }

    public Class<? extends ITINProvider> getTINProviderClass() {
        return CachedTinProvider.class;
    }

    public void setTINProviderClass(Class<? extends ITINProvider> provider) {
        return;
    }

    /**
     * Reports success without reading the argument.
     */
    public boolean copyMetaData(ITINMetaData theMetaData) {
        return true;
    }

    /**
     * Wraps the delegate's clone rather than the delegate, so time setters on the result go to
     * that clone.
     */
    public ITINMetaData clone() {
        return new WrappedTinMetaData(delegate.clone());
    }

    /**
     * Always 0, whatever version the delegate carries.
     */
    public int getMetaDataVersion() {
        return 0;
    }

    public void setMetaDataVersion(int metaDataVersion) {
        return;
    }

    public int getNumpnt() {
        return delegate.getNumpnt();
    }

    public void setNumpnt(int numpnt) {
        return;
    }

    public int getNumtri() {
        return delegate.getNumtri();
    }

    public void setNumtri(int numtri) {
        return;
    }

    public MinMaxBoxLL getLatLonRange() {
        return delegate.getLatLonRange();
    }

    public MinMaxRange getZRange() {
        return delegate.getZRange();
    }

    public Date getImageBegTime() {
        return delegate.getImageBegTime();
    }

    /**
     * Together with setImageEndTime, this is the only state change the wrapper passes on;
     * getStorageObject reads this value back.
     */
    public void setImageBegTime(Date imageBegTime) {
        delegate.setImageBegTime(imageBegTime);
    }

    public Date getImageEndTime() {
        return delegate.getImageEndTime();
    }

    public void setImageEndTime(Date imageEndTime) {
        delegate.setImageEndTime(imageEndTime);
    }

    public String getDataType() {
        return delegate.getDataType();
    }

    public void setDataType(String dataType) {
        return;
    }

    public String getXYUnits() {
        return delegate.getXYUnits();
    }

    public void setXYUnits(String xyUnits) {
        return;
    }

    public String getZUnits() {
        return delegate.getZUnits();
    }

    public void setZUnits(String zUnits) {
        return;
    }

    public String getZUnitsOriginal() {
        return delegate.getZUnitsOriginal();
    }

    public void setZUnitsOriginal(String zUnitsOriginal) {
        return;
    }

    public String getDataOrigin() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDataOrigin(String dataOrigin) {
        
    }

    public DATATYPECODE getDataTypeCode() {
        return delegate.getDataTypeCode();
    }

    public void setDataTypeCode(DATATYPECODE eType) {
        return;
    }

    public void setDataTypeCode(int iType) {
        return;
    }

    public double getTriangleSlendernessRemovalRatio() {
        return delegate.getTriangleSlendernessRemovalRatio();
    }

    public void setTriangleSlendernessRemovalRatio(double minRemovedDimensionRatio) {
        
    }

    /**
     * Constant title for every wrapped object.
     */
    public String getTitle() {
        return "Cached";
    }

    public void setTitle(String title) {
        return;
    }

    public int getGageTypeCount() {
        return delegate.getGageTypeCount();
    }

    public void setGageTypeCount(int gageTypeCount) {
        return;
    }

    public List<GageInfo> getGageTypeMappings() {
        return delegate.getGageTypeMappings();
    }

    public void setGageTypeMappings(List<GageInfo> gageTypeMappings) {
        return;
    }

    public void updateMetaDataFromGrid(ITINGrid tinGrid) {
        
    }

    public ICoordinateConversion getStorageToLLConverter() {
        return delegate.getStorageToLLConverter();
    }

    public void setStorageToLLConverter(ICoordinateConversion converter) {
        
    }

    public void setStorageObject(ITINIdentifier newStorageObject) {
        
    }


    /**
     * Builds a fresh identifier on each call, keyed on the begin time in epoch milliseconds.
     * Throws NullPointerException if the delegate has no begin time.
     */
    public ITINIdentifier getStorageObject() {
        return new CachedTinProvider.WrappedLongTinIdentifier(delegate.getImageBegTime().getTime());
    }
    
    public ITINGrid.GridType getGridType() {
         return delegate.getGridType();
    }

    public void setGridType(ITINGrid.GridType aGridType) {
        
    }

    public Map<String, String> getMetadataDescription(TimeZone aTimeZone) {
        return delegate.getMetadataDescription(aTimeZone);
    }

    public ITINGrid createTINGrid() {
        return delegate.createTINGrid();
    }

    public TimeZone getTimezoneOfDataEncoding() {
        return delegate.getTimezoneOfDataEncoding();
    }

    public void setTimezoneOfDataEncoding(TimeZone theTimezoneOfEncoding) {
        
    }

    /**
     * Returns the current time on each call; the flag and setLastModifiedTIme have no effect.
     */
    public Date getLastModifiedTime(boolean assumeNonNull) {
        return new Date();
    }

    public void setLastModifiedTIme(Date lastModifiedTime) {
        
    }
    
    
    
    
}
