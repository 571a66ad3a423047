/*
 * Wraps an ITINIdentifier and forwards every interface call to it, so a package class can stand in
 * for an identifier while keeping its own identity rules. Equality and hashing follow the wrapped
 * identifier, and two static helpers let code in the package read or swap the inner identifier
 * without a public accessor.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

class IdentifierWrapper implements ITINIdentifier {

  /**
   * The identifier every call goes to; it is replaced only through setWrapped.
   */
  private ITINIdentifier wrapped;

  public IdentifierWrapper(ITINIdentifier o) {
    wrapped = o;
  }

  @Override
  public Class<? extends ITINProvider> getTinProviderClass() {
    return wrapped.getTinProviderClass();
  }

  @Override
  public void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass) {
    wrapped.setTinProviderClass(tinProviderClass);
  }

  @Override
  public String getDisplayName(ITINIdentifier groupObject, ITINIdentifier masterGroupObject, TimeZone timeZone) {
    return wrapped.getDisplayName(groupObject, masterGroupObject, timeZone);
  }

  @Override
  public String getTooltip(ITINIdentifier groupObject, ITINIdentifier masterGroupObject, TimeZone timeZone) {
    return wrapped.getTooltip(groupObject, masterGroupObject, timeZone);
  }

  @Override
  public LapOrGap getLapOrGapIndicator(ITINIdentifier previousTin, ITINIdentifier nextTin) {
    return wrapped.getLapOrGapIndicator(previousTin, nextTin);
  }

  @Override
  public int getSpatialAggregationGroupNumber() {
    return wrapped.getSpatialAggregationGroupNumber();
  }

  @Override
  public void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber) {
    wrapped.setSpatialAggregationGroupNumber(spatialAggregationGroupNumber);
  }

  @Override
  public DateRange getTinTimespan() {
    return wrapped.getTinTimespan();
  }

  @Override
  public void setTinTimespan(DateRange tinTimespan) {
    wrapped.setTinTimespan(tinTimespan);
  }

  @Override
  public long getLastWrittenTimeMs(boolean asPersistent) {
    return wrapped.getLastWrittenTimeMs(asPersistent);
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date normalizedTimestamp, Date timespan, int tinGageType, TimeZone timeZone) {
    return wrapped.getTinStorageObject(normalizedTimestamp, timespan, tinGageType, timeZone);
  }

  /**
   * The argument is passed on as given, so a wrapper argument is not unwrapped here as it is in
   * equals.
   */
  @Override
  public int compareTo(ITINIdentifier o) {
    return wrapped.compareTo(o);
  }

  @Override
  public String toString() {
    return wrapped.toString();
  }

  /**
   * Peels any depth of wrapping off the argument before comparing: if A wraps X and B wraps a
   * wrapper around X, A.equals(B) reduces to X.equals(X). From this side a wrapper also compares
   * equal to the raw identifier it holds.
   */
  @Override
  public boolean equals(Object o) {
    while (o instanceof IdentifierWrapper) {
      o = ((IdentifierWrapper) o).wrapped;
    }
    return wrapped.equals(o);
  }

  /**
   * Uses the wrapped identifier's hash, matching equals, so a wrapper and the raw identifier it
   * holds hash alike.
   */
  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }

  static ITINIdentifier getWrapped(IdentifierWrapper wrapper) {
    return wrapper.wrapped;
  }

  /** Points the wrapper at another identifier; its hash changes with it. */
  static void setWrapped(IdentifierWrapper wrapper, ITINIdentifier identifier) {
    wrapper.wrapped = identifier;
  }
}
