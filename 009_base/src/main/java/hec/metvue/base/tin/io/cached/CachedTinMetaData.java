/*
 * Presents another TIN metadata object as metadata of the cached provider. Read accessors forward
 * to the wrapped delegate, and nearly every setter discards its value, so the only changes that
 * reach the delegate are the image begin and end times. Some values are fixed here instead of
 * forwarded: the provider class, a title of "Cached", version 0, and a storage object rebuilt from
 * the delegate's begin time. Cloning clones the delegate and keeps the same provider reference.
 * Instances are created through the marker constructor, which subclasses in the same package call.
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

class CachedTinMetaData implements ITINMetaData {

    /**
     * Forwards to the delegate. The matching setter below discards its argument, so the type seen
     * here changes only when the delegate's type does.
     */
    public DssDataType getDssDataType() {
        return delegate.getDssDataType();
    }

    public void setDssDataType(DssDataType dssDataType) {

    }

    /**
     * Provider this metadata belongs to; every clone shares it by reference.
     */
    final CachedTinProvider provider;
    /**
     * Wrapped metadata that supplies every forwarded value; this class assigns it only in the
     * constructor.
     */
    ITINMetaData delegate;

    /**
     * Private, so the marker overload at the end of the class is the way to build an instance.
     */
    private CachedTinMetaData(CachedTinProvider _provider, ITINMetaData _delegate) {
        this.provider = _provider;
        this.delegate = _delegate;

    }

    /**
     * Reports the cached provider whatever provider produced the delegate.
     */
    public Class<? extends ITINProvider> getTINProviderClass() {
        return CachedTinProvider.class;
    }

    public void setTINProviderClass(Class<? extends ITINProvider> provider) {
        return;
    }

    /**
     * Copies nothing and still reports success, so a caller that reads true as "copied" keeps this
     * object's delegate values unchanged.
     */
    public boolean copyMetaData(ITINMetaData theMetaData) {
        return true;
    }

    /**
     * Gives the copy a clone of the delegate while sharing the provider, so time setters on the
     * copy write to that clone rather than to this instance's delegate.
     */
    public ITINMetaData clone() {
        return new CachedTinMetaData(provider, delegate.clone());
    }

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
     * One of two setters that write through to the delegate; getStorageObject below also reads
     * this begin time.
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
     * Fixed title, independent of the delegate's own title.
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
        // Does nothing
    }

    public ICoordinateConversion getStorageToLLConverter() {
        return delegate.getStorageToLLConverter();
    }

    public void setStorageToLLConverter(ICoordinateConversion converter) {

    }

    public void setStorageObject(ITINIdentifier newStorageObject) {

    }

    /**
     * Builds a new identifier on each call from the delegate's begin time in epoch milliseconds. A
     * null begin time throws NullPointerException.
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
     * Returns the current clock time on every call, ignoring the flag and anything passed to the
     * setter below.
     */
    public Date getLastModifiedTime(boolean assumeNonNull) {
        return new Date();
    }

    public void setLastModifiedTIme(Date lastModifiedTime) {

    }

    /**
     * Package-level constructor. The marker's value is never read; its type only separates this
     * signature from the private one, so subclasses pass null.
     */
    CachedTinMetaData(CachedTinProvider _provider, ITINMetaData _delegate, ConstructorMarker marker) {
        this(_provider, _delegate);
    }

}
