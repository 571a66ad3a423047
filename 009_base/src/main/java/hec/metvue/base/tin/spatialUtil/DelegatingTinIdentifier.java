/*
 * Wraps another TIN identifier and forwards each ITINIdentifier call, and toString, unchanged to
 * it. The wrapper therefore reports the same names, timespans, provider class and storage objects
 * as the wrapped identifier while staying a distinct object. Code in this package can get the
 * wrapped identifier back through getDelegate.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

class DelegatingTinIdentifier implements ITINIdentifier {

  /**
   * Not checked for null; with a null delegate every forwarded call throws NullPointerException.
   */
  private final ITINIdentifier delegate;

  public DelegatingTinIdentifier(ITINIdentifier object) {
    this.delegate = object;
  }

  @Override
  public Class<? extends ITINProvider> getTinProviderClass() {
    return delegate.getTinProviderClass();
  }

  @Override
  public void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass) {
    // Setters write through to the delegate, so the change is seen by everyone holding it, not
    // only by this wrapper.
    delegate.setTinProviderClass(tinProviderClass);
  }

  @Override
  public String getDisplayName(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot,
    TimeZone optionalTimeZoneOverride) {
    return delegate.getDisplayName(nameRoot, optionalOtherNameRoot, optionalTimeZoneOverride);
  }

  @Override
  public String getTooltip(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot,
    TimeZone optionalTimeZoneOverride) {
    return delegate.getTooltip(nameRoot, optionalOtherNameRoot, optionalTimeZoneOverride);
  }

  @Override
  public LapOrGap getLapOrGapIndicator(ITINIdentifier previousTin, ITINIdentifier nextTin) {
    return delegate.getLapOrGapIndicator(previousTin, nextTin);
  }

  @Override
  public int getSpatialAggregationGroupNumber() {
    return delegate.getSpatialAggregationGroupNumber();
  }

  @Override
  public void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber) {
    delegate.setSpatialAggregationGroupNumber(spatialAggregationGroupNumber);
  }

  @Override
  public DateRange getTinTimespan() {
    return delegate.getTinTimespan();
  }

  @Override
  public void setTinTimespan(DateRange tinTimespan) {
    delegate.setTinTimespan(tinTimespan);
  }

  @Override
  public long getLastWrittenTimeMs(boolean asPersistent) {
    return delegate.getLastWrittenTimeMs(asPersistent);
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date normalizedTimestamp, Date timespan,
    int TinGageType, TimeZone timeZone) {
    return delegate.getTinStorageObject(normalizedTimestamp, timespan, TinGageType, timeZone);
  }

  /**
   * o is passed as is, so the delegate compares itself with o, which may itself be another
   * wrapper.
   */
  @Override
  public int compareTo(ITINIdentifier o) {
    return delegate.compareTo(o);
  }

  @Override
  public String toString() {
    // equals and hashCode are not overridden, so two wrappers around one delegate are unequal and
    // hash differently even though their strings match.
    return delegate.toString();
  }

  //<editor-fold defaultstate="collapsed" desc="Extensions">
  static ITINIdentifier getDelegate(DelegatingTinIdentifier wrapper) {
    // Package-level unwrap that returns the stored delegate itself rather than a copy.
    return wrapper.delegate;
  }
//</editor-fold>
}
