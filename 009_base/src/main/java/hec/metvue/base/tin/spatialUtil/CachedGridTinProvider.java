/*
 * Serves one grid supplied at construction: readTinGrid returns it only when asked with a
 * NullTinObject identifier and returns null for any other identifier, ignoring the options, error
 * list, cancel flag and destination.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A provider that returns a fixed TIN grid when read with a NullTinObject.
 */
class CachedGridTinProvider extends TinProviderBase{

  /**
   * The same instance is handed back on every matching read, so all callers share it.
   */
  private ITINGrid grid;

  CachedGridTinProvider(ITINGrid tinGrid) {
    this.grid = tinGrid;
  }

  @Override
  public String getProviderName() {
    return "";
  }

  public String getProviderDescription() {
    return "";
  }

  public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
    return null;
  }


  @Override
  public ITINGrid readTinGrid(ITINIdentifier object, TinReadOptions options, List<ErrorMessage> errorMessages, AtomicBoolean cancelled, ITINGrid destination) throws Exception {
    try{
      if(object instanceof NullTinObject){
        return grid;
      } else {
        return null;
      }
    } catch (Exception e){
      // passThrough returns its argument unchanged, so the original exception is rethrown as is.
      throw passThrough(e);
    }
  }

  private static Exception passThrough(Exception ex) {
    return ex;
  }
}
