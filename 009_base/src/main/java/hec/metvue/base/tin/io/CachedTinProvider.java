/*
 * Keeps TIN series in memory in a map keyed by the hash code of a provider manager, and adds
 * itself to TinProviderContainer so cached grids can be read back by descriptor. addCallbackData
 * creates a series the first time a manager is seen and afterwards merges z values into it by
 * image begin time; writeTinGrid merges grids whose point layout matches the series' source grid.
 * removeCallbackData restores the manager's read provider, replays the stored edits on a
 * transformer, then drops the series. A lazily created static instance and static write settings
 * are shared by all callers.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.LatchedInvoker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * This class is used to hold multiple TINs in memory, keyed by the hash code of the provider manager
 * they were added for.
 */
public class CachedTinProvider extends TinProviderBase
  {
  public static CachedTinProvider instance = null;
  
  /**
   * Keys come from manager.hashCode(), so two managers with equal hash codes share one series.
   */
  private final Map<Integer, CachedTinSeries> callbackCache;
  
  public static DefaultTinWriteSettings writeSettings = null;
  
  /**
   * Builds the instance as a secondary provider; if construction throws, the error is logged, null
   * is returned, and the next call tries again.
   */
  public static CachedTinProvider getInstance()
    {
    if (instance == null)
      {
      try
        {
        instance = new CachedTinProvider(true);
        }
      catch (Exception ex)
        {
        Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to get cached provider.", ex);
        }
      }
    return instance;
    }

  public CachedTinProvider(boolean useAsSecondary) throws Exception
    {
    callbackCache = new HashMap<>();
    
    List<String> activeProviders = TinProviderContainer.getIOProviderClassNames();
    try
      {
      // Registration is by canonical class name, so once one instance is listed, later instances
      // are not added to the container.
      if (!activeProviders.contains(this.getClass().getCanonicalName()))
        TinProviderContainer.addIOProvider(this, useAsSecondary);
      }
    catch (Exception ex)
      {
      throw ex;
      }
    }

  /**
   * Returns false only when building a new series throws; merging into an existing series reports
   * true.
   */
  public boolean addCallbackData(ITINProviderManager manager, ITINGrid grid,
                                 Long minimumImageStobageTime,
                                 List<EditTransaction> editTxns,
                                 int storedDataIndex)
    {
    CachedTinSeries series = callbackCache.get(manager.hashCode());
    if(series == null)
      {
      try
        {
        series = new CachedTinSeries(this, grid, minimumImageStobageTime,
                                     editTxns, storedDataIndex,
                                     manager.getActiveReadSettingsProviders());
        callbackCache.put(manager.hashCode(), series);
        } 
      catch (Exception ex)
        {
        Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to cache TIN", ex);
        return false;
        }
      }
    else
      {
      // The series slot is chosen by the grid's image begin time in milliseconds, e.g. a grid
      // starting at epoch time 3600000 updates the entry for 3600000.
      series.putZValuesFromGrid(grid.getTINMetaData().getImageBegTime().getTime(), grid);
      }
    return true;
    }
  
  public boolean containsCachedResources(Integer key)
    {
    return callbackCache.containsKey(key);
    }
  
  /**
   * Replaces any series already stored under the key.
   */
  public void addCallbackData(Integer key, CachedTinSeries series)
    {
    callbackCache.put(key, series);
    }

   /**
    * Restores the manager's read provider and the transformer's edit transactions from the cached
    * series of the manager, then drops that series.
    * @return the hash code of the edit transaction at the stored index, or -1
    */
  public int removeCallbackData(ITINProviderManager manager, TinTransformer transformer)
    {
    // The result stays -1 when nothing is cached for the manager, when no transformer is given, or
    // when the stored index is outside the edit list.
    int key = -1;
    if (!callbackCache.containsKey(manager.hashCode()))
      return key;
    try
      {
      // A failure to restore the read provider is only logged; the grid reset and edit replay
      // still run.
      String activeProvider = callbackCache.get(manager.hashCode()).readSettings.getProviderReadSettingsName();
      manager.setActiveReadProvider(activeProvider);
      }
    catch (Exception ex)
      {
      Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, null, ex);
      }
    manager.setTinGrid(null);
    
    // The refresh is queued for later, so it can run after this method has removed the series.
    refreshManager(manager);
    
    // The edits and index are read before the series is removed at the end of the method.
    List<EditTransaction> edits = callbackCache.get(manager.hashCode()).edits;
    // The stored index is one-based; with storedDataIndex 3 the index is 2 and the loop below
    // rolls forward three times.
    final int index = callbackCache.get(manager.hashCode()).storedDataIndex - 1;
    
    try
      {
      if(transformer != null)
        {
        // The lambda is passed to LatchedInvoker.InvokeLaterButBlock, which receives the edit list
        // and the roll-forward loop together.
        LatchedInvoker.InvokeLaterButBlock(() ->
          {
          transformer.setEditTxns(edits);
          try
            {
            for(int i = 0; i < index+1; i++)
              transformer.rollforward(true);
            } 
          catch (UnsupportedOperationException ex)
            {
            throw ex;
            }
          });
        }
      } 
    catch (Exception ex)
      {
      throw ex;
      }
    
    // An index of -1 (storedDataIndex 0) skips the lookup and leaves the result at -1.
    if(transformer != null && index >= 0 && index < edits.size())
      {
      key = transformer.getEditTxns(true, true).get(index).hashCode();
      }
    callbackCache.remove(manager.hashCode());
    return key;
    }
  
  /**
   * Runs on the Swing event thread. Property changes stay off while the grid is re-read, and the
   * finally block turns them back on and sets the grid even if the read throws.
   */
  private void refreshManager(ITINProviderManager manager)
    {
    SwingUtilities.invokeLater(() ->
      {
      try
        {
        manager.setFirePropertyChanges(false);
        manager.getTinGrid(true, false, false, true);
      } 
      finally  
        {
        manager.setFirePropertyChanges(true);
        manager.setTinGrid(manager.getTinGrid(), true, true);
        }
      });
    }

  @Override
  public String getProviderName()
    {
    return "Cached TIN Provider";
    }
  
  public String getProviderDescription()
    {
    return "This provider caches TINs that are spatially consistent";
    }

  public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
    throw new UnsupportedOperationException("Not supported yet.");
    }

  @Override
  public ITINGrid readTinGrid(ITINIdentifier tinStorageObject,
                              TinReadOptions constraints,
                              List<ErrorMessage> errors,
                              AtomicBoolean cancel,
                              ITINGrid modeTin)
      throws Exception
    {
    // Identifiers of any other type give null instead of an error.
    if(!(tinStorageObject instanceof CachedTinProvider$CachedTinDescriptor))
      return null;
    
    CachedTinProvider$CachedTinDescriptor descriptor = (CachedTinProvider$CachedTinDescriptor) tinStorageObject;
    // _tinId selects the series and _tinInMillis selects the time within it.
    return CachedTinSeries.gridForTimeOf(callbackCache.get(descriptor._tinId), descriptor._tinInMillis);
    }

  @Override
  public ITINMetaData readTinMetadata(ITINIdentifier tinStorageObject,
                                      ReadConstraints constraints,
                                      List<ErrorMessage> errors)
      throws Exception
    {
    if (!(tinStorageObject instanceof CachedTinProvider$CachedTinDescriptor))
      return null;
    
    CachedTinProvider$CachedTinDescriptor tinStorage = (CachedTinProvider$CachedTinDescriptor) tinStorageObject;
    return callbackCache.get(tinStorage._tinId).getMetadata(tinStorage._tinInMillis);
    }

  public void releaseCachedResources()
    {
    clearCache(this);
    }

  public ITINGrid expandTimeWindow(Integer key)
    {
    CachedTinSeries c = this.callbackCache.get(key);
    // The series' time range is updated before its working grid is returned.
    CachedTinSeries.updateTimeRangeOf(c);
    return c.workingGrid;
    }

  @Override
  public boolean writeTinGrid(Object destinationRoot,
                              ITINGrid grid,
                              int timeIncrement,
                              ITINIdentifier tinObject,
                              WriteConstraints constraints,
                              List<ErrorMessage> warnings)
    {
    if (destinationRoot instanceof ITINProviderManager)
      {
      // A manager is turned into its hash code so that it matches the cache key.
      destinationRoot = destinationRoot.hashCode();
      }

    try
      {
      if (!(destinationRoot instanceof Integer))
        {
        return false;
        }

      if (!(tinObject instanceof WrappedLongTinIdentifier))
        {
        return false;
        }

      // Grids with consistent metadata are merged directly; otherwise the point-by-point
      // comparison below decides.
      if (Util.isConsistentGrid(grid.getTINMetaData(), callbackCache.get((Integer) destinationRoot).sourceGrid.getTINMetaData()))
        {
        callbackCache.get((Integer) destinationRoot).putZValuesFromGrid(((WrappedLongTinIdentifier) tinObject).getTimeInMillis(), grid);
        return true;
        }

      if(isConsistentIrregularData(grid,
                                   callbackCache.get((Integer) destinationRoot).sourceGrid))
        {
        callbackCache.get((Integer) destinationRoot).putZValuesFromGrid(((WrappedLongTinIdentifier) tinObject).getTimeInMillis(), grid);
        return true;
        }
      } 
    catch (Exception e)
      {
      throw e;
      }

    return false;
    }
  
  /**
   * Points are paired by index over grid1's point count. If grid2 has fewer points, get throws,
   * and the result is false after the error is logged.
   */
  public static boolean isConsistentIrregularData(ITINGrid grid1, ITINGrid grid2)
    {
    try
      {
      // For example, latitudes of 40.0000000 and 40.0000005 match, but 40.0000000 and 40.0000020
      // do not.
      for (int i = 0; i < grid1.getTinPoints().size(); i++)
        {
        ITINPoint g1 = grid1.getTinPoints().get(i);
        ITINPoint g2 = grid2.getTinPoints().get(i);
        // The tolerance is 1e-6 degrees. A point fails when either latitude or longitude
        // differs by more than that.
        if (Math.abs(g1.getLat() - g2.getLat()) > 0.000001
            || Math.abs(g1.getLon() - g2.getLon()) > 0.000001)
          return false;
        }
      return true;
      } 
    catch (Exception ex)
      {
      Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Error while checking TINs " +
                                                                            grid1.getTINMetaData().getStorageObject().toString() +
                                                                            " and " + grid2.getTINMetaData().getStorageObject().toString(), ex);
      }
    return false;
    }

  @Override
  public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> options,
                                                             String pathOnProvider,
                                                             Date startTime, Date endTime)
    {
    // Only the start time is used; the options, path and end time do not affect the identifier.
    return WrappedLongTinIdentifier.getTinStorageObject(startTime.getTime());
    }
  
  public static void clearCache()
    {
    // Goes through getInstance, so it creates and registers the shared provider if none exists
    // yet.
    getInstance().callbackCache.clear();
    }
  
  public static void clearCache(CachedTinProvider provider)
    {
    provider.callbackCache.clear();
    }
  
  public List<ITINIdentifier> getDescriptors(Integer id)
    {
    CachedTinSeries series = callbackCache.get(id);
    // An unknown id gives an empty list rather than null.
    if(series == null)
      return new ArrayList<>();
    return CachedTinSeries.listDescriptorsOf(series, id);
    }
  
  public static DefaultTinWriteSettings getWriteSettings()
    {
    // Created on first request; if construction throws, the error is logged, null is returned, and
    // the next call tries again.
    if(writeSettings == null)
      {
      try
        {
        writeSettings = new DefaultTinWriteSettings();
        } 
      catch (Exception ex)
        {
        Logger.getLogger(CachedTinProvider.class.getName()).log(Level.SEVERE, "Unable to get cache write settings.", ex);
        }
      }
    return writeSettings;
    }
  }
