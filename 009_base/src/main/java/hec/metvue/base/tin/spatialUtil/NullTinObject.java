/*
 * An identifier with no names and no storage: display name, tooltip and storage object are null
 * and the last-written time is 0. CachedGridTinProvider recognises it by type to return its grid.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.util.Date;
import java.util.TimeZone;

/**
 * A null TinObject that provides nulls for its names and storage objects.
 */
class NullTinObject extends TinObjectBase {
  
/**
 * Package-private, so only this package creates one; the remaining members come from
 * TinObjectBase.
 */
NullTinObject(){
  
}

  @Override
  public String getDisplayName(ITINIdentifier nameRoot,
      ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride) {
    return null;
  }

  @Override
  public String getTooltip(ITINIdentifier nameRoot,
      ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride) {
    return null;
  }

  @Override
  public long getLastWrittenTimeMs(boolean asPersistent) {
    return 0;
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date normalizedTimestamp,
      Date timespan, int TinGageType, TimeZone timeZone) {
    return null;
  }
  
}
