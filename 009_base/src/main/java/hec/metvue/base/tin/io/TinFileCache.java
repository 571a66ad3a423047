package hec.metvue.base.tin.io;

import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.base.tin.util.TinFileInfo.ItemValid;
import hec.metvue.util.ioprovider.TinProviderContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class manages caching tin file path start and end times in cache files stored in a
 * given directory.
 */
public class TinFileCache
{

  private String              cacheDirectory; // location for temp file
  /**
   * Static, so the missing-location message is logged at most once per JVM, shared by every
   * instance.
   */
  private static boolean      loggedNoLocation =  false;

  /**
   * Creates the directory if it is missing. Throws IllegalArgumentException if it cannot be
   * created or is not a directory; cacheDirectory is set only after both checks pass.
   */
  public TinFileCache (String dirForCacheFile)
      {
      try
        {
        //
        // create the cache if necessary
        //
        File d = new File (dirForCacheFile);
        if (!d.exists() && !d.mkdirs())
          throw new IllegalArgumentException ("Directory name given to cache manager '" + dirForCacheFile + "' cannot be created");
        if (!d.isDirectory())
          throw new IllegalArgumentException ("Directory name given to cache manager '" + dirForCacheFile + "' is not a valid directory");
        cacheDirectory = dirForCacheFile;
        }
      catch (IllegalArgumentException iae)
        {
        throw iae;
        }
      }
      
  /**
   * This retrieves cached TIN info for the given directory path. This can optionally synch the
   * retrieved cached data with the real files in the given path for correctness. Cache entries for
   * files that don't exist anymore will be removed.
   * @param tinFilePath the path to check
   * @param syncWithPath whether to synch the file paths with disk
   * @param addIfNeeded not used
   * @return a map of entries where the key is the TIN file path and the value is its start/end times
   */
  public Map< String, TinFileInfo >
            getTinInfoFromPersistentCache (String tinFilePath, boolean syncWithPath, boolean addIfNeeded)
      {
      Map< String, TinFileInfo > resultMap = new HashMap<String,TinFileInfo>();
      List< String > list = null;
      // Without a cache directory the result is an empty map, so callers see every file as
      // uncached.
      if (cacheDirectory == null)
        {
        if (!loggedNoLocation)
          {
          Logger.getLogger(TinFileInfo.class.getName()).log(Level.INFO,
              "Cannot determine temporary file location. Caching of TIN file start and end times will not be done");
          loggedNoLocation = true;
          }
        return resultMap;
        }
      
      String fn = "";
      try
        {
        //
        // first try reading the lower case name
        // if it does not exist, then use the case sensitive name
        //
        String lowerCaseFileName = cacheFileName (tinFilePath, true);
        File d = new File (cacheDirectory);
        File testFile = new File (d, lowerCaseFileName);
        if (testFile.exists())
          {
          fn = lowerCaseFileName;
          }
        else
          {
          fn = cacheFileName (tinFilePath, false);
          }
        }
      catch (Exception e)
        {
        // A path whose canonical form cannot be resolved gives an empty map rather than an
        // exception.
        return resultMap;
        }
      File d = new File (cacheDirectory); // Primary  Cache file
      File f = new File (d, fn);  // Primary Cache file
      if (f.exists())
        {
        FileInputStream fs = null;
        ObjectInputStream in = null;
        // Locks on the class object, so reads and writes from all instances in this JVM are
        // serialized. Other processes are not covered.
        synchronized (this.getClass())
          {
          try
            {
            fs = new FileInputStream (f);
            in = new ObjectInputStream (fs);
            // File layout is the entry map first, then the list of provider class names that were
            // active when it was written.
            resultMap = (HashMap< String, TinFileInfo >) in.readObject();
            try
              {
              // A file without the second object leaves list null. The sync step then treats every
              // current provider as new.
              list = (List<String>) in.readObject();
              } 
            catch (Exception v)
              {
              Logger.getLogger (this.getClass().getName()).log (Level.FINEST, v.getMessage(), v);
              }
            in.close();
            }
          catch (Exception e)
            {
            // An unreadable or corrupt file is logged at FINEST, and the result keeps whatever map
            // was read before the failure, possibly empty.
            Logger.getLogger (this.getClass().getName()).log (Level.FINEST, e.getMessage(), e);
            }
          finally
            {
            try
              {
              // Closing the ObjectInputStream also closes fs. fs is closed on its own only when
              // the object stream was never created.
              if (in != null)
                in.close();
              else if (fs != null)
                fs.close();
              }
            catch (IOException e)
              {
              Logger.getLogger (this.getClass().getName()).log (Level.FINEST, e.getMessage(), e);
              }
            }
          }
        }
      try
        {
        // Prunes resultMap in place, removing entries for files no longer in tinFilePath, which is
        // listed as a directory. Nothing is added because addIfNeeded is false here.
        if (syncWithPath)
          syncCacheEntries (resultMap, list, new File (tinFilePath), false);
        }
      catch (Exception e)
        {
        throw e;
        }
      return resultMap;
      }

  /**
   * this writes the TinFileInfo map entries back into the persistent cache. It will also synch the map
   * before writing.
   * @param map the map to write
   * @param syncToCache whether to synch the map with the real world before writing to cache
   * @return whether the map was successfully written to cache
   */
  public boolean putTinInfoIntoPersistentCache (Map< String, TinFileInfo > map, boolean syncToCache)
      {
      if (cacheDirectory == null)
        {
        if (!loggedNoLocation)
          {
          Logger.getLogger(TinFileInfo.class.getName()).log(Level.INFO,
              "Cannot determine temporary file location. Caching of TIN file start and end times will not be done");
          loggedNoLocation = true;
          }
        return false;
        }
      
      //
      // sort the map by directory
      //
      Map<String, Map<String,TinFileInfo>> mapOfMaps = new HashMap<String,Map<String,TinFileInfo>>();
      try
        {
        // When syncing, entries are grouped by the canonical path of their parent directory, and
        // each group goes to its own cache file.
        if (syncToCache)
          {
          for (Entry<String, TinFileInfo> pair : map.entrySet())
            {
            String dir = new File(pair.getKey()).getParentFile().getCanonicalPath();
            Map<String, TinFileInfo> entry = mapOfMaps.get(dir);
            if (entry == null)
              {
              entry = new HashMap<String, TinFileInfo> ();
              mapOfMaps.put (dir, entry);
              }
            entry.put (pair.getKey(), pair.getValue());
            }
          }
        else
          {
          // Without syncing, all entries are assumed to share the first key's directory. An empty
          // map or a key with no parent throws and returns false.
          String key =  map.keySet().iterator().next();
          mapOfMaps.put(new File(key).getParentFile().getCanonicalPath(), map);
          }
        }
      catch (Exception e1)
        {
        return false;
        }
        
      //
      // now write each directory which now stores only its own entries
      //
      for (Entry<String, Map<String,TinFileInfo>> pair : mapOfMaps.entrySet())
        {
        boolean success = false;
        String dir;
        try
          {
          // Always the lower-case name, matching the first name tried on read.
          dir = cacheFileName (pair.getKey(), true);
          }
        catch (Exception e1)
          {
          return false;
          }
        File d = new File (cacheDirectory);
        File f = new File (d, dir);
        FileOutputStream fs = null;
        ObjectOutputStream out = null;
        synchronized (this.getClass())
          {
          try
            {
            // Opening truncates any existing cache file. A write that fails part way leaves a file
            // that a later read logs and returns empty.
            fs = new FileOutputStream (f);
            out = new ObjectOutputStream (fs);
            out.writeObject (pair.getValue());
            // Stored so a later read can tell which providers were added since this file was
            // written.
            out.writeObject (TinProviderContainer.getIOProviderClassNames());
            out.close();
            success = true;
            }
          catch (Exception e)
            {
            success = false;
            }
          finally
            {
            try
              {
              if (out != null)
                out.close();
              else if (fs != null)
                fs.close();
              }
            catch (IOException e)
              {
              Logger.getLogger (this.getClass().getName()).log (Level.FINEST, e.getMessage(), e);
              }
            }
          }
        // Stops at the first failed directory. Files already written for other directories stay
        // written.
        if (!success)
          return false;
        }
      return true;
      }

  /**
   * Mutates map in place and returns it. With addIfNeeded, every file on disk that has no entry
   * gets one.
   */
  private Map<String, TinFileInfo> syncCacheEntries (Map< String, TinFileInfo > map,
                                                     List<String> providerNames,
                                                     File directory,
                                                     boolean addIfNeeded)
      {
      //
      // get the files on disk
      //
      File fileArray[] = directory.listFiles();
      // listFiles returns null for a non-directory or an I/O error, and then every cached entry is
      // dropped.
      if (fileArray == null)
        {
        map.clear();
        return map;
        }

      // find out if there are any new Providers since we last did this
      Set<String> newProviders = new HashSet<String> (TinProviderContainer.getIOProviderClassNames());
      if (providerNames != null)
        for (String p : providerNames)
          newProviders.remove (p);
      if (!newProviders.isEmpty())
        {
        // TinProviders now has providers that were not present when the cache was made.
        // So mark any invalid TINs as unknown so they can be tested by the new providers.
        int count = 0;
        for (Entry<String, TinFileInfo> pair : map.entrySet())
          {
          // Only invalid entries are reset to unknown so the new providers test them again. Valid
          // and unknown entries are left as they are.
          if (pair.getValue()._valid == ItemValid.invalid)
            {
            pair.getValue()._valid = ItemValid.unknown;
            count++;
            }
          }
        Logger.getLogger (this.getClass().getName()).log (Level.FINEST, "TinProviders now has " + newProviders.size() +
                " providers that were not present when the cache was created. Changed " + count +
                " entries out of " + map.size() + " from invalid to unknown for directory." + directory.getAbsolutePath() );
        Logger.getLogger (this.getClass().getName()).log (Level.FINEST, "New TIN providers: " + newProviders.toString());
        }
      
      //
      // add new entries to cache
      //
      Map<String, Object> mapOfAll = new HashMap<String, Object> (fileArray.length * 2);
      int count = 0;
      for (File f : fileArray)
        {
        try
          {
          // Cache keys must be canonical paths to match. Entries stored under any other form of
          // path are removed below as vestigial.
          String key = f.getCanonicalPath();
          mapOfAll.put(key, null);
          if (map.containsKey(key) || !addIfNeeded)
            {
            continue;
            }
          map.put(key, new TinFileInfo(new Date(), ItemValid.unknown, null, null));
          count++;
          }
        catch (IOException e)
          {
          // A file whose canonical path fails is not recorded, so its cached entry, if any, is
          // removed below.
          Logger.getLogger (this.getClass().getName()).log (Level.FINEST, e.getMessage(), e);
          }
        }
      Logger.getLogger (this.getClass().getName()).log (Level.FINEST, "added " + count + " new entries to the file cache for directory " + directory.getAbsolutePath());
      //
      // remove vestigial entries
      //
      List<String> toRemove = new ArrayList<String> ();
      for (String key : map.keySet())
        {
        if (!mapOfAll.containsKey(key))
          toRemove.add(key);
        }
      for (String s : toRemove)
        map.remove(s);
      return map;
      }

  /**
   * The name is "MPVT", the hex of the canonical path's hashCode, then ".TFC". For example, hash
   * 255 gives "MPVTff.TFC" and -1 gives "MPVTffffffff.TFC". Paths with equal hash codes map to the
   * same file.
   */
  private String cacheFileName (String forTinFilePath, boolean lowerCaseName) throws Exception
      {
      int hashCode;
      if (lowerCaseName)
        // make file name case insensitive
        hashCode = new File(forTinFilePath.toLowerCase()).getCanonicalPath().hashCode();
      else
        hashCode = new File(forTinFilePath).getCanonicalPath().hashCode();
      return "MPVT" + Integer.toHexString(hashCode) + ".TFC";
      }
      
  }
