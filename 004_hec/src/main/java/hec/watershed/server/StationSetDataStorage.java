/*
 * Stores each station set as an indented JSON file in the workspace's study directory and keeps
 * two maps in step: filesById from id to file, and objectsByFile from file to cached data object.
 * init scans the directory and registers every readable file, so later loads and lists can read
 * files lazily and cache them. saveObject gives new objects the next id and a file name once, and
 * writes them. removeObject drops both map entries and deletes the file.
 */
package hec.watershed.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import hec.io.AbstractDataStorage;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;

/**
 * Stores each station set as a JSON file in the workspace's study directory.
 */
class StationSetDataStorage extends AbstractDataStorage
{

    /**
     * Matched as a plain suffix of the path, with no leading dot.
     */
    public static final String EXT = "stationset";
    /**
     * Set to the workspace path plus "study"; it stays null if the workspace lookup throws.
     */
    String studyDir;
    /**
     * Cache of objects already read or saved; reload clears only this map, so files are reread on
     * demand.
     */
    Map<File, StationSetDataObject> objectsByFile;
    Map<Long, File> filesById;
    /**
     * Highest id seen so far; new ids are handed out as ++lastId, so the first id on an empty
     * directory is 0.
     */
    long lastId = -1;
    final StationSetRmiDataListImpl dataList;

    public StationSetDataStorage(StationSetRmiDataListImpl csRmiDataListImpl,
            RmiDataList rmiList)
    {
        super(rmiList);
        this.dataList = csRmiDataListImpl;
        try
        {
            objectsByFile = new HashMap<File, StationSetDataObject>();
            filesById = new HashMap<Long, File>();
            studyDir = rmiList.getWorkspace().getWorkspacePath();
            studyDir = new File(studyDir, "study").getAbsolutePath();
        } catch (RemoteException ex)
        {
            System.out.println(
                    "AsciiSplitDataStorage.<init>:failed to get workspace path "
                    + ex);
        }
    }

    @Override
    public boolean init()
    {
        // Scans only the top level of the study directory; listFiles returns null if the directory
        // does not exist, which leaves both maps empty.
        File[] files = new File(studyDir).listFiles(
                StationSetDataStorage::isStationSetFile);
        if (files != null)
        {
            Map<File, StationSet> read = new HashMap<File, StationSet>();
            // First pass reads all files and finds the highest stored id before any id is
            // assigned, so a set stored with -1 cannot collide with an id met later in the
            // listing.
            for (File file : files)
            {
                StationSet stations = readStationSet(file);
                if (stations != null)
                {
                    read.put(file, stations);
                    lastId = Math.max(lastId, stations.getId());
                }
            }
            for (File file : files)
            {
                StationSet stations = read.get(file);
                if (stations == null)
                {
                    continue;
                }
                // With files holding ids 3, -1 and 5, the first pass leaves lastId at 5 and the -1
                // set becomes 6; that id reaches its file only at the next save.
                if (stations.getId() == -1)
                {
                    stations.setId(++lastId);
                }
                lastId = Math.max(lastId, stations.getId()); // update highest id
                StationSetDataObject obj = new StationSetDataObject();
                obj.setId(stations.getId());
                obj.setStationSet(stations);
                obj.setName(stations.getName());
                obj.setDescription(stations.getDescription());
                objectsByFile.put(file, obj);
                filesById.put(stations.getId(), file);
            }
        }
        return true;
    }

    @Override
    public void workspaceClosing()
    {
        // clear out the cached stations
        objectsByFile.clear();
        // lastId is not reset here, so ids keep increasing across workspaces.
        filesById.clear();
    }

    @Override
    public boolean reload()
    {
        boolean success = true;
        // filesById is kept, so loadObject and getObjectList read each file again from disk.
        objectsByFile.clear();
        return success;
    }

    @Override
    public boolean removeObject(long[] oids, String objclass)
    {
        for (long oid : oids)
        {
            removeObject(oid, objclass);
        }
        return true;
    }

    @Override
    public boolean removeObject(long oid, String objclass)
    {
        // Returns true even for an unknown id, in which case no file is touched.
        File file = filesById.remove(oid);
        if (file != null)
        {
            StationSetDataObject obj = objectsByFile.remove(file);
            file.delete();
        }
        return true;
    }

    @Override
    public boolean save()
    {
        // Only cached objects are rewritten; registered files never loaded since init or reload
        // stay as they are.
        for (Map.Entry<File, StationSetDataObject> entry : objectsByFile
                .entrySet())
        {
            storeObject(entry.getValue());
        }
        return true;
    }

    @Override
    public long addNewObject(Object o)
    {
        if (!(o instanceof StationSetDataObject))
        {
            return -1;
        }
        if (!storeObject(o))
        {
            return -1;
        }
        // The id is the one saveObject may just have assigned; -1 means the object was of the
        // wrong type or could not be written.
        return ((StationSetDataObject) o).getId();
    }

    @Override
    public int getObjectCount()
    {
        // Counts registered files, including ones not yet read into the cache.
        return filesById.size();
    }

    public String getFilename()
    {
        return "";
    }

    @Override
    public Object loadObject(long oid, String objectClass)
    {
        File file = filesById.get(oid);
        if (file == null)
        {
            return null;
        }
        // A failed read is not cached, so a later call tries the file again.
        StationSetDataObject obj = objectsByFile.get(file);
        if (obj == null)
        {
            obj = new StationSetDataObject();
            obj.setId(oid);
            StationSet stations = readStationSet(file);
            if (stations == null)
            {
                return null;
            }
            obj.setStationSet(stations);
            obj.setName(stations.getName());
            obj.setDescription(stations.getDescription());
            objectsByFile.put(file, obj);
        }
        return obj;
    }

    @Override
    public boolean storeObject(Object o)
    {
        return saveObject(o);
    }

    private boolean saveObject(Object o)
    {
        if (!(o instanceof StationSetDataObject))
        {
            return false;
        }
        Logger.getLogger(StationSetDataStorage.class.getName()).log(Level.INFO,
                "message");
        StationSetDataObject obj = (StationSetDataObject) o;

        // check for a new object which needs to be given a new id.  Also
        // store the object with its new id in the objects hashmap.
        if (obj.getId() == -1 || RMAConst.isUndefinedValue(obj.getId()))
        {
            obj.setId(++lastId);
        }

        // A known id keeps its first file even if the set is renamed. Only the first save names
        // the file after the set, e.g. "Upper" becomes study/Upper.stationset, a second "Upper"
        // study/Upper_1.stationset.
        File file = filesById.get(obj.getId());
        if (file == null)
        {
            file = new File(studyDir);
            // Taking getName drops any directory part of the set name, so the file stays directly
            // in the study directory; a null name becomes the text "null".
            String base = new File(String.valueOf(obj.getName())).getName();
            file = new File(file,
                    base + "." + EXT);
            // containsValue scans every registered file, so each candidate suffix costs a pass
            // over the map.
            for (int n = 1; filesById.containsValue(file); n++)
            {
                file = new File(file.getParentFile(), base + "_" + n + "." + EXT);
            }
            filesById.put(obj.getId(), file);
        }
        // Both maps are updated before writing, so the id-to-file entry remains whether or not the
        // write below succeeds.
        this.objectsByFile.put(file, obj);

        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        mapper.registerModules(ObjectMapper.findModules());
        ObjectWriter writer = mapper.writerFor(StationSet.class);
        StationSet sets = obj.getStationSet();
        // Copying the id into the set puts it in the JSON, which is how init recovers the same id
        // on the next load.
        sets.setId(obj.getId());
        File directory = file.getParentFile();
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        // The stream is closed by try-with-resources; any serialization or I/O error is logged and
        // reported as false.
        try (OutputStream fos = new FileOutputStream(file))
        {
            writer.writeValue(fos, sets);
            return true;
        } catch (Exception ex)
        {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                    "Error Writing stations set", ex);
            return false;
        }
    }

    public Object[] getDataObjectIdList(String className)
    {
        try
        {
            // Only checks that the class can be loaded; an unknown name yields null instead of a
            // list.
            Class.forName(className);
        } catch (ClassNotFoundException ex)
        {
            System.out.println(
                    "AsciiDataStorage.getDataObjectIdList: can't find class "
                    + className + " " + ex);
            return null;
        }
        return getObjectList(className);
    }

    public DataStruct[] getObjectList(String className)
    {
        DataStruct[] retval = new DataStruct[filesById.size()];
        List<StationSetDataObject> list = new ArrayList<StationSetDataObject>();
        // Result order follows HashMap iteration, not id order, and unreadable files are skipped,
        // so the array can be shorter than getObjectCount.
        for (Map.Entry<Long, File> entry : filesById.entrySet())
        {
            Long id = entry.getKey();
            File file = entry.getValue();
            if (file == null)
            {
                continue;
            }
            StationSetDataObject obj = objectsByFile.get(file);
            if (obj != null)
            {
                list.add(obj);
                continue;
            }
            StationSet stations = readStationSet(file);
            if (stations == null)
            {
                continue;
            }
            obj = new StationSetDataObject();
            obj.setId(id);
            obj.setStationSet(stations);
            obj.setName(stations.getName());
            obj.setDescription(stations.getDescription());
            objectsByFile.put(file, obj);
            list.add(obj);
        }

        return list.toArray(new DataStruct[list.size()]);
    }

    private StationSet readStationSet(File file)
    {

        ObjectMapper mapper = new ObjectMapper();
        // findModules registers every Jackson module found on the classpath, so the JSON format
        // can depend on what is deployed.
        mapper.registerModules(ObjectMapper.findModules());
        ObjectReader reader = mapper.readerFor(StationSet.class);
        try (InputStream fos = new FileInputStream(file))
        {

            // Any read or parse failure is logged and turned into null, which callers treat as an
            // unusable file.
            return reader.readValue(fos);

        } catch (Exception ex)
        {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                    "Error Reading stations set", ex);
        }
        return null;
    }

    private static boolean isStationSetFile(File pathname)
    {
        return pathname.getAbsolutePath().endsWith(EXT);
    }

}
