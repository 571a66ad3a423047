package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

/**
 * Forwards every call to the wrapped identifier, so subclasses can override only the members they
 * need.
 */
class IdentifierWrapper implements ITINIdentifier {

  private ITINIdentifier wrapped;

  public IdentifierWrapper(ITINIdentifier o) {
    wrapped = o;
  }

  @Override
  public Class<? extends ITINProvider> getTinProviderClass() {
    return wrapped.getTinProviderClass();
  }

  @Override
  public void setTinProviderClass(Class<? extends ITINProvider> arg0) {
    wrapped.setTinProviderClass(arg0);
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
  public LapOrGap getLapOrGapIndicator(ITINIdentifier arg0, ITINIdentifier arg1) {
    return wrapped.getLapOrGapIndicator(arg0, arg1);
  }

  @Override
  public int getSpatialAggregationGroupNumber() {
    return wrapped.getSpatialAggregationGroupNumber();
  }

  @Override
  public void setSpatialAggregationGroupNumber(int arg0) {
    wrapped.setSpatialAggregationGroupNumber(arg0);
  }

  @Override
  public DateRange getTinTimespan() {
    return wrapped.getTinTimespan();
  }

  @Override
  public void setTinTimespan(DateRange arg0) {
    wrapped.setTinTimespan(arg0);
  }

  @Override
  public long getLastWrittenTimeMs(boolean arg0) {
    return wrapped.getLastWrittenTimeMs(arg0);
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date arg0, Date arg1, int arg2, TimeZone arg3) {
    return wrapped.getTinStorageObject(arg0, arg1, arg2, arg3);
  }

  @Override
  public int compareTo(ITINIdentifier o) {
    return wrapped.compareTo(o);
  }

  @Override
  public String toString() {
    return wrapped.toString();
  }

  /**
   * Equality, hashing, ordering and text all come from the wrapped identifier, so a wrapper equals
   * whatever the wrapped identifier equals and hashes the same way. Whether the wrapped identifier
   * equals the wrapper depends on its own equals.
   */
  @Override
  public boolean equals(Object o) {
    while (o instanceof IdentifierWrapper) {
      o = ((IdentifierWrapper) o).wrapped;
    }
    return wrapped.equals(o);
  }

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
